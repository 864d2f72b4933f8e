/*
 * Page change callback; PuzzleCalendarGrid hands it to each CalendarAdapter it builds.
 */
package com.cyvitia.word_royale.helpers;

public interface OnPageChangeListener {
	void onPageChanged(boolean isPrevious);
}
