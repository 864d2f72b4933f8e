/*
 * Draws a board of GridCell tiles onto a View canvas. Callers first call configure to store the
 * sizes and build the two text paints, then pass a board to setLettersTable, which stores a
 * private copy under the view's lock. onDraw takes the same lock and paints each non-null cell as
 * rounded rectangles coloured by the cell's getters, then adds its clue number and letter.
 * showWrongSelected and shouldShowSolution are passed to every colour getter, so a subclass
 * changes the colouring by overriding shouldShowSolution.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.helpers.FontLoader;

/**
 * Draws a gridSize by gridSize grid of cells. letters is indexed [column][row]: i moves along
 * x and j along y.
 */
public class LettersGridView extends View {

    /**
     * Passed to each GridCell colour getter while drawing; a change is only seen on the next
     * onDraw.
     */
    protected boolean showWrongSelected = false;
    protected GridCell[][] letters;
    protected Paint smallTextPaint;
    /**
     * Width shared by all grid columns: each cell is elementWidth / gridSize pixels with integer
     * division, e.g. 1078 / 7 = 154.
     */
    protected int elementWidth;
    protected int screenWidth;
    protected Paint letterPaint;
    /**
     * Added to every x coordinate but to no y coordinate, so it shifts the grid sideways only.
     */
    protected int screenPadding;
    protected Context context;

    public LettersGridView(Context context) {
        super(context);

        this.setWillNotDraw(false);
        this.context = context;
    }

    /**
     * Must run before the first onDraw with a board set, since drawing reads both paints and the
     * sizes stored here.
     */
    public void configure(int newScreenWidth, int newElementWidth, int newScreenPadding) {
        elementWidth = newElementWidth;
        screenWidth = newScreenWidth;
        screenPadding = newScreenPadding;

        //prepare paints
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setTypeface(FontLoader.loadFont(context, "Text-Medium"));
        // Text size scales with the width left after padding on both sides; e.g. width 1080 and
        // padding 20 give 1040 / 13 / 8 * 2 * 23 / 22 ≈ 20.9 for clue numbers, and the letter line
        // gives 1040 / 13 / 8 * 6 * 52 / 59 ≈ 52.9.
        smallTextPaint.setTextSize(((newScreenWidth - newScreenPadding * 2)) / 13f / 8 * 2 * 23 / 22);
        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setTextSize(((newScreenWidth - newScreenPadding * 2)) / 13f / 8 * 6 * 52f / 59);
        // Centre alignment makes the x passed to drawText the middle of the glyph, which onDraw
        // sets to the cell centre.
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(FontLoader.loadFont(context, "Display-Black"));
    }

