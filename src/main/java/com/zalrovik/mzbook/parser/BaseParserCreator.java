/*
 * Rebuilds a request builder and a JSON parser by reflection from stored class names, so the pair
 * can be written to and read back from a Parcel. The constructors turn the given classes into
 * names, and writeToParcel and the Parcel constructor carry the two names and the argument Bundle
 * in one fixed order. Each call to createRequestBuilder makes a new instance and passes it the
 * stored Bundle through init; each call to createParser makes a new parser.
 */
package com.zalrovik.mzbook.parser;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zalrovik.mzbook.parser.creator.JsonEntityParser;
import com.zalrovik.mzbook.parser.model.RequestSource;
import com.zalrovik.mzbook.util.Logger;

/**
 * Creates a {@link RequestSource}
 * and {@link JsonEntityParser}s
 * from class names.
 */
public class BaseParserCreator implements ParserCreator {
    public static final String ENVIRONMENT_MAP_KEY = "environmentMap";
    /**
     * Android looks up a Parcelable's creator by the field name CREATOR when it reads the object
     * back from a Parcel.
     */
    public static final Parcelable.Creator<BaseParserCreator> CREATOR = new BaseParserCreatorCreator();
    private final String requestBuilderClass;
    private final String parserClass;
    private final Bundle arguments;

    /**
     * Reads in the order writeToParcel writes: builder name, parser name, then the Bundle;
     * changing the order on one side only would swap or corrupt the fields.
     */
    protected BaseParserCreator(Parcel in) {
        requestBuilderClass = in.readString();
        parserClass = in.readString();
        arguments = in.readBundle();
    }

    public BaseParserCreator(Class<? extends RequestSource> requestBuilder,
                             Class<? extends JsonEntityParser> parser) {
        this(requestBuilder, parser, new Bundle());
    }

    public BaseParserCreator(Class<? extends RequestSource> requestBuilder,
                             Class<? extends JsonEntityParser> parser, Bundle arguments) {
        this.requestBuilderClass = requestBuilder.getName();
        this.parserClass = parser.getName();
        // The Bundle is stored by reference, so changes the caller makes to it later show up in
        // builders created before the object is parceled.
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestBuilderClass);
        dest.writeString(parserClass);
        dest.writeBundle(arguments);
    }

    @Override
    public RequestSource createRequestBuilder() {
        RequestSource requestBuilder = newInstance(requestBuilderClass, RequestSource.class);
        requestBuilder.init(arguments);
        return requestBuilder;
    }

    @Override
    public JsonEntityParser createParser() {
        return newInstance(parserClass, JsonEntityParser.class);
    }

    /**
     * Returns null when className is null or when loading, type checking or no-argument
     * construction fails; each of these four failures is logged and then swallowed. asSubclass
     * throws ClassCastException when the named class is not a subtype of clazz.
     */
    private <T> T newInstance(String className, Class<T> clazz) {
        T instance = null;
        if (className != null) {
            try {
                instance = Class.forName(className).asSubclass(clazz).newInstance();
            } catch (ClassCastException e) {
                Logger.ignoreError("ParserCreator", Log.getStackTraceString(e));
            } catch (ClassNotFoundException e) {
                Logger.ignoreError("ParserCreator", Log.getStackTraceString(e));
            } catch (InstantiationException e) {
                Logger.ignoreError("ParserCreator", Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                Logger.ignoreError("ParserCreator", Log.getStackTraceString(e));
            }
        }
        return instance;
    }
}
