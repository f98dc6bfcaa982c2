/*
 * Read-only indexed access to a sized sequence of items of type T.
 */
package com.zalrovik.mzbook.util;

public interface ItemSource<T> {
    public int size();

    public T getItem(int position);
}
