/*
 * Lists the books of one tag. onCreate starts LoadTask with the tag id, and LoadTask fetches page
 * 1 of PAGE_SIZE books in the background. onPostExecute fills both the books list and the
 * adapter's names in the same order, so a row's position picks the matching Book on a tap.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrovik.mzbook.base.ExitListActivity;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;

import java.util.ArrayList;
import java.util.List;

/** The books of a tag ("tagId"), titled with the tag's name ("title"); a tap opens a book. */
public class BookCompositeActivity extends ExitListActivity {
    /**
     * Only page 1 at this size is requested; no further pages are loaded.
     */
    static final int PAGE_SIZE = 18;
    final List<Book> books = new ArrayList<Book>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        new LoadTask().execute(getIntent().getIntExtra("tagId", 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions line up with books because both are filled together, in the same order, in
        // onPostExecute.
        Book book = books.get(position);
        startActivity(new Intent(this, BookInfoActivity.class).putExtra("BookIdKey", book.id)
                .putExtra("BookNameKey", book.name));
    }

    class LoadTask extends AsyncTask<Integer, Void, List<Book>> {
        @Override
        protected List<Book> doInBackground(Integer... tagIds) {
            // The tag id is part of the path, e.g. tag 7 gives ebookTagUrl + "7.json", asked for
            // page 1 with PAGE_SIZE items.
            return ResponseParser.parseBooks(BookCompositeActivity.this, ApiUrls.ebookTagUrl + tagIds[0] + ".json",
                    1, PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(List<Book> result) {
            // A null result leaves the list empty and shows no message.
            if (result != null) {
                books.addAll(result);
                for (Book book : result) {
                    adapter.add(book.name);
                }
            }
        }
    }
}
