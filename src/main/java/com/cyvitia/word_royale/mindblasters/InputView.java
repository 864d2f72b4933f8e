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

import com.cyvitia.word_royale.R;

/**
 * A single cell that displays a letter centered on a white or a purple background.
 *
 * <p/>
 * There are two modes: {@link #MODE_WHITE} and {@link #MODE_PURPLE}.
 */
public class InputView extends View
{
    public static final int MODE_WHITE  = 1;
    public static final int MODE_PURPLE = 2;

    private static final String TAG = "LetterView";

    // The letter we display in this view
    private String currentLetter;

    // Bounds of the cell
    private RectF cellBounds;

    // Backgrounds that we draw
    private Bitmap purpleBackground;
    private Bitmap whiteBackground;

    // The dimension of a cell in this view
    public static int cellSize;

    // Letter paints for the white and the purple mode
    private Paint    whiteTextPaint;
    private Paint    purpleTextPaint;
    private int      mode;

    // Used to center the text on the cell
    private RectF textBounds;

    public InputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Backgrounds and paints are sized from cellSize at this moment, so a later change to cellSize
     * does not resize this view.
     */
    public InputView(Context context, Typeface typeface)
    {
        super(context);
        initPaints(typeface);
        loadBackgrounds();
    }

    /**
     * Load the backgrounds used when drawing the cell at runtime
     */
    private void loadBackgrounds()
    {
        cellBounds = new RectF(0, 0, cellSize, cellSize);
        textBounds = new RectF(cellBounds);

        Drawable drawable;
        drawable = getResources().getDrawable(R.drawable.cell_white_big);
        drawable.setBounds(0, 0, cellSize, cellSize);
        // Each background is rendered once into a bitmap, so onDraw only copies pixels. A cellSize
        // of zero makes createBitmap throw.
        whiteBackground = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        drawable.draw(new Canvas(whiteBackground));

        drawable = getResources().getDrawable(R.drawable.cell_purpure_big);
        drawable.setBounds(0, 0, cellSize, cellSize);
        purpleBackground = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_4444);
        drawable.draw(new Canvas(purpleBackground));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Any mode other than MODE_WHITE or MODE_PURPLE draws nothing. This includes 0, the value
        // before setMode is called.
        switch (mode)
        {
        case MODE_PURPLE:
            drawPurpleCell(canvas);
            break;
        case MODE_WHITE:
            drawWhiteCell(canvas);
            break;
        }
    }

    /**
     * Draw the purple colored cell with its letter
     *
     * @param canvas
     */
    private void drawPurpleCell(Canvas canvas)
    {
        canvas.drawBitmap(purpleBackground, 0, 0, null);

        if (!TextUtils.isEmpty(currentLetter))
        {

            textBounds.left = cellBounds.left;
            textBounds.top = cellBounds.top;
            // right and bottom hold the text width and height, not coordinates. Only the first
            // character is measured.
            textBounds.right = purpleTextPaint.measureText(currentLetter, 0, 1);
            textBounds.bottom = purpleTextPaint.descent() - purpleTextPaint.ascent();

            textBounds.left += (cellBounds.width() - textBounds.right) / 2.0f;
            // With cellSize 100, width 30 and height 60, the text box starts at left 35 and top
            // 20.
            textBounds.top += (cellBounds.height() - textBounds.bottom) / 2.0f;

            // ascent is negative, so top - ascent is the baseline. With top 20 and ascent -45, the
            // baseline is at 65.
            canvas.drawText(currentLetter, textBounds.left, textBounds.top -
                    purpleTextPaint.ascent(), purpleTextPaint);
        }
    }

    /**
     * Draw the white colored cell with its letter
     *
     * @param canvas
     */
    private void drawWhiteCell(Canvas canvas)
    {
        canvas.drawBitmap(whiteBackground, 0, 0, null);

        if (!TextUtils.isEmpty(currentLetter))
        {

            textBounds.left = cellBounds.left;
            textBounds.top = cellBounds.top;
            textBounds.right = whiteTextPaint.measureText(currentLetter, 0, 1);
            textBounds.bottom = whiteTextPaint.descent() - whiteTextPaint.ascent();

            textBounds.left += (cellBounds.width() - textBounds.right) / 2.0f;
            textBounds.top += (cellBounds.height() - textBounds.bottom) / 2.0f;

            canvas.drawText(currentLetter, textBounds.left, textBounds.top -
                    whiteTextPaint.ascent(), whiteTextPaint);
        }
    }

    /**
     * Compute the size of a cell from the size of the view and the number of rows and columns.
     * Up to 8 columns the cells are bigger. The cells always fit in the view.
     *
     * @param viewWidth  The width of the view
     * @param viewHeight The height of the view
     * @param rows       The number of rows
     * @param columns    The number of columns
     */
    public static void computeCellSize(int viewWidth, int viewHeight, int rows, int columns)
    {
        // Example: width 800 and 10 columns give 800 / 13 = 61. With 15 rows and height 900, 61 *
        // 15 = 915 >= 900, so the size becomes 60. Then 60 * 10 = 600 < 800, so it stays 60.
        if (columns <= 8)
        {
            cellSize = viewWidth / 8;
        }
        else
        {
            cellSize = viewWidth / 13;
        }

        if (cellSize * rows >= viewHeight)
        {
            cellSize = viewHeight / rows;
        }

        if (cellSize * columns >= viewWidth)
        {
            cellSize = viewWidth / columns;
        }
    }

    private void initPaints(Typeface typeface)
    {

        whiteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteTextPaint.setColor(Color.rgb(0x23, 0x04, 0x54));
        whiteTextPaint.setTypeface(typeface);
        whiteTextPaint.setAntiAlias(true);
        // Integer division, so cellSize 61 gives a text size of 30.
        whiteTextPaint.setTextSize(cellSize / 2);

        purpleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        purpleTextPaint.setColor(Color.rgb(0x93, 0x20, 0x61));
        purpleTextPaint.setTypeface(typeface);
        purpleTextPaint.setAntiAlias(true);
        purpleTextPaint.setTextSize(cellSize / 2);
    }

    public String getCurrentLetter()
    {
        return currentLetter;
    }

    public void setCurrentLetter(String currentLetter)
    {
        this.currentLetter = currentLetter;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
