/*
 * Turns one month of ChallengeInfo puzzles into a flat list of TimeRecord grid cells and binds
 * each cell to a CalendarGridBackgroundView. The constructor builds the whole list once, in this
 * order: padding days before the first puzzle marked LEFT, then the puzzle days marked ENTER with
 * their spent time, then the rest of the month and enough later days to end the last week, both
 * marked RIGHT. In every cell endDate holds the day of the month to show, and padding cells carry
 * -1 as spent time. getView reads that list and GamePrefs to pick the time text, the open and
 * today flags and the tournament marker.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.CalendarGridBackgroundView;
import com.cyvitia.word_royale.data.ChallengeInfo;
import com.cyvitia.word_royale.data.TimeRecord;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.helpers.OnPageChangeListener;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.GameConstants.KeyAction;

import java.util.ArrayList;
import java.util.Date;

/********************************************************************
 * The adapter used in displaying the puzzles
 * in a month and accept the user's interaction
 *********************************************************************/
public class CalendarAdapter extends BaseAdapter {
	// calendar cells, including the padding days of the neighbouring months
	private ArrayList<TimeRecord> days;
	private int type =1;
	private Activity activity;
	private SoundManager settings;
	// The cell size of the grid which contains puzzles
	private final int cellSize;
	// The text size of the grid which contains puzzles
	private final int textSize;

	private OnPageChangeListener callback;
	
	/**
	 * Position of the most recent bind; getView compares it to skip rebinding a view that is
	 * already tagged with that position.
	 */
	private int lastPosition = 100;
	
	/**
	 * The puzzle list must not be empty, since its first and last entries anchor the padding and
	 * an empty list throws on get(0).
	 */
	public CalendarAdapter(int type, Activity parent, ArrayList<ChallengeInfo> arrayWithCurrentMonthData, OnPageChangeListener callback) {
		this.type = type;
		this.callback = callback;

		settings = CrosswordApplication.getAppServices();
		
		// obtain the size of the puzzle grid
		DisplayMetrics dm = parent.getResources().getDisplayMetrics();

		int navHeight = dm.heightPixels + AppUtils.getNavigationBarSize(parent, dm.widthPixels, dm.heightPixels);

		int rowCount = navHeight / dm.widthPixels;
		// The integer divisions run first: on a 1080x1920 screen 1080/13=83, /9=9 and *2=18, then
		// 18*1920/1080=32 and *9/16 gives 18.
		textSize = (int)((dm.widthPixels/13)/9*2/(1.0f)*dm.heightPixels/dm.widthPixels*9.0f/16.0f);
		// Seven columns share 16/17 of the width: 1080*16/17=1016, and /7 gives 145 pixels.
		cellSize = dm.widthPixels*16/17/7;
		
		
		days = new ArrayList<TimeRecord>();
		
		int adapterDayOfWeek = AppUtils.getDayOfWeek(arrayWithCurrentMonthData.get(0).getStartDate() + GameConstants.syncInterval);
	    
	    // When the first puzzle is not on the 1st, whole weeks are added to the leading padding,
	    // so earlier days of the month also appear and the weekday column does not shift; day 10
	    // with weekday 3 gives 3 + (5+10-3)/7*7 = 10 cells.
	    if(AppUtils.getDayOfMonth(arrayWithCurrentMonthData.get(0).getStartDate() + GameConstants.syncInterval) > 1) {
	    	int remainder = AppUtils.getDayOfMonth(arrayWithCurrentMonthData.get(0).getStartDate() + GameConstants.syncInterval);
	    	adapterDayOfWeek = adapterDayOfWeek + (6 + remainder - adapterDayOfWeek - 1)/7 * 7;
	    }
	    
	    // days of the previous month shown before the first day
		if (adapterDayOfWeek >0){
	    	for(int i = 0; i< adapterDayOfWeek ; ++i){
	    		TimeRecord record = new TimeRecord();
	    		// i = 0 is the day furthest back, so cells run forward in date order up to the day
	    		// before the first puzzle, each step being a fixed 86400000 ms.
	    		long previousDay = arrayWithCurrentMonthData.get(0).getStartDate() - (adapterDayOfWeek-i)*86400000l;
		    	
	    		record.setEndDate(AppUtils.getDayOfMonth(previousDay+GameConstants.syncInterval));
	    		record.setStartDate(previousDay);
	    		record.setSpendTimeMillis(-1);
	    		record.setMoveDirection(KeyAction.LEFT);
		    	days.add(record);
	    	}
	    }
		
	    int number= 0;
	    while(number<arrayWithCurrentMonthData.size()) {
	    	TimeRecord record = new TimeRecord();
	    	record.setStartDate(arrayWithCurrentMonthData.get(number).getStartDate());
	    	record.setEndDate(AppUtils.getDayOfMonth(arrayWithCurrentMonthData.get(number).getStartDate()+GameConstants.syncInterval));
	    		record.setSpendTimeMillis(arrayWithCurrentMonthData.get(number).getSpentTime());
	    		record.setMoveDirection(KeyAction.ENTER);
	    
	    		days.add(record);
	    	number ++;
	    }
	    
	    // remaining days of the last data month
	    int month = AppUtils.getMonth(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate()+GameConstants.syncInterval);
	    int nextmonth = AppUtils.getMonth(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate() + 86400000l +GameConstants.syncInterval);
	    int i = 1;
	    // Keeps adding the day after the last puzzle while it falls in the same month, so i ends
	    // one past the number of days added.
	    while(month == nextmonth) {
    	
	    	long nextday = arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate()+(i)*86400000l;
	    	TimeRecord record = new TimeRecord();
	    	record.setStartDate(nextday);
	    	record.setEndDate(AppUtils.getDayOfMonth(nextday+GameConstants.syncInterval));
	    	record.setSpendTimeMillis(-1);
	    	record.setMoveDirection(KeyAction.RIGHT);
	    	
	    	days.add(record);
	    	nextmonth = AppUtils.getMonth(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate()+(i+1)*86400000l +GameConstants.syncInterval);
	    	i++;
	    }
	    
	    int lastDayOfWeek = i - 1;
	    
	    // Weekday of the last cell added, or of the last puzzle itself when no day was added.
	    int missingDays = AppUtils.getDayOfWeek(arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate()+(lastDayOfWeek)*86400000l+GameConstants.syncInterval);
	    
	    adapterDayOfWeek = missingDays;
	    		
	    		
    	// days of the next month that complete the last week
    	if(adapterDayOfWeek < 6) {
    		
    		// Adds 6 minus that weekday cells so the final row ends on weekday 6; weekday 4 adds
    		// two cells.
    		for(int j=adapterDayOfWeek; j <6; j++) {
    			
    			long nextday = arrayWithCurrentMonthData.get(arrayWithCurrentMonthData.size()-1).getStartDate()+(lastDayOfWeek)*86400000l+(j - adapterDayOfWeek + 1)*86400000l;
    			
    			
    			TimeRecord record = new TimeRecord();
    	    	record.setStartDate(nextday);
    	    	record.setEndDate(AppUtils.getDayOfMonth(nextday+GameConstants.syncInterval));
    	    	record.setSpendTimeMillis(-1);
    	    	record.setMoveDirection(KeyAction.RIGHT);
    	    	
    	    	days.add(record);
    	    	
    	    	
    			
    		}
    	}
	    
	    
	
		this.activity = parent;
		
	}

