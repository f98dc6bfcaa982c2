/*
 * Opens a cloud-disk document in the reader if a local copy is recorded in the database, or shows
 * a message that it cannot be opened.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;

class OpenDocumentClickListener implements View.OnClickListener {
    final CloudDiskFragment.CloudBookAdapter adapter;
    private final Document document;

    OpenDocumentClickListener(CloudDiskFragment.CloudBookAdapter adapter, Document document) {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View v) {
        // The local document id is looked up by the document's sign value; -1 means no local
        // record.
        int documentId = BookDatabase.INSTANCE.getDocumentIdByMd5(document.sign);
        if (documentId != -1) {
            // The local id is written into the document before it is passed in the intent.
            document.id = documentId;
            Intent intent = new Intent(adapter.fragment.getActivity(), BookPageViewActivity.class);
            intent.putExtra("DocumentKey", document);
            adapter.fragment.getActivity().startActivity(intent);
        } else {
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.can_not_open), Toast.LENGTH_LONG).show();
        }
    }
}
