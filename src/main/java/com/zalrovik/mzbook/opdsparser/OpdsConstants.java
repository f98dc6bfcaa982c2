/*
 * Shared constants for the OPDS browser: the catalog base URL, whose scheme and host decide when
 * credentials are sent, Atom element and attribute names, page-type codes, and intent action and
 * extra keys.
 */
package com.zalrovik.mzbook.opdsparser;

public final class OpdsConstants {

    public static final String BASE_URL = "https://www.shucang.org";

    public static final String TAG_TITLE = "title";
    public static final String TAG_NAME = "name";
    public static final String TAG_UPDATED = "updated";
    public static final String TAG_ENTRY = "entry";
    public static final String TAG_ID = "id";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_LINK = "link";
    public static final String ATTR_HREF = "href";
    public static final String TAG_ICON = "icon";

    /**
     * Page-type codes for the two OPDS feed kinds: navigation catalogs and acquisition feeds that
     * list downloadable books.
     */
    public final static int PAGE_TYPE_CATALOG = 1;
    public final static int PAGE_TYPE_ACQUISITION = 2;

    public static final String BOOK_SERVICE_ACTION = "home.example.opdsbrowser.bookservice";

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_URL = "url";
    public static final String FORMAT_XML = "xml";
    public static final String FORMAT_BYTES = "bytes";
    public static final String EXTRA_DATA = "data";

    public static final String SEARCH_PATH = "/s/index.php";
}
