// The app's start under Robolectric, its host here: boots the device stand-in, launches the manifest's
// launcher activity, prints the texts shown and the action bar's menu, and writes a PNG of the window.
// Run with: mvn -q test -Dtest=AppStart
package device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device.boot();
        Device.installPlayServices();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Device.runUntil(() -> false, 3);

        System.out.println("Started " + activity.getClass().getName());
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                System.out.println("menu: " + menu.getItem(i).getTitle());
        View window = activity.getWindow().getDecorView();
        printTexts(window);

        File png = new File("target/start/main-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png);
    }

    /** The window's options menu, which ActionBarSherlock keeps behind its own wrapper. */
    public static Menu menu(Activity activity) throws ReflectiveOperationException {
        Field sherlock = SherlockFragmentActivity.class.getDeclaredField("mSherlock");
        sherlock.setAccessible(true);
        Object delegate = sherlock.get(activity);
        Field menu = delegate.getClass().getDeclaredField("mMenu");
        menu.setAccessible(true);
        return ((MenuWrapper) menu.get(delegate)).unwrap();
    }

    static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
