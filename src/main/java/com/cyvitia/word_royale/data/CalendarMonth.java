/*
 * Groups challenge entries under one month and year, and names the month by using the stored month
 * as the index into GameConstants.monthNames.
 */
package com.cyvitia.word_royale.data;

import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

public class CalendarMonth {
	ArrayList<ChallengeInfo> items;
	/**
	 * Starts at -1 and is kept across resetItems, so ids 5, 5, 7, 5 are stored as 5, 7, 5.
	 */
	private int lastAddedId = -1;
	private int month;
	private int year;

	public CalendarMonth(int month, int year) {
		super();
		this.month = month;
		this.year = year;
	}

	public void addItem(ChallengeInfo item) {
		// skip an item with the same id as the one added last
		if (lastAddedId != item.getId()) {
			lastAddedId = item.getId();
			items.add(item);
		}
	}

	public ArrayList<ChallengeInfo> getItems() {
		return items;
	}

	public int getMonth() {
		return month;
	}

	public String getMonthName() {
		return GameConstants.monthNames.get(month);
	}

	public int getYear() {
		return year;
	}

	/**
	 * Must run before the first addItem, since items starts unset.
	 */
	public void resetItems() {
		items = new ArrayList<ChallengeInfo>();
	}
}
