package com.zalrovik.mzbook.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.ShareEditorActivity;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Set;

/**
 * Shares a text and a picture from a fragment: show offers the platforms at the bottom of the
 * fragment's view; the chosen one opens the share editor (request 1230), and the fragment hands
 * what the editor returns to share.
 */
public class ShareHelper {
    private static final int EDITOR_REQUEST_CODE = 1230;

    private final Fragment fragment;
    private final Set<SHARE_MEDIA> platforms;
    private final View anchor;

    public ShareHelper(Fragment fragment, Set<SHARE_MEDIA> platforms, View anchor) {
        this.fragment = fragment;
        this.platforms = platforms;
        this.anchor = anchor;
    }

    /**
     * Offers the platforms, one row each; a row opens the editor with the bundle (bitmap,
     * shareUrl, shareText, shareTitle) and the platform as shareType.
     */
    public void show(final Bundle bundle) {
        LinearLayout rows = new LinearLayout(fragment.getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xffffffff);
        final PopupWindow window = new PopupWindow(rows, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Iterating values() lists the platforms in enum order, not the set's.
        for (final SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            if (!platforms.contains(platform)) {
                continue;
            }
            TextView row = (TextView) fragment.getActivity().getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_1, rows, false);
            // Any platform other than SINA and WEIXIN gets the circle label.
            row.setText(platform == SHARE_MEDIA.SINA ? R.string.share_to_sina
                    : platform == SHARE_MEDIA.WEIXIN ? R.string.share_to_weixin : R.string.share_to_weixin_circle);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    Intent intent = new Intent(fragment.getActivity(), ShareEditorActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra(ShareEditorActivity.EXTRA_TITLE, bundle.getString("shareTitle"));
                    // The ordinal is sent; share turns it back into a platform with values().
                    intent.putExtra("shareType", platform.ordinal());
                    // The fragment must pass this request's result to share.
                    fragment.startActivityForResult(intent, EDITOR_REQUEST_CODE);
                }
            });
            rows.addView(row);
        }
        // Shown at the bottom of the window holding anchor.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Shares what the editor returned: shareText, with the picture (bitmap), to shareType. */
    public void share(Bundle result) {
        // A missing shareType reads as 0, the first platform.
        SocialShare.share(SHARE_MEDIA.values()[result.getInt("shareType")], result.getString("shareText"),
                result.getString("bitmap"));
        // The toast shows as soon as share returns.
        Toast.makeText(fragment.getActivity(), R.string.successful, Toast.LENGTH_SHORT).show();
    }
}
