/*
 * Builds 4shared search urls from a user query and fetches the results on a background thread,
 * handing them to a callback on the main thread. search splits the query into a name and an
 * extension and encodes the name twice, with spaces as '_' and as '+'. It builds a primary and an
 * alternative url from these. fetchResults runs the primary url, and SearchResultHandler retries
 * with the alternative when the first answer is empty. getSuggestions is a static helper that
 * reads suggestions on the calling thread.
 */
package com.evrolix.dep.forshared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.kobjects.base64.Base64;

public final class ForSharedSearch {
	public static FetchThread sharedInstance = null;
	private Context context;
	ArrayList<ForSharedFile> results;
	Handler handler;

	public ForSharedSearch(Context context) {
		this.context = context;
		this.results = new ArrayList();
		// Because the handler is bound to the main looper, runnables posted by FetchThread run on
		// the UI thread, whichever thread created this object.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * URL-encodes the text as UTF-8, then turns each '+' (which URLEncoder only emits for spaces,
	 * since a literal '+' becomes %2B) into newent. For example, "my song" with '_' gives
	 * "my_song". If UTF-8 were unsupported, only spaces are replaced and the rest stays unencoded.
	 */
	private static String encodeQueryPart(String part, char newent) {
		String encoded = part;
		try {
			encoded = URLEncoder.encode(encoded, "UTF-8");
			encoded = encoded.replace('+', newent);
		} catch (UnsupportedEncodingException e) {
			encoded = encoded.replace(' ', newent);
		}
		return encoded;
	}

	/**
	 * Picks one of four url shapes depending on whether uiExtension (the category) and the
	 * extension taken from the query are empty. Sort parameters are added only when orderby_str
	 * isn't "-19", and a sortOrder of "-19" is then sent as 1.
	 */
	private static String buildSearchUrl(String encodedQuery, String originalExtension, String uiExtension,
			String orderby_str, String sortOrder, int pageNumber) {

		// Only the extension is encoded here, because the query arrives already encoded; encoding
		// an empty extension leaves it empty, so the emptiness checks below still hold.
		originalExtension = encodeQueryPart(originalExtension, '+');
		String paramsUrl = "";
		String SortType_str = "";
		String SortOrder_str = "";
		if (!orderby_str.equals("-19")) {
			SortType_str = "&sortType=" + orderby_str;
			SortOrder_str = "&sortOrder=" + (sortOrder.equals("-19") ? "1" : sortOrder);
		}
		paramsUrl += SortType_str + SortOrder_str;
		String url = "";
		if (!uiExtension.equals("") && originalExtension.equals(""))
			if (uiExtension.toLowerCase().equals("apk"))
				url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + "&searchExtention=" + uiExtension + paramsUrl
						+ "&start=" + pageNumber + "&searchmode=3";
			else
				url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + "&searchCategory=" + uiExtension + paramsUrl +
						"&searchmode=3" + "&start=" + pageNumber;
		// Example: "song.mp3" with no category and orderBy "-19" gives
		// searchXml.jsp?q=song&searchExtention=mp3&start=0&searchmode=3 for page 0.
		if (uiExtension.equals("") && !originalExtension.equals(""))
			url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + "&searchExtention=" + originalExtension + paramsUrl + "&start="
					+ pageNumber + "&searchmode=3";
		// When both are set and the category is apk (checked case-insensitively), only apk goes
		// into searchExtention; otherwise both the extension and the category are sent.
		if (!uiExtension.equals("") && !originalExtension.equals(""))
			if (uiExtension.equalsIgnoreCase("apk"))
				url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + "&searchExtention=" + uiExtension + paramsUrl + "&start="
						+ pageNumber + "&searchmode=3";
			else
				url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + "&searchExtention=" + originalExtension + "&searchCategory="
						+ uiExtension + paramsUrl + "&searchmode=3" + "&start=" + pageNumber;
		// With neither a category nor an extension, no searchmode parameter is sent.
		if (uiExtension.equals("") && originalExtension.equals(""))
			url = "http://search.4shared.com/network/searchXml.jsp?q=" + encodedQuery + paramsUrl + "&start=" + pageNumber;
		return url;
	}

	/**
	 * A query that starts with "http" is used as the full url. Any other query has its UTF-8 bytes
	 * Base64-encoded and appended to the "suggestion" preference, or to the built-in default url.
	 * Any failure returns an empty list instead of throwing.
	 */
	public static ArrayList<String> getSuggestions(String query, Context context) {
		String default_url = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("suggestion",
				"http://dc446.4shared.com/network/search-suggest.jsp?format=xml&ln=en&search=");

		SuggestionReader suggestionReader;
		ArrayList<String> suggestions = new ArrayList<String>();
		if (!query.startsWith("http")) {

			try {
				String base64Encoded = Base64.encode(query.getBytes("UTF-8"));
				query = default_url + base64Encoded;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return suggestions;
			}
		}
		try {
			suggestionReader = new SuggestionReader(query);
			suggestions.addAll(suggestionReader.getSuggestions());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suggestions;
	}

	/**
	 * When offline, noNetwork is reported synchronously on the calling thread; otherwise the
	 * outcome arrives later through the handler. Each call starts its own FetchThread, and nothing
	 * here stops an earlier one.
	 */
	void fetchResults(String url, SearchListener listener) {
		if (DownloadUtils.isNetworkUnavailable(context)) {
			listener.onError(SearchError.noNetwork);
		} else {
			FetchThread thread = new FetchThread(this, url, listener);
			thread.start();
		}
	}

	/**
	 * Splits at the last dot, lower-casing the extension and stripping its spaces. "Song.MP3"
	 * gives {"Song","mp3"}, ".bashrc" gives {"","bashrc"}, "a." gives {"a",""}, and a name without
	 * a dot gives {str,""}.
	 */
	public static String[] splitNameAndExtension(String str) {

		String name = "";
		String extension = "";
		int indexofDot = str.lastIndexOf(".");
		if ((indexofDot != -1) && (indexofDot != 0)) {
			try {
				name = str.substring(0, indexofDot);
				extension = str.substring(indexofDot + 1).toLowerCase().replace(" ", "");

			} catch (IndexOutOfBoundsException e) {

			}

		}
		else if (indexofDot == 0) {
			try {
				name = "";
				extension = str.substring(indexofDot + 1).toLowerCase().replace(" ", "");
			} catch (Exception ex) {
			}
		} else if (indexofDot == -1) {
			name = str;
			extension = "";

		}
		return new String[] { name, extension };
	}

	/**
	 * The two urls differ only in how spaces in the name are encoded. For "my song.mp3" the first
	 * uses q=my_song and the alternative uses q=my+song, and both carry searchExtention=mp3 and
	 * the same page and sort values.
	 */
	public final void search(String browseQuery, int pageNumber, 
			String category, String orderBy, String sortOrder, 
			SearchResultCallback callback) {
		this.results.clear();
		String encodedQuery = encodeQueryPart(splitNameAndExtension(browseQuery)[0], '_');
		String encodedQuery2 = encodeQueryPart(splitNameAndExtension(browseQuery)[0], '+');
		String url = buildSearchUrl(encodedQuery, splitNameAndExtension(browseQuery)[1], category, orderBy, sortOrder, pageNumber);
		String alternative = buildSearchUrl(encodedQuery2, splitNameAndExtension(browseQuery)[1],
				category, orderBy, sortOrder, pageNumber);
		fetchResults(url, new SearchResultHandler(this, alternative, callback));
	}
}
