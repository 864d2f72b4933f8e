/*
 * Shows a one-row answer grid for a single puzzle word and runs the fill, hint, check and solve
 * flow for it. setPuzzle builds one CellView per letter, centred in the view, and marks the first
 * empty cell of the selected run as the active slot. Input comes in through fillHighlightedCell,
 * revealHint, clearWrongLetter and cell taps, and each of these moves the active slot with
 * selectNextEmpty or highlightFirstEmpty. When no empty cell is left, the word is checked: a match
 * locks the cells and plays an animation, and a mismatch shakes them. State changes are reported
 * to the GameActionListener, which must be set before a puzzle is built, because building already
 * reports progress.
 */
package com.cyvitia.word_royale.mindblasters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.PuzzleWord;
import com.cyvitia.word_royale.data.WordLine;

import java.util.ArrayList;
import java.util.List;

public class Word4PicsGrid extends FrameLayout {

    private static final String TAG = "Word4PicsGrid";

    private PuzzleWord puzzle;
    private int wordLength;
    /**
     * Always 1 here; buildGrid uses it to centre the row vertically.
     */
    private int rows;

    /**
     * Holds the last size from onSizeChanged; both fields stay 0 until the view is first sized,
     * and setPuzzle and buildGrid read them for the cell size and offsets.
     */
    private int width;
    private int height;

    // Cell modes: 1 = blocked, 2 = idle, 4 = filled, 5 = active slot, 6 = locked (hint or solved).
    private CellView[] cells;
    /**
     * Holds the cells of the run currently being answered and is rebuilt by markFirstEmpty; the
     * solve checks, the hint and the animations act only on these cells.
     */
    private List<CellView> selectedCells = new ArrayList<>();

    /**
     * Used without a null check, so setGameAction must be called before setPuzzle.
     */
    private GameActionListener gameAction;

    public Word4PicsGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Always builds exactly one row, in place of an earlier puzzle's cells and squares.
     */
    public void setPuzzle(PuzzleWord puzzle) {
        this.puzzle = puzzle;
        this.wordLength = puzzle.getWord().length();

        rows = 1;
        // The cell size is a static on CellView shared by all cells, so it has to be computed
        // before buildGrid reads it.
        CellView.computeCellSize(width, height, 1, wordLength);

        cells = new CellView[wordLength];
        removeAllViews();

        buildGrid(puzzle.getWord());
    }

    /**
     * Restores saved hints: index i of the list maps to cells[i], and a value of 1 fills that cell
     * with its correct letter and locks it as a hint. A null or empty list changes nothing.
     */
    public void setProgress(List<Integer> progressCells) {
        if (progressCells == null || progressCells.size() == 0) return;

        for (int i = 0; i < progressCells.size(); i++) {
            if (progressCells.get(i) != 1) continue;

            CellView cell = cells[i];

            cell.setCurrentLetter(cell.getLetter());
            cell.setMode(6);
            cell.setHint(true);
            cell.invalidate();
        }

        // Rebuilds the selection around the last cell and makes the first still-empty cell active;
        // cells after it get mode 4 whatever they hold.
        markFirstEmpty(wordLength - 1);

        // Tells the listener about each letter now showing, including the hinted ones.
        reportFilledLetters();
    }

    /**
     * Returns one entry per cell: 1 for a hint letter and 0 otherwise. The result is null when no
     * cell is both unblocked and unhinted, for example when every letter is a hint, so callers
     * must handle null.
     */
    public List<Integer> getProgress() {
        List<Integer> progresses = new ArrayList<>();
        boolean hasNoProgress = true;

        for (int i = 0; i < wordLength; i++) {
            boolean used = cells[i].isHint();
            if (cells[i].getMode() != 1 && !used) {
                hasNoProgress = false;
            }
            progresses.add(used ? 1 : 0);
        }

        if (hasNoProgress) return null;

        return progresses;
    }

