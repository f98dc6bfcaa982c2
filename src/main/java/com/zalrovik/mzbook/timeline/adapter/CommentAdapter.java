/*
 * Adapts a TweetModel's comments or forwards to list rows, depending on the model's comment mode.
 * getCount and getItem both check isCommentMode, so switching the mode switches the list that both
 * the count and the items come from. getView reuses recycled rows through a holder kept in the
 * view tag and fills it via bindComment. onMovedToScrapHeap clears the avatar of rows that leave
 * the screen.
 */
package com.zalrovik.mzbook.timeline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.timeline.model.TweetModel;
import com.zalrovik.mzbook.timeline.model.core.Comment;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.util.TimeUtils;
import com.zalrovik.mzbook.util.ViewBinders;

public class CommentAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private Context context;
    private TweetModel model;

    public CommentAdapter(Context context, TweetModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.isCommentMode() ? model.getCommentCount() : model.getForwardCount();
    }

    @Override
    public Object getItem(int position) {
        return model.isCommentMode() ? model.getComment(position) : model.getForward(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, and hasStableIds stays at BaseAdapter's default of false, so an
        // id does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommentViewHolder holder;
        if (view == null) {
            // Inflating with a null parent skips the root's XML layout parameters. The holder is
            // built once here and kept as the tag, so recycled rows skip the findViewById lookups.
            view = View.inflate(context, R.layout.item_comment, null);
            view.setTag(holder = createHolder(view));
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        // The item is cast to Comment in both modes, so forward entries must also be Comment
        // instances.
        Comment comment = (Comment) getItem(position);
        bindComment(holder, comment);
        return view;
    }

    /**
     * Runs when a row is recycled, so a reused row does not keep the previous comment's avatar
     * image.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        // 把可回收的视图的头像置空
        SearchViewUtil.clearImage(view, LinearLayout.class, R.id.thumb_nail);
    }

    private CommentViewHolder createHolder(View convertView) {
        CommentViewHolder holder = new CommentViewHolder();
        holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.thumb_nail);
        holder.userName = (TextView) convertView.findViewById(R.id.timeline_user_name);
        holder.updateTime = (TextView) convertView.findViewById(R.id.timeline_update_time);
        holder.content = (TextView) convertView.findViewById(R.id.mainTextArea);
        return holder;
    }

    private void bindComment(CommentViewHolder holder, Comment comment) {
        UserInfo user = comment.getUser();
        // 绑定头像
        ViewBinders.bindAvatar(context, holder.thumbnail, user);
        // 绑定昵称
        ViewBinders.bindUserName(context, holder.userName, user);
        // 绑定更新时间
        String upDateString = TimeUtils.formatRelativeTime(context.getResources(),
                comment.getCreatedAtTimestamp());
        holder.updateTime.setText(upDateString);
        // 显示评论内容
        SearchViewUtil.bindText(context, holder.content, comment.getContent());
    }

    private class CommentViewHolder {
        private NetworkImageView thumbnail;
        private TextView userName;
        private TextView updateTime;
        private TextView content;
    }
}
