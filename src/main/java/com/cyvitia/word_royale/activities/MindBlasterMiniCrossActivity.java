/*
 * Runs one mini-crossword level screen with two faces: a card fragment showing the board and a
 * back fragment showing a list view, both driven by a single MiniCrossPuzzleFragment controller.
 * onCreate adds the fragments and sizes the board, keyboard and button rows from the display
 * metrics. onPostCreate creates the controller and starts loading through onLoadRetry, which takes
 * a cached level JSON or asks the server and then hands the result to loadPuzzleData to preload
 * clue images behind the splash. Keyboard codes become letters for the controller, and one code
 * flips between faces by animating bitmap snapshots on an overlay image view, with isFlipped
 * recording which face is live. Progress is saved or reset on pause and before the level advances.
 */
package com.cyvitia.word_royale.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.CircleSegmentedButton;
import com.cyvitia.word_royale.custom_views.CustomKeyboard;
import com.cyvitia.word_royale.custom_views.GameKeyboard;
import com.cyvitia.word_royale.data.Crossword;
import com.cyvitia.word_royale.fragments.MiniCrossBackFragment;
import com.cyvitia.word_royale.fragments.MiniCrossCardFragment;
import com.cyvitia.word_royale.helpers.AnimationCache;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.MiniCrossPuzzleFragment;
import com.cyvitia.word_royale.helpers.ProfileCallback;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.MindBlasterLevelCache;
import com.cyvitia.word_royale.utils.AppUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MindBlasterMiniCrossActivity extends BaseActivityWithInappsAndAd {

    /**
     * Segmented control bound to gameController; onPostCreate adds one, and setupClickListeners
     * removes the current instance from segmentedContainer before adding a fresh one.
     */
    private CircleSegmentedButton crosswordGridView;
    private CustomKeyboard keyboardLayout;
    /**
     * View that displays keyboardLayout; toggleCardFlip calls invalidateKey(19) on it after
     * changing that key's icon, so only that key redraws.
     */
    private GameKeyboard gameKeyboard;
    private MiniCrossCardFragment frontFragment;
    private MiniCrossBackFragment backFragment;
    /**
     * Created only in onPostCreate, so it is null throughout onCreate; onLoadRetry,
     * isGemsSpendingEnabled, isHorizontalDirection, the advance hooks and onPause all check it for
     * null first.
     */
    private MiniCrossPuzzleFragment gameController;
    /**
     * Raw display width in pixels; used as the width of both snapshot bitmaps and, outside the
     * wide layout, as their height too.
     */
    private int screenWidth5;
    private int screenHeight4;
    /**
     * Display width rounded down to a multiple of gridSize: 1080 with gridSize 7 gives 1080 / 7 =
     * 154, times 7 = 1078.
     */
    private int alignedWidth;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageView questionImage;
    private TextView questionText;
    private RelativeLayout segmentedContainer;

    /**
     * Captures the back fragment's list view into a bitmap and puts it on the container_over image
     * in place of the live views. The list is made visible first so that draw paints it.
     * Afterwards both the board and the list are hidden, leaving only the overlay for the flip
     * animation to scale. A new bitmap is allocated on every call.
     */
    private void showGridSnapshot() {
        backFragment.getListView().setVisibility(View.VISIBLE);

        Bitmap b;

        // In the wide layout the snapshot height matches the container_main height set in
        // onCreate. For example, width 1080 with gridSize 5 gives 1080 * 2 / 5 = 432.
        // Multiplying before dividing keeps integer precision. gridSize must be nonzero.
        if (wideLayout) {
            b = Bitmap.createBitmap(screenWidth5, wideHeight, Bitmap.Config.ARGB_4444);
        } else {
            b = Bitmap.createBitmap(screenWidth5, screenWidth5, Bitmap.Config.ARGB_4444);
        }
        // A bitmap-backed Canvas clips to the bitmap's bounds, so any part of the view beyond the
        // chosen width and height is not captured.
        Canvas c = new Canvas(b);
        backFragment.getListView().draw(c);

        frontFragment.getBoard().setVisibility(View.GONE);
        backFragment.getListView().setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.container_over)).setImageBitmap(b);
        ((ImageView)findViewById(R.id.container_over)).setVisibility(View.VISIBLE);
    }

    /**
     * True when width / (height + navigation bar) exceeds 0.671, decided once in onCreate; it
     * makes both snapshot methods use wideHeight instead of a square bitmap.
     */
    private boolean wideLayout = false;
    /**
     * Board height for the wide layout, width * (gridSize - 3) / gridSize, also written into
     * container_main so the snapshots match the board's size.
     */
    private int wideHeight;

    /**
     * Counterpart of showGridSnapshot for the front card's board: same bitmap size rule, same
     * hiding of both live views and same overlay target, so either face can be the first or the
     * second frame of a flip.
     */
    private void showFrontSnapshot() {
        frontFragment.getBoard().setVisibility(View.VISIBLE);

        Bitmap b;
        if (wideLayout) {
            b = Bitmap.createBitmap(screenWidth5, wideHeight, Bitmap.Config.ARGB_4444);
        } else {
            b = Bitmap.createBitmap(screenWidth5, screenWidth5, Bitmap.Config.ARGB_4444);
        }

        frontFragment.getBoard().getLayoutParams();

        Canvas c = new Canvas(b);
        frontFragment.getBoard().draw(c);
        frontFragment.getBoard().setVisibility(View.GONE);
        backFragment.getListView().setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.container_over)).setImageBitmap(b);
        ((ImageView)findViewById(R.id.container_over)).setVisibility(View.VISIBLE);
    }

    /**
     * Wall-clock time of the last accepted flip; starting at zero lets the first flip through at
     * once.
     */
    private long lastFlipTime = 0;

    /**
     * True while the back fragment is the live face. onCellSelected uses it to drop taps from the
     * hidden face, and each branch of toggleCardFlip sets it before its animation has finished.
     */
    private boolean isFlipped = false;

    /**
     * Swaps the visible face in two scale stages on the overlay. The outgoing face's snapshot
     * scales in; when that ends, the incoming face is captured and scales out; when that ends, the
     * live incoming view replaces the overlay. The flip flag, the controller's showing-back flag
     * and the fragment show/hide all change synchronously, before either stage finishes.
     */
    private void toggleCardFlip() {
        // hideImage runs on both fragments even when the debounce check below then rejects the
        // press.
        if (backFragment != null && frontFragment != null) {
            frontFragment.hideImage();
            backFragment.hideImage();
        }
        // Ignores presses until a full flip plus 100 ms has passed: with card_flip_time_full at
        // 600, a press 650 ms after the last accepted flip returns here, while one at 701 ms goes
        // through.
        if (System.currentTimeMillis() - lastFlipTime < getResources().getInteger(R.integer.card_flip_time_full) + 100) {
            return;
        }
        lastFlipTime = System.currentTimeMillis();
        // Back is showing, so the flip goes from the list snapshot to the front board, and the key
        // icon steps up from key_rotation_1 to key_rotation_6.
        if (isFlipped) {
            showGridSnapshot();

            Animation anim = AnimationCache.loadAnimation(this, "scale_x_in");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs only once scale_x_in has ended; the front board is captured now and
                    // replaces the list snapshot on the overlay before scale_x_out starts.
                    showFrontSnapshot();

                    Animation anim2 = AnimationCache.loadAnimation(MindBlasterMiniCrossActivity.this, "scale_x_out");
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The live board takes the overlay's place only after the second stage
                            // has ended too.
                            showFrontView();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    findViewById(R.id.container_over).setAnimation(null);
                    findViewById(R.id.container_over).startAnimation(anim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            findViewById(R.id.container_over).setAnimation(null);
            findViewById(R.id.container_over).startAnimation(anim);

            // The key list is read once and captured by every posted runnable; each one swaps the
            // icon of the key at list index 19 and invalidates only that key.
            final List<Keyboard.Key> keys = keyboardLayout.getKeys();

            // Delays are fractions of card_flip_time_full. For 600 ms the six posts fire at 100,
            // 200, 300, 400, 500 and 600 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_1"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_2"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 2);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_3"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 3);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_4"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 4);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_5"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 5);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_6"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 6);
            // The state changes here, at once, not at animation end; a second press during the
            // animation is held off only by the debounce check above.
            isFlipped = false;
            gameController.setShowingBack(false);
            getFragmentManager().beginTransaction().hide(backFragment).show(frontFragment).commit();
        } else {
            showFrontSnapshot();

            Animation anim = AnimationCache.loadAnimation(this, "scale_x_in");
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    showGridSnapshot();

                    Animation anim2 = AnimationCache.loadAnimation(MindBlasterMiniCrossActivity.this, "scale_x_out");
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The back's list becomes live only after both stages; showGridView
                            // also hides the back fragment's capture image.
                            showGridView();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    findViewById(R.id.container_over).setAnimation(null);
                    findViewById(R.id.container_over).startAnimation(anim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            findViewById(R.id.container_over).setAnimation(null);
            findViewById(R.id.container_over).startAnimation(anim);

            final List<Keyboard.Key> keys = keyboardLayout.getKeys();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_5"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_4"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 2);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_3"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 3);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_2"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 4);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_1"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 5);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keys.get(19).icon = getApplicationContext().getResources().getDrawable(ScreenResourceUtils.getDrawableId(getApplicationContext(), "key_rotation_0"));
                    gameKeyboard.invalidateKey(19);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full) / 6 * 6);
            // Only this branch wraps the fragment transaction in a try; if commit throws, the
            // exception is dropped and the flags set above stay as they are.
            isFlipped = true;
            gameController.setShowingBack(true);
            try {
                getFragmentManager().beginTransaction().hide(frontFragment).show(backFragment).commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Installs a parsed puzzle in the controller and preloads every clue image, driving the splash
     * percentage and signalling level completion once all loads have reported back. A clue counts
     * as having an image when its image string is non-null and longer than five characters. A
     * puzzle with no such clue goes straight to 100 percent and completes.
     */
    private void loadPuzzleData(Crossword puzzleData) {
        try {
            // gridSize is the larger puzzle dimension, so a 5x4 puzzle gives 5; this static value
            // is what onCreate's size math reads.
            CrosswordApplication.gridSize = Math.max(puzzleData.getWidth(), puzzleData.getHeight());
            gameController.loadPuzzleData(puzzleData);
            final int total;
            int totalvar = 0;
            // The first pass only counts images, so the final total is fixed before any load can
            // call back and divide by it.
            for (int i = 0; i < puzzleData.getLines().size(); ++i) {
                String url = puzzleData.getLines().get(i).getImage();
                if (url != null && url.length() > 5) {
                    totalvar++;
                }
            }
            total = totalvar;
            if (total == 0) {
                setSplashPercent(100);
                setLevelComplete(true);
                return;
            }
            // A one-element array gives the anonymous callbacks a counter they can increment, and
            // total is final so they can capture it.
            final int[] loaded = new int[1];
            for (int ii = 0, num = 0; ii < puzzleData.getLines().size(); ++ii) {
                String url = puzzleData.getLines().get(ii).getImage();
                if (url != null && url.length() > 5) {
                    num++;
                    // Progress counts finished loads, whatever their order. With total 3 the
                    // values are 33, 66 and 100. Only the last callback calls setLevelComplete(true).
                    new BitmapLoadTask((ImageView)findViewById(R.id.demo_download_img), this, false).prepareImage(url + "", false, new BooleanListener() {
                        @Override
                        public void onToggled(boolean value) {
                            // The boolean passed in is not read, so a load reporting false still
                            // advances the count and can complete the level.
                            loaded[0]++;
                            setSplashPercent(loaded[0] * 100 / total);
                            if (loaded[0] == total) {
                                setLevelComplete(true);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wires the question image, the question text and the previous and next buttons to the
     * controller. Each listener ignores taps while the base class reports loading and plays the
     * game's own click sound. nextButton and prevButton are dereferenced here, so they must be
     * looked up first, as onPostCreate does.
     */
    private void setupClickListeners() {
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                crosswordState.playClickSound();

                try {
                    // The selected clue text is passed to both faces, so whichever face is shown
                    // has the image; unlike the text tap, no length check is made and any
                    // exception is ignored.
                    frontFragment.showImage(gameController.getSelectedClueText());
                    backFragment.showImage(gameController.getSelectedClueText());
                } catch (Exception e) {
                    //ignore
                }
            }
        });

        // System click sounds are turned off because the listener plays crosswordState's click
        // sound; leaving both on would play two sounds per tap.
        questionText.setSoundEffectsEnabled(false);
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                crosswordState.playClickSound();

                //check if question has image
                if (gameController.getSelectedClueText().length() > 5) {
                    // This is the same five-character threshold that loadPuzzleData uses to decide
                    // that a clue has an image.
                    frontFragment.showImage(gameController.getSelectedClueText());
                    backFragment.showImage(gameController.getSelectedClueText());
                }
            }
        });

        // Replaces any CircleSegmentedButton in segmentedContainer with one bound to the current
        // controller.
        segmentedContainer.removeView(crosswordGridView);
        crosswordGridView = new CircleSegmentedButton(this, gameController);

        segmentedContainer.addView(crosswordGridView);


        nextButton.setSoundEffectsEnabled(false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                crosswordState.playClickSound();
                // Next jumps to the next unanswered clue, while the prev button below calls
                // jumpToNextWrong rather than moving backward.
                gameController.jumpToNextUnanswered(true);
            }
        });

        prevButton.setSoundEffectsEnabled(false);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }

                crosswordState.playClickSound();
                gameController.jumpToNextWrong();
            }
        });
    }

    /**
     * Final step of a flip to the back: hides the capture image, shows the live list, and makes
     * the overlay INVISIBLE, which keeps its layout space, rather than GONE.
     */
    private void showGridView() {
        backFragment.getCaptureImage().setVisibility(View.GONE);
        backFragment.getListView().setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.container_over)).setVisibility(View.INVISIBLE);
    }

    /**
     * Final step of a flip to the front, mirroring showGridView with the card fragment's board.
     */
    private void showFrontView() {
        frontFragment.getCaptureImage().setVisibility(View.GONE);
        frontFragment.getBoard().setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.container_over)).setVisibility(View.INVISIBLE);
    }

    /**
     * Passes the given string to showImage on both faces after a click sound; no puzzle data is
     * loaded here.
     */
    public void loadPuzzleFromUrl(String urlstring) {
        crosswordState.playClickSound();

        frontFragment.showImage(urlstring);
        backFragment.showImage(urlstring);
    }

    /**
     * Accepts a tap only from the live face: isFlipped and fromBack both true or both false. It
     * returns when no clue is selected. While loading, no sound plays and no selection is made.
     */
    public void onCellSelected(int row, int col, boolean fromBack, boolean isNewDirectionHorizontal) {
        if ((isFlipped && fromBack) || (!isFlipped && !fromBack)) {
            if (gameController.getSelectedClue() == null) {
                return;
            }

            if (!isLoading()) {
                crosswordState.playClickSound();
            }

            // A back-face tap whose direction differs from the selected clue's passes true as the
            // third selectCell argument; every other accepted tap passes false. For example, a
            // back tap reporting horizontal while the current clue is vertical takes this branch.
            if (fromBack && isNewDirectionHorizontal != gameController.getSelectedClue().isHorizontal()) {
                if (isLoading()) {
                    return;
                }
                gameController.selectCell(row, col, true, true, fromBack);
            } else {
                if (isLoading()) {
                    return;
                }
                gameController.selectCell(row, col, false, true, fromBack);
            }
        }
    }

    /**
     * Returns false until onPostCreate creates the controller, and follows the controller's
     * cursor-editable state after that.
     */
    @Override
    protected boolean isGemsSpendingEnabled() {
        if (gameController != null) {
            return gameController.isCursorEditable();
        } else {
            return false;
        }
    }

    /**
     * Both parameters are ignored; each board update saves progress before completeLevel runs, so
     * the saved state includes the move that triggered it.
     */
    public void onBoardUpdated(boolean playSound, boolean mCorrectAtStart) {
        gameController.saveProgress();

        completeLevel();
    }

    /**
     * Defaults to horizontal when there is no controller or no selected clue.
     */
    public boolean isHorizontalDirection() {
        if (gameController != null && gameController.getSelectedClue() != null) {
            return gameController.getSelectedClue().isHorizontal();
        } else {
            return true;
        }
    }

    /**
     * Hides the back list at once but hides the back fragment itself only after 1000 ms.
     * FragmentTransaction.commit throws IllegalStateException once the activity has saved its
     * instance state, which can happen within that second, and the catch drops it.
     */
    public void hideGridFragment() {
        if (backFragment.getListView() != null) {
            backFragment.getListView().setVisibility(View.INVISIBLE);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getFragmentManager().beginTransaction().hide(backFragment).commit();
                } catch (Exception ignored) {}
            }
        }, 1000);
    }

    /**
     * Restarts level loading. It needs a controller and an internet connection, and checks the
     * connection even when a cached level exists. It then clears the grid, shows the splash, and
     * prefers the cached JSON for levelId over a server request; both paths end in loadPuzzleData.
     * The call from onCreate, through onLevelFinished, finds gameController still null and returns
     * at the first check.
     */
    @Override
    protected void onLoadRetry() {
        if (gameController == null || !checkInternetConnection()) {
            return;
        }

        gameController.rebuildEmptyGrid();
        showSplash();
        MindBlasterLevelCache mblc = new MindBlasterLevelCache();
        JSONObject obj = mblc.load(this, levelId);
        if (obj != null) {
            final Crossword puzzleData = AppUtils.parsePuzzleInfo(obj, levelId);
            // The cached level is parsed now but handed to loadPuzzleData 500 ms later through a
            // Handler on the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPuzzleData(puzzleData);
                }
            }, 500);
        } else {
            final GameServerClient client = new GameServerClient(this);
            // The server result arrives through the ProfileCallback and goes straight to
            // loadPuzzleData.
            client.requestMiniPuzzle(levelId, new ProfileCallback() {
                @Override
                public void onResult(Crossword puzzleData) {
                    loadPuzzleData(puzzleData);
                }
            });
        }
    }

    /**
     * Rebuilds the views, hides the loading state while ignoring any exception, then retries the
     * load.
     */
    @Override
    protected void onLevelFinished() {
        initViews();
        try {
            hideLoading();
        } catch (Exception e) {
        }

        onLoadRetry();
    }

    /**
     * onCreate calls this before super.onCreate, so the level data request is made before the
     * layout exists.
     */
    @Override
    protected void onLevelStart() {
        loadLevelData(4);
    }

    /**
     * A solved level other than "0" has its saved progress set to 0 and its puzzle reset before
     * the base class advances; an unsolved level, or level "0", is left as it is.
     */
    @Override
    protected void advanceLevelCompleted() {
        if (gameController != null && (!levelId.equals("0")) && gameController.isSolved()) {
            GamePrefs.saveCrosswordProgress(this, 0);
            gameController.resetPuzzle();

        }

        super.advanceLevelCompleted();
    }

    /**
     * Uses the same reset rule as advanceLevelCompleted, applied before the base class advances.
     */
    @Override
    protected void advanceLevel() {
        if (gameController != null && (!levelId.equals("0")) && gameController.isSolved()) {
            GamePrefs.saveCrosswordProgress(this, 0);
            gameController.resetPuzzle();
        }

        super.advanceLevel();
    }

    /**
     * The order of steps matters here. Level data is requested before super.onCreate, and the
     * layout is set before onLevelFinished runs initViews. The fragments are then added and
     * executed, and every size after that is derived from the display metrics. The controller is
     * not created here; everything that needs it is wired in onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //load level data
        onLevelStart();
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_minicross"));
        onLevelFinished();
        // The back fragment is always a new instance; it is added under the tag "backFragment"
        // after the front fragment in either branch below.
        backFragment = new MiniCrossBackFragment();

        if (findViewById(R.id.container) != null) {
            // After recreation the restored fragments are removed and a new front fragment is added
            // under the same "frontFragment" tag.
            if (savedInstanceState == null) {
                frontFragment = new MiniCrossCardFragment();
                getFragmentManager().beginTransaction().add(R.id.container, frontFragment, "frontFragment").commit();
            } else {
                frontFragment = (MiniCrossCardFragment) getFragmentManager().findFragmentByTag("frontFragment");

                getFragmentManager().beginTransaction().remove(frontFragment).remove(getFragmentManager().findFragmentByTag("backFragment")).commit();
                frontFragment = new MiniCrossCardFragment();
                getFragmentManager().beginTransaction().add(R.id.container, frontFragment, "frontFragment").commit();
            }

        }
        getFragmentManager().beginTransaction().add(R.id.container, backFragment, "backFragment").commit();
        // The fragments are added now; their views are made once onCreate has returned (onPostCreate
        // builds the controller that draws into them), as in CrosswordActivity.
        getFragmentManager().executePendingTransactions();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float factor = getResources().getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // The background is stretched to width times density, keeping its own height, and then
        // tiled vertically; 1080 px at density 3 becomes 3240 px wide.
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, (int) (metrics.widthPixels*factor), bitmap.getHeight(), false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapScaled);
        bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(bitmapDrawable);
        //find metrics
        alignedWidth = metrics.widthPixels / CrosswordApplication.gridSize * CrosswordApplication.gridSize;
        screenWidth5 = metrics.widthPixels;
        screenHeight4 = metrics.heightPixels;

        questionImage = (ImageView) findViewById(R.id.question_image);
        segmentedContainer = (RelativeLayout)findViewById(R.id.button_segmented_container);
        questionText = (TextView) findViewById(R.id.question_text);
        // The expression is evaluated left to right and its first steps are integer divisions: a
        // 1080 px width gives 1080 / 13 = 83, then / 10 = 8, then * 4 = 32, before bufferSize and
        // the rest apply.
        questionText.setTextSize(metrics.widthPixels / 13 / 10 * 4 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) questionText.getLayoutParams();
            // The negative top and bottom margins let the text overlap the space above and below
            // it: a 1080 px width gives -90 for top and bottom, 27 for left and 13 for right.
            layoutParams.topMargin = -metrics.widthPixels / 12;
            layoutParams.bottomMargin = -metrics.widthPixels / 12;
            layoutParams.leftMargin = metrics.widthPixels / 40;
            layoutParams.rightMargin = metrics.widthPixels / 80;
            questionText.setLayoutParams(layoutParams);
        } catch (Exception ignored) {}
        //pick the keyboard layout by screen aspect ratio
        if (((float)(metrics.heightPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels))) / metrics.widthPixels > 1.65) {
            if (((float) (metrics.heightPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels))) / metrics.widthPixels > 1.7) {
                // The height argument is (height - width + nav + 7) * 491 / 840; for 1080x1920
                // with no bar that is 847 * 491 / 840 = 495.
                keyboardLayout = new CustomKeyboard(this, R.xml.keyboard, true, (metrics.heightPixels - metrics.widthPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels) + 7) * 491 / 840);
            } else {
                keyboardLayout = new CustomKeyboard(this, R.xml.keyboard_480, true, (metrics.heightPixels - metrics.widthPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels) + 7) * 491 / 840);
            }
        } else {
            findViewById(R.id.container_bottom_keyboard).setVisibility(View.GONE);
            keyboardLayout = new CustomKeyboard(this, R.xml.keyboard_800_2, true, (metrics.heightPixels - metrics.widthPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels) + 7) * 491 / 840);
        }
        gameKeyboard = (GameKeyboard)findViewById(R.id.keyboardview);

        //swallow clicks on the areas over the keyboard
        findViewById(R.id.overkeyboard1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.overkeyboard2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        gameKeyboard.setKeyboard(keyboardLayout);
        gameKeyboard.setOnKeyboardActionListener(keyboardListener);

        // aspect is the inverse ratio, width over height plus navigation bar: 1080x1920 gives
        // 0.5625, while 768x1024 gives 0.75, which is above 0.671 and selects the wide layout.
        float aspect = (float)metrics.widthPixels / (float)(metrics.heightPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels));

        // For example, a 768 px width with gridSize 5 gives 768 * 2 / 5 = 307.
        wideHeight = metrics.widthPixels * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize;
        // diff stays 0, so sh2 starts as the width and the board is square unless the wide test
        // below replaces it.
        int diff = 0;
        try {
            LinearLayout.LayoutParams layoutParams2 =
                    (LinearLayout.LayoutParams) findViewById(R.id.container_main).getLayoutParams();
            int sh2 = metrics.widthPixels + diff;

            if (aspect > 0.671f) {
                // Shrinks the board to (N - 3) / N of the width. The snapshot bitmaps use the same
                // stored height.
                sh2 = wideHeight;
                wideLayout = true;
            }

            layoutParams2.height = sh2;
            findViewById(R.id.container_main).setLayoutParams(layoutParams2);
        } catch (Exception e) {
            // If container_main's params are not LinearLayout params, the cast throws; then only
            // the flag is set, so the snapshots use wideHeight while the container keeps its size.
            if (aspect > 0.671f) {
                wideLayout = true;
            }
        }

        // Key height uses the same formula without the +7: 1080x1920 with no bar gives 840 * 491 /
        // 840 = 491, a third of that is 163, and the wide layout raises it by half, so 163 becomes
        // 244.
        int height_keyboard = (metrics.heightPixels - metrics.widthPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels) + diff) * 491 / 840;

        height_keyboard /= 3;

        if (aspect > 0.671f) {
            height_keyboard = height_keyboard * 3 / 2;
        }

        // Every key gets the same height, replacing whatever height each key had after the
        // keyboard was built.
        Iterator<Keyboard.Key> keys = keyboardLayout.getKeys().iterator();

        while (keys.hasNext()) {
            Keyboard.Key key = keys.next();
            key.height = height_keyboard;
        }

        // k compares the screen with 16:9: it is 1 for 1080x1920 and about 0.84 for 720x1520,
        // since 720 * 16 / 9 = 1280 and 1280 / 1520 = 0.84.
        float k = (metrics.widthPixels * (16f / 9f)) / (metrics.heightPixels + AppUtils.getNavigationBarSize(this, metrics.widthPixels, metrics.heightPixels));

        try {
            LinearLayout.LayoutParams layoutParams22 =
                    (LinearLayout.LayoutParams) findViewById(R.id.button_segmented_container).getLayoutParams();
            // Dividing twice divides by k squared: at k 0.84 a weight of 1 becomes about 1.41, so
            // these rows take a larger share on screens taller than 16:9 and a smaller one on
            // wider screens. Each view has its own try, so a failed cast skips only that view.
            layoutParams22.weight /= k;
            layoutParams22.weight /= k;
            findViewById(R.id.button_segmented_container).setLayoutParams(layoutParams22);
        } catch (Exception e) {
        }

        try {
            LinearLayout.LayoutParams layoutParams22 =
                    (LinearLayout.LayoutParams) findViewById(R.id.button_segmented_bg).getLayoutParams();
            layoutParams22.weight /= k;
            layoutParams22.weight /= k;
            findViewById(R.id.button_segmented_bg).setLayoutParams(layoutParams22);
        } catch (Exception e) {
        }

        try {
            LinearLayout.LayoutParams layoutParams22 =
                    (LinearLayout.LayoutParams) findViewById(R.id.button_arrow_bg).getLayoutParams();
            layoutParams22.weight /= k;
            layoutParams22.weight /= k;
            findViewById(R.id.button_arrow_bg).setLayoutParams(layoutParams22);
        } catch (Exception e) {
        }

        try {
            LinearLayout.LayoutParams layoutParams22 =
                    (LinearLayout.LayoutParams) findViewById(R.id.btns_linear).getLayoutParams();
            layoutParams22.weight /= k;
            layoutParams22.weight /= k;
            findViewById(R.id.btns_linear).setLayoutParams(layoutParams22);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after onCreate, once the fragments added there are in place. The controller takes both
     * faces and the question views, and onLoadRetry then starts the load that counts. The
     * segmented button added here is replaced inside setupClickListeners, leaving one in the
     * container.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        gameController = new MiniCrossPuzzleFragment(frontFragment, backFragment, questionText, questionImage, this, "test_new.json", false, true);

        onLoadRetry();
        crosswordGridView = new CircleSegmentedButton(this, gameController);

        segmentedContainer.addView(crosswordGridView);

        nextButton = (ImageButton) findViewById(R.id.btn_next);
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        setupClickListeners();
    }

    /**
     * Outside level "0", a solved puzzle has its saved progress set to 0 and its board reset,
     * while an unsolved one is saved, so leaving mid-game keeps partial answers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (gameController != null && (!levelId.equals("0"))) {
            if (gameController.isSolved()) {
                GamePrefs.saveCrosswordProgress(this, 0);
                gameController.resetPuzzle();
            } else {
                gameController.saveProgress();
            }
        }
    }

    /**
     * Turns key codes into input for the controller. Codes 10 to 19, 20 to 28 and 31 to 37 follow
     * the three QWERTY letter rows, 38 is a space and 30 triggers toggleCardFlip. Any other code
     * leaves the letter empty.
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes)
        {
            // Input is dropped while loading or while the keyboard view reports itself disabled,
            // and no sound plays in either case.
            if (isLoading()) {
                return;
            }

            if (!gameKeyboard.getIsEnabled()) {return;}

            String letter = "";
            switch (primaryCode) {
            case 10:
                letter = "Q";
                break;
            case 11:
                letter = "W";
                break;
            case 12:
                letter = "E";
                break;
            case 13:
                letter = "R";
                break;
            case 14:
                letter = "T";
                break;
            case 15:
                letter = "Y";
                break;
            case 16:
                letter = "U";
                break;
            case 17:
                letter = "I";
                break;
            case 18:
                letter = "O";
                break;
            case 19:
                letter = "P";
                break;
            case 20:
                letter = "A";
                break;
            case 21:
                letter = "S";
                break;
            case 22:
                letter = "D";
                break;
            case 23:
                letter = "F";
                break;
            case 24:
                letter = "G";
                break;
            case 25:
                letter = "H";
                break;
            case 26:
                letter = "J";
                break;
            case 27:
                letter = "K";
                break;
            case 28:
                letter = "L";
                break;
            case 30:
                // Flipping is allowed once the tutorial state is FINISH or OFF, and also at STEP3
                // and STEP3_2; the letter stays empty, so code 30 never types anything.
                if ((GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.OFF)
                        || GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.STEP3 || GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.STEP3_2) {
                    toggleCardFlip();
                }
                letter = "";
                break;
            case 31:
                letter = "Z";
                break;
            case 32:
                letter = "X";
                break;
            case 33:
                letter = "C";
                break;
            case 34:
                letter = "V";
                break;
            case 35:
                letter = "B";
                break;
            case 36:
                letter = "N";
                break;
            case 37:
                letter = "M";
                break;
            case 38:
                letter = " ";
                break;
            }
            // The click sound plays for every code that got past the guards, including code 30 and
            // unmapped codes.
            crosswordState.playClickSound();
            // Letters reach the controller only when the tutorial state is FINISH or OFF, so at
            // STEP3 and STEP3_2 flipping works but typing does not; the space from code 38 is
            // passed on like a letter.
            if ((GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(MindBlasterMiniCrossActivity.this) == GameConstants.TutorialStep.OFF)
                    && !letter.equals("")) {
                gameController.onLetterInput(letter);
            }
        }

        // The remaining callbacks are required by the interface and do nothing, so presses,
        // releases, text and swipes have no effect beyond onKey.
        @Override
        public void onPress(int arg0)
        {
        }

        @Override
        public void onRelease(int i)
        {
        }

        @Override
        public void onText(java.lang.CharSequence charSequence)
        {
        }

        @Override
        public void swipeLeft()
        {
        }

        @Override
        public void swipeRight()
        {
        }

        @Override
        public void swipeDown()
        {
        }

        @Override
        public void swipeUp()
        {
        }
    };

    /**
     * After a paid hint the controller checks the current letter; nothing happens if the
     * controller has not been created yet.
     */
    @Override
    protected void onHintPaid() {
        if (gameController != null) {
            gameController.checkCurrentLetter();
        }
    }

    @Override
    protected String getHintTitle() {
        return "Use hint to open a letter";
    }

    @Override
    protected String getHintLabel() {
        return "Medieval Mini Hint";
    }
}
