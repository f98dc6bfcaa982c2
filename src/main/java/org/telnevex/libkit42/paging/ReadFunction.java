package org.telnevex.libkit42.paging;

/** What the views at the end of a book ask of the reader. */
public interface ReadFunction {
    void purchaseFullBook();

    /**
     * The rating arrives as the views give it; no range is enforced here.
     */
    void rateBook(float rating);
}
