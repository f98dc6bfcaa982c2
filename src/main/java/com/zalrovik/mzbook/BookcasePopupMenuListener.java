/*
 * Carries out the bookcase popup action for the document at the stored position. Delete removes
 * the document's database records for the current user and its per-id storage folder, then reloads
 * the fragment's list. Share looks in that same folder for an epub file and sends it to a WeChat
 * chat session with a JSON extInfo, an optional cover thumbnail and a timestamped transaction id.
 */
package com.zalrovik.mzbook;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.user.UserPreferences;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class BookcasePopupMenuListener implements PopupMenu.OnMenuItemClickListener {
  final BookcaseItemLongClickListener parent;

  /**
   * Captured at long-press time; the document is looked up by it when an item is chosen.
   */
  private final int position;

  BookcasePopupMenuListener(BookcaseItemLongClickListener parent, int position) {
    this.parent = parent;
    this.position = position;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.delete: {
        Document document = parent.fragment.documents.get(position);
        BookDatabase.INSTANCE.deleteDocumentData(document.id,
            UserPreferences.getUserId(parent.fragment.getActivity()));
        // Each document's files live in a folder named by its id under the document directory.
        File idFolder = new File(StorageDirs.getDocumentDir(parent.fragment.getActivity()), String.valueOf(document.id));
        if (idFolder.exists()) {
          IoUtils.deleteRecursively(idFolder);
        }
        // The list is reloaded from the database rather than one entry being removed, so the
        // adapter sees the state after the delete.
        parent.fragment.documents = BookDatabase.INSTANCE.listDocuments();
        parent.fragment.adapter.notifyDataSetChanged();
        return true;
      }
      case R.id.shareToWechat: {
        WXAppExtendObject ext = new WXAppExtendObject();
        File epubFile = null;
        Document document = parent.fragment.documents.get(position);
        File idFolder = new File(StorageDirs.getDocumentDir(parent.fragment.getActivity()), String.valueOf(document.id));
        if (idFolder.exists()) {
          // 取文件夹中第一个 epub 文件分享
          for (File file : idFolder.listFiles()) {
            if (file.isFile() && file.getName().endsWith(".epub")) {
              epubFile = file;
              break;
            }
          }
          // With no epub file, or no folder, nothing is sent and the item still counts as handled.
          if (epubFile != null) {
            ext.filePath = epubFile.getPath();

            try {
              JSONObject json = new JSONObject();
              json.put("File Name", document.name + ".epub");
              json.put("File Extension", "EPUB");
              ext.extInfo = json.toString();

              WXMediaMessage msg = new WXMediaMessage();
              // The thumbnail is decoded from the cover path with the sizes given and is skipped
              // when no cover path is set.
              if (!TextUtils.isEmpty(document.cover)) {
                msg.setThumbImage(IoUtils.decodeScaledBitmap(document.cover, 75, 113,
                    true));
              }
              msg.title = document.name;
              msg.description = parent.fragment.getString(R.string.can_open_by_zalrovik);
              msg.mediaObject = ext;

              SendMessageToWX.Req req = new SendMessageToWX.Req();
              // Gives for example "appdata1000" when the clock reads 1000 ms.
              req.transaction = parent.fragment.appendTimestamp("appdata");
              req.message = msg;
              // WXSceneSession sends to a chat session rather than to the timeline.
              req.scene = SendMessageToWX.Req.WXSceneSession;

              parent.fragment.wxApi.sendReq(req);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    // Every item, including unknown ids, reports the click as handled.
    return true;
  }
}
