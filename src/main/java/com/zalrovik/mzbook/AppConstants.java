package com.zalrovik.mzbook;

public class AppConstants {
    /** Banner images, the width of the screen. */
    public static final String IMAGE_SUFFIX = "!w640h240";
    /** Book covers in a book club's gallery. */
    public static final String COVER_SUFFIX = "!w75h113";
}
