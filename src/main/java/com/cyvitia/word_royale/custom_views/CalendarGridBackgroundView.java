/*
 * Paints one calendar day cell in one of three looks chosen in onDraw: the current cell (isNow) in
 * red gradients, an open cell (isOpen) in white gradients with a top rim, and otherwise a gray
 * cell with shaded edges and a border. The cell geometry is worked out once from the screen width
 * in initSizes, and every drawing step places rounded rects at inset with side bodySize. Callers
 * set the state through the setters; onDraw then builds alpha masks in scratch bitmaps, cuts the
 * background fill down to a progress wedge taken from percent, and writes the date and the time or
 * "Ready" text. cropToCircle is a static helper that no other member calls.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;

public class CalendarGridBackgroundView extends ImageView {

    /**
     * Returns a new ARGB_8888 bitmap, diameter pixels on each side, holding the input cut to a
     * circle; the input is first rescaled without filtering when either side differs from
     * diameter. For diameter 100 the circle is centred at 50.7, 50.7 with radius 50.1.
     */
    public static Bitmap cropToCircle(Bitmap bitmap, int diameter) {
        if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter)
            bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth()
                , bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        canvas.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f,
                bitmap.getWidth() / 2 + 0.1f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the circle's own
        // color never shows and the area outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Progress expected from 0 to 100; onDraw turns it into degrees as percent * 360 / 100 to size
     * the wedge of background that is kept.
     */
    private int percent;
    /**
     * spentTime, crossId and isNowTourn are only stored for callers; onDraw never reads them.
     */
    private long spentTime;
    private boolean isNow;
    private String crossId;
    private boolean isOpen;
    /**
     * Base text size in pixels; onDraw scales it for each label, for example by 2 for the date.
     */
    private int textSize;
    private String timeText;
    private String dateText;
    private int cellSize;
    private Typeface typeface;
    private int inset;
    private int bodySize;
    private Context context;

    public CalendarGridBackgroundView(Context context) {
        super(context);

        initSizes(context);
    }

    public CalendarGridBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initSizes(context);
    }

    public CalendarGridBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSizes(context);
    }

    private void initSizes(Context context) {

        this.context = context;
        // Seven cells fit across 16/17 of the screen width, in integer math: on a 1080 pixel wide
        // screen, 1080 * 16 / 119 gives 145, so bodySize is 120, inset is 12, and one cell drawing
        // spans 144 pixels.
        cellSize = context.getResources().getDisplayMetrics().widthPixels * 16 / (17 * 7);
        bodySize = cellSize * 10 / 12;
        inset = cellSize / 12;
    }

    public boolean isNow() {
        return isNow;
    }

    public String getCrossId() {
        return crossId;
    }

    public long getSpentTime() {
        return spentTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int angle1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGray);
        int angle2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGray);
        int bg1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayFull);
        int bg2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayFull);
        int topColor1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGray);
        int topColor2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGray);
        // For percent 25 this gives 90 degrees; integer division truncates, so percent 33 gives
        // 118.
        int angle = percent * 360 / 100;
        // isSimple stays true only when neither isNow nor isOpen is set, which selects the gray
        // look with its extra shading and border.
        boolean isSimple = true;

        if (isNow) {
            isSimple = false;
            angle1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGRedGradientBegin);
            angle2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGRedGradientEnd);
            bg1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGRedGradientBeginFull);
            bg2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGRedGradientEndFull);
            // As an ARGB int, -1 is opaque white, so the top-layer checks below would also treat a
            // white top color read from resources as having no top layer.
            topColor1 = -1;
            topColor2 = -1;
        } else if (isOpen) {
            angle1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteGradientBegin);
            angle2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteGradientEnd);
            bg1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteFull);
            bg2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteFull);
            topColor1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteTop);
            topColor2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGWhiteTop);
            isSimple = false;
        }

        int _inset = inset;

        // Side of the scratch mask: the body plus one inset on each side, 144 in the 1080 pixel
        // example.
        int length = _inset * 2 + bodySize;

        // ALPHA_8 stores only coverage; when the mask is later drawn onto the view, the paint's
        // color or shader supplies the actual colors.
        Bitmap temp = Bitmap.createBitmap(length, length, Bitmap.Config.ALPHA_8);
        Canvas temp_canvas = new Canvas(temp);

        final Paint paint = new Paint();

        RectF rect = null;

        int insetHalf = 0;
        int stroke_inset = 0;

        // a top color of -1 marks that no top layer is drawn
        if (topColor1 != -1) {

            // Reached by the gray and open looks only; the current cell keeps a stroke of 0 and no
            // extra corner radius. With bodySize 120 and inset 12, stroke_inset is 1 and insetHalf
            // is 4, so the corners get radius 16.
            stroke_inset = bodySize >= 150 ? 2 : 1;

            insetHalf = bodySize < 150 ? _inset / 3 : 0;

            paint.setColor(topColor1);
            if (!isSimple) {
                // For open cells the rim is a gradient from topColor1 to topColor2 across the
                // upper edge. The body drawn next is pulled inward, so this layer shows as a rim
                // along the top and sides.
                paint.setShader(new LinearGradient(0, _inset, 0, _inset + stroke_inset * 2 + _inset /2, topColor1,topColor2, Shader.TileMode.CLAMP));
                rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
                canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            }
            // The shader has to be cleared here, or a flat body fill below would reuse the rim
            // gradient.
            paint.setShader(null);
        }

        // Equal colors give a flat fill; otherwise a vertical gradient runs from angle2 at the
        // bottom of the mask to angle1 at the top.
        if (angle1 == angle2) {
            paint.setColor(angle1);

        } else {
            paint.setColor(angle1);
            paint.setShader(new LinearGradient(0, length, 0, 0, angle2,angle1, Shader.TileMode.CLAMP));
        }

        rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize);
        // Pulls the body in by stroke_inset at the sides and by twice that at the top, so the rim
        // stays visible; the gray look uses the full rect set just below instead.
        rect = new RectF(_inset + stroke_inset, _inset + stroke_inset * 2, _inset + bodySize - stroke_inset, _inset + bodySize);
        if (isSimple) {
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
        }
        canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);

        if (isSimple) {
            int angle_color1 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayTopGBegin);
            int angle_color2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayTopGEnd);
            int angle_color3 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayBottomGBegin);
            int angle_color4 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayBottomGEnd);
            // Bottom shading: the gradient rises from just below the body by two thirds of an
            // inset, and CLAMP carries angle_color4 over the rest of the rect, so the whole shape
            // is painted.
            paint.setShader(new LinearGradient(0, _inset + bodySize + 1, 0, _inset + bodySize - _inset * 2 / 3, angle_color3, angle_color4, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize + 1);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);

            paint.setShader(null);

            // Top shading across the first inset of height, with angle_color2 clamped over the
            // rest of the shape.
            paint.setShader(new LinearGradient(0, _inset, 0, _inset + _inset, angle_color1, angle_color2, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            paint.setShader(null);
        }
        paint.setShader(null);

        // The bg colors set here stay in the paint, which both fills the mask and, in the final
        // drawBitmap onto the view, gives the mask its colors.
        if (bg1==bg2) {
            paint.setColor(bg1);

        } else {
            paint.setColor(bg1);
            paint.setShader(new LinearGradient(0, length, 0, 0, bg2,bg1, Shader.TileMode.CLAMP));
        }

        if (topColor1 != -1) {

            // Gray and open cells: the body shape is drawn at alpha 179 into its own mask and then
            // copied into temp, which leaves the background partly see-through.
            Bitmap tmp3 = Bitmap.createBitmap(_inset * 2 + bodySize, _inset * 2 + bodySize, Bitmap.Config.ALPHA_8);
            Canvas c3 = new Canvas(tmp3);

            Paint second = new Paint();
            second.setAlpha(179);
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            c3.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, second);

            temp_canvas.drawBitmap(tmp3,0,0,paint);
        } else {
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            // The current cell uses 8/9 of the inset as its corner radius, 10 for an inset of 12,
            // since insetHalf and stroke_inset are both 0 here.
            temp_canvas.drawRoundRect(rect, _inset * 8 / 9 + insetHalf, _inset * 8 / 9 + insetHalf, paint);
        }

        // clear the part of the cell that the progress arc does not cover
        Bitmap tmp = Bitmap.createBitmap(_inset * 4 + bodySize, _inset * 4 + bodySize, Bitmap.Config.ALPHA_8);
        Canvas c2 = new Canvas(tmp);

        // The arc rect is one inset larger than the scratch mask on each side and is drawn at
        // -inset, which puts its centre on the cell centre.
        rect = new RectF(0, 0, _inset * 4 + bodySize, _inset * 4 + bodySize);

        // Starting at angle - 90 and sweeping 360 - angle covers the span from the progress point
        // clockwise back to 12 o'clock. For percent 25 it starts at 0 degrees (3 o'clock) and
        // sweeps 270 degrees; percent 100 gives a zero sweep and percent 0 a full circle.
        c2.drawArc(rect, angle - 90, 360 - angle, true, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        temp_canvas.drawBitmap(tmp, -_inset,-_inset, paint);
        // The xfermode is reset before the mask goes to the view; otherwise CLEAR would erase the
        // view instead.
        paint.setXfermode(null);
        // temp holds alpha only, so this paints it with the bg color or gradient that paint still
        // holds.
        canvas.drawBitmap(temp, 0, 0,paint);

        if (isSimple) {
            int b = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayBorderBegin);
            int b2 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayBorderBegin2);
            int b3 = getContext().getResources().getColor(R.color.colorCalendarGridElementBGGrayBorderEnd);

            // Gray border: the outer shape is drawn in b2 into a fresh mask, and a shape pulled in
            // by stroke_inset, twice that at the bottom, is cut out of it below.
            temp = Bitmap.createBitmap(_inset * 2 + bodySize, _inset * 2 + bodySize, Bitmap.Config.ALPHA_8);
            temp_canvas = new Canvas(temp);

            paint.setShader(null);
            paint.setColor(b2);
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            temp_canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);

            Bitmap tmp_circle = Bitmap.createBitmap(_inset * 2 + bodySize, _inset * 2 + bodySize, Bitmap.Config.ALPHA_8);
            Canvas circle = new Canvas(tmp_circle);
            rect = new RectF(_inset + stroke_inset,
                    _inset + stroke_inset,
                    _inset + bodySize - stroke_inset,
                    _inset + bodySize - stroke_inset - stroke_inset);
            circle.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);

            // cut the inner shape out to leave only the border
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            temp_canvas.drawBitmap(tmp_circle, 0, 0, paint);
            paint.setXfermode(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // Paint still has color b2 and no shader here, so the remaining ring is drawn in b2.
            canvas.drawBitmap(temp, 0, 0,paint);
            paint.setXfermode(null);

            paint.setShader(null);
            // Four edge gradients from b to b3, each a third of an inset deep, shade the bottom,
            // top, left and right in that order; with an inset of 12 each band is 4 pixels.
            paint.setShader(new LinearGradient(0, _inset + bodySize - stroke_inset, 0, _inset + bodySize - stroke_inset - _inset/3, b, b3, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            paint.setShader(null);

            paint.setShader(new LinearGradient(0, _inset, 0, _inset + _inset/3, b, b3, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            paint.setShader(null);

            paint.setShader(new LinearGradient(_inset, 0, _inset + _inset/3, 0, b, b3, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            paint.setShader(null);

            paint.setShader(new LinearGradient(_inset + bodySize, 0, _inset + bodySize - _inset/3, 0, b, b3, Shader.TileMode.CLAMP));
            rect = new RectF(_inset, _inset, _inset + bodySize, _inset + bodySize - stroke_inset);
            canvas.drawRoundRect(rect, _inset + insetHalf, _inset + insetHalf, paint);
            paint.setShader(null);

        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        // Text defaults to pink; the current cell uses white with a dark shadow color, and an open
        // cell uses red with black. The shadow color is used only for the date.
        int textColor = getContext().getResources().getColor(R.color.colorCalendarTextPink);
        int shadowColor = getContext().getResources().getColor(R.color.colorCalendarTextPink);

        if (isNow) {
            textColor = getContext().getResources().getColor(R.color.colorCalendarTextWhite);
            shadowColor = getContext().getResources().getColor(R.color.colorCalendarTextBlackGreen);
        } else if (isOpen) {
            textColor = getContext().getResources().getColor(R.color.colorCalendarTextRed);
            shadowColor = getContext().getResources().getColor(R.color.colorCalendarTextBlack);
        }

        textPaint.setTextSize(textSize * 2);

        textPaint.setColor(shadowColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The date is left aligned at twice the inset, with its baseline four insets down: 24 and
        // 48 for an inset of 12.
        canvas.drawText(dateText, _inset*2, _inset*8/2, textPaint);

        // A zero time shows "Ready" only on the current cell; other cells show no time at all.
        if (timeText.equals("0:0") || timeText.equals("0:00")) {
            if (isNow) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(getContext().getResources().getColor(R.color.colorCalendarOrange));
                textPaint.setTextSize(textSize * 56/40);
                // Centred on the body, at x 72 in the 1080 pixel example, with the baseline at
                // four thirds of bodySize.
                canvas.drawText("Ready", _inset + bodySize / 2, bodySize * 40/30, textPaint);
            }

        } else
        {
            // Five or more characters, such as "12:30", use twice textSize; shorter text, such as
            // "9:30", and "00:00" use 2.5 times.
            if (timeText.length() > 4)
            {
                if (timeText.equals("00:00"))
                    textPaint.setTextSize(textSize * 5 / 2);
                else
                    textPaint.setTextSize(textSize * 2);
            }
            else
                textPaint.setTextSize(textSize * 5 / 2);

            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // "00:00" also shows "Ready", in a color picked by the same three looks; any other
            // time is centred with its baseline at bodySize.
            if (timeText.equals("00:00")) {
                if (isNow)
                    textPaint.setColor(getContext().getResources().getColor(R.color.colorCalendarOrange));
                else if (isOpen)
                    textPaint.setColor(getContext().getResources().getColor(R.color.colorBase));
                else
                    textPaint.setColor(getContext().getResources().getColor(R.color.colorCalendarTextPink3));

                textPaint.setTextSize(textSize * 56/40);
                canvas.drawText("Ready", _inset + bodySize / 2, bodySize * 40/30, textPaint);

            } else
                canvas.drawText(timeText, _inset + bodySize / 2, bodySize , textPaint);
        }
    }

    public boolean isNowTourn() {
        return isNowTourn;
    }

    /**
     * No setter calls invalidate, so a change appears only on the next draw that something else
     * triggers.
     */
    public void setCrossId(String crossId) {
        this.crossId = crossId;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setIsNow(boolean isNow) {
        this.isNow = isNow;
    }

    private boolean isNowTourn;

    public void setIsNowTourn(boolean isNowTourn) {
        this.isNowTourn = isNowTourn;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setPercent(int percent) {
        this.percent = percent;

    }

    public void setSpentTime(long spentTime) {
        this.spentTime = spentTime;

    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;

    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }
}
