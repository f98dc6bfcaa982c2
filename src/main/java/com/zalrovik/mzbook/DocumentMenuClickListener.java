/*
 * Carries out the document popup menu for one bookcase row: delete, share to WeChat, upload, and
 * share by private message. It reaches the fragment through the long-click listener that created
 * it and reads the row's Document from items at the stored position. Delete clears the database
 * rows and the document's folder, then reloads the grid. The WeChat branch sends the first EPUB
 * found in that folder, and the last two entries hand off to UploadActivity and to the fragment's
 * shareWithPerson.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class DocumentMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final BookItemLongClickListener parent;
    /**
     * The grid position captured when the popup opened; each branch looks up items at this index
     * when an entry is picked.
     */
    private final int position;

    DocumentMenuClickListener(BookItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                Document document = (Document) parent.fragment.items.get(position)
                        .get("document");
                // Removes this user's record of the document, then its cached pages. The pages are
                // selected by document id, with 0 in the book-id slot, the mirror of the ebook
                // listener's call.
                BookDatabase.INSTANCE.deleteDocumentData(document.id, UserPreferences.getUserId(parent.fragment.getActivity()));
                BookDatabase.INSTANCE.deleteBookPages(0, document.id);
                // A document's files live in a folder named by its id under the document
                // directory; the folder is removed only if it exists.
                File dir = new File(StorageDirs.getDocumentDir(parent.fragment.getActivity()),
                        String.valueOf(document.id));
                if (dir.exists()) {
                    IoUtils.deleteRecursively(dir);
                }

                // The reload rebuilds items, so the deleted row disappears and the rows after it
                // shift back one position.
                parent.fragment.reloadItems();
                break;
            case R.id.shareToWechat:
                WXAppExtendObject ext = new WXAppExtendObject();
                document = (Document) parent.fragment.items.get(position).get(
                        "document");
                Logger.log("zhangsan", "当前分享的书籍为:" + document.name);
                dir = new File(StorageDirs.getDocumentDir(parent.fragment.getActivity()),
                        String.valueOf(document.id));
                // Nothing is sent when the folder or an .epub file in it is missing; the click is
                // still reported as handled.
                if (dir.exists()) {
                    File file = null;
                    // Takes the first regular file ending in .epub in listing order; subfolders
                    // are skipped.
                    for (File f : dir.listFiles()) {
                        if (f.isFile() && f.getName().endsWith(".epub")) {
                            file = f;
                            break;
                        }
                    }
                    if (file != null) {
                        ext.filePath = file.getPath();
                        try {
                            // The extra info is a small JSON object giving the file name and type
                            // to the receiving app.
                            JSONObject info = new JSONObject();
                            info.put("File Name", document.name + ".epub");
                            info.put("File Extension", "EPUB");
                            ext.extInfo = info.toString();
                            WXMediaMessage msg = new WXMediaMessage();
                            // A thumbnail is attached only when the document has a cover path; the
                            // image is decoded with the sizes 75 and 113.
                            if (!TextUtils.isEmpty(document.cover)) {
                                Bitmap thumb = IoUtils.decodeScaledBitmap(document.cover,
                                        75, 113, true);
                                msg.setThumbImage(thumb);
                            }

                            msg.title = document.name;
                            msg.description = parent.fragment.getString(
                                    R.string.can_open_by_zalrovik);
                            msg.mediaObject = ext;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Each request gets a timestamped transaction id, such as
                            // appdata12345.
                            req.transaction = parent.fragment.appendTimestamp("appdata");
                            req.message = msg;
                            // The session scene sends the file to a chat rather than to a
                            // timeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            parent.fragment.wxApi.sendReq(req);
                            Logger.log("zhangsan", "微信分享成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.upload:
                document = (Document) parent.fragment.items.get(position)
                        .get("document");
                Logger.log("zhangsan", "当前上传的书籍为:" + document.name);
                Intent intent = new Intent(parent.fragment.getActivity(), UploadActivity.class);
                intent.putExtra("document", document);
                // Started with plain startActivity on the host activity, so no result comes back
                // to this fragment from here.
                parent.fragment.getActivity().startActivity(intent);
                break;
            case R.id.shareWithMsg:
                document = (Document) parent.fragment.items.get(position)
                        .get("document");
                // The fragment keeps the document and carries the share on through its activity
                // results.
                parent.fragment.shareWithPerson(document);
                break;
        }
        // Every menu id, known or not, is reported as handled.
        return true;
    }
}
