/*
 * Opens the page viewer for a tapped bookcase tile. It reads the row at the tapped position from
 * the fragment's items list. That row goes to BookPageViewActivity as an EBook under EBookKey or
 * as a Document under DocumentKey, so the viewer gets exactly one of the two extras.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.book.EBook;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final BookcaseLocalFragment fragment;

    BookItemClickListener(BookcaseLocalFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any row without an "ebook" value is treated as a document.
        if (fragment.isEbookItem(fragment.items.get(position))) {
            EBook book = (EBook) fragment.items.get(position).get(
                    "ebook");
            Intent intent = new Intent(fragment.getActivity(), BookPageViewActivity.class);
            intent.putExtra("EBookKey", book);
            fragment.startActivity(intent);
        } else {
            Document document = (Document) fragment.items.get(position).get("document");
            Intent intent = new Intent(fragment.getActivity(), BookPageViewActivity.class);
            intent.putExtra("DocumentKey", document);
            fragment.startActivity(intent);
        }

    }

}
