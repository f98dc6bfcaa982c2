/*
 * Supplies the pages of the message screen: positions 0, 1 and 3 each get a new TimelineFragment
 * whose parser creator pairs the before-id request builder with a page-specific parser and base
 * URL, and position 2 gets a PrivateMessageFragment. Every page gets the same argument keys for
 * pull-refresh, bottom hiding and its index. Page count and titles come from the titles array.
 */
package com.zalrovik.mzbook.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrovik.mzbook.message.conversation.PrivateMessageFragment;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.parser.creator.AtmeParser;
import com.zalrovik.mzbook.parser.creator.CommentsParser;
import com.zalrovik.mzbook.parser.creator.GeneralAlertsParser;
import com.zalrovik.mzbook.parser.model.BeforeIdRequestBuilder;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MessagePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TimelineFragment();
        Bundle base = new Bundle();
        Bundle args = new Bundle();
        args.putBoolean("pullrefresh", false);
        args.putBoolean("hide_bottom", true); // 隐藏底部
        args.putInt("index", position);
        // Any position past 3 falls through with a plain TimelineFragment and no parser creator.
        switch (position) {
            case 0: // @我的
                base.putString("baseURL", "https://android.reading.example/mine/atme.json"); // 获取baseURL
                args.putParcelable("parserCreator", new BaseParserCreator(BeforeIdRequestBuilder.class, AtmeParser.class, base));
                args.putBoolean("timelineAdapter", true);
                break;
            case 1: // 评论
                base.putString("baseURL", "https://android.reading.example/mine/comments.json");
                args.putParcelable("parserCreator", new BaseParserCreator(BeforeIdRequestBuilder.class, CommentsParser.class, base));
                args.putBoolean("timelineAdapter", true);
                break;
            case 2: // 私信
                fragment = new PrivateMessageFragment();
                break;
            case 3: // 系统提示
                base.putString("baseURL", "https://android.reading.example/mine/general_alerts.json");
                args.putParcelable("parserCreator", new BaseParserCreator(BeforeIdRequestBuilder.class, GeneralAlertsParser.class, base));
                // Only the system alerts page sets timelineAdapter false; the at-me and comments
                // pages set it true.
                args.putBoolean("timelineAdapter", false);
                break;
        }
        // Arguments are set after the switch, so the private-message fragment swapped in at
        // position 2 still receives the shared flags and index, just without a parser creator.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
