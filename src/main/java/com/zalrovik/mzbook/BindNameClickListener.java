/*
 * Opens a confirm dialog for the bound book name when tapped. It inflates an inner layout and
 * prefills its text field with the document's current name. The cancel handler does nothing, and
 * the OK handler saves the edited name.
 */
package com.zalrovik.mzbook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class BindNameClickListener implements View.OnClickListener {
  final Bookcase3rdBindActivity activity;

  BindNameClickListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_inner_view, null);
    // Declared final so it can be handed to BindNameConfirmListener, which reads its text once OK
    // is pressed.
    final EditText nameInput = (EditText) linearLayout.findViewById(R.id.confirm_book_name);
    nameInput.setText(activity.document.getName());
    new AlertDialog.Builder(activity).setTitle(R.string.confirm_dialog_title).setView(linearLayout)
        .setNegativeButton(R.string.cancel, new BindNameCancelListener(this))
        .setPositiveButton(R.string.ok, new BindNameConfirmListener(this, nameInput)).create().show();
  }
}
