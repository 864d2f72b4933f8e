/*
 * Draws a word-swipe letter wheel and the word being built above it. setText places one tile per
 * letter on a circle and installs the touch and focus listeners, so it has to run before any
 * touch. A press starts a path at the letter under the finger, each move can add one more
 * unselected letter, and the release rebuilds the word from the path and passes it to an
 * IndexRegistry. A nonzero result picks a highlight color and, for some values, a shake or slide
 * animation. The animation is a series of delayed Handler callbacks that change shared offset
 * fields and invalidate, and a final callback resets the selection. onDraw reads all of this state
 * on every frame.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.CellLayout;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.IndexRegistry;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.AppUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Custom ImageView: super.onDraw draws whatever image the view holds, and onDraw then paints the
 * word strip, the letter tiles and the swipe path on top of it. Fields are written by the touch
 * and focus listeners and by Handler callbacks posted from them, and onDraw reads them.
 */
public class PieBottomGameView extends ImageView {

    /**
     * Letters of the wheel. Index i of this string belongs to cells[i], and each letter taken into
     * a word is cut from it by that index. It is set through setText.
     */
    private String text = "";
    private boolean enabled = true;
    private boolean ready;
    /**
     * True while no result is shown. submitWord acts only while it is true and then clears it.
     * clearSelection acts only while it is false and sets it again. A second release or a focus
     * loss is therefore ignored until a press or the final animation callback resets it.
     */
    private boolean idle = true;

    /**
     * One entry per letter, rebuilt by setText. The isInCurSelect flag marks letters that are
     * already in the current swipe.
     */
    private CellLayout[] cells;
    /**
     * Receives the finished word in submitWord, and its return value becomes the animation type.
     */
    private IndexRegistry inputCallback;
    /**
     * Screen width in pixels, used as the view width for centering the wheel and the strip.
     */
    private int viewWidth;
    /**
     * Set once in init from the screen and navigation-bar heights. radius and centerY are derived
     * from it.
     */
    private int boardHeight;

    // result of the input callback: 0 - none, 1 to 5 pick the highlight color,
    // 3 - letters slide away, 5 - letters shake
    private int animationType = 0;

    private long timestamp;
    private Context context;
    private String tag;
    private String crossId;
    /**
     * Set when a press lands on a letter. onDraw draws the swipe path only while it is true.
     */
    private boolean selecting = false;
    private int textSize;
    private String fontName;
    private Typeface typeface;
    /**
     * Points of the swipe: the text position of each chosen letter in order, followed by one
     * trailing point that follows the finger. After a press on a letter it holds that letter's
     * point twice, and the second copy is the finger point that dragTo replaces.
     */
    private ArrayList<int[]> touchPath = new ArrayList<>();

    /**
     * Scaled letter images for the word strip, indexed like typedText. They are rebuilt when
     * onDraw sets needResize and reused between frames otherwise.
     */
    private Bitmap[] letterBitmaps;
    /**
     * Scaled bracket images for the word strip, cached on the same rule as letterBitmaps.
     */
    private Bitmap bitmapLeft;
    private Bitmap bitmapMiddle;
    private Bitmap bitmapRight;
    /**
     * Word shown in the strip, built one letter at a time as the swipe goes. appendText with an
     * empty string clears it.
     */
    private String typedText = "";
    /**
     * Multiplies every scaled bitmap size in onDraw. At 1, sizes follow radius alone.
     */
    private float scale = 1;
    private float unusedScale = 1;
    /**
     * Divides radius into the unit that sizes hits, tiles and the strip. With radius 380, radius /
     * 3.5 is about 108.6 px. That is the hit circle around each letter, and 3/4 of it (about 81.4
     * px) is one strip cell.
     */
    private static float ringScale = 3.5f;

    /**
     * Incremented on each press. startAnimation captures it so that a final reset from an older
     * swipe leaves a newer swipe's selection alone.
     */
    private int swipeCounter;

    /**
     * Animation offsets added to the strip letters in onDraw. shakeOffset and offsetX shift them
     * along x, and bounceY moves them down. A nonzero offsetX also hides the brackets and the
     * swipe path.
     */
    private int shakeOffset = 0;
    private int offsetX = 0;
    private int bounceY = 0;

    /**
     * Added to the gap between strip letters. During the slide it goes negative, which pulls the
     * letters together.
     */
    private int letterSpacing = 0;

    /**
     * Values seen by the previous onDraw. A change in any of them sets needResize, so the cached
     * strip bitmaps are rescaled.
     */
    private int lastOffsetX;
    private int lastOffsetY;
    private int lastAnimationType;
    private String lastText = "";
    /**
     * Cleared when dragTo adds a letter. While it is false, onDraw hides the last segment from
     * that letter to the finger until the finger is about one hit radius away, and then sets it
     * again.
     */
    private boolean pathOpen = true;

