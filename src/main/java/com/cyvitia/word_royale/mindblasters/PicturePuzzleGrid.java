package com.cyvitia.word_royale.mindblasters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.CrosswordLevel;
import com.cyvitia.word_royale.data.GridCell2;
import com.cyvitia.word_royale.data.WordLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The FrameLayout that displays the cells of the puzzle.
 * It reacts to user presses:
 * <ul>
 * <li>mark a cell as the selected cell - when the user press on an unpressed free cell</li>
 * <li>mark a whole word as the selected word - when the user press on a different word that has at least one free cell</li>
 * </ul>
 *
 * It clears a wrong letter from the selection when asked to.
 * <p/>
 * Cell modes: 1 - no letter in the cell, 2 - free, 3 - letter entered, 5 - cursor, 6 - solved or hint.
 */
public class PicturePuzzleGrid extends FrameLayout
{
    private static final String TAG = "GameGrid";
    /**
     * These values are compared with WordLine.getLetter() when looking up a clue.
     */
    private static final String HORIZONTAL = "a";
    private static final String VERTICAL = "d";

    // Flag values in the grid data
    private static String TWO_WORDS_KEY = "1";
    private static final String HINT_KEY = "1";
    private             int       viewWidth;
    private             int       viewHeight;

    // Back reference to the puzzle
    private CrosswordLevel puzzle;

    // All cells in the grid
    private CellView[][] cells;

    // The listener to the events fired from this grid
    private PuzzleListener listener;

    // Number of columns and rows in this grid
    private int          rows;
    private int          columns;

    // Whether the snake animation is running
    private boolean    animating;

    // What direction is the current selection
    private String     direction;

    // The total number of cells that hold a letter in this puzzle
    private int fillableCount;

    // When a word is selected, these are the views in the word
    private List<CellView> cellsInWord = new ArrayList<>();

    public PicturePuzzleGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Clear a cell from the grid. The user pressed on a cell that was filled.
     *
     * @param cellView
     */
    private void clearCell(CellView cellView)
    {
        // Tapping an empty cell or a hint cell changes the selection instead of clearing a letter.
        String letter = cellView.getCurrentLetter();
        if (TextUtils.isEmpty(letter) || cellView.isHint())
        {
            processCell(cellView);
        }
        else
        {
            // Clear the filled cell
            cellView.setCurrentLetter("");
            // The cursor moves to the first empty cell before the listener hears of the removal.
            cellView.invalidate();

            // This will give focus on the first empty cell in the selection
            refreshSelection();
            listener.onLetterRemoved(letter);
        }
    }

    /**
     * Process a cell when selected.
     *
     * @param cellView the cell selected
     */
    private void processCell(CellView cellView)
    {
        int column = cellView.getCol();
        int row = cellView.getRow();

        // Every time we mark a different cell or word as the selection, we clear
        // the entries we must refill.
        clearUnlockedLetters();

        // Whether there is a selected word
        if (!hasSelection())
        {
            resetCellModes();
            // The horizontal word is preferred. The vertical word is tried only when no cursor
            // could be placed in the horizontal one.
            if (!selectHorizontalWord(column, row))
            {
                selectVerticalWord(column, row);
            }
        }
        else
        {
            // The cursor is in the horizontal word of this cell
            if (canSelectHorizontal(column, row))
            {

                // Reset all cell modes
                resetCellModes();
                if (TextUtils.isEmpty(cellView.getCurrentLetter()))
                {
                    // The current selected cell is not filled. Select the vertical word
                    selectVerticalWord(column, row);
                }
            }
            // The cursor is in the vertical word of this cell
            else if (canSelectVertical(column, row))
            {

                // Reset all cell modes
                resetCellModes();
                if (TextUtils.isEmpty(cellView.getCurrentLetter()))
                {
                    // The current selected cell is not filled. Select the horizontal word
                    selectHorizontalWord(column, row);
                }
            }
            // The cursor is in neither word of this cell
            else
            {
                // Reset all cell modes and select this word
                resetCellModes();
                if (!selectHorizontalWord(column, row))
                {
                    selectVerticalWord(column, row);
                }
            }
        }

        // Notify the listener that no selection is made
        if (!hasSelection())
        {
            listener.onSelectionCleared();
        }

        // Reports the letters still present in cellsInWord after the wipe above.
        notifyLetters();
    }

