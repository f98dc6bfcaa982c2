/*
 * Turns XML text or a stream into a tree of Element nodes in one pull-parser pass. Both parse
 * methods set up a namespace-aware parser and hand it to build. build hangs each start tag and
 * text run under the current node, then returns the first non-text child of a holder node.
 */
package org.telnevex.libkit42.dom;

import android.util.Xml;

import org.telnevex.libkit42.b.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * 把XHTML解析成Element树。Tags are lower-cased local names and text becomes "TEXT" elements; the
 * root element of the document is returned.
 */
public class DomParser {

    public static Element parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces processed, getName and getAttributeName give local names, so dc:title
        // arrives as title.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        return build(parser);
    }

    public static Element parse(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser find the encoding from the stream itself.
        parser.setInput(stream, null);
        return build(parser);
    }

    private static Element build(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A bare holder node above the root, so text before or after the root has a parent too.
        Element document = new Element();
        Element current = document;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Element element = new Element();
                element.tag = parser.getName().toLowerCase();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                element.parent = current;
                current.children.add(element);
                current = element;
            } else if (event == XmlPullParser.END_TAG) {
                // A closing tag moves back up one level, to the node the matching start tag was
                // added to.
                current = current.parent;
            } else if (event == XmlPullParser.TEXT) {
                Element text = new Element();
                text.tag = "TEXT";
                text.text = parser.getText();
                text.parent = current;
                current.children.add(text);
            }
        }
        // Top-level text nodes, such as line breaks around the root, are skipped, and the first
        // element found is taken as the root.
        for (Element child : document.children) {
            if (!"TEXT".equals(child.tag)) {
                return child;
            }
        }
        throw new XmlPullParserException("no root element", parser, null);
    }
}
