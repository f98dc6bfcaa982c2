/*
 * Saves a binding of type -1 for the current document, with no book fields set, then closes the
 * bind screen with an OK result.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.view.View;

import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.user.UserPreferences;

class BindConfirmClickListener implements View.OnClickListener {
  final Bookcase3rdBindActivity activity;

  BindConfirmClickListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    DocumentBind info = new DocumentBind();
    info.documentId = activity.document.id;
    // The user id comes from UserPreferences here, while the add and rename listeners read
    // activity.userId instead.
    info.userId = UserPreferences.getUserId(activity);
    info.bindType = -1;
    BookDatabase.INSTANCE.saveDocumentBind(info);

    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
