package com.zalrovik.mzbook.message.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalrovik.mzbook.R;

import java.io.File;

/**
 * Sends a file of the app (the database) by e-mail, once the user agrees.
 */
public class DatabaseEmailSender {

    final Context context;

    public DatabaseEmailSender(Context context) {
        this.context = context;
    }

    /** Asks whether to send the file; a file that is not there is only told of. */
    public void show(File file) {
        // A missing file only shows a message. No dialog opens.
        if (!file.exists()) {
            Toast.makeText(context, R.string.database_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.send_email).setMessage(R.string.database_info)
                .setPositiveButton(R.string.send, new EmailAttachmentListener(this, file))
                .setNegativeButton(R.string.cancel, new DismissListener(this)).show();
    }

    /**
     * Static and given its owner so the dialog's listener can build the intent.
     */
    static Intent createEmailIntent(DatabaseEmailSender owner, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A generic binary type, so any app that takes shared files can be offered.
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, owner.context.getString(R.string.database_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, owner.context.getString(R.string.database_email_text));
        // The file goes as a file URI in EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }
}
