/*
 * Feeds a ViewPager from a PuzzleCalendarGrid, which supplies the page count, page titles and one
 * GridView per page. The calendar type comes from the hosting Activity's intent extra
 * "CALENDAR_TYPE", defaulting to 0, so the Activity must be started with the right extra before
 * this adapter is built. Page moves reported by the grid pass through onCalendarMove to the
 * listener given to the constructor. The month helpers expose the grid's month data to callers
 * outside the pager.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvitia.word_royale.data.CalendarMonth;
import com.cyvitia.word_royale.helpers.OnPageChangeListener;

public class CalendarPagerAdapter extends PagerAdapter {

	private Activity activity;


	private com.cyvitia.word_royale.helpers.PuzzleCalendarGrid calendar;
	private final OnPageChangeListener moveListener;

	public CalendarPagerAdapter(Activity ctx, OnPageChangeListener callback) {

		this.activity = ctx;
		this.moveListener = callback;

		// The grid's page-change events go through onCalendarMove to moveListener, so moveListener
		// must be non-null before the grid can fire one.
		calendar = new com.cyvitia.word_royale.helpers.PuzzleCalendarGrid(ctx, new OnPageChangeListener() {
			@Override
			public void onPageChanged(boolean forward) {
				onCalendarMove(forward);
			}
		}, ctx.getIntent().getIntExtra("CALENDAR_TYPE", 0));

	}

	private void onCalendarMove(boolean forward) {
		moveListener.onPageChanged(forward);
	}

	/**
	 * Only asks the grid to refresh; the grid reference is kept, so the adapter can still be used
	 * afterwards.
	 */
	public void releaseCalendar() {
		if (calendar != null) {
			calendar.refresh();
		}
	}

	public int getCalendarCount() {
		return calendar.getMonthCount();
	}

	/**
	 * Any exception from getMonth, such as an index the grid rejects, gives null, so callers must
	 * check for null.
	 */
	public CalendarMonth getDayAt(int pos) {
		try {
			return calendar.getMonth(pos);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	/**
	 * Maps a month page to the id of that month's first item, as computed by the grid.
	 */
	public int getPagePosition(int page){
		return calendar.getMonthFirstId(page);
	}

	@Override
	public int getCount() {
		// Returns 0 when there is no grid, so the pager shows no pages instead of throwing.
		if (calendar == null) {
			return 0;
		}
		return calendar.getItemCount();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return calendar.getMonthLabel(position);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {


		LayoutInflater.from(activity);

		// The GridView is both added to the container and returned as the page key, which is why
		// isViewFromObject can compare by identity and destroyItem can cast the key back to a
		// View.
		GridView view = calendar.createGridView(position);

		collection.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
