/*
 * Binds timeline data to views. It chooses an entity's id, loads avatars and user names and makes
 * them open the user's profile, and shows or hides the reposted body and the repost and comment
 * counters. bindBody and bindCounts set the visibility of every view they receive in each branch,
 * so a reused view does not keep an earlier item's state.
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.timeline.model.core.RenderBody;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.view.TextArea;

public class ViewBinders {

    public static long resolveEntityId(Entity entity, RenderBody body) {
        // An entity id of 0 counts as unset, so the body's id is used instead, e.g. entity 0 with
        // body 57 gives 57.
        if (entity.getId() == 0) {
            return body.getId();
        } else {
            return entity.getId();
        }
    }

    public static void bindAvatar(Context context,
            NetworkImageView avatar, UserInfo userInfo) {
        // The suffix is appended to the avatar URL exactly as written, and the user's default
        // avatar is passed along as well.
        UserViews.loadAvatar(context, avatar, userInfo.getAvatarUrl()
                + "!w100h100", userInfo.getDefaultAvatar());
        avatar.setOnClickListener(new UserClickListener(context, userInfo));
        // The avatar is made non-focusable so it doesn't take focus away from the row that
        // contains it.
        avatar.setFocusable(false);
        avatar.setFocusableInTouchMode(false);
    }

    public static void bindUserName(
            Context context, TextView username, UserInfo userInfo) {
        UserViews.setUserName(username, userInfo, true);
        UserViews.setBadge(username, userInfo.getBadge());
        username.setOnClickListener(new UserClickListener(context, userInfo));
    }

    public static void bindBody(View frame, TextView userName, TextArea body, RenderBody renderBody, boolean fadePreview) {

        if (renderBody.hasRepost()) {
            frame.setVisibility(View.VISIBLE);
            // An anonymous repost source hides the name, and the reposted body is still shown.
            if (renderBody.getRepost().getSource().isAnonymous()) {
                userName.setVisibility(View.GONE);
            } else {
                userName.setVisibility(View.VISIBLE);
                // The name view's own context is used, since this method receives no separate
                // context.
                bindUserName(userName.getContext(), userName,
                        renderBody.getRepost().getUser());
            }
            body.setVisibility(View.VISIBLE);
            body.bind(renderBody.getRepost(), fadePreview);
        } else {
            body.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
        }
    }

    public static void bindCounts(boolean hideCounts, View frame, TextView repost, TextView comment, Entity entity) {
        // When the counters are hidden, their text is left as it was. It is only set when they are
        // shown.
        if (hideCounts) {
            repost.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
        } else {
            repost.setVisibility(View.VISIBLE);
            comment.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
            repost.setText(Integer.toString(entity.getRepostCount()));
            comment.setText(Integer.toString(entity.getCommentCount()));
        }
    }

}
