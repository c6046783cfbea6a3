/*
 * Reads a list of suggestion strings from an XML stream opened through
 * ApiConnectionAlt.openStream, using Android's pull parser. The list is created on the
 * start-document event, and the text of each "suggestion" element is added to it. Parsing stops at
 * the closing "suggestions" tag or at the end of the document. The stream is always closed in the
 * finally block, and any parse or I/O error is rethrown as a RuntimeException.
 */
package com.evrolix.dep.forshared;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SuggestionReader extends ApiConnectionAlt {

    protected SuggestionReader(String url) {
        super(url);
    }

    public final List<String> getSuggestions() {
        List<String> list = null;

        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = null;

        try {
            stream = openStream();
            // A null encoding leaves the parser to work out the encoding itself.
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            boolean done = false;

            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // set the list
                        list = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG:
                        // add a suggestion
                        if (parser.getName().equalsIgnoreCase(
                                "suggestion")) {
                            // nextText leaves the parser on the element's end tag, so the next()
                            // call below continues after it.
                            String suggestion = parser.nextText();
                            if (suggestion != null)
                                list.add(suggestion);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase(
                                "suggestions")) {
                            // Ending here stops the loop before END_DOCUMENT, and anything after
                            // the closing tag is never read.
                            done = true;
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get no partial list, and the finally block still closes the stream before
            // the exception leaves.
            throw new RuntimeException(e);
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return list;
    }

}
