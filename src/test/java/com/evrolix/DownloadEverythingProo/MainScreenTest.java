/*
 * Robolectric tests that drive MainDeskActivity through the shared App and Device helpers and
 * check what the main screen shows and does: the options menu, the two pager pages, the banner and
 * its refresh task, the side menu, the rate dialog, the back key, and how stored preferences are
 * handled at start-up. Each test begins from App.start(), App.boot() or App.launch() and then
 * waits with App.until or App.idle, since much of the screen's work finishes after creation.
 * Preferences that a scenario depends on are written before the launch that should see them. The
 * static helpers find a shown dialog or fragment and send key events, so each test reads as user
 * actions followed by the visible outcome.
 */
package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrolix.dep.fragments.AboutHelpDialog;
import com.google.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.AppStart;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsTheMenuThePagesUnderTheIndicatorTheBannerAndTheHiddenSideMenu() throws Exception {
        MainDeskActivity activity = App.start();
        Menu menu = AppStart.menu(activity);
        assertTrue(menu.findItem(R.id.menu_search).isVisible());
        assertTrue(menu.findItem(R.id.menu_help).isVisible());
        assertTrue(menu.findItem(R.id.menu_about).isVisible());
        assertEquals("Search", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Downloads", activity.viewPager.getAdapter().getPageTitle(1));
        assertTrue(activity.findViewById(R.id.indicator).isShown());
        assertTrue(App.searchPage(activity).getView().isShown());
        assertTrue(activity.adContainer.isShown());
        assertFalse(activity.findViewById(R.id.sliding_frgment_container).isShown());
        TextView empty = (TextView) activity.getDownloadsFragment().getView().findViewById(R.id.download_loading_text);
        // The downloads page fills its loading text later, so the test polls until it equals
        // R.string.nd instead of checking it at once.
        assertTrue(App.until(() -> App.text(R.string.nd).equals(empty.getText().toString())));
    }

    /**
     * Finds the AboutHelpDialog under the given tag, treats the first child of its root view as
     * the WebView, and returns the last URL the shadow recorded for it. It assumes the dialog
     * exists and has that layout; otherwise it throws a NullPointerException or ClassCastException
     * instead of returning null.
     */
    static String page(MainDeskActivity activity, String tag) {
        AboutHelpDialog dialog = (AboutHelpDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return shadowOf((WebView) ((android.view.ViewGroup) dialog.getView()).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void helpAndAboutOpenTheirBundledPages() throws Exception {
        MainDeskActivity activity = App.start();
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        App.idle(1);
        assertEquals("file:///android_asset/help.html", page(activity, "help_fragment"));
        // Recreating the activity checks that the help dialog comes back under the same tag with
        // its page loaded again, not only when it is first opened.
        activity = App.screen.recreate().get();
        App.idle(1);
        assertEquals("file:///android_asset/help.html", page(activity, "help_fragment"));
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        App.idle(1);
        assertEquals("file:///android_asset/about.html", page(activity, "about_fragment"));
        // Opening and closing both assets makes the test fail with an IOException if either
        // bundled page is missing, which the recorded URL alone would not reveal.
        activity.getAssets().open("help.html").close();
        activity.getAssets().open("about.html").close();
    }

    @Test
    public void plusOneShowsWithPlayServicesAndOpensItsScreen() throws Exception {
        MainDeskActivity activity = App.start();
        assertFalse(AppStart.menu(activity).findItem(R.id.menu_plus).isVisible());

        // After Play services are installed, a new activity is launched to check the plus item,
        // rather than reusing the one started above.
        Device.installPlayServices();
        activity = App.launch();
        assertTrue(AppStart.menu(activity).findItem(R.id.menu_plus).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_plus);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The shadow only records the started intent, so the test builds PlusOneActivity from that
        // intent itself to check the screen it opens.
        PlusOneActivity plus = Robolectric.buildActivity(PlusOneActivity.class, started).setup().get();
        assertTrue(plus.findViewById(R.id.plus_one_button) instanceof PlusOneButton);
        assertFalse(plus.isFinishing());
        shadowOf(plus).clickMenuItem(android.R.id.home);
        assertTrue(plus.isFinishing());
    }

    /**
     * Returns the first dialog that is still showing and holds the rate_rate button, or null.
     * getShownDialogs lists dialogs that were shown at any point, so the isShowing check is what
     * lets a null result prove the dialog has closed.
     */
    static Dialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.rate_rate) != null)
                return dialog;
        return null;
    }

    @Test
    public void theSixthDownloadAsksToRateOnce() {
        App.boot();
        // A count of 6 in CONSIDER_RATE_NUMBER makes the next launch show the rate dialog. Each
        // scenario below writes the value again before its launch, so every scenario starts from
        // the same count.
        App.prefs().edit().putInt("CONSIDER_RATE_NUMBER", 6).commit();
        MainDeskActivity activity = App.launch();
        rateDialog().findViewById(R.id.rate_rate).performClick();
        assertEquals("market://details?id=com.example.DownloadEverythingProo", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(rateDialog());
        App.launch();
        // After the user has rated once, a later launch does not show the dialog again.
        assertNull(rateDialog());

        App.prefs().edit().putInt("CONSIDER_RATE_NUMBER", 6).commit();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // nothing resolves, so pressing rate now ends in the mnf toast instead of a started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        App.launch();
        rateDialog().findViewById(R.id.rate_rate).performClick();
        assertEquals(App.text(R.string.mnf), ShadowToast.getTextOfLatestToast());

        App.prefs().edit().putInt("CONSIDER_RATE_NUMBER", 6).commit();
        App.launch();
        rateDialog().findViewById(R.id.rat_later).performClick();
        assertNull(rateDialog());

        App.prefs().edit().putInt("CONSIDER_RATE_NUMBER", 6).commit();
        App.launch();
        rateDialog().findViewById(R.id.rate_never).performClick();
        // After "never", even writing 6 back does not bring the dialog back, so that choice is
        // stored apart from the count.
        App.prefs().edit().putInt("CONSIDER_RATE_NUMBER", 6).commit();
        App.launch();
        assertNull(rateDialog());
    }

    @Test
    public void homeTogglesTheSideMenuWithItsAdWall() {
        MainDeskActivity activity = App.start();
        // The showaa flag is set by start-up work that finishes later, so the test waits for it
        // before it toggles the side menu.
        assertTrue(App.until(() -> App.prefs().getBoolean("com.example.dem.showaa", false)));
        View container = activity.findViewById(R.id.sliding_frgment_container);
        assertFalse(container.isShown());
        // Home alternates the side menu: the first press shows the container with SliderAdFragment
        // and its WebView, the second hides it, the third shows it again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        App.idle(1);
        assertTrue(container.isShown());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SliderAdFragment"));
        WebView second = (WebView) activity.findViewById(R.id.web_view_apna);
        assertEquals("https://content.example/apnaad.html", shadowOf(second).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(container.isShown());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        App.idle(1);
        // After reopening, the container still has a single child, so opening the menu again does
        // not stack a second fragment.
        assertEquals(1, ((android.view.ViewGroup) container).getChildCount());
    }

    @Test
    public void theBannerFlipsEveryTwentySecondsAndGoesOnPause() {
        MainDeskActivity activity = App.start();
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);
        App.idle(1);
        assertNotNull(activity.refreshTask);
        // Recorded animations are cleared first, so a count of two counts only flips that happen
        // after this point. The uptime check then proves that at least 20000 ms passed before the
        // second one.
        shadowOf(activity.adContainer).clearAnimations();
        long begin = SystemClock.uptimeMillis();
        assertTrue(Device.runUntil(() -> shadowOf(activity.adContainer).getAnimations().size() == 2, 30));
        assertTrue(SystemClock.uptimeMillis() - begin >= 20000);
        assertTrue(shadowOf(activity.adContainer).getAnimations().get(1) instanceof com.evrolix.dep.ui.FlipAnimation);
        // Pausing removes the banner's child views and cancels refreshTask.
        App.screen.pause();
        assertEquals(0, activity.adContainer.getChildCount());
        assertTrue(activity.refreshTask.cancelled);
    }

    /**
     * Sends both the down and the up event, so the activity gets a complete back press whichever
     * of the two it handles.
     */
    static void back(MainDeskActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backLeavesDownloadsThenClosesTheDrawerThenTheApp() {
        MainDeskActivity activity = App.start();
        // Back works in layers: on the Downloads page it returns to page 0; with the advanced
        // drawer open it hides the drawer and keeps the activity; only the next press finishes the
        // activity.
        activity.viewPager.setCurrentItem(1);
        back(activity);
        assertEquals(0, activity.viewPager.getCurrentItem());
        View drawer = activity.findViewById(R.id.advanced_drawer);
        activity.findViewById(R.id.open_advanced_drawer).performClick();
        back(activity);
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOldStoredAccountFallsBackAndLeavingSometimesClearsTheCache() throws Exception {
        App.boot();
        // Stores the "dep1" account with both passwords and a LASTSAVEDON six days old (6 *
        // 86400000 ms). After launch, both the username and the resumable password read
        // "download".
        App.prefs().edit().putString("com.example.dep2.keyUsername", "dep1").putString("com.example.dep2.keyPassword", "x")
                .putString("com.example.dep2.keyPasswordResumable", "y")
                .putLong("LASTSAVEDON", System.currentTimeMillis() - 6 * 86400000L).commit();
        App.launch();
        assertEquals("download", App.prefs().getString("com.example.dep2.keyUsername", null));
        assertEquals("download", App.prefs().getString("com.example.dep2.keyPasswordResumable", null));

        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/page.html");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // Cache clearing does not happen on every exit, so up to 40 activities are created,
        // finished and destroyed, stopping as soon as the file is gone. The page file is deleted
        // but its pages directory is kept.
        for (int i = 0; i < 40 && cached.exists(); i++) {
            ActivityController<MainDeskActivity> screen = Robolectric.buildActivity(MainDeskActivity.class).setup();
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().isDirectory());
    }
}
