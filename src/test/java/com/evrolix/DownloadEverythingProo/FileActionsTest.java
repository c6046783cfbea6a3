/*
 * Tests what a user can do with one downloaded file: open it, share it or its link, and delete it
 * from history or from storage. The setup downloads the single result for sample notes and waits
 * until its row is complete and the history holds it. Each test then works the result menu or the
 * downloads row menu and checks the started intent, the error dialog or the toast.
 */
package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.evrolix.dep.fragments.SearchFragment;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    static final String NOTES = "Sample Notes.txt";
    MainDeskActivity activity;
    SearchFragment page;
    File file;

    /** Downloads the small text file, then goes back to the results. */
    @Before
    public void start() {
        activity = App.start();
        page = App.searchPage(activity);
        App.search(page, "sample notes");
        // The search must find exactly one file, so position 0 is the notes file in every later
        // tap.
        assertTrue(App.until(() -> results().getAdapter() != null && results().getAdapter().getCount() == 1 && results().isShown()));
        App.tap(results(), 0);
        App.pick(App.text(R.string.dn));
        file = new File(DownloadUtils.downloadDirectory, NOTES);
        assertTrue(App.until(() -> rows().getAdapter().getCount() == 1
                && ((DownloadRecord) rows().getAdapter().getItem(0)).downloadDetail.status == DownloadStatus.COMPLETE
                && DownloadHistoryDatabase.getInstance(activity).getAll().size() == 1));
    }

    ListView results() {
        return App.list(page, R.id.search_list);
    }

    ListView rows() {
        return App.list(activity.getDownloadsFragment(), R.id.download_list);
    }

    void onResult(String action) {
        // Goes back to the search page first, since starting the download switched to the
        // downloads page.
        activity.viewPager.setCurrentItem(0);
        App.tap(results(), 0);
        App.pick(App.text(action.equals("open") ? R.string.op : R.string.shr));
    }

    @Test
    public void openViewsTheFileWithItsTypeOrSaysWhyNot() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        App.installHandler(view, "Viewer");
        // Makes startActivity fail when no installed app resolves the intent, as on a real device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        onResult("open");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(file), started.getData());
        assertEquals("text/plain", started.getType());

        // With the viewer removed, open must report naf in the error dialog instead of starting
        // anything.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(view, "com.example.viewer");
        onResult("open");
        assertEquals(App.text(R.string.naf), App.error(activity));

        activity.viewPager.setCurrentItem(0);
        App.tap(results(), 0);
        // The file is deleted after the menu opens, so the open action itself meets the missing
        // file and reports fnf.
        file.delete();
        App.pick(App.text(R.string.op));
        assertEquals(App.text(R.string.fnf), App.error(activity));
    }

    @Test
    public void shareOffersTheFileAndItsLinkAndStartsThePickedApp() {
        onResult("share");
        App.pick(App.text(R.string.sf));
        // No app handles the send yet, so sharing the file shows napo.
        assertEquals(App.text(R.string.napo), App.error(activity));
        activity.errorDialog.hide();

        App.installHandler(new Intent(Intent.ACTION_SEND).setType("text/plain"), "Mail");
        onResult("share");
        App.pick(App.text(R.string.sf));
        App.pick("Mail");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Picking Mail by its label must start that package with the file's uri as EXTRA_STREAM.
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        onResult("share");
        App.pick(App.text(R.string.sdl));
        App.pick("Mail");
        sent = shadowOf(activity).getNextStartedActivity();
        // Sharing the link sends text ending with the file name, an arrow and the page url.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(NOTES + " -> http://www.4shared.com/file/Sample%20Notes.txt.html"));

        // Without the history row, the share menu skips the file-or-link choice and goes straight
        // to the apps, still sending a link.
        DownloadHistoryDatabase.getInstance(activity).deleteByUrl("http://www.4shared.com/file/Sample%20Notes.txt.html");
        onResult("share");
        App.pick("Mail");
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(" -> http://"));
    }

    void onRow(int action, boolean confirm) {
        activity.viewPager.setCurrentItem(1);
        App.tap(rows(), 0);
        App.pick(App.text(action));
        // Both delete actions ask first, and either button must close the dialog.
        assertTrue(activity.deleteDialog.isShowing());
        activity.deleteDialog.findViewById(confirm ? R.id.button_del_ys : R.id.button_del_no).performClick();
        assertFalse(activity.deleteDialog.isShowing());
    }

    @Test
    public void deleteFromHistoryRemovesTheRowAndKeepsTheFile() {
        // Cancelling keeps the history row.
        onRow(R.string.dh, false);
        assertEquals(1, DownloadHistoryDatabase.getInstance(activity).getAll().size());
        onRow(R.string.dh, true);
        assertTrue(App.until(() -> rows().getAdapter().getCount() == 0));
        assertEquals(App.text(R.string.dhs), ShadowToast.getTextOfLatestToast());
        // Removing from history leaves the downloaded file on disk.
        assertTrue(file.isFile());
        assertEquals(0, DownloadHistoryDatabase.getInstance(activity).getAll().size());
    }

    @Test
    public void deleteFromStorageRemovesTheFileAndItsRow() {
        onRow(R.string.dsss, true);
        assertFalse(file.exists());
        assertEquals(App.text(R.string.dss), ShadowToast.getTextOfLatestToast());
        // The row goes only after the list reloads and finds the file gone, hence the wait.
        assertTrue(App.until(() -> rows().getAdapter().getCount() == 0));
        assertEquals(0, DownloadHistoryDatabase.getInstance(activity).getAll().size());
    }
}
