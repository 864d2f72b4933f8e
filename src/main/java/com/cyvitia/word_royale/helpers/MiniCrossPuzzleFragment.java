/*
 * Drives a mini crossword on top of CrosswordController and reports to
 * MindBlasterMiniCrossActivity, the only activity type it casts to. Puzzles arrive either as a
 * Crossword object or as a raw result string. Both become across and down clue lists, restore the
 * saved cursor cell, then prepare and refresh the grid. Cursor moves behave differently on the
 * back side, where they walk within a word or jump between clues. Completion checks show an ad
 * once and an info dialog once, and record milestone progress in GamePrefs.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.word_royale.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.Crossword;
import com.cyvitia.word_royale.data.GridWord;
import com.cyvitia.word_royale.data.NumberedLetter;
import com.cyvitia.word_royale.data.WordClue;
import com.cyvitia.word_royale.data.WordLists;
import com.cyvitia.word_royale.utils.AppUtils;

import java.util.ArrayList;

public class MiniCrossPuzzleFragment extends CrosswordController {

	public MiniCrossPuzzleFragment(Fragment front, Fragment back,
			TextView qText, ImageView textImage, Activity context,
			String url, boolean isFinished, boolean isNotToday) {
		super(front, back, qText, textImage, context, url, isFinished, isNotToday, false);
	}
	
	@Override
	public void moveCursor(int direction)
	{
		// Input is ignored while the activity is loading or when no clue is selected.
		if(((MindBlasterMiniCrossActivity)activity).isLoading()) return;

        gameSession.resetSounds();
		
		if(this.selectedClue == null) return;
		
		this.selectedClue.isHorizontal();
		
		switch (direction) {
		case 0: // left
			// On the back side, left and right step inside the selected word. Up and down jump to
			// the next wrong or unanswered clue and return, skipping the reselect below.
			if(showingBack) {
				cursor.stepBackInWord(this.selectedClue);
			}
			else {
				// On the front side, a failed move to an empty cell returns without reselecting,
				// so the selection stays where it was.
				if(!cursor.moveLeftToEmpty(this.grid)) {
					return;
				}	
			}
			break;
		case 1: // right
			if(showingBack) {
				cursor.stepForwardInWord(this.selectedClue);
			}
			else {
				if(!cursor.moveRightToEmpty(this.grid)) {
					return;
				}
			}
			break;
		case 2: // up
			if(showingBack) {
				jumpToNextWrong();
				return;
			}
			else {
				if(!cursor.moveUpToEmpty(this.grid)) {
					return;
				}
			}
			break;
		case 3: // down
			if(showingBack) {
				jumpToNextUnanswered(true);
				return;
			}
			else {
				if(!cursor.moveDownToEmpty(this.grid)) {
					return;
				}
			}
			break;
		default:
			break;
		}

		this.selectCell(cursor.getRow(), cursor.getColumn(), false, true, false);
	}
	
	/**
	 * Any exception in building, placing or selecting aborts the load silently, leaving whatever
	 * state had been set up to that point.
	 */
	public void loadPuzzleData(Crossword data)
	{
		if(data == null) return;
		try
		{
			ArrayList<GridWord> horWords = new ArrayList<GridWord>();
			ArrayList<GridWord> vertWords = new ArrayList<GridWord>();
			
			for(int i = 0; i < data.getLines().size(); i++)
			{
				WordClue line = (WordClue) data.getLines().get(i);
				GridWord currentWord = new GridWord();
				// An empty clue number leaves the word index at its default, so that word matches
				// no grid number below.
				if(line.getNumber().length() > 0)
					currentWord.setWordIndex(Integer.parseInt(line.getNumber()));
				currentWord.setDescription(line.getHint());
				// Drops the first ten characters and the last one. For example, "[[IMAGE]] cat."
				// becomes "cat". A description of ten characters or fewer becomes empty.
				if(currentWord.getDescription().contains("[[IMAGE]]"))
				{
					if(currentWord.getDescription().length() > 10)
						currentWord.setDescription(currentWord.getDescription().substring(10, currentWord.getDescription().length()-1));
					else
						currentWord.setDescription("");
				}
				currentWord.setWord(line.getWord());
				currentWord.setImage(line.getImage());
				
				// Only a letter of "a" or "A" marks an across clue; every other letter, including
				// a null-free unknown one, files the clue as down.
				if(line.getLetter().equals("a") || line.getLetter().equals("A"))
				{
					currentWord.setHorizontal(true);
					horWords.add(currentWord);
				}
				else
				{
					currentWord.setHorizontal(false);
					vertWords.add(currentWord);
				}
			}
			
			for(int col = 0; col < data.getWidth(); col++) {
				for(int row = 0; row < data.getHeight(); row++) {
					// The flat grid list is row-major: with width 5, row 2 and column 3 is element
					// 13. A non-numeric cell number throws into the outer catch.
					if(Integer.parseInt(((NumberedLetter) data.getGrid().get(row * data.getWidth() + col)).getNumber()) > 0) {
						for(GridWord word : horWords) {
							if(word.getWordIndex() == Integer.parseInt(((NumberedLetter) data.getGrid().get(row * data.getWidth() + col)).getNumber())) {
								word.setRow(row);
								word.setCol(col);
							}
						}
						for(GridWord word : vertWords) {
							if(word.getWordIndex() == Integer.parseInt(((NumberedLetter) data.getGrid().get(row * data.getWidth() + col)).getNumber())) {
								word.setRow(row);
								word.setCol(col);
							}
						}
					}
				}
			}
			
			
			WordLists gridWords = new WordLists(horWords, vertWords);
			this.acrossClues = gridWords.getHorizontalWords();
			this.downClues = gridWords.getVerticalWords();
		
			applyClueStates();
			
			// The grid is indexed [col][row]. If the saved cell is black, selection starts at
			// (0,0). If that is black too, it starts at the first open cell of row 0, scanning at
			// most gridSize columns. Otherwise the saved cell is restored, with the saved
			// horizontal flag passed negated.
			if(this.grid[GamePrefs.getLastColForPuzzle(activity)][GamePrefs.getLastRowForPuzzle(activity)].isBlackField()) {
				if(this.grid[0][0].isBlackField()) {
					// If every scanned cell is black, x ends at gridSize. An index past the array
					// stops the scan through the catch.
					int y = CrosswordApplication.gridSize;
					int x = 0;
					while(x < y) {
                        try {
                            if (this.grid[x][0].isBlackField()) {
                                x++;
                            } else {
                                break;
                            }
                        } catch(Exception ex) { break; }
					}					
					
					// Arguments are row first, then column, so this selects row 0 at column x.
					this.selectCell(0, x, false, false, false);							
				}
				else
					this.selectCell(0, 0, false, false, false);	
			}
			else
				this.selectCell(GamePrefs.getLastRowForPuzzle(activity), GamePrefs.getLastColForPuzzle(activity), !GamePrefs.isLastHorForPuzzle(activity), false, false);
	
			prepareGrid();
			// A failure in the first refresh is ignored. The second refresh runs anyway, and a
			// failure there reaches the outer catch.
			try {
				this.refreshFragments(true);
			}
			catch(Exception ex) { }
			this.refreshFragments(true);
			
		}
		catch(Exception ex)
		{
		}
	}
	

    /**
     * A solved board reports allCorrect to the activity. Otherwise, the first unsolved update
     * shows an interstitial ad and sets boardIncomplete so it is not shown again. Once every cell
     * is filled with autoAdvance on, the info dialog appears once and autoAdvance is cleared.
     */
    @Override
    protected void updateCompletion()
    {	
    	if(isSolved()) {
			((MindBlasterMiniCrossActivity) activity).onBoardUpdated(false, allCorrect);
    	}
    	else {
			if(!boardIncomplete) {
				boardIncomplete = true;
				((MindBlasterMiniCrossActivity) activity).showInterstitialAd(false);
			}
    		if(autoAdvance && allCellsFilled()) {
				((MindBlasterMiniCrossActivity) activity).showInfoDialog();
				autoAdvance = false;
			}
    	}
    }
    
	@Override
	protected void awardMilestone(int percent, int num)
	{
		// Counts over a gridSize by gridSize square, skipping null cells. A cell holding " "
		// counts as empty.
		int totalFilled = 0;
		int totalOpenCells = 0;
      	for(int x = 0; x < CrosswordApplication.gridSize; x++) {
      		for(int y = 0; y < CrosswordApplication.gridSize; y++) {
      			if(grid[x][y] != null &&
      					!grid[x][y].isBlackField() ) {
      				totalOpenCells++;
      				if(!grid[x][y].getInputText().equals(" "))
      					totalFilled++;
      			}
      		}
      	}
		
      	// Integer division matters here. With 20 open cells and percent 25, required is 5 and next
      	// is also 5, so next is bumped to 6 and then gridSize is added.
      	int requiredCompletion = totalOpenCells * percent / 100;
      	// The upper bound of the milestone window; the gridSize added below widens it further.
      	int nextRequiredCompletion = (1 + percent) * totalOpenCells / 100;
      	
    	if(requiredCompletion == nextRequiredCompletion) {
      		nextRequiredCompletion++;
      	}

      	nextRequiredCompletion += CrosswordApplication.gridSize;

		// With 20 open cells, saving 75 needs 17 filled cells, since 16 is not above 160/10.
		if (totalFilled > (totalOpenCells * 8) / 10)
			GamePrefs.saveCrosswordProgress(activity, 75);          	

		// Continuing the example above, the percent is saved only for fill counts from 5 up to,
		// but not including, 6 plus gridSize, and never while the back side is shown.
		if(totalFilled >= requiredCompletion && totalFilled < nextRequiredCompletion &&
				!isShowingBack())
				GamePrefs.saveCrosswordProgress(activity, percent);

	}

    @Override
    protected void onPuzzleLoaded(String result, String puzzleFile)
    {
    	// A result of "finish" skips loading. Other results, including null, go to the parser, and
    	// any exception abandons the load silently.
    	if(result == null || !result.equals("finish"))
    	{
    		try
    		{
    			WordLists gridWords = AppUtils.parseCrossword(result, activity);
    		    this.acrossClues = gridWords.getHorizontalWords();
                this.downClues = gridWords.getVerticalWords();
              
                applyClueStates();

    			if(this.grid[GamePrefs.getLastColForPuzzle(activity)][GamePrefs.getLastRowForPuzzle(activity)].isBlackField()) {
    				if(this.grid[0][0].isBlackField()) {
	    				int x = 0;
	    				// The row-0 scan covers at least 13 columns, or gridSize columns if that
	    				// is larger.
	    				int y = 13;
	    				
						if(CrosswordApplication.gridSize > 13)
							y = CrosswordApplication.gridSize;
	    				
						while(x < y) {
	                        try {
	                            if (this.grid[x][0].isBlackField()) {
	                                x++;
	                            } else {
	                                break;
	                            }
	                        } catch(Exception ex) { break; }
						}
	
	    				// Same row-then-column order as the fragment's other selectCell calls.
	    				this.selectCell(0, x, false, false, false);
    				}
    				else
    					this.selectCell(0, 0, false, false, false);
    			}
    			else
    				this.selectCell(GamePrefs.getLastRowForPuzzle(activity), GamePrefs.getLastColForPuzzle(activity), !GamePrefs.isLastHorForPuzzle(activity), false, false);

    			prepareGrid();
    			try { 
        			this.refreshFragments(true);
    			}
    			catch(Exception ex) { }
    			// Unlike loadPuzzleData, the second update here is refreshViews, not another
    			// refreshFragments.
    			this.refreshViews();

    		}
    		catch(Exception ex) {
    		}
    	}
    }
}