    /**
     * Clears at most one cell, the first filled cell in the selection whose typed letter equals
     * disabledLetter but is not the correct letter there. A correctly placed copy of that letter
     * is skipped and the search goes on, so an "A" in the right place stays and a wrong "A" later
     * in the run is removed. The active slot then moves to the first empty cell of the run.
     */
    public void clearWrongLetter(String disabledLetter) {
        for (CellView cell : selectedCells) {
            if (cell.getMode() != 4 || !cell.getCurrentLetter().equals(disabledLetter)) continue;

            if (!cell.getLetter().equals(disabledLetter)) {
                cell.setCurrentLetter("");
                cell.invalidate();

                selectNextEmpty(cell.getCol());

                break;
            }
        }
    }

    /**
     * Fills the active slot with its correct letter, flags it as a hint and reports the letter as
     * added; if no cell is active, nothing happens. Moving on can complete the word and start the
     * solve or the shake.
     */
    public void revealHint() {
        for (CellView cell : selectedCells) {
            if (cell.getMode() != 5) continue;

            cell.setCurrentLetter(cell.getLetter());
            cell.setHint(true);
            cell.setMode(4);
            cell.invalidate();

            gameAction.onLetterAdded(cell.getCurrentLetter());

            selectNextEmpty(cell.getCol());

            break;
        }
    }

    /**
     * Compares typed and correct letters across the selection only; an empty selection counts as
     * solved.
     */
    public boolean isSolved() {
        for (CellView cell : selectedCells) {
            if (!cell.getCurrentLetter().equals(cell.getLetter())) {
                return false;
            }
        }
        return true;
    }

