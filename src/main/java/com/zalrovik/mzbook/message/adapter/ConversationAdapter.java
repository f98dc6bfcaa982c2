/*
 * Shows the private-message conversation list from an ItemSource, one row per conversation with
 * avatar, user name, last message body and relative time. getView inflates a row only when no
 * recycled view is given, caching its child views in a holder stored as the view's tag, then
 * bindView fills that holder on every call. As a RecyclerListener it clears the thumbnail of rows
 * moved to the scrap heap before they are reused.
 */
package com.zalrovik.mzbook.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.privateMsg.Conversation;
import com.zalrovik.mzbook.util.ItemSource;
import com.zalrovik.mzbook.util.TimeUtils;
import com.zalrovik.mzbook.util.UserViews;

/**
 * 会话列表的适配器
 */
public class ConversationAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    private Context context;
    private ItemSource<Conversation> conversations;

    public ConversationAdapter(Context context, ItemSource<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用convertView
        if (convertView == null) {
            // Holder setup runs only for a freshly inflated row; bindView relies on the tag set
            // here, so a row view not created by this adapter would fail the holder cast or give a
            // null holder.
            convertView = View.inflate(context, R.layout.item_private_message, null);
            initViewHolder(convertView);
        }
        // 绑定数据
        bindView(position, convertView);
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Runs when the list moves a row to its scrap heap; clearing the thumbnail is delegated to
        // UserViews.
        UserViews.clearView(view, RelativeLayout.class, R.id.timeline_user_thumbnail);
    }

    /**
     * 为convertView设置ViewHolder
     */
    private void initViewHolder(View convertView) {
        ConversationViewHolder holder = new ConversationViewHolder();
        holder.avatar = (NetworkImageView) convertView.findViewById(R.id.timeline_user_thumbnail);
        holder.time = (TextView) convertView.findViewById(R.id.message_time);
        holder.userName = (TextView) convertView.findViewById(R.id.user_name);
        holder.content = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(holder);
    }

    /**
     * 向convertView绑定数据
     */
    private void bindView(int position, View convertView) {
        Conversation conversation = (Conversation) getItem(position);
        // 取出holder
        ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
        // 装配头像
        UserViews.loadThumbnail(context, holder.avatar, conversation.getUser().getAvatarUrl() + "!w100h100", conversation.getUser().getBadge());
        // 填充各个控件的内容
        holder.userName.setText(conversation.getUser().getUserName());
        holder.content.setText(conversation.getLastMessage().getBody());
        // Both body and time come from the conversation's last message, so a conversation without
        // one cannot be bound.
        holder.time.setText(TimeUtils.formatRelativeTime(context.getResources(), conversation.getLastMessage().getCreatedAtTimestamp()));
    }

    /**
     * 用来显示的ViewHolder
     */
    private static class ConversationViewHolder {
        NetworkImageView avatar; // 头像
        TextView time; // 时间
        TextView userName; // 用户名
        TextView content; // 内容预览
    }
}
