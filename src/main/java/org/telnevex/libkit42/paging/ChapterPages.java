/*
 * Holds one chapter's laid-out pages. It reads the chapter file at the URL-decoded navPoint label.
 * If a pull parser reaches the first tag, the file is treated as plain XML; otherwise it is Base64
 * text decrypted with AES under a SHA-256 of the key seed plus bookKey. The resulting DOM goes to
 * the PageLayouter to paginate. The page list fills lazily through loadPagesFrom or ensureLoaded,
 * while getPageCount may lay out a throwaway list just to count it. Navigation maps outside Page
 * objects to loaded ones by chapter and offset, and startOffset turns a local index into a
 * book-wide one.
 */
package org.telnevex.libkit42.paging;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.zalrovik.mzbook.book.BookEntity;
import com.zalrovik.mzbook.io.IoUtils;

import org.telnevex.libkit42.dom.DomParser;
import org.telnevex.libkit42.b.Element;
import org.telnevex.libkit42.epub.NavPoint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChapterPages {

    /**
     * Does the actual layout; page creation, font size and observers are all passed straight
     * through to it.
     */
    private PageLayouter paginator;
    private NavPoint navPoint;
    private String bookKey;
    private PagePool pool;

    /**
     * Pages in reading order, empty until loaded; once non-empty, parsePages returns this same
     * list instead of reading the file.
     */
    List<Page> pages = new ArrayList<Page>();

    List<com.zalrovik.mzbook.reading.ReadingNote> annotations = new ArrayList<com.zalrovik.mzbook.reading.ReadingNote>();

    /**
     * Zero means not yet counted, which makes getPageCount lay the chapter out; setCachedPageCount
     * can fill it without loading any pages.
     */
    private int pageCount;
    /**
     * Book-wide index of this chapter's first page, or -1 when unknown, in which case getPageIndex
     * returns -1.
     */
    private int startOffset = -1;
    private int currentIndex = -1;
    private boolean dirty = false;
    private boolean paused = false;
    /**
     * When true, parsePages parses and lays out nothing and yields an empty list.
     */
    private boolean skipCache = false;

    private HashMap<String, Integer> intValues = new HashMap<String, Integer>();
    private HashMap<String, Integer> intDefaults = new HashMap<String, Integer>();
    /**
     * Handed to paginate together with the DOM; getString falls back to the navPoint id for keys
     * not present here.
     */
    private HashMap<String, String> stringValues = new HashMap<String, String>();

    public ChapterPages(PageLayouter paginator, NavPoint navPoint, String bookKey, PagePool pool) {
        this.paginator = paginator;
        this.navPoint = navPoint;
        this.bookKey = bookKey;
        this.pool = pool;
    }

    public Page createPage(int startX, int endX) {
        return paginator.createPage(this, startX, endX);
    }

    public void setTextSize(float textSize) {
        paginator.setFontSize(textSize);
    }

    public void addObserver(Observer observer) {
        paginator.addObserver(observer);
    }

    public void removeObservers() {
        paginator.deleteObservers();
    }

    public int getPageCount() {
        // Zero is treated as unknown, so a chapter that lays out to no pages is laid out again on
        // each call.
        if (pageCount == 0) {
            // With pages loaded this is the chapter's own list; otherwise it is a fresh layout
            // passed no near page.
            List<Page> pages = parsePages(null);
            pageCount = pages.size();
            // Pages already loaded are the chapter's own list, which stays; only a list laid out to be counted goes.
            if (pages != this.pages) {
                for (Page pg : pages)
                    pool.recycler.recycle(pg);
                pages.clear();
            }
        }
        return pageCount;
    }

    public void ensureLoaded() {
        loadPagesFrom(null);
    }

    public void loadPagesFrom(Page page) {
        // Only a call on an empty list lays out; later calls keep the loaded pages even when a
        // different page is passed.
        if (pages.size() == 0) {
            pages = parsePages(page);
            pageCount = pages.size();
        }
    }

    /**
     * 解析章节文件并分页，返回所有的页面
     */
    private synchronized List<Page> parsePages(Page nearPage) {
        // Synchronized with findPageById and recyclePages, which walk or clear the same list;
        // nearPage is passed to the paginator unchanged.
        List<Page> list = null;

        if (pages.isEmpty()) {
            FileInputStream fileInputStream = null;
            try {
                // Percent-escapes in the label are decoded to real characters before the path is
                // opened.
                fileInputStream = new FileInputStream(
                        URLDecoder.decode(navPoint.label, "UTF-8"));
                Element decryptedRoot = null;
                boolean plainXml = false;
                if (!skipCache) {
                    try {
                        // Probe: reaching the first tag without a parse error is taken to mean the
                        // file is plain XML.
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setFeature(
                                XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        parser.setInput(fileInputStream, null);
                        parser.nextTag();
                        // The probe consumed part of the stream, so it is reopened for the real
                        // parse to start at the beginning.
                        IoUtils.closeQuietly(fileInputStream);
                        fileInputStream = new FileInputStream(
                                URLDecoder.decode(navPoint.label, "UTF-8"));
                        plainXml = true;
                    } catch (XmlPullParserException e) {
                        // 不是明文 XML，按加密内容处理
                    }
                }
                // Anything that failed the probe is treated as encrypted, but only a non-empty
                // bookKey leads to a decryption attempt; without one the raw stream goes to
                // DomParser.
                if (!skipCache && !plainXml) {
                    if (!TextUtils.isEmpty(bookKey)) {
                        // Reopened because the probe has already read from the stream.
                        IoUtils.closeQuietly(fileInputStream);
                        fileInputStream = new FileInputStream(
                                URLDecoder.decode(navPoint.label, "UTF-8"));
                        // The key is the 32-byte SHA-256 digest of the key seed followed by
                        // bookKey, so the cipher runs as AES-256.
                        String key = BookEntity.getKeySeed()
                                + bookKey;
                        try {
                            MessageDigest md = MessageDigest
                                    .getInstance("SHA-256");
                            md.reset();
                            byte[] bytes = md.digest(key.getBytes("UTF-8"));
                            SecretKeySpec skeySpec = new SecretKeySpec(bytes,
                                    "AES");

                            final byte[] iv = new byte[16];

                            IvParameterSpec ivSpec = new IvParameterSpec(iv);
                            Cipher cipher = Cipher
                                    .getInstance("AES/CBC/PKCS7Padding");
                            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
                            // The file text is Base64 of the ciphertext; it is decoded first, and
                            // doFinal also strips the PKCS7 padding.
                            byte[] content = IoUtils
                                    .readText(fileInputStream).getBytes();
                            content = Base64.decode(content, Base64.DEFAULT);
                            byte[] output = cipher.doFinal(content);
                            decryptedRoot = DomParser.parse(new String(
                                    output));
                        } catch (Exception e) {
                            // A failed decryption is only logged; decryptedRoot stays null, so the
                            // open stream is what reaches DomParser below.
                            e.printStackTrace();
                        }
                    }
                }
                // Layout uses the decrypted DOM when there is one, else a DOM parsed from the open
                // stream.
                if (!skipCache)
                    list = paginator.paginate(decryptedRoot == null ? DomParser
                            .parse(fileInputStream) : decryptedRoot, this,
                            nearPage, stringValues);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }

            // Read errors and skipCache both end here, giving an empty but non-null list.
            if (list == null) {
                list = new ArrayList<Page>();
            }
        } else {
            // Already loaded: there is no file access, and the live list itself is returned.
            list = pages;
        }
        return list;
    }

    /**
     * Uses the same key derivation and decryption as parsePages but returns the text; an empty
     * bookKey or any failure gives an empty string.
     */
    private String readDecryptedContent() {
        if (!TextUtils.isEmpty(bookKey)) {
            String key = BookEntity.getKeySeed() + bookKey;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(
                        URLDecoder.decode(navPoint.label, "UTF-8"));
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.reset();
                byte[] bytes = md.digest(key.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");

                final byte[] iv = new byte[16];
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
                byte[] content = IoUtils.readText(fileInputStream).getBytes();
                content = Base64.decode(content, Base64.DEFAULT);
                byte[] output = cipher.doFinal(content);
                return new String(output);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        }
        return "";
    }

    /**
     * Evaluates the id query as a string, which yields the text of the first matching element, or
     * an empty string when none matches. Null comes back when the path cannot be decoded, the file
     * is missing, or both the plain and decrypted attempts fail.
     */
    public String queryValueById(String elementId) {
        FileInputStream fileInputStream = null;
        String result = null;
        String path;
        try {
            path = URLDecoder.decode(navPoint.label, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        try {
            fileInputStream = new FileInputStream(path);
            InputSource inputNode = new InputSource(fileInputStream);
            XPathFactory factory = XPathFactory.newInstance();
            XPath xPath = factory.newXPath();
            xPath.setXPathVariableResolver(idResolver(elementId));
            String expression = "//*[@id=$id]";

            result = xPath.compile(expression).evaluate(inputNode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            // Input that is not XML also surfaces here as an XPathExpressionException, so this is
            // the route encrypted chapters take.
            try {
                String decryptedContent = readDecryptedContent();
                if (!TextUtils.isEmpty(decryptedContent)) {
                    InputSource inputNode = new InputSource(new StringReader(
                            decryptedContent));

                    XPathFactory factory = XPathFactory.newInstance();
                    XPath xPath = factory.newXPath();
                    xPath.setXPathVariableResolver(idResolver(elementId));
                    String expression = "//*[@id=$id]";
                    try {
                        result = xPath.compile(expression).evaluate(inputNode);
                    } catch (XPathExpressionException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return result;
    }

    /** The laid-out page on which the element with that id begins, found by its text; null if none. */
    public synchronized Page findPageById(String elementId) {
        String text = queryValueById(elementId);
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // Whitespace runs collapse to single spaces before comparing with paragraph text, e.g.
        // "A\n   B" becomes "A B".
        text = text.replaceAll("\\s+", " ").trim();
        // Only loaded pages are searched, so with nothing loaded the result is null.
        for (Page page : pages) {
            for (LayoutItem item : page.items) {
                int at = item.paragraph.text.indexOf(text);
                // A page counts when the match begins before this item's end offset in the
                // paragraph text.
                if (at >= 0 && at < item.end) {
                    return page;
                }
            }
        }
        return null;
    }

    // 以变量传入 id，避免拼接进 XPath 表达式
    private static XPathVariableResolver idResolver(final String elementId) {
        return new XPathVariableResolver() {
            @Override
            public Object resolveVariable(QName variableName) {
                // Every variable resolves to the id, which is enough because the expression has
                // only $id; a null id becomes the text "null".
                return String.valueOf(elementId);
            }
        };
    }

    public void putInt(String key, int value) {
        intValues.put(key, value);
    }

    public int getInt(String key) {
        Integer result = intValues.get(key);
        // Keys never set read as 0.
        return result != null ? result : 0;
    }

    public void putString(String key, String value) {
        stringValues.put(key, value);
    }

    public String getString(String key) {
        String value = stringValues.get(key);
        return value == null ? navPoint.id : value;
    }

    public void putIntDefault(String key, Integer value) {
        intDefaults.put(key, value);
    }

    public int getIntDefault(String key) {
        Integer result = intDefaults.get(key);
        return result != null ? result : navPoint.playOrder;
    }

    public synchronized void recyclePages() {
        // Each page goes back to the pool's recycler, and the emptied list makes the next load lay
        // out again.
        for (Page page : pages)
            pool.recycler.recycle(page);
        pages.clear();
    }

    public void reset() {
        recyclePages();
        // Clearing the count and indexes too makes getPageCount and getPageIndex recompute instead
        // of returning stale values.
        pageCount = 0;
        startOffset = -1;
        currentIndex = -1;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean hasPages() {
        return pages != null && pages.size() > 0;
    }

    public boolean isFirstChapter() {
        // playOrder is taken as counting from zero.
        return navPoint.playOrder == 0;
    }

    public boolean isFirstPage(Page page) {
        if (page == null || pages.size() <= 0) {
            return false;
        }

        // Lookup uses equals; a page not in the list is swapped for the loaded page with the same
        // chapter and offset, and no match passes null, which returns false.
        int index = pages.indexOf(page);

        if (index == -1) {
            return isFirstPage(findMatchingPage(page));
        }

        return index == 0;
    }

    public boolean isLastPage(Page page) {
        // Unlike isFirstPage there is no chapter and offset matching, so only a page from this
        // list can count as last.
        return (pages.size() > 0 && pages.indexOf(page) == pages.size() - 1);
    }

    public Page getPage(int index) {
        return (index >= 0 && index < pages.size()) ? pages.get(index) : null;
    }

    public Page nextPage(Page page) {
        if (page == null) {
            return null;
        }

        int index = pages.indexOf(page);

        // With an empty list size() - 1 is -1, so an unknown page lands here and gets null instead
        // of recursing.
        if (index == pages.size() - 1) {
            return null;
        } else if (index == -1) {
            // An outside page is swapped for its match; with no match the recursive call receives
            // null and returns null.
            return nextPage(findMatchingPage(page));
        }

        return pages.get(++index);
    }

    public Page previousPage(Page page) {
        if (page == null) {
            return null;
        }

        int index = pages.indexOf(page);

        // An unknown page on an empty list gets -1, so it goes to the matching branch, receives
        // null and returns null.
        if (index == 0) {
            return null;
        } else if (index == -1) {
            return previousPage(findMatchingPage(page));
        }

        return pages.get(--index);
    }

    public Page getLastPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public Page getFirstPage() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    public void setCachedPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCachedPageCount() {
        return pageCount;
    }

    public NavPoint getNavPoint() {
        return navPoint;
    }

    public void setStartOffset(int offset) {
        startOffset = offset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getPageIndex(Page page) {
        if (page != null) {
            int index = pages.indexOf(page);

            // For example, startOffset 40 and local index 3 give 43. An outside page is matched by
            // chapter and offset, and no match ends in -1 through the null check.
            return startOffset == -1 ? -1 : index == -1 ? getPageIndex(findMatchingPage(page))
                    : startOffset + index;
        }
        return -1;
    }

    /**
     * Compares chapter by reference and offset by value; the first match wins, and null is
     * returned when none matches.
     */
    private Page findMatchingPage(Page page) {
        for (Page p : pages) {
            if (page.getChapter() == p.getChapter()
                    && page.getOffset() == p.getOffset()) {
                return p;
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void addAnnotation(com.zalrovik.mzbook.reading.ReadingNote annotation) {
        annotations.add(annotation);
    }

    /**
     * The live list is returned, so changes made by callers show up here.
     */
    public List<com.zalrovik.mzbook.reading.ReadingNote> getAnnotations() {
        return annotations;
    }

    public void addAnnotations(List<com.zalrovik.mzbook.reading.ReadingNote> annotations) {
        this.annotations.addAll(annotations);
    }

    public void setAnnotations(List<com.zalrovik.mzbook.reading.ReadingNote> annotations) {
        // Copies into the existing list rather than keeping the caller's list.
        this.annotations.clear();
        this.annotations.addAll(annotations);
    }

    public boolean isInRange(int index) {
        // Half-open: with startOffset 40 and pageCount 5, indexes 40 to 44 are in range; with -1
        // and 0, none is.
        return index >= startOffset
                && index < (startOffset + pageCount);
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public PagePool getPagePool() {
        return pool;
    }
}
