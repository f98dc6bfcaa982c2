/*
 * Shows a UserListModel's users as fixed-height rows with an avatar, a nickname, a one-line
 * summary, and either a follow toggle or note and content-size counts. getView reuses or inflates
 * the row, then binds each part. Follow binding wires a FollowCheckListener and a
 * FollowClickListener to the model's FollowTask for that position, and count binding reads the
 * model's stats at the same position. Recycled rows have their avatar cleared.
 */
package com.zalrovik.mzbook.timeline.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.me.model.UserDetail;
import com.zalrovik.mzbook.me.model.FollowTask;
import com.zalrovik.mzbook.timeline.model.UserListModel;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.util.SearchViewUtil;

import java.util.Locale;

/**
 * 用户列表
 */
public class UserListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private Context context;
    private UserListModel model;
    private boolean showNoteCounts;
    /**
     * Built once from the user_item_height dimension and shared by every row this adapter
     * inflates. getDimension returns pixels as a float, which the cast truncates, e.g. 72.6
     * becomes 72.
     */
    private final AbsListView.LayoutParams itemLayoutParams;

    /**
     * @param showNoteCounts 显示内容统计信息
     */
    public UserListAdapter(Context context, UserListModel model, boolean showNoteCounts) {
        this.context = context;
        this.model = model;
        this.showNoteCounts = showNoteCounts;
        // 根据resource生成itemLp
        Resources resources = context.getResources();
        int itemH = (int) resources.getDimension(R.dimen.user_item_height);
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemH);
    }

    @Override
    public int getCount() {
        return model.getUsers().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getUsers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 创建或复用View及Holder
        RelativeLayout layout = getOrCreateLayout((RelativeLayout) view);
        UserInfo user = (UserInfo) getItem(position);
        UserViewHolder holder = (UserViewHolder) layout.getTag();

        // 绑定头像
        String thumbUrl = user.getAvatarUrl() + "!w100h100";
        SearchViewUtil.loadAvatar(context, holder.thumbnail, thumbUrl, user.getAvatarKey());
        // 绑定关注按钮
        if (model.canFollow()) {
            bindFollowButton(position, (UserDetail) user, holder);
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        // 绑定昵称
        holder.name.setText(user.getNickName());

        // 绑定简介
        bindDisplayName(user, holder.summary);

        // Runs after the follow binding, so its hiding of the follow button wins whenever counts
        // are shown.
        if (showNoteCounts) {
            bindNoteCounts(position, holder);
        }
        return layout;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // 把可回收的视图的头像置空
        SearchViewUtil.clearImage(view, RelativeLayout.class, R.id.timeline_user_thumbnail);
    }

    /**
     * Rows inflated here get itemLayoutParams explicitly because inflating with a null parent
     * drops the root's XML size. The holder is created only for new rows.
     */
    private RelativeLayout getOrCreateLayout(RelativeLayout origin) {
        RelativeLayout layout;
        if (origin == null) {
            layout = (RelativeLayout) View.inflate(context, R.layout.item_user, null);
            layout.setLayoutParams(itemLayoutParams);
            // Holder的创建
            UserViewHolder holder = new UserViewHolder();
            holder.name = (TextView) layout.findViewById(R.id.timeline_user_name);
            holder.summary = (TextView) layout.findViewById(R.id.timeline_user_summary);
            holder.thumbnail = (NetworkImageView) layout.findViewById(R.id.timeline_user_thumbnail);
            holder.followButton = (ToggleButton) layout.findViewById(R.id.user_follow_button);
            // 标签及容器
            holder.noteCount = (TextView) layout.findViewById(R.id.note_number);
            holder.contentSize = (TextView) layout.findViewById(R.id.content_size);
            holder.noteContainer = layout.findViewById(R.id.note_container);
            // 准备好holder
            layout.setTag(holder);
        } else {
            layout = origin;
        }
        return layout;
    }

    /**
     * Picks the first non-empty of school, major and department; e.g. an empty school and a major
     * of Math shows Math. Visibility is reset first because a recycled row may still be GONE from
     * a user with none of them.
     */
    private void bindDisplayName(UserInfo user, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        if (!SearchViewUtil.isEmpty(user.getSchool())) {
            textView.setText(user.getSchool());
        } else if (!SearchViewUtil.isEmpty(user.getMajor())) {
            textView.setText(user.getMajor());
        } else if (!SearchViewUtil.isEmpty(user.getDepartment())) {
            textView.setText(user.getDepartment());
        } else {
            // 全为空不显示
            textView.setVisibility(View.GONE);
        }
    }

    private void bindFollowButton(int i, UserDetail user, UserViewHolder holder) {
        // 获取任务
        FollowTask task = model.getFollowTask(i);

        // 设置checked状态
        holder.followButton.setOnCheckedChangeListener(null);
        holder.followButton.setChecked(user.isFollowed());
        // 设置监听器
        holder.followButton.setOnCheckedChangeListener(new FollowCheckListener(this, task));
        holder.followButton.setOnClickListener(new FollowClickListener(this, task, user));
    }


    private void bindNoteCounts(int position, UserViewHolder holder) {
        holder.noteContainer.setVisibility(View.VISIBLE);
        holder.followButton.setVisibility(View.GONE);

        // Stats are indexed like users, so the stats list needs an entry for every position shown.
        UserListModel.UserStats counts = model.getStats().get(position);

        Resources resources = context.getResources();
        holder.contentSize.setText(String.format(Locale.getDefault(), resources.getString(R.string.content_size), counts.getContentSize()));
        holder.noteCount.setText(String.format(Locale.getDefault(), resources.getString(R.string.note_count), counts.getNoteCount()));
    }

    private static class UserViewHolder {
        ToggleButton followButton;
        TextView name;
        TextView summary;
        NetworkImageView thumbnail;

        // 笔记和容器
        TextView noteCount;
        TextView contentSize;
        View noteContainer;
    }
}
