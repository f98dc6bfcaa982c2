/*
 * SAX callbacks that build the entry list during one parse. The book field is non-null only
 * between an entry's start and end tags, and that decides whether a link, title or update time
 * belongs to the entry or to the feed. Text is gathered between a start tag and the next end tag,
 * then used by endElement. Read getBooks after the parse; entries appear in document order.
 */
package com.zalrovik.mzbook.opdsparser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an Atom/OPDS feed: each entry becomes an OpdsEntry (a navigable entry links to another
 * catalogue, a book has an epub acquisition link); the feed's title, update time, next page and
 * OpenSearch template go into the FeedInfo. Links stay as written, relative to the feed.
 */
class FeedHandler extends DefaultHandler {
    private final FeedInfo feedInfo;
    private final List<OpdsEntry> books = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private OpdsEntry book;

    FeedHandler(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
        // a page without a next link is the last one
        feedInfo.setNextPageUrl("");
    }

    List<OpdsEntry> getBooks() {
        return books;
    }

    /**
     * Uses the local name when the parser gives one, else strips any prefix from the qualified
     * name: "atom:link" gives "link", and "link" stays as is because indexOf returns -1.
     */
    private static String tag(String localName, String qName) {
        return localName != null && !localName.isEmpty() ? localName : qName.substring(qName.indexOf(':') + 1);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = tag(localName, qName);
        // Cleared at every start tag, so an element with children keeps only the text after its
        // last child begins.
        text.setLength(0);
        if (OpdsConstants.TAG_ENTRY.equals(tag)) {
            book = new OpdsEntry();
        } else if (OpdsConstants.TAG_LINK.equals(tag)) {
            // String.valueOf turns a missing type into "null", which matches none of the type
            // tests in link.
            link(attributes.getValue("rel"), String.valueOf(attributes.getValue("type")),
                    attributes.getValue(OpdsConstants.ATTR_HREF));
        } else if (OpdsConstants.TAG_CATEGORY.equals(tag) && book != null) {
            String label = attributes.getValue("label") != null ? attributes.getValue("label") : attributes.getValue("term");
            // Several categories join in order: "Fiction" then "Poetry" give "Fiction, Poetry".
            book.setGenre(book.getGenre().isEmpty() ? label : book.getGenre() + ", " + label);
        }
    }

    private void link(String rel, String type, String href) {
        if (href == null) {
            return;
        }
        if (book == null) {
            if ("next".equals(rel)) {
                feedInfo.setNextPageUrl(href);
            } else if ("search".equals(rel) && href.contains("{searchTerms}")) {
                feedInfo.setSearchTemplate(href);
            }
        } else if (rel != null && rel.startsWith("http://opds-spec.org/acquisition")) {
            // An acquisition link that is not epub is dropped here and never reaches the tests
            // below.
            if (type.contains("epub")) {
                book.setDownloadUrl(href);
            }
        } else if ("http://opds-spec.org/image/thumbnail".equals(rel)
                || ("http://opds-spec.org/image".equals(rel) && book.getCoverUrl() == null)) {
            // A thumbnail always wins: a full image is taken only while no cover is set, and a
            // later thumbnail replaces it.
            book.setCoverUrl(href);
        } else if (type.contains("application/atom+xml") && !type.contains("type=entry")) {
            // A catalogue link, such as one of kind navigation, marks the entry navigable; an
            // entry-type link is skipped.
            book.setDetailUrl(href);
            book.setNavigable(true);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = tag(localName, qName);
        String value = text.toString().trim();
        if (OpdsConstants.TAG_ENTRY.equals(tag)) {
            books.add(book);
            book = null;
        } else if (OpdsConstants.TAG_TITLE.equals(tag)) {
            if (book != null) {
                book.setTitle(value);
            } else {
                feedInfo.setFeedTitle(value);
            }
        } else if (OpdsConstants.TAG_UPDATED.equals(tag) && book == null) {
            feedInfo.setFeedUpdated(value);
        } else if (book != null && OpdsConstants.TAG_NAME.equals(tag)) {
            // Every name tag inside the entry joins in order, so two authors "A" and "B" give "A,
            // B".
            book.setAuthor(book.getAuthor() == null ? value : book.getAuthor() + ", " + value);
        } else if (book != null && OpdsConstants.TAG_ID.equals(tag)) {
            book.setEntryId(value);
        } else if (book != null && OpdsConstants.TAG_CONTENT.equals(tag)) {
            book.setSummary(value);
        }
    }
}
