package com.cyvitia.word_royale.mindblasters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;

/**
 * An image view that draws its image with rounded corners inside a bordered frame over a shadow
 */
public class PurpleBorderImageView extends ImageView
{
    private static final String TAG = "PurpleImageView";

    // The background for this image view
    private Bitmap   background;

    private Paint borderPaint;
    private Paint innerPaint;

    // Reusable anchor.
    private RectF bounds = new RectF();

    public PurpleBorderImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    private void createBackground(int height, int width)
    {
        Drawable drawable = getResources().getDrawable(R.drawable.shadow_gray);
        drawable.setBounds(0, 0, width, height);
        background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        drawable.draw(new Canvas(background));
    }

    /**
     * Create paints for this view
     */
    private void initPaints()
    {
        borderPaint = new Paint();
        borderPaint.setColor(Color.rgb(0xa5, 0x24, 0x24));
        borderPaint.setStyle(Paint.Style.FILL);

        innerPaint = new Paint();
        innerPaint.setColor(Color.rgb(0x38, 0x02, 0x3C));
        innerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Compute the size of this view
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // We use this to draw the color of the border
        int colorWidth = 7 * height / 350;

        // We use this to separate colorWidth from innerWidth
        int separatorWidth = 1 * height / 350;

        // We use this to determine the size of the content
        int gap = 9 * height / 350;

        // The gap is split between the left and right sides but taken whole at the bottom, which
        // leaves shadow visible there.
        bounds.set(gap / 2, 0, width - gap / 2, height - gap);

        // Built at the drawn size and rebuilt when that size changes.
        if (background == null || background.getWidth() != width || background.getHeight() != height)
        {
            createBackground(height, width);
        }

        // Draw the shadow
        canvas.drawBitmap(background, 0, 0, null);

        // First draw the border (outer)
        canvas.drawRoundRect(bounds, 2 * colorWidth, 2 * colorWidth, borderPaint);

        // Map the inner (purple) area
        bounds.set(bounds.left + colorWidth,
                bounds.top + colorWidth,
                bounds.right - colorWidth,
                bounds.bottom - colorWidth);

        // Draw the inner area (purple)
        canvas.drawRoundRect(bounds, colorWidth, colorWidth, innerPaint);

        // Shrink the area by the separator width
        bounds.set(bounds.left + separatorWidth,
                bounds.top + separatorWidth,
                bounds.right - separatorWidth,
                bounds.bottom - separatorWidth);

        // Compute the content drawing area
        int contentWidth = width - 2 * (colorWidth + separatorWidth) - gap;
        int contentHeight = height - 2 * (colorWidth + separatorWidth) - gap;

        // A missing drawable or a non-positive content size throws here. The frame is still drawn
        // and only the content is skipped.
        try
        {
            Drawable content = getDrawable();
            content.setBounds(0, 0, contentWidth, contentHeight);

            Bitmap contentBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_4444);
            Canvas contentCanvas = new Canvas(contentBitmap);

            Path path = new Path();
            bounds.set(0, 0, contentWidth, contentHeight);
            path.addRoundRect(bounds, colorWidth, colorWidth, Path.Direction.CCW);

            contentCanvas.clipPath(path);
            content.draw(contentCanvas);

            // The offset places the content inside the border and separator. The top is not
            // shifted by the gap because the frame starts at 0.
            canvas.drawBitmap(contentBitmap, gap / 2 + colorWidth + separatorWidth, colorWidth + separatorWidth, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
