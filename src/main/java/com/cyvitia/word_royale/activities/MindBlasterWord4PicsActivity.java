/*
 * Runs the four-pictures word puzzle: a level is a list of sections, each with four images and a
 * word grid that the player fills from an input grid of letters. Once the grid has been measured,
 * the level JSON is restored from GamePrefs or fetched from the server and saved. loadImages then
 * shows one section at a time and moves currentIndex one past it. The game and input listeners
 * pass letters between the two grids; when a solve animation ends, the next section loads, or
 * after the last one the level state and progress are reset. Progress and the section index are
 * stored on stop. Images of later sections are preloaded into the BitmapLoadTask cache, and those
 * of the level five steps back are removed from it.
 */
package com.cyvitia.word_royale.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.RequestResult;
import com.cyvitia.word_royale.data.WordLine;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnPuzzleSelectListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.mindblasters.InputGrid;
import com.cyvitia.word_royale.mindblasters.Word4PicsGrid;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MindBlasterWord4PicsActivity extends BaseActivityWithInappsAndAd {

    /**
     * Handler that re-posts checkLevelRunnable; onDestroy removes that runnable from it.
     */
    private Handler handler = new Handler();
    private static final String GAME_NAME = "Word4Pics";
    private static final int ANIMATION_DURATION = 300;  // ms
    /**
     * These view fields are package-visible so the per-image ready runnables can switch them from
     * their own classes.
     */
    ImageView oneImage;
    ImageView twoImage;
    ImageView threeImage;
    ImageView fourImage;
    private ImageView bigImage;
    TextView oneText;
    TextView twoText;
    TextView threeText;
    TextView fourText;
    LinearLayout oneProgressLayout;
    LinearLayout twoProgressLayout;
    LinearLayout threeProgressLayout;
    LinearLayout fourProgressLayout;
    LinearLayout oneImageLayout;
    LinearLayout twoImageLayout;
    LinearLayout threeImageLayout;
    LinearLayout fourImageLayout;
    private LinearLayout smallImagesLayout;
    private LinearLayout bigImageLayout;
    /**
     * Parsed level; every section is reached through levels.getResult().getSections().
     */
    private RequestResult levels;
    /**
     * Loaders for the section on screen, kept so loadImages can detach and cancel them before it
     * loads the next section.
     */
    private BitmapLoadTask oneLoader;
    private BitmapLoadTask twoLoader;
    private BitmapLoadTask threeLoader;
    private BitmapLoadTask fourLoader;
    /**
     * Index of the next section to load: loadImages(i) leaves it at i + 1, so the section on
     * screen is currentIndex - 1.
     */
    private int currentIndex;
    Gson gson = new Gson();
    /**
     * Set in loadImages to size / 2 + 1 and compared with currentIndex, so it matches while
     * section size / 2 is on screen.
     */
    private int middleIndex;
    private Word4PicsGrid gameGrid;
    private InputGrid inputGrid;

    /**
     * Polls once a second until none of the four images is GONE, then preloads the images of every
     * later section and stops polling.
     */
    private Runnable checkLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (allImagesVisible()) { // Проверка всех изображений
                preloadNextSectionImages();
                // Drops any other pending post of this runnable, so the preload is not repeated.
                handler.removeCallbacks(checkLevelRunnable);
            } else {
                handler.postDelayed(this, 1000); // Проверяем снова через 1 секунду
            }
        }
    };

    /**
     * Reacts to word-grid events and keeps the input grid and the hint button in step with the
     * grid.
     */
    private Word4PicsGrid.GameActionListener gameActionListener = new Word4PicsGrid.GameActionListener() {
        @Override
        public void onWordIncorrect() {
            // A wrong word empties the input grid and hides the hint.
            inputGrid.clearViews();
            setHintVisible(false);
        }

        @Override
        public void onSolveAnimationEnd() {
            setHintVisible(false);
            // Restores the small images if one was left enlarged, then empties the grid for the
            // next section.
            hideBigImage();
            gameGrid.removeAllViews();
            // currentIndex already points past the solved section, so it is the next one to load;
            // with 5 sections, solving index 4 leaves 5 and ends the level.
            if(currentIndex < levels.getResult().getSections().size()){
                loadImages(currentIndex);
            } else {
                // The last section is solved: image taps are disabled, the stored section, middle
                // flag and progress are cleared, and completeLevel is called.
                setButtonsEnabled(false);
                resetLevelState();
                resetProgress();
                completeLevel();
            }
        }

        @Override
        public void onLetterAdded(String letter) {
            inputGrid.useLetter(letter);
            // The hint is offered only while the grid still has empty cells.
            setHintVisible(!gameGrid.isFilled());
        }

        @Override
        public void onLetterRemoved(String letter) {
            crosswordState.playClickSound();
            inputGrid.releaseLetter(letter);
            setHintVisible(!gameGrid.isFilled());
        }

        @Override
        public void onProgressChanged(WordLine line) {
            // A new word line replaces the letters that the input grid offers.
            inputGrid.clearViews();
            inputGrid.setWordLine(line);
            setHintVisible(gameGrid.hasHighlightedCell());
        }

        @Override
        public void onLettersCleared() {
            inputGrid.clearViews();
        }
    };

    /**
     * Reacts to taps on the input grid's letters.
     */
    private InputGrid.InputListener inputActionListener = new InputGrid.InputListener() {
        @Override
        public void onLetterMissing(String currentLetter) {
            gameGrid.clearWrongLetter(currentLetter);
        }

        @Override
        public void onLetterUsed(String currentLetter) {
            crosswordState.playClickSound();
            // The tapped letter fills the highlighted grid cell; after that, the middle-section
            // check may show an interstitial.
            gameGrid.fillHighlightedCell(currentLetter);
            setHintVisible(gameGrid.hasHighlightedCell());
            checkMiddleLevel();
        }
    };

    /**
     * Reads getMindLevelSaved; when that is false, the section on screen is the middle one and its
     * grid is more than half filled, it shows an interstitial and stores true through
     * saveMindLevelMiddle, which resetLevelState sets back to false.
     */
    private void checkMiddleLevel() {
        boolean middleSaved = GamePrefs.getMindLevelSaved(this, levelId);
        AppLog.log("checkMiddleLevel " + middleSaved + " " + currentIndex + " " + middleIndex + " " + gameGrid.isMoreThanHalfFilled(), 1);
        if (!middleSaved && currentIndex == middleIndex && gameGrid.isMoreThanHalfFilled()) { //This should show only when user will solve Middle word
            tryShowInterstitial();
            GamePrefs.saveMindLevelMiddle(this, levelId, true);
        }
    }

    /**
     * Clears stored progress locally and sends an empty string to the server.
     */
    private void resetProgress() {
        GamePrefs.saveMindLevelProgress(this, levelId, "");
        syncProgress("");
    }

    private void resetLevelState() {
        GamePrefs.saveMindLevelSection(this, levelId, "");
        currentIndex = 1;
        GamePrefs.saveMindLevelMiddle(this, levelId, false);
    }

    /**
     * Returns the saved cell list for key currentIndex; loadImages calls this before it increments
     * currentIndex, so the key is the section being shown. It returns an empty list when nothing
     * is stored, the JSON parses to null or the key is absent.
     */
    private List<Integer> loadProgressMap() {
        Map<Integer, List<Integer>> progressMap = new HashMap<>();
        List<Integer> emptyResult = new ArrayList<>();
        String json = GamePrefs.getMindLevelProgressSave(this, levelId);
        if (!TextUtils.isEmpty(json)) {
            Type type  = new TypeToken<Map<Integer, List<Integer>>>() {}.getType();
            progressMap = gson.fromJson(json, type);
        }
        return  progressMap != null && progressMap.containsKey(currentIndex) ? progressMap.get(currentIndex) : emptyResult;
    }

    /**
     * Parses a stored section index. A value outside 0 to section count - 1 falls back to 0; for
     * example, 7 with 5 sections gives 0. If the count cannot be read, maxLevel stays 1 and only 0
     * is kept. An empty stored string also gives 0.
     */
    private int loadSavedIndex() {
        String saved2 = GamePrefs.getMindLevelSave2(this, levelId);
        int index = 0;
        if (!TextUtils.isEmpty(saved2)) {
            int savedIndex = Integer.parseInt(saved2);
            int maxLevel = 1;
            try {
                maxLevel = levels.getResult().getSections().size();
            } catch (Exception e) { e.printStackTrace(); }
            index = savedIndex < maxLevel && savedIndex >= 0 ? savedIndex : 0;
        }
        return index;
    }

    @Override
    protected void onHintPaid() {
        // A paid hint runs the same middle-section check as a typed letter.
        gameGrid.revealHint();
        checkMiddleLevel();
    }

    /**
     * Returns early when the big image is already hidden, so the fade-in is not replayed;
     * otherwise it swaps back to the small images with a 300 ms fade.
     */
    private void hideBigImage() {
        if (bigImageLayout.getVisibility() == View.GONE) return;
        bigImageLayout.setVisibility(View.GONE);
        smallImagesLayout.setAlpha(0f);
        smallImagesLayout.setVisibility(View.VISIBLE);
        smallImagesLayout.animate().alpha(1f).setDuration(ANIMATION_DURATION);
    }

    private void initViews3() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // The width is screen pixels times density, for example 1080 px at density 3 gives 3240
        // px; the height is kept and the bitmap repeats vertically.
        Bitmap tiledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (metrics.widthPixels * density), originalBitmap.getHeight(), false);
        BitmapDrawable tiledDrawable = new BitmapDrawable(tiledBitmap);
        tiledDrawable.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(tiledDrawable);

        gameGrid = findViewById(R.id.gameGrid);
        gameGrid.setGameAction(gameActionListener);

        inputGrid = findViewById(R.id.inputGrid);
        inputGrid.setInputAction(inputActionListener);

        oneImage = findViewById(R.id.oneIv);
        // Tapping any small image enlarges it; tapping the big image shrinks it back.
        oneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage(v);
            }
        });
        twoImage = findViewById(R.id.twoIv);
        twoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage(v);
            }
        });
        threeImage = findViewById(R.id.threeIv);
        threeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage(v);
            }
        });
        fourImage = findViewById(R.id.fourIv);
        fourImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImage(v);
            }
        });
        bigImage = findViewById(R.id.bigIv);
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBigImage();
            }
        });

        oneProgressLayout = findViewById(R.id.oneProgressLayout);
        twoProgressLayout = findViewById(R.id.twoProgressLayout);
        threeProgressLayout = findViewById(R.id.threeProgressLayout);
        fourProgressLayout = findViewById(R.id.fourProgressLayout);

        oneImageLayout = findViewById(R.id.oneImageLayout);
        twoImageLayout = findViewById(R.id.twoImageLayout);
        threeImageLayout = findViewById(R.id.threeImageLayout);
        fourImageLayout = findViewById(R.id.fourImageLayout);

        smallImagesLayout = findViewById(R.id.smallImagesLayout);
        bigImageLayout = findViewById(R.id.bigImageLayout);

        // The text views may be missing from the layout, and every later use checks them for null.
        try {
            oneText = findViewById(R.id.oneTv);
            twoText = findViewById(R.id.twoTv);
            threeText = findViewById(R.id.threeTv);
            fourText = findViewById(R.id.fourTv);
        } catch (Exception e) { }
    }


    /**
     * Only GONE counts as hidden, so INVISIBLE images pass.
     */
    private boolean allImagesVisible() {
        if (oneImage.getVisibility() == View.GONE) return false;
        if (twoImage.getVisibility() == View.GONE) return false;
        if (threeImage.getVisibility() == View.GONE) return false;
        if (fourImage.getVisibility() == View.GONE) return false;
        return true;
    }

    /**
     * True when the stored level JSON parses into a result with a sections list; onLoadRetry uses
     * it to restore without a connection.
     */
    private boolean hasSavedLevels() {
        String json = GamePrefs.getMindLevelSave(this, levelId);
        RequestResult savedLevels = gson.fromJson(json, RequestResult.class);
        return savedLevels != null && savedLevels.getResult() != null && savedLevels.getResult().getSections() != null;
    }

    /**
     * Downloads the level, stores its JSON, shows section 0 and starts checkLevelRunnable; a null
     * result leaves the screen unchanged.
     */
    private void fetchLevels() {
        new GameServerClient(this).loadWord4PicsLevel(levelId, new OnPuzzleSelectListener() {
            @Override
            public void onPuzzleSelected(RequestResult selectedResult) {
                levels = selectedResult;
                String json = levels != null ? gson.toJson(levels) : null;
                if (!TextUtils.isEmpty(json)) {
                    GamePrefs.saveMindLevel(MindBlasterWord4PicsActivity.this, levelId, json);
                    loadImages(0);

                    handler.post(checkLevelRunnable); //wait until all images are shown, then preload the next sections
                }
            }
        });
    }

    /**
     * Shows the section at index. It switches all four slots to their progress views, cancels the
     * loaders of the previous section, then shows each image from cache at once or loads it
     * asynchronously. It then gives the puzzle and its saved progress to the grid and sets
     * currentIndex to index + 1.
     */
    private void loadImages(final int index) {
        AppLog.log("!!! loadImages " + index, 2);
        currentIndex = index;
        setSplashPercent(99);
        setLevelComplete(true);
        setLoadingVisibility(true);

        // With 5 sections this is 5 / 2 + 1 = 3, which currentIndex matches while section 2 is
        // shown.
        middleIndex = (levels.getResult().getSections().size() / 2) + 1;

        String one = levels.getResult().getSections().get(index).getImageForScreen(this).getImage1();
        String two = levels.getResult().getSections().get(index).getImageForScreen(this).getImage2();
        String three = levels.getResult().getSections().get(index).getImageForScreen(this).getImage3();
        String four = levels.getResult().getSections().get(index).getImageForScreen(this).getImage4();

        // One start time for all four slots, so each slot's text shows the time from this call
        // until its own image appeared.
        final long start = System.currentTimeMillis();

        // Old loaders are detached, then cancelled, before new ones are created for the same
        // views.
        if (oneLoader != null) {
            oneLoader.detach();
            oneLoader.cancel(true);
        }
        if (twoLoader != null) {
            twoLoader.detach();
            twoLoader.cancel(true);
        }
        if (threeLoader != null) {
            threeLoader.detach();
            threeLoader.cancel(true);
        }
        if (fourLoader != null) {
            fourLoader.detach();
            fourLoader.cancel(true);
        }

        // Each slot has its own try, so an exception for one image marks only that slot with Error
        // and the other slots still load.
        try {
            // Concatenation with "" turns a null image name into the string "null".
            if (!new BitmapLoadTask(oneImage, this, false).loadCached("" + one)) {
                oneProgressLayout.setVisibility(View.VISIBLE);
                oneImageLayout.setVisibility(View.GONE);
                oneImage.setVisibility(View.GONE);

                // The image is not cached, so the spinner stays up until the callback reports
                // ready on the UI thread.
                oneLoader = new BitmapLoadTask(oneImage, this, false);
                oneLoader.prepareImage("" + one, false, new OneImageLoadCallback(this, start)); //if not cached
            } else {
                //this called sync
                oneProgressLayout.setVisibility(View.GONE);
                oneImageLayout.setVisibility(View.VISIBLE);
                oneImage.setVisibility(View.VISIBLE);
                long stop = System.currentTimeMillis();
                long took = stop - start;
                if (oneText != null) {
                    oneText.setText("Loading time: " + took + "ms");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (oneText != null) {
                oneText.setText("Error");
            }
        }

        try {
            if (!new BitmapLoadTask(twoImage, this, false).loadCached("" + two)) {
                twoProgressLayout.setVisibility(View.VISIBLE);
                twoImageLayout.setVisibility(View.GONE);
                twoImage.setVisibility(View.GONE);

                twoLoader = new BitmapLoadTask(twoImage, this, false);
                twoLoader.prepareImage("" + two, false, new TwoImageLoadCallback(this, start));
            } else {
                twoProgressLayout.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.VISIBLE);
                twoImage.setVisibility(View.VISIBLE);
                long stop = System.currentTimeMillis();
                long took = stop - start;
                if (twoText != null) {
                    twoText.setText("Loading time: " + took + "ms");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (twoText != null) {
                twoText.setText("Error");
            }
        }

        try {
            if (!new BitmapLoadTask(threeImage, this, false).loadCached("" + three)) {
                threeProgressLayout.setVisibility(View.VISIBLE);
                threeImageLayout.setVisibility(View.GONE);
                threeImage.setVisibility(View.GONE);

                threeLoader = new BitmapLoadTask(threeImage, this, false);
                threeLoader.prepareImage("" + three, false, new ThreeImageLoadCallback(this, start));
            } else {
                threeProgressLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.VISIBLE);
                threeImage.setVisibility(View.VISIBLE);
                long stop = System.currentTimeMillis();
                long took = stop - start;
                if (threeText != null) {
                    threeText.setText("Loading time: " + took + "ms");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (threeText != null) {
                threeText.setText("Error");
            }
        }

        try {
            if (!new BitmapLoadTask(fourImage, this, false).loadCached("" + four)) {
                fourProgressLayout.setVisibility(View.VISIBLE);
                fourImageLayout.setVisibility(View.GONE);
                fourImage.setVisibility(View.GONE);

                fourLoader = new BitmapLoadTask(fourImage, this, false);
                fourLoader.prepareImage("" + four, false, new FourImageLoadCallback(this, start));
            } else {
                fourProgressLayout.setVisibility(View.GONE);
                fourImageLayout.setVisibility(View.VISIBLE);
                fourImage.setVisibility(View.VISIBLE);
                long stop = System.currentTimeMillis();
                long took = stop - start;
                if (fourText != null) {
                    fourText.setText("Loading time: " + took + "ms");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fourText != null) {
                fourText.setText("Error");
            }
        }
        setButtonsEnabled(true);

        // The grid gets this section's puzzle before setProgress restores the cells saved for it.
        gameGrid.setPuzzle(levels.getResult().getSections().get(index));
        gameGrid.setProgress(loadProgressMap());

        // From here currentIndex points at the next section; onSolveAnimationEnd, saveProgress and
        // saveCurrentIndex depend on that.
        currentIndex++;
    }

    /**
     * Restores the level at its saved section, or downloads it when nothing usable is stored.
     * Afterwards it removes from the image cache every image of the level five steps back.
     */
    private void restoreAndPreload() {
        String json = GamePrefs.getMindLevelSave(this, levelId);
        //recover level from json
        RequestResult savedLevels = gson.fromJson(json, RequestResult.class);
        if(savedLevels != null && savedLevels.getResult() != null && savedLevels.getResult().getSections() != null){
            levels = savedLevels;
            int index = loadSavedIndex();
            loadImages(index);
        } else {
            //download level from server
            fetchLevels();
        }

        // level five steps back
        int prevMk = level;
        int prevNc = category;
        int prevWc = world;

        // Steps back five levels, adding 20 when it moves into the previous category. Level 8
        // gives level 3; level 3 of category 4 gives level 18 of category 3; level 3 of category 1
        // in world 2 gives level 18 of category 19 in world 1. Levels 1 to 5 of category 1 in
        // world 1 stay unchanged, so nothing is removed.
        if (prevMk > 5) {
            prevMk = prevMk - 5;
        } else {
            if (prevNc > 1) {
                prevNc = prevNc - 1;
                prevMk = prevMk + 20 - 5;
            } else if (prevWc > 1) {
                prevWc = prevWc - 1;
                prevNc = 19;
                prevMk = prevMk + 20 - 5;
            }
        }

        if (prevMk != level || prevNc != category || prevWc != world) {
            String idNc = GamePrefs.getMindBlastersCategoryId(this, "" + prevWc, "" + miniGame, "" + prevNc);
            String prevId = GamePrefs.getMindBlasterLevelId(this, "" + idNc, "" + prevMk);

            // A lookup result of "-1" skips the removal.
            if (!prevId.equals("-1")) {
                String json2 = GamePrefs.getMindLevelSave(this, prevId);
                RequestResult savedLevels2 = gson.fromJson(json2, RequestResult.class);

                if (savedLevels2 != null && savedLevels2.getResult() != null && savedLevels2.getResult().getSections() != null) {
                    for (int i = 0; i < savedLevels2.getResult().getSections().size(); i++) {
                        String one = savedLevels2.getResult().getSections().get(i).getImageForScreen(this).getImage1();
                        String two = savedLevels2.getResult().getSections().get(i).getImageForScreen(this).getImage2();
                        String three = savedLevels2.getResult().getSections().get(i).getImageForScreen(this).getImage3();
                        String four = savedLevels2.getResult().getSections().get(i).getImageForScreen(this).getImage4();

                        new BitmapLoadTask(null, this, false).removeCached("" + one);
                        new BitmapLoadTask(null, this, false).removeCached("" + two);
                        new BitmapLoadTask(null, this, false).removeCached("" + three);
                        new BitmapLoadTask(null, this, false).removeCached("" + four);
                    }
                }
            }
        }
    }

    @Override
    protected void onLoadRetry() {
        // Restores or fetches only when a saved level exists or a connection is available;
        // otherwise nothing happens.
        if (hasSavedLevels() || checkInternetConnection()) {
            showSplash();
            restoreAndPreload();
        }
    }

    /**
     * Starts a background load for each uncached image of the sections from currentIndex to the
     * end, which is every section after the one on screen.
     */
    private void preloadNextSectionImages() {
        int start = currentIndex;
        for (int i = start; i < levels.getResult().getSections().size(); i++) {
            if (levels == null || levels.getResult() == null || levels.getResult().getSections() == null || i >= levels.getResult().getSections().size())
                break;
            AppLog.log("!!! preloadNextSectionImages " + i, 2);

            String one = levels.getResult().getSections().get(i).getImageForScreen(this).getImage1();
            String two = levels.getResult().getSections().get(i).getImageForScreen(this).getImage2();
            String three = levels.getResult().getSections().get(i).getImageForScreen(this).getImage3();
            String four = levels.getResult().getSections().get(i).getImageForScreen(this).getImage4();

            if (!new BitmapLoadTask(null, this, false).isCached("" + one)) {
                new BitmapLoadTask(null, this, false).execute(new String[]{"" + one});
            }

            if (!new BitmapLoadTask(null, this, false).isCached("" + two)) {
                new BitmapLoadTask(null, this, false).execute(new String[]{"" + two});
            }

            if (!new BitmapLoadTask(null, this, false).isCached("" + three)) {
                new BitmapLoadTask(null, this, false).execute(new String[]{"" + three});
            }

            if (!new BitmapLoadTask(null, this, false).isCached("" + four)) {
                new BitmapLoadTask(null, this, false).execute(new String[]{"" + four});
            }
        }
    }

    @Override
    protected void onLevelFinished() {
        // After the base views are set up, this polls every 100 ms until gameGrid has a measured
        // height, and only then restores or fetches the level.
        initViews();
        hideLoading();
        //Wait until the grid has been laid out
        final android.os.Handler layoutHandler = new android.os.Handler();
        layoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameGrid.getMeasuredHeight() != 0) { // Ensure the grid has been measured
                    onLoadRetry();
                } else {
                    layoutHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    @Override
    protected void onLevelStart() {
        loadLevelData(3);
    }

    @Override
    protected void startLevel(final String levelID) {
        // Downloads a level by id; LevelDownloadHandler stores it and preloads its images 2.5
        // seconds later, without showing it.
        GameServerClient gameServerClient = new GameServerClient(this);
        gameServerClient.loadWord4PicsLevel(levelID, new LevelDownloadHandler(this, levelID));
    }

    /**
     * Shows or hides the hint button, its text and its price together.
     */
    @Override
    protected void setHintVisible(boolean show) {
        if (show) {
            hintButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintPriceText.setVisibility(View.VISIBLE);
        } else {
            hintButton.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            hintPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onLevelStart runs before super.onCreate; onLevelFinished runs after the layout and
        // initViews3 have set the grid and image fields it uses.
        onLevelStart();
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_word4pics"));
        initViews3();
        onLevelFinished();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is saved before the section index, and both treat currentIndex - 1 as the
        // section on screen.
        saveProgress();
        saveCurrentIndex();
    }

    @Override
    public void onDestroy() {
        // Stops the image-visibility polling so it does not outlive the activity.
        handler.removeCallbacks(checkLevelRunnable);
        super.onDestroy();
    }

    /**
     * Merges the grid's progress for the section on screen into the stored map, keeping the other
     * sections, then stores the map and sends it to the server. For example, with section 2 shown,
     * currentIndex is 3 and the list is saved under key 2, which loadProgressMap reads when
     * section 2 loads again.
     */
    private void saveProgress() {
        String progressJson = GamePrefs.getMindLevelProgressSave(this, levelId);
        Map<Integer, List<Integer>> progressMap;
        if (TextUtils.isEmpty(progressJson)) {
            progressMap = new HashMap<>();
        } else {
            Type type = new TypeToken<HashMap<Integer, List<Integer>>>(){}.getType();
            progressMap = gson.fromJson(progressJson, type); // Десериализация
        }
        if (gameGrid.getProgress() != null && progressMap != null) {
            int sr = currentIndex - 1;
            progressMap.put(sr, gameGrid.getProgress());
        }

        progressJson = "";
        if (progressMap != null) {
            progressJson = gson.toJson(progressMap);
            GamePrefs.saveMindLevelProgress(this, levelId, progressJson);
            syncProgress(progressJson);
        }
    }

    /**
     * Stores currentIndex - 1 as the section to resume; for example, currentIndex 3 stores "2". A
     * value not below the section count is stored as 0, and nothing is stored while levels is
     * null.
     */
    private void saveCurrentIndex() {
        if(levels == null) return;
        try {
            int sr = currentIndex - 1;
            int i = sr < levels.getResult().getSections().size() && currentIndex >= 0 ? sr : 0;
            GamePrefs.saveMindLevelSection(MindBlasterWord4PicsActivity.this, levelId, String.valueOf(i));
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void syncProgress(String progress) {
        // Sends this level's progress under the active user's index.
        new GameServerClient(this).saveMiniGameProgress(levelId, "" + AppUtils.getActiveUserIndex(this), progress, "");
    }

    /**
     * Image taps are enabled after each section loads and disabled once the level is complete.
     */
    private void setButtonsEnabled(boolean enabled) {
        oneImage.setEnabled(enabled);
        twoImage.setEnabled(enabled);
        threeImage.setEnabled(enabled);
        fourImage.setEnabled(enabled);
    }

    /**
     * Does nothing until the tapped image has a drawable; otherwise it hides the small images and
     * fades the big copy in over 300 ms.
     */
    private void showBigImage(View imageView) {
        Drawable img = ((ImageView) imageView).getDrawable();
        if (img != null) {
            smallImagesLayout.setVisibility(View.GONE);
            bigImage.setImageDrawable(img);
            bigImageLayout.setAlpha(0f);
            bigImageLayout.setVisibility(View.VISIBLE);
            bigImageLayout.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        }
    }

    /**
     * true shows the four spinners and hides the image layouts; false does the reverse.
     */
    private void setLoadingVisibility(boolean loading) {
        if (loading) {
            oneImageLayout.setVisibility(View.GONE);
            twoImageLayout.setVisibility(View.GONE);
            threeImageLayout.setVisibility(View.GONE);
            fourImageLayout.setVisibility(View.GONE);

            oneProgressLayout.setVisibility(View.VISIBLE);
            twoProgressLayout.setVisibility(View.VISIBLE);
            threeProgressLayout.setVisibility(View.VISIBLE);
            fourProgressLayout.setVisibility(View.VISIBLE);
        } else {
            oneProgressLayout.setVisibility(View.GONE);
            twoProgressLayout.setVisibility(View.GONE);
            threeProgressLayout.setVisibility(View.GONE);
            fourProgressLayout.setVisibility(View.GONE);

            oneImageLayout.setVisibility(View.VISIBLE);
            twoImageLayout.setVisibility(View.VISIBLE);
            threeImageLayout.setVisibility(View.VISIBLE);
            fourImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a stored level by id and starts a background load for every uncached image of every
     * section. Levels with one section or none are skipped. The local levels variable leaves the
     * field unchanged.
     */
    protected void preloadImages(String levelId) {
        AppLog.log("!!! preloadImages " + levelId, 2);
        String json = GamePrefs.getMindLevelSave(this, levelId); //recover level from json
        RequestResult levels = gson.fromJson(json, RequestResult.class);
        if(levels != null && levels.getResult() != null && levels.getResult().getSections() != null){ // preload level images
            if(1 < levels.getResult().getSections().size()) {
                for (int i = 0; i < levels.getResult().getSections().size(); i++) {
                    String one = levels.getResult().getSections().get(i).getImageForScreen(this).getImage1();
                    String two = levels.getResult().getSections().get(i).getImageForScreen(this).getImage2();
                    String three = levels.getResult().getSections().get(i).getImageForScreen(this).getImage3();
                    String four = levels.getResult().getSections().get(i).getImageForScreen(this).getImage4();

                    AppLog.log("!!! preloadImages in for " + i + " " + one, 2);

                    if (!new BitmapLoadTask(null, this, false).isCached("" + one)) {
                        AppLog.log("!!! preloadImages in for in if" + i + " " + one, 2);
                        new BitmapLoadTask(null, this, false).execute(new String[]{"" + one});
                    }

                    if (!new BitmapLoadTask(null, this, false).isCached("" + two)) {
                        new BitmapLoadTask(null, this, false).execute(new String[]{"" + two});
                    }

                    if (!new BitmapLoadTask(null, this, false).isCached("" + three)) {
                        new BitmapLoadTask(null, this, false).execute(new String[]{"" + three});
                    }

                    if (!new BitmapLoadTask(null, this, false).isCached("" + four)) {
                        new BitmapLoadTask(null, this, false).execute(new String[]{"" + four});
                    }
                }
            }
        }
    }

    @Override
    protected boolean isGemsSpendingEnabled() {
        return true;
    }

    @Override
    protected String getHintTitle() {
        return "Use hint to open a letter";
    }

    @Override
    protected String getHintLabel() {
        return "Word Evolution Hint";
    }

}
