/*
 * Dialog button handler that offers a file by email. It builds an email intent for the file
 * through the sender and starts it only if some installed activity can handle it, then closes the
 * dialog. Otherwise it shows a toast and leaves the dialog open.
 */
package com.zalrovik.mzbook.message.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalrovik.mzbook.R;

import java.io.File;

class EmailAttachmentListener implements DialogInterface.OnClickListener {

    final DatabaseEmailSender owner;
    private final File file;

    EmailAttachmentListener(DatabaseEmailSender owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = DatabaseEmailSender.createEmailIntent(this.owner, this.file);
        if (intent.resolveActivity(this.owner.context.getPackageManager()) != null) {
            this.owner.context.startActivity(intent);
            dialog.dismiss();
        } else {
            Toast.makeText(owner.context, R.string.email_not_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
