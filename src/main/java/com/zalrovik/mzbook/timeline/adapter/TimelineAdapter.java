/*
 * Binds a TimelineList of entities to tweet rows, either through the list adapter or through the
 * static bind entry point for a standalone view. Both paths build a holder of the row's views and
 * call bindEntity. bindEntity puts highlighted text into the entity's RenderBody and its quote,
 * fills the avatar, name, relative time, main text, quotation and counts, then restores the raw
 * text. Rows whose body is hidden are collapsed with GONE, and recycled rows have their avatar
 * cleared.
 */
package com.zalrovik.mzbook.timeline.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.timeline.model.TimelineList;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.timeline.model.core.RenderBody;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.util.TimeUtils;
import com.zalrovik.mzbook.util.ViewBinders;
import com.zalrovik.mzbook.view.TextArea;

public class TimelineAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private Context context;
    private TimelineList model;
    /**
     * bindCounts receives the inverse of this flag; the static bind path always binds with true.
     */
    private final boolean showActions;


    /**
     * @param showActions   是否显示评论、转发栏
     */
    public TimelineAdapter(Activity act, TimelineList model, boolean showActions){
        this.context = act;
        this.model = model;
        this.showActions = showActions;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineViewHolder holder;
        if (convertView == null){
            // A null parent means the row root gets no XML layout parameters; the holder is stored
            // as the tag for reuse.
            convertView = View.inflate(context, R.layout.item_tweet, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TimelineViewHolder)convertView.getTag();
        }
        // An empty model hides the row instead of reading position 0. Visibility is set on every
        // branch because a recycled row may carry GONE or VISIBLE from its last item.
        if (model.size() == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            Entity entity = (Entity) getItem(position);
            if (entity.getRenderBody().isHidden()) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                bindEntity(context, holder, entity, showActions);
            }
        }
        return convertView;
    }

    /**
     * Binds a view outside the adapter. It always builds a fresh holder, overwrites any existing
     * tag, and always binds with actions shown.
     */
    public static void bind(Context context, View convertView, Entity entity){
        TimelineViewHolder holder;
        convertView.setTag(holder = createHolder(convertView));
        bindEntity(context, holder, entity, true);
    }

    private static TimelineViewHolder createHolder(View convertView){
        TimelineViewHolder holder = new TimelineViewHolder();
        holder.thumbnail = (NetworkImageView)convertView.findViewById(R.id.thumb_nail);
        holder.userName = (TextView)convertView.findViewById(R.id.timeline_user_name);
        holder.updateTime = (TextView)convertView.findViewById(R.id.timeline_update_time);
        holder.mainText = (TextArea)convertView.findViewById(R.id.mainTextArea);
        holder.quotationContainer = convertView.findViewById(R.id.quotationContainer);
        holder.quotationUserName = (TextView)convertView.findViewById(R.id.timeline_quotation_user_name);
        holder.quotationText = (TextArea)convertView.findViewById(R.id.quotationTextArea);
        holder.bottomContainer = convertView.findViewById(R.id.bottomContainer);
        holder.commentCount = (TextView)convertView.findViewById(R.id.timeline_comment);
        holder.forwardCount = (TextView)convertView.findViewById(R.id.timeline_forward);
        return holder;
    }

    /**
     * Fills the row from entity. While binding, it puts highlighted copies of the text and title
     * into the shared RenderBody (and its quote's body, if there is one), then puts the saved
     * originals back. The model keeps its raw text only if binding returns normally.
     */
    private static void bindEntity(final Context context, final TimelineViewHolder holder, final Entity entity, final boolean showActions){
        UserInfo user = entity.getUser();
        RenderBody body = entity.getRenderBody();
        long updateTime = entity.getTime();
        // 保存原文本，绑定后还原
        String savedQuoteText = "";
        String savedQuoteTitle = "";
        String savedText = body.getText();
        String savedTitle = body.getTitle();
        // Each bind starts from the raw text saved above and puts it back at the end, so
        // highlighting is never applied on top of text an earlier bind already highlighted.
        body.setText(SearchViewUtil.highlight(savedText));
        body.setTitle(SearchViewUtil.highlight(savedTitle));
        // The quote is only touched when it exists and has a body. The same check guards the
        // restore below, so both sides cover the same cases.
        if (body.hasQuote() && body.getQuote().getRenderBody() != null) {
            savedQuoteText = body.getQuote().getRenderBody().getText();
            savedQuoteTitle = body.getQuote().getRenderBody().getTitle();
            body.getQuote().getRenderBody().setText(SearchViewUtil.highlight(savedQuoteText));
            body.getQuote().getRenderBody().setTitle(SearchViewUtil.highlight(savedQuoteTitle));
        }

        // 绑定头像
        ViewBinders.bindAvatar(context, holder.thumbnail, user);

        // 绑定昵称
        ViewBinders.bindUserName(context, holder.userName, user);

        // 绑定更新时间
        String upDateString = TimeUtils.formatRelativeTime(context.getResources(),
                updateTime);
        holder.updateTime.setText(upDateString);

        // 绑定正文
        holder.mainText.setEntity(entity, false);

        // 绑定转发内容
        ViewBinders.bindBody(holder.quotationContainer, holder.quotationUserName, holder.quotationText,
                body, false);

        // 绑定评论、转发计数
        ViewBinders.bindCounts(!showActions, holder.bottomContainer, holder.forwardCount, holder.commentCount, entity);

        // 重新赋值 Text
        body.setText(savedText);
        body.setTitle(savedTitle);
        // 重新赋值 QuotedText
        if (body.hasQuote() && body.getQuote().getRenderBody() != null) {
            body.getQuote().getRenderBody().setText(savedQuoteText);
            body.getQuote().getRenderBody().setTitle(savedQuoteTitle);
        }
    }

    /**
     * Clearing the avatar when a row enters the scrap heap keeps a reused row from showing the
     * previous entity's picture.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        // 把可回收的视图的头像置空
        SearchViewUtil.clearImage(view, LinearLayout.class, R.id.thumb_nail);
    }


    /**
     * Static, so createHolder and the static bind can build it without an adapter instance; the
     * fields hold the row's views, found once per inflated row.
     */
    private static class TimelineViewHolder{
        private NetworkImageView thumbnail;
        private TextView userName;
        private TextView updateTime;
        private TextArea mainText;
        private View quotationContainer;
        private TextView quotationUserName;
        private TextArea quotationText;
        private View bottomContainer;
        private TextView commentCount;
        private TextView forwardCount;
    }
}
