/*
 * A Parcelable factory that pairs a RequestSource for building URLs with a JsonEntityParser.
 */
package com.zalrovik.mzbook.parser;

import android.os.Parcelable;

import com.zalrovik.mzbook.parser.creator.JsonEntityParser;
import com.zalrovik.mzbook.parser.model.RequestSource;

public interface ParserCreator extends Parcelable {
    RequestSource createRequestBuilder();

    JsonEntityParser createParser();
}
