/*
 * Tests for what MainDeskActivity loads after it starts and for the audio preview that the loaded
 * settings allow. @Before starts the app for each test, and the tests poll with App.until while
 * remote data arrives. preview() walks the whole user path: it registers fake media for the direct
 * link, searches, checks that the preview choice is offered only while the "sp" preference is
 * true, and picks it. The other tests then follow the SongPreviewfragment dialog and the
 * activity's errorDialog.
 */
package com.evrolix.DownloadEverythingProo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evrolix.dep.forshared.ForSharedFile;
import com.evrolix.dep.fragments.MessageDialog;
import com.evrolix.dep.fragments.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The settings and message fetched on resume, and the audio preview they allow. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * ShadowMediaPlayer plays only data sources registered with addMediaInfo, so the fake media is
     * registered under exactly this direct link, the one the preview is expected to stream.
     */
    static final String LINK = "http://dc1.4shared.com/download/Sample%20Song%20One.wav";
    MainDeskActivity activity;

    @Before
    public void start() {
        activity = App.start();
    }

    /**
     * Returns the message fragment, or null when none is attached under that tag.
     */
    MessageDialog message() {
        return (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("MessageFragment");
    }

    @Test
    public void settingsReachThePreferencesAndANewMessageShowsOnce() {
        assertTrue(App.until(() -> message() != null && message().getView() != null));
        assertTrue(App.prefs().getBoolean("com.example.dep.sp", false));
        assertFalse(App.prefs().getBoolean("com.example.dep.srlfsp", true));
        assertTrue(App.prefs().getBoolean("com.example.dem.showaa", false));
        assertEquals("http://dc446.4shared.com/network/search-suggest.jsp?format=xml&ln=en&search=",
                App.prefs().getString("suggestion", null));
        message().getView().findViewById(R.id.new_message_close).performClick();
        App.idle(1);
        assertNull(message());

        // Pausing and resuming fetches the remote data again, but the message that was closed does
        // not return.
        App.screen.pause().resume();
        App.idle(5);
        assertNull(message());
    }

    /** Opens the preview of the first result of "sample song one". */
    SearchFragment preview(ShadowMediaPlayer.MediaInfo media) {
        // The preview can only be offered once "sp" has arrived, so the search waits for it. The
        // test then needs exactly one result, shown on screen, before tapping it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), media);
        assertTrue(App.until(() -> App.prefs().getBoolean("com.example.dep.sp", false)));
        SearchFragment page = App.searchPage(activity);
        App.search(page, "sample song one");
        ListView results = App.list(page, R.id.search_list);
        assertTrue(App.until(() -> results.getAdapter().getCount() == 1 && results.isShown()));
        // Turning "sp" off and back on between two taps shows that the item list is built from the
        // preference on each tap.
        App.prefs().edit().putBoolean("com.example.dep.sp", false).commit();
        App.tap(results, 0);
        assertFalse(App.items().contains(App.text(R.string.pr)));
        App.prefs().edit().putBoolean("com.example.dep.sp", true).commit();
        App.tap(results, 0);
        App.pick(App.text(R.string.pr));
        return page;
    }

    View dialogView() {
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag("SongPreviewfragment");
        return preview == null ? null : preview.getView();
    }

    @Test
    public void previewStreamsTheDirectLinkWithTheStallIndicatorAndClosesAtTheEnd() {
        // MediaInfo(60000, 0) is a 60000 ms track with no preparation delay, so playback reaches
        // its end and the preview closes within the test.
        preview(new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertTrue(App.until(() -> dialogView() != null && !dialogView().findViewById(R.id.pr_loading_house).isShown()));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last audio focus request lets the test fake focus changes. A
        // transient loss shows the loading indicator, and a gain hides it again.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(App.until(() -> dialogView().findViewById(R.id.pr_loading_house).isShown()));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(App.until(() -> !dialogView().findViewById(R.id.pr_loading_house).isShown()));
        assertTrue(App.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SongPreviewfragment") == null));
    }

    @Test
    public void aPlayerErrorAndAFailedLinkShowTheirDialogsAndLeavingCloses() {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // Schedules a MediaPlayer error (what 1, extra 0) at 2000 ms into playback. The activity
        // answers with the cps error and removes the preview.
        media.scheduleErrorAtOffset(2000, 1, 0);
        preview(media);
        assertTrue(App.until(() -> App.text(R.string.cps).equals(App.error(activity))));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SongPreviewfragment"));
        activity.errorDialog.hide();

        // A file whose page yields no link gives the ucfor error. A null file gives cps and leaves
        // the preview fragment attached, so the test dismisses it by hand.
        activity.preview(new ForSharedFile("Gone.mp3", "http://www.4shared.com/file/Gone.mp3.html", "1 KB", ""));
        assertTrue(App.until(() -> App.text(R.string.ucfor).equals(App.error(activity))));
        activity.errorDialog.hide();

        activity.preview(null);
        assertTrue(App.until(() -> App.text(R.string.cps).equals(App.error(activity))));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SongPreviewfragment")).dismiss();
        activity.errorDialog.hide();
        App.idle(1);

        activity.preview(new ForSharedFile("Sample Song One.wav", "http://www.4shared.com/file/Sample%20Song%20One.wav.html", "1 KB", ""));
        assertTrue(App.until(() -> dialogView() != null));
        // Pausing the activity while a preview is open removes the preview fragment.
        App.screen.pause();
        App.idle(1);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SongPreviewfragment"));
    }
}
