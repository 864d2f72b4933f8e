/*
 * Draws one crossword grid cell as a custom View. The static computeCellSize sets cellSize,
 * letterSize and separatorSize, which are shared by every cell. It must run before the full
 * constructor, because initPaints and initBitmaps read those statics. The constructor pre-renders
 * the background drawables into bitmaps. onDraw then switches on mode and blits one bitmap,
 * optionally drawing the centred current letter and a comma separator over it.
 */
package com.cyvitia.word_royale.mindblasters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvitia.word_royale.helpers.ResourceHelper;

/**
 * Ячейка таблицы
 */
public class CellView extends View {
    private static final String TAG = "CellView";

    // Constants
    public static int letterSize;
    /**
     * Text size of the separator glyph, set to half of cellSize by computeCellSize.
     */
    public static int separatorSize;
    /**
     * Glyph drawn near the bottom-right corner when twoWords is set. It is static and non-final,
     * so a change applies to every cell drawn afterwards.
     */
    public static String SEPARATOR = ",";
    /**
     * Side length in pixels of every cell. Bitmaps and rects capture its value at construction, so
     * a later computeCellSize call doesn't resize cells that already exist.
     */
    public static int cellSize;
    /**
     * Mode values must match the cases in onDraw. The mode field starts at 0 until setMode is
     * called, and 0 matches no case.
     */
    public static final int MODE_HIDDEN = 1;       // Ничего не рисуется
    public static final int MODE_WHITE = 2;        // Нет буквы, белый фон
    public static final int MODE_PINK = 3;         // Светло-розовый фон
    public static final int MODE_PURPLE = 4;       // Фиолетовый фон или буква на белом фоне
    public static final int MODE_PINK_BIG = 5;       // Розовый фон
    public static final int MODE_GOLD = 6;         // Золотой фон

    // Members
    private int mode;                                 // Текущий режим отображения ячейки
    /**
     * Grid position is set by the full constructor and read through the getters; no draw routine
     * uses it.
     */
    private int row;                                  // Строка в сетке
    private int col;                                  // Столбец в сетке
    /**
     * currentLetter is what gets drawn, while letter (the correct answer) is only stored and
     * returned. Neither the letter field nor number is drawn.
     */
    private String currentLetter = "";                // Текущая буква в поле
    private String number = "";                       // Номер вопроса
    private String letter = "";                       // Правильная буква
    /**
     * Read only by drawPurple, where it switches a filled cell from the white/purple look to the
     * gold/red look.
     */
    private boolean hint = false;                     // Подсказка
    /**
     * When set, the pink, gold and white modes draw SEPARATOR; the purple mode ignores it.
     */
    private boolean twoWords = false;                 // Два слова
    /**
     * Chooses the large drawable variants for the pink and gold backgrounds only.
     */
    private boolean big = false;                 // Крупные ячейки

    // Helpers
    private Bitmap whiteBitmap;
    /**
     * Each background is rendered once per cell at cellSize×cellSize in ARGB_4444, and onDraw
     * blits it at (0,0) with no scaling.
     */
    private Bitmap lightPinkBitmap;
    private Bitmap pinkBigBitmap;
    private Bitmap goldBitmap;
    private Bitmap whiteBigBitmap;
    private Bitmap purpleBitmap;
    /**
     * Dark and red paints each come in a letter size and a separator size. purplePaint uses
     * cellSize/2 directly.
     */
    private Paint darkLetterPaint;
    private Paint redLetterPaint;
    private Paint darkSeparatorPaint;
    private Paint redSeparatorPaint;
    private Paint purplePaint;
    /**
     * Scratch rectangle reused by the draw routines to centre text. Mid-calculation, its right and
     * bottom hold the text width and height rather than true edges.
     */
    private RectF textRect;
    private RectF cellRect;

    /**
     * Order matters: initPaints and initBitmaps read the static sizes, so computeCellSize must
     * have been called first. fontHeavy becomes the typeface of all five paints.
     */
    public CellView(Context context, int r, int c, String letter, Typeface fontHeavy, boolean big) {
        super(context);
        row = r;
        col = c;
        this.letter = letter;
        this.big = big;
        initPaints(fontHeavy);
        initBitmaps();
    }

