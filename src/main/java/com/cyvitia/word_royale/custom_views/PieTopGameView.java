/*
 * Draws a word grid of GridCell objects as rounded tiles with letter images and tracks how much of
 * it the player has filled in. The host must call setLayout, setLettersTable and
 * setCallbackAfterInput before use, because drawing reads the paints and sizes and checking calls
 * the callback. checkWord and revealHint both write a cell's input text from its real text, then
 * recount the grid to set the solved flag and ask for a redraw. The grid is swapped and drawn
 * under the view's own lock.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.IndexRegistry;
import com.cyvitia.word_royale.helpers.ResourceHelper;

public class PieTopGameView extends View {

    // letter images are numbered in keyboard order: letters_01 is "Q", letters_26 is "M"
    private static final String LETTER_ORDER = "QWERTYUIOPASDFGHJKLZXCVBNM";

    /**
     * Shared with onDraw, which locks on this view. checkWord and revealHint read it as
     * [row][column]; onDraw reads it as [column][row].
     */
    protected GridCell[][] letterGrid;
    protected Context context;
    protected int padding, cellWidth, cellHeight;
    protected Paint textPaint;
    protected Paint labelPaint;
    protected int screenWidth, screenHeight;
    /**
     * Passed to each cell's text-colour lookup during drawing.
     */
    protected boolean showWrongSelected = false;
    private boolean solved;

    public PieTopGameView(Context context) {
        super(context);
        init(context);
    }

    // unknown letters fall back to the image of "A"
    private Bitmap getLetterBitmap(String letter) {
        // Worked example: "W" has position 1, so number is 2 and the name is "letters_02"; "Z" has
        // position 19, giving "letters_20". Multi-character input is treated as unknown.
        int index = letter.length() == 1 ? LETTER_ORDER.indexOf(letter) : -1;
        if (index < 0) {
            index = LETTER_ORDER.indexOf("A");
        }
        int number = index + 1;
        String name = (number < 10 ? "letters_0" : "letters_") + number;
        return BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId(context, name));
    }

    private void init(Context context) {
        setWillNotDraw(false);
        this.context = context;
    }

    // Fills in the given word wherever it matches a numbered column entry, then updates the solved state.
    public void checkWord(String word) {
        // Reset first, so the flag only ends true if the recount below sets it.
        solved = false;
        String foundWord;
        // Prints each cell to standard output, and unlike the loops below it tolerates null cells.
        for (int y = 0; y < letterGrid.length; y++){
            for (int x = 0; x < letterGrid[0].length; x++) {
                if (letterGrid[y][x] != null)
                    System.out.print("_" + letterGrid[y][x].getRealText() + "_");
                else
                    System.out.print("null");
            }
        }
        if (letterGrid.length > 0) {
            for (int y = 0; y < letterGrid.length; y++) {
                for (int x = 0; x < letterGrid[0].length; x++) {
                    if (letterGrid[y][x].getIndex() > 0) {
                        foundWord = "";
                        // Collects the entry's letters and stops early at a "_" cell. An empty
                        // word therefore matches an entry whose first cell is "_".
                        for (int y1 = y; y1 < letterGrid.length; y1++) {
                            if (!(letterGrid[y1][x].getIndex() > 0 && y1 != y)) {
                                if (!letterGrid[y1][x].getRealText().equals("_"))
                                    foundWord += letterGrid[y1][x].getRealText();
                                else
                                    break;
                            } else
                                break;
                        }
                        if (foundWord.equals(word)) {
                            // Filling stops only at the next numbered cell or the bottom, not at
                            // "_". So it can cover more cells than were compared.
                            for (int y1 = y; y1 < letterGrid.length; y1++) {
                                if (!(letterGrid[y1][x].getIndex() > 0 && y1 != y)) {
                                    letterGrid[y1][x].setInputText(letterGrid[y1][x].getRealText());
                                } else
                                    break;
                            }
                        }
                    }
                }
            }
            int foundFieldCount = 0;
            int missingFieldCount = 0;
            boolean boolHasError = false;
            for (int y = 0; y < letterGrid.length; y++) {
                for (int x = 0; x < letterGrid[0].length; x++) {
                    // Black fields are counted in neither total.
                    if (!letterGrid[y][x].getRealText().equals(letterGrid[y][x].getInputText()) && !letterGrid[y][x].isBlackField()) {
                        missingFieldCount++;
                        boolHasError = true;
                    } else {
                        if (!letterGrid[y][x].isBlackField()) {
                            foundFieldCount++;
                        }
                    }
                }
            }
            // Worked example: 5 correct and 3 missing counts as solved. 2 correct and 3 missing
            // also counts, through the second clause. 1 correct and 3 missing does not.
            if (foundFieldCount >= missingFieldCount || (foundFieldCount==2 && missingFieldCount==3)) {
                solved = true;
            }
            // "finish" is reported only when no non-black cell differs from its real text.
            if (!boolHasError) {
                inputCallback.getIndex("finish");
            }
        }
        invalidate();
    }


    public boolean isSolved() {
        return solved;
    }

    /**
     * Must run before onDraw, since labelPaint is used there. Both sizes come from u =
     * (screenWidth - 2*padding) / 13 / 8. Example: width 1080 and padding 20 give u = 10, so the
     * text size is 2*10*23/22 ≈ 20.9 and the label size is 10*6*52/59 ≈ 52.9.
     */
    public void setLayout(int screenWidth, int screenHeight, int cellWidth, int cellHeight, int padding) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.padding = padding;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(FontLoader.loadFont(context, "Text-Medium"));
        textPaint.setTextSize(2 * ((screenWidth - (2 * padding)) / 13.0F / 8.0F) * (float) 23 / 22);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(((screenWidth - (2 * padding)) / 13.0F / 8.0F) * 6 * (float) 52 / 59);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(FontLoader.loadFont(context, "Display-Black"));

    }


    private IndexRegistry inputCallback;

    // Reveals one missing letter, preferring spots that follow a run of already correct letters in a column.
    public void revealHint() {
        int width = 0;
        int xLetterstart;
        boolean boolHasHintBeenRevealed = false;
        // First pass: width becomes the longest run found directly above any missing letter.
        // Example: a column with correct A, correct B, then missing C gives width 2.
        for (int x = 0; x < letterGrid[0].length; x++) {
            xLetterstart = 0;
            for (int y = 0; y < letterGrid.length; y++) {
                if (letterGrid[y][x] != null) {
                    if (letterGrid[y][x].getRealText().equals(letterGrid[y][x].getInputText()) && !letterGrid[y][x].getRealText().equals("") && !letterGrid[y][x].getRealText().equals("_")) {
                        xLetterstart++;
                    } else {
                        if (letterGrid[y][x].getRealText().equals(" ") || letterGrid[y][x].getRealText().equals("") || letterGrid[y][x].getRealText().equals("_")) {
                            xLetterstart = 0;
                        } else {
                            if (xLetterstart > width) {
                                width = xLetterstart;
                            }
                        }
                    }
                }
            }
        }
        // Second pass reveals the first missing letter whose run is exactly width - 1. With width
        // 2, that is a missing letter after one correct letter.
        if (width > 0) {
            for (int x = 0; x < letterGrid[0].length; x++) {
                if (!boolHasHintBeenRevealed) {
                    xLetterstart = 0;
                    for (int y = 0; y < letterGrid.length; y++) {
                        if (!boolHasHintBeenRevealed) {
                            if (letterGrid[y][x] != null) {
                                if (letterGrid[y][x].getRealText().equals(letterGrid[y][x].getInputText()) && !letterGrid[y][x].getRealText().equals("") && !letterGrid[y][x].getRealText().equals("_")) {
                                    xLetterstart++;
                                } else {
                                    if (letterGrid[y][x].getRealText().equals(" ") || letterGrid[y][x].getRealText().equals("") || letterGrid[y][x].getRealText().equals("_")) {
                                        xLetterstart = 0;

                                    } else {
                                        if (xLetterstart == width - 1) {
                                            // The callback is told the revealed cell's row and
                                            // column before the cell is filled.
                                            inputCallback.setIndex(y, x);
                                            letterGrid[y][x].setInputText(letterGrid[y][x].getRealText());
                                            boolHasHintBeenRevealed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


        }


        // Fallback pass reveals the first missing letter whose run equals width. When width is 0,
        // that is the first missing letter with no correct letter above it. If no letter is
        // missing, nothing is revealed.
        if (!boolHasHintBeenRevealed) {
            for (int x = 0; x < letterGrid[0].length; x++) {
                xLetterstart = 0;
                for (int y = 0; y < letterGrid.length; y++) {
                    if (!boolHasHintBeenRevealed) {
                        if (letterGrid[y][x] != null) {
                            if (letterGrid[y][x].getRealText().equals(letterGrid[y][x].getInputText()) && !letterGrid[y][x].getRealText().equals("") && !letterGrid[y][x].getRealText().equals("_")) {
                                xLetterstart++;
                            } else {
                                if (letterGrid[y][x].getRealText().equals(" ") || letterGrid[y][x].getRealText().equals("") || letterGrid[y][x].getRealText().equals("_")) {
                                    xLetterstart = 0;
                                } else {
                                    if (xLetterstart == width) {
                                        inputCallback.setIndex(y, x);
                                        letterGrid[y][x].setInputText(letterGrid[y][x].getRealText());
                                        boolHasHintBeenRevealed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty word reuses checkWord to recount solved, possibly fire "finish", and redraw.
        checkWord("");
    }

    /**
     * Returns 2 for cells at least 800 pixels wide, otherwise 1.
     */
    protected int getDiff() {
        if (cellWidth >= 800) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Holds the same lock as setLettersTable, so the grid cannot be replaced partway through a
        // frame.
        synchronized (this) {
            if (letterGrid != null) {
                // Centres the grid. The first array index is taken as horizontal, so
                // letterGrid.length counts columns here.
                int startX = (screenWidth - (letterGrid.length * cellWidth)) / 2;
                int startY = (screenHeight - (letterGrid[0].length * cellHeight)) / 2;
                try {
                    for (int x = 0; x < letterGrid.length; x++) {
                        // The inner catch logs a failing column so the remaining columns still
                        // draw. The outer catch covers failures outside the column loops.
                        try {
                            for (int y = 0; y < letterGrid[0].length; y++) {
                                Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                GridCell stone = letterGrid[x][y];
                                if (stone != null) {

                                    int color = context.getResources().getColor(R.color.colorCalendarGridElementBGGray);
                                    int padding = cellWidth / 50;
                                    int paddingHeight = cellHeight / 20;
                                    getDiff();

                                    myPaint.clearShadowLayer();

                                    if (!stone.isBlackField()) {
                                        // The tile background is skipped entirely when the colour
                                        // resource is pure white.
                                        if (color != Color.WHITE) {
                                            myPaint.setColor(color);

                                            // Inset by cellWidth/50 at the sides and cellHeight/20
                                            // at top and bottom. The corner radius is cellWidth/20
                                            // in integer division.
                                            RectF rect_3 = new RectF((x * cellWidth) + startX + padding, (y * cellHeight) + startY + paddingHeight, ((x + 1) * cellWidth) + startX - padding, ((y + 1) * cellHeight) + startY - paddingHeight);
                                            canvas.drawRoundRect(rect_3, cellWidth / 20, cellWidth / 20, myPaint);
                                            int radiusOfContent = cellWidth / 30;

                                        }}

                                    if (!stone.isBlackField()) {
                                        labelPaint.setColor(stone.getTextColor(context, showWrongSelected, isInteractive()));

                                        // Empty and single-space inputs show only the tile.
                                        if (stone.getInputText().length() > 0 && !stone.getInputText().equals(" ")) {

                                            myPaint.setAlpha(255);
                                            Bitmap letterBitmap = getLetterBitmap("" + stone.getInputText());
                                            // The image is scaled to a square of two-thirds of the
                                            // cell width. Offsetting it by cellWidth/6 centres it
                                            // horizontally, and the y term centres it vertically.
                                            // Example: cellWidth 90 gives a 60-pixel letter drawn
                                            // 15 pixels in.
                                            letterBitmap = Bitmap.createScaledBitmap(letterBitmap, cellWidth * 2 / 3, cellWidth * 2 / 3, true);
                                            canvas.drawBitmap(letterBitmap, ((x) * cellWidth) + startX + cellWidth / 6, ((y) * cellHeight) + startY + (cellHeight - (cellWidth * 2 / 3)) / 2, myPaint);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("PieTopGameView", "Failed to draw grid column " + x, e);
                        }
                    }
                } catch (Exception e) {
                    Log.e("PieTopGameView", "Failed to draw grid", e);
                }
            }
        }
    }

    /**
     * Passed to each cell's text-colour lookup. This class always reports true.
     */
    public boolean isInteractive() {
        return true;
    }

    public PieTopGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PieTopGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCallbackAfterInput(IndexRegistry mCallback) {
        inputCallback = mCallback;
    }

    public void setIsShowWrongSelected(boolean setShowWrongSelected) {
        showWrongSelected = setShowWrongSelected;
    }

    /**
     * Takes the caller's array as is, under the drawing lock. Later edits by the caller show up on
     * the next draw.
     */
    public void setLettersTable(GridCell[][] mLettersTable) {
        synchronized (this) {
            letterGrid = mLettersTable;
        }
    }



    public void setSavedString(String getSavedString) {

    }
}
