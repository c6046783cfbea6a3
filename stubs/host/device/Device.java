// Stand-in for the phone that runs the app: what a device gives and Robolectric does not by itself.
// Mounted external storage with free space, Play services installed, services that the app starts
// actually running (one instance per class, destroyed once it stops itself), and a main looper that
// keeps turning while the app's threads talk to the stand-in server of stubs/server.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

public final class Device {
    public static final File SDCARD = new File("target/device/sdcard").getAbsoluteFile();
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private Device() {
    }

    /** Storage mounted with 200 MB free, and the stand-in server answering. */
    public static void boot() {
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(SDCARD, 100000, 50000, 50000);
        services.clear();
        waitForServer();
    }

    public static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets the main looper and the started services run until the condition holds or time is up. */
    public static boolean runUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            runStartedServices();
            sleep(10);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Every start passes flags 0 and start id 1, whereas Android hands each start of a
            // service a new start id.
            controller.withIntent(intent).startCommand(0, 1);
        }
        for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext();) {
            ServiceController<? extends Service> controller = i.next();
            // A service that stopped itself is destroyed only here, on a later pass of runUntil,
            // whereas Android destroys a stopped, unbound service soon after stopSelf.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                i.remove();
            }
        }
    }

    static void waitForServer() {
        File trustStore = new File(System.getProperty("javax.net.ssl.trustStore", "target/stand-in/truststore.p12"));
        for (int i = 0; i < 600; i++) {
            try (Socket http = new Socket("127.0.0.1", 80); Socket https = new Socket("127.0.0.1", 443)) {
                if (trustStore.isFile())
                    return;
            } catch (Exception notYet) {
                // the server is still starting
            }
            sleep(100);
        }
        throw new IllegalStateException("the stand-in server of stubs/server does not answer on ports 80 and 443");
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
