/*
 * Pulls the search XML from the url given to the constructor. It builds one ForSharedFile at each
 * closing file tag, from the name, url, size and description read since the previous one.
 */
package com.evrolix.dep.forshared;

import android.util.Xml;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads one page of the search XML: a file element per result with its name, page url, size in
 * bytes and description.
 */
public final class ForSharedSearchParser extends ApiConnectionAlt {

	public ForSharedSearchParser(String url) {
		super(url);
	}

	public final List<ForSharedFile> parseSearchResults() throws Exception {
		List<ForSharedFile> files = new ArrayList<ForSharedFile>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(openStream(), null);
		// These values are not reset for each file, so a file element that lacks a tag keeps the
		// previous file's value.
		String name = null, url = null, size = null, description = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if (tag.equals("name")) {
					name = parser.nextText();
				} else if (tag.equals("url")) {
					url = parser.nextText();
				} else if (tag.equals("size")) {
					// A size that isn't a number throws NumberFormatException and ends the whole
					// parse.
					size = DownloadUtils.formatFileSize(Double.parseDouble(parser.nextText()));
				} else if (tag.equals("description")) {
					description = parser.nextText();
				}
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("file")) {
				files.add(new ForSharedFile(name, url, size, description));
			}
		}
		return files;
	}
}
