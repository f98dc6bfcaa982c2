/*
 * Handles the add button on the bind screen. Once a server search result has been picked, it
 * records a binding between the current document and that book in the local database. It then
 * starts the activity's rebind task with the book id and closes the screen with an OK result.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.view.View;

import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.database.BookDatabase;

import java.util.Map;

class BindAddClickListener implements View.OnClickListener {
  final Bookcase3rdBindActivity activity;

  BindAddClickListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Adds only when a result has been picked, so selectedIndex is no longer -1; the text test
    // compares references, not contents.
    if (activity.serverBookName.getText() != ""
        && activity.selectedIndex != -1) {
      DocumentBind info = new DocumentBind();
      // Each search result is a raw Map whose values are read as strings.
      Map resultBook = (Map) activity.bookList.get(activity.selectedIndex);
      
      // 保存绑定关系
      info.bindType = 1;
      // The bookId is held as a string in the result map, and parseInt throws
      // NumberFormatException when it is missing or not numeric, so nothing gets saved then.
      info.bookId = Integer.parseInt((String) resultBook.get("bookId"));
      info.documentId = activity.document.id;
      info.userId = activity.userId;
      info.bookName = (String) resultBook.get("bookName");
      info.bookAuthor = (String) resultBook.get("bookAuthor");
      info.coverUrl = (String) resultBook.get("bookCoverPath");
      BookDatabase.INSTANCE.saveDocumentBind(info);
      // Only the first of the three task arguments is set here, the book id as text;
      // BindNameConfirmListener fills the second slot with a name instead.
      activity.new RebindTask().execute(
          new String[] { String.valueOf(info.bookId), null, null });
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }
}