    /**
     * After a letter changed in the selection, move the cursor to the first empty cell
     * of the selected word, or check the word when it is full.
     *
     * @param column
     * @param row
     */
    private void selectInDirection(int column, int row)
    {
        // direction must already be set by selectHorizontalWord or selectVerticalWord. A switch on
        // a null String throws NullPointerException.
        switch (direction)
        {
        case HORIZONTAL:
            fillHorizontal(column, row);
            break;
        case VERTICAL:
            fillVertical(column, row);
            break;
        }
    }

    private void fillVertical(int column, int row)
    {
        // Scans the whole vertical run that contains the cell. The first empty letter cell gets
        // the cursor.
        int fillPixel = findStartRow(column, row);
        int endPixel = findEndRow(column, row);

        while (fillPixel <= endPixel)
        {
            CellView cellView = cells[column][fillPixel];
            if (cellView.getMode() != 1
                    && TextUtils.isEmpty(cellView.getCurrentLetter()))
            {
                cells[column][fillPixel].setMode(5);
                cells[column][fillPixel].invalidate();
                return;
            }

            fillPixel++;
        }

        // A full word with a wrong letter does nothing, so no cursor is left in the grid.
        if (isSolved())
        {
            // The cells are revealed first so that they are in mode 6 when playCompletionAnimation
            // checks isBoardComplete.
            revealVertical(column, row);
            playCompletionAnimation();
        }
    }

    /**
     * Put the cursor on the first empty cell of the horizontal word, or check the word when it is full.
     *
     * @param column
     * @param row
     */
    private void fillHorizontal(int column, int row)
    {
        int fillPixel = findStartCol(column, row);
        int endPixel = findEndCol(column, row);

        while (fillPixel <= endPixel)
        {
            CellView cellView = cells[fillPixel][row];
            if (cellView.getMode() != 1
                    && TextUtils.isEmpty(cellView.getCurrentLetter()))
            {
                cells[fillPixel][row].setMode(5);
                cells[fillPixel][row].invalidate();
                return;
            }

            fillPixel++;
        }

        if (isSolved())
        {
            revealHorizontal(column, row);
            playCompletionAnimation();
        }
    }

    /**
     * Handles the click on a cell depending on the mode the cell is.
     *
     * @param _v
     */
    private void onCellClick(View _v)
    {
        CellView cellView = (CellView) _v;

        // A cell with an entered letter is cleared, the other selectable cells are processed
        int mode = cellView.getMode();
        // Mode 1 and unknown modes ignore taps.
        switch (mode)
        {
        case 2:
            processCell(cellView);
            break;
        case 3:
            clearCell(cellView);
            break;
        case 5:
            processCell(cellView);
            break;
        case 6:
            processCell(cellView);
            break;
        default:
            break;
        }
    }

    /**
     * On user entry, we need to refresh the selection.
     * We must find the first empty cell and mark it as current selected cell.
     *
     * The cells after it are marked as entries, or as solved if they are hints.
     */
    private void refreshSelection()
    {
        // Cells before the first empty cell keep their mode. Cells after it become entered (3), or
        // solved (6) if they are hints.
        boolean foundEmpty = false;
        for (CellView c : cellsInWord)
        {
            String currentLetter = c.getCurrentLetter();
            if (!foundEmpty && TextUtils.isEmpty(currentLetter))
            {
                foundEmpty = true;
                c.setMode(5);
                c.invalidate();
            }
            else if (foundEmpty)
            {
                c.setMode(c.isHint() ? 6 : 3);
                c.invalidate();
            }
        }
    }

