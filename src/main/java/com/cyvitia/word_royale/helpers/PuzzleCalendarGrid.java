/*
 * Builds month pages of challenge records for a calendar view. The constructor chooses the store
 * by mode: 2 uses ProPuzzleDbHelper, 3 uses PremiumPuzzleDbHelper, and any other value uses
 * FreePuzzleDbHelper. It loads all rows sorted by start and groups them into CalendarMonth
 * buckets, keyed by the month and year of start plus GameConstants.syncInterval. createGridView
 * turns one bucket into a seven-column GridView backed by a CalendarAdapter, and the label and
 * first-id getters index the same list. The list is filled only in the constructor.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.widget.GridView;

import com.cyvitia.word_royale.adapters.CalendarAdapter;
import com.cyvitia.word_royale.data.CalendarMonth;
import com.cyvitia.word_royale.data.ChallengeInfo;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

public class PuzzleCalendarGrid {
	private Activity activity;
	private CalendarAdapter adapter;
	/**
	 * Each bucket is created at its first row, and rows arrive sorted by start, so page order
	 * follows the order in which months first occur in that sort.
	 */
	ArrayList<CalendarMonth> months;
	
	private int mode=1;

	/**
	 * Stays null when the chosen table is empty.
	 */
	ArrayList<ChallengeInfo> puzzles;

	private final OnPageChangeListener callback;
	
	public PuzzleCalendarGrid(Activity activity,OnPageChangeListener callback,int mode) {
		this.mode=mode;
		this.callback=callback;
		this.activity = activity;
		puzzles=null;
		
		months=new ArrayList<CalendarMonth>();
		
		if (this.mode==2) {
			ProPuzzleDbHelper db=new ProPuzzleDbHelper(activity);
			try {
				// Skipping the query on an empty table leaves puzzles null and months empty.
				if (db.countPuzzles()>0) {
					puzzles=db.getAllPuzzles();
					
					for (int i=0;i<puzzles.size();i++) {
						// The same offset start is used here and in getMonthFirstId, so both agree
						// on which month a record falls in.
						int month=AppUtils.getMonth(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						int year=AppUtils.getYear(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						
						// A month gets its own bucket on first sight, and later records of that
						// month join it. For example, two March records and one April record give
						// two pages holding two and one.
						int index=findMonthIndex(year,month);
						
						if (index>=0) {
							months.get(index).addItem(puzzles.get(i));
						} else {
							CalendarMonth m=new CalendarMonth(month,year);
							m.resetItems();
							m.addItem(puzzles.get(i));
							months.add(m);
						}
					}
				}
			} finally {
				// The helper is closed even if reading throws, since only the loaded list is kept.
				db.close();
			}
		}
		else if (this.mode==3) {
			PremiumPuzzleDbHelper db=new PremiumPuzzleDbHelper(activity);
			try {
				if (db.countPuzzles()>0) {
					puzzles=db.getAllPuzzles();

					for (int i=0;i<puzzles.size();i++) {
						
						int month=AppUtils.getMonth(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						int year=AppUtils.getYear(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						
						int index=findMonthIndex(year,month);
						
						if (index>=0) {
							months.get(index).addItem(puzzles.get(i));
						} else {
							CalendarMonth m=new CalendarMonth(month,year);
							m.resetItems();
							m.addItem(puzzles.get(i));
							months.add(m);
						}
					}
				}
			} finally {
				db.close();
			}
		}
		else{
			FreePuzzleDbHelper db=new FreePuzzleDbHelper(activity);
			try {
				if (db.countPuzzles()>0) {
					puzzles=db.getAllPuzzles();

					for (int i=0;i<puzzles.size();i++) {
						
						int month=AppUtils.getMonth(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						int year=AppUtils.getYear(puzzles.get(i).getStartDate()+GameConstants.syncInterval);
						
						int index=findMonthIndex(year,month);
						
						if (index>=0) {
							months.get(index).addItem(puzzles.get(i));
						} else {
							CalendarMonth m=new CalendarMonth(month,year);
							m.resetItems();
							m.addItem(puzzles.get(i));
							months.add(m);
						}
					}
				}
			} finally {
				db.close();
			}
		}
		
		
	}
	
    /**
     * Linear scan that returns -1 when no bucket matches both month and year.
     */
    private int findMonthIndex(int year,int month) {
        if (months.size()>0) {
               for (int i=0;i<months.size();i++){
            	   if (months.get(i).getMonth()==month && months.get(i).getYear()==year) {
            		   return i;
            	   }
               }
        }
        return -1;
    }

	private void notifyPageChanged(boolean isPrevious) {
		this.callback.onPageChanged(isPrevious);
	}

	/**
	 * Each createGridView call replaces the adapter field, so only the most recently built page is
	 * refreshed.
	 */
	public void refresh() {
		if (this.adapter != null) {
			this.adapter.refresh();
		}

	}

	public int getMonthCount() {
		return months.size();
	}
	
	/**
	 * Counts month pages, the same value as getMonthCount.
	 */
	public int getItemCount() {
		return months.size();
	}
	
	/**
	 * Returns null instead of throwing for an index outside the list.
	 */
	public CalendarMonth getMonth(int monthInPages) {
		try {
			return months.get(monthInPages);
		} catch (Exception e) {
			return null;
		}
	}

	public GridView createGridView(int monthInPages) {
		GridView view = new GridView(this.activity);

	// Side padding is width/34 with integer division. For example, 1080 px gives 31 px on each
	// side.
	int w=this.activity.getResources().getDisplayMetrics().widthPixels;
	view.setPadding(w/34, 0, w/34, 0);
	
		view.setNumColumns(7);
		
		// Throws IndexOutOfBoundsException when monthInPages has no bucket. The page change
		// callback is handed on to the adapter.
		this.adapter = new CalendarAdapter(mode, activity, months.get(monthInPages).getItems(), callback);
		this.adapter.notifyDataSetChanged();
		view.setAdapter(this.adapter);
		return view;
	}

	public String getMonthLabel(int position) {
		// Positions at or past the end get the "No Data" label.
		if (months.size()>position) {
			return months.get(position).getMonthName()+" "+months.get(position).getYear();
		} else {
			return "No Data";
		}
	}
	
	public int getMonthFirstId(int monthInPages) {
		try {
			// Week number of the bucket's first record, its earliest by start. Any failure, such
			// as a bad index or an empty bucket, returns 0.
			return AppUtils.getWeekNumber(months.get(monthInPages).getItems().get(0).getStartDate()+GameConstants.syncInterval);
		} catch (Exception e) {
			return 0;
		}
	}
}
