/*
 * A month calendar header and pager that lets the player page between months and shows a live
 * countdown to the next daily puzzle. init inflates the layout, builds the CalendarPagerAdapter
 * through initPager, scales the text to the screen, wires the arrow buttons and starts
 * countdownTicker. Page changes from the arrows or the adapter callback all go through
 * navigatePage, which moves the ViewPager only when GamePrefs help flags allow it. The ViewPager's
 * page-selected listener then updates the title, the pager height and which arrows are visible.
 * The ticker reposts itself on the shared Handler every 500 ms while the view is attached.
 */
package com.cyvitia.word_royale.custom_views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.CalendarPagerAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnPageChangeListener;
import com.cyvitia.word_royale.utils.GameConstants;

public class CalendarView extends LinearLayout
{
    private ImageButton nextButton;
    private ImageButton prevButton;

    private WhiteCalendarTextView dateDisplay;
    private YellowTextView clearAllText;
    private GridView calendarGrid;
    private ViewPager viewPager;
    private LinearLayout headerLayout;

    private Handler handler = new Handler();
    private Activity activity;
    private CalendarPagerAdapter adapter;
    private TextView nextPuzzleText;

    private boolean firstLoad;

    /**
     * The context is cast to Activity, so this view can only be created from an Activity context.
     */
    public CalendarView(Context context)
    {
        super(context);
        init((Activity) context);
    }

    /**
     * Builds the adapter, installs the page listener, then opens the pager on the last page.
     */
    private void initPager()
    {
        // The adapter's page-change callback goes through navigatePage, so it obeys the same
        // bounds and help-flag checks as the arrow buttons.
        adapter = new CalendarPagerAdapter(activity, new OnPageChangeListener()
        {
            @Override
            public void onPageChanged(boolean prev)
            {
                navigatePage(prev);
            }
        });

        viewPager.setAdapter(adapter);

        firstLoad = true;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // adapter.getPagePosition(position) is passed as the number of week rows, which
                // sets the pager height for that month.
                dateDisplay.setText(adapter.getPageTitle(position));
                adjustPagerHeight(adapter.getPagePosition(position));
                try {
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    // The null check is needed because this listener can fire from setCurrentItem
                    // inside initPager, before init has looked up the buttons.
                    if (prevButton != null && nextButton != null) {
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        // Both arrows are shown first and then hidden at the ends, so the first
                        // page hides "prev" and the last page hides "next".
                        if (position <= 0) {
                            prevButton.setVisibility(View.INVISIBLE);
                        }

                        if (position >= adapter.getCount() - 1) {
                            nextButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                catch (Exception ex)
                {
                }
            }
        });

        if (adapter.getCount() > 0)
        {
            viewPager.setCurrentItem(adapter.getCount() - 1);
            // A single month is already the current item, so no page-selected call titles it.
            dateDisplay.setText(adapter.getPageTitle(adapter.getCount() - 1));
        }
    }

