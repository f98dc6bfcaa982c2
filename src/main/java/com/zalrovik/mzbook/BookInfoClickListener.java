/*
 * Opens BookInfoActivity for the book given at construction, passing its id and name as the
 * BookIdKey and BookNameKey extras.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.book.Book;

class BookInfoClickListener implements View.OnClickListener {
  final BookStoreRecommendFragment fragment;

  private final Book book;

  BookInfoClickListener(BookStoreRecommendFragment fragment, Book book) {
    this.fragment = fragment;
    this.book = book;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), BookInfoActivity.class);
    intent.putExtra("BookIdKey", book.id);
    intent.putExtra("BookNameKey", book.name);
    fragment.startActivity(intent);
  }
}
