/*
 * Editor for share text with an optional image preview and a character counter. onCreate reads the
 * title extra, falling back to the activity title, and the "shareText" extra. bindContent then
 * fills the views and attaches ShareTextWatcher, which updates the counter as the text changes.
 * The options menu's finish action view is wired to ShareSubmitClickListener. formatCharCount
 * produces the counter text, and buildShareText trims text to MAX_LENGTH.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovik.mzbook.util.SearchViewUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Editor for share text, with a live character counter. Returns the edited text, followed by
 * the share URL and within MAX_LENGTH (a longer URL alone is kept whole), to the caller.
 */
public class ShareEditorActivity extends Activity {
	private static final String TAG = "ShareEditorActivity";
	/**
	 * Limit shared by the counter display and buildShareText.
	 */
	private static final int MAX_LENGTH = 140;
	public static final String EXTRA_TITLE = "title";
	EditText shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_editor);

		Intent intent = getIntent();
		String title = intent.getExtras().getString(EXTRA_TITLE,
				getTitle().toString());
		String shareTextStr = intent.getStringExtra("shareText");
		getActionBar().setTitle(title);

		bindContent(shareTextStr);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.finish, menu);

		// The finish menu item must define an action view that contains R.id.finish_action.
		View finishView = menu.findItem(R.id.finish).getActionView();
		TextView finishTV = (TextView) finishView
				.findViewById(R.id.finish_action);

		finishTV.setOnClickListener(new ShareSubmitClickListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	private void bindContent(String shareText) {
		String bitmapPath = getIntent().getStringExtra("bitmap");
		this.shareText = (EditText) findViewById(R.id.shareText);
		TextView textNumber = (TextView) findViewById(R.id.text_number);

		ImageView bitmapView = (ImageView) findViewById(R.id.bookList);

		// With no "bitmap" path the image view is hidden; otherwise the image is decoded with
		// SearchViewUtil's maximum image size.
		if (TextUtils.isEmpty(bitmapPath)) {
			bitmapView.setVisibility(View.GONE);
		} else {
			bitmapView.setVisibility(View.VISIBLE);
			bitmapView.setImageBitmap(SearchViewUtil.decodeBitmap(bitmapPath,
					0, SearchViewUtil.getMaxImageSize(this)));
		}

		// Empty or null text shows "0" directly, because formatCharCount needs a non-null value.
		if (TextUtils.isEmpty(shareText)) {
			textNumber.setText(String.valueOf(0));
		} else {
			textNumber.setText(formatCharCount(shareText));
		}
		this.shareText.setText(shareText);
		this.shareText.addTextChangedListener(new ShareTextWatcher(this, textNumber));
	}

	/**
	 * Up to the limit it shows the count, for example 140 shows "140". Past the limit it shows the
	 * overflow as a negative number, for example 150 characters show "-10".
	 */
	String formatCharCount(CharSequence text) {
		int total = text.length();
		return total <= MAX_LENGTH ? String.valueOf(total)
				: String.valueOf(MAX_LENGTH - total);
	}

	/**
	 * Trims the text to MAX_LENGTH while keeping recommendInfo whole. For example, a 130-character
	 * title plus 20 characters of info keeps the first 120 title characters plus the info. If
	 * recommendInfo alone reaches MAX_LENGTH, it is kept whole and alone.
	 */
	static String buildShareText(String title, String recommendInfo) {
		String shareTextAll = title;
		if (!TextUtils.isEmpty(recommendInfo)) {
			shareTextAll = shareTextAll + recommendInfo;
		}
		if (shareTextAll.length() > MAX_LENGTH) {
			if (TextUtils.isEmpty(recommendInfo)) {
				// With no info, only the title is cut: a 200-character title keeps its first 140
				// characters.
				shareTextAll = shareTextAll.substring(0, MAX_LENGTH);
			} else {
				// Title plus info exceeds MAX_LENGTH here, so the title is longer than MAX_LENGTH
				// minus the info length and the end index is always in range.
				shareTextAll = title.subSequence(0, Math.max(0, MAX_LENGTH - recommendInfo.length())) + recommendInfo;
			}
		}
		return shareTextAll;
	}

	private TextWatcher createTextWatcher(final TextView textNumber) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the counter after each edit, so it can turn negative once the text
				// passes MAX_LENGTH.
				textNumber.setText(formatCharCount(s));
			}
		};
	}
}
