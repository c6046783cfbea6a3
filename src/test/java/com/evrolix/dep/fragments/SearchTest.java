package com.evrolix.dep.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;

import com.evrolix.DownloadEverythingProo.App;
import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.FileCategory;
import com.evrolix.DownloadEverythingProo.MainDeskActivity;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.adapter.SuggestionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MainDeskActivity activity;
    SearchFragment page;

    @Before
    public void start() {
        activity = App.start();
        page = App.searchPage(activity);
    }

    void search(String text) {
        App.search(page, text);
    }

    @Test
    public void searchListsTheMatchingFilesWithSizeTypeAndIcon() {
        search("sample song");
        // Results arrive after App.search returns, so the size is polled; reading it at once would
        // see an empty list.
        assertTrue(App.until(() -> page.results.size() > 0));
        // Five, because only names containing both sample and song are kept.
        assertEquals(5, page.results.size());
        ListView list = (ListView) page.rootView.findViewById(R.id.search_list);
        // Building row 1 through the adapter checks how a row is filled without laying out the
        // list.
        View row = page.resultAdapter.getView(1, null, list);
        assertEquals("Sample Song One.wav", ((TextView) row.findViewById(R.id.item_search_title)).getText().toString());
        assertEquals("861.4 KB", ((TextView) row.findViewById(R.id.item_search_size)).getText().toString());
        assertEquals(App.text(R.string.mua), ((TextView) row.findViewById(R.id.item_search_type)).getText().toString());
        assertEquals(R.drawable.w_music, shadowOf(((ImageView) row.findViewById(R.id.item_search_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(page.menu.findItem(R.id.menu_search).isActionViewExpanded());
    }

    @Test
    public void anEmptyBoxShowsItsErrorForFiveSeconds() {
        search("");
        assertEquals(App.text(R.string.efn), page.searchInput.getError().toString());
        // Six idle seconds pass the five-second mark with one to spare, so the error must be gone
        // by then.
        App.idle(6);
        assertNull(page.searchInput.getError());
    }

    @Test
    public void aNameThatMatchesNothingShowsNoResults() {
        search("nothing like this");
        // No name contains all three words, so the server returns zero files and the activity
        // shows its no-results text.
        assertTrue(App.until(() -> App.error(activity) != null));
        assertEquals(App.text(R.string.nrf), App.error(activity));
    }

    @Test
    public void withoutNetworkTheSearchSaysSo() {
        App.networkOff();
        search("sample");
        // Checked without App.until, so the message must already be set when App.search returns.
        assertEquals(App.text(R.string.nn), App.error(activity));
    }

    @Test
    public void theChosenTypeAndSortGoIntoTheRequest() {
        page.rootView.findViewById(R.id.open_advanced_drawer).performClick();
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.advanced_drawer).getVisibility());
        page.typeButton.performClick();
        App.pick("Music");
        page.sortOrderButton.performClick();
        App.pick("Descending");
        // Picking Descending alone switches the sort type to Size; picking Default later brings
        // back Relevance.
        assertEquals("Size", page.sortTypeButton.getText().toString());
        search("sample");
        assertTrue(App.until(() -> page.results.size() > 0));
        // With size order reversed, the largest matching audio file comes first, so the WAV
        // precedes the MP3.
        assertEquals("Sample Song One.wav", page.results.get(0).fileName);
        assertEquals("Sample Song Two.mp3", page.results.get(1).fileName);
        for (int i = 0; i < page.results.size(); i++)
            assertEquals(FileCategory.AUDIO, DownloadUtils.detectFileType(page.results.get(i).fileName));

        page.rootView.findViewById(R.id.open_advanced_drawer).performClick();
        page.sortOrderButton.performClick();
        App.pick("Default");
        assertEquals("Relevance", page.sortTypeButton.getText().toString());
        page.rootView.findViewById(R.id.close_advanced_drawer).performClick();
        assertEquals(View.GONE, page.rootView.findViewById(R.id.advanced_drawer).getVisibility());
        assertEquals("", page.typeButton.getSelectedValue());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        search("sample");
        // Ten is one full page: the server returns at most ten files from the requested start.
        assertTrue(App.until(() -> page.results.size() == 10));
        ListView list = (ListView) page.rootView.findViewById(R.id.search_list);
        // The screen turns while the next page's request is held by a proxy that never answers.
        try (ServerSocket proxy = new ServerSocket(0)) {
            // If the app never connects, accept gives up after 30 seconds with an exception
            // instead of hanging the test.
            proxy.setSoTimeout(30000);
            // These standard Java properties route plain http connections to the local socket,
            // which accepts and never replies.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            // Selecting the last row asks for the next page; while that request is held the list
            // counts one more entry.
            list.setSelection(9);
            assertTrue(App.until(() -> page.results.size() == 11));
            try (Socket held = proxy.accept()) {
                // Cleared before recreating so the new activity's requests go straight to the
                // server; the held socket closes only after that.
                System.clearProperty("http.proxyHost");
                page = App.searchPage(App.screen.recreate().get());
            }
        } finally {
            // Cleared again here so that a failure cannot leave later tests routed to a closed
            // port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        list = (ListView) page.rootView.findViewById(R.id.search_list);
        list.setSelection(9);
        // Fourteen names match sample: ten from start 0 plus four from start 10, after which
        // startIndex has moved on to 20.
        assertTrue(App.until(() -> page.results.size() == 14 && page.canLoadMore));
        assertEquals(20, page.startIndex);
        list.setSelection(13);
        // From start 20 the server's page is empty, so the app shows its no-more-results toast and
        // the list stays at 14.
        assertTrue(App.until(() -> App.text(R.string.nmr).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(14, page.results.size());
    }

    @Test
    public void typingListsSuggestions() {
        page.searchHouse.performClick();
        page.searchInput.setText("song ~ remix");
        SuggestionAdapter suggestions = (SuggestionAdapter) page.searchInput.getAdapter();
        // The server matches the whole typed text, spaces and tilde included, as one lowercase
        // substring of the file names.
        assertTrue(App.until(() -> suggestions.getCount() > 0));
        assertEquals("Sample Song ~ Remix.ogg", suggestions.getItem(0));
    }
}
