/*
 * Shows a user's total reading time and rating for a book or document, loaded as JSON each time
 * the view attaches to a window. setBookId or setServerDocId, plus setUserId, must be called
 * before attaching, because the background loader builds its URL from those fields when it runs.
 * Detaching cancels the load. On the UI thread the result becomes a time value with a unit label
 * and a rating on the bar. User changes to the bar go through RatingChangeListener to the
 * ReadFunction.
 */
package com.zalrovik.mzbook.reading;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.network.ResponseParser;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevex.libkit42.paging.ReadFunction;

public class ReadingDataView extends FrameLayout {
	/**
	 * Zero means unset for this and the two ids below; the loader tests each for != 0 to pick a
	 * URL.
	 */
	private int bookId = 0;
	private int userId = 0;
	private int serverDocId = 0;
	private TextView readTimeView;
	private TextView timeFactorView;
	private TextView ratingPleaseView;
	private RatingBar ratingBar;
	/**
	 * The one loader kept by the view, so reattaching does not start a second and detaching can
	 * cancel it.
	 */
	private ReadingDataLoader loadTask;
	/**
	 * Package-private so RatingChangeListener can read it; it may stay null, which that listener
	 * allows.
	 */
	ReadFunction readFunction;

	public ReadingDataView(Context context) {
		super(context);
		initViews(context);
	}

	public ReadingDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ReadingDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new load starts only when there is no task or the last one has finished. A pending or
		// running task is left alone.
		if (this.loadTask == null
				|| this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			this.loadTask = new ReadingDataLoader();
			this.loadTask.execute();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.loadTask != null) {
			// cancel(true) may interrupt the fetch thread. A cancelled AsyncTask does not deliver
			// onPostExecute, so the views stay untouched.
			this.loadTask.cancel(true);
		}
	}

	public void setReadFunction(ReadFunction readFunction) {
		this.readFunction = readFunction;
	}

	private void initViews(Context context) {
		inflate(context, R.layout.view_reading_data, this);
		this.readTimeView = (TextView) this.findViewById(R.id.readTime);
		this.timeFactorView = (TextView) this.findViewById(R.id.timeFactor);
		this.ratingPleaseView = (TextView) this.findViewById(R.id.ratingPlease);
		// The rating prompt and bar start hidden and are shown only by setBookId with a positive
		// id.
		this.ratingPleaseView.setVisibility(INVISIBLE);
		this.ratingBar = (RatingBar) this.findViewById(R.id.bookRating);
		this.ratingBar.setVisibility(INVISIBLE);
		this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

	public void setBookId(int bookId) {
		// Only a positive id reveals the rating controls; a later zero or negative id leaves them
		// visible.
		if (bookId > 0) {
			this.ratingPleaseView.setVisibility(VISIBLE);
			this.ratingBar.setVisibility(VISIBLE);
		}
		this.bookId = bookId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setServerDocId(int serverDocId) {
		this.serverDocId = serverDocId;
	}

	public class ReadingDataLoader extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return loadReadingData(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			showReadingData(jsonStr);
		}

		protected String loadReadingData(Void... params) {
			String url = null;
			// bookId takes priority when both ids are set. When both are zero no request is made.
			if (bookId != 0) {
				// Locale.US keeps the formatted ids as ASCII digits inside the URL, whatever the
				// device locale.
				url = String
						.format(Locale.US,
								"https://android.bookapp.example/books/%d/users/%d/reading_data.json",
								bookId, userId);
			} else if (serverDocId != 0) {
				url = String.format(
						Locale.US,
						"https://android.bookapp.example/documents/%d/users/%d/reading_data.json",
						serverDocId, userId);
			}
			if (url == null) {
				// The empty string tells showReadingData there is nothing to show.
				return "";
			}
			// Runs on the background thread; its return value is handed to onPostExecute on the UI
			// thread.
			return ResponseParser.fetchString(getContext(), url);
		}

		protected void showReadingData(String jsonStr) {
			super.onPostExecute(jsonStr);
			if (isCancelled() || TextUtils.isEmpty(jsonStr)) {
				return;
			}
			try {
				JSONObject dataObj = new JSONObject(jsonStr);
				// optInt gives 0 when the key is missing or not a number, which ends up shown as 0
				// seconds.
				int readTime = dataObj.optInt("total_time_in_seconds");
				// Hours with one decimal, e.g. 5400 s gives 5400/3600 = 1.5. The default locale
				// sets the decimal separator the user sees.
				if (readTime >= 3600) {
					float fraction = readTime / 3600f;
					String readTimeStr = String.format(Locale.getDefault(),
							"%.1f", fraction);
					timeFactorView.setText(getResources().getString(
							R.string.hour));
					readTimeView.setText(readTimeStr);
				} else if (readTime >= 60 && readTime < 3600) {
					// Whole minutes with the rest dropped, e.g. 150 s gives 2.
					int minutes = readTime / 60;
					timeFactorView.setText(getResources().getString(
							R.string.minute));
					readTimeView.setText(String.valueOf(minutes));
				} else {
					timeFactorView.setText(getResources().getString(
							R.string.second));
					readTimeView.setText(String.valueOf(readTime));
				}
				
				// A missing rating yields -1, which leaves the bar as it was. setRating from code
				// reports fromUser false, so RatingChangeListener does not send the value back.
				float rating = (float) dataObj.optDouble("rating", -1);
				
				if (rating >= 0) {
					ratingBar.setRating(rating);
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here, since the opt calls return
				// defaults. On malformed JSON nothing is updated and the trace is logged.
				e.printStackTrace();
			}
		}
	}
}
