/*
 * Opens the book detail screen when a book in the store list is clicked, sending the book's id and
 * name as extras and using the adapter's activity to start it.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.book.Book;

/**
 * 点击图书的监听器
 *
 */
class SecondColumnBookClickListener implements View.OnClickListener {
	
	final BookStoreBookListActivity.BookAdapter owner;
	private final Book book;

	SecondColumnBookClickListener(BookStoreBookListActivity.BookAdapter owner, Book book) {
		this.owner = owner;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(owner.activity, BookInfoActivity.class);
		i.putExtra("BookIdKey", book.id);
		i.putExtra("BookNameKey", book.name);
		owner.activity.startActivity(i);
	}
}
