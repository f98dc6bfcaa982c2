/*
 * Turns a chapter's element tree into pages of positioned lines. collect walks the tree depth
 * first, gathering text into one shared builder and flushing it into a styled paragraph at each
 * block boundary; images and audio links become paragraphs of their own. paginate then breaks each
 * paragraph into lines, stacks them down the page, and opens a new page when the next line would
 * overflow a page that already holds something. setFontSize must come before paginate, because the
 * font size styles the paragraphs and sets the gap between them.
 */
package org.telnevex.libkit42.paging;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.LruCache;

import com.zalrovik.mzbook.io.IoUtils;

import org.telnevex.libkit42.PathUtils;
import org.telnevex.libkit42.a.StyleAttributes;
import org.telnevex.libkit42.a.StyleSheet;
import org.telnevex.libkit42.b.Element;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * 排版：把章节的段落按页面大小分成页。Its observers hear when the page that a reader asked to be
 * laid out (the near page of paginate) is ready.
 */
public class PageLayouter extends Observable {
    /**
     * Each of these ends the paragraph gathered so far, both before and after its children, so
     * even childless br and hr split the text.
     */
    private static final List<String> BLOCKS = Arrays.asList("body", "div", "p", "h1", "h2", "h3", "h4", "h5", "h6",
            "li", "dt", "dd", "blockquote", "pre", "tr", "br", "hr");
    private static final List<String> SKIPPED = Arrays.asList("head", "script", "style");

    /**
     * A sixteenth of the page width is kept on each side. A page 480 px wide gets a margin of 30
     * and a text width of 420.
     */
    private final int margin;
    private final int width;
    /**
     * Three margins come off the height: lines are placed from one margin down, and the other two
     * are left below the last line.
     */
    private final int height;
    private final StyleSheet styles;
    private final LruCache images;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 0 until setFontSize is called. It reaches each paragraph's style and the gap after
     * each paragraph.
     */
    private float fontSize;