    /**
     * Wheel geometry set by setText. letterCount equals text.length(), and every loop over cells
     * is bounded by it.
     */
    private int radius;
    private int centerX;
    private int centerY;
    private int letterCount;

    /**
     * Each constructor runs init, which reads only display metrics. The wheel stays empty until
     * setText is called.
     */
    public PieBottomGameView(Context context) {
        super(context);
        init(context);
    }

    /**
     * An empty string clears the word instead of appending to it. This is how clearSelection wipes
     * the strip.
     */
    private void appendText(String ch) {
        if (ch.length() == 0)
            typedText = "";
        else
            typedText += ch;
    }

    /**
     * Starts a swipe. clearSelection first ends any result still shown, then the path and flags
     * are cleared and swipeCounter moves on. The first letter whose hit point lies strictly within
     * radius / ringScale of the touch starts the path. A press outside every circle leaves the
     * path empty, so the rest of that swipe adds nothing.
     */
    private void pressAt(int x, int y) {
        clearSelection();
        swipeCounter++;
        if (touchPath != null) {
            touchPath.clear();
            for (int i = 0; i < letterCount; i++) {
                cells[i].setInCurSelect(false);
            }
        }
        int curX, curY;
        for (int i = 0; i < letterCount; i++) {
            curX = cells[i].getX() - x;
            curY = cells[i].getY() - y;

            // Squared distance against (radius / ringScale)², computed in float. Radius 380 gives
            // 144400 / 12.25, about 11788, so a hit must be within about 108.6 px. The loop
            // returns on the first hit, so where circles overlap the lower index wins.
            if (curX * curX + curY * curY < radius * radius / ringScale / ringScale) {
                if (touchPath != null) {
                    touchPath.clear();
                    int[] xAndY = {cells[i].getTextX(), cells[i].getTextY()};
                    // Added twice: the first copy anchors the letter, and the second is the
                    // trailing finger point that dragTo keeps replacing.
                    touchPath.add(xAndY);
                    touchPath.add(xAndY);
                    selecting = true;
                    cells[i].setInCurSelect(true);
                    appendText(text.substring(i, i + 1));
                    return;
                }
            }
        }
    }

    /**
     * Moves the trailing finger point to (x, y), then adds at most one letter per call: the first
     * one not yet in the swipe whose hit circle contains the point. Letters already selected are
     * skipped, so no letter repeats in a word. The view is redrawn in every case.
     */
    private void dragTo(int x, int y) {
        int curX, curY;
        int[] xAndY = {x, y};
        // An empty path means the swipe began off every letter, and then the finger is not
        // tracked.
        if (touchPath != null && touchPath.size() > 0) {
            touchPath.remove(touchPath.size() - 1);
            touchPath.add(xAndY);
        }
        for (int i = 0; i < letterCount; i++) {
            if (cells[i].isInCurSelect()) continue;
            curX = cells[i].getX() - x;
            curY = cells[i].getY() - y;
            if (curX * curX + curY * curY < radius * radius / ringScale / ringScale) {
                if (touchPath != null) {
                    // Tells onDraw to hide the new last segment while the finger is still near
                    // this letter.
                    pathOpen = false;
                    int[] xAndY2 = {cells[i].getTextX(), cells[i].getTextY()};
                    if (touchPath.size() > 0) {
                        // Inserted before the finger point, so the path stays letters first and
                        // finger last.
                        touchPath.add(touchPath.size() - 1, xAndY2);
                        cells[i].setInCurSelect(true);

                        appendText(text.substring(i, i + 1));

                        invalidate();
                        return;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Runs on release or focus loss. The word is rebuilt from the path rather than read from
     * typedText, then passed to inputCallback. Either way idle becomes false, so the word stays
     * shown until clearSelection runs. Example: letters CAT with a swipe over C then A give the
     * path [C, A, finger] and the word "CA".
     */
    private void submitWord() {
        if (!idle) return;
        int index = 0;
        if (touchPath.size() > 0) {
            String s = "";
            // Stops before the last entry, which is the finger point. A press with no move leaves
            // [p, p], and that yields the single pressed letter.
            for (int i = 0; i < touchPath.size() - 1; i++) {
                for (int j = 0; j < letterCount; j++) {
                    // The word is rebuilt by matching each path point except the trailing finger
                    // point against the cells' text positions.
                    if (touchPath.get(i)[0] == cells[j].getTextX() && touchPath.get(i)[1] == cells[j].getTextY()) {
                        s += text.substring(j, j + 1);
                    }
                }
            }
            // With an empty path the callback is skipped and index stays 0.
            index = inputCallback.getIndex(s);
        }
        // Offsets are zeroed before any animation frame runs, so each animation starts from rest.
        idle = false;
        shakeOffset = 0;
        offsetX = 0;
        letterSpacing = 0;
        bounceY = 0;
        // A result of 0 starts no animation. The path clears at once, but the word stays in the
        // strip until the next press.
        if (index != 0) {
            startAnimation(index);
        }
        else {
            selecting = false;
            if (touchPath != null) {
                touchPath.clear();
                for (int i = 0; i < letterCount; i++) {
                    cells[i].setInCurSelect(false);
                }
            }
        }
        invalidate();
    }

    /**
     * Decodes the bracket image named from a color and a position, where onDraw passes "l", "c" or
     * "r". If the lookup or the decode throws, the red image for the same position is used
     * instead. The image is decoded anew on every call.
     */
    private Bitmap loadTextBitmap(String textColor, String position) {
        try {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "txt_" + textColor + "_" + position));
        }
        catch (Exception e) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "txt_red_" + position));
        }
    }

