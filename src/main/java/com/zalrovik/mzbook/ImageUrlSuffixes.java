package com.zalrovik.mzbook;

/**
 * Size suffixes appended to image URLs; the image host serves the image scaled to that box.
 */
public class ImageUrlSuffixes {
    /** Covers in the bookstore's book lists and grids. */
    public static final String BOOK_COVER = "!w75h113";
    /**
     * This is the same box as BOOK_COVER, but it is a separate constant; changing one leaves the
     * other.
     */
    public static final String BOOK_COVER_SUFFIX = "!w75h113";
    /** Covers in the bookcase lists. */
    public static final String LIST_COVER = "!w75h113";
    /**
     * This currently equals LIST_COVER, but the two are independent constants.
     */
    public static final String EBOOK_COVER = "!w75h113";
    /** Publisher logos. */
    public static final String PUBLISHER_IMAGE_SUFFIX = "!w100h100";
}
