/*
 * Negative-button handler for the rename dialog; its body is empty, so cancelling saves nothing.
 */
package com.zalrovik.mzbook;

import android.content.DialogInterface;

class BindNameCancelListener implements DialogInterface.OnClickListener {
  final BindNameClickListener parent;

  BindNameCancelListener(BindNameClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