    /**
     * Pixels each tile is inset from its cell on all four sides, leaving a gap of twice this
     * between neighbours: 1, or 2 when elementWidth is at least 800; subclasses override it.
     */
    protected int getDiff() {
        int diffPixel = 1;
        if (elementWidth >= 800) {
            diffPixel = 2;
        }
        return diffPixel;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Locking on the view keeps onDraw from reading a board while setLettersTable is still
        // filling its copy.
        synchronized (this) {
            if (letters != null) {
                // Indexes letters up to gridSize in both directions, whatever the array size.
                for (int i = 0; i < CrosswordApplication.gridSize; i++) {
                    //an error skips the rest of the row
                    try {
                        for (int j = 0; j < CrosswordApplication.gridSize; j++) {
                            Paint shapePaint = new Paint();
                            GridCell letter = letters[i][j];
                            if (letter != null) {
                                int gradientTop = letter.getGradientTopColor(context, showWrongSelected, shouldShowSolution());
                                int diff = getDiff();
                                // Splits the pixels lost to integer division evenly on both sides.
                                // Example: 1080 wide and gridSize 7 gives 154*7 = 1078, so a 1
                                // px offset.
                                int diffHeight = (screenWidth - screenWidth / CrosswordApplication.gridSize * CrosswordApplication.gridSize) / 2;

                                shapePaint.clearShadowLayer();
                                // Solid base tile in the top colour, with a corner radius of one
                                // sixteenth of the cell, e.g. 154 / 16 = 9 px; a white top colour
                                // draws nothing here.
                                if (gradientTop != Color.WHITE) {
                                    shapePaint.setColor(gradientTop);
                                    RectF shapeRect = new RectF(diffHeight + elementWidth / CrosswordApplication.gridSize * i + screenPadding + diff, diffHeight + elementWidth / CrosswordApplication.gridSize * j + diff, diffHeight + elementWidth / CrosswordApplication.gridSize * (i + 1) + screenPadding - diff - 1, diffHeight + elementWidth / CrosswordApplication.gridSize * (j + 1) - diff - 1);
                                    canvas.drawRoundRect(shapeRect, elementWidth / CrosswordApplication.gridSize / 16, elementWidth / CrosswordApplication.gridSize / 16, shapePaint);
                                }

                                int diffShade = 0;
                                if (gradientTop != Color.WHITE) {
                                    // Half the corner radius, e.g. 9 / 2 = 4 px. The gradient tile
                                    // starts this much lower, so a strip of the solid top colour
                                    // stays visible above it.
                                    diffShade = elementWidth / CrosswordApplication.gridSize / 16 / 2;
                                }


                                int shadowColor = letter.getGradientStartColor(context, showWrongSelected, shouldShowSolution());
                                if (shadowColor != Color.WHITE) {
                                    // Both gradient end points share one x, so colour runs
                                    // vertically from the cell top plus diffShade to its bottom
                                    // and is clamped beyond those points.
                                    shapePaint.setShader(new LinearGradient(elementWidth / CrosswordApplication.gridSize * i + 1, elementWidth / CrosswordApplication.gridSize * j + 1 + diffShade, elementWidth / CrosswordApplication.gridSize * i + 1, elementWidth / CrosswordApplication.gridSize * (j + 1) - 1, shadowColor, letter.getGradientEndColor(context, showWrongSelected, shouldShowSolution()), Shader.TileMode.CLAMP));
                                    RectF shapeRect = new RectF(diffHeight + elementWidth / CrosswordApplication.gridSize * i + screenPadding + diff, diffHeight + elementWidth / CrosswordApplication.gridSize * j + diff + diffShade, diffHeight + elementWidth / CrosswordApplication.gridSize * (i + 1) + screenPadding - diff - 1, diffHeight + elementWidth / CrosswordApplication.gridSize * (j + 1) - diff - 1);
                                    canvas.drawRoundRect(shapeRect, elementWidth / CrosswordApplication.gridSize / 16, elementWidth / CrosswordApplication.gridSize / 16, shapePaint);
                                }
                                // Black fields get only the tiles above, with no number or letter.
                                if (!letter.isBlackField()) {
                                    // Clue numbers appear only for an index above zero. They sit
                                    // in the cell's top-left corner, 2 px in from the left, with
                                    // the baseline 3 px plus a fifth of the cell width below the
                                    // top inset.
                                    if (letter.getIndex() > 0) {
                                        String index = "" + letter.getIndex();
                                        canvas.drawText(index, diffHeight + (int) (elementWidth / CrosswordApplication.gridSize * i) + 2 + diff + screenPadding, diffHeight + ((int) (elementWidth / CrosswordApplication.gridSize * j)) + 3 + diff + (elementWidth / CrosswordApplication.gridSize / 5), smallTextPaint);
                                    }
                                    letterPaint.setColor(letter.getTextColor(context, showWrongSelected, shouldShowSolution()));
                                    // Subtracting half of ascent plus descent moves the baseline
                                    // so the glyph's vertical middle lands on the cell's centre
                                    // line.
                                    canvas.drawText("" + letter.getInputText(), diffHeight + (int) (elementWidth / CrosswordApplication.gridSize * i) + (elementWidth / CrosswordApplication.gridSize / 2) + screenPadding, diffHeight + (int) (elementWidth / CrosswordApplication.gridSize * j + elementWidth / CrosswordApplication.gridSize / 2 - ((letterPaint.descent() + letterPaint.ascent()) / 2) + 1), letterPaint);

                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    public void setIsShowWrongSelected(boolean isShowWrongSelected) {
        this.showWrongSelected = isShowWrongSelected;
    }

    /**
     * Columns come from the outer array and rows from its first column, so an empty outer array
     * throws, and every column is read up to the first column's length.
     */
    public void setLettersTable(GridCell[][] mLettersTable) {
        synchronized (this) {
            //copy original data so changes to this won't change the crossword

            letters = new GridCell[mLettersTable.length][mLettersTable[0].length];
            for (int i = 0; i < mLettersTable.length; i++) {
                for (int j = 0; j < mLettersTable[0].length; j++) {
                    GridCell cell = mLettersTable[i][j];
                    GridCell newCell = new GridCell();
                    // A null cell becomes a black, unchangeable, unselected cell whose texts are a
                    // space, so the copy holds no null cells.
                    if (cell == null) {
                        cell = new GridCell();
                        cell.setBlackField(true);
                        cell.setChangeable(false);
                        cell.setSelected(false);
                        cell.setWordBeginningHorizontal(true);
                        cell.setRealText(" ");
                        cell.setInputText(" ");
                    }
                    // Null texts are not copied, leaving the new cell's own default for that text.
                    if (cell.getInputText() != null) {
                        newCell.setInputText(cell.getInputText());
                    }
                    if (cell.getRealText() != null) {
                        newCell.setRealText(cell.getRealText());
                    }
                    newCell.setBlackField(cell.isBlackField());
                    newCell.setIndex(cell.getIndex());
                    newCell.setChangeable(cell.isChangeable());
                    newCell.setSelected(cell.isSelected());
                    newCell.setStrongSelected(cell.isStrongSelected());
                    newCell.setSelectionHorizontal(cell.isSelectionHorizontal());
                    newCell.setWordBeginningHorizontal(cell.isWordBeginningHorizontal());
                    newCell.setWordBeginningVertical(cell.isWordBeginningVertical());
                    letters[i][j] = newCell;
                }
            }
        }
    }

    /**
     * Passed as the solution flag to every colour getter in onDraw; false here, while
     * CompactLettersView returns true.
     */
    public boolean shouldShowSolution(){
        return false;
    }
}
