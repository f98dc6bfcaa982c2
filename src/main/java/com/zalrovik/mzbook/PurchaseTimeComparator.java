/*
 * Orders purchased-book rows by ascending purchase time; the cloud fragment reverses it to put
 * newest first.
 */
package com.zalrovik.mzbook;

import java.util.Comparator;

class PurchaseTimeComparator implements Comparator {
    final BookcaseCloudFragment.LoadPurchasedTask task;

    PurchaseTimeComparator(BookcaseCloudFragment.LoadPurchasedTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return comparePurchaseTime((BookcaseCloudFragment.CloudBookItem) object1, (BookcaseCloudFragment.CloudBookItem) object2);
    }

    public int comparePurchaseTime(BookcaseCloudFragment.CloudBookItem first, BookcaseCloudFragment.CloudBookItem second) {
        // Comparing rather than subtracting avoids overflow when the long difference is cast to an
        // int.
        return first.book.purchaseTime < second.book.purchaseTime ? -1 : first.book.purchaseTime == second.book.purchaseTime ? 0 : 1;
    }

}
