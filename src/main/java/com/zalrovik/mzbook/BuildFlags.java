/*
 * Holds one compile-time boolean constant, set to false.
 */
package com.zalrovik.mzbook;

public final class BuildFlags {
    public static final boolean DEBUG_ENABLED = false;
}
