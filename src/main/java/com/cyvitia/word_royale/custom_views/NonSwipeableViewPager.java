/*
 * A ViewPager whose swipes can be blocked by direction while the calendar help prefs are in
 * certain states. Touch interception and touch handling both pass each event through the same
 * check, and they fall back to the stock pager only when the check allows the swipe.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.word_royale.helpers.GamePrefs;

public class NonSwipeableViewPager extends ViewPager {

    private Context context;
    private float touchStartX;
    private float swipeOffset;
    private float swipeDistance;
    private GestureDetector gestureDetector;

    public NonSwipeableViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * ACTION_DOWN records the start X. On ACTION_MOVE, a positive delta (finger moving right) is
     * blocked when help 2 is shown but help is not, or when the help step is active, since &&
     * binds before ||. A negative delta is blocked when help is shown or the help step is active.
     * Pref errors are printed and the swipe is allowed, and every other action is allowed.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            touchStartX = event.getX();
            return true;
        }
        if (event.getAction()==MotionEvent.ACTION_MOVE) try {
            float swipeX = event.getX() - touchStartX;
            if (swipeX > 0 && (GamePrefs.isCurrentCalendarHelp2Showed(context) && !GamePrefs.isCurrentCalendarHelpShowed(context) || GamePrefs.isCalendarHelpStep(context))) {
                return false;
            } else if (swipeX < 0 && (GamePrefs.isCurrentCalendarHelpShowed(context) || GamePrefs.isCalendarHelpStep(context))) {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from intercepting, so child views still see the blocked
        // move.
        if (isSwipeAllowed(ev))
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSwipeAllowed(ev))
            return super.onTouchEvent(ev);
        else
            return false;
    }
}
