/*
 * Drives a row of two to five tab buttons above a ViewPager. The constructor takes the first num
 * buttons from a fixed layout, hides the rest, gives each tab an equal share of the screen width
 * and wires clicks to change the page. moveIndicator slides the indicator from the previous tab to
 * the new one and hands the index to an IndicatorAnimationListener. highlightTab marks one button
 * active with larger coloured text and resets the others.
 */
package com.zalrovik.mzbook.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.zalrovik.mzbook.R;

public class TabStrip {

	private Button[] tabButtons;

	private int tabWidth;
	private int currentIndex;
	private View indicator;
	ViewPager pager;

	public TabStrip(Activity activity, int num, ViewPager pager) {
		View tabLayout = activity.findViewById(R.id.tab_layout);

		// Only counts 2 to 5 fill tabButtons; any other num leaves it null so bindClickListeners
		// throws, and 0 makes the width division throw.
		if (num == 5) {
			tabButtons = new Button[num];
			tabButtons[0] = (Button) tabLayout.findViewById(R.id.tabButton0);
			tabButtons[1] = (Button) tabLayout.findViewById(R.id.tabButton1);
			tabButtons[2] = (Button) tabLayout.findViewById(R.id.tabButton2);
			tabButtons[3] = (Button) tabLayout.findViewById(R.id.tabButton3);
			tabButtons[4] = (Button) tabLayout.findViewById(R.id.tabButton4);
		} else if (num == 4) {
			tabButtons = new Button[num];
			tabButtons[0] = (Button) tabLayout.findViewById(R.id.tabButton0);
			tabButtons[1] = (Button) tabLayout.findViewById(R.id.tabButton1);
			tabButtons[2] = (Button) tabLayout.findViewById(R.id.tabButton2);
			tabButtons[3] = (Button) tabLayout.findViewById(R.id.tabButton3);
			tabLayout.findViewById(R.id.tabButton4).setVisibility(View.GONE);
		} else if(num == 3){
			tabButtons = new Button[num];
			tabButtons[0] = (Button) tabLayout.findViewById(R.id.tabButton0);
			tabButtons[1] = (Button) tabLayout.findViewById(R.id.tabButton1);
			tabButtons[2] = (Button) tabLayout.findViewById(R.id.tabButton2);
			tabLayout.findViewById(R.id.tabButton3).setVisibility(View.GONE);
			tabLayout.findViewById(R.id.tabButton4).setVisibility(View.GONE);
		} else if (num == 2) {
			tabButtons = new Button[num];
			tabButtons[0] = (Button) tabLayout.findViewById(R.id.tabButton0);
			tabButtons[1] = (Button) tabLayout.findViewById(R.id.tabButton1);
			tabLayout.findViewById(R.id.tabButton2).setVisibility(View.GONE);
			tabLayout.findViewById(R.id.tabButton3).setVisibility(View.GONE);
			tabLayout.findViewById(R.id.tabButton4).setVisibility(View.GONE);
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// E.g. a 1080 px wide display over 4 tabs gives 270 px each; integer division drops any
		// remainder.
		tabWidth = dm.widthPixels / num;

		indicator = tabLayout.findViewById(R.id.tabIndicator);
		// Centres the indicator in the first tab, taking it as 50 dp wide: at density 3 that is
		// 150 px, so a 270 px tab puts it at (270 - 150) / 2 = 60.
		indicator.setX((tabWidth - (int) (dm.density * 50)) / 2);

		this.pager = pager;
		currentIndex = 0;

		bindClickListeners();
	}

	public Button[] getTabButtons() {
		return tabButtons;
	}

	private void bindClickListeners() {
		for (int i = 0; i < tabButtons.length; ++i) {
			tabButtons[i].setOnClickListener(new TabClickListener(this, i));
		}
	}

	public void moveIndicator(final int index) {
		int last = currentIndex;
		currentIndex = index;
		// Offsets are relative to the indicator's starting x, so going from tab 1 to tab 3 with
		// 270 px tabs animates from 270 to 810.
		TranslateAnimation animation = new TranslateAnimation(last * tabWidth,
				index * tabWidth, 0, 0);
		animation.setDuration(250);
		// Keeps the indicator drawn at the end point; its real x never changes, which is why each
		// move starts from last * tabWidth.
		animation.setFillAfter(true);
		animation.setAnimationListener(new IndicatorAnimationListener(this, index));

		indicator.startAnimation(animation);
	}

	/** Moves the indicator to the page the pager shows; the tab is highlighted when it arrives. */
	public void setCurrentTab(int index) {
		moveIndicator(index);
	}

	final void highlightTab(final int index) {
		for (int i = 0; i < tabButtons.length; ++i) {
			if (i == index) {
				tabButtons[i].setActivated(true);
				tabButtons[i].setTextColor(Color.rgb(237, 112, 87));
				tabButtons[i].setTextSize(18);
			} else {
				tabButtons[i].setActivated(false);
				tabButtons[i].setTextColor(Color.BLACK);
				tabButtons[i].setTextSize(14);
			}
		}
	}

}
