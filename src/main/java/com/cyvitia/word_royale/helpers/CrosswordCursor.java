/*
 * Chooses where a crossword cursor goes next. nextSelection and previousSelection search the
 * horizontal and vertical word lists against the letter grid for a changeable cell and return it
 * as a CellPosition, without reading or changing the cursor's stored position. The move methods
 * shift the stored position past black cells along one axis, depending on the current cell's
 * selection direction. The step methods cycle it through the letters of the selected word. Every
 * grid array here is indexed [column][row], so a horizontal word advances the first index and a
 * vertical word the second.
 */
package com.cyvitia.word_royale.helpers;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.CellPosition;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.data.GridWord;

import java.util.ArrayList;

public class CrosswordCursor {
    /**
     * Stored cursor position: mLastCol is the first grid index and mLastRow the second. Both start
     * at 0, and only the setters and the move and step methods change them.
     */
    private int mLastRow, mLastCol;

    public int getColumn(){
        return mLastCol;
    }
    public int getRow(){
        return mLastRow;
    }

    // Finds the first changeable cell in the following words; falls back to the other direction, then to the next word.
    public CellPosition nextSelection(ArrayList<GridWord> wordsArrayHorizontal, ArrayList<GridWord> wordsArrayVertical, GridCell lettersTable[][], GridWord currentSelectedWord, boolean crosswordCleared, boolean assignmentStarted, boolean populatingDataStarted) {
        // nextRow holds the first grid index (a word's getCol plus an offset) and nextCol holds
        // the second; nextRow staying at -1 means no cell has been found yet.
        int nextRow = -1, nextCol = -1, k, loopIndex, currentWordIndex = -1;
        boolean changeDirection = false;

        // currentWordIndex ends at the current word's position in its own orientation's list,
        // matched with equals. If nothing matches, it ends at size - 1, because the loop counts
        // every element. Example: with [A, B, C] and current B, it is 1.
        if (currentSelectedWord.isHorizontal()) {
            for (GridWord wordObj : wordsArrayHorizontal) {
                currentWordIndex++;
                if (wordObj.equals(currentSelectedWord)) {
                    break;
                }
            }
        } else {
            for (GridWord wordObj : wordsArrayVertical) {
                currentWordIndex++;
                if (wordObj.equals(currentSelectedWord)) {
                    break;
                }
            }
        }

        if (currentSelectedWord.isHorizontal()) {
            for (int i = 0; i < wordsArrayHorizontal.size(); i++) {
                // After a clear, the cursor returns to the current word's start, and every later
                // search is skipped because nextRow is now non-negative. This happens only when
                // the list is non-empty, since the check sits inside the loop.
                if (crosswordCleared) {
                    nextRow = currentSelectedWord.getCol();
                    nextCol = currentSelectedWord.getRow();
                    break;
                }
                // Only words after the current one are scanned: the loop stops when the index
                // wraps to 0 and does not go round to earlier words. Example: with 4 words and
                // current at 1, it scans 2, then 3, and then 4 % 4 == 0 stops it. From the last
                // word, nothing is scanned.
                loopIndex = i + currentWordIndex + 1;
                if (loopIndex % wordsArrayHorizontal.size() == 0)
                    break;
                GridWord wordObj = wordsArrayHorizontal.get(loopIndex % wordsArrayHorizontal.size());
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    if (lettersTable[wordObj.getCol() + k][wordObj.getRow()].getInputText().equals(" "))
                        ;
                }
                // Takes the first changeable cell of the word, walking its letters along the first
                // grid index.
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    GridCell getCell = lettersTable[wordObj.getCol() + k][wordObj.getRow()];
                    if (getCell.isChangeable()) {
                        nextRow = wordObj.getCol() + k;
                        nextCol = wordObj.getRow();
                        break;
                    }
                }

                if (nextRow >= 0) {
                    break;
                }
            }

