/*
 * Runs downloads end to end against the stub server. Each test starts a fresh app, searches for
 * sample song, waits for the results, then starts downloads from the result menu. The checks cover
 * the downloads page rows, the system notifications, the bytes on disk compared with the served
 * copies, the history database and the stored completion counter.
 */
package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.evrolix.dep.fragments.SearchFragment;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.dep.services.ForSharedFileDownloadService;
import com.evrolix.dep.utils.RetryReceiver;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Both names must appear among the results for sample song and as files under
     * stubs/server/data/files.
     */
    static final String ONE = "Sample Song One.wav", TWO = "Sample Song Two.mp3";
    MainDeskActivity activity;
    SearchFragment page;

    @Before
    public void start() {
        activity = App.start();
        page = App.searchPage(activity);
        App.search(page, "sample song");
        // Every test starts from a shown result list, so download can tap rows right away.
        assertTrue(App.until(() -> page.getView().findViewById(R.id.search_list).isShown()));
    }

    ListView results() {
        return App.list(page, R.id.search_list);
    }

    ListView rows() {
        return App.list(activity.getDownloadsFragment(), R.id.download_list);
    }

    void download(String name) {
        App.tap(results(), position(results(), name));
        App.pick(App.text(R.string.dn));
    }

    /**
     * Works for both lists: download rows hold DownloadRecord items and result rows hold
     * ForSharedFile items. It returns -1 when the name is absent, which row turns into null.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String itemName = item instanceof DownloadRecord ? ((DownloadRecord) item).initialDetail.fileName
                    : ((com.evrolix.dep.forshared.ForSharedFile) item).fileName;
            if (itemName.equals(name))
                return i;
        }
        return -1;
    }

    DownloadRecord row(String name) {
        int i = position(rows(), name);
        return i < 0 ? null : (DownloadRecord) rows().getAdapter().getItem(i);
    }

    boolean rowIs(String name, DownloadStatus status) {
        return row(name) != null && row(name).downloadDetail.status == status;
    }

    static File onDisk(String name) {
        return new File(DownloadUtils.downloadDirectory, name);
    }

    static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/data/files", name).toPath());
    }

    /** Whether the file's own notification (not the progress one) says this. */
    boolean notified(String name, int textId) {
        Notification notification = notification(name);
        return notification != null && App.text(textId).equals(notification.extras.getString(Notification.EXTRA_TEXT));
    }

    Notification notification(String name) {
        return notification(("http://www.4shared.com/file/" + name.replace(" ", "%20") + ".html").hashCode());
    }

    Notification notification(int id) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void twoDownloadsRunToCompleteWithTheirRowsNotificationsAndHistory() throws Exception {
        download(ONE);
        // Starting a download switches the pager to the downloads page, index 1, so the test
        // returns to page 0 to start the second one.
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        download(TWO);
        assertTrue(App.until(() -> rowIs(ONE, DownloadStatus.COMPLETE) && rowIs(TWO, DownloadStatus.COMPLETE)
                && notified(ONE, R.string.dcmp) && notified(TWO, R.string.dcmp)));
        assertEquals(2, rows().getAdapter().getCount());
        assertArrayEquals(served(ONE), Files.readAllBytes(onDisk(ONE).toPath()));
        assertArrayEquals(served(TWO), Files.readAllBytes(onDisk(TWO).toPath()));
        assertTrue(ShadowToast.showedToast("Download Complete"));
        assertEquals(2, DownloadHistoryDatabase.getInstance(activity).getAll().size());
        // The counter rises once for each finished download.
        assertEquals(2, App.prefs().getInt("CONSIDER_RATE_NUMBER", 0));

        // A second activity must rebuild both rows from the history database alone.
        MainDeskActivity again = Robolectric.buildActivity(MainDeskActivity.class).setup().get();
        ListView history = App.list(again.getDownloadsFragment(), R.id.download_list);
        assertTrue(App.until(() -> history.getAdapter().getCount() == 2));
        activity.viewPager.setCurrentItem(0);
        App.tap(results(), position(results(), ONE));
        // Opening a downloaded file from the results must not throw.
        App.pick(App.text(R.string.op));
    }

    @Test
    public void theDownloadsPageShowsProgressThenStopEndsTheDownloadInterrupted() throws Exception {
        download(ONE);
        assertTrue(App.until(() -> row(ONE) != null && row(ONE).downloadDetail.totalBytes > 0
                && row(ONE).downloadDetail.status == DownloadStatus.ONGOING));
        assertTrue(DownloadUtils.getDownloadProgressText(row(ONE)).endsWith(" / 861.4 KB"));
        // 1211 is the progress notification's id, separate from the per-file ids. Its text ends
        // with a percentage and its title is the file name.
        assertTrue(App.until(() -> notification(1211) != null && notification(1211).extras.getString(Notification.EXTRA_TEXT).endsWith(" %")));
        assertEquals(ONE, notification(1211).extras.getString(Notification.EXTRA_TITLE));
        App.tap(rows(), position(rows(), ONE));
        App.pick(App.text(R.string.stp));
        assertTrue(App.until(() -> rowIs(ONE, DownloadStatus.INTERRUPTED) && notified(ONE, R.string.dint)));
        // Stopping keeps the partial file below the bound, and the history row records the
        // interrupted status.
        assertTrue(onDisk(ONE).length() < 882044);
        assertEquals(DownloadStatus.INTERRUPTED, DownloadHistoryDatabase.getInstance(activity).findByUrl(row(ONE).initialDetail.url).downloadDetail.status);

        // The retry intent carries what the service reads: the page url as EXTRA_TEXT, the file
        // name as EXTRA_SUBJECT and the target folder as EXTRA_TITLE. It is wrapped for
        // RetryReceiver under EXTRA_INTENT.
        Intent service = new Intent(activity, ForSharedFileDownloadService.class)
                .putExtra(Intent.EXTRA_TEXT, row(ONE).initialDetail.url).putExtra(Intent.EXTRA_SUBJECT, ONE)
                .putExtra(Intent.EXTRA_TITLE, DownloadUtils.downloadDirectory);
        activity.sendBroadcast(new Intent(activity, RetryReceiver.class).putExtra("EXTRA_INTENT", service));
        assertTrue(App.until(() -> rowIs(ONE, DownloadStatus.COMPLETE) && notified(ONE, R.string.dcmp)));
        // The resumed download must end byte for byte equal to the served file.
        assertArrayEquals(served(ONE), Files.readAllBytes(onDisk(ONE).toPath()));

        int completed = App.prefs().getInt("CONSIDER_RATE_NUMBER", 0);
        // Retrying a file that is already complete counts as another completion and notifies
        // complete again.
        activity.sendBroadcast(new Intent(activity, RetryReceiver.class).putExtra("EXTRA_INTENT", service));
        assertTrue(App.until(() -> App.prefs().getInt("CONSIDER_RATE_NUMBER", 0) == completed + 1));
        assertTrue(notified(ONE, R.string.dcmp));

        // With the file deleted, the same retry must show the crfne toast within a second.
        onDisk(ONE).delete();
        activity.sendBroadcast(new Intent(activity, RetryReceiver.class).putExtra("EXTRA_INTENT", service));
        App.idle(1);
        assertEquals(App.text(R.string.crfne), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartWithoutAUrlLeavesTheRunningDownloadAndOneWithoutAFolderSavesToDownload() throws Exception {
        // The file is deleted first so the length check can only be met by this test's download.
        File saved = new File(Device.SDCARD, "Download/Readme.txt");
        saved.delete();
        download(ONE);
        assertTrue(App.until(() -> rowIs(ONE, DownloadStatus.ONGOING)));
        // An intent without EXTRA_TEXT must only raise the iurl toast and leave ONE running.
        activity.startService(new Intent(activity, ForSharedFileDownloadService.class));
        assertTrue(App.until(() -> App.text(R.string.iurl).equals(ShadowToast.getTextOfLatestToast())));
        // There is no EXTRA_TITLE here, so the file must land in the Download folder on the SD
        // card.
        activity.startService(new Intent(activity, ForSharedFileDownloadService.class)
                .putExtra(Intent.EXTRA_TEXT, "http://www.4shared.com/file/Readme.txt.html").putExtra(Intent.EXTRA_SUBJECT, "Readme.txt"));
        byte[] readme = served("Readme.txt");
        assertTrue(App.until(() -> rowIs(ONE, DownloadStatus.COMPLETE) && saved.length() == readme.length));
        assertArrayEquals(readme, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void eachRefusalShowsItsMessage() {
        download(ONE);
        activity.viewPager.setCurrentItem(0);
        // A second request for the same file is refused with the adf toast.
        download(ONE);
        assertTrue(App.until(() -> App.text(R.string.adf).equals(ShadowToast.getTextOfLatestToast())));

        // Called directly on the activity. The stub must answer this page url in a way that shows
        // nvl in the error dialog.
        activity.download(new com.evrolix.dep.forshared.ForSharedFile("Gone.mp3", "http://www.4shared.com/file/Gone.mp3.html", "1 KB", ""));
        assertTrue(App.until(() -> App.text(R.string.nvl).equals(App.error(activity))));
        activity.errorDialog.hide();
        App.idle(3);
        // After three idle seconds, no running row may exist for it.
        assertTrue(row("Gone.mp3") == null || row("Gone.mp3").downloadDetail.status != DownloadStatus.ONGOING);

        // Robolectric's StatFs now reports 100000 blocks with only 10 free and available, too
        // little for the second song.
        ShadowStatFs.registerStats(Device.SDCARD, 100000, 10, 10);
        activity.viewPager.setCurrentItem(0);
        download(TWO);
        assertTrue(App.until(() -> App.error(activity) != null));
        assertTrue(App.error(activity).startsWith(App.text(R.string.insffs)));
        activity.errorDialog.hide();

        // Each later refusal keeps the earlier conditions in place, so the steps also fix which
        // check wins. No network is reported before lack of space, and unmounted storage before no
        // network.
        App.networkOff();
        activity.viewPager.setCurrentItem(0);
        download(TWO);
        // There is no until here, so the network refusal must show before the call returns.
        assertEquals(App.text(R.string.nn), App.error(activity));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.viewPager.setCurrentItem(0);
        download(TWO);
        assertEquals(App.text(R.string.mnm), App.error(activity));
    }
}