    /**
     * Builds the view from layout attributes only and calls neither initPaints nor initBitmaps.
     */
    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Создание Bitmap-объектов для ячеек
     */
    private void initBitmaps() {
        // Create a rect of cell in pixels
        cellRect = new RectF(0, 0, cellSize, cellSize);
        // textRect starts as a copy of cellRect. Each draw routine overwrites all four edges
        // before using it.
        textRect = new RectF(cellRect);

        // Cell white
        Drawable drawable = getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), "cell_white"));
        drawable.setBounds(0, 0, cellSize, cellSize);
        whiteBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(whiteBitmap);
        drawable.draw(myCanvas);

        // Cell pink only
        drawable = getResources().getDrawable(ResourceHelper.getDrawableId(getContext(), "cell_light_pink"));
        drawable.setBounds(0, 0, cellSize, cellSize);
        lightPinkBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        myCanvas = new Canvas(lightPinkBitmap);
        drawable.draw(myCanvas);

        // Cell pink big
        String pinkName = "";
        // Despite its name, pinkBigBitmap holds the small "cell_pink" drawable when big is false.
        if(big)
            pinkName = "cell_pink_big";
        else
            pinkName = "cell_pink";
        int pinkId = ResourceHelper.getDrawableId(getContext(), pinkName);
        drawable = getResources().getDrawable(pinkId);
        drawable.setBounds(0, 0, cellSize, cellSize);
        pinkBigBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        myCanvas = new Canvas(pinkBigBitmap);
        drawable.draw(myCanvas);

        // Cell gold
        String goldName = "";
        if(big)
            goldName = "cell_gold_big";
        else
            goldName = "cell_gold";
        int goldId = ResourceHelper.getDrawableId(getContext(), goldName);
        drawable = getResources().getDrawable(goldId);
        drawable.setBounds(0, 0, cellSize, cellSize);
        goldBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        myCanvas = new Canvas(goldBitmap);
        drawable.draw(myCanvas);

        // Cell purpure big
        int cellBigId = ResourceHelper.getDrawableId(getContext(), "cell_purpure_big");
        drawable = getResources().getDrawable(cellBigId);
        drawable.setBounds(0, 0, cellSize, cellSize);
        purpleBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        myCanvas = new Canvas(purpleBitmap);
        drawable.draw(myCanvas);

        // Cell white big
        cellBigId = ResourceHelper.getDrawableId(getContext(), "cell_white_big");
        drawable = getResources().getDrawable(cellBigId);
        drawable.setBounds(0, 0, cellSize, cellSize);
        whiteBigBitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        myCanvas = new Canvas(whiteBigBitmap);
        drawable.draw(myCanvas);
    }

    /**
     * MODE_PINK_BIG draws only its background, never a letter or separator.
     */
    private void drawPinkBig(Canvas canvas) {
        canvas.drawBitmap(pinkBigBitmap, 0, 0, null);
    }

    /**
     * Отрисовка режима MODE_GOLD
     *
     * @param canvas
     */
    private void drawGold(Canvas canvas) {
        canvas.drawBitmap(goldBitmap, 0, 0, null);

        // Centring example: cellSize 100, glyph width 30, text height 50. Then left = (100−30)/2 =
        // 35 and top = (100−50)/2 = 25.
        if (!TextUtils.isEmpty(currentLetter)) {
            textRect.left = cellRect.left;
            textRect.top = cellRect.top;
            // The width comes from the first character only, so the centring assumes currentLetter
            // holds one character.
            textRect.right = redLetterPaint.measureText(currentLetter, 0, 1);
            textRect.bottom = redLetterPaint.descent() - redLetterPaint.ascent();
            textRect.left += (cellRect.width() - textRect.right) / 2.0f;
            textRect.top += (cellRect.height() - textRect.bottom) / 2.0f;
            // drawText expects a baseline; ascent is negative, so top − ascent moves from the box
            // top down to the baseline (e.g. 25 − (−40) = 65).
            canvas.drawText(currentLetter, textRect.left, textRect.top - redLetterPaint.ascent(), redLetterPaint);
        }

        if (twoWords) {
            // Integer division: with cellSize 100 and separatorSize 50 the comma's baseline sits
            // at (75, 75), in the bottom-right quarter.
            canvas.drawText(SEPARATOR, cellSize - separatorSize / 2, cellSize - separatorSize / 2, redSeparatorPaint);
        }
    }

    /**
     * Отрисовка режима MODE_PINK
     *
     * @param canvas
     */
    private void drawLightPink(Canvas canvas) {
        canvas.drawBitmap(lightPinkBitmap, 0, 0, null);

        if (!TextUtils.isEmpty(currentLetter)) {
            textRect.left = cellRect.left;
            textRect.top = cellRect.top;
            textRect.right = darkLetterPaint.measureText(currentLetter, 0, 1);
            textRect.bottom = darkLetterPaint.descent() - darkLetterPaint.ascent();
            textRect.left += (cellRect.width() - textRect.right) / 2.0f;
            textRect.top += (cellRect.height() - textRect.bottom) / 2.0f;
            canvas.drawText(currentLetter, textRect.left, textRect.top - darkLetterPaint.ascent(), darkLetterPaint);
        }

        if (twoWords) {
            canvas.drawText(SEPARATOR, cellSize - separatorSize / 2, cellSize - separatorSize / 2, darkSeparatorPaint);
        }
    }

    /**
     * Отрисовка режима MODE_PURPLE
     *
     * @param canvas
     */
    private void drawPurple(Canvas canvas) {
        // Three cases. An empty cell shows the purple background. A letter without hint shows a
        // purple letter on white-big. A letter with hint shows a red letter on gold, as MODE_GOLD
        // does but without the separator.
        if (TextUtils.isEmpty(currentLetter)) {
            canvas.drawBitmap(purpleBitmap, 0, 0, null);
        } else if (!hint) {
            canvas.drawBitmap(whiteBigBitmap, 0, 0, null);
            textRect.left = cellRect.left;
            textRect.top = cellRect.top;
            textRect.right = purplePaint.measureText(currentLetter, 0, 1);
            textRect.bottom = purplePaint.descent() - purplePaint.ascent();
            textRect.left += (cellRect.width() - textRect.right) / 2.0f;
            textRect.top += (cellRect.height() - textRect.bottom) / 2.0f;
            canvas.drawText(currentLetter, textRect.left, textRect.top - purplePaint.ascent(), purplePaint);
        } else {
            canvas.drawBitmap(goldBitmap, 0, 0, null);

            textRect.left = cellRect.left;
            textRect.top = cellRect.top;
            textRect.right = redLetterPaint.measureText(currentLetter, 0, 1);
            textRect.bottom = redLetterPaint.descent() - redLetterPaint.ascent();
            textRect.left += (cellRect.width() - textRect.right) / 2.0f;
            textRect.top += (cellRect.height() - textRect.bottom) / 2.0f;
            canvas.drawText(currentLetter, textRect.left, textRect.top - redLetterPaint.ascent(), redLetterPaint);
        }
    }

    /**
     * Отрисовка режима MODE_WHITE
     *
     * @param canvas
     */
    private void drawWhite(Canvas canvas) {
        // MODE_WHITE never draws currentLetter, even if one is set.
        canvas.drawBitmap(whiteBitmap, 0, 0, null);
        if (twoWords) {
            canvas.drawText(SEPARATOR, cellSize - separatorSize / 2, cellSize - separatorSize / 2, darkSeparatorPaint);
        }
    }

    /**
     * Letter and separator text sizes are copied from the statics now, so later computeCellSize
     * calls don't affect existing paints.
     */
    private void initPaints(Typeface avenir) {
        darkLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkLetterPaint.setColor(Color.rgb(0, 2, 1));
        darkLetterPaint.setTypeface(avenir);
        darkLetterPaint.setAntiAlias(true);
        darkLetterPaint.setTextSize(letterSize);

        redLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redLetterPaint.setColor(Color.rgb(97, 11, 10));
        redLetterPaint.setTypeface(avenir);
        redLetterPaint.setAntiAlias(true);
        redLetterPaint.setTextSize(letterSize);

        darkSeparatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkSeparatorPaint.setColor(Color.rgb(0, 2, 1));
        darkSeparatorPaint.setTypeface(avenir);
        darkSeparatorPaint.setAntiAlias(true);
        darkSeparatorPaint.setTextSize(separatorSize);

        redSeparatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redSeparatorPaint.setColor(Color.rgb(97, 11, 10));
        redSeparatorPaint.setTypeface(avenir);
        redSeparatorPaint.setAntiAlias(true);
        redSeparatorPaint.setTextSize(separatorSize);

        purplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        purplePaint.setColor(Color.rgb(35, 4, 84));
        purplePaint.setTypeface(avenir);
        purplePaint.setAntiAlias(true);
        // After computeCellSize this equals letterSize, so purple letters match the dark and red
        // ones in size.
        purplePaint.setTextSize(cellSize / 2);
    }

    /**
     * Вычисление размера ячейки
     *
     * @param windowWidth
     * @param windowHeight
     * @param rows
     * @param cols
     */
    public static void computeCellSize(int windowWidth, int windowHeight, int rows, int cols) {
        // Define a small gap of width equals to 1/150 from the Window's width
        int gap = windowWidth / 150;
        // The gap is trimmed from both dimensions. Example: width 1080 gives gap 7, leaving 1073;
        // height 600 becomes 593.
        windowWidth -= gap;
        windowHeight -= gap;
        int rawSize = 0;
        // Wide grids (more than 8 columns) start from width/13, others from width/8. With cols 10
        // that gives 1073/13 = 82.
        if(cols > 8)
            rawSize = (windowWidth / 13);
        else
            rawSize = (windowWidth / 8);   // The raw size for each cell
        // Shrink to fit the height, then the width. Example with 6 rows: 82×6 = 492 < 593 keeps
        // 82; with 10 columns, 820 < 1073 keeps 82. With 10 rows instead, 820 ≥ 593 gives 593/10 =
        // 59.
        cellSize = (rawSize * rows < windowHeight) ? (rawSize) : (windowHeight / rows);
        cellSize = (cellSize * cols < windowWidth) ? (cellSize) : (windowWidth / cols);
        // Letter and separator sizes are half the cell, 41 in the example, and integer division
        // rounds odd sizes down.
        letterSize = cellSize / 2;
        separatorSize = cellSize / 2;
    }

    /** Column Getter **/
    public int getCol() {
        return col;
    }

    /** Letter Getter **/
    public String getCurrentLetter() {
        return currentLetter;
    }

    /** Letter Getter **/
    public String getLetter() {
        return letter;
    }

    /** Mode Getter **/
    public int getMode() {
        return mode;
    }

    /** Number getter **/
    public String getNumber() {
        return number;
    }

    /** Row Getter **/
    public int getRow() {
        return row;
    }

    /** Hint Getter **/
    public boolean isHint() {
        return hint;
    }

    /**
     * Overridden - draw on a canvas
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A mode that matches no case, including the default 0, draws nothing, like MODE_HIDDEN.
        switch (mode) {
            case MODE_HIDDEN:
                break;
            case MODE_PINK:
                drawLightPink(canvas);
                break;
            case MODE_PINK_BIG:
                drawPinkBig(canvas);
                break;
            case MODE_GOLD:
                drawGold(canvas);
                break;
            case MODE_PURPLE:
                drawPurple(canvas);
                break;
            case MODE_WHITE:
                drawWhite(canvas);
                break;
        }
    }

    /** Current Letter Setter **/
    public void setCurrentLetter(String letter) {
        currentLetter = letter;
    }

    /** Hint Setter **/
    public void setHint(boolean hint) {
        this.hint = hint;
    }

    /** Letter Setter **/
    public void setLetter(String letter) {
        this.letter = letter;
    }

    /** Mode Setter **/
    public void setMode(int mode) {
        // None of the setters call invalidate, so a caller must invalidate the view for a change
        // to appear.
        this.mode = mode;
    }

    /** Number Setter **/
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Set Two Words flag that indicates if an answer contains of two words
     *
     * @param b
     */
    public void setTwoWords(boolean b) {
        // Affects drawing only in the pink, gold and white modes.
        twoWords = b;
    }
}
