/*
 * Lets the user bind a locally imported document to a book on the server. onCreate reads the
 * Document from the intent, loads its local bind record, fills the views and starts
 * CandidateLoadTask. That task fetches candidates by the document's sign; if none come back it
 * starts SearchTask with the document name. Either result replaces bookList, which
 * CandidateAdapter shows in the list. RebindTask first creates the document on the server when it
 * has no remote id, saves that id, then sends the rebind call, and on success closes the screen
 * with RESULT_OK.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.view.LoadingDialogs;
import com.zalrovik.mzbook.view.LocalNetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookcase3rdBindActivity extends ExitActivity {

    private static final String LOG_TAG = "Bookcase3rdBindActivity";
    /**
     * Intent extra key under which callers pass the Parcelable Document to bind; onCreate reads it
     * before any view is set up.
     */
    public static final String DOCUMENT_KEY = "DocumentKey";
    private ImageView deleteTextView;
    private LocalNetworkImageView localBookImage;
    private TextView localBookName;
    EditText searchBookNameEdit;
    private LinearLayout customBookNameLayout;

    NetworkImageView serverBookImage;
    TextView serverBookName;
    private ListView candidateListView;
    /**
     * Created by the first candidate result, so the list gets an adapter only once; the search
     * fallback relies on it already existing.
     */
    private CandidateAdapter candidateAdapter=null;
    private String bookName,coverPath;
    int userId;
    /**
     * Local bind record for this document and the current user, loaded in onCreate; its
     * remoteDocumentId decides whether RebindTask must first create the document on the server,
     * and RebindTask updates it in place.
     */
    private DocumentBind bookRecord;
    /**
     * Rows shown by the list, each a map with bookId, bookName, bookAuthor and bookCoverPath; the
     * tasks replace the whole list on the main thread and then notify the adapter.
     */
    List<Map<String, String>> bookList = new ArrayList<Map<String, String>>();
    Document document;
    ProgressDialog progressDialog;
    //请求数据的authToken
    private String authToken="";
    int selectedIndex=-1;
    /**
     * Renders bookList rows through the book_confirm_item layout; positions double as item ids.
     */
    class CandidateAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // Search can set bookList to null, so a null list counts as zero rows rather than
            // failing.
            return bookList!=null?bookList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return bookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is handed in; recycled rows are refilled below,
            // so every field must be set each time.
            if (convertView==null)
                convertView=getLayoutInflater().inflate(R.layout.book_confirm_item,null);
             TextView bookName=(TextView)convertView.findViewById(R.id.bookName);
             TextView bookAuthor=(TextView)convertView.findViewById(R.id.bookAuthor);
             NetworkImageView bookCover=(NetworkImageView)convertView.findViewById(R.id.bookCover);
            if (bookList != null && bookList.size()> 0) {

                bookName.setText(bookList.get(position).get("bookName"));
                bookAuthor.setText(bookList.get(position).get("bookAuthor"));
                // The default cover shows until the Volley image loader delivers the image at the
                // row's cover URL.
                bookCover.setDefaultImageResId(R.drawable.bg_default_cover);
                bookCover.setImageUrl(bookList.get(position).get("bookCoverPath"),
                      VolleyHelper.getInstance(Bookcase3rdBindActivity.this).getImageLoader());
            }
            return convertView;
        }
    }

    /**
     * Fetches server candidates for the document's sign off the main thread and falls back to a
     * name search when none come back.
     */
    class CandidateLoadTask extends AsyncTask<Void,List<Map<String,String>>,List<Map<String,String>>>{

        @Override
        protected List<Map<String, String>> doInBackground(Void... params) {
            return loadCandidates(params);
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> mapList) {
            onCandidatesLoaded(mapList);
        }

        /**
         * Runs on the main thread after loadCandidates. Example: an empty result starts SearchTask
         * with document.name, whose results then replace bookList; a non-empty result is shown
         * directly.
         */
        protected void onCandidatesLoaded(List<Map<String, String>> resultList) {
            super.onPostExecute(resultList);

            Logger.log("devlog", "" + resultList.size());
            if (candidateAdapter==null){
                candidateAdapter=new CandidateAdapter();
                candidateListView.setAdapter(candidateAdapter);
                candidateAdapter.notifyDataSetChanged();
            }
            if (resultList == null || resultList.size() < 1) {
                SearchTask task=new SearchTask();
                task.execute(document.name);
            } else {
                bookList = resultList;
                candidateAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Runs on the worker thread. Expects an object whose book array holds entries with id,
         * name, author_name and cover; a JSONException stops the loop, so entries parsed before
         * the bad one are still returned, e.g. two rows if the third lacks cover.
         */
        protected  List<Map<String,String>> loadCandidates(Void... params) {

            // Reads the stored token fresh for each load and keeps it in the shared authToken
            // field, which RebindTask also overwrites.
            authToken= UserPreferences.getUserToken(Bookcase3rdBindActivity.this);
            // 创建需要添加到URL的参数列表
            Map<String, String> paramMap = new HashMap<String, String>();
            //请求结果
            List<Map<String,String>>  mapList =new ArrayList<Map<String,String>>();
            // 添加token参数
            paramMap.put("auth_token", authToken);
            String urlString=QueryBuilder.appendParams("https://api.bookshelf.example/documents/bind/candidate/"+document.sign+".json",paramMap);
            String response=ResponseParser.parseResponse(Bookcase3rdBindActivity.this,urlString);
            JSONObject object;
            mapList.clear();
            try {
                object=new JSONObject(response);
                JSONArray bookArray=object.getJSONArray("book");
                for (int i=0;i<bookArray.length();i++){
                    JSONObject book=bookArray.getJSONObject(i);
                    //读取书籍属性
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("bookId", book.getString("id"));
                    map.put("bookName", book.getString("name"));
                    map.put("bookAuthor",book.getString("author_name"));
                    map.put("bookCoverPath",book.getString("cover"));
                    mapList.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mapList;
        }
    }
    //默认用本地书名做结果
    class SearchTask extends AsyncTask<String,List<Map<String,String>>,List<Map<String,String>>>{

        @Override
        protected List<Map<String, String>> doInBackground(String... params) {
            return searchBooks(params);
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> mapList) {
            onSearchResults(mapList);
        }

        /**
         * Replaces the list even when the search failed, then closes the progress dialog if it is
         * up; this needs candidateAdapter to exist, which holds because the candidate load starts
         * this task only after creating the adapter.
         */
        protected  void onSearchResults(List<Map<String,String>> resultList) {
            super.onPostExecute(resultList);
            bookList=resultList;
            Logger.log("devlog", "" + (resultList != null ? resultList.size() : 0));
            candidateAdapter.notifyDataSetChanged();
            if (progressDialog!=null&&progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        /**
         * Expects a top-level JSON array with the same fields as the candidate list. Any failure,
         * including a non-array response, yields null instead of a partial list, which the adapter
         * then treats as empty.
         */
        protected  List<Map<String,String>> searchBooks(String... params){
            List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
            try {
                // 创建搜索参数列表
                Map<String, String> paramsMap = new HashMap<String, String>();
                // Only the search text is URL-encoded here, so a name with spaces is sent with the
                // spaces encoded.
                paramsMap.put("q", URLEncoder.encode(params[0], "utf-8"));
                //搜索URL拼接
                String urlString=QueryBuilder.appendParams("https://api.bookshelf.example/search/books.json", paramsMap);
                String response=ResponseParser.parseResponse(Bookcase3rdBindActivity.this,urlString);
                JSONArray array=new JSONArray(response);
                for (int i=0;i< array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("bookId", object.getString("id"));
                    map.put("bookName",object.getString("name"));
                    map.put("bookAuthor",object.getString("author_name"));
                    map.put("bookCoverPath",object.getString("cover"));
                    mapList.add(map);
                }
            }catch (Exception e){
                mapList=null;
            }
            return mapList;
        }
    }

    /**
     * Binds the layout views and fills the local side from the document: its name and local cover
     * path, with the search box prefilled and the cursor placed after the last character.
     */
    private void initViews() {
        //进度条
        progressDialog=LoadingDialogs.createProgressDialog(this);
        // The user cannot dismiss the dialog; only code such as the search result handler closes
        // it.
        progressDialog.setCancelable(false);

        localBookImage=(LocalNetworkImageView)findViewById(R.id.bind_book_local_image);
        localBookName=(TextView)findViewById(R.id.bind_book_local_name);
        searchBookNameEdit=(EditText)findViewById(R.id.search_book_name);
        deleteTextView=(ImageView)findViewById(R.id.bind_book_delete_text);
        candidateListView=(ListView)findViewById(R.id.serverBookList);
        userId= UserPreferences.getUserId(this);
        serverBookImage=(NetworkImageView)findViewById(R.id.server_bind_bookImage);
        serverBookName=(TextView)findViewById(R.id.server_bind_bookName);
        customBookNameLayout=(LinearLayout)findViewById(R.id.custom_bookName);

        serverBookImage.setDefaultImageResId(R.drawable.bg_default_cover);
        // Without a document the local fields and the search box stay empty.
        if (document != null){
           bookName=document.name;
           //封面路径为本地路径
           coverPath=document.cover;
           localBookName.setText(bookName);
           localBookImage.setDefaultImageLocalPath(document.cover);
           searchBookNameEdit.setText(bookName);
           searchBookNameEdit.setSelection(bookName.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Bookcase3rdBindActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    private void bindListeners() {
        searchBookNameEdit.setOnEditorActionListener(
                new BindEditorActionListener(Bookcase3rdBindActivity.this));
        customBookNameLayout.setOnClickListener(
                new BindNameClickListener(Bookcase3rdBindActivity.this));
        ActionBarHelper.addActionButton(this, getString(R.string.confirm_bookname),
                new BindConfirmClickListener(this));
        deleteTextView.setOnClickListener(
                new BindClearClickListener(Bookcase3rdBindActivity.this));
        candidateListView.setOnItemClickListener(
                new BindResultItemClickListener(Bookcase3rdBindActivity.this));
    }

    /**
     * Order matters: the document must be read before the bind record and views use it, and views
     * must exist before listeners attach and before the candidate task's result reaches the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_3rdbook);
        document = getIntent().getParcelableExtra(DOCUMENT_KEY);
        // Looks up by document id together with the current user's id, so each user has a separate
        // bind for the same document.
        bookRecord = BookDatabase.INSTANCE
                .getDocumentBind(document.id,UserPreferences.getUserId(Bookcase3rdBindActivity.this));
        initViews();
        bindListeners();
        CandidateLoadTask task=new CandidateLoadTask();
        task.execute();
    }

    @Override
    protected void onPause() {
        // The caller receives RESULT_OK whenever this screen pauses, whether or not a rebind
        // happened.
        setResult(Activity.RESULT_OK);
        super.onPause();
        MobclickAgent.onPageEnd("Bookcase3rdBindActivity"); // 统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The confirm item uses a custom action view, so the click listener goes on its ok_action
        // text rather than through onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem item = menu.findItem(R.id.confirm);
        TextView text = (TextView) item.getActionView().findViewById(R.id.ok_action);
        text.setOnClickListener(new BindAddClickListener(Bookcase3rdBindActivity.this));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Binds the document to a chosen server book: params[0] is the book id and params[1] the
     * document name, and either may be null.
     */
    class RebindTask extends
            AsyncTask<String, String, String> {

        /**
         * 子线程开始工作，此处不用关注。需要关注返回的参数为String result。
         */
        @Override
        protected String doInBackground(String... params) {
            return rebindBook(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onRebindResult(result);
        }

        /**
         * An ok result confirms, sets RESULT_OK and closes the screen; any other value shows a
         * generic error and leaves the user here to try again.
         */
        protected void onRebindResult(String result) {
            super.onPostExecute(result);
            if (result.equals("ok")) {
                Toast.makeText(Bookcase3rdBindActivity.this, R.string.confirm_dialog_ok
                        , Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(Bookcase3rdBindActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Two-step flow on the worker thread. When the document has no server id yet, it is first
         * created from its sign and name and the returned document_id is saved locally; then the
         * rebind call is sent with the token and whichever of book id and name were given.
         */
        protected String rebindBook(String... params) {

            String result = "sorry";
            // 创建需要添加到URL的参数列表
            authToken = UserPreferences.getUserToken(Bookcase3rdBindActivity.this);
            Map<String, String> paramMap = new HashMap<String, String>();
            String url,response;
            paramMap.put("auth_token", authToken);
            try {
                // URLEncoder 将文本编码，处理空格等特殊字符
                if (params[0] != null) {
                    paramMap.put("book_id", URLEncoder.encode(params[0],
                            "utf-8"));
                }
                if (params[1] != null) {
                    paramMap.put("doc_name", URLEncoder.encode(params[1],
                            "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //文件尚未绑定时，则先绑定文件
            Logger.log("devlog",""+ bookRecord.remoteDocumentId);
            // Zero means no server document yet. Any failure while creating it returns sorry at
            // once, so the rebind call is never made with a zero id.
            if (bookRecord.remoteDocumentId == 0) {
                try {
                    url = "https://api.bookshelf.example/documents.json";
                    Map<String, String> docParams = new HashMap<String, String>();
                    docParams.put("auth_token", authToken);
                    docParams.put("sign", document.getSign());
                    docParams.put("name", URLEncoder.encode(document.name, "utf-8"));
                    url = QueryBuilder.appendParams(url, docParams);
                    response = ResponseParser.parseResponseOr(Bookcase3rdBindActivity.this, url, "");
                    DocumentBind info = new DocumentBind();
                    info.userId = UserPreferences.getUserId(Bookcase3rdBindActivity.this);
                    info.documentId = document.id;
                    JSONObject object = new JSONObject(response);
                    // Both the in-memory record, used for the URL below, and a new DocumentBind
                    // written to the database receive the id, so later rebinds skip this step.
                    bookRecord.remoteDocumentId = object.getInt("document_id");
                    info.remoteDocumentId = object.getInt("document_id");
                    BookDatabase.INSTANCE.updateDocumentBind(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "sorry";
                }
            }

            url = QueryBuilder.appendParams("https://api.bookshelf.example/documents/"
                    + bookRecord.remoteDocumentId + "/rebind.json", paramMap);

            // 只记录不含token的地址
            Logger.log("devlog","https://api.bookshelf.example/documents/"
                    + bookRecord.remoteDocumentId + "/rebind.json");
            //返回数据
            response = ResponseParser.parseResponseOr(Bookcase3rdBindActivity.this,
                    url, "");
            try {
                JSONObject object = new JSONObject(response);
                // success is read through toString, so both a JSON boolean true and the string
                // true count; any other value, a missing field or an unparsable response keeps
                // sorry.
                if (Boolean.valueOf(object.get("success").toString())) {
                    result = "ok";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
