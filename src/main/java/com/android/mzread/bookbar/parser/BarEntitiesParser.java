package com.android.mzread.bookbar.parser;

import com.zalrovik.mzbook.parser.creator.EntitiesParser;

/**
 * Reads a page of a book club's timeline, {"entities":[...]}, whose posts are those of the home
 * timeline.
 */
public class BarEntitiesParser extends EntitiesParser {
}