    /**
     * Plays a snake animation on the cells of the solved word.
     * <p/>
     * If the puzzle is solved, we stop the animations after a delay and inform the listener.
     * If the puzzle is not solved, we inform the listener right away.
     */
    private void playCompletionAnimation()
    {
        CrosswordApplication.getAppServices().onWordSolved();

        animating = true;
        // Input is blocked only while the final word animates. Otherwise animating is reset at
        // once.
        if (!isBoardComplete())
        {
            // The board is not complete yet
            listener.onCheckFailed();
            animating = false;
        }

        // Add a snake animation in each cell of the selection
        int delay = 0;
        final List<AnimationDrawable> drawables = new ArrayList<>();
        for (CellView cell : cellsInWord)
        {
            cell.setMode(6);
            cell.invalidate();

            float x = cell.getX();
            float y = cell.getY();

            ImageView imageView = new ImageView(getContext());
            // One overlay per cell, placed at the cell's current x and y through its margins.
            LayoutParams layoutParams = new LayoutParams(CellView.cellSize, CellView.cellSize);
            layoutParams.setMargins((int) x, (int) y, 0, 0);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            imageView.setVisibility(VISIBLE);
            imageView.setBackgroundResource(R.drawable.anim_snake);
            drawables.add((AnimationDrawable) imageView.getBackground());
        }

        // Start the animation on each of those views at a specific delay
        for (final AnimationDrawable frame : drawables)
        {
            // Starts are staggered by 70 ms. For 5 cells they start at 0, 70, 140, 210 and 280 ms,
            // delay ends at 350, and the final runnable runs at 850 ms.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    frame.start();
                }
            }, delay);
            delay += 70;
        }

        // If the puzzle is solved, inform the listener
        if (isBoardComplete())
        {
            // Stop the animations and inform the puzzle completed
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animating = false;
                    for (AnimationDrawable drawable : drawables)
                    {
                        drawable.stop();
                    }

                    // This removes the cell views as well as the overlays.
                    removeAllViews();
                    listener.onPuzzleCompleted();
                }
            }, delay + 500);
        }
    }

    /**
     * If a cell in the word is empty and we can select the word,
     * we select the word and put a cursor in the first empty cell
     * <p/>
     * We skip the cells in mode 1.
     *
     * @param column
     * @param row
     */
    private boolean selectHorizontalWord(int column, int row)
    {
        // A run of a single cell is not a word. The loops below are skipped and the method returns
        // false.
        int startPixel = findStartCol(column, row);
        int endPixel = findEndCol(column, row);
        boolean focusSet = false;

        // Process a word
        cellsInWord.clear();

        // direction is set even when the method returns false. A following selectVerticalWord
        // overwrites it.
        switch (direction = HORIZONTAL)
        {
        case HORIZONTAL:

            // Fill the cells in the word
            for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
            {
                CellView cell = cells[i][row];

                // Skip the cell if it holds no letter
                if (cell.getMode() == 1)
                {
                    continue;
                }

                // Add the cell to the currently selected word
                cellsInWord.add(cell);

                if (focusSet == false && TextUtils.isEmpty(cell.getCurrentLetter()))
                {
                    // Select the cursor cell and notify the puzzle that this is the selected cell
                    cell.setMode(5);
                    cell.invalidate();
                    // The clue is looked up by the run's start cell, not by the cursor cell.
                    notifyHorizontalClue(startPixel, row);

                    // once we set the cursor, we need not to reset this again
                    focusSet = true;
                }
            }

            // Select all the cells in the word
            if (focusSet)
            {
                // The remaining cells are marked entered only when a cursor was placed. Hints stay
                // in mode 6.
                for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
                {
                    CellView cellView = cells[i][row];

                    // Skip cells without a letter, the cursor and solved cells
                    if (cellView.getMode() == 1
                            || cellView.getMode() == 5
                            || cellView.getMode() == 6)
                    {
                        continue;
                    }

                    cellView.setMode(3);
                    cellView.invalidate();
                }
            }

            break;
        }

        return focusSet;
    }

    /**
     * If a cell in the word is empty and we can select the word,
     * we select the word and put a cursor in the first empty cell
     * <p/>
     * We skip the cells in mode 1.
     * <p/>
     * We also notify the listener of the clue of this word.
     *
     * @param column
     * @param row
     */
    private boolean selectVerticalWord(int column, int row)
    {
        // A run of a single cell is not a word and yields false.
        int startPixel = findStartRow(column, row);
        int endPixel = findEndRow(column, row);
        boolean focusSet = false;

        // Process a word
        cellsInWord.clear();

        switch (direction = VERTICAL)
        {
        case VERTICAL:

            // Fill the cells in the word
            for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
            {
                CellView cell = cells[column][i];

                // Skip the cell if it holds no letter
                if (cell.getMode() == 1)
                {
                    continue;
                }

                // Add the cell to the currently selected word
                cellsInWord.add(cell);

                if (focusSet == false && TextUtils.isEmpty(cell.getCurrentLetter()))
                {
                    // Select the cursor cell and notify the puzzle that this is the selected cell
                    cell.setMode(5);
                    cell.invalidate();
                    // The clue is looked up by the run's start cell.
                    notifyVerticalClue(column, startPixel);

                    // once we set the cursor, we need not to reset this again
                    focusSet = true;
                }
            }

            // Select all the cells in the word
            if (focusSet)
            {
                for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
                {
                    CellView cellView = cells[column][i];

                    // Skip cells without a letter, the cursor and solved cells
                    if (cellView.getMode() == 1
                            || cellView.getMode() == 5
                            || cellView.getMode() == 6)
                    {
                        continue;
                    }

                    cellView.setMode(3);
                    cellView.invalidate();
                }
            }

            break;
        }

        return focusSet;
    }

    /**
     * Reset all cells that are not solved to free, or to solved if they are hints.
     * We reset them before we set the cursor and the selection.
     */
    private void resetCellModes()
    {
        // The cursor and entered cells go back to free, or to solved for hints. Cells already in
        // mode 6 are untouched.
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {
                if (cells[column][row].getMode() == 1)
                {
                    continue;
                }

                if (cells[column][row].getMode() != 6)
                {
                    // Not a solved cell - put back the cell to free or solved
                    cells[column][row].setMode(cells[column][row].isHint() ? 6 : 2);
                    cells[column][row].invalidate();
                }
            }
        }
    }

    /**
     * Clean the unchecked values in this board.
     */
    private void clearUnlockedLetters()
    {
        // The outer index runs over columns despite its name, so each cell is visited as
        // cells[column][row].
        for (int row = 0; row < columns; row++)
        {
            for (int col = 0; col < rows; col++)
            {
                CellView cell = cells[row][col];
                if (!cell.isHint())
                {
                    cell.setCurrentLetter("");
                    cell.invalidate();
                }
            }
        }
    }

    /**
     * Fill the hint in the whole selection
     *
     * @param column
     * @param row
     */
    private void revealHorizontal(int column, int row)
    {
        // setHint(true) makes the whole run permanent. It survives clearUnlockedLetters and is
        // counted as solved by getProgress.
        int startCol = findStartCol(column, row);
        int endCol = findEndCol(column, row);

        while (startCol <= endCol)
        {
            CellView cellView = cells[startCol][row];
            cellView.setHint(true);
            cellView.setMode(6);
            cellView.invalidate();
            startCol++;
        }
    }

    /**
     * Fill the hint in the whole selection
     *
     * @param column
     * @param row
     */
    private void revealVertical(int column, int row)
    {
        int startRow = findStartRow(column, row);
        int endRow = findEndRow(column, row);

        while (startRow <= endRow)
        {
            CellView cellView = cells[column][startRow];
            cellView.setHint(true);
            cellView.setMode(6);
            cellView.invalidate();
            startRow++;
        }
    }

    /**
     * Report every letter already present in the selected word
     */
    private void notifyLetters()
    {
        for (CellView cellView : cellsInWord)
        {
            String currentText = cellView.getCurrentLetter();
            if (!TextUtils.isEmpty(currentText))
            {
                listener.onLetterAdded(currentText);
            }
        }
    }

    /**
     * Find the last cell in the vertical word
     *
     * @param column
     * @param row
     * @return
     */
    private int findEndRow(int column, int row)
    {
        // Walks until the grid edge or a mode-1 cell. Returns the given row if the next cell holds
        // no letter.
        while (row < rows - 1 && cells[column][row + 1].getMode() != 1)
        {
            row++;
        }
        return row;
    }

    /**
     * Find the first cell in the horizontal word
     *
     * @param column
     * @param row
     * @return
     */
    private int findStartCol(int column, int row)
    {
        while (column > 0 && cells[column - 1][row].getMode() != 1)
        {
            column--;
        }
        return column;
    }

    /**
     * Find the first cell in the vertical word
     *
     * @param column
     * @param row
     * @return
     */
    private int findStartRow(int column, int row)
    {
        while (row > 0 && cells[column][row - 1].getMode() != 1)
        {
            row--;
        }
        return row;
    }

    /**
     * Find the last cell in the horizontal word
     *
     * @param column
     * @param row
     * @return
     */
    private int findEndCol(int column, int row)
    {
        while (column < columns - 1 && cells[column + 1][row].getMode() != 1)
        {
            column++;
        }
        return column;
    }

    /**
     * Notify the listener of the horizontal word that starts at this cell
     *
     * @param startCol
     * @param row
     */
    private void notifyHorizontalClue(int startCol, int row)
    {
        // The first line whose number and direction both match is reported. No match means no
        // callback.
        for (WordLine wordLine : puzzle.getLines())
        {
            String number = wordLine.getNumber();
            String direction = wordLine.getLetter();

            if (cells[startCol][row].getNumber().equals(number)
                    && direction.equals(HORIZONTAL))
            {
                listener.onWordFound(wordLine);
                break;
            }
        }
    }

    /**
     * Notify the listener of the vertical word that starts at this cell
     *
     * @param column
     * @param startRow
     */
    private void notifyVerticalClue(int column, int startRow)
    {
        for (WordLine wordLine : puzzle.getLines())
        {
            String number = wordLine.getNumber();
            String direction = wordLine.getLetter();

            if (cells[column][startRow].getNumber().equals(number)
                    && direction.equals(VERTICAL))
            {
                listener.onWordFound(wordLine);
                break;
            }
        }
    }

    /**
     * Build the grid for this game
     *
     * @param data
     */
    private void buildGrid(ArrayList<GridCell2> data)
    {
        // Center the grid in the view
        int index = 0;
        // Example: width 800, 10 columns and cellSize 60 give a left offset of 100.
        int left = (viewWidth - columns * CellView.cellSize) / 2;
        int top = (viewHeight - rows * CellView.cellSize) / 2;

        fillableCount = 0;

        Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/SFUIDisplay_Heavy.ttf");

        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {
                // data is row-major, index = row * columns + column, and must hold at least rows *
                // columns entries.
                GridCell2 gridCell = data.get(index);
                CellView cellView = new CellView(getContext(), row, column, gridCell.getLetter(), font, false);

                LayoutParams layoutParams = new LayoutParams(CellView.cellSize, CellView.cellSize);
                layoutParams.setMargins(left + column * CellView.cellSize,
                        top + row * CellView.cellSize,
                        0,
                        0);
                cellView.setLayoutParams(layoutParams);

                cellView.setTwoWords(gridCell.getTwoWords().equals(TWO_WORDS_KEY));
                cellView.setNumber(gridCell.getNumber());

                boolean hint = gridCell.getHint().equals(HINT_KEY);
                cellView.setHint(hint);

                addView(cellView);

                // An empty letter gives mode 1. A hint overrides to mode 6 and is counted as
                // fillable.
                int mode = TextUtils.isEmpty(gridCell.getLetter())
                        ? 1
                        : 2;
                if (hint) {
                    mode = 6;
                }

                if (mode != 1)
                {
                    fillableCount++;
                }

                if (hint)
                {
                    cellView.setCurrentLetter(gridCell.getLetter());
                }

                cellView.setMode(mode);
                cellView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onCellClick(v);
                    }
                });
                cells[column][row] = cellView;

                index++;
            }
        }
    }

    /**
     * @return <code>true</code> if more than half the cells with a letter in this grid are filled
     */
    public boolean isMostlyFilled()
    {
        int total = 0;
        for (int i = 0; i < columns; i++)
        {
            for (int i2 = 0; i2 < rows; i2++)
            {
                if (!TextUtils.isEmpty(cells[i][i2].getCurrentLetter()))
                {
                    total++;
                }
            }
        }

        // Integer division: with 9 fillable cells, 5 filled cells are needed. Hint letters count
        // as filled.
        return total > fillableCount / 2;
    }

    /**
     * Puts the letter in the cursor cell
     *
     * @param letters
     */
    public void setLetterAtSelection(String letters)
    {
        for (int row = 0; row < rows; row++)
        {
            for (int column = 0; column < columns; column++)
            {
                // Only the first cursor cell in row-major order is filled. Without a cursor this
                // is a no-op.
                if (cells[column][row].getMode() == 5)
                {
                    cells[column][row].setCurrentLetter(letters);
                    cells[column][row].setMode(3);
                    cells[column][row].invalidate();

                    selectInDirection(column, row);
                    return;
                }
            }
        }
    }

    /**
     * Compute the progress of this puzzle
     *
     * @return 1 for each solved cell and 0 for each other cell, or null when every cell is solved
     */
    public List<Integer> getProgress()
    {
        // Row-major order, matching what setProgress reads back. Hints count as 1.
        List<Integer> result = new ArrayList<>();

        boolean complete = true;
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columns; col++)
            {
                CellView cell = cells[col][row];
                boolean hint = cell.isHint();
                if (cell.getMode() != 1 && !hint)
                {
                    complete = false;
                }

                result.add(hint ? 1 : 0);
            }
        }

        // null means every letter cell is a hint or solved.
        return complete ? null : result;
    }

    /**
     * Clear a cell if it contains a wrong letter in in the current selection
     *
     * @param letter
     */
    public void clearWrongLetter(String letter)
    {
        for (CellView cell : cellsInWord)
        {
            // Only entered cells are checked. The first one holding this letter where the solution
            // differs is cleared.
            if (cell.getMode() == 3)
            {
                if (cell.getCurrentLetter().equals(letter) && !cell.getLetter().equals(letter))
                {
                    cell.setCurrentLetter("");
                    cell.setMode(2);
                    cell.invalidate();

                    selectInDirection(cell.getCol(), cell.getRow());
                    break;
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size that is wider but shorter than a valid previous size keeps the previous size. It
        // matters only for the next setPuzzle.
        if ((oldw > 0 && oldh > 0) && (w > oldw && h < oldh))
        {

            // A wider but lower size keeps the previous size
            viewWidth = oldw;
            viewHeight = oldh;
        }
        else
        {
            viewWidth = w;
            viewHeight = h;
        }
    }

    /**
     * Show the letter of the cursor cell to the player
     */
    public void revealHint()
    {
        // Choose the cursor cell - fill the current letter and view
        for (CellView cellView : cellsInWord)
        {
            if (cellView.getMode() == 5)
            {
                // The cursor cell gets its solution and becomes a permanent hint. The listener
                // hears of it before the cursor moves on.
                cellView.setCurrentLetter(cellView.getLetter());
                cellView.setHint(true);
                cellView.setMode(6);
                cellView.invalidate();
                listener.onLetterAdded(cellView.getCurrentLetter());
                selectInDirection(cellView.getCol(), cellView.getRow());
                break;
            }
        }
    }

    /**
     * Set up the puzzle game level.
     */
    public void setPuzzle(CrosswordLevel puzzle)
    {
        this.puzzle = puzzle;
        this.columns = puzzle.getSizeX();
        this.rows = puzzle.getSizeY();
        // buildGrid reads CellView.cellSize for layout, so this must run first. It uses the size
        // recorded by onSizeChanged.
        CellView.computeCellSize(viewWidth, viewHeight, this.rows, this.columns);

        this.cells = new CellView[this.columns][this.rows];
        // An earlier puzzle's cells and overlays go first.
        removeAllViews();
        buildGrid(puzzle.getGrid());
    }

    /**
     * @param gameAction the listener for the events that this component fires
     */
    public void setGameAction(PuzzleListener gameAction)
    {
        this.listener = gameAction;
    }

    /**
     * Restore a previous game's progress.
     *
     * @param progress
     */
    public void setProgress(List<Integer> progress)
    {
        // Call after setPuzzle. The list is row-major with rows * columns entries, and a 1 marks a
        // cell solved with its solution letter.
        if ((progress == null) || (progress.size() == 0))
        {
            return;
        }

        int index = 0;
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columns; col++)
            {
                if (progress.get(index) == 1)
                {
                    CellView cellView = cells[col][row];
                    cellView.setCurrentLetter(cellView.getLetter());
                    cellView.setMode(6);
                    cellView.setHint(true);
                    cellView.invalidate();
                }

                // Next index
                index++;
            }
        }
    }

    /**
     * Check whether the cursor lies in the horizontal word of this cell
     * and no cell of that word is free.
     *
     * @param column
     * @param row
     * @return
     */
    public boolean canSelectHorizontal(int column, int row)
    {
        int startPixel = findStartCol(column, row);
        int endPixel = findEndCol(column, row);
        boolean focusSet = false;
        // Returns false at the first free cell, and true only if the cursor lies in the run.
        for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
        {
            CellView current = cells[i][row];

            if (current.getMode() == 2)
            {
                return false;
            }

            if (current.getMode() == 5)
            {
                // The cursor is in this word
                focusSet = true;
            }
        }
        return focusSet;
    }

    /**
     * Check whether the cursor lies in the vertical word of this cell
     * and no cell of that word is free.
     *
     * @param column
     * @param row
     * @return
     */
    public boolean canSelectVertical(int column, int row)
    {
        int startPixel = findStartRow(column, row);
        int endPixel = findEndRow(column, row);
        boolean focusSet = false;
        for (int i = startPixel; i <= endPixel && startPixel != endPixel; i++)
        {
            CellView current = cells[column][i];

            if (current.getMode() == 2)
            {
                return false;
            }

            if (current.getMode() == 5)
            {
                // The cursor is in this word
                focusSet = true;
            }
        }
        return focusSet;
    }

    /**
     * @return true if every cell in the selected word holds its correct letter
     */
    public boolean isSolved()
    {
        for (CellView cellView : cellsInWord)
        {
            String currentLetter = cellView.getCurrentLetter();
            // An empty selection counts as solved. Letters must be non-null.
            if (!currentLetter.equals(cellView.getLetter()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The puzzle is currently animating the snakes. The user should not add more letters until the animation ends
     *
     * @return
     */
    public boolean isAnimating()
    {
        return animating;
    }

    /**
     * Look for the cursor cell in the whole grid
     *
     * @return
     */
    public boolean hasSelection()
    {
        for (int i = 0; i < columns; i++)
        {
            for (int i2 = 0; i2 < rows; i2++)
            {
                if (cells[i][i2].getMode() == 5)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBoardComplete()
    {
        for (int i = 0; i < columns; i++)
        {
            for (int i2 = 0; i2 < rows; i2++)
            {
                CellView currentCell = cells[i][i2];
                // The board is complete when every letter cell is in mode 6.
                if (currentCell.getMode() != 1 && currentCell.getMode() != 6)
                    return false;
            }
        }
        return true;
    }

    public interface PuzzleListener
    {
        void onWordFound(WordLine wordLine);

        void onPuzzleCompleted();

        void onCheckFailed();

        void onLetterAdded(String letter);

        void onLetterRemoved(String letter);

        void onSelectionCleared();
    }
}