    /**
     * Maps one uppercase letter to its image, numbered 01 to 26 in the order the branches list
     * them. Any other string, lowercase included, gets the image used for "A". onDraw calls this
     * for every strip letter and every tile on each frame, and each call decodes again.
     */
    private Bitmap loadLetterBitmap(String letter) {
        // load letter bitmap
        if (letter.equals("Q")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_01"));
        }
        else
        if (letter.equals("W")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_02"));
        }
        else
        if (letter.equals("E")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_03"));
        }
        else
        if (letter.equals("R")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_04"));
        }
        else
        if (letter.equals("T")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_05"));
        }
        else
        if (letter.equals("Y")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_06"));
        }
        else
        if (letter.equals("U")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_07"));
        }
        else
        if (letter.equals("I")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_08"));
        }
        else
        if (letter.equals("O")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_09"));
        }
        else
        if (letter.equals("P")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_10"));
        }
        else
        if (letter.equals("A")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_11"));
        }
        else
        if (letter.equals("S")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_12"));
        }
        else
        if (letter.equals("D")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_13"));
        }
        else
        if (letter.equals("F")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_14"));
        }
        else
        if (letter.equals("G")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_15"));
        }
        else
        if (letter.equals("H")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_16"));
        }
        else
        if (letter.equals("J")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_17"));
        }
        else
        if (letter.equals("K")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_18"));
        }
        else
        if (letter.equals("L")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_19"));
        }
        else
        if (letter.equals("Z")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_20"));
        }
        else
        if (letter.equals("X")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_21"));
        }
        else
        if (letter.equals("C")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_22"));
        }
        else
        if (letter.equals("V")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_23"));
        }
        else
        if (letter.equals("B")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_24"));
        }
        else
        if (letter.equals("N")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_25"));
        }
        else
        if (letter.equals("M")) {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_26"));
        }
        else {
            return BitmapFactory.decodeResource(getResources(),
                    ResourceHelper.getDrawableId(context, "letters_11"));
        }
    }

    /**
     * Derives the board size from the whole screen: the navigation-bar height is added to the
     * display height before taking 44/84 of the sum. Example: height 1920, bar 0 and width 1080
     * give boardHeight 1005 and viewWidth 1080. The view's own measured size is not consulted.
     */
    private void init(Context viewContext) {
        context = viewContext;
        DisplayMetrics displayMetrics = viewContext.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int buttonBarSize = AppUtils.getNavigationBarSize(viewContext, displayMetrics.widthPixels, screenHeight);
        boardHeight = (screenHeight + buttonBarSize) * 44 / 84;
        viewWidth = displayMetrics.widthPixels;
    }

    /**
     * Ends a shown result: idle becomes true, animationType goes to 0 so onDraw falls back to
     * gray, and the word is emptied. When idle is already true it does nothing.
     */
    private void clearSelection() {
        if (!idle) {
            idle = true;
            // Only the type is reset here. Offsets from a slide still in progress keep changing
            // with each pending frame until the final callback zeroes them.
            resetAnimation();
            appendText("");
            invalidate();
        }
    }

