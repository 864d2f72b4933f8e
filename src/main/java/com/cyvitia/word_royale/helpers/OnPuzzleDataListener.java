/*
 * Callback that delivers cell, word, hint, progress, link, title and timing figures in one call.
 */
package com.cyvitia.word_royale.helpers;

public interface OnPuzzleDataListener {
	void onPuzzleData(int totalCells,int filledCells,int solvedCells,int mainWords,int solvedMainWords,int solvedHints,int
			normalHints,int extraHints,int solvedPercent, String imageUrl,String puzzleUrl,String title,int publish, int startTime,int spentTime);
}
