/*
 * Runs one crossword board. It keeps a square grid of GridCell objects indexed [column][row],
 * fills it from clue lists parsed out of JSON, and moves a cursor and a selected clue in response
 * to letter input, navigation and hint actions. Loading goes from the constructor to
 * loadFromAssets or loadPuzzle, and from there through onPuzzleLoaded. On success, onPuzzleLoaded
 * calls applyClueStates, selectCell, prepareGrid, refreshFragments and startClueAudio in that
 * order. Most changes end in refreshFragments, which pushes the grid to the front fragment and
 * per-clue color lists to the back fragment, then checks progress milestones. Letters, lock flags,
 * cursor position, coins and hint counters are written out through GamePrefs.
 */
package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.CellPosition;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.data.GridWord;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.WordGridItem;
import com.cyvitia.word_royale.data.WordLists;
import com.cyvitia.word_royale.fragments.CardBackFragment;
import com.cyvitia.word_royale.fragments.CardFrontFragment;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonFetcher;

import dialog.MessageDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * All fields are read and written without locking; FeedTask hands its result back through
 * onPostExecute, which AsyncTask runs on the main thread.
 */
public class CrosswordController {
    /**
     * Set by every non-space letter input; updateCompletion clears it the first time the board is
     * full but unsolved, and nothing else here reads it.
     */
    protected boolean autoAdvance = true;
    protected Activity activity;
    /**
     * Shared services object from CrosswordApplication; moveCursor calls resetSounds on it before
     * each move.
     */
    protected SoundManager gameSession;
    /**
     * Clue the cursor currently lies in. It stays null until selectCell runs, and findClueAt
     * overwrites it, including with null when no clue covers a cell; most navigation and editing
     * methods do nothing while it is null.
     */
    protected GridWord selectedClue;
    /**
     * When true, moveCursor treats directions 0 to 3 as word and clue navigation rather than moves
     * across the grid.
     */
    protected boolean showingBack;
	/**
	 * Set to true by updateCompletion whenever the puzzle is not solved; nothing in this class
	 * sets it back.
	 */
	protected boolean boardIncomplete;
	/**
	 * Starts true and is cleared by isSolved on the first letter cell whose input differs from its
	 * answer; it is never set back to true here.
	 */
	protected boolean allCorrect = true;
    /**
     * getColumn() is always the first grid index and getRow() the second, matching
     * grid[column][row].
     */
    protected CrosswordCursor cursor;
	/**
	 * Both lists are replaced wholesale whenever a puzzle is parsed; buildClueViews always emits
	 * across items before down items.
	 */
	ArrayList<GridWord> acrossClues;
	ArrayList<GridWord> downClues;
	/**
	 * Indexed grid[column][row]; allocated once in the constructor, blanked by initGrid and
	 * possibly replaced by GamePrefs.createGrid in prepareGrid.
	 */
	GridCell[][] grid;


	/**
	 * Restored from preferences in prepareGrid and toggled by setShowWrong; while true, letter
	 * input locks every correct cell and buildClueViews colors letters by correctness.
	 */
	private boolean showWrongLetters = false;
	private int cellSize;
	private int screenWidth;
	private boolean isFinished = false;
	private boolean isNotToday = false;
	private boolean isTrainMode;
	private float scaleFactor = 1;
	private Fragment frontFragment;
	private Fragment backFragment;
	private TextView clueText;
	private ImageView clueImage;
	/**
	 * Read from GamePrefs at construction and again in prepareGrid, overwritten by setCoins and
	 * written back by saveProgress.
	 */
	private int coinCount;
	private int screenHeight;
	private int screenDensity;
	/**
	 * Counted up in startClueAudio for each clue with an image string longer than five characters,
	 * and counted down by each playWordAudio callback.
	 */
	private int pendingAudioCount;
	/**
	 * Last dialog opened by onPuzzleLoaded, kept so dismissDialog can close it.
	 */
	private MessageDialog errorDialog;
	/**
	 * True only while a FeedTask is running; loadPuzzle returns immediately while it is set, and
	 * onPostExecute clears it.
	 */
	private boolean isFetching = false;
	/**
	 * Name most recently passed to loadPuzzle; when parsing fails, onPuzzleLoaded removes the
	 * cached JSON stored under it, so a retry fetches again.
	 */
	private String lastUrl;
	/**
	 * Depth counter for the recursive moveToPrevious; onLetterInput zeroes it before the first
	 * call, and the recursion stops once it exceeds the total clue count.
	 */
	private int stepCount;
	private boolean keyboardOpen;
	/**
	 * Set on any letter input; together with progressMade it gates the milestone rewards in
	 * refreshFragments.
	 */
	private boolean canCheck = false;
	/**
	 * Set by word jumps, hint reveals and word reveals; both it and canCheck must be true before
	 * refreshFragments checks milestones.
	 */
	private boolean progressMade = false;
	private boolean selectionMoved;
	private boolean needsRedraw;
	private boolean pendingReload;

	/**
	 * The grid is built and blanked before either load path runs, because applyClueStates only
	 * turns existing cells into letter cells and a load can select a cell immediately.
	 */
	public CrosswordController(Fragment frontFragment,
							   Fragment backFragment,
							   TextView clueText,
							   ImageView clueImage,
							   Activity activity,
							   String url,
							   boolean isFinished,
							   boolean isNotToday,
							   boolean isTrainMode) {

		this.frontFragment = frontFragment;
		this.backFragment = backFragment;
		this.clueText = clueText;
		this.clueImage = clueImage;
		this.activity = activity;
		this.isFinished = isFinished;
		this.isNotToday = isNotToday;
		this.isTrainMode = isTrainMode;
		this.coinCount = GamePrefs.getHintRevealProCoast(activity);

        this.gameSession = CrosswordApplication.getAppServices();

		// Measure the screen dimensions
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.densityDpi;

		// The cast makes the division floating point. A 2340 by 1080 screen gives 2.17, so
		// lessThan16 is true and the scale stays 1. A 1280 by 800 screen gives exactly 1.6, which
		// is not greater, so cells are scaled down by 1.2.
		boolean lessThan16 = (float)screenHeight/screenWidth > 1.6;

		// With scale 1.2 and width 1080, the cell-size formula below gives 1080/12 = 90 by integer
		// division, then 90/1.2 = 75 after the float division and cast.
		if(lessThan16){
			scaleFactor = 1;
		}else{
			scaleFactor = 1.2f;
		}

		//Formula for cell size
		cellSize = (int)((screenWidth/12)/scaleFactor);

		// Instantiate a new cursor
		this.cursor = new CrosswordCursor();


		// Initialise word lists
		acrossClues = new ArrayList<GridWord>();
		downClues = new ArrayList<GridWord>();

		// Square grid of CrosswordApplication.gridSize per side. revealFirstPattern, and the
		// clamp in moveToNextEmpty, use index 12, so they need at least 13 per side.
		grid = new GridCell[CrosswordApplication.gridSize][CrosswordApplication.gridSize];

		// Runs before any load so every cell exists and is black; only the cells that clue words
		// cover become letter cells later.
		initGrid();


		// A url shorter than five characters ends up as the empty string, which contains neither
		// test marker and so is handed to loadPuzzle.
		if(url.length()<5){
			// Noop
			long now = System.currentTimeMillis() - GamePrefs.getTimerCorrection(activity);
			String month = "" + (AppUtils.getMonth(GameConstants.syncInterval + now)+1);
			if(month.length() == 1){
			}
			String day = "" + AppUtils.getDayOfMonth(now + GameConstants.syncInterval);
			if(day.length() == 1){
			}
			url = "";
		}

		// Names containing test_new or test_2 are read as bundled asset files; every other value
		// goes through the cache or network path in loadPuzzle.
		if(url.contains("test_new") || url.contains("test_2") ){
			loadFromAssets(url);
		}else{
			loadPuzzle(url);
		}
	}


	// Fills the grid with empty black cells
	private void initGrid(){
		// Initialise the cells
		for(int i = 0; i < CrosswordApplication.gridSize;i++){
			for(int j = 0; j < CrosswordApplication.gridSize;j++){
				// Every cell starts as a black, unselected field; only applyClueStates later turns
				// the cells of real words into letter cells.
				GridCell cell = new GridCell();
				cell.setBlackField(true);
				cell.setSelected(false);
				cell.setWordBeginningHorizontal(true);
				// A single space is the empty-cell marker tested by isWordFilled, allCellsFilled,
				// awardMilestone and onLetterInput; clearBoardIfInvalid treats any other non-empty
				// text on a black cell as invalid.
				cell.setInputText(" ");
				grid[i][j] = cell;
			}
		}
	}