    // animation
    private void startAnimation(int animationType) {
        // Every frame is its own Handler post on the calling thread's looper, delayed by a fixed
        // time from now. Frames only set fields and invalidate, and onDraw applies them.
        // animationType stays set until clearSelection, so the glow and bracket color last for the
        // whole animation.
        this.animationType = animationType;
        idle = false;
        // Captured so the final callback can tell whether a newer press has happened since this
        // animation began.
        final int swipe = swipeCounter;
        // Shake: eight frames 100 ms apart swing shakeOffset through radius / ringScale / 16, / 8,
        // / 16 and 0, twice. With radius 380 that is 6, 13, 6 and 0 px, always to the right of
        // rest.
        if (animationType == 5) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 16);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 100);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 8);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 200);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 16);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 300);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = 0;
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 400);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 16);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 500);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 8);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 600);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = (int) (radius / ringScale / 16);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 700);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        shakeOffset = 0;
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 800);
        }

        // Slide: fourteen frames from 500 to 1800 ms move the strip left, drop it and close the
        // gaps step by step. The first frame already makes offsetX nonzero, which hides the
        // brackets and the swipe path.
        if (this.animationType == 3) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Integer steps are applied in order after negation. Width 1080 gives
                        // -1080 / 16 = -67, then * 10 = -670, then / 9 = -74. boardHeight 1005
                        // gives 1005 / 47 = 21, then * 54 = 1134, then / 40 = 28. Radius 380 gives
                        // (int)(-(108.57 * 3 / 4) / 15) = -5.
                        offsetX = -viewWidth / 16 * 10 / 9;
                        bounceY = boardHeight / 47 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 1) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 500);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 13 * 10 / 9;
                        bounceY = boardHeight / 39 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 2) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 600);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 10 * 10 / 9;
                        bounceY = boardHeight / 32 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 3) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 700);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 8 * 10 / 9;
                        bounceY = boardHeight / 26 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 4) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 800);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 6 * 10 / 9;
                        bounceY = boardHeight / 21 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 5) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 900);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 5 * 10 / 9;
                        bounceY = boardHeight / 17 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 6) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 10 / 9;
                        bounceY = boardHeight / 14 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 7) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1100);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 32 / 30 * 10 / 9;
                        bounceY = boardHeight / 12 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 8) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1200);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 34 / 30 * 10 / 9;
                        bounceY = boardHeight / 10 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 9) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1300);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 36 / 30 * 10 / 9;
                        bounceY = boardHeight / 8 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 10) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1400);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 37 / 30 * 10 / 9;
                        bounceY = boardHeight / 6 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 11) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1500);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 38 / 30 * 10 / 9;
                        bounceY = boardHeight / 4 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 12) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1600);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        offsetX = -viewWidth / 4 * 38 / 30 * 10 / 9;
                        bounceY = boardHeight / 3 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 13) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1700);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Last slide frame: width 1080 gives -1080 / 4 * 37 / 30 * 10 / 9 = -370,
                        // and boardHeight 1005 gives 502 * 54 / 40 = 677. These values hold until
                        // the final callback at 2000 ms zeroes them.
                        offsetX = -viewWidth / 4 * 37 / 30 * 10 / 9;
                        bounceY = boardHeight / 2 * 54 / 40;
                        letterSpacing = (int)(-(radius / ringScale * 3 / 4 * 14) / 15);
                        invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 1800);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Final reset runs after the last frame of each kind: 2000 ms after a slide,
                    // 1000 ms after a shake, 500 ms otherwise. It clears offsets and the swipe.
                    // Then clearSelection wipes the typed word and the result type, because idle
                    // is still false. None of these callbacks is removed; if a new swipe has
                    // started in the meantime the reset only clears the offsets. Exceptions inside
                    // them are swallowed.
                    shakeOffset = 0;
                    offsetX = 0;
                    letterSpacing = 0;
                    bounceY = 0;
                    if (swipe != swipeCounter) return;
                    selecting = false;
                    if (touchPath != null) {
                        touchPath.clear();
                        for (int i = 0; i < letterCount; i++) {
                            cells[i].setInCurSelect(false);
                        }
                    }
                    clearSelection();
                } catch (Exception e) {
                }
            }
        }, this.animationType == 3 ? 2000 : this.animationType == 5 ? 1000 : 500 );
    }

    /**
     * Only the type is cleared. Offsets are zeroed by submitWord and by the final callback.
     */
    private void resetAnimation() {
        animationType = 0;
    }

    public PieBottomGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieBottomGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public boolean isReady() {
        return ready;
    }

    public String getCrossId() {
        return crossId;
    }

    /**
     * Paints the word strip at the top first, then the letter tiles on the wheel, then the swipe
     * path over the tiles. animationType chooses one highlight color for the path glow and the
     * bracket images, with gray when it is 0. Source bitmaps are decoded on every frame, and only
     * the strip's scaled copies are cached, keyed on the last* fields.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int colorGray = context.getResources().getColor(R.color.colorCalendarGridElementBGGray);
        context.getResources().getColor(R.color.colorYellow4);
        int colorRed = context.getResources().getColor(R.color.colorCalendarGridElementBGRedGradientBeginFull);
        int glowColor = context.getResources().getColor(R.color.colorCalendarGridElementBGWhiteGradientEnd);
        int colorTextRed = context.getResources().getColor(R.color.colorCalendarTextRed);
        int colorOrange = context.getResources().getColor(R.color.colorOrange);
        int colorGreen = context.getResources().getColor(R.color.colorSettingsGreen);
        int colorBlue = context.getResources().getColor(R.color.colorSettingsBlue);
        int colorGold = context.getResources().getColor(R.color.colorCalendarGridElementBGGoldSelectedGradientBegin);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Text size and stroke follow radius. With radius 380, the stroke is 380 / 35 = 10 px in
        // integer math. The same paint later strokes the core line of the path.
        textPaint.setTextSize(radius / 6f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontLoader.loadFont(context, "Display-Black"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(radius / 35);
        // Types 1 to 5 each override the glow color, and 2 and 4 share orange. Any other value
        // keeps the default.
        if (animationType == 1) {
            glowColor = colorGreen;
        }
        if (animationType == 2) {
            glowColor = colorOrange;
        }
        if (animationType == 3) {
            glowColor = colorBlue;
        }
        if (animationType == 4) {
            glowColor = colorOrange;
        }
        if (animationType == 5) {
            glowColor = colorTextRed;
        }

        // Four translucent strokes form the path glow. With radius 380 their widths are 19, 25, 34
        // and 32 px. The first three are stacked under the core line. glowPaint4 only strokes the
        // 1-px circles, and its width turns them into round dots.
        Paint glowPaint1 = new Paint();
        glowPaint1.setAntiAlias(true);
        glowPaint1.setStyle(Paint.Style.STROKE);
        glowPaint1.setStrokeWidth(radius / 20);
        glowPaint1.setColor(glowColor);
        glowPaint1.setAlpha(95);

        Paint glowPaint2 = new Paint();
        glowPaint2.setAntiAlias(true);
        glowPaint2.setStyle(Paint.Style.STROKE);
        glowPaint2.setStrokeWidth(radius / 15);
        glowPaint2.setColor(glowColor);
        glowPaint2.setAlpha(80);

        Paint glowPaint3 = new Paint();
        glowPaint3.setAntiAlias(true);
        glowPaint3.setStyle(Paint.Style.STROKE);
        glowPaint3.setStrokeWidth(radius / 11);
        glowPaint3.setColor(glowColor);
        glowPaint3.setAlpha(40);

        Paint glowPaint4 = new Paint();
        glowPaint4.setAntiAlias(true);
        glowPaint4.setStyle(Paint.Style.STROKE);
        glowPaint4.setStrokeWidth(radius / 11 - 2);
        glowPaint4.setColor(glowColor);
        glowPaint4.setAlpha(40);

        // Bitmaps are rescaled only when offsetX, bounceY, the type or the word has changed since
        // the last frame. shakeOffset and letterSpacing only move letters without changing their
        // sizes, so they are not compared.
        boolean needResize = false;
        int stringLength;
        if (    lastOffsetX != offsetX
                ||
                lastOffsetY != bounceY
                ||
                lastAnimationType != animationType
                ||
                !lastText.equals(typedText)) {
            needResize = true;
            lastOffsetX = offsetX;
            lastOffsetY = bounceY;
            lastText = typedText;
            lastAnimationType = animationType;
        }
        // Runs once per word letter. The brackets are drawn once, with the first letter, and only
        // while the strip is not sliding.
        for (int i = 0; i < typedText.length(); i++) {

            Bitmap leftChar = loadLetterBitmap(typedText.substring(i, i + 1));

            if (i == 0 && offsetX == 0) {

                Bitmap leftBracket = loadTextBitmap("gray", "l");
                Bitmap rightBracket =  loadTextBitmap("gray", "r");
                Bitmap midBracket = loadTextBitmap("gray", "c");


                // Same color choice as the glow, but applied as bracket images. Gray stays for
                // type 0 and any unlisted value.
                if (animationType == 1) {
                    leftBracket = loadTextBitmap("green", "l");
                    rightBracket =  loadTextBitmap("green", "r");
                    midBracket = loadTextBitmap("green", "c");
                }
                if (animationType == 2) {
                    leftBracket = loadTextBitmap("orange", "l");
                    rightBracket =  loadTextBitmap("orange", "r");
                    midBracket = loadTextBitmap("orange", "c");
                }
                if (animationType == 3) {
                    leftBracket = loadTextBitmap("blue", "l");
                    rightBracket =  loadTextBitmap("blue", "r");
                    midBracket = loadTextBitmap("blue", "c");
                }
                if (animationType == 4) {
                    leftBracket = loadTextBitmap("orange", "l");
                    rightBracket =  loadTextBitmap("orange", "r");
                    midBracket = loadTextBitmap("orange", "c");
                }
                if (animationType == 5) {
                    leftBracket = loadTextBitmap("red", "l");
                    rightBracket =  loadTextBitmap("red", "r");
                    midBracket = loadTextBitmap("red", "c");
                }


                // Each bracket end is one cell wide and 34/30 of the unit tall, so radius 380
                // gives 81 by 123 px.
                if (needResize || bitmapLeft == null)
                    bitmapLeft = Bitmap.createScaledBitmap(leftBracket,
                        (int)(scale * radius / ringScale * 3/4),
                        (int)(scale * radius / ringScale * 34/30), true);
                if (needResize || bitmapRight == null)
                    bitmapRight = Bitmap.createScaledBitmap(rightBracket,
                        (int)(scale * radius / ringScale * 3/4),
                        (int)(scale * radius / ringScale * 34/30), true);
                // Centers len + 1 cells, so the brackets span one cell more than the letters.
                // Example: a word of 3, width 1080 and cell 81.43 give (1080 - 325.7) / 2 = 377.
                // The left end is then at 377 + 1 + 27.1 = 405, and the right end at 377 + 27.1 +
                // 244.3 - 1 = 647.
                stringLength = (int) ((viewWidth - (typedText.length() + 1) * (radius / ringScale * 3/4)) / 2);
                canvas.drawBitmap(bitmapLeft, stringLength + 1 + radius / ringScale / 4,
                        radius / ringScale / 3, textPaint);
                canvas.drawBitmap(bitmapRight, stringLength + radius / ringScale / 4 + typedText.length()
                        * (radius / ringScale * 3/4) - 1,
                        radius / ringScale / 3, textPaint);
                // The middle piece is stretched over len - 1 cells plus one pixel to bridge the
                // two ends. For three letters that is 81 * 2 + 1 = 163 px, drawn from one cell
                // past the left end.
                if (typedText.length() > 1) {
                    if (needResize || bitmapMiddle == null)
                        bitmapMiddle = Bitmap.createScaledBitmap(midBracket,
                            (int)(scale * radius / ringScale * 3/4) * (typedText.length() - 1) + 1,
                            (int)(scale * radius / ringScale * 34/30), true);
                    canvas.drawBitmap(bitmapMiddle, stringLength + radius / ringScale / 4
                            + radius / ringScale * 3/4 * 1,
                            radius / ringScale / 3, textPaint);
                }
            }

            // When a rebuild is due, the array is replaced at i == 0 with one sized to the current
            // word, so the later indices of this frame fit. Letters are scaled to 2/3 of the unit,
            // which is 72 px for radius 380.
            if (needResize || letterBitmaps[i] == null) {
                if (i == 0)
                    letterBitmaps = new Bitmap[typedText.length()];
                letterBitmaps[i] = Bitmap.createScaledBitmap(leftChar, (int) ((scale * radius / ringScale)
                                * 2 / 3),
                        (int) ((scale * radius / ringScale)
                                * 2 / 3), true);
            }
            // Letters are centered on len cells, not len + 1, and then shifted by the shake and
            // slide offsets. Example: a word of 3 and width 1080 give (1080 - 244.3) / 2 = 417.
            // Letter i is then drawn at x = 417 + 27.1 + i * (81.4 + letterSpacing) and y = 54.3 +
            // bounceY.
            stringLength = (int) ((viewWidth - typedText.length() * (radius / ringScale * 3/4)) / 2
                    + shakeOffset + offsetX);
            canvas.drawBitmap(letterBitmaps[i],
                    stringLength + radius / ringScale / 4
                            + i * (radius / ringScale * 3/4 + letterSpacing),
                    radius / ringScale / 2 + bounceY, textPaint);

        }


        // DRAW OTHER PUZZLE ELEMENTS
        if (letterCount > 0 && radius > 0) {
            // DRAW TILES
            textPaint.setColor(colorGray);

            // Each tile is the letter image at the rounded tile size, centered on the cell's text
            // position.
            for (int i = 0; i < letterCount; i++) {
                textPaint.setColor(colorRed);
                textPaint.setColor(colorGold);
                Bitmap leftChar = loadLetterBitmap(text.substring(i, i + 1));
                int size = (int)(radius / ringScale * 4 / 3);
                // round the tile size up to a multiple of 21
                int tileSize;
                // Example: radius 380 gives size (int) 144.8 = 144, and the loop stops at 147. A
                // size that is already a multiple of 21 is kept as it is.
                for (tileSize = 0; size > tileSize; tileSize += 21) {
                }
                Bitmap letter = Bitmap.createScaledBitmap(leftChar, tileSize, tileSize, true);
                canvas.drawBitmap(letter, cells[i].getTextX() - tileSize / 2,
                        cells[i].getTextY() - tileSize / 2, textPaint);
            }

            new Random();
            // The path is drawn only during a swipe that hit a letter, and never while the strip
            // slides. It needs at least the anchor point and the finger point.
            if (selecting && offsetX == 0) {

                if (touchPath != null && touchPath.size() > 1) {
                    textPaint.setColor(glowColor);
                    Path curvedPath = new Path();
                    curvedPath.moveTo(touchPath.get(0)[0], touchPath.get(0)[1]);
                    Path curvedPath1 = new Path();
                    Path curvedPath2 = new Path();
                    Path curvedPath3 = new Path();

                    if (touchPath.size() > 1) {
                        float prevCp2x = 0;
                        float prevCp2y = 0;
                        // Each pair of consecutive points becomes one cubic curve. The control
                        // points sit at 1/4 and 21/30 of the segment and are bowed relative to the
                        // wheel center in proportion to distance / radius, so longer hops curve
                        // more.
                        for (int j = 0; j < touchPath.size() - 1; j++) {
                            int curX = touchPath.get(j)[0];
                            int curY = touchPath.get(j)[1];
                            int nextX = touchPath.get(j + 1)[0];
                            int nextY = touchPath.get(j + 1)[1];
                            int cp1xBase = curX + (nextX - curX) / 4;
                            int cp1yBase = curY + (nextY - curY) / 4;
                            int cp2xBase = curX + (nextX - curX) * 21 / 30;
                            int cp2yBase = curY + (nextY - curY) * 21 / 30;
                            int squaredDistance = (curX - nextX) * (curX - nextX) + (curY - nextY) * (curY - nextY);
                            int distance = (int) Math.sqrt(squaredDistance);
                            // A zero-length segment, as after a press without moving, would
                            // otherwise divide by zero in the integer math below.
                            if (distance == 0)
                                distance = 1;
                            // The offset is integer math before it becomes a float. The first
                            // control point is pulled toward the center by a third, and the second
                            // is pushed outward by a fifth, each scaled by distance / radius.
                            // Example: cp1xBase 700, centerX 540, distance 190 and radius 380 give
                            // 160 / 3 = 53, then * 190 = 10070, then / 380 = 26, so cp1x = 674.
                            float cp1x = cp1xBase - (cp1xBase - centerX) / 3 * distance / radius;
                            float cp1y = cp1yBase - (cp1yBase - centerY) / 3 * distance / radius;
                            float cp2x = cp2xBase + (cp2xBase - centerX) / 10 * 2 * distance / radius;
                            float cp2y = cp2yBase + (cp2yBase - centerY) / 10 * 2 * distance / radius;
                            // On the first segment the three glow paths start slightly behind the
                            // first letter, against the direction of travel, by radius / 30, / 35
                            // and / 45 along the segment. That is about 12, 10 and 8 px for radius
                            // 380, so the wider glows reach past the line's start. cp1 becomes the
                            // start point itself.
                            if (j == 0) {
                                curvedPath1.moveTo(curX - (nextX - curX) * radius / distance / 30, curY
                                        - (nextY - curY) * radius / distance / 30);
                                curvedPath2.moveTo(curX - (nextX - curX) * radius / distance / 35, curY
                                        - (nextY - curY) * radius / distance / 35);
                                curvedPath3.moveTo(curX - (nextX - curX) * radius / distance / 45, curY
                                        - (nextY - curY) * radius / distance / 45);
                                cp1x = curX;
                                cp1y = curY;
                            }
                            // On the last segment, which ends at the finger, cp2 is placed on that
                            // end point.
                            if (j == touchPath.size() - 2) {
                                cp2x = nextX;
                                cp2y = nextY;
                            }

                            if (j > 0 && j % 2 == 1) {
                                cp1x = cp1xBase + (cp1xBase - centerX) / 3 * distance / radius;
                                cp1y = cp1yBase + (cp1yBase - centerY) / 3 * distance / radius;
                            }
                            if (j > 0) {
                                // mirror the previous control point for a smooth join
                                cp1y = curY + (curY - prevCp2y);
                                cp1x = curX + (curX - prevCp2x);
                            }
                            // Hides the finger segment just after dragTo added a letter, while the
                            // squared distance is below the squared hit radius plus 4, which is
                            // about 108.6 px for radius 380. A dot marks the last letter instead.
                            // The first time the segment is drawn, pathOpen becomes true, so the
                            // segment keeps being drawn even if the finger moves back close.
                            if (!(j == touchPath.size() - 2 && !pathOpen
                                    && squaredDistance < radius * radius / ringScale / ringScale + 4)) {

                                if (j == touchPath.size() - 2) {
                                    pathOpen = true;
                                }

                                // All four paths receive the same curves. They differ only in
                                // their start points and in the paint each is stroked with.
                                curvedPath.cubicTo(cp1x, cp1y, cp2x, cp2y, nextX, nextY);
                                curvedPath3.cubicTo(cp1x, cp1y, cp2x, cp2y, nextX, nextY);
                                curvedPath2.cubicTo(cp1x, cp1y, cp2x, cp2y, nextX, nextY);
                                curvedPath1.cubicTo(cp1x, cp1y, cp2x, cp2y, nextX, nextY);
                                if (j == touchPath.size() - 2) {
                                    canvas.drawCircle(nextX, nextY, 1, glowPaint4);
                                }

                            } else {
                                canvas.drawCircle(curX, curY, 1, glowPaint4);
                            }
                            // A dot radius / 85 behind the start, along the first segment, rounds
                            // off the beginning of the path.
                            if (j == 0) {
                                canvas.drawCircle(curX - (nextX - curX) * radius / distance
                                        / 85, curY - (nextY - curY) * radius / distance
                                        / 85, 1, glowPaint4);
                            }
                            prevCp2x = cp2x;
                            prevCp2y = cp2y;
                        }
                        // Drawn widest and faintest first, so each narrower stroke lies over the
                        // wider one, ending with the solid core line from textPaint.
                        canvas.drawPath(curvedPath1, glowPaint3);
                        canvas.drawPath(curvedPath2, glowPaint2);
                        canvas.drawPath(curvedPath3, glowPaint1);
                        canvas.drawPath(curvedPath, textPaint);
                    }
                }

            }
        }

    }

    /**
     * Needs to be set before the first release that hits a letter, since submitWord calls it
     * whenever the path is not empty.
     */
    public void setCallbackAfterInput(IndexRegistry inputCallback) {
        this.inputCallback = inputCallback;
    }
    public void setCrossId(String crossId) {this.crossId = crossId;}

    /**
     * Lays out the wheel and installs the touch and focus listeners, and each call replaces both.
     * radius takes boardHeight * 10 / 24 * 10 / 11 when the board is no taller than it is wide,
     * and viewWidth * 10 / 24 otherwise. Example: boardHeight 1005 and width 1080 give 1005 * 10 /
     * 24 = 418, then * 10 / 11 = 380, with center (540, 548). Letter i sits at angle 2πi / n +
     * π/2, so letter 0 is straight below the center and the rest follow clockwise on screen.
     */
    public void setText(String text) {
        this.text = text;
        if (boardHeight <= viewWidth) {
            radius = boardHeight * 10 / 24 * 10 / 11;
        }
        else {
            radius = viewWidth * 10 / 24;
        }
        centerX = viewWidth / 2;
        // boardHeight 1005 gives (1005 + 91) / 2 = 548, slightly below the middle of the board.
        centerY =  (boardHeight + boardHeight / 11) / 2;
        letterCount = text.length();
        cells = new CellLayout[letterCount];
        for (int i = 0; i < letterCount; i++) {
            // Each cell gets two points on the same ray, one at 10/12 of the radius and one at
            // 10/13, both computed in double and truncated. For n = 5 and radius 380, letter 0
            // gets (540, 864) and (540, 840).
            cells[i] = new CellLayout(
                    centerX + (int)(radius * Math.cos((2 * Math.PI / letterCount * i) + Math.PI / 2) * 10 / 12),
                    centerY + (int)(radius * Math.sin((2 * Math.PI / letterCount * i) + Math.PI / 2) * 10 / 12),
                    centerX + (int)(radius * Math.cos((2 * Math.PI / letterCount * i) + Math.PI / 2) * 10 / 13),
                    centerY +(int)(radius * Math.sin((2 * Math.PI / letterCount * i) + Math.PI / 2) * 10 / 13)
            );
        }
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN starts a swipe, MOVE extends it and UP submits it. Returning true keeps
                // this view receiving the rest of the gesture.
                if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                    pressAt((int) event.getX(), (int) event.getY());
                }
                if (event.getAction() ==  MotionEvent.ACTION_UP) {
                    submitWord();
                }
                if (event.getAction() ==  MotionEvent.ACTION_MOVE) {
                    dragTo((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus submits the current swipe as if the finger had been lifted.
                if (!hasFocus) {
                    submitWord();
                }
            }
        });

    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }



}
