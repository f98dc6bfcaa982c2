/*
 * Saves the name typed in the rename dialog as a type -1 binding for the current document. It then
 * starts the activity's rebind task with that name, reaching the activity through the parent click
 * listener.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.database.BookDatabase;

class BindNameConfirmListener implements DialogInterface.OnClickListener {
  final BindNameClickListener parent;

  private final EditText nameInput;

  BindNameConfirmListener(BindNameClickListener parent, EditText nameInput) {
    this.parent = parent;
    this.nameInput = nameInput;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String newName = nameInput.getText().toString();
    // An empty entry saves nothing and starts no task; whitespace alone still counts as a name.
    if (!newName.isEmpty()) {
      DocumentBind info = new DocumentBind();
      info.bindType = -1;
      info.documentId = parent.activity.document.id;
      info.userId = parent.activity.userId;
      info.bookName = newName;
      BookDatabase.INSTANCE.saveDocumentBind(info);
      // The name goes in the second of three arguments, with the book id slot and the third slot
      // left null.
      parent.activity.new RebindTask().execute(new String[] { null, newName, null });
    }
  }
}