	/**
	 * Returns true if there is nothing left to fill in on the current word
	 * @return
	 */
	private boolean isWordFilled(){

		// Walks the selected word from its first cell, stepping the column for across words and
		// the row for down words, and returns false at the first cell still holding a space. For
		// an across clue at column 3, row 5 with a four-letter word, it checks grid[3][5] to
		// grid[6][5]. With no selected clue it returns false.
		if(selectedClue != null){
			for(int i = 0; i < selectedClue.getWord().length(); i++){
				if(selectedClue.isHorizontal()){
					if(grid[selectedClue.getCol() + i][selectedClue.getRow()].getInputText().equals(" ")){
						return false;
					}
				}else{
					if(grid[selectedClue.getCol()][selectedClue.getRow() + i].getInputText().equals(" ")){
						return false;
					}
				}
			}
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Returns false if any filled cell of the current word can still be changed
	 */
	private boolean isWordCorrect(){

		// Cells still holding a space are skipped, so a word with no letters typed returns true.
		// Only a filled cell that is still changeable makes the result false. With no selected
		// clue it returns false.
		if(selectedClue != null){

			// For all the cells in the word
			if(selectedClue.isHorizontal()){
				for(int i = 0; i < selectedClue.getWord().length(); i++){

					// If the cell is filled
					if(!grid[selectedClue.getCol() + i][selectedClue.getRow()].getInputText().equals(" ")){

						// If the cell is still changeable
						if(grid[selectedClue.getCol() + i][selectedClue.getRow()].isChangeable()){
							return false;
						}
					}
				}
			}else{
				// For all the cells in the word
				for(int i = 0; i < selectedClue.getWord().length(); i++){

					// If the cell is filled
					if(!grid[selectedClue.getCol()][selectedClue.getRow()+i].getInputText().equals(" ")){

						// If the cell is still changeable
						if(grid[selectedClue.getCol()][selectedClue.getRow()+i].isChangeable()){
							return false;
						}
					}
				}
			}

			return true;
		}else{
			return false;
		}
	}


	/**
	 * Activates the next blank cell
	 */
	private void moveToNextEmpty() {
		// Advances the cursor one cell at a time along the selected word. It stops on the first
		// letter cell whose input is null, or which is changeable and, when skipDone is set, still
		// empty. If no such cell remains, it changes words and may finally place the cursor on the
		// first empty cell of the new word. found records whether the in-word search succeeded.
		boolean found = false;

		// skipDone, from the cells setting, restricts targets to empty cells; when it is off, any
		// changeable cell is a target even if it already holds a letter.
		final boolean skipDone = GamePrefs.getSettingsCells(activity);
		// skipWord, from the clues setting, makes the word change below keep jumping past words
		// that are already full.
		final boolean skipWord = GamePrefs.getSettingsClues(activity);

		if (this.selectedClue.isHorizontal()) {
			for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
				cursor.setColumn(cursor.getColumn() + 1);

				// Reaching the end of the word ends the search. For an across word at column 2 of
				// length 3, with the cursor on column 2, columns 3 and 4 are checked and column 5
				// is past the end. If the word still has an empty cell, the cursor returns to
				// column 2.
				if(cursor.getColumn() >= this.selectedClue.getCol() + this.selectedClue.getWord().length()){
					if (!isWordFilled()) {
						cursor.setColumn(this.selectedClue.getCol());
					}
					break;
				}

				// Cells whose answer text is null are not part of a word and are passed over.
				if (grid[cursor.getColumn()][cursor.getRow()].getRealText() != null) {
					if (grid[cursor.getColumn()][cursor.getRow()].getInputText() == null) {
						grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
						found = true;
						break;
					} else {
						if (grid[cursor.getColumn()][cursor.getRow()].isChangeable()&& (!skipDone ||grid[cursor.getColumn()][cursor.getRow()].getInputText().equals(" "))) {
							grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
							found = true;
							break;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
				cursor.setRow(cursor.getRow() + 1);

				if(cursor.getRow() >= this.selectedClue.getRow() + this.selectedClue.getWord().length()){
					if (!isWordFilled()) {
						cursor.setRow(this.selectedClue.getRow());
					}
					break;
				}

				if (grid[cursor.getColumn()][cursor.getRow()].getRealText() != null) {
					if (grid[cursor.getColumn()][cursor.getRow()].getInputText() == null) {
						grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
						found = true;
						break;
					} else {
						if (grid[cursor.getColumn()][cursor.getRow()].isChangeable() && (!skipDone ||grid[cursor.getColumn()][cursor.getRow()].getInputText().equals(" "))) {
							grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
							found = true;
							break;
						}
					}
				}
			}
		}
		// No target was left in the current word, so the cursor is clamped to index 12 on each
		// axis and the selection moves to another word.
		if(!found){
			if(cursor.getRow() > 12){cursor.setRow(12);}
			if(cursor.getColumn() > 12){cursor.setColumn(12);}

			// During that tutorial step, reaching the end of a word is reported as an analytics
			// event.
			if(GamePrefs.getFinishState(activity)== GameConstants.TutorialStep.STEP11_NEW){
				AppUtils.trackEventWithParams(activity, "tutorialEnterWord", null, null, activity.getLocalClassName());
			}

			if(skipWord){
				// The skip loop is capped at one more than the number of clues in the current
				// direction, or at 100 when a list or the clue is missing. With 12 across clues it
				// makes at most 13 jumps, so a run of full words cannot loop without end.
				int totalWords = 100;
				if(downClues!=null&&acrossClues!=null&&selectedClue!=null){
					totalWords = downClues.size() + 1;
					if(selectedClue.isHorizontal()){
						totalWords = acrossClues.size() + 1;
					}
				}

				// While the board still has empty cells, the selection jumps repeatedly until the
				// new word has an empty cell. Once the board is full, it jumps at most once, and
				// only if the current word is full.
				if(!allCellsFilled()){
					// Skip through full words until we find an empty word
					int wordCount = 0;
					while(isWordFilled()&&wordCount<totalWords){
						progressMade = true;
						jumpToNextUnanswered(false);
						wordCount++;
					}
				}else{
					// If we need to, jump to next word
					if(isWordFilled()){
						progressMade = true;
						jumpToNextUnanswered(false);
					}
				}
				refreshViews();
			}else{
				// Without skipWord exactly one jump is made, with autoForward true, so selectCell
				// redraws the fragments itself.
				progressMade = true;
				jumpToNextUnanswered(true);
			}

			// If the word landed on has no empty cells, the cursor stays wherever selectCell put
			// it.
			if(isWordFilled()) return;
			// With skipDone, the new word is scanned from its start to its first empty cell, the
			// strong highlight is removed from the cells before it, and the cursor is placed
			// there. For a word whose first two letters are filled, offsets 0 and 1 are cleared
			// and the cursor lands on offset 2.
			if(skipDone){
				for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
					if (this.selectedClue.isHorizontal()) {
						if (grid[this.selectedClue.getCol() + i][this.selectedClue.getRow()].getInputText().equals(" ")) {
							if(i>0){
								// Reset the ones we stepped over
								for(int k = 0; k < i;k++){
									grid[this.selectedClue.getCol() + k][this.selectedClue.getRow()].setStrongSelected(false);
								}
							}

							cursor.setRow(this.selectedClue.getRow());
							cursor.setColumn(this.selectedClue.getCol()+i);

							grid[this.selectedClue.getCol() + i][this.selectedClue.getRow()].setStrongSelected(true);

							break;
						}
					} else {
						if (grid[this.selectedClue.getCol()][this.selectedClue.getRow() + i].getInputText().equals(" ")) {

							if(i>0){
								// Reset the ones we stepped over
								for(int k = 0; k < i;k++){
									grid[this.selectedClue.getCol()][this.selectedClue.getRow() + k].setStrongSelected(false);
								}
							}

							cursor.setRow(this.selectedClue.getRow()+i);
							cursor.setColumn(this.selectedClue.getCol());

							grid[this.selectedClue.getCol()][this.selectedClue.getRow() + i].setStrongSelected(true);
							break;
						}
					}
				}
			}
		}
	}


	/**
	 * Activates the previous editable cell
	 */
	private void moveToPrevious() {

        // Each call, recursive ones included, increments the counter, and the method returns once
        // the counter exceeds the total clue count, which bounds the recursion below.
        int step = ++stepCount;

        if (downClues == null || acrossClues == null || this.selectedClue == null) return;

        if (step > (downClues.size() + acrossClues.size())) return;

        if (this.selectedClue == null) return;

        // The current cell loses its strong highlight before the backward search; if no target is
        // found, the search goes once round the word and leaves the cursor where it started.
        if (this.selectedClue.isHorizontal()) {
			grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(false);

			for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
				cursor.setColumn(cursor.getColumn() - 1);

				// Stepping back past the first letter wraps to the last: for an across word at
				// column 4 of length 5, moving left from column 4 lands on column 8.
				if (cursor.getColumn() < this.selectedClue.getCol()){
					cursor.setColumn(this.selectedClue.getCol() + this.selectedClue.getWord().length() - 1);
				}

				// Stops on the first letter cell that has null input or can still be changed;
				// locked cells are passed over.
				if (grid[cursor.getColumn()][cursor.getRow()].getRealText() != null) {
					if (grid[cursor.getColumn()][cursor.getRow()].getInputText() == null) {
						grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
						break;
					} else{

						if (grid[cursor.getColumn()][cursor.getRow()].isChangeable()) {
							grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
							break;
						}
					}
				}
			}
		} else {
			grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(false);

			for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
				cursor.setRow(cursor.getRow() - 1);

				if (cursor.getRow() < this.selectedClue.getRow()){
					cursor.setRow(this.selectedClue.getRow() + this.selectedClue.getWord().length() - 1);
				}

				if (grid[cursor.getColumn()][cursor.getRow()].getRealText() != null) {
					if (grid[cursor.getColumn()][cursor.getRow()].getInputText() == null) {
						grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
						break;
					} else{

						if (grid[cursor.getColumn()][cursor.getRow()].isChangeable()) {
							grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(true);
							break;
						}
					}
				}
			}
		}

		// Landing on an empty cell in a word whose filled cells are all locked (isWordCorrect)
		// makes the selection hop to another word through jumpToNextWrong, which asks the cursor
		// for previousSelection.
		if(grid[cursor.getColumn()][cursor.getRow()].getInputText()!=null&&grid[cursor.getColumn()][cursor.getRow()].getInputText().equals(" ")&&isWordCorrect()) {
			int startRow = this.selectedClue.getRow();
			int startCol = this.selectedClue.getCol();

			// A word that starts at column 0, row 0 has a coordinate sum of 0 and never triggers
			// the hop.
			if(startRow+startCol>0){
				// We will pass over the empty cell
				// So we need to immediately skip over the next word
				jumpToNextWrong();
				// The method recurses to step back inside the new word only when the hop actually
				// changed the word.
				if(this.selectedClue.getRow()!=startRow||this.selectedClue.getCol()!=startCol){
					moveToPrevious();
				}
			}

		}
	}


	/**
	 * Redraws both fragments without rebinding and rewrites the clue caption; callers use it after
	 * the selection has already been updated.
	 */
	protected void refreshViews(){
		refreshFragments(false);
		updateClueText();
	}


	/**
	 * Only sets flags and never clears them, so selectCell calls clearHighlights first to drop the
	 * previous word's highlight.
	 */
	private void markSelectedWord() {

		if (selectedClue != null) {

			if (selectedClue.isHorizontal()) {
				for (int i = selectedClue.getCol(); i < selectedClue.getCol() + selectedClue.getWord().length(); i++) {
					grid[i][selectedClue.getRow()].setSelected(true);
				}
			} else {
				for (int i = selectedClue.getRow(); i < selectedClue.getRow() + selectedClue.getWord().length(); i++) {
					grid[selectedClue.getCol()][i].setSelected(true);
				}
			}
		}
	}


	/**
	 * Builds a caption from the clue number with a or d and a period in yellow, followed by the
	 * description in the base color, then sizes the text from the description length. Nothing
	 * happens when no clue is selected.
	 */
	private void updateClueText() {
		if (selectedClue != null) {
			clueText.setTypeface(FontLoader.loadFont(activity, "Lato-Bold"));

			clueText.setLineSpacing(0, 0.85f);

			SpannableString gridNumberSpan = new SpannableString(
					selectedClue.getWordIndex() +
							(selectedClue.isHorizontal() ? "a." : "d."));

			gridNumberSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorYellow)), 0, gridNumberSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// One leading space separates the description from the number, and three trailing
			// spaces pad the end.
			SpannableString descSpan = new SpannableString(" " + selectedClue.getDescription() + "   ");
			descSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBase)), 0, descSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			int descSize;


			// Six length bands pick the size: up to 48, 49 to 55, 56 to 68, 69 to 80, 81 to 120
			// and over 120 characters. The expression is integer arithmetic evaluated left to
			// right, so each division truncates. For a 1080-pixel-wide screen and a 40-character
			// description it starts 1080/13 = 83, 83/10 = 8 and 8*4 = 32. bufferSize, density,
			// screenHeight, screenWidth and 9/16 are then applied in turn.
			if(selectedClue.getDescription().length() > 48){
				if(selectedClue.getDescription().length() > 55){
					if(selectedClue.getDescription().length() > 68){
						if(selectedClue.getDescription().length() > 80){
							if(selectedClue.getDescription().length() > 120){
								descSize = screenWidth/13/12*3*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
							}else{
								descSize = screenWidth/13/11*3*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
							}
						}else{
							descSize = screenWidth/13/13*4*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
						}
					}else{
						descSize = screenWidth/13/12*4*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
					}
				}else{
					descSize = screenWidth/13/11*4*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
				}
			}else{
				descSize = screenWidth/13/10*4*GameConstants.bufferSize/(screenDensity)* screenHeight /screenWidth*9/16;
			}

			SpannableStringBuilder info = new SpannableStringBuilder("");
			info.append(gridNumberSpan);
			info.append(descSpan);

			try{
				clueText.setText(info, TextView.BufferType.SPANNABLE);
				// The image is shown only when the clue's image string is longer than five
				// characters. In that case, descriptions over 80 characters shrink to eleven
				// twelfths of the size, so 24 becomes 22. Any exception while setting the text or
				// size is swallowed.
				if (selectedClue != null && selectedClue.getImage() != null && selectedClue.getImage().length() > 5) {
					clueImage.setVisibility(View.VISIBLE);
					if (selectedClue.getDescription().length() > 80) {
						// Adjust the size of the clue text
						clueText.setTextSize((descSize * 11) / 12);
					} else {
						clueText.setTextSize((descSize));
					}
				} else {
					// Adjust the size of the clue text
					clueText.setTextSize((descSize));
					clueImage.setVisibility(View.GONE);
				}
			}catch(Exception e){}
		}
	}


	/**
	 * Scans every cell and, if it finds even one bad cell, erases the entire board rather than the
	 * bad cells alone.
	 */
	private void clearBoardIfInvalid() {

		boolean erase = false;

		// Check for false answers or letters where there should be spaces
		for(int i = 0; i < CrosswordApplication.gridSize;i++){
			for(int j = 0; j < CrosswordApplication.gridSize;j++){
				// A cell counts as bad when it has an answer, is locked and holds different text,
				// or when it is black yet holds text other than a space or the empty string.
				if((grid[i][j].getRealText() != null && (!grid[i][j].getInputText().equals(grid[i][j].getRealText())) && !grid[i][j].isChangeable())
						|| (!(grid[i][j].getInputText().equals(" "))
						&& grid[i][j].getInputText().length() > 0
						&& grid[i][j].isBlackField()
				)){
					erase = true;
				}
			}
		}

		// The reset also covers black cells, setting every cell changeable with a space, which
		// keeps the black-cell test false afterwards.
		if(erase){
			// Reset the board
			for(int i = 0; i < CrosswordApplication.gridSize; i++){
				for(int j = 0; j < CrosswordApplication.gridSize; j++){
					grid[i][j].setChangeable(true);
					grid[i][j].setInputText(" ");
				}
			}
		}
	}


	/**
	 * Acts only on a board where no cell holds text other than a space or the empty string, and
	 * not during the calendar help step. Train mode reveals 60 percent of the empty letter cells.
	 * Otherwise only the first 40 opened puzzles get hints, on a falling scale. That branch also
	 * saves the progress step, the opened count and the grid, and triggers a sync.
	 */
	private void awardHints() {
		int numOfOpenedPuzzles = GamePrefs.getNumOfOpenedPuzzles(activity);

		if (isTrainMode) {
			boolean hintsExist = false;
			int totalIncorrect = 0;

			for (int i = 0; i < CrosswordApplication.gridSize; i++) {
				for (int j = 0; j < CrosswordApplication.gridSize; j++) {
					// totalIncorrect counts letter cells that are still empty; any cell with other
					// text, black or not, sets hintsExist.
					if (grid[i][j].getInputText().equals(" ") || grid[i][j].getInputText().equals("")) {
						if (!grid[i][j].isBlackField()) {
							totalIncorrect++;
						}
					} else {
						hintsExist = true;
					}
				}
			}
			// With 80 empty cells, the train-mode branch reveals 80*60/100 = 48 letters.
			if (!hintsExist && !GamePrefs.isCalendarHelpStep(activity)) {

				// Reveal 60% of all crossword letters
				revealRandomCells(totalIncorrect * 60 / 100);
			}
		} else if (numOfOpenedPuzzles < 40) {

			boolean hintsExist = false;
			int totalIncorrect = 0;

			for (int i = 0; i < CrosswordApplication.gridSize; i++) {
				for (int j = 0; j < CrosswordApplication.gridSize; j++) {
					if (grid[i][j].getInputText().equals(" ") || grid[i][j].getInputText().equals("")) {
						if (!grid[i][j].isBlackField()) {
							totalIncorrect++;
						}
					} else {
						hintsExist = true;
					}
				}
			}

			if (!hintsExist && !GamePrefs.isCalendarHelpStep(activity)) {
				// Next open random letters
				// For the first five puzzles, award 60% hints
				int hintsToAward = 0;

				// With 100 empty cells and 7 puzzles already opened, the 50 percent tier gives 50
				// reveals; with 120 empty cells and 17 opened, the 30 percent tier gives 36.
				if (numOfOpenedPuzzles < 5) {
					hintsToAward = totalIncorrect * 60 / 100;
				}
				// For the next five puzzles, award 50% hints
				else if (numOfOpenedPuzzles < 10) {
					hintsToAward = totalIncorrect * 50 / 100;
				}
				// For the next five puzzles, award 40% hints
				else if (numOfOpenedPuzzles < 15) {
					hintsToAward = totalIncorrect * 40 / 100;
				}
				// For the next five puzzles, award 30% hints
				else if (numOfOpenedPuzzles < 20) {
					hintsToAward = totalIncorrect * 30 / 100;
				}
				// For the next five puzzles, award 25% hints
				else if (numOfOpenedPuzzles < 25) {
					hintsToAward = totalIncorrect * 25 / 100;
				}
				// For the next five puzzles, award 20% hints
				else if (numOfOpenedPuzzles < 30) {
					hintsToAward = totalIncorrect * 20 / 100;
				}
				// For the next ten puzzles, award 10% hints
				else if (numOfOpenedPuzzles < 40) {
					hintsToAward = totalIncorrect * 10 / 100;
				}

				if (hintsToAward > 0) {
					// The stored step is 2 plus the share revealed, for example 2 + 36*100/120 =
					// 32. hintsToAward > 0 implies totalIncorrect > 0, so the divisor is nonzero.
					// A stored step makes refreshFragments skip every milestone at or below it.
					GamePrefs.saveCrossProgressStep(activity, 2 + hintsToAward * 100 / totalIncorrect);
				}

				// Revealing runs even when hintsToAward is 0; revealRandomCells then prunes its
				// list to nothing but still marks every letter cell changeable.
				revealRandomCells(hintsToAward);

				// Save
				GamePrefs.setOpenedPuzzleCount(activity, numOfOpenedPuzzles + 1);
				// The opened count is bumped only in this non-train branch and only when no cell
				// held text, so reopening a partly filled puzzle does not count again.
				GamePrefs.saveCrosswordLettersAndFlags(grid, activity);

                // Sync
                GameServerClient gc = new GameServerClient(activity);
                gc.syncR(false, GamePrefs.getDailyHintTenCount(activity));
			}
		}
	}

	// Unselect all the cells
	private void clearHighlights() {
		// Resets selected, strongSelected and the horizontal-selection flag on every cell, so
		// selectCell can then mark exactly one word.
		for (int i = 0; i < CrosswordApplication.gridSize; i++) {
			for (int j = 0; j < CrosswordApplication.gridSize; j++) {
				grid[i][j].setSelected(false);
				grid[i][j].setStrongSelected(false);
				grid[i][j].setSelectionHorizontal(true);
			}
		}
	}

	/**
	 * Prepares the clue's image URL through BitmapLoadTask. The callback counts pendingAudioCount
	 * down whether or not preparation succeeded, and sets it to 100 once it reaches zero or below.
	 */
	private void playWordAudio(String audioUrl) {

		new BitmapLoadTask(null, activity, false).prepareImage(audioUrl, false, new BooleanListener() {
			@Override
			public void onToggled(boolean succeeded) {
				pendingAudioCount--;
				if (pendingAudioCount <= 0) {
					pendingAudioCount = 100;
				}

				int audioToPlay = pendingAudioCount;
			}
		});
	}

	/**
	 * Builds one WordGridItem per clue, across clues first and then down clues. Each item holds
	 * per-letter text, a text color and three background color lists (begin, end and top), with -1
	 * where no top color is used. Highlight colors apply only to words in the same direction as
	 * the selected clue, so a crossing cell of a word in the other direction is drawn plain.
	 */
	private ArrayList<WordGridItem> buildClueViews() {
		ArrayList<WordGridItem> wordGridItems = new ArrayList<>();

		// Build "Across" items
		for (int j = 0; j < acrossClues.size(); j++) {
			GridWord revealedWord = acrossClues.get(j);
			ArrayList<Integer> colors = new ArrayList<>();
			ArrayList<Integer> colorsSnd = new ArrayList<>();
			ArrayList<Integer> colorsTrd = new ArrayList<>();
			ArrayList<Integer> textColors = new ArrayList<>();
			ArrayList<String> texts = new ArrayList<>();

			// Letters are read from grid[col + i][row] here, and from grid[col][row + i] for down
			// words below.
			for (int i = 0; i < revealedWord.getWord().length(); i++) {
				texts.add(grid[revealedWord.getCol() + i][revealedWord.getRow()].getInputText());

				// Set the text color
				if (isShowingWrong()) {
					// With wrong-letter display on, matching letters are brown and anything else,
					// including null input, is red; otherwise every letter uses the plain grid
					// color.
					if (grid[revealedWord.getCol() + i][revealedWord.getRow()].getInputText() != null
							&& grid[revealedWord.getCol() + i][revealedWord.getRow()].getInputText().equals(grid[revealedWord
							.getCol() + i][revealedWord.getRow()].getRealText())) {
						textColors.add(activity.getResources().getColor(R.color.colorBrown));
					} else {
						textColors.add(activity.getResources().getColor(R.color.colorTextRed));
					}
				} else {
					textColors.add(activity.getResources().getColor(R.color.colorGridTextBlack));
				}

				// Set the BG color
				// If we are showing wrong and the text matches, other precedence levels are ignored
				if (isShowingWrong() && grid[revealedWord.getCol() + i][revealedWord.getRow()].getInputText() != null && grid[revealedWord
						.getCol() + i][revealedWord.getRow()].getInputText().equals(grid[revealedWord.getCol() + i][revealedWord.getRow()].getRealText())) {

					// Correct letters under wrong-letter display use the gold palette; every other
					// cell uses the red, pink or white palette, and black cells are solid in both.
					if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isStrongSelected() && selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTop));
					} else if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isSelected() && selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEnd));
						colorsTrd.add(-1);
					} else if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isBlackField()) {
						colors.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsSnd.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsTrd.add(activity.getResources().getColor(R.color.colorTextBlack));
					} else {
						colors.add(activity.getResources().getColor(R.color.colorMainGridGoldGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridGoldGradientEnd));
						colorsTrd.add(-1);
					}
				} else {
					if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isStrongSelected() && selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorMainGridRedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridRedGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridRedGradientTop));
					} else if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isSelected() && selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientTop));
					} else if (grid[revealedWord.getCol() + i][revealedWord.getRow()].isBlackField()) {
						colors.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsSnd.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsTrd.add(activity.getResources().getColor(R.color.colorTextBlack));
					} else {
						colors.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientTop));
					}
				}
			}
			wordGridItems.add(new WordGridItem(revealedWord, colors, colorsSnd, colorsTrd, textColors, texts));
		}

		// Build "Down" items
		for (int k = 0; k < downClues.size(); k++) {
			GridWord revealedWord = downClues.get(k);
			ArrayList<Integer> colors = new ArrayList<>();
			ArrayList<Integer> colorsSnd = new ArrayList<>();
			ArrayList<Integer> colorsTrd = new ArrayList<>();
			ArrayList<Integer> textColors = new ArrayList<>();
			ArrayList<String> texts = new ArrayList<>();

			for (int i = 0; i < revealedWord.getWord().length(); i++) {
				texts.add(grid[revealedWord.getCol()][revealedWord.getRow() + i].getInputText());

				// Set the text color
				if (isShowingWrong()) {
					if (grid[revealedWord.getCol()][revealedWord.getRow() + i].getInputText() != null
							&& grid[revealedWord.getCol()][revealedWord.getRow() + i].getInputText().equals(grid[revealedWord
							.getCol()][revealedWord.getRow() + i].getRealText())) {
						textColors.add(activity.getResources().getColor(R.color.colorBrown));
					} else {
						textColors.add(activity.getResources().getColor(R.color.colorTextRed));
					}
				} else {
					textColors.add(activity.getResources().getColor(R.color.colorGridTextBlack));
				}

				// Set the BG color
				// If we are showing wrong and the text matches, other precedence levels are ignored
				if (isShowingWrong() && grid[revealedWord.getCol()][revealedWord.getRow() + i].getInputText() != null && grid[revealedWord
						.getCol()][revealedWord.getRow() + i].getInputText().equals(grid[revealedWord.getCol()][revealedWord.getRow() + i].getRealText())) {

					// Same precedence as the across loop, except that highlights require the
					// selected clue to be vertical.
					if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isStrongSelected() && !selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientTop));
					} else if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isSelected() && !selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientEnd));
						colorsTrd.add(-1);
					} else if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isBlackField()) {
						colors.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsSnd.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsTrd.add(activity.getResources().getColor(R.color.colorTextBlack));
					} else {
						colors.add(activity.getResources().getColor(R.color.colorMainGridGoldGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridGoldGradientEnd));
						colorsTrd.add(-1);
					}
				} else {
					if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isStrongSelected() && !selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorMainGridRedGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridRedGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridRedGradientTop));
					} else if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isSelected() && !selectedClue.isHorizontal()) {
						colors.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridPinkGradientTop));
					} else if (grid[revealedWord.getCol()][revealedWord.getRow() + i].isBlackField()) {
						colors.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsSnd.add(activity.getResources().getColor(R.color.colorTextBlack));
						colorsTrd.add(activity.getResources().getColor(R.color.colorTextBlack));
					} else {
						colors.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientBegin));
						colorsSnd.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientEnd));
						colorsTrd.add(activity.getResources().getColor(R.color.colorMainGridWhiteGradientTop));
					}
				}
			}
			wordGridItems.add(new WordGridItem(revealedWord, colors, colorsSnd, colorsTrd, textColors, texts));
		}
		return wordGridItems;
	}

	/**
	 * Sets selectedClue as a side effect and returns it. It becomes the last clue in the chosen
	 * direction that covers the cell, or null when none does. An across clue at row 3, column 2
	 * with five letters covers columns 2 to 6: column 6 matches since 2 + 5 > 6, column 7 does
	 * not.
	 */
	private GridWord findClueAt(boolean horizontal, int row, int col) {

		selectedClue = null;

		if (horizontal) {
			for (GridWord acrossClue : acrossClues) {
				if (acrossClue.getRow() == row && acrossClue.getCol() <= col && acrossClue.getCol() + acrossClue.getWord()
						.length() > col) {
					selectedClue = acrossClue;
				}
			}
		} else {
			for (GridWord downClue : downClues) {
				if (downClue.getCol() == col && downClue.getRow() <= row && downClue.getRow() + downClue.getWord().length
						() > row) {
					selectedClue = downClue;
				}
			}
		}
		return selectedClue;
	}

	/**
	 * Reads and parses a bundled puzzle file; a read failure returns silently and leaves the grid
	 * all black.
	 */
	private void loadFromAssets(String crossFileName) {
		// Read file from assets
		String json = readAssetText(crossFileName);
		if (json == null) return;
		WordLists wordLists = AppUtils.parseCrossword(json, activity);

		this.acrossClues = wordLists.getHorizontalWords();
		this.downClues = wordLists.getVerticalWords();

		// Answers must be stamped into the grid before any cell is selected, since selectCell
		// ignores black cells.
		applyClueStates();

		// At the first tutorial step the cell at row 7, column 5 is selected directly. Otherwise
		// onPuzzleLoaded parses the same JSON again and runs applyClueStates, prepareGrid,
		// refreshFragments and startClueAudio itself.
		if (GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.STEP1_NEW) {
			selectCell(7, 5, false, false, false);
		} else {
			onPuzzleLoaded(json, crossFileName);
		}
		refreshFragments(true);
		startClueAudio();
	}

	/**
	 * Copies the answer into the input of a fixed list of cells given as [column][row], leaving
	 * each cell's changeable flag untouched, then redraws without rebinding.
	 */
	public void revealFirstPattern(){
		// The local name only shortens the lines below; it refers to the same array as the field.
		GridCell[][] grid = this.grid;
		grid[0][0].setInputText(grid[0][0].getRealText());
		grid[0][1].setInputText(grid[0][1].getRealText());
		grid[0][2].setInputText(grid[0][2].getRealText());
		grid[0][4].setInputText(grid[0][4].getRealText());
		grid[0][6].setInputText(grid[0][6].getRealText());
		grid[0][7].setInputText(grid[0][7].getRealText());
		grid[0][10].setInputText(grid[0][10].getRealText());
		grid[0][11].setInputText(grid[0][11].getRealText());

		grid[1][1].setInputText(grid[1][1].getRealText());
		grid[1][2].setInputText(grid[1][2].getRealText());
		grid[1][3].setInputText(grid[1][3].getRealText());
		grid[1][6].setInputText(grid[1][6].getRealText());
		grid[1][7].setInputText(grid[1][7].getRealText());
		grid[1][8].setInputText(grid[1][8].getRealText());
		grid[1][12].setInputText(grid[1][12].getRealText());

		grid[2][0].setInputText(grid[2][0].getRealText());
		grid[2][2].setInputText(grid[2][2].getRealText());
		grid[2][3].setInputText(grid[2][3].getRealText());
		grid[2][4].setInputText(grid[2][4].getRealText());
		grid[2][6].setInputText(grid[2][6].getRealText());
		grid[2][7].setInputText(grid[2][7].getRealText());
		grid[2][11].setInputText(grid[2][11].getRealText());
		grid[2][12].setInputText(grid[2][12].getRealText());

		grid[3][2].setInputText(grid[3][2].getRealText());
		grid[3][4].setInputText(grid[3][4].getRealText());
		grid[3][5].setInputText(grid[3][5].getRealText());
		grid[3][7].setInputText(grid[3][7].getRealText());
		grid[3][9].setInputText(grid[3][9].getRealText());
		grid[3][10].setInputText(grid[3][10].getRealText());
		grid[3][12].setInputText(grid[3][12].getRealText());

		grid[4][0].setInputText(grid[4][0].getRealText());
		grid[4][1].setInputText(grid[4][1].getRealText());
		grid[4][4].setInputText(grid[4][4].getRealText());
		grid[4][6].setInputText(grid[4][6].getRealText());
		grid[4][9].setInputText(grid[4][9].getRealText());
		grid[4][10].setInputText(grid[4][10].getRealText());
		grid[4][11].setInputText(grid[4][11].getRealText());

		grid[5][0].setInputText(grid[5][0].getRealText());
		grid[5][1].setInputText(grid[5][1].getRealText());
		grid[5][2].setInputText(grid[5][2].getRealText());
		grid[5][5].setInputText(grid[5][5].getRealText());
		grid[5][9].setInputText(grid[5][9].getRealText());

		grid[6][0].setInputText(grid[6][0].getRealText());
		grid[6][1].setInputText(grid[6][1].getRealText());
		grid[6][2].setInputText(grid[6][2].getRealText());
		grid[6][5].setInputText(grid[6][5].getRealText());
		grid[6][7].setInputText(grid[6][7].getRealText());
		grid[6][9].setInputText(grid[6][9].getRealText());
		grid[6][10].setInputText(grid[6][10].getRealText());
		grid[6][11].setInputText(grid[6][11].getRealText());

		grid[7][4].setInputText(grid[7][4].getRealText());
		grid[7][5].setInputText(grid[7][5].getRealText());
		grid[7][6].setInputText(grid[7][6].getRealText());
		grid[7][7].setInputText(grid[7][7].getRealText());
		grid[7][9].setInputText(grid[7][9].getRealText());
		grid[7][12].setInputText(grid[7][12].getRealText());

		grid[8][0].setInputText(grid[8][0].getRealText());
		grid[8][1].setInputText(grid[8][1].getRealText());
		grid[8][2].setInputText(grid[8][2].getRealText());
		grid[8][4].setInputText(grid[8][4].getRealText());
		grid[8][6].setInputText(grid[8][6].getRealText());
		grid[8][8].setInputText(grid[8][8].getRealText());
		grid[8][10].setInputText(grid[8][10].getRealText());
		grid[8][11].setInputText(grid[8][11].getRealText());
		grid[8][12].setInputText(grid[8][12].getRealText());

		grid[9][0].setInputText(grid[9][0].getRealText());
		grid[9][2].setInputText(grid[9][2].getRealText());
		grid[9][4].setInputText(grid[9][4].getRealText());
		grid[9][5].setInputText(grid[9][5].getRealText());
		grid[9][7].setInputText(grid[9][7].getRealText());
		grid[9][9].setInputText(grid[9][9].getRealText());

		grid[10][1].setInputText(grid[10][1].getRealText());
		grid[10][2].setInputText(grid[10][2].getRealText());
		grid[10][4].setInputText(grid[10][4].getRealText());
		grid[10][5].setInputText(grid[10][5].getRealText());
		grid[10][6].setInputText(grid[10][6].getRealText());
		grid[10][8].setInputText(grid[10][8].getRealText());
		grid[10][9].setInputText(grid[10][9].getRealText());
		grid[10][10].setInputText(grid[10][10].getRealText());
		grid[10][11].setInputText(grid[10][11].getRealText());
		grid[10][12].setInputText(grid[10][12].getRealText());

		grid[11][0].setInputText(grid[11][0].getRealText());
		grid[11][1].setInputText(grid[11][1].getRealText());
		grid[11][8].setInputText(grid[11][8].getRealText());
		grid[11][12].setInputText(grid[11][12].getRealText());

		grid[12][0].setInputText(grid[12][0].getRealText());
		grid[12][1].setInputText(grid[12][1].getRealText());
		grid[12][2].setInputText(grid[12][2].getRealText());
		grid[12][4].setInputText(grid[12][4].getRealText());
		grid[12][5].setInputText(grid[12][5].getRealText());
		grid[12][6].setInputText(grid[12][6].getRealText());
		grid[12][8].setInputText(grid[12][8].getRealText());
		grid[12][9].setInputText(grid[12][9].getRealText());
		grid[12][10].setInputText(grid[12][10].getRealText());
		grid[12][11].setInputText(grid[12][11].getRealText());

		refreshFragments(false);
	}

	/**
	 * Same as revealFirstPattern, for ten further cells.
	 */
	public void revealSecondPattern(){
		GridCell[][] grid = this.grid;
		grid[2][8].setInputText(grid[2][8].getRealText());
		grid[5][8].setInputText(grid[5][8].getRealText());
		grid[1][0].setInputText(grid[1][0].getRealText());
		grid[4][2].setInputText(grid[4][2].getRealText());
		grid[5][6].setInputText(grid[5][6].getRealText());
		grid[7][10].setInputText(grid[7][10].getRealText());
		grid[7][11].setInputText(grid[7][11].getRealText());
		grid[11][5].setInputText(grid[11][5].getRealText());
		grid[11][6].setInputText(grid[11][6].getRealText());
		grid[11][9].setInputText(grid[11][9].getRealText());

		refreshFragments(false);
	}

	/**
	 * Returns false if either clue list is empty, if any cell is null, or if any letter cell's
	 * input differs from its answer; the loops stop at the first failure. Any exception, such as a
	 * null clue list, also gives false.
	 */
	public boolean isSolved() {
		try {
			boolean solved = true;

			if (downClues.size() <= 0 || acrossClues.size() <= 0) {
				solved = false;
			}

			for (int i = 0; i < CrosswordApplication.gridSize && solved; i++) {
				for (int j = 0; j < CrosswordApplication.gridSize && solved; j++) {

					if (grid[i][j] == null) {
						solved = false;
						break;
					}

					if (!grid[i][j].isBlackField()) {
						// A mismatch also clears allCorrect, which stays false afterwards.
						if (!grid[i][j].getInputText().equals(grid[i][j].getRealText())) {
							solved = false;
							allCorrect = false;
						}
					}

				}
			}
			return solved;
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Stops at the first letter cell whose input differs from its answer. A null cell ends only
	 * its inner loop and leaves the result unchanged. An exception gives true, the opposite of
	 * isSolved.
	 */
	public boolean allCellsCorrect() {
		try {
			boolean allCells = true;

			if (downClues.size() <= 0 || acrossClues.size() <= 0) {
			}

			// The inner break exits only the inner loop; the outer condition then ends the scan
			// once allCells is false.
			for (int i = 0; i < CrosswordApplication.gridSize && allCells; i++) {
				for (int j = 0; j < CrosswordApplication.gridSize; j++) {

					if (grid[i][j] == null) {
						allCells = true;
						break;
					}

					if (!grid[i][j].isBlackField()) {
						if (!grid[i][j].getInputText().equals(grid[i][j].getRealText())) {
							allCells = false;
							break;
						}
					}

				}
			}
			return allCells;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Only a single space counts as empty, so a letter cell holding the empty string counts as
	 * filled. Empty clue lists, a null cell or any exception give false.
	 */
	protected boolean allCellsFilled() {
		try {
			boolean allFilled = true;

			if (downClues.size() <= 0 || acrossClues.size() <= 0) {
				allFilled = false;
			}

			for (int i = 0; i < CrosswordApplication.gridSize && allFilled; i++) {
				for (int j = 0; j < CrosswordApplication.gridSize; j++) {

					if (grid[i][j] == null) {
						allFilled = false;
						break;
					}

					if (!grid[i][j].isBlackField() && grid[i][j].getInputText().equals(" ")) {
						allFilled = false;
						break;
					}

				}
			}
			return allFilled;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isShowingWrong() {
		return showWrongLetters;
	}

	public boolean isShowingBack(){
		return this.showingBack;
	}

	/**
	 * Handles an input event when the letter key is pressed
	 */
	public void onLetterInput(String inputLetter) {
		// canCheck is set on every input, including a space, which opens the milestone gate in
		// refreshFragments once progressMade is also set.
		canCheck = true;
		selectionMoved = false;

		// Check whether the cell was empty before the input
		boolean wasEmpty = grid[cursor.getColumn()][cursor.getRow()].getInputText() == null ||
				grid[cursor.getColumn()][cursor.getRow()].getInputText().equals(" ");

		// A null input is always overwritten; otherwise only changeable cells take the letter.
		// Locked cells keep their text, but the cursor still moves below.
		if (grid[cursor.getColumn()][cursor.getRow()].getInputText() == null) {
			grid[cursor.getColumn()][cursor.getRow()].setInputText(inputLetter);
		} else if (grid[cursor.getColumn()][cursor.getRow()].isChangeable()) {
			grid[cursor.getColumn()][cursor.getRow()].setInputText(inputLetter);
		}

		// If a letter was entered
		if (!inputLetter.equals(" ") && selectedClue != null) {
			autoAdvance = true;
			grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(false);
			moveToNextEmpty();
		} else {
			if (wasEmpty) {
				grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(false);
				stepCount = 0;
				moveToPrevious();
			}
		}

		// With wrong-letter display on, every correct letter is locked immediately, including the
		// one just typed.
		if (showWrongLetters) {
			clearWrongMarks();
		}
		refreshFragments(false);
	}

	/**
	 * Reads the text from the specified asset file, returning null if an error occurs
	 */
	public String readAssetText(String fileName) {
		// Sizes the buffer from available() and fills it with a single read, then decodes it as
		// UTF-8; an IOException is printed and gives null.
		try {
			InputStream open = activity.getAssets().open(fileName);

			int size = open.available();
			byte[] buffer = new byte[size];

			open.read(buffer);
			open.close();

			return new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Moves selection or viewed clue to a specified region
	public void moveCursor(int direction) {
		// The whole method is ignored unless the tutorial is finished, off, or at STEP11_NEW.
		if (GamePrefs.getFinishState(activity) != GameConstants.TutorialStep.FINISH && GamePrefs
				.getFinishState(activity) != GameConstants.TutorialStep.OFF &&
				GamePrefs.getFinishState(activity) != GameConstants.TutorialStep.STEP11_NEW) {
			return;
		}

		gameSession.resetSounds();

		// Without a selected clue nothing moves, though the sounds have already been reset.
		if (selectedClue == null) return;

		boolean horizontal = selectedClue.isHorizontal();

		// Directions 0 to 3 are right, left, up and down on the front. On the back, 0 and 1 step
		// within the word. Directions 2 and 3 jump to another clue and return, because those jumps
		// select and redraw themselves. On the front, a cursor helper returning false leaves the
		// selection as it was. Any other value reselects the current cell.
		switch (direction) {

			case 0:

				if (showingBack) {
					cursor.stepForwardInWord(selectedClue);
				} else {
					if (!cursor.moveRightToEmpty(grid)) {
						return;
					}
				}
				break;

			case 1:

				if (showingBack) {
					cursor.stepBackInWord(selectedClue);
				} else {
					if (!cursor.moveLeftToEmpty(grid)) {
						return;
					}
				}
				break;

			case 2:

				if (showingBack) {
					jumpToNextWrong();
					return;
				} else {
					if (!cursor.moveUpToEmpty(grid)) {
						return;
					}
				}
				break;

			case 3:

				if (showingBack) {
					jumpToNextUnanswered(true);
					return;
				} else {
					if (!cursor.moveDownToEmpty(grid)) {
						return;
					}
				}
				break;

		}

		// Reselects the new cursor cell and redraws; a cell inside the highlighted word that is
		// not strong-selected keeps the current direction.
		selectCell(cursor.getRow(), cursor.getColumn(), false, true, false);
	}

	/**
	 * Clears the strong highlight on the cursor cell and advances exactly as after typing a
	 * letter, including any word change.
	 */
	public void advanceCursor(boolean horizontal) {
		if (selectedClue == null) return;
		grid[cursor.getColumn()][cursor.getRow()].setStrongSelected(false);
		moveToNextEmpty();
	}

	/**
	 * Asks the cursor for the next clue position and then selects that cell, switching direction
	 * when the position says so. The cursor receives allCellsFilled combined with the clues
	 * setting, the clues setting itself and the cells setting. autoForward decides whether
	 * selectCell redraws the fragments or only the caption.
	 */
	public void jumpToNextUnanswered(boolean autoForward) {
		if (selectedClue == null) return;

		CellPosition newPosition = cursor
				.nextSelection(acrossClues, downClues, grid, selectedClue,
						allCellsFilled() && GamePrefs.getSettingsClues(activity),
						GamePrefs.getSettingsClues(activity),
						GamePrefs.getSettingsCells(activity)
				);
		selectCell(newPosition.getRow(), newPosition.getCol(),
				newPosition.isChangeDirection(), autoForward, false);

	}

	/**
	 * Same as jumpToNextUnanswered, but it goes through the cursor's previousSelection and always
	 * redraws.
	 */
	public void jumpToNextWrong() {
		if (selectedClue == null) return;

		CellPosition newPosition = cursor
				.previousSelection(acrossClues, downClues, grid,
						selectedClue,
						GamePrefs.getSettingsClues(activity),
						GamePrefs.getSettingsCells(activity)
				);
		selectCell(newPosition.getRow(), newPosition.getCol(),
				newPosition.isChangeDirection(), true, false);

	}

	/**
	 * Collects every letter cell whose input differs from its answer and randomly drops entries
	 * until at most numberOfCellsToOpen remain. It then writes the answers into the remaining
	 * cells and locks them. With 50 wrong cells and a request for 30, 20 random entries are
	 * removed; a request of 0 removes all of them and reveals nothing.
	 */
	public void revealRandomCells(int numberOfCellsToOpen) {

		ArrayList<CellPosition> blackFields = new ArrayList<CellPosition>();
		for (int i = 0; i < CrosswordApplication.gridSize; i++) {
			for (int j = 0; j < CrosswordApplication.gridSize; j++) {
				// Black cells are checked first, so getRealText is only read on letter cells.
				if (grid[i][j].isBlackField() || grid[i][j].getRealText().equals(grid[i][j].getInputText())) {
					// Do nothing
				} else {
					// If the text is incorrect, add to the list
					CellPosition toAdd = new CellPosition(j, i);
					// The setters fix the position so that getCol() is the first grid index i and
					// getRow() the second, matching how the reveal loop reads
					// grid[getCol()][getRow()].
					toAdd.setCol(i);
					toAdd.setRow(j);
					blackFields.add(toAdd);
				}
				// Every letter cell is unlocked here, including ones locked earlier; only the
				// newly revealed cells end up locked.
				if (!grid[i][j].isBlackField()) {
					// Reset the cells to editable
					grid[i][j].setChangeable(true);
				}
			}
		}

		// Randomly prune the cells until we are removed down to the quantity we need
		if (blackFields.size() > numberOfCellsToOpen) {
			Random generator = new Random();
			while (blackFields.size() > numberOfCellsToOpen) {
				int pruneIndex = generator.nextInt(blackFields.size());

				// Pick a cell to prune
				blackFields.remove(pruneIndex);
			}
		}

		// Reveal the selected cells
		if (blackFields.size() > 0) {
			for (int k = 0; k < blackFields.size(); k++) {
				GridCell cell = grid[blackFields.get(k).getCol()][blackFields.get(k).getRow()];
				cell.setChangeable(false);
				cell.setInputText(cell.getRealText());
			}
		}
	}

	/**
	 * Counts the clues whose image string is longer than five characters. Unless the puzzle is
	 * already solved, it then hands each of those strings to playWordAudio, down clues before
	 * across clues.
	 */
	protected void startClueAudio() {

		// Load any images now cached locally
		pendingAudioCount = 0;

		if (downClues.size() > 0) {
			for (int i = 0; i < downClues.size(); i++) {
				if (downClues.get(i).getImage() != null && downClues.get(i).getImage().length() > 5) {
					pendingAudioCount++;
				}
			}
		}
		if (acrossClues.size() > 0) {
			for (int i = 0; i < acrossClues.size(); i++) {
				if (acrossClues.get(i).getImage() != null && acrossClues.get(i).getImage().length() > 5) {
					pendingAudioCount++;
				}
			}
		}

		boolean isSolved = false;
		try { isSolved = isSolved(); } catch (Exception e) { }

		if (pendingAudioCount != 0 && !isSolved) {
			if (downClues.size() > 0) {
				for (int i = 0; i < downClues.size(); i++) {
					if (downClues.get(i).getImage() != null && downClues.get(i).getImage().length() > 5) {
						playWordAudio(downClues.get(i).getImage());
					}
				}
			}
			if (acrossClues.size() > 0) {
				for (int i = 0; i < acrossClues.size(); i++) {
					if (acrossClues.get(i).getImage() != null && acrossClues.get(i).getImage().length() > 5) {
						playWordAudio(acrossClues.get(i).getImage());
					}
				}
			}
		}
	}

	/**
	 * Resets the state of the crossword grid if needs be, adds a hint if entitled
	 */
	public void prepareGrid() {

		// Grid restoration is skipped only for a puzzle that is both finished and from another
		// day. Even then it runs outside train mode when the tutorial is finished or off. For
		// example, a finished puzzle from another day with train mode off and tutorial FINISH
		// enters; the same with train mode on skips it.
		if ((!isFinished || !isNotToday)
				|| (!isTrainMode
				&& (GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.FINISH
				|| GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.OFF))) {

			// If we have no grid, create a new one
			if (grid == null) {
				// A null grid, or one whose six probe cells near the top-left corner are all
				// blank, is replaced by what GamePrefs.createGrid returns.
				grid = GamePrefs.createGrid(grid, activity);
			} else if ((grid[0][0].getInputText().equals("") || grid[0][0].getInputText().equals(" "))
					&& (grid[1][0].getInputText().equals("") || grid[1][0].getInputText().equals(" "))
					&& (grid[0][1].getInputText().equals("") || grid[0][1].getInputText().equals(" "))
					&& (grid[1][1].getInputText().equals("") || grid[1][1].getInputText().equals(" "))
					&& (grid[2][2].getInputText().equals("") || grid[2][2].getInputText().equals(" "))
					&& (grid[2][0].getInputText().equals("") || grid[2][0].getInputText().equals(" "))) {

				grid = GamePrefs.createGrid(grid, activity);
			}
		}

		// Hints come after the grid is in place, since awardHints acts only when no cell holds
		// text. Revealed answers match their cells, so clearBoardIfInvalid does not erase them.
		awardHints();

		clearBoardIfInvalid();

		// Check if on-load we should show the wrong answers
		showWrongLetters = GamePrefs.isSeeWrongState(activity);

		coinCount = GamePrefs.getHintRevealProCoast(activity);
	}

	public void checkCurrentLetter() {
		if (selectedClue != null) {

			GridCell cell = grid[cursor.getColumn()][cursor.getRow()];

			// Reveals and locks the cursor cell's answer if it is still changeable; a locked cell
			// is left as it is.
			if (cell.isChangeable()) {
				cell.setChangeable(false);
				cell.setInputText(cell.getRealText());
			}

			// On an unsolved board the selection jumps on without redrawing, so the single refresh
			// below covers both changes.
			if (!isSolved()) {
				// Jump to next unanswered
				jumpToNextUnanswered(false);
			}
			refreshFragments(false);
		}
	}

	/**
	 * Writes every answer of the selected word into its cells and locks them. It then jumps to the
	 * next unanswered word, flags progress and redraws.
	 */
	public void resetCurrentWord() {
		if (this.selectedClue != null) {

			// Loop over the word
			if (this.selectedClue.isHorizontal()) {
				for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
					grid[selectedClue.getCol() + i][selectedClue.getRow()].setChangeable(false);
					grid[selectedClue.getCol() + i][selectedClue.getRow()].setInputText(grid[selectedClue.getCol() + i][selectedClue.getRow()].getRealText());
				}
			} else {
				for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
					grid[selectedClue.getCol()][selectedClue.getRow() + i].setChangeable(false);
					grid[selectedClue.getCol()][selectedClue.getRow() + i].setInputText(grid[selectedClue.getCol()][selectedClue.getRow() + i].getRealText());
				}
			}

			// Jump to next unanswered
			jumpToNextUnanswered(false);
			progressMade = true;
			refreshFragments(false);
		}
	}

	/**
	 * Writes and locks the word's answers the same way as resetCurrentWord, but stays on the word
	 * and does not flag progress.
	 */
	public void clearCurrentWord() {
		if (this.selectedClue != null) {

			// Loop over the word
			if (this.selectedClue.isHorizontal()) {
				for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
					grid[selectedClue.getCol() + i][selectedClue.getRow()].setChangeable(false);
					grid[selectedClue.getCol() + i][selectedClue.getRow()].setInputText(grid[selectedClue.getCol() + i][selectedClue.getRow()].getRealText());
				}
			} else {
				for (int i = 0; i < this.selectedClue.getWord().length(); i++) {
					grid[selectedClue.getCol()][selectedClue.getRow() + i].setChangeable(false);
					grid[selectedClue.getCol()][selectedClue.getRow() + i].setInputText(grid[selectedClue.getCol()][selectedClue.getRow() + i].getRealText());
				}
			}
			refreshFragments(false);
		}
	}

	/**
	 * The cursor position and direction are saved only while a clue is selected; otherwise the
	 * earlier saved values remain.
	 */
	public void saveProgress() {
		GamePrefs.saveCrosswordLettersAndFlags(grid, activity);
		GamePrefs.saveSeeWrongActive(showWrongLetters, activity);
		GamePrefs.saveGemsCount(coinCount, activity);

		if (cursor != null && selectedClue != null) {
			GamePrefs.setLastColForPuzzle(activity, cursor.getColumn());
			GamePrefs.setLastRowForPuzzle(activity, cursor.getRow());
			GamePrefs.setLastHorForPuzzle(activity, selectedClue.isHorizontal());
		}
	}

	/**
	 * initGrid turns every cell black with a space and does not reapply the clues, so the saved
	 * grid has no letter cells until a puzzle is loaded again. Exceptions from initGrid are
	 * ignored.
	 */
	public void resetPuzzle() {
		// Regenerate the grid if needed
		try {
			initGrid();
		} catch (Exception e) {
		}

		GamePrefs.saveCrosswordLettersAndFlags(grid, activity);
		GamePrefs.saveSeeWrongActive(false, activity);
		GamePrefs.resetSeeWrongUsed(activity);

		// Save the new position
		GamePrefs.setLastColForPuzzle(activity, 0);
		GamePrefs.setLastRowForPuzzle(activity, 0);

		// Zeroes used-hint counters 1 to 4 for the current crossword id.
		GamePrefs.saveUsedHintCount(activity, GamePrefs.getCrosswordId(activity), 1, 0);
		GamePrefs.saveUsedHintCount(activity, GamePrefs.getCrosswordId(activity), 2, 0);
		GamePrefs.saveUsedHintCount(activity, GamePrefs.getCrosswordId(activity), 3, 0);
		GamePrefs.saveUsedHintCount(activity, GamePrefs.getCrosswordId(activity), 4, 0);

		GamePrefs.setLastHorForPuzzle(activity, true);
	}

	/**
	 * Blanks the grid the same way as resetPuzzle but saves nothing.
	 */
	public void rebuildEmptyGrid() {

		// Regenerate the grid if needed
		try {
			initGrid();
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the new coin value and, only when coins were spent, saves the whole board state at
	 * once.
	 */
	public void setCoins(int value, boolean wasSpent) {
		this.coinCount = value;

		if (wasSpent) {
			saveProgress();
		}
	}

	public void setShowingBack(boolean showingBack) {
		this.showingBack = showingBack;
	}

	public void setCanCheck(boolean canCheck) {
		this.canCheck = canCheck;
	}

	public void setProgressMade(boolean progressMade) {
		this.progressMade = progressMade;
	}

	public void setShowWrong(boolean val) {
		// Mark that we have been shown how to use this!
		GamePrefs.markSeeWrongUsed(activity);
		// Turning the display on locks every correct letter at once; turning it off unlocks
		// nothing.
		showWrongLetters = val;

		// Need to revise our answer if we are showing incorrect answers
		if (showWrongLetters) {
			clearWrongMarks();
		}
	}

	/**
	 * Works like revealRandomCells with a fixed cap of ten, but leaves the lock flags of other
	 * cells alone. With four wrong cells all four are revealed; with 25, fifteen random ones are
	 * dropped first. It then flags progress and redraws.
	 */
	public void revealTenRandom() {

		ArrayList<CellPosition> blackFields = new ArrayList<>();
		for (int i = 0; i < CrosswordApplication.gridSize; i++) {
			for (int j = 0; j < CrosswordApplication.gridSize; j++) {
				if (grid[i][j].isBlackField() || grid[i][j].getRealText().equals(grid[i][j].getInputText())) {
					// Do nothing
				} else {
					// If the text is incorrect, add to the list
					CellPosition toAdd = new CellPosition(j, i);
					toAdd.setCol(i);
					toAdd.setRow(j);
					blackFields.add(toAdd);
				}
			}
		}

		// Randomly prune the cells until we are removed down to the quantity we need
		if (blackFields.size() > 10) {
			Random generator = new Random();
			while (blackFields.size() > 10) {
				int pruneIndex = generator.nextInt(blackFields.size());

				// Pick a cell to prune
				blackFields.remove(pruneIndex);
			}
		}

		// Reveal the selected cells
		if (blackFields.size() > 0) {
			for (int k = 0; k < blackFields.size(); k++) {
				GridCell cell = grid[blackFields.get(k).getCol()][blackFields.get(k).getRow()];
				cell.setChangeable(false);
				cell.setInputText(cell.getRealText());
			}
		}

		progressMade = true;
		refreshFragments(false);
	}

	public int getCoinCount() {
		return this.coinCount;
	}

	public GridWord getSelectedClue() {
		return selectedClue;
	}

	/**
	 * True only when both lists exist and together hold at least one clue.
	 */
	public boolean hasClues() {
		return downClues != null && acrossClues != null && (downClues.size() + acrossClues.size()) > 0;
	}

	/**
	 * Re-renders the crossword grid using the existing snapshot
	 *
	 * @param newLevel Whether or not we need to rebind the data
	 */
	public void refreshFragments(boolean newLevel) {
		// Feed the crossword into the fragment
		((CardBackFragment) backFragment).updateItems(buildClueViews(), newLevel);
		((CardBackFragment) backFragment).hideImage();
		((CardFrontFragment) frontFragment).updateBoard(grid, newLevel, isShowingWrong());
		((CardFrontFragment) frontFragment).hideImage();

		// The casts above require the front to be a CardFrontFragment and the back a
		// CardBackFragment. updateCompletion runs on every redraw, before the reward check.
		updateCompletion();

		// Reward progress
		if (!isTrainMode
				&& !GamePrefs.isNoAdsPurchased(activity)
				&& GamePrefs.getInterstitialVideoShowType(activity) == 3
				&& progressMade
				&& canCheck) {

			// Milestones are checked only outside train mode, without the no-ads purchase, with
			// interstitial type 3, and after both progressMade and canCheck are set. Targets are
			// tried from highest to lowest, each only while the stored step is below it.
			// awardMilestone can save a new step, so later checks read the updated value.
			if (CrosswordApplication.gridSize == 15) {
				// 90%
				if (GamePrefs.getCrossProgressStep(activity) < 90) {
					awardMilestone(90, 0);
				}
				// 75%
				if (GamePrefs.getCrossProgressStep(activity) < 75) {
					awardMilestone(75, 0);
				}
				// 60%
				if (GamePrefs.getCrossProgressStep(activity) < 60) {
					awardMilestone(60, 0);
				}
				// 45%
				if (GamePrefs.getCrossProgressStep(activity) < 45) {
					awardMilestone(45, 0);
				}
				// 30%
				if (GamePrefs.getCrossProgressStep(activity) < 30) {
					awardMilestone(30, 0);
				}
				// 15%
				if (GamePrefs.getCrossProgressStep(activity) < 15) {
					awardMilestone(15, 0);
				}
			} else
				if (CrosswordApplication.gridSize == 13) {
					// 80%
					if (GamePrefs.getCrossProgressStep(activity) < 80) {
						// With a stored step of 45 on a 13-wide grid, 80 and 60 are tried and 40
						// and 20 are skipped; if the 80 call stores 80, the 60 check then fails
						// too.
						awardMilestone(80, 4);
					}
					// 60%
					if (GamePrefs.getCrossProgressStep(activity) < 60) {
						awardMilestone(60, 3);
					}
					// 40%
					if (GamePrefs.getCrossProgressStep(activity) < 40) {
						awardMilestone(40, 2);
					}
					// 20%
					if (GamePrefs.getCrossProgressStep(activity) < 20) {
						awardMilestone(20, 1);
					}
				} else {
					// 50%
					if (GamePrefs.getCrossProgressStep(activity) < 50) {
						// Grids of any other size use a single 50 percent milestone.
						awardMilestone(50, 1);
					}
				}
		}

	}

	public void dismissDialog() {
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
	}

	/**
	 * True only with a selected clue and a changeable cursor cell.
	 */
	public boolean isCursorEditable() {
		if (selectedClue != null) {
			return grid[cursor.getColumn()][cursor.getRow()].isChangeable();
		}

		return false;
	}

	/**
	 * Locks the cells whose answers are correct
	 */
	public void clearWrongMarks() {
		// Null, black and answerless cells are skipped, and no cell is ever unlocked here.
		for (int i = 0; i < CrosswordApplication.gridSize; i++) {
			for (int j = 0; j < CrosswordApplication.gridSize; j++) {
				GridCell cell = grid[i][j];

				// If the cell holds the correct letter
				if (cell != null && !cell.isBlackField()
						&& cell.getInputText() != null
						&& cell.getRealText() != null
						&& cell.getInputText().equals(cell.getRealText())) {
					cell.setChangeable(false);
				}
			}
		}
	}

	/**
	 * Returns true if at least one cell of the selected word is changeable; returns false for a
	 * fully locked word or when no clue is selected.
	 */
	public boolean hasEditableInWord() {

		if (selectedClue != null) {
			boolean wordHasEditable = false;

			if (selectedClue.isHorizontal()) {
				for (int i = 0; i < selectedClue.getWord().length(); i++) {
					if (grid[selectedClue.getCol() + i][selectedClue.getRow()].isChangeable()) {
						wordHasEditable = true;
					}
				}
			} else {
				for (int i = 0; i < selectedClue.getWord().length(); i++) {
					if (grid[selectedClue.getCol()][selectedClue.getRow() + i].isChangeable()) {
						wordHasEditable = true;
					}
				}
			}
			return wordHasEditable;
		}
		return false;
	}

	/**
	 * A solved board changes nothing. An unsolved one sets boardIncomplete and, the first time
	 * every letter cell is filled, clears autoAdvance.
	 */
	protected void updateCompletion() {

		boolean isSolved = false;

		try {
			isSolved = isSolved();
		} catch (Exception e) {
		}

		if (!isSolved) {

			if (!boardIncomplete) {
				boardIncomplete = true;
			}

			if (autoAdvance && allCellsFilled()) {
				autoAdvance = false;
			}
		}
	}

	/**
	 * Stores targetPercentage as the progress step when the filled-cell count lies in a window
	 * above the target. It stores 75 once more than 90 percent of letter cells are filled. Nothing
	 * happens unless the tutorial is finished or off.
	 */
	protected void awardMilestone(int targetPercentage, int percent) {
		if (GamePrefs.getFinishState(activity) != GameConstants.TutorialStep.FINISH && GamePrefs
				.getFinishState(activity) != GameConstants.TutorialStep.OFF) {
			return;
		}

		// Count the letter cells and how many of them are filled
		int validCells = 0;
		int filledCells = 0;

		for (int i = 0; i < CrosswordApplication.gridSize; i++) {
			for (int j = 0; j < CrosswordApplication.gridSize; j++) {
				if (grid[i][j] != null && !grid[i][j].isBlackField()) {
					validCells++;
					if (!grid[i][j].getInputText().equals(" ")) {
						filledCells++;
					}
				}
			}
		}

		// Check that there are at least 20 cells
		if (validCells < 20) {
			// Boards with fewer than 20 letter cells never record a milestone.
			return;
		}

		// threshold and edge are the cell counts at the target and one point above it. When both
		// truncate to the same value, edge gains one: with 50 cells at 20 percent both are 10, so
		// edge becomes 11. edge then grows by the grid size.
		int threshold = validCells * targetPercentage / 100;
		int edge = (targetPercentage + 1) * validCells / 100;
		if (threshold == edge) {
			edge++;
		}
		edge += CrosswordApplication.gridSize;

		// Filling more than 90 percent stores 75 regardless of the target passed in.
		int ninety = validCells * 9 / 10;
		if (filledCells > ninety) {
			GamePrefs.saveCrossProgressStep(activity, 75);
		}

		// Take 150 letter cells, target 40 and grid size 13: threshold is 60, edge is 41*150/100 =
		// 61 plus 13 = 74, and ninety is 135. The target is stored when filled lies between 88 and
		// 135. So 100 filled stores 40, 80 filled stores nothing, and 140 filled stores only the
		// 75 above.
		if ((filledCells < threshold || filledCells >= edge)
				&& filledCells > edge + CrosswordApplication.gridSize
				&& filledCells <= ninety) {
			GamePrefs.saveCrossProgressStep(activity, targetPercentage);
		}
	}

	// Logic and asset loading

	/**
	 * Handles events triggered from the response from the server when fetching a list of words and descriptions
	 */
	protected void onPuzzleLoaded(String response, final String fileName) {

		// loadPuzzle passes the literal string finish when offline with nothing cached; the
		// dialog's accept button calls loadPuzzle again with the same name.
		if (response != null && response.equals("finish")) {
			errorDialog = DialogFactory.showInternetHelperDialog(activity,
					"No Internet Connection",
					"Please, check your internet connection.",
					new ActionCallback() {

						@Override
						public void onAccept() {
							// Reload the puzzle
							loadPuzzle(fileName);

						}

						@Override
						public void onCancel() {
						}
					}, 100);
		} else {

			// Any exception from parsing onward lands in the catch below, which shows an error
			// dialog and drops the cached JSON.
			try {

				WordLists wordLists = AppUtils.parseCrossword(response, activity);
				this.acrossClues = wordLists.getHorizontalWords();
				this.downClues = wordLists.getVerticalWords();

				applyClueStates();

				// The saved last position is read as [column][row]; a saved position on a black
				// cell falls back to the first letter cell along row 0.
				if (grid[GamePrefs.getLastColForPuzzle(activity)][GamePrefs.getLastRowForPuzzle(activity)].isBlackField()) {

					if(grid[0][0].isBlackField()){

						// Advance past the initial black cells of the first column
						int maxIndex = 13;

						// The scan covers at least 13 columns, or the full grid width if that is
						// larger. An index outside the grid throws, the exception is ignored, and
						// the loop stops. With columns 0 and 1 black and column 2 a letter,
						// stepAmount is 2, which selects row 0, column 2.
						if (CrosswordApplication.gridSize > maxIndex) {
							maxIndex = CrosswordApplication.gridSize;
						}

						int stepAmount = 0;

						while (stepAmount < maxIndex) {
							try {
								if (grid[stepAmount][0].isBlackField()) {
									stepAmount++;
									continue;
								}
							} catch (Exception e) {
							}
							break;
						}

						selectCell(0, stepAmount, false, false, false);

					}else{

						selectCell(0, 0, false, false, false);

					}

				} else {
					// selectCell starts from the first across clue when none is selected, so
					// passing the inverse of the saved direction as forceSwitch restores a
					// vertical selection.
					selectCell(GamePrefs.getLastRowForPuzzle(activity),
							GamePrefs.getLastColForPuzzle(activity),
							!GamePrefs.isLastHorForPuzzle(activity),
							false, false
					);
				}

				// prepareGrid runs after the selection, so any grid it swaps in, the hints it
				// awards and the restored wrong-letter flag all appear in the redraw below.
				prepareGrid();

				// A failed first redraw is ignored so that clue audio still starts.
				try {
					refreshFragments(true);
				} catch (Exception e) {
				}
				startClueAudio();

			} catch (Exception ee) {
				// The retry in this dialog also calls loadPuzzle with the same name.
				errorDialog = DialogFactory.showInternetHelperDialog(activity,
						"Sorry, something went wrong",
						"An error occurred, please try again later.",
						new ActionCallback() {

							@Override
							public void onAccept() {
								// Reload the puzzle
								loadPuzzle(fileName);
							}

							@Override
							public void onCancel() {
							}
						}, 100);

				// The cache entry is removed under lastUrl, the last name given to loadPuzzle.
				// After an asset-only load lastUrl is still null and nothing is removed.
				JsonFetcher jsonFetcher = new JsonFetcher();
				String url = this.lastUrl;
				if (url != null) {
					jsonFetcher.removeCached(activity, url);
				}
			}
		}
	}


	/**
	 * Selects the specified cell, auto-moving the cursor with the same direction passed as the parameter
	 * @param row
	 * @param col
	 * @param forceSwitch
	 * @param needToUpdateFragments
	 * @param fromBack
	 */
	public void selectCell(int row, int col, boolean forceSwitch, boolean needToUpdateFragments, boolean fromBack) {

		// If we are out of bounds
		if (row >= CrosswordApplication.gridSize || col >= CrosswordApplication.gridSize || row < 0 || col < 0) {
			// Coordinates outside the grid and black cells are ignored, leaving the selection
			// unchanged.
			return;
		}

		// If we are selecting a blank cell
		if (grid[col][row].isBlackField()) return;

		// The direction starts from the current clue; with none selected yet, the first across
		// clue is taken, which throws if that list is empty.
		boolean horizontal;

		if (selectedClue != null) {
			horizontal = selectedClue.isHorizontal();
		} else if (acrossClues != null) {
			selectedClue = acrossClues.get(0);
			horizontal = true;
		} else {
			return;
		}

		selectionMoved = true;

		// The cursor moves before the direction decision, so an early return below still leaves it
		// on the new cell.
		cursor.setRow(row);
		cursor.setColumn(col);

		// When tapping a selected cell, switch to the other clue
		if (grid[col][row].isSelected()) {

			// Tapping the strong-selected cell again flips direction, unless the call came from
			// the back view, which returns here. Tapping another cell of the highlighted word
			// keeps the current direction.
			if (grid[col][row].isStrongSelected()) {
				if (fromBack) return;
				horizontal = !selectedClue.isHorizontal();
			} else {
				horizontal = selectedClue.isHorizontal();
			}
		}

		if (forceSwitch) {
			// Switch the direction
			horizontal = !horizontal;
		}

		// All highlights are cleared before the new word is marked.
		clearHighlights();

		// findClueAt sets selectedClue. If no word runs through the cell in the chosen direction,
		// the second call tries the other direction and leaves selectedClue on that word. So a
		// cell that lies only in a down word selects that word even when horizontal was chosen.
		if (findClueAt(horizontal, row, col) != null) {
			grid[col][row].setSelectionHorizontal(!horizontal);
		} else if (findClueAt(!horizontal, row, col) != null) {
		}

		markSelectedWord();
		grid[col][row].setStrongSelected(true);

		// needToUpdateFragments chooses a full redraw; otherwise only the caption changes and the
		// grid highlights appear at the next redraw.
		if (needToUpdateFragments) {
			refreshViews();
		} else {
			updateClueText();
		}
	}

	/**
	 * Turns the cells of every clue word into letter cells, each holding one answer character, and
	 * tags each word's start cell with the clue index. Across words run along the first index and
	 * down words along the second. It only adds and never clears, so it expects a freshly blanked
	 * grid. A word running past the edge throws ArrayIndexOutOfBoundsException.
	 */
	protected void applyClueStates() {

		// Mark the square for the first letter
		int horizontalMainSize = acrossClues.size();

		for (int i = 0; i < horizontalMainSize; i++) {
			String word = acrossClues.get(i).getWord();
			int x = acrossClues.get(i).getCol();
			int y = acrossClues.get(i).getRow();
			int wordLength = word.length();

			grid[x][y].setWordBeginningHorizontal(true);
			grid[x][y].setIndex(acrossClues.get(i).getWordIndex());

			// Set the real text
			// Consider it fully completed if we have finished
			for (int j = 0; j < wordLength; j++) {
				// Where words cross, the down loop writes the same cell again, so down letters
				// overwrite across letters.
				grid[x + j][y].setBlackField(false);
				grid[x + j][y].setRealText(Character.toString(word.charAt(j)));

				// A finished puzzle from another day is shown fully answered and locked.
				if (isFinished && isNotToday) {
					grid[x + j][y].setInputText(Character.toString(word.charAt(j)));
					grid[x + j][y].setChangeable(false);
				}
			}
		}

		// Mark the down words
		int verticalMainSize = downClues.size();
		for (int i = 0; i < verticalMainSize; i++) {
			String word = downClues.get(i).getWord();
			int x = downClues.get(i).getCol();
			int y = downClues.get(i).getRow();
			int wordLength = word.length();

			grid[x][y].setWordBeginningVertical(true);
			grid[x][y].setIndex(downClues.get(i).getWordIndex());

			for (int j = 0; j < wordLength; j++) {
				grid[x][y + j].setBlackField(false);
				grid[x][y + j].setRealText(Character.toString(word.charAt(j)));

				if (isFinished && isNotToday) {
					grid[x][y + j].setInputText(Character.toString(word.charAt(j)));
					grid[x][y + j].setChangeable(false);
				}
			}
		}
	}

	/**
	 * Serves a puzzle from the cache whenever one is stored, online or not. Only when online with
	 * no cached copy does it start a FeedTask. Offline without a cache it passes finish to
	 * onPuzzleLoaded, so the connection dialog appears. Exceptions are swallowed, so a failure
	 * here shows nothing.
	 */
	public void loadPuzzle(final String fileName) {

		// Skip if a fetch is already running
		if (isFetching) return;

		try {
			// If we have no internet connection
			if (!AppUtils.isOnline(activity)) {

				// Try loading a cached crossword so we at least get something
				JsonFetcher jsonFetcher = new JsonFetcher();
				lastUrl = fileName;

				JSONObject crossword = jsonFetcher.loadCached(fileName, activity);

				// Pass in the obtained string if we can, otherwise fail and show errors below
				onPuzzleLoaded(crossword != null ? crossword.toString() : "finish", fileName);

			} else {
				JsonFetcher jsonFetcher = new JsonFetcher();
				lastUrl = fileName;

				JSONObject cacheObj = null;

				try {
					cacheObj = jsonFetcher.loadCached(fileName, activity);
				} catch (Exception e) {
				}

				if (cacheObj != null) {
					onPuzzleLoaded(cacheObj.toString(), fileName);
				} else {
					// isFetching is set before the task starts, so a second call returns early
					// until onPostExecute clears it.
					isFetching = true;
					new FeedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName);
				}
			}
		} catch (Exception e) {
			// Something bad happened
		}

	}

	/**
	 * Fetches the puzzle JSON on the thread-pool executor and hands it to onPuzzleLoaded on
	 * completion.
	 */
	class FeedTask extends AsyncTask<String, Void, JsonPayload> {

		@Override
		protected JsonPayload doInBackground(String... params) {
			JsonFetcher jsonClient;
			JsonPayload payload;

			try {
				jsonClient = new JsonFetcher();
				payload = new JsonPayload();
				// The requested name travels in the payload so onPostExecute can pass it back as
				// the retry name.
				payload.setText(params[0]);

				JSONObject requestedObject = jsonClient.fetch(params[0],
						10000,
						activity,
						false,
						true,
						true
				);
				payload.setJson(requestedObject);

			} catch (Exception e) {
				// Any failure gives null, which onPostExecute drops without showing a dialog.
				return null;
			}
			return payload;
		}

		@Override
		protected void onPostExecute(JsonPayload result) {
			// The flag clears before parsing, so a retry from an error dialog is allowed.
			isFetching = false;
			if (result != null) {
				try {
					// A payload with a null JSON object throws here, and the exception is ignored.
					onPuzzleLoaded(result.getJson().toString(), result.getText());
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Returns the selected clue's image string rather than its description, or the literal text
	 * null when no clue is selected.
	 */
	public String getSelectedClueText(){
		if(this.selectedClue!=null) {
			return selectedClue.getImage();
		}else{
			return "null";
		}
	}

}