    public boolean isFilled() {
        for (CellView cell : selectedCells) {
            if (TextUtils.isEmpty(cell.getCurrentLetter())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs strictly more than half: with 5 cells, 5 / 2 is 2, so 3 filled letters are needed, and
     * with 4 cells it is also 3.
     */
    public boolean isMoreThanHalfFilled() {
        int count = 0;
        for (CellView cell : selectedCells) {
            if (!TextUtils.isEmpty(cell.getCurrentLetter())) {
                count++;
            }
        }
        return count > (selectedCells.size() / 2);
    }

    /**
     * Walks left until the previous cell is blocked (mode 1) or the row starts, which gives the
     * first column of the run. With a blocked cell at 2 in a five-cell row, letter 4 gives 3.
     */
    private int findWordStart(int letter) {
        int col = letter;
        while (col > 0 && cells[col - 1].getMode() != 1) {
            col--;
        }
        return col;
    }

    /**
     * Mirrors findWordStart to the right; in the same row, letter 4 gives 4 and letter 0 gives 1.
     */
    private int findWordEnd(int letter) {
        int col = letter;
        while (col < wordLength - 1 && cells[col + 1].getMode() != 1) {
            col++;
        }
        return col;
    }

    /**
     * Scans the whole row, not just the selection, for an active slot.
     */
    public boolean hasHighlightedCell() {
        for (int i = 0; i < wordLength; i++) {
            if (cells[i].getMode() == 5) return true;
        }

        return false;
    }

    /**
     * Writes the letter into the first active slot only and then moves the slot on; if no slot is
     * active, the letter is dropped. The letter is not reported to the listener here.
     */
    public void fillHighlightedCell(String letter) {
        for (int i = 0; i < wordLength; i++) {
            if (cells[i].getMode() == 5) {
                cells[i].setCurrentLetter(letter);
                cells[i].setMode(4);
                cells[i].invalidate();
                selectNextEmpty(i);
                break;
            }
        }
    }

    /**
     * Sets each cell that is neither blocked nor locked back to idle, or to locked when it holds a
     * hint, so markFirstEmpty starts from a clean state.
     */
    private void updateCellModes() {
        for (int i = 0; i < wordLength; i++) {
            if (cells[i].getMode() != 1 && cells[i].getMode() != 6) {
                cells[i].setMode(cells[i].isHint() ? 6 : 2);
                cells[i].invalidate();
            }
        }
    }

    /**
     * Rebuilds selectedCells from the run around letter and returns whether it found an empty
     * cell. The first empty cell becomes active and triggers a progress report; later cells get
     * mode 4 and earlier ones keep their mode. A run of one cell leaves the selection empty and
     * returns false.
     */
    private boolean markFirstEmpty(int letter) {
        boolean emptyFound = false;

        int wordStart = findWordStart(letter);
        int wordEnd = findWordEnd(letter);

        selectedCells.clear();

        for (int i = wordStart; i <= wordEnd; i++) {
            if (wordStart == wordEnd) {
                break;
            }

            CellView cell = cells[i];

            if (cell.getMode() == 1) {
                continue;
            }

            selectedCells.add(cell);

            if (!emptyFound && TextUtils.isEmpty(cell.getCurrentLetter())) {
                cell.setMode(5);
                cell.invalidate();

                emptyFound = true;

                reportPuzzleState();
            } else if (emptyFound) {
                cell.setMode(4);
                cell.invalidate();
            }
        }

        return emptyFound;
    }

    /**
     * Handles a tap on an idle cell. Every non-hint letter is cleared first; then, if no slot is
     * active, the modes are reset and the run around the tapped column is selected again. If the
     * run still has no empty cell because all its letters are hints, the listener gets
     * onWordIncorrect, and in both cases it then gets one onLetterAdded per remaining letter.
     */
    private void checkCell(CellView cell) {
        int x = cell.getCol();
        cell.getRow();

        clearIncorrectLetters();

        boolean emptyFound = hasHighlightedCell();
        if (!emptyFound) {
            updateCellModes();
            emptyFound = markFirstEmpty(x);
        }
        if (!emptyFound) {
            // Word is incorrect.
            gameAction.onWordIncorrect();
        }

        reportFilledLetters();
    }

    /**
     * Activates the first empty cell counting from the start of the run, so a gap before position
     * is filled before one after it. With no empty cell the word is complete and is either solved,
     * which locks and animates it, or wrong, which shakes it.
     */
    private void selectNextEmpty(int position) {
        int wordStart = findWordStart(position);
        int wordEnd = findWordEnd(position);

        for (int i = wordStart; i <= wordEnd; i++) {
            CellView cell = cells[i];

            if (cell.getMode() == 1) continue;

            if (TextUtils.isEmpty(cell.getCurrentLetter())) {
                cell.setMode(5);
                cell.invalidate();
                return;
            }
        }

        if (isSolved()) {
            playSolvedAnimation();
        } else {
            shakeSelectedCells();
        }
    }

    /**
     * Only typed letters can be removed, and hint letters stay. After clearing, the first empty
     * cell of the selection becomes active, which may be this one, and the listener gets the
     * removed letter back.
     */
    private void removeLetter(CellView cell) {
        String letter = cell.getCurrentLetter();
        if (!TextUtils.isEmpty(letter) && !cell.isHint()) {
            cell.setCurrentLetter("");
            highlightFirstEmpty();

            gameAction.onLetterRemoved(letter);
        }
    }

    /**
     * Empties every cell in the row that is not a hint, blocked ones included.
     */
    private void clearIncorrectLetters() {
        for (int i = 0; i < wordLength; i++) {
            CellView cell = cells[i];

            if (cell.isHint()) continue;

            cell.setCurrentLetter("");
            cell.invalidate();
        }
    }

    /**
     * Only idle (2) and filled (4) cells react; taps on active, locked or blocked cells do
     * nothing.
     */
    private void onCellClicked(View v) {
        CellView cell = (CellView) v;

        switch (cell.getMode()) {
            case 2: {
                checkCell(cell);
                break;
            }

            case 4: {
                removeLetter(cell);
                break;
            }
        }
    }

    /**
     * Each cell is placed by margins inside the FrameLayout so the row is centred: with a width of
     * 1000, five letters and a cell size of 150, offsetX is (1000 - 750) / 2 = 125, and cell j
     * sits at 125 + 150 * j. The font is loaded once and shared by all cells.
     */
    private void buildGrid(String word) {
        int offsetX = (width - (wordLength * CellView.cellSize)) / 2;
        int offsetY = (height - (rows * CellView.cellSize)) / 2;

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay_Heavy.ttf");

        List<String> allLetters = new ArrayList<>();
        for (char c : word.toCharArray()) {
            allLetters.add(String.valueOf(c));
        }

        int k = 0;
        for (int j = 0; j < wordLength; j++) {
            CellView cell = new CellView(getContext(), 0, j, allLetters.get(k), tf, true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CellView.cellSize, CellView.cellSize);
            lp.setMargins(offsetX + j * CellView.cellSize, offsetY + 0 * CellView.cellSize, 0, 0);
            cell.setLayoutParams(lp);
            cell.setMode(TextUtils.isEmpty(allLetters.get(k)) ? 1 : 2);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Word4PicsGrid.this.onCellClicked(v);
                }
            });
            addView(cell);
            cells[j] = cell;
            k++;
        }

        // Highlight the first empty cell after building the grid.
        markFirstEmpty(wordLength - 1);
    }