    /** Pages of that size in pixels; images decoded once are kept in images. */
    public PageLayouter(int pageWidth, int pageHeight, StyleSheet styles, LruCache images) {
        margin = pageWidth / 16;
        width = pageWidth - 2 * margin;
        height = pageHeight - 3 * margin;
        this.styles = styles;
        this.images = images;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /** A page of the chapter that begins at that place. */
    public Page createPage(ChapterPages chapter, int paraIdx, int offsetInPara) {
        // A pooled page comes back with its items cleared but its other fields as they were, so
        // each field a caller reads must be set afresh; paginate sets offset itself right after.
        Page page = chapter.getPagePool().obtain();
        page.chapterPages = chapter;
        page.chapter = chapter.getNavPoint().playOrder;
        page.paraIdx = paraIdx;
        page.offsetInPara = offsetInPara;
        return page;
    }

    /**
     * Lays the chapter out in pages. When near is given, it becomes the page that holds its place,
     * and the observers are told.
     */
    public List<Page> paginate(Element root, ChapterPages chapter, Page near, HashMap<String, String> values)
            throws IOException {
        List<ParagraphLayout> paragraphs = new ArrayList<ParagraphLayout>();
        // Relative image and audio sources are resolved against the folder of the URL-decoded
        // chapter label. A label of OEBPS/My%20Text/c1.xhtml gives the folder OEBPS/My Text.
        String dir = new File(URLDecoder.decode(chapter.getNavPoint().label, "UTF-8")).getParent();
        collect(root, new HashMap<String, String>(), new StringBuilder(), paragraphs, dir);
        List<Page> pages = new ArrayList<Page>();
        Page page = null;
        // y is the height already used on the current page. chars is the length of all earlier
        // paragraphs' text, so a page's offset is a character position within the whole chapter.
        int y = 0;
        int chars = 0;
        for (int p = 0; p < paragraphs.size(); p++) {
            ParagraphLayout paragraph = paragraphs.get(p);
            // breakLines only fills a paragraph that has no items yet, so image paragraphs keep
            // their single entity.
            breakLines(paragraph, p);
            paragraph.layout(margin);
            // A lone entity is centred: on a 420 px text width, a 300 px image gets dx 60.
            if (paragraph.hasSingleEntity()) {
                paragraph.getEntity().dx = (width - paragraph.getEntity().width) / 2f;
            }
            for (LayoutItem item : paragraph.items) {
                // && binds tighter than ||, so a page opens when there is none yet, or when the
                // item overflows a page that is not empty. The second test lets an item taller
                // than the page sit alone on one page rather than open empty pages. With height
                // 700, y 680 and a 30 px line, 710 > 700, so a new page opens.
                if (page == null || y + item.getHeight() > height && !page.items.isEmpty()) {
                    page = createPage(chapter, p, item.start);
                    // Earlier paragraphs totalling 1200 characters and a line starting at 85 give
                    // offset 1285.
                    page.offset = chars + item.start;
                    pages.add(page);
                    y = 0;
                }
                item.setPosition(item.x, margin + y);
                page.items.add(item);
                y += item.getHeight();
            }
            // Image paragraphs have empty text and add nothing. The spaces skipped between lines
            // still count, since the whole text length is added.
            chars += paragraph.text.length();
            // Half a font size of space follows each paragraph, 16 px at size 32. It is lost when
            // the next line opens a page, because y restarts at 0.
            y += (int) (fontSize / 2);
        }
        // A chapter with no text or images still gets one empty page at paragraph 0, place 0.
        if (pages.isEmpty()) {
            pages.add(createPage(chapter, 0, 0));
        }
        if (near != null) {
            int i = 0;
            // Finds the last page that starts at or before near's place, or the first page when
            // near lies before all of them. With pages at (0,0), (2,140) and (5,0), a near at
            // (2,300) picks the second.
            while (i + 1 < pages.size() && place(pages.get(i + 1)) <= place(near)) {
                i++;
            }
            Page found = pages.get(i);
            // near takes the found page's place and lines and replaces it in the list, so the
            // caller's page object stays the one in use.
            near.offset = found.offset;
            near.paraIdx = found.paraIdx;
            near.offsetInPara = found.offsetInPara;
            near.items.clear();
            // The lines are copied before recycling, because recycle clears the found page's
            // items.
            near.items.addAll(found.items);
            pages.set(i, near);
            chapter.getPagePool().recycler.recycle(found);
            // Observable notifies only after setChanged; without it, observers would hear nothing.
            setChanged();
            notifyObservers(near);
        }
        return pages;
    }

    /**
     * The paragraph index goes in the high 32 bits and the offset in the low ones, so comparing
     * the longs orders by paragraph, then by offset. For example, (2,140) becomes 2·2^32 + 140.
     */
    private static long place(Page page) {
        return ((long) page.paraIdx << 32) + page.offsetInPara;
    }

    /** Gathers the text of each block element into a paragraph with the block's style. */
    private void collect(Element element, Map<String, String> style, StringBuilder text,
            List<ParagraphLayout> out, String dir) {
        if ("TEXT".equals(element.tag)) {
            text.append(element.text.replaceAll("\\s+", " "));
            return;
        }
        if (SKIPPED.contains(element.tag)) {
            return;
        }
        Map<String, String> own = new HashMap<String, String>(style);
        // Heading defaults go in first, so stylesheet rules override them. Later puts win:
        // tag.class rules beat class rules, which beat tag rules.
        if (element.tag.matches("h[1-6]")) {
            own.put("font-size", "1.4em");
            own.put("font-weight", "bold");
        }
        putAll(own, styles.getStyle(element.tag));
        String classes = element.attributes.get("class");
        if (classes != null) {
            for (String name : classes.trim().split("\\s+")) {
                putAll(own, styles.getStyle("." + name));
                putAll(own, styles.getStyle(element.tag + "." + name));
            }
        }
        if ("img".equals(element.tag)) {
            // Pending text is flushed with the inherited style, since it belongs to the enclosing
            // block.
            flush(style, text, out);
            image(element.attributes.get("src"), out, dir);
            return;
        }
        if ("audio".equals(element.tag) && element.attributes.get("src") != null) {
            // a line of its own that names the audio; a tap on it plays the audio (PageView.getTouchedMedia)
            flush(style, text, out);
            String src = element.attributes.get("src");
            String title = element.attributes.get("title");
            ParagraphLayout line = new ParagraphLayout(new StyleAttributes(own, fontSize), paint,
                    "\u266a " + (title == null ? src : title));
            // Sources starting with http in any case, https included, are kept as they are; all
            // others are resolved against the chapter's folder.
            line.media = src.toLowerCase(Locale.US).startsWith("http") ? src : PathUtils.resolve(dir, src);
            out.add(line);
            return;
        }
        // Text gathered before a block belongs to the enclosing one and is flushed with that
        // style. The block's children get the block's own style, and its text is flushed with it.
        // Inline elements pass the enclosing style on, and their text joins the enclosing
        // paragraph.
        boolean block = BLOCKS.contains(element.tag);
        if (block) {
            flush(style, text, out);
        }
        for (Element child : element.children) {
            collect(child, block ? own : style, text, out, dir);
        }
        if (block) {
            flush(own, text, out);
        }
    }

    private static void putAll(Map<String, String> into, Map<String, String> rule) {
        if (rule != null) {
            into.putAll(rule);
        }
    }

    private void flush(Map<String, String> style, StringBuilder text, List<ParagraphLayout> out) {
        // The builder is cleared even when nothing is added, and blank text makes no paragraph, so
        // paragraph indexes count only non-blank paragraphs and images.
        String paragraph = text.toString().trim();
        text.setLength(0);
        if (paragraph.length() > 0) {
            out.add(new ParagraphLayout(new StyleAttributes(style, fontSize), paint, paragraph));
        }
    }

    private void image(String src, List<ParagraphLayout> out, String dir) {
        if (src == null) {
            return;
        }
        // The cache is checked by resolved path, and the file is decoded only on a miss. A failed
        // decode returns null, caches nothing and adds no paragraph.
        String path = PathUtils.resolve(dir, src);
        Bitmap bitmap = (Bitmap) images.get(path);
        if (bitmap == null && (bitmap = IoUtils.decodeScaledBitmap(path, width, height, false)) != null) {
            images.put(path, bitmap);
        }
        if (bitmap != null) {
            // Images are never enlarged. An 840×600 bitmap in a 420×700 area scales by min(1, 0.5,
            // 1.17) = 0.5, to 420×300.
            float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
            ParagraphLayout paragraph = new ParagraphLayout(
                    new StyleAttributes(new HashMap<String, String>(), fontSize), paint, "");
            // out.size() is the index this paragraph takes in out, which is the p that paginate
            // uses for it.
            paragraph.items.add(new EntityItem(paragraph, out.size(), bitmap,
                    (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale)));
            out.add(paragraph);
        }
    }

    /** Breaks a paragraph of text into lines that fit the page's width. */
    private void breakLines(ParagraphLayout paragraph, int paraIdx) {
        if (!paragraph.items.isEmpty()) {
            return;
        }
        String text = paragraph.text;
        Paint paint = paragraph.paint;
        StyleAttributes.TextAlign align = paragraph.getStyle().getTextAlign();
        int lineHeight = (int) (paint.getTextSize() * 1.5f);
        int start = 0;
        while (start < text.length()) {
            // Only the first line of a left-aligned or justified paragraph is indented, by two
            // text sizes.
            float indent = start == 0 && (align == StyleAttributes.TextAlign.Left
                    || align == StyleAttributes.TextAlign.Justify) ? paint.getTextSize() * 2 : 0;
            LayoutItem line = new LayoutItem(paragraph, paraIdx, start, lineEnd(text, start, width - indent, paint),
                    lineHeight);
            // room is what the line leaves of the text width. Centred lines take half of it as dx,
            // and right-aligned lines take all of it.
            float room = width - line.getWidth();
            line.dx = align == StyleAttributes.TextAlign.Center ? room / 2
                    : align == StyleAttributes.TextAlign.Right ? room : indent;
            paragraph.items.add(line);
            start = line.end;
            // Spaces after a line's end are skipped so the next line starts on a word. They stay
            // in the text and in its offsets.
            while (start < text.length() && text.charAt(start) == ' ') {
                start++;
            }
        }
    }

    /** Where a line from start ends: after the last word that fits, or mid-word for a long one. */
    private static int lineEnd(String text, int start, float room, Paint paint) {
        // end takes next only when the span start..next fit. For "the quick brown" where only "the
        // quick" fits, end becomes 3, then 9; the measure to 15 breaks, so the result is 9 and the
        // space is left out.
        int end = start;
        for (int next = start; next < text.length(); end = next) {
            next = text.indexOf(' ', next + 1);
            if (next < 0) {
                next = text.length();
            }
            if (paint.measureText(text, start, next) > room) {
                break;
            }
        }
        // When no word fits, the line takes at least one character and then as many more as fit.
        // So lineEnd always moves past start, and the loop in breakLines ends.
        if (end == start) {
            end++;
            while (end < text.length() && paint.measureText(text, start, end + 1) <= room) {
                end++;
            }
        }
        return end;
    }
}