            // When no later word has a changeable cell, every vertical word is scanned from the
            // start. A hit sets changeDirection, which marks that the result lies in the other
            // orientation.
            if (nextRow < 0) {
                for (int i = 0; i < wordsArrayVertical.size(); i++) {
                    GridWord wordObj = wordsArrayVertical.get(i);
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        if (lettersTable[wordObj.getCol()][wordObj.getRow() + k].getInputText().equals(" "))
                            ;
                    }
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        GridCell getCell = lettersTable[wordObj.getCol()][wordObj.getRow() + k];
                        if (getCell.isChangeable()) {
                            nextRow = wordObj.getCol();
                            nextCol = wordObj.getRow() + k;
                            changeDirection = true;
                            break;
                        }
                    }
                    if (nextRow >= 0) {
                        break;
                    }
                }
            }
            // If nothing changeable was found, the cursor goes to the first cell of the word after
            // the current one, wrapping to index 0 from the last word. The horizontal list must be
            // non-empty here, because modulo by a size of 0 throws ArithmeticException.
            if (nextRow < 0) {
                GridWord wordObj = wordsArrayHorizontal.get((currentWordIndex + 1) % wordsArrayHorizontal.size());
                nextRow = wordObj.getCol();
                nextCol = wordObj.getRow();
            }
        } else {
            // Mirrors the horizontal branch for a vertical current word: later vertical words
            // first, then every horizontal word with changeDirection set, then the start of the
            // next vertical word.
            for (int i = 0; i < wordsArrayVertical.size(); i++) {
                if (crosswordCleared) {
                    nextRow = currentSelectedWord.getCol();
                    nextCol = currentSelectedWord.getRow();
                    break;
                }
                loopIndex = i + currentWordIndex + 1;
                if (loopIndex % wordsArrayVertical.size() == 0)
                    break;
                GridWord wordObj = wordsArrayVertical.get(loopIndex % wordsArrayVertical.size());
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    if (lettersTable[wordObj.getCol()][wordObj.getRow() + k].getInputText().equals(" "))
                        ;
                }
                // Vertical words advance the second grid index, so a hit keeps the word's first
                // index and offsets its second.
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    GridCell getCell = lettersTable[wordObj.getCol()][wordObj.getRow() + k];
                    if (getCell.isChangeable()) {
                        nextRow = wordObj.getCol();
                        nextCol = wordObj.getRow() + k;
                        break;
                    }
                }

                if (nextRow >= 0)
                    break;
            }

            if (nextRow < 0) {
                for (int i = 0; i < wordsArrayHorizontal.size(); i++) {
                    GridWord wordObj = wordsArrayHorizontal.get(i);
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        if (lettersTable[wordObj.getCol() + k][wordObj.getRow()].getInputText().equals(" "))
                            ;
                    }
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        GridCell getCell = lettersTable[wordObj.getCol() + k][wordObj.getRow()];
                        if (getCell.isChangeable()) {
                            nextRow = wordObj.getCol() + k;
                            nextCol = wordObj.getRow();
                            changeDirection = true;
                            break;
                        }
                    }
                    if (nextRow >= 0) {
                        break;
                    }
                }
            }

            if (nextRow < 0) {
                GridWord wordObj = wordsArrayVertical.get((currentWordIndex + 1) % wordsArrayVertical.size());
                nextRow = wordObj.getCol();
                nextCol = wordObj.getRow();
            }
        }

        // The setters assign row from nextCol (the second grid index) and col from nextRow (the
        // first). Whatever the constructor does with its arguments, the result has row as the
        // second index and col as the first.
        CellPosition position = new CellPosition(nextCol, nextRow);
        position.setRow(nextCol);
        position.setCol(nextRow);

        // changeDirection is written only when a cell was chosen; true means the position belongs
        // to a word of the other orientation.
        if (nextRow >= 0) {
            if (changeDirection)
                position.setChangeDirection(true);
            else
                position.setChangeDirection(false);
        }
        return position;
    }

    /**
     * Backward counterpart of nextSelection. It searches earlier words of the current orientation,
     * then every word of the other orientation from the start (setting changeDirection), and
     * finally falls back to the previous word's start. It has no cleared-crossword shortcut.
     */
    public CellPosition previousSelection(ArrayList<GridWord> wordsArrayHorizontal, ArrayList<GridWord> wordsArrayVertical, GridCell lettersTable[][], GridWord currentSelectedWord, boolean assignmentStarted, boolean populatingDataStarted) {
        int prevRow = -1, prevCol = -1;
        boolean changeDirection = false;
        int k, loopIndex, currentWordIndex = -1;

        if (currentSelectedWord.isHorizontal()) {
            for (GridWord wordObj : wordsArrayHorizontal) {
                currentWordIndex++;
                if (wordObj.equals(currentSelectedWord))
                    break;
            }
        } else {
            for (GridWord wordObj : wordsArrayVertical) {
                currentWordIndex++;
                if (wordObj.equals(currentSelectedWord)) {
                    break;
                }
            }
        }

        if (currentSelectedWord.isHorizontal()) {
            for (int i = 0; i < wordsArrayHorizontal.size(); i++) {
                // Walks back from the word before the current one; once the index would go
                // negative, it is pinned to the last word instead of wrapping further. Example:
                // with 4 words and current 2, the indices are 1, 0, 3, 3. With current 0, every
                // pass checks the last word.
                loopIndex = currentWordIndex - i - 1;
                if (loopIndex < 0)
                    loopIndex = wordsArrayHorizontal.size() - 1;
                GridWord wordObj = wordsArrayHorizontal.get(loopIndex);
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    if (lettersTable[wordObj.getCol() + k][wordObj.getRow()].getInputText().equals(" "))
                        ;
                }
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    GridCell getCell = lettersTable[wordObj.getCol() + k][wordObj.getRow()];
                    if (getCell.isChangeable()) {
                        prevRow = wordObj.getCol() + k;
                        prevCol = wordObj.getRow();
                        break;
                    }
                }

                if (prevRow >= 0)
                    break;
            }

            if (prevRow < 0) {
                for (int i = 0; i < wordsArrayVertical.size(); i++) {
                    GridWord wordObj = wordsArrayVertical.get(i);
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        if (lettersTable[wordObj.getCol()][wordObj.getRow() + k].getInputText().equals(" "))
                            ;
                    }
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        GridCell getCell = lettersTable[wordObj.getCol()][wordObj.getRow() + k];
                        if (getCell.isChangeable()) {
                            prevRow = wordObj.getCol();
                            prevCol = wordObj.getRow() + k;
                            changeDirection = true;
                            break;
                        }
                    }
                    if (prevRow >= 0) {
                        break;
                    }
                }
            }
            // Falls back to the first cell of the previous word, wrapping from index 0 to the last
            // word. With an empty horizontal list, the index becomes -1 and get throws.
            if (prevRow < 0) {
                int loopIndex2 = currentWordIndex - 1;
                if (loopIndex2 < 0)
                    loopIndex2 = wordsArrayHorizontal.size() - 1;
                GridWord wordObj = wordsArrayHorizontal.get(loopIndex2);
                prevRow = wordObj.getCol();
                prevCol = wordObj.getRow();
            }
        } else {
            for (int i = 0; i < wordsArrayVertical.size(); i++) {
                loopIndex = currentWordIndex - i - 1;
                if (loopIndex < 0)
                    loopIndex = wordsArrayVertical.size() - 1;
                GridWord wordObj = wordsArrayVertical.get(loopIndex);
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    if (lettersTable[wordObj.getCol()][wordObj.getRow() + k].getInputText().equals(" "))
                        ;
                }
                for (k = 0; k < wordObj.getWord().length(); k++) {
                    GridCell getCell = lettersTable[wordObj.getCol()][wordObj.getRow() + k];
                    if (getCell.isChangeable()) {
                        prevRow = wordObj.getCol();
                        prevCol = wordObj.getRow() + k;
                        break;
                    }
                }

                if (prevRow >= 0)
                    break;
            }
            if (prevRow < 0) {
                for (int i = 0; i < wordsArrayHorizontal.size(); i++) {
                    GridWord wordObj = wordsArrayHorizontal.get(i);
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        if (lettersTable[wordObj.getCol() + k][wordObj.getRow()].getInputText().equals(" "))
                            ;
                    }
                    for (k = 0; k < wordObj.getWord().length(); k++) {
                        GridCell getCell = lettersTable[wordObj.getCol() + k][wordObj.getRow()];
                        if (getCell.isChangeable()) {
                            prevRow = wordObj.getCol() + k;
                            prevCol = wordObj.getRow();
                            changeDirection = true;
                            break;
                        }
                    }
                    if (prevRow >= 0) {
                        break;
                    }
                }
            }
            if (prevRow < 0) {
                int loopIndex2 = currentWordIndex - 1;
                if (loopIndex2 < 0)
                    loopIndex2 = wordsArrayVertical.size() - 1;
                GridWord wordObj = wordsArrayVertical.get(loopIndex2);
                prevRow = wordObj.getCol();
                prevCol = wordObj.getRow();
            }
        }
        CellPosition position = new CellPosition(prevCol, prevRow);

        position.setRow(prevCol);
        position.setCol(prevRow);

        if (prevRow >= 0) {
            if (changeDirection)
                position.setChangeDirection(true);
            else
                position.setChangeDirection(false);
        }
        return position;
    }

    /**
     * Acts only when the current cell's selection is horizontal; in vertical selection it returns
     * true without moving. Otherwise mLastRow jumps to the nearest non-black cell at a higher row
     * index in the same column. It returns false and leaves the cursor unchanged when there is
     * none.
     */
    public boolean moveDownToEmpty (GridCell fields[][]) {
        if (!fields[mLastCol][mLastRow].isSelectionHorizontal())
            return true;
        // Rows are scanned up to CrosswordApplication.gridSize, so this column must reach that
        // far, or the access can run past the array.
        for (int i = mLastRow + 1; i < CrosswordApplication.gridSize; i++) {
            if (!fields[mLastCol][i].isBlackField()) {
                mLastRow = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only in vertical selection and returns true untouched otherwise. It moves mLastCol to
     * the nearest non-black cell at a lower column index in the same row, or returns false without
     * moving if every such cell is black.
     */
    public boolean moveLeftToEmpty(GridCell fields[][]) {
        if (fields[mLastCol][mLastRow].isSelectionHorizontal()) {
            return true;
        }
        for (int i = mLastCol - 1; i >= 0; i--) {
            if (!fields[i][mLastRow].isBlackField()) {
                mLastCol = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one letter back within the selected word, wrapping from its first letter to its last.
     * Example: for a horizontal word at column 3 of length 5, mLastCol 3 becomes 2, which is below
     * 3, so it becomes 3 + 5 - 1 = 7.
     */
    public void stepBackInWord(GridWord currentSelectedWord) {
        if (currentSelectedWord.isHorizontal()) {
            mLastCol--;
            if (mLastCol < currentSelectedWord.getCol()) {
                mLastCol = currentSelectedWord.getCol() + currentSelectedWord.getWord().length() - 1;
            }
        } else {
            mLastRow--;
            if (mLastRow < currentSelectedWord.getRow()) {
                mLastRow = currentSelectedWord.getRow() + currentSelectedWord.getWord().length() - 1;
            }
        }
    }

    /**
     * Vertical selection only; scans right up to CrosswordApplication.gridSize, which bounds the
     * array access the same way as moving down.
     */
    public boolean moveRightToEmpty(GridCell fields[][]) {
        // Returns true without moving when the selection is horizontal. False means every cell to
        // the right is black, and mLastCol keeps its value.
        if (fields[mLastCol][mLastRow].isSelectionHorizontal()) return true;
        for (int i = mLastCol + 1; i < CrosswordApplication.gridSize; i++) {
            if (!fields[i][mLastRow].isBlackField()) {
                mLastCol = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one letter forward within the selected word, wrapping from its last letter to its
     * first. Example: for a horizontal word at column 3 of length 5, mLastCol 7 becomes 8, which
     * reaches 3 + 5, so it returns to 3.
     */
    public void stepForwardInWord(GridWord currentSelectedWord) {
        if (currentSelectedWord.isHorizontal()) {
            mLastCol++;
            if (mLastCol >= currentSelectedWord.getCol() + currentSelectedWord.getWord().length()) {
                mLastCol = currentSelectedWord.getCol();
            }
        } else {
            mLastRow++;
            if (mLastRow >= currentSelectedWord.getRow() + currentSelectedWord.getWord().length()) {
                mLastRow = currentSelectedWord.getRow();
            }
        }
    }

    /**
     * Acts only in horizontal selection. It scans toward row 0 for the nearest non-black cell in
     * the same column, and returns false with mLastRow unchanged if there is none.
     */
    public boolean moveUpToEmpty(GridCell fields[][]) {
        if (!fields[mLastCol][mLastRow].isSelectionHorizontal()) return true;
        for (int i = mLastRow - 1; i >= 0; i--) {
            if (!fields[mLastCol][i].isBlackField()) {
                mLastRow = i;
                return true;
            }
        }
        return false;
    }


    /**
     * The setters store values without bounds checks, and the move methods index the grid with
     * them directly, so the values must lie inside the array.
     */
    public void setColumn(int mLastCol) {
        this.mLastCol = mLastCol;
    }

    public void setRow(int mLastRow) {
        this.mLastRow = mLastRow;
    }
}
