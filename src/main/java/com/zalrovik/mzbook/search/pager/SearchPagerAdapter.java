/*
 * Pager adapter for the search screen. Its page count and titles come from the titles array, and
 * getItem builds one fixed fragment type per position, configured through argument flags.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
 */
package com.zalrovik.mzbook.search.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrovik.mzbook.me.fragment.SearchResultFragment;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.parser.creator.JsonArrayParser;
import com.zalrovik.mzbook.parser.model.SearchRequestBuilder;
import com.zalrovik.mzbook.timeline.fragment.EmptyPageFragment;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;

	public SearchPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;

	}

	@Override
	public int getCount() {
		// The count follows titles, but getItem builds fragments only for positions 0 to 2.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();

		Fragment frag = null;
		// Any position outside 0 to 2 falls through with frag null, and null is returned.
		switch (position) {
		case 0:
			frag = new SearchResultFragment();
			bundle.putBoolean("search", true);
			// The type value is passed to SearchResultFragment as is.
			bundle.putInt("type", 500);
			break;
		case 1:
			frag = new EmptyPageFragment();
			bundle.putBoolean("emptyPage", true);
			bundle.putBoolean("showRightButton", false);
			break;
		case 2:
			frag = new TimelineFragment();
			// The parser creator is built from the two classes and passed as a Parcelable
			// argument, so the fragment can rebuild it from its arguments.
			BaseParserCreator parserCreator = new BaseParserCreator(
					SearchRequestBuilder.class, JsonArrayParser.class);
			bundle.putParcelable("parserCreator", parserCreator);
			bundle.putBoolean("pullrefresh", false);
			bundle.putBoolean("search", true);
			bundle.putBoolean("timelineAdapter", true);
			bundle.putBoolean("hide_bottom", false);
			break;
		}
		// Arguments are attached only to a fragment that was built.
		if (frag != null)
			frag.setArguments(bundle);
		return frag;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Throws ArrayIndexOutOfBoundsException for a position outside titles.
		return titles[position];

	}
}
