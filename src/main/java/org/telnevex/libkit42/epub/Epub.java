/*
 * Reads an unpacked EPUB folder in a fixed order. container.xml gives the OPF path, and the OPF
 * manifest gives the style sheets, the NCX file, and each item's href and overlay. Its spine gives
 * the chapters and the NCX gives the table of contents. Last, each spine chapter with an overlay
 * gets a play item.
 */
package org.telnevex.libkit42.epub;

import org.telnevex.libkit42.PathUtils;
import org.telnevex.libkit42.b.Element;
import org.telnevex.libkit42.dom.DomParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 解压后的EPUB：书名、样式表、阅读顺序（spine）和目录（NCX）。Each chapter of the spine is a
 * NavPoint: its id is the itemref, src its href in the OPF, label its file path (URL-encoded) and
 * playOrder its index. A chapter with audio (an EPUB 3 media overlay) is an item of the play list.
 */
public class Epub {
    public String title;
    public final List<NavPoint> spine = new ArrayList<NavPoint>();
    public final List<ChapterInfo> toc = new ArrayList<ChapterInfo>();
    public final List<String> styleSheets = new ArrayList<String>();
    public final List<PlayItem> playItems = new ArrayList<PlayItem>();

    public Epub(File dir) throws IOException, XmlPullParserException {
        // container.xml names the package file by its path inside the folder, for example
        // OEBPS/content.opf.
        File opf = new File(dir, first(read(new File(dir, "META-INF/container.xml")), "rootfile").attributes
                .get("full-path"));
        // Relative paths in the OPF are resolved against the folder the OPF sits in.
        String base = opf.getParent();
        Element pkg = read(opf);
        title = text(first(pkg, "title")).trim();
        Map<String, String> hrefs = new HashMap<String, String>();
        Map<String, String> overlays = new HashMap<String, String>();
        String ncx = null;
        for (Element item : all(pkg, "item", new ArrayList<Element>())) {
            String href = item.attributes.get("href");
            hrefs.put(item.attributes.get("id"), href);
            // Every item goes into the map, with null for one without media-overlay, so a null
            // lookup later means the chapter has no audio.
            overlays.put(item.attributes.get("id"), item.attributes.get("media-overlay"));
            if ("text/css".equals(item.attributes.get("media-type"))) {
                styleSheets.add(PathUtils.resolve(base, href));
            } else if ("application/x-dtbncx+xml".equals(item.attributes.get("media-type"))) {
                ncx = href;
            }
        }
        for (Element itemref : all(pkg, "itemref", new ArrayList<Element>())) {
            String href = hrefs.get(itemref.attributes.get("idref"));
            // The folder plus separator is URL-encoded and the href appended as is: base /x/OEBPS
            // and href ch1.xhtml give %2Fx%2FOEBPS%2Fch1.xhtml.
            NavPoint point = new NavPoint(href, URLEncoder.encode(base + File.separator, "UTF-8") + href);
            point.id = itemref.attributes.get("idref");
            // Counts from 0 in spine order.
            point.playOrder = spine.size();
            spine.add(point);
        }
        // Without an NCX item in the manifest, toc stays empty.
        if (ncx != null) {
            navPoints(first(read(new File(PathUtils.resolve(base, ncx))), "navmap"), 0);
        }
        // Must run after the NCX is read, because playItem takes chapter titles from toc.
        for (NavPoint point : spine) {
            String overlay = overlays.get(point.id);
            if (overlay != null) {
                playItems.add(playItem(pkg, point, overlay, new File(PathUtils.resolve(base, hrefs.get(overlay)))));
            }
        }
    }

    /**
     * The chapter's audio: the first clip of its overlay, where its text is and the chapter's title; its
     * length and reader from the metadata (media:duration of the overlay, media:narrator).
     */
    private PlayItem playItem(Element pkg, NavPoint point, String overlay, File smil)
            throws IOException, XmlPullParserException {
        Element clips = read(smil);
        PlayItem item = new PlayItem();
        item.title = point.src;
        for (ChapterInfo chapter : toc) {
            // Compares without the #fragment, and does not stop at a match, so the last matching
            // entry's label wins.
            if (chapter.src.split("#")[0].equals(point.src)) {
                item.title = chapter.label;
            }
        }
        for (Element meta : all(pkg, "meta", new ArrayList<Element>())) {
            String property = meta.attributes.get("property");
            if ("media:narrator".equals(property)) {
                item.author = text(meta).trim();
            } else if ("media:duration".equals(property) && ("#" + overlay).equals(meta.attributes.get("refines"))) {
                item.duration = text(meta).trim();
            }
        }
        item.location = first(clips, "text").attributes.get("src");
        item.mediaPath = first(clips, "audio").attributes.get("src");
        // The lower-case test keeps both http and https links as they are; any other path is taken
        // relative to the SMIL file's folder.
        if (!item.mediaPath.toLowerCase(Locale.US).startsWith("http")) {
            item.mediaPath = PathUtils.resolve(smil.getParent(), item.mediaPath);
        }
        return item;
    }

    private void navPoints(Element parent, int depth) {
        // Only direct navpoint children are taken here, and nested ones come from the recursive
        // call. toc is numbered in document order, parent before children, with depth one more per
        // level.
        for (Element point : parent.children) {
            if ("navpoint".equals(point.tag)) {
                ChapterInfo chapter = new ChapterInfo();
                chapter.label = text(first(point, "text")).trim();
                chapter.src = first(point, "content").attributes.get("src");
                chapter.depth = depth;
                chapter.order = toc.size();
                toc.add(chapter);
                navPoints(point, depth + 1);
            }
        }
    }

    private static Element read(File file) throws IOException, XmlPullParserException {
        InputStream in = new FileInputStream(file);
        try {
            return DomParser.parse(in);
        } finally {
            in.close();
        }
    }

    /** The first element with that tag, depth first; an empty element when there is none. */
    private static Element first(Element element, String tag) {
        List<Element> found = all(element, tag, new ArrayList<Element>());
        return found.isEmpty() ? new Element() : found.get(0);
    }

    /**
     * Depth first, parent before children; the walk goes on inside a match, so nested elements of
     * the same tag are found too.
     */
    private static List<Element> all(Element element, String tag, List<Element> into) {
        for (Element child : element.children) {
            if (tag.equals(child.tag)) {
                into.add(child);
            }
            all(child, tag, into);
        }
        return into;
    }

    /**
     * Joins this node's text and that of every descendant in document order; DomParser sets text
     * only on TEXT nodes.
     */
    private static String text(Element element) {
        StringBuilder text = new StringBuilder(element.text == null ? "" : element.text);
        for (Element child : element.children) {
            text.append(text(child));
        }
        return text.toString();
    }
}
