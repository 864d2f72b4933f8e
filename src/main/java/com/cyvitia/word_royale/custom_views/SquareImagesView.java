/*
 * Shows the view's drawable as a rounded picture inside a yellow and red border, with a close icon
 * at the top-right corner. On every draw, onDraw turns the drawable into a bitmap and has
 * createFramedBitmap build a new framed image sized from the view. It then centres that image in
 * the view. The frame sizes follow the source's aspect ratio, so the border keeps an even
 * thickness.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;

public class SquareImagesView extends ImageView {
    private Context context;
    public SquareImagesView(Context context) {
        super(context);
        this.context = context;
    }



    /**
     * The longer side of the source sets four nested sizes as fixed fractions of the frame
     * dimension. The other side follows the aspect ratio plus the same border thickness. Example:
     * a 500x1000 source with heightFrame 1080 gives heights 1019, 968, 944 and 936, and widths
     * 551, 500, 476 and 468.
     */
    public Bitmap createFramedBitmap(Bitmap srcBitmap, int widthFrame, int heightFrame) {
        // offSetIcon is used as the close icon's width and iconWidth as its height. Both scale
        // with the view size against a 1080 base.
        int offSetIcon = getWidth() * 93 / 1080;
        int iconWidth = getHeight() * 98 / 1080;
        int frameWidth, frameHeight;
        int outsideFrameWidth, outsideFrameHeight;
        int middleFrameWidth, middleFrameHeight;
        int insideFrameWidth, insideFrameHeight;

        if (srcBitmap.getHeight() > srcBitmap.getWidth()) {
            frameHeight = (int) (heightFrame* 0.9444444f);
            outsideFrameHeight = (int) (heightFrame* 0.8962963f);
            middleFrameHeight = (int) (heightFrame* 0.8740741f);
            insideFrameHeight = (int) (heightFrame* 0.8666667f);

            insideFrameWidth = (int) ((float) heightFrame* srcBitmap.getWidth() / srcBitmap.getHeight()* 0.8666667f);
            // Each ring adds the same thickness to the width as it adds to the height.
            middleFrameWidth = middleFrameHeight - insideFrameHeight + insideFrameWidth;
            outsideFrameWidth = outsideFrameHeight - insideFrameHeight + insideFrameWidth;
            frameWidth = frameHeight - insideFrameHeight + insideFrameWidth;

        } else {
            frameWidth = (int) (widthFrame* 0.9444444f);
            outsideFrameWidth = (int) (widthFrame* 0.8962963f);
            middleFrameWidth = (int) (widthFrame* 0.8740741f);
            insideFrameWidth = (int) (widthFrame* 0.8666667f);

            insideFrameHeight = (int) ((float) widthFrame / srcBitmap.getWidth() * srcBitmap.getHeight()* 0.8666667f);
            middleFrameHeight = insideFrameHeight + (middleFrameWidth - insideFrameWidth);
            outsideFrameHeight = outsideFrameWidth - insideFrameWidth + insideFrameHeight;
            frameHeight = frameWidth - insideFrameWidth + insideFrameHeight;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap,  insideFrameWidth, insideFrameHeight, false);

        Bitmap iconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_close_border), offSetIcon, iconWidth, false);

        Bitmap resizedImage = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resizedImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Integer division, so a frame under 32 pixels wide gets square corners.
        float r = widthFrame / 32;

        Paint paint2 = new Paint();
        // centered rects as left, top, right, bottom
        RectF rect5 = new RectF(((frameWidth-outsideFrameWidth)/2), ((frameHeight-outsideFrameHeight)/2), ((frameWidth+outsideFrameWidth)/2), ((frameHeight+outsideFrameHeight)/2));
        RectF rect3 = new RectF(((frameWidth-middleFrameWidth)/2), ((frameHeight-middleFrameHeight)/2), ((frameWidth+middleFrameWidth)/2), ((frameHeight+middleFrameHeight)/2));
        RectF rect = new RectF(((frameWidth-insideFrameWidth)/2), ((frameHeight-insideFrameHeight)/2), ((frameWidth+insideFrameWidth)/2), ((frameHeight+insideFrameHeight)/2));

        // The default opaque paint draws the inner rounded shape as a mask. SRC_IN then keeps the
        // picture only inside that shape, which rounds its corners. The scaled bitmap is exactly
        // the mask's size and position.
        canvas.drawRoundRect(rect, r, r, paint2);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, ((frameWidth-insideFrameWidth)/2), ((frameHeight-insideFrameHeight)/2), paint2);
        // DST_OVER paints the yellow and then the red rectangles behind what is already drawn.
        // Only their edges show, as two rings. The outer ring uses a slightly larger radius.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint2.setColor(context.getResources().getColor(R.color.colorBorderYellow));
        canvas.drawRoundRect(rect3, r, r, paint2);
        paint2.setColor(context.getResources().getColor(R.color.colorBorderRed));
        r = widthFrame / 30;
        canvas.drawRoundRect(rect5, r, r, paint2);

        // Back to normal blending, so the icon lies on top at the frame's top-right corner.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(iconBitmap, frameWidth - offSetIcon, (float) 0, paint2);

        return resizedImage;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // Returns early on a zero size, because bitmaps cannot be created with a zero dimension.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A BitmapDrawable gives its bitmap directly. Any other drawable type is rendered into one.
        Bitmap originalBitmap;
        if (drawable instanceof BitmapDrawable) {
            originalBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            originalBitmap = drawableToBitmap(drawable);
        }
        if (originalBitmap == null) {
            return;
        }

        // A mutable ARGB_8888 copy is made each frame, leaving the drawable's own bitmap
        // untouched.
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int widthFrame = getWidth();
        int heightFrame = getHeight();

        Bitmap frameImage = createFramedBitmap(mutableBitmap, widthFrame, heightFrame);


        // The framed image is narrower than the view, so it is offset to sit centred.
        int xTopLeftPosScaledBitmap = (widthFrame - frameImage.getWidth()) / 2;
        int yTopLeftPosScaledBitmap = (heightFrame - frameImage.getHeight()) / 2;

        canvas.drawBitmap(frameImage, xTopLeftPosScaledBitmap, yTopLeftPosScaledBitmap, null);
    }


    /**
     * Falls back to the view size when the drawable reports no intrinsic size. The drawable's
     * previous bounds are put back afterwards, so this rendering does not change its layout
     * elsewhere.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    public SquareImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SquareImagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
}
