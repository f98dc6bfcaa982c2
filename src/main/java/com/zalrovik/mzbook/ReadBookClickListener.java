/*
 * Decides what the read button does for the displayed ebook: open the local copy, download it, or
 * buy it first. The local copy opens only when the purchase is recorded and the stored entity
 * matches the entity the book info reports. An unbought priced book starts PurchaseTask, and every
 * other case downloads.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;

class ReadBookClickListener implements View.OnClickListener{

    final BookInfoActivity activity;

    ReadBookClickListener(BookInfoActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(View v) {
        // Both database lookups use edition 0; TrialBookClickListener uses 1 instead. A stored
        // entity id of 0 or less counts as no local copy.
        boolean purchased = BookDatabase.INSTANCE.hasPurchase(activity.userId, activity.bookInfo.ebookId);

        int eelocalEntityId = BookDatabase.INSTANCE.getEelocalEntityId(activity.bookInfo.ebookId, 0);
        int entity_id = activity.bookInfo.getEntityId(0);
        // For example, local entity 12 with reported entity 15 downloads again, while a reported
        // entity of 0 or 12 opens the local copy.
        if (eelocalEntityId > 0 && purchased) {
            // the local copy is outdated when the store offers another entity
            if (entity_id > 0 && entity_id != eelocalEntityId) {
                activity.downloadBook();
            } else {
                EBook eBook = new EBook();
                eBook.id = activity.bookInfo.ebookId;
                eBook.bookId = activity.bookInfo.id;
                eBook.title = activity.bookInfo.name;
                eBook.author = activity.bookInfo.author;
                eBook.cover = activity.bookInfo.coverUrl;
                eBook.publisher = activity.bookInfo.publisher;
                eBook.edition = 0;
                eBook.entityId = eelocalEntityId;

                Intent intent2 = new Intent(activity, BookPageViewActivity.class);
                intent2.putExtra("EBookKey", eBook);
                activity.startActivity(intent2);

            }
        } else {
            // A price of exactly 0.0, or the activity's isPurchased flag, skips buying and goes
            // straight to downloadBook.
            if (activity.bookInfo.price != 0.0D && !activity.isPurchased) {
                 activity. new PurchaseTask().execute(new Integer[]{activity.bookInfo.ebookId});
            } else {
                activity.downloadBook();
            }
        }

    }
}
