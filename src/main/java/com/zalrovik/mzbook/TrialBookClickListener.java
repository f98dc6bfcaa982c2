/*
 * Handles the edition-1 button. If an edition-1 copy is stored locally, it opens that copy in
 * BookPageViewActivity. Otherwise it turns the button into a disabled downloading label, asks
 * PurchaseBookService to fetch edition 1 with the activity's purchase book and time, and notifies
 * the activity.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.service.PurchaseBookService;

class TrialBookClickListener implements View.OnClickListener {

    final BookInfoActivity activity;

    TrialBookClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int eEntityId = BookDatabase.INSTANCE.getEelocalEntityId(activity.bookInfo.ebookId, 1);
        // An entity id of 0 or less means no local edition-1 copy exists.
        if (eEntityId > 0) {
            EBook eBook = new EBook();
            eBook.id = activity.bookInfo.ebookId;
            eBook.bookId = activity.bookInfo.id;
            eBook.title = activity.bookInfo.name;
            eBook.author = activity.bookInfo.author;
            eBook.cover = activity.bookInfo.coverUrl;
            eBook.publisher = activity.bookInfo.publisher;
            eBook.edition = 1;
            eBook.entityId = eEntityId;

            Intent intent = new Intent(activity, BookPageViewActivity.class);
            intent.putExtra("EBookKey", eBook);
            activity.startActivity(intent);
        } else {
            ((Button) v).setText(activity.getString(R.string.downloading));
            v.setEnabled(false);
            Intent intent = new Intent(activity, PurchaseBookService.class);
            intent.putExtra("EditionKey", 1);
            intent.putExtra("BookKey", activity.purchaseBook);
            intent.putExtra("PurchaseTimeKey", activity.purchaseTime);
            activity.startService(intent);
            activity.onDownloadStarted();
        }
    }
}