    public void setGameAction(GameActionListener gameAction) {
        this.gameAction = gameAction;
    }

    /**
     * Does the same marking as markFirstEmpty over the current selection as it stands, without
     * rebuilding it or reporting progress.
     */
    private void highlightFirstEmpty() {
        boolean markFound = false;

        for (CellView cell : selectedCells) {
            String letter = cell.getCurrentLetter();
            if (!markFound && TextUtils.isEmpty(letter)) {
                cell.setMode(5);
                cell.invalidate();
                markFound = true;
            } else if (markFound) {
                cell.setMode(4);
                cell.invalidate();
            }
        }
    }

    /**
     * Sends the puzzle word and hint to the listener with the other two WordLine fields left null;
     * markFirstEmpty calls this each time it activates a cell.
     */
    private void reportPuzzleState() {
        WordLine wordLine = new WordLine(null, null, puzzle.getWord(), puzzle.getHint());
        gameAction.onProgressChanged(wordLine);
    }

    private void reportFilledLetters() {
        for (CellView cell : selectedCells) {
            String letter = cell.getCurrentLetter();
            if (!TextUtils.isEmpty(letter)) {
                gameAction.onLetterAdded(letter);
            }
        }
    }

    /**
     * Reports the solve to the app services, locks each selected cell and lays an animated square
     * over it at the cell's current position. The squares remain children of the grid until
     * setPuzzle removes all views.
     */
    private void playSolvedAnimation() {
        CrosswordApplication.getAppServices().onPuzzleSolved();

        for (CellView cell : selectedCells) {
            cell.setMode(6);
            cell.invalidate();

            // Make white square.
            float previousX = cell.getX();
            float previousY = cell.getY();
            ImageView sq = new ImageView(getContext());
            FrameLayout.LayoutParams sqLp = new FrameLayout.LayoutParams(CellView.cellSize, CellView.cellSize);
            sqLp.setMargins((int) previousX, (int) previousY, 0, 0);
            sq.setLayoutParams(sqLp);
            addView(sq);
            sq.setVisibility(View.VISIBLE);
            sq.setBackgroundResource(R.drawable.anim_square_flash_white);

            AnimationDrawable frameAnimation = (AnimationDrawable) sq.getBackground();
            frameAnimation.start();
        }

        // The listener's end callback runs 1080 ms later on the looper of the thread that created
        // this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gameAction.onSolveAnimationEnd();
            }
        }, 1080);
    }

    private void shakeSelectedCells() {
        for (CellView cell : selectedCells) {
            // The animation is loaded once per cell, so each cell runs its own instance.
            Animation animationShake = AnimationUtils.loadAnimation(getContext(), R.anim.view_shake);
            cell.startAnimation(animationShake);
        }
    }

    /**
     * Lists the callbacks through which the grid reports letters, progress and results to its
     * host.
     */
    public interface GameActionListener {

        void onWordIncorrect();

        void onSolveAnimationEnd();

        void onLetterAdded(String letter);

        void onLetterRemoved(String letter);

        void onProgressChanged(WordLine wordLine);

        void onLettersCleared();
    }
}