    private Runnable countdownTicker = new Runnable()
    {
        // Turns the corrected clock into seconds left in the current 24-hour cycle, splits them
        // into h/m/s, and renders a two-colour message. For example, with a corrected time of day
        // of 82,800,000 ms and an offset of 0, timeLeft is 3600 s, which gives "01h:00m:00s".
        public void run()
        {
            // time left until the next daily puzzle
            long accurateTime = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(activity)) % (1000L * 3600L * 24L);
            // GameConstants.timeOffset shifts the end of the cycle away from the plain day
            // boundary that the modulo gives.
            int timeLeft = (int) ((1000L * 3600L * 24L - accurateTime - GameConstants.timeOffset) / 1000L);

            int sec = timeLeft % 60;
            int mns = timeLeft / 60;
            int hrs = mns / 60;
            mns = mns % 60;

            if (nextPuzzleText != null)
            {
                Spannable nextText = new SpannableString("\nTomorrow's puzzle will be published in ");
                nextText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBase)), 0, nextText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Spannable timeText = new SpannableString(String.format("%02dh:%02dm:%02ds", hrs, mns, sec));
                timeText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorYellow)), 0, timeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                Spannable dotText = new SpannableString(". ");
                dotText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBase)), 0, dotText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                SpannableStringBuilder ssb = new SpannableStringBuilder("");
                ssb.append(nextText);
                ssb.append(timeText);
                ssb.append(dotText);

                nextPuzzleText.setText(ssb, TextView.BufferType.SPANNABLE);
            }
            // It reschedules itself, so it keeps running until removeCallbacks stops it.
            handler.postDelayed(this, 500);
        }
    };

    private void init(final Activity ac)
    {
        activity = ac;

        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.control_calendar, this);

        headerLayout = (LinearLayout) findViewById(R.id.calendar_header);
        dateDisplay = (WhiteCalendarTextView) findViewById(R.id.calendar_date_display);
        clearAllText = (YellowTextView) findViewById(R.id.calendar_clear_all);
        viewPager = (ViewPager) findViewById(R.id.calendar_grid_container);
        nextPuzzleText = (TextView) findViewById(R.id.txt_next_puzzle);

        initPager();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // Text sizes are in sp. They scale with width over density and are multiplied by
        // (height/width)·9/16, which equals 1 on a 1080×1920 screen, so taller screens get larger
        // text.
        dateDisplay.setTextSize(screenWidth / 13.0f / 87.0f * 40.0f * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9.0f / 16.0f);

        clearAllText.setTextSize(screenWidth / 13.0f / 4.0f * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9.0f / 16.0f);

        ((CustomFontTextView) findViewById(R.id.calendar_date_sun)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_mon)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_tue)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_wed)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_thu)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_fri)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);
        ((CustomFontTextView) findViewById(R.id.calendar_date_sat)).setTextSize(screenWidth / 12 / 8 * 5 / 2 * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9 / 16);

        nextPuzzleText.setTextSize(screenWidth / 13.0f / 8.0f * 19.0f / 8.0f * GameConstants.bufferSize / dm.densityDpi * dm.heightPixels / screenWidth * 9.0f / 16.0f);
        // The negative top padding pulls the countdown up. With a width of 1080, -1080/25 = -43 in
        // integer math, and -43/4 = -10 px.
        nextPuzzleText.setPadding(0, -dm.widthPixels / 25 / 4, 0, 0);

        nextPuzzleText.setTypeface(FontLoader.loadFont(activity, "Lato-Bold"));

        nextButton = ((ImageButton)findViewById(R.id.btn_next));
        prevButton = ((ImageButton)findViewById(R.id.btn_prev));

        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CrosswordApplication.getAppServices().playClickSound();

                navigatePage(false);
            }
        });

        prevButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CrosswordApplication.getAppServices().playClickSound();

                navigatePage(true);
            }
        });

        // The pager starts on the last month while the buttons were still null, so the page
        // listener could not hide "next". It is hidden here instead.
        nextButton.setVisibility(View.INVISIBLE);

        // Starts the ticker at once. onAttachedToWindow removes and reposts it, so only one copy
        // runs.
        handler.postDelayed(countdownTicker, 0);
    }

    /**
     * Sets the pager height from the cell width and the number of week rows. For a width of 1080,
     * cellWidth = 1080·16/17/7 = 145, and 5 rows give 145·5·5/4 = 906 px.
     */
    private void adjustPagerHeight(int pWeeksCount)
    {
        ViewGroup.LayoutParams lp;

        int cellWidth = activity.getResources().getDisplayMetrics().widthPixels * 16 / 17 / 7;

        lp = viewPager.getLayoutParams();
        lp.height = cellWidth * pWeeksCount * 5 / 4;
        try
        {
            viewPager.setLayoutParams(lp);
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The ticker is removed before it is posted, so that reattaching does not start a second
        // copy.
        handler.removeCallbacks(countdownTicker);
        handler.post(countdownTicker);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stopping the ticker here ends its 500 ms reposting once the view leaves the window.
        handler.removeCallbacks(countdownTicker);
        super.onDetachedFromWindow();
    }

    public void refresh()
    {
        if (adapter != null)
        {
            // Does nothing until initPager has created the adapter.
            adapter.releaseCalendar();
        }
    }
    
    public void disableNavButtons()
    {
        try
        {
            findViewById(R.id.btn_next).setEnabled(false);
            findViewById(R.id.btn_prev).setEnabled(false);
        }
        catch (Exception ex)
        {

        }
    }

    public void lockNavButtons()
    {
        try
        {
            findViewById(R.id.btn_next).setEnabled(false);
            findViewById(R.id.btn_prev).setEnabled(false);
        }
        catch (Exception ex)
        {

        }
    }

    public void disablePrevThenNext()
    {
        try
        {
            findViewById(R.id.btn_prev).setEnabled(false);
            findViewById(R.id.btn_next).setEnabled(false);
        }
        catch (Exception ex)
        {
        }
    }


    public void enableNavButtons()
    {
        try
        {
            findViewById(R.id.btn_next).setEnabled(true);
            findViewById(R.id.btn_prev).setEnabled(true);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Moves one page back or forward. It uses the adapter's count when an adapter exists and falls
     * back to the pager's child count otherwise. A move is skipped at either end of the range, and
     * also when the GamePrefs help flags checked below block it.
     */
    public void navigatePage(boolean prev)
    {
        int currentPageIndex = this.viewPager.getCurrentItem();
        int pagesCount = viewPager.getChildCount();

        if (adapter != null)
        {
            pagesCount = adapter.getCount();
        }

        if (prev)
        {
            if (currentPageIndex > 0)
            {
                // A backward move requires that the second help flag is not set, or that the first
                // one is. In both cases isCalendarHelpStep must also be false.
                if (!GamePrefs.isCurrentCalendarHelp2Showed(activity) || GamePrefs.isCurrentCalendarHelpShowed(activity))
                {
                    if (!GamePrefs.isCalendarHelpStep(activity))
                        this.viewPager.setCurrentItem(currentPageIndex - 1);
                }
            }
        }

        if (!prev)
        {
            if (currentPageIndex < pagesCount - 1)
            {
                // A forward move is blocked whenever isCurrentCalendarHelpShowed is true, which
                // differs from the backward rule.
                if (!GamePrefs.isCurrentCalendarHelpShowed(activity))
                {
                    if (!GamePrefs.isCalendarHelpStep(activity))
                        this.viewPager.setCurrentItem(currentPageIndex + 1);
                }
            }
        }
    }
}