	private boolean hasEnough(int cost, String cross_id) {
		return GamePrefs.getHintRevealProCoast(activity) >= cost;
	}
	

	@Override
	public TimeRecord getItem(int position) {
		return days.get(position);
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TimeRecord record = getItem(position);

		// A repeated request for the same position returns the given view without rebinding it,
		// when that view was already bound for this position.
		if (lastPosition == position && convertView != null && Integer.valueOf(position).equals(convertView.getTag()))
			return convertView;
		lastPosition = position;

		Date date = new Date();

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = convertView;
		if (convertView == null)
			rowView = (View) inflater.inflate(R.layout.calendar_day_elementh, null);
		
		// Each row is 5/4 of the cell size tall, which is 181 pixels for a 145 pixel cell.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, cellSize * 5 / 4);
		int height = cellSize * 5 / 4;

		
		params.height = height;
		try {
			rowView.setLayoutParams(params);
		} catch (Exception e) {

		}

		final CalendarGridBackgroundView dayView = (CalendarGridBackgroundView) rowView.findViewById(R.id.img_percent);
		// block system audio
		dayView.setSoundEffectsEnabled(false);
		// set block click listener
		dayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View dv) {
				// A tap only records that the calendar help has been shown.
				if (!GamePrefs.isCurrentCalendarHelpShowed(activity)) {
					GamePrefs.setCurrentCalendarHelpShowed(activity, true);
				}
			}
			
		});

		// load the day font
		Typeface font = FontLoader.loadFont(activity, "SFU-Display-Bold");
		dayView.setTypeface(font);
		// Set font size of the puzzle name
		dayView.setTextSize(textSize);

		final long date_track = record.getStartDate() - GameConstants.lastCheckTime;
		String dateMonth = "" + (AppUtils.getMonth(date_track+GameConstants.syncInterval) + 1);
		String dateDay = "" + AppUtils.getDayOfMonth(date_track+GameConstants.syncInterval);

		int month = dateMonth.length();
		int day = dateDay.length();

		
		// Spent time is shown as minutes and seconds with leading zeros, so 125 becomes 02:05.
		long timex = record.getSpendTimeMillis();
		
		if( record.getMoveDirection()==KeyAction.ENTER) {
			// A puzzle day with zero time shows 00:00 only if its opening was paid, and otherwise
			// shows no time.
			if(timex == 0) {
				dayView.setTimeText(""+ ((timex/60>9)? "":"0" ) + timex/60 + ":" + (( timex %60 > 9)?"" : "0") + timex%60);
				if(GamePrefs.wasCrosswordOpeningPaid(activity, GamePrefs.getJsonIdByTimeBasedId(activity, dayView.getCrossId(), type), type)) {
					dayView.setTimeText("00:00");
				} else dayView.setTimeText("");
			} else {
				dayView.setTimeText(""+ ((timex/60>9)? "":"0" ) + timex/60 + ":" + (( timex %60 > 9)?"" : "0") + timex%60);
			}
			
			
		} else {
			
			// The constructor gives every padding cell -1, so padding cells always take the paid
			// check as well.
			if(timex > 0) {
				dayView.setTimeText(""+ ((timex/60>9)? "":"0" ) + timex/60 + ":" + (( timex %60 > 9)?"" : "0") + timex%60);
			} else {
				if(GamePrefs.wasCrosswordOpeningPaid(activity, GamePrefs.getJsonIdByTimeBasedId(activity, dayView.getCrossId(), type), type)) {
					dayView.setTimeText("00:00");
				} else dayView.setTimeText("");
			}
			
			
		}
		
		if(days.get(position).getMoveDirection() != KeyAction.ENTER) {
			dayView.setIsOpen(false); 
			dayView.setIsNow(false);
		} else {
			
			
			// A puzzle day counts as today when the corrected current time lies within the 24
			// hours after its start; every puzzle day is open, and padding days are neither open
			// nor today.
			long diff = System.currentTimeMillis() - GamePrefs.getTimerCorrection(activity) - GameConstants.retryInterval - days.get(position).getStartDate();
			
			
			if(diff >0 && diff <86400000l) {
				dayView.setIsNow(true);
				dayView.setIsOpen(true);
				
			} else {
				dayView.setIsNow(false);
				dayView.setIsOpen(true);
			}
			
			
		}
		
		// Each tournament type has its own key prefix and stored date key, "1", "2" or "3"; a cell
		// is marked when its start, written in the same form, equals the stored tournament date or
		// today's day start for the adapter's type.
		String proTourn = "_daily_" +  GamePrefs.getTournamentPuzzleDate(activity, "1");
    	String opentourn = "_pro_" +  GamePrefs.getTournamentPuzzleDate(activity, "2");
    	String premiumTourn = "_premium_" +  GamePrefs.getTournamentPuzzleDate(activity, "3");
    	long now = AppUtils.getCurrentDayStart(activity);
    	String nowPro = "_daily_" + now;
    	String nowOpen = "_pro_" + now;
    	String nowPremium = "_premium_" + now;
    	
    	// marks the day of the current tournament puzzle of this type
    	boolean isNow = false;
    	
    	if(proTourn != null) {
    		if(type == 2 && (("_pro_"+days.get(position).getStartDate()).equals(opentourn)|| ("_pro_"+days.get(position).getStartDate()).equals(nowOpen))) isNow = true;
    		if(type == 1 && (("_daily_"+days.get(position).getStartDate()).equals(proTourn)|| ("_daily_"+days.get(position).getStartDate()).equals(nowPro))) isNow = true;
    		if(type == 3 && (("_premium_"+days.get(position).getStartDate()).equals(premiumTourn)|| ("_premium_"+days.get(position).getStartDate()).equals(nowPremium))) isNow = true;
    	}
		if(isNow) dayView.setIsNowTourn(true);
		else dayView.setIsNowTourn(false);

    	
		
		dayView.invalidate();
		dayView.setDateText("" + days.get(position).getEndDate());
		// The tag lets the early return above recognise a view that is already bound for this
		// position.
		rowView.setTag(position);

		return rowView;
	}

	public void refresh() {
	}
}
