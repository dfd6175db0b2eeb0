package org.b.a;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for the serialization envelope of the renamed SOAP 1.1 client (ksoap2's
 * SoapSerializationEnvelope for SOAP 1.1). b (body out, an i) is written as the element of the
 * Body; a (body in) is the element of the reply's Body, read as an i. m and o (implicit types,
 * .NET style) are always set by the caller, and the writer always works that way: no type
 * attributes, every property in the namespace of the body element.
 */
public class k {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object a;
    public Object b;
    public boolean m;
    public boolean o;

    public String write() throws IOException {
        XmlSerializer out = Xml.newSerializer();
        StringWriter text = new StringWriter();
        out.setOutput(text);
        out.setPrefix("i", "http://www.w3.org/2001/XMLSchema-instance");
        out.setPrefix("d", "http://www.w3.org/2001/XMLSchema");
        out.setPrefix("c", "http://schemas.xmlsoap.org/soap/encoding/");
        out.setPrefix("v", ENV);
        out.startTag(ENV, "Envelope");
        out.startTag(ENV, "Header").endTag(ENV, "Header");
        out.startTag(ENV, "Body");
        i body = (i) this.b;
        out.setPrefix("", body.namespace);
        out.startTag(body.namespace, body.name);
        for (int n = 0; n < body.values.size(); n++) {
            Object value = body.values.get(n);
            out.startTag(body.namespace, body.names.get(n));
            if (value != null) {
                out.text(value.toString());
            }
            out.endTag(body.namespace, body.names.get(n));
        }
        out.endTag(body.namespace, body.name);
        out.endTag(ENV, "Body");
        out.endTag(ENV, "Envelope");
        out.endDocument();
        return text.toString();
    }

    /**
     * Reads the reply into a. A SOAP Fault is thrown as an IOException with its text.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            read(parser, false);
        }
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);
        i reply = (i) read(parser, true);
        if ("Fault".equals(reply.name)) {
            throw new IOException(reply.toString());
        }
        this.a = reply;
    }

    /**
     * Reads the element at the parser's start tag: with child elements (or when asked) as an i,
     * else as a j holding its text ("" when empty).
     */
    private static Object read(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        i element = new i(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.b(name, read(parser, false));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return asObject || element.a_() > 0 ? element : new j(element.namespace, element.name, text.toString());
    }
}
