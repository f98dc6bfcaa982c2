/*
 * Lists locally stored third-party format documents as a bookcase. Each onResume reloads the
 * document list from BookDatabase and refreshes the adapter, which reads the fragment's documents
 * field directly for its count and rows. A tap opens the document in BookPageViewActivity. A long
 * press goes to BookcaseItemLongClickListener, whose popup can delete the document or share it
 * through the WeChat API object created in onViewCreated. Page start and end are reported to the
 * analytics agent in onResume and onPause.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.view.LocalNetworkImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三方格式图书的书架
 */
public class Bookcase3rdFragment extends ListFragment {

  static final String TAG = "Bookcase3rdFragment";

  /**
   * Created in onViewCreated and used by BookcasePopupMenuListener to send shares; it is null
   * until the view exists.
   */
  IWXAPI wxApi;

  BookcaseAdapter adapter;

  /**
   * Shared with the adapter and the popup menu listener, which replaces it after a delete; rows
   * are indexed by list position.
   */
  List<Document> documents = new ArrayList<Document>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The adapter keeps no data of its own and reads documents on every call.
    adapter = new BookcaseAdapter(getActivity());
    setListAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The list is replaced rather than updated, so documents added or removed while the fragment
    // was paused show up on return.
    documents = BookDatabase.INSTANCE.listDocuments();
    adapter.notifyDataSetChanged();
    MobclickAgent.onPageStart(TAG);
  }

  @Override
  public void onPause() {
    super.onPause();

    MobclickAgent.onPageEnd(TAG);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getListView().setSelector(R.drawable.item_selected_bg);
    wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
    getListView().setOnItemLongClickListener(new BookcaseItemLongClickListener(this));
  }

  /**
   * 返回&lt;param&gt;加上当前时间的字符串
   */
  String appendTimestamp(String param) {
    // For param "appdata" and a clock reading of 1000 ms the result is "appdata1000"; a null param
    // gives just "1000".
    return (param == null ? String.valueOf(System.currentTimeMillis()) : param + System.currentTimeMillis());
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // The position indexes documents directly, matching the adapter's getItemId.
    Document document = documents.get(position);
    Intent intent = new Intent(getActivity(), BookPageViewActivity.class);
    // Document is passed as an intent extra, so it must be Serializable or Parcelable.
    intent.putExtra("DocumentKey", document);
    startActivity(intent);
  }

  /**
   * 书架图书适配器
   */
  class BookcaseAdapter extends BaseAdapter {

    private Context ctx;

    BookcaseAdapter(Context ctx) {
      this.ctx = ctx;
    }

    @Override
    public int getCount() {
      return documents.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself, not the Document; callers look documents up by position.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row view is reused, and a new one is inflated only when none is given.
      if (convertView == null) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        convertView = layoutInflater.inflate(R.layout.bookcase_item, parent, false);
      }

      Document document = documents.get(position);

      TextView titleView = (TextView) convertView.findViewById(R.id.caseItemTitle);
      titleView.setText(document.name);
      TextView authorView = (TextView) convertView.findViewById(R.id.caseItemAuthor);
      authorView.setText(document.author);
      LocalNetworkImageView imageView = (LocalNetworkImageView) convertView.findViewById(R.id.caseItemCover);

      TextView downloadTextView = (TextView) convertView.findViewById(R.id.caseItemDownload);
      // The cover overlay and download label are hidden on every row, including recycled ones that
      // still carry earlier visibility.
      convertView.findViewById(R.id.caseItemCoverLayer).setVisibility(View.INVISIBLE);
      downloadTextView.setVisibility(View.INVISIBLE);

      // The cover file is used only when a path is set and the file exists; an empty path or a
      // missing file falls back to the bundled default cover.
      if (!TextUtils.isEmpty(document.cover)) {
        File cover = new File(document.cover);
        if (cover.exists()) {
          imageView.setDefaultImageLocalPath(cover.getPath());
        } else {
          imageView.setDefaultImageResId(R.drawable.bg_default_cover);
        }
      } else {
        imageView.setDefaultImageResId(R.drawable.bg_default_cover);
      }
      return convertView;
    }
  }
}
