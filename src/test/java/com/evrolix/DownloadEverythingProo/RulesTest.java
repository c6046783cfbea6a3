/*
 * Checks the rules the app rests on, with concrete numbers: DownloadUtils size, percent and
 * category helpers, storage messages, ForSharedSearch url building (private static methods reached
 * through reflection), DownloadHistoryDatabase completeness and its cap, Parcelable round trips,
 * the error texts of MainDeskActivity, and ForSharedLoginManager outcomes. @Before boots the app
 * and takes the history singleton. record() builds a minimal DownloadRecord whose url comes from
 * url(name), so history lookups by url match the names the tests use.
 */
package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrolix.dep.forshared.ErrorCallback;
import com.evrolix.dep.forshared.ErrorType;
import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.forshared.ForSharedLoginManager;
import com.evrolix.dep.forshared.ForSharedSearch;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadDetail;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;
import com.evrolix.normaldownloader.ErrorKind;
import com.evrolix.normaldownloader.InitialDownloadDetail;
import com.evrolix.normaldownloader.MultiConnectionErrorDiscription;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the app rests on: sizes and percents, file kinds, history, parcels, urls, login. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    DownloadHistoryDatabase history;

    @Before
    public void boot() {
        App.boot();
        history = DownloadHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static String url(String name) {
        return "http://www.4shared.com/file/" + name + ".html";
    }

    /**
     * size is the expected contentLength and onDisk the bytes recorded as written; every other
     * field keeps its default.
     */
    static DownloadRecord record(String name, long size, long onDisk) {
        DownloadRecord record = new DownloadRecord();
        record.initialDetail = new InitialDownloadDetail();
        record.initialDetail.fileName = name;
        record.initialDetail.url = url(name);
        record.initialDetail.contentLength = size;
        record.downloadDetail = new DownloadDetail();
        record.downloadDetail.totalBytes = onDisk;
        return record;
    }

    @Test
    public void sizesAndPercents() {
        assertEquals("0 B", DownloadUtils.formatFileSize(1));
        assertEquals("1024 B", DownloadUtils.formatFileSize(1024));
        // Sizes above 1024 get one decimal in the next unit: 1536 / 1024 = 1.5 KB, 1572864 /
        // 1048576 = 1.5 MB, 2147483648 / 1073741824 = 2.0 GB.
        assertEquals("1.5 KB", DownloadUtils.formatFileSize(1536));
        assertEquals("1.5 MB", DownloadUtils.formatFileSize(1572864));
        assertEquals("2.0 GB", DownloadUtils.formatFileSize(2147483648.0));
        assertEquals(25, DownloadUtils.getDownloadPercent(record("a", 2048, 512)));
        // The percent is rounded down, not to nearest: 1023 of 1024 is 99.9, which gives 99.
        assertEquals(99, DownloadUtils.getDownloadPercent(record("a", 1024, 1023)));
        assertEquals(0, DownloadUtils.getDownloadPercent(record("a", 1, 1)));
        assertEquals("512 B / 2.0 KB", DownloadUtils.getDownloadProgressText(record("a", 2048, 512)));
        assertEquals("0B / 0 B", DownloadUtils.getDownloadProgressText(record("a", 0, 10)));
    }

    @Test
    public void fileKindsComeFromTheLastExtension() {
        // The category comes from the last extension, ignoring case: "DOCX" is a document,
        // "a.zip.mp3" is audio, and a name with no dot is OTHER.
        assertEquals(FileCategory.DOCUMENT, DownloadUtils.detectFileType("letter.DOCX"));
        assertEquals(FileCategory.AUDIO, DownloadUtils.detectFileType("a.zip.mp3"));
        assertEquals(FileCategory.OTHER, DownloadUtils.detectFileType("readme"));
        assertEquals(R.drawable.w_movie, DownloadUtils.getCategoryIcon(DownloadUtils.detectFileType("clip.3gp")));
        assertEquals(R.string.ana, DownloadUtils.getCategoryLabelRes(FileCategory.ANDROID_APP));
        // splitNameAndExtension cuts at the last dot and returns the extension lowercased with
        // spaces removed ("M P3" becomes "mp3"). A leading dot gives an empty name, and no dot
        // gives an empty extension.
        assertArrayEquals(new String[] {"My.Song", "mp3"}, ForSharedSearch.splitNameAndExtension("My.Song.M P3"));
        assertArrayEquals(new String[] {"", "mp3"}, ForSharedSearch.splitNameAndExtension(".mp3"));
        assertArrayEquals(new String[] {"readme", ""}, ForSharedSearch.splitNameAndExtension("readme"));
    }

    @Test
    public void storageStatesAndTheirMessages() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals(R.string.mro, DownloadUtils.getStorageStateMessageId());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_BAD_REMOVAL);
        assertEquals(R.string.nsc, DownloadUtils.getStorageStateMessageId());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_EJECTING);
        assertEquals(R.string.mur, DownloadUtils.getStorageStateMessageId());
    }

    /**
     * Calls the private buildSearchUrl with a start of 10 and strips the fixed base address, so
     * the assertions compare only the query part.
     */
    static String searchUrl(String query, String extension, String category, String sort, String order) throws Exception {
        Method build = ForSharedSearch.class.getDeclaredMethod("buildSearchUrl", String.class, String.class, String.class,
                String.class, String.class, int.class);
        build.setAccessible(true);
        return ((String) build.invoke(null, query, extension, category, sort, order, 10)).replace("http://search.4shared.com/network/searchXml.jsp?", "");
    }

    @Test
    public void searchUrlsCarryTheOptions() throws Exception {
        Method encode = ForSharedSearch.class.getDeclaredMethod("encodeQueryPart", String.class, char.class);
        encode.setAccessible(true);
        // encodeQueryPart URL-encodes the text but writes spaces as the given character, while a
        // real '+' becomes %2B: "a b+c" with '_' gives "a_b%2Bc".
        assertEquals("a_b%2Bc", encode.invoke(null, "a b+c", '_'));
        assertEquals("a+b%2Bc", encode.invoke(null, "a b+c", '+'));
        assertEquals("q=a_b&start=10", searchUrl("a_b", "", "", "-19", "-19"));
        // When sort or order is "-19", its parameter is left out. A numeric category adds
        // searchCategory and searchmode=3 before start, a non-numeric one such as "apk" becomes
        // searchExtention with searchmode=3 after start, and an extension plus a category keeps
        // both.
        assertEquals("q=a&sortType=2&sortOrder=1&start=10", searchUrl("a", "", "", "2", "-19"));
        assertEquals("q=a&searchCategory=1&sortType=1&sortOrder=-1&searchmode=3&start=10", searchUrl("a", "", "1", "1", "-1"));
        assertEquals("q=a&searchExtention=apk&start=10&searchmode=3", searchUrl("a", "", "apk", "-19", "-19"));
        assertEquals("q=a&searchExtention=mp3&start=10&searchmode=3", searchUrl("a", "mp3", "", "-19", "-19"));
        assertEquals("q=a&searchExtention=mp3&searchCategory=1&searchmode=3&start=10", searchUrl("a", "mp3", "1", "-19", "-19"));
    }

    @Test
    public void historyRowsAreCompleteWithinThreeBytesAndCappedAtAHundred() throws Exception {
        // Every saved row gets a real file in downloadDirectory. Row f1 stores 997 of 1000 bytes
        // and becomes COMPLETE, three bytes short; the others store 996 and stay INTERRUPTED. With
        // 101 saves, the cap of 100 drops f0, the oldest.
        new File(DownloadUtils.downloadDirectory).mkdirs();
        for (int i = 0; i < 101; i++) {
            new File(DownloadUtils.downloadDirectory, "f" + i).createNewFile();
            history.save(record("f" + i, 1000, i == 1 ? 997 : 996));
        }
        assertEquals(100, history.getAll().size());
        assertNull(history.findByUrl(url("f0")));
        assertEquals(DownloadStatus.COMPLETE, history.findByUrl(url("f1")).downloadDetail.status);
        assertEquals(DownloadStatus.INTERRUPTED, history.findByUrl(url("f100")).downloadDetail.status);

        // Once f100's file is deleted, getAll and findByUrl no longer return its row.
        new File(DownloadUtils.downloadDirectory, "f100").delete();
        assertEquals(99, history.getAll().size());
        assertNull(history.findByUrl(url("f100")));
    }

    /**
     * Writes the value into a fresh Parcel, rewinds to position 0 and reads it back through the
     * creator. Without the rewind, reading would start at the end of the written data.
     */
    static <T> T parcelled(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordsSurviveParcels() {
        DownloadRecord record = record("a.mp3", 5000, 10);
        record.initialDetail.link = "http://dc1.4shared.com/download/a.mp3";
        record.initialDetail.directory = "/sdcard/d";
        record.initialDetail.resumable = true;
        InitialDownloadDetail initial = parcelled(record.initialDetail, InitialDownloadDetail.CREATOR);
        assertEquals(record.initialDetail.url, initial.url);
        assertEquals(record.initialDetail.link, initial.link);
        assertEquals("/sdcard/d", initial.directory);
        assertEquals(5000, initial.contentLength);
        assertTrue(initial.resumable);

        record.downloadDetail.status = DownloadStatus.ONGOING;
        assertEquals(DownloadStatus.ONGOING, parcelled(record.downloadDetail, DownloadDetail.CREATOR).status);
        MultiConnectionErrorDiscription error = new MultiConnectionErrorDiscription();
        error.error = ErrorKind.errorInsufficientStorage;
        error.progress = 7;
        assertEquals(7, parcelled(error, MultiConnectionErrorDiscription.CREATOR).progress, 0);

        // The copy's size comes from contentLength: 5000 / 1024 = 4.88, shown as "4.9 KB". ongoing
        // is true after the ONGOING status set above.
        ForSharedFile file = ForSharedFile.fromDownloadItem(record);
        ForSharedFile copy = parcelled(file, (Parcelable.Creator<ForSharedFile>) ForSharedFile.CREATOR);
        assertEquals("a.mp3", copy.fileName);
        assertEquals("4.9 KB", copy.size);
        assertTrue(copy.ongoing);
    }

    @Test
    public void errorsShowTheirMessages() {
        MainDeskActivity activity = App.launch();
        // Each status number maps to its message by index; statuses 3 and 5 both show ue.
        int[] messages = {R.string.nn, R.string.ssd, R.string.errappp, R.string.ue, R.string.nvl, R.string.ue};
        for (int status = 0; status < messages.length; status++) {
            activity.showErrorForStatus(status);
            assertEquals(App.text(messages[status]), App.error(activity));
        }
        MultiConnectionErrorDiscription full = new MultiConnectionErrorDiscription();
        full.error = ErrorKind.errorInsufficientStorage;
        // For insufficient storage, progress holds the bytes required and speed the bytes
        // available, so 2048 is shown as 2.0 KB and 1536 as 1.5 KB.
        full.progress = 2048;
        full.speed = 1536;
        activity.handleDownloadError(full);
        assertEquals(App.text(R.string.insffs) + "\n" + App.text(R.string.req) + " : 2.0 KB\n" + App.text(R.string.avail) + " : 1.5 KB",
                App.error(activity));
        full.error = ErrorKind.errorNoWritableSdCard;
        activity.handleDownloadError(full);
        assertEquals(App.text(R.string.nsc), App.error(activity));
    }

    /**
     * Keeps the last error or link it receives, so a test can poll until either one is set.
     */
    static final class Outcome implements ErrorCallback {
        ErrorType error;
        String link;

        public void onError(ErrorType type) {
            error = type;
        }

        public void onSuccess(String link) {
            this.link = link;
        }
    }

    @Test
    public void aRefusedAccountIsReplacedByANewOneAndAnUnknownFileIsRemoved() {
        // A stored account that is refused is replaced: the link still resolves, the stored
        // username changes, and LASTSAVEDON is reset to within the last minute. An unknown file
        // ends in fileRemoved, and with the network off the result is noNetworkConnection.
        App.prefs().edit().putString("com.example.dep2.keyUsername", "nobody").putString("com.example.dep2.keyPassword", "none").commit();
        Outcome outcome = new Outcome();
        new ForSharedLoginManager(RuntimeEnvironment.getApplication(), "http://www.4shared.com/file/Readme.txt.html", outcome, null).login();
        assertTrue(App.until(() -> outcome.link != null || outcome.error != null));
        assertEquals("http://dc1.4shared.com/download/Readme.txt", outcome.link);
        assertNotEquals("nobody", App.prefs().getString("com.example.dep2.keyUsername", null));
        assertTrue(System.currentTimeMillis() - App.prefs().getLong("LASTSAVEDON", 0) < 60000);

        Outcome unknown = new Outcome();
        new ForSharedLoginManager(RuntimeEnvironment.getApplication(), "http://www.4shared.com/file/Gone.html", unknown, null).login();
        assertTrue(App.until(() -> unknown.error != null));
        assertEquals(ErrorType.fileRemoved, unknown.error);

        App.networkOff();
        Outcome offline = new Outcome();
        new ForSharedLoginManager(RuntimeEnvironment.getApplication(), "http://www.4shared.com/file/Readme.txt.html", offline, null).login();
        assertTrue(App.until(() -> offline.error != null));
        assertEquals(ErrorType.noNetworkConnection, offline.error);
    }
}
