/*
 * Shows the reading overlay with navigation buttons, brightness and text-size controls, three
 * reading-style swatches and a page seek bar. onCreate configures all of them from intent extras
 * and UserPreferences. Each control's behavior sits in a separate listener class constructed with
 * this activity. Several views, the text-size level, the slide animations and the chapter index
 * list are package-visible fields, within reach of those listeners. Umeng analytics page tracking
 * starts in onResume and ends in onPause.
 */
package com.zalrovik.mzbook;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitAwareActivity;
import com.zalrovik.mzbook.reading.ChapterPageIndex;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReadOverlayActivity extends ExitAwareActivity {
    public static final String READ_STYLE_CHANGE_ACTION = "com.zalrovik.mzbook.readoverlayactivity.readstylechange";
    /**
     * A missing boolean extra reads as false, so the play-list and purchase buttons are hidden
     * unless the caller asks for them.
     */
    public static final String SHOW_PLAYLIST_KEY = "ShowPlayListKey";
    public static final String SHOW_PURCHASE_BUTTON_KEY = "ShowPurchaseButtonKey";
    public static final String CHAPTER_PAGE_INDEX_LIST_KEY = "ChapterPageIndexListKey";
    /**
     * Position on the flattened seek range across all chapters, not within one chapter; it
     * defaults to 0 when absent.
     */
    public static final String CURRENT_PAGE_INDEX_KEY = "CurrentPageIndexKey";
    private static final String TAG = "ReadOverlayActivity";

    private View tocView;
    private View noteView;
    View readSettingView;
    private View backView;
    private Button purchaseButton;

    private View backgroundView;
    View readSettingPanel;

    private SeekBar lightSeekBar;
    int textSizeLevel;
    private ImageButton textSizeUpButton;
    private ImageButton textSizeDownButton;
    View readSettingWhiteView;
    View readSettingYellowView;
    View readSettingNightView;
    private SeekBar readSeekBar;
    private ProgressBar pageProgressBar;

    boolean isOverlayHidden = false;
    Animation slideUpAnimation;
    Animation slideDownAnimation;

    /**
     * Null when the caller sent no chapter list, in which case the seek bar stays disabled.
     */
    ArrayList<ChapterPageIndex> chapterPageIndexes;

    /**
     * Activity callback
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_overlay);
        // The animation fields are set here, before any listener that could use them is attached.
        setupAnimations();

        tocView = findViewById(R.id.navToc);
        tocView.setOnClickListener(new ReadOverlayTocClickListener(this));

        noteView = findViewById(R.id.navNote);
        noteView.setOnClickListener(new ReadOverlayNoteClickListener(this));

        backView = findViewById(R.id.navBack);
        backView.setOnClickListener(new ReadOverlayBackClickListener(this));

        readSettingView = findViewById(R.id.navReadSetting);
        readSettingPanel = findViewById(R.id.readSetting);
        readSettingView.setOnClickListener(new ToggleOverlayClickListener(this));

        boolean showPlayList = getIntent().getBooleanExtra(SHOW_PLAYLIST_KEY, false);
        View playView = findViewById(R.id.navPlayList);
        if (showPlayList) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.INVISIBLE);
        }
        playView.setOnClickListener(new ReadOverlayPlayListClickListener(this));

        backgroundView = findViewById(R.id.readOverlayBg);
        backgroundView.setOnClickListener(new ReadOverlayFinishListener(this));

        lightSeekBar = (SeekBar) findViewById(R.id.lightSeek);
        // The stored brightness is scaled by 100 and truncated, so 0.356 becomes progress 35.
        float light = UserPreferences.getBrightness(this) * 100;
        lightSeekBar.setProgress((int) light);
        lightSeekBar.getProgressDrawable().setColorFilter(0xffa7d867, PorterDuff.Mode.SRC_IN);
        lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        textSizeLevel = UserPreferences.getTextSizeLevel(this);
        textSizeUpButton = (ImageButton) findViewById(R.id.textSizeLeveUp);
        textSizeUpButton.setOnClickListener(new ReadOverlayIncrementListener(this));
        textSizeDownButton = (ImageButton) findViewById(R.id.textSizeLeveDown);
        textSizeDownButton.setOnClickListener(new ReadOverlayDecrementListener(this));
        // Levels run from 0 to 4, and at either end the button that would leave the range is
        // disabled. Only the middle branch enables both buttons, so at an end the other button
        // keeps its layout state.
        if (textSizeLevel == 0) {
            textSizeDownButton.setEnabled(false);
        } else if (textSizeLevel == 4) {
            textSizeUpButton.setEnabled(false);
        } else {
            textSizeUpButton.setEnabled(true);
            textSizeDownButton.setEnabled(true);
        }

        // Read from a static field rather than per context. Values 0, 1 and 2 activate the white,
        // yellow and night swatch; any other value leaves none activated.
        int readStyle = UserPreferences.readStyle;
        readSettingWhiteView = findViewById(R.id.readSettingWhite);
        readSettingYellowView = findViewById(R.id.readSettingYellow);
        readSettingNightView = findViewById(R.id.readSettingNight);
        switch (readStyle) {
        case 0:
            readSettingWhiteView.setActivated(true);
            break;
        case 1:
            readSettingYellowView.setActivated(true);
            break;
        case 2:
            readSettingNightView.setActivated(true);
            break;
        }
        readSettingWhiteView.setOnClickListener(new ReadStyleWhiteClickListener(this));
        readSettingYellowView.setOnClickListener(new ReadStyleYellowClickListener(this));
        readSettingNightView.setOnClickListener(new ReadStyleNightClickListener(this));

        // The purchase listener is attached only when the button is shown.
        boolean purchase = getIntent().getBooleanExtra(SHOW_PURCHASE_BUTTON_KEY, false);
        purchaseButton = (Button) findViewById(R.id.navPurchase);
        if (purchase) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setOnClickListener(new ReadOverlayPurchaseClickListener(this));
        } else {
            purchaseButton.setVisibility(View.INVISIBLE);
        }

        readSeekBar = (SeekBar) findViewById(R.id.readSeek);

        pageProgressBar = (ProgressBar) findViewById(R.id.pageProgress);

        final View readSeekIndicator = findViewById(R.id.readSeekIndicator);
        final TextView chapterNameTextView = (TextView) findViewById(R.id.chapterName);
        final TextView pageNumberTextView = (TextView) findViewById(R.id.pageNumber);

        chapterPageIndexes = getIntent().getParcelableArrayListExtra(CHAPTER_PAGE_INDEX_LIST_KEY);
        if (chapterPageIndexes != null) {
            final int currentPageIndex = getIntent().getIntExtra(CURRENT_PAGE_INDEX_KEY, 0);
            // For seek bar.
            int max = 0;
            for (ChapterPageIndex index : chapterPageIndexes) {
                max += (index.endPageIndex - index.startPageIndex);
            }
            readSeekBar.setEnabled(true);
            // One seek position per page, so 15 pages give a range of 0 to 14.
            readSeekBar.setMax(max - 1);
            readSeekBar.setProgress(currentPageIndex);
            pageProgressBar.setVisibility(View.GONE);

            // The listener receives the page total and the chapter-name, page-number and indicator
            // views it updates.
            readSeekBar.setOnSeekBarChangeListener(new ChapterSeekBarListener(this, chapterNameTextView, pageNumberTextView, max, readSeekIndicator));
        } else {
            // Without chapter indexes there is no range to seek, so the bar is disabled and the
            // page progress bar is shown instead.
            readSeekBar.setEnabled(false);
            pageProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Activity callback
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the matching page-end and pause calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Activity callback
     */
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Acts as a click on the back button.
     */
    @Override
    public void onBackPressed() {
        // Back is routed through the back view's click listener, so both share one behavior. super
        // is not called, so the system's default back handling does not run; if backView is null,
        // back does nothing.
        if (backView != null) {
            backView.performClick();
        }
    }

    private void setupAnimations() {
        // Each animation gets its own listener instance, both bound to this activity.
        AnimationVisibilityListener slideUpListener = new AnimationVisibilityListener(this);
        AnimationVisibilityListener slideDownListener = new AnimationVisibilityListener(this);

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_up);
        slideUpAnimation.setAnimationListener(slideUpListener);

        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_down);
        slideDownAnimation.setAnimationListener(slideDownListener);
    }

}
