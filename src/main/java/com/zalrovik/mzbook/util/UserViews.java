package com.zalrovik.mzbook.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.user.UserInfo;

/**
 * Helpers that show users (avatar, name, sex badge) and the lists and dialogs about them.
 */
public class UserViews {
    /**
     * The badge of a female user; 0 is male, -1 unknown (see UserInfo.getBadge).
     */
    private static final int FEMALE = 1;
    /**
     * Any other badge, such as -1, counts as unknown.
     */
    private static final int MALE = 0;

    /**
     * This passes straight through to SearchViewUtil.
     */
    public static void loadAvatar(Context context, NetworkImageView imageView, String url, int defaultImageId) {
        SearchViewUtil.loadAvatar(context, imageView, url, defaultImageId);
    }

    /**
     * Loads a user's avatar, showing the default of the user's sex (badge) until it is there.
     */
    public static void loadThumbnail(Context context, NetworkImageView imageView, String url, int badge) {
        // Every badge but FEMALE, including unknown (-1), gets the male default picture.
        loadAvatar(context, imageView, url, badge == FEMALE ? R.drawable.avata_female : R.drawable.avata_male);
    }

    /**
     * @param nickName the nickname, else the user name
     */
    public static void setUserName(TextView textView, UserInfo user, boolean nickName) {
        textView.setText(nickName ? user.getNickName() : user.getUserName());
    }

    /**
     * Puts the sex badge after the name; none when it is unknown.
     */
    public static void setBadge(TextView textView, int badge) {
        // An unknown badge gives 0, which clears any badge left on a reused view.
        int icon = badge == FEMALE ? R.drawable.profile_gender_female
                : badge == MALE ? R.drawable.profile_gender_male : 0;
        // The badge is the right-hand drawable, sized to its own bounds.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    /**
     * Shows a message about users, whose links open in the app.
     */
    public static void bindUserText(Context context, TextView textView, String text) {
        // This passes straight through to SearchViewUtil.bindText.
        SearchViewUtil.bindText(context, textView, text);
    }

    public static void clearView(View view, Class<? extends View> type, int imageId) {
        SearchViewUtil.clearImage(view, type, imageId);
    }

    /**
     * A list footer holding content, which can then be shown and hidden while the footer stays.
     */
    public static View createFooterView(Context context, View content) {
        // The content can be set to GONE inside the frame while the frame itself stays in the list
        // as the footer.
        FrameLayout footer = new FrameLayout(context);
        footer.addView(content);
        return footer;
    }

    /**
     * Asks to confirm; OK calls the listener, Cancel only closes.
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, int titleId, int messageId,
            DialogInterface.OnClickListener listener) {
        // A null listener on Cancel makes the button only dismiss the dialog.
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, null);
    }
}
