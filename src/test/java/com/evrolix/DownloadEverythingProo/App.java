/*
 * Test helpers that reset the device and the app's stored state, start MainDeskActivity through
 * Robolectric, and drive its views with clicks, typing and popup picks. All waiting goes through
 * until and idle, which hand control to Device.runUntil for a set number of seconds. Tests call
 * start before anything else, then look up pages, lists and dialogs through the other helpers.
 */
package com.evrolix.DownloadEverythingProo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.dep.fragments.SearchFragment;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.dep.ui.PopupMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Device;

/** Starts the app on the device stand-in and works its screens as a user does. */
public final class App {
    private App() {
    }

    /** The app's screen started last. */
    public static ActivityController<MainDeskActivity> screen;

    /** A fresh device (empty download folder and history) with the app started. */
    public static MainDeskActivity start() {
        boot();
        return launch();
    }

    public static MainDeskActivity launch() {
        // setup takes the activity through create, start and resume. screen keeps the controller
        // for later lifecycle steps.
        screen = Robolectric.buildActivity(MainDeskActivity.class).setup();
        return screen.get();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static void boot() {
        Device.boot();
        try {
            // The history database is a static singleton. Clearing its instance field stops the
            // next getInstance call from returning the object left by an earlier test.
            Field instance = DownloadHistoryDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // listFiles returns null when the folder is missing, which the loop condition allows. Only
        // the folder's direct entries are deleted.
        File[] files = new File(DownloadUtils.downloadDirectory).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            files[i].delete();
    }

    public static boolean until(BooleanSupplier condition) {
        // Gives up after 30 seconds. Tests assert the result, so a condition that never holds
        // fails the test.
        return Device.runUntil(condition, 30);
    }

    public static void idle(int seconds) {
        // The condition never holds, so this always waits the full number of seconds.
        Device.runUntil(() -> false, seconds);
    }

    public static SearchFragment searchPage(MainDeskActivity activity) {
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131034170:0");
    }

    /** Searches as a user does: opens the box, types, presses the keyboard's search key. */
    public static void search(SearchFragment page, String text) {
        // The box is looked up on the activity, not the page, once this click has opened it.
        page.getView().findViewById(R.id.Search_search_search_house).performClick();
        AutoCompleteTextView box = (AutoCompleteTextView) page.getActivity().findViewById(R.id.action_search_input);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the row at this position of a list shown on screen. */
    public static void tap(ListView list, int position) {
        // Scrolls the row into view and idles a second so the list lays it out. getChildAt counts
        // only visible rows, so the index is offset: position 12 with row 9 first visible gives
        // child 3.
        list.setSelection(position);
        idle(1);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static ListView list(Fragment page, int id) {
        return (ListView) page.getView().findViewById(id);
    }

    /** The titles of the popup menu shown last. */
    public static List<String> items() {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.items);
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's PopupMenuItem entries, so they match the menu even if
        // its rows are not laid out.
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            titles.add(((PopupMenuItem) items.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    /** Picks the item with this title in the popup menu shown last. */
    public static void pick(String title) {
        int i = items().indexOf(title);
        // The failure lists the available titles, so a missing menu entry is easy to spot.
        if (i < 0)
            throw new AssertionError("no popup item " + title + " in " + items());
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.items);
        // The row view is built fresh from the adapter, and the position also serves as the item
        // id.
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
    }

    /** The text of the shared error dialog while it shows, else null. */
    public static String error(MainDeskActivity activity) {
        return activity.errorDialog.isShowing()
                ? ((TextView) activity.errorDialog.findViewById(R.id.error_text)).getText().toString() : null;
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Installs an app with one activity that handles this intent. */
    public static void installHandler(Intent intent, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package name is com.example plus the lowercased label. For example, Viewer gives
        // com.example.viewer, the name a test passes to remove the handler again.
        info.activityInfo.packageName = "com.example." + label.toLowerCase();
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    public static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's network check sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
