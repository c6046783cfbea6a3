// Stand-in for ksoap2: writes a SOAP 1.1 envelope around bodyOut and reads the <return> text
// (or the fault) from the reply.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public String encodingStyle;
    public int version;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** The request document without the xml declaration. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(XSD).append("\"><v:Header/><v:Body>");
        xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            // Every value goes out typed d:string via toString, whereas ksoap2 picks the xsd type
            // from the value's class.
            xml.append('<').append(name).append(" i:type=\"d:string\">")
                    .append(escape(request.values.get(i).toString())).append("</").append(name).append('>');
        }
        xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Keeps the text of the first <return> element; a Fault becomes an IOException. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        String fault = null;
        boolean isFault = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            if (name.equals("Fault")) {
                isFault = true;
            } else if (name.equals("faultstring")) {
                fault = parser.nextText();
            } else if (name.equals("return") && result == null) {
                result = parser.nextText();
            }
        }
        // A fault throws a plain IOException holding only the faultstring, whereas ksoap2 throws
        // SoapFault, an IOException subclass.
        if (isFault)
            throw new IOException(fault);
        bodyIn = result == null ? "" : result;
    }

    public Object getResponse() {
        return bodyIn == null ? "" : bodyIn;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
