package com.zalrovik.mzbook.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.network.VolleyHelper;

/**
 * Small view and text helpers shared by the screens.
 */
public class SearchViewUtil {

    /**
     * Manifest meta-data naming the channel the app was installed from.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    /**
     * Black with alpha 0xCC, about 80% opaque.
     */
    private static final int GUIDE_BACKGROUND = 0xCC000000;
    private static final int GUIDE_PADDING_DP = 12;

    public static void setSearchIcon(Context context, SearchView searchView, int drawableId) {
        ImageView icon = (ImageView) findInnerView(context, searchView, "search_mag_icon");
        if (icon != null) {
            icon.setImageResource(drawableId);
        }
    }

    public static void setCloseIcon(Context context, SearchView searchView, int drawableId) {
        ImageView icon = (ImageView) findInnerView(context, searchView, "search_close_btn");
        if (icon != null) {
            icon.setImageResource(drawableId);
        }
    }

    /**
     * Colours the query text.
     */
    public static void setTextColor(SearchView searchView, int color) {
        TextView text = (TextView) findInnerView(searchView.getContext(), searchView, "search_src_text");
        if (text != null) {
            text.setTextColor(color);
        }
    }

    public static void setQueryTextColor(SearchView searchView, int color) {
        setTextColor(searchView, color);
    }

    public static void setTintColor(SearchView searchView, int color) {
        setTextColor(searchView, color);
    }

    /**
     * The framework's inner view of the SearchView by its "android:id" name, or null when this
     * platform has no such view.
     */
    private static View findInnerView(Context context, SearchView searchView, String name) {
        // getIdentifier gives 0 when the platform has no view by that name.
        int id = context.getResources().getIdentifier(name, "id", "android");
        return id == 0 ? null : searchView.findViewById(id);
    }

    /**
     * Line breaks become &lt;br/&gt;, so they survive when the text is shown as HTML.
     */
    public static String highlight(String text) {
        return toDisplayText(text);
    }

    public static String toDisplayText(String text) {
        // Null passes through as null.
        return text == null ? null : text.replace("\n", "<br/>");
    }

    /**
     * Shows HTML text whose links open in the app's web view (relative ones on the web host).
     */
    public static void bindText(Context context, TextView textView, String html) {
        // Each URLSpan is replaced by a WebViewLinkSpan over the same range with the same flags.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new WebViewLinkSpan(span.getURL(), context), start, end, flags);
        }
        textView.setText(text);
        // Without LinkMovementMethod the links do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Empty, or the text "null" that optString gives for a JSON null.
     */
    public static boolean isEmpty(String text) {
        // Also true for null.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /**
     * The install channel from the manifest, or null when the manifest names none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            return info.metaData == null ? null : info.metaData.getString(CHANNEL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Shows defaultImageId until the avatar at url has loaded, and when it fails.
     */
    public static void loadAvatar(Context context, NetworkImageView imageView, String url, int defaultImageId) {
        // The same image is used while loading and on failure.
        imageView.setDefaultImageResId(defaultImageId);
        imageView.setErrorImageResId(defaultImageId);
        imageView.setImageUrl(url, VolleyHelper.getInstance(context).getImageLoader());
    }

    /**
     * Drops the image of a recycled row of the given type, so it does not show while the row is
     * bound to another item.
     */
    public static void clearImage(View view, Class<? extends View> type, int imageId) {
        // The row's view must hold a NetworkImageView with imageId; a null url clears its image.
        if (type.isInstance(view)) {
            ((NetworkImageView) view.findViewById(imageId)).setImageUrl(null, null);
        }
    }

    public static void releaseImage(View view, Class<? extends View> type, int imageId) {
        clearImage(view, type, imageId);
    }

    /**
     * Decodes the image at path, halving it while its longer side exceeds maxSide and its shorter
     * side stays at least minSide. Null when the file is not an image.
     */
    public static Bitmap decodeBitmap(String path, int minSide, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // E.g. 4000×3000 with maxSide 1000 and minSide 600: 2 (2000×1500), then 4 (1000×750), then
        // stop since 1000 is not above 1000. When the bounds cannot be read the loop does not run
        // and the decode returns null.
        while (longSide / sampleSize > maxSide && shortSide / (sampleSize * 2) >= minSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The sample size is always a power of two.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The longer side of the screen in pixels.
     */
    public static int getMaxImageSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer side whatever the orientation.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The reading-data report of a user for a book.
     */
    public static String getReadingDataUrl(long userId, long bookId) {
        return "https://android.bookshelf.example/books/" + bookId + "/users/" + userId + "/reading_data.json";
    }

    /**
     * Shows a hint below anchor; a tap outside it or Back closes it.
     */
    public static void showGuide(Context context, View anchor, int textId) {
        TextView guide = new TextView(context);
        guide.setId(R.id.guide_txt);
        guide.setText(textId);
        guide.setTextColor(Color.WHITE);
        guide.setBackgroundColor(GUIDE_BACKGROUND);
        // dp to pixels: 12 dp at density 2 gives 24 px.
        int padding = (int) (GUIDE_PADDING_DP * context.getResources().getDisplayMetrics().density);
        guide.setPadding(padding, padding, padding, padding);
        // Focusable, so Back goes to the popup and closes it.
        PopupWindow popup = new PopupWindow(guide, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside touches and Back to dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
