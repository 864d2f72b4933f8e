/*
 * Runs one word-puzzle level on two pie views. The bottom pie shows the main word's letters and
 * takes the player's entries, and the top pie shows a letter grid of the words to find. A puzzle
 * comes from saved progress in GamePrefs, from MindBlasterLevelCache, or from GameServerClient, in
 * that order. onPuzzleLoaded then lays the normal words into letterGrid and sets up the word
 * lists. Each entry goes to the top pie and then to submitWord, which moves found words into
 * solvedWords and counts extra (bag) words that can be traded for gems. Progress is written as
 * JSON, locally and to the server, in onStop unless clearProgress ran when the level finished.
 */
package com.cyvitia.word_royale.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.PieBottomGameView;
import com.cyvitia.word_royale.custom_views.PieTopGameView;
import com.cyvitia.word_royale.data.CellPosition;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.data.PuzzleInfo;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.CrosswordListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.IndexRegistry;
import com.cyvitia.word_royale.helpers.OnPuzzleRecordListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.MindBlasterLevelCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindBlasterPieActivity extends BaseActivityWithInappsAndAd {

    /**
     * Grid view filled by setupPuzzle; the input callback treats null as "no puzzle yet" and
     * returns 0.
     */
    private PieTopGameView topPie;

    /**
     * Bag words not yet found, copied from the puzzle's extra list; submitWord removes entries as
     * they are found.
     */
    private ArrayList<String> remainingWords;
    /**
     * Found words of both kinds, copied from the puzzle's solved list and saved under "solved".
     */
    private ArrayList<String> solvedWords;

    /**
     * Raw display width and height in pixels, set in onCreate and used by setupPuzzle to size the
     * top pie and its cells.
     */
    private int screenWidth6;
    private int screenHeight5;
    private boolean paused2 = false;
    /**
     * Grid shape set by layoutGrid; after a successful layout columnCount is one less than the
     * width that fitted.
     */
    private int rowCount;
    private int columnCount;
    /**
     * Final grid indexed [column][row], built by layoutGrid; empty cells are filled with blank
     * black cells, so no entry is null.
     */
    private GridCell[][] letterGrid;
    private int pieSize;

    /**
     * Normal words still to find; setupPuzzle's input callback reaches it through submitWord.
     */
    private ArrayList<String> remainingNormalWords;
    /**
     * Same list object as the puzzle's normal list, which sortWordsByLength reorders in place,
     * longest first.
     */
    private ArrayList<String> normalWords;
    /**
     * Same list object as the puzzle's extra list; its size decides whether the bag button is
     * shown.
     */
    private ArrayList<String> bagWords;

    /**
     * Main word shown on the bottom pie; saved under "main".
     */
    private String puzzleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so loadLevelData(4) happens before the base activity sets
        // itself up.
        onLevelStart();
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_pie"));
        // Needs the layout set just above, because it calls initViews and then onLoadRetry, which
        // reads views.
        onLevelFinished();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density  = getResources().getDisplayMetrics().density;
        Bitmap currentBß = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // The bitmap is stretched horizontally to widthPixels times density and keeps its own
        // height; the next line tiles it vertically.
        Bitmap currentBitmap = Bitmap.createScaledBitmap(currentBß, (int) (metrics.widthPixels * density), currentBß.getHeight(), false);
        BitmapDrawable ob = new BitmapDrawable(currentBitmap);
        ob.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(com.cyvitia.word_royale.R.id.background_container).setBackground(ob);
        // Integer division rounds the width down to a multiple of gridSize: 1080 with 7 gives
        // 1078. A gridSize of 0 throws.
        pieSize = metrics.widthPixels / CrosswordApplication.gridSize * CrosswordApplication.gridSize;
        screenWidth6 = metrics.widthPixels;
        screenHeight5 = metrics.heightPixels;
        // Loads the puzzle again after sizes are known; it does nothing further when
        // loadSavedProgress succeeds.
        onLoadRetry();
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) findViewById(com.cyvitia.word_royale.R.id.popup_container).getLayoutParams();
        // Keeps the 650:885 ratio of the pie width, e.g. 1078 * 650 / 885 = 791 pixels high.
        lp4.height = pieSize * 650 / 885;
        findViewById(com.cyvitia.word_royale.R.id.popup_container).setLayoutParams(lp4);
        ((ImageButton) findViewById(com.cyvitia.word_royale.R.id.btn_bag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crosswordState.playClickSound();

                // In the tap dialog, onSelectionChanged trades extra words for gems and onCleared
                // opens a help dialog whose callbacks do nothing.
                DialogFactory.showTapDialog(MindBlasterPieActivity.this, new CrosswordListener() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSelectionChanged() {
                        // The server request is sent first; the local counts below are updated
                        // separately.
                        GameServerClient serverClient = new GameServerClient(MindBlasterPieActivity.this);
                        serverClient.exchangeExtraWords("" + AppUtils.getActiveUserIndex(MindBlasterPieActivity.this));
                        try {
                            // Anything thrown in this block, such as division by zero when
                            // neededCount is 0, is dropped and the local counts stay as they were.
                            int count = GamePrefs.getCurrentCountOfExtraWords(MindBlasterPieActivity.this);
                            int neededCount = GamePrefs.getExtraWordsNeededForExchange(MindBlasterPieActivity.this);
                            int reward = GamePrefs.getGemsRewardForExtraWords(MindBlasterPieActivity.this);
                            // Keeps only the remainder and pays for each full batch: with count 7,
                            // neededCount 5 and reward 10, the count becomes 2 and 10 gems are
                            // added.
                            GamePrefs.saveExtraWordsCount(MindBlasterPieActivity.this, count % neededCount);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(MindBlasterPieActivity.this) + (count / neededCount) * reward, MindBlasterPieActivity.this);
                            // onPurchaseFinished is posted to the UI thread, so view updates in it
                            // run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPurchaseFinished();
                                }
                            });
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onCleared() {
                        DialogFactory.showTapHelpDialog(MindBlasterPieActivity.this, new CrosswordListener() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onSelectionChanged() {

                            }

                            @Override
                            public void onCleared() {

                            }
                        });
                    }
                });
            }
        });

        ((TextView) findViewById(com.cyvitia.word_royale.R.id.txt_minipopup_1)).setTextSize(cellSize * 4 / 3);
        ((TextView) findViewById(com.cyvitia.word_royale.R.id.txt_minipopup_2)).setTextSize(cellSize * 4 / 3);

    }

    /**
     * Slides the popup down from above the screen in quarter steps every 50 ms, holds it at 0 from
     * 200 ms to 1250 ms, then slides it back and hides it at 1400 ms. With screenWidth 1080 the
     * start offset is -1080 * 650 / 885 = -793.
     */
    private void showPopupAnimation() {
        findViewById(com.cyvitia.word_royale.R.id.popup_container).setVisibility(View.VISIBLE);
        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 3 / 4);
                    }
                });
            }
        }, 50);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 2 / 4);
                    }
                });
            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 1 / 4);
                    }
                });
            }
        }, 150);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(0);
                    }
                });
            }
        }, 200);
        // Reverse steps begin here, mirroring the offsets used on the way down.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 1 / 4);
                    }
                });
            }
        }, 1250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 2 / 4);
                    }
                });
            }
        }, 1300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885 * 3 / 4);
                    }
                });
            }
        }, 1350);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Returning to the full offset before hiding leaves the popup in its start
                        // position for the next call.
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setY(-screenWidth * 650 / 885);
                        findViewById(com.cyvitia.word_royale.R.id.popup_container).setVisibility(View.GONE);
                    }
                });
            }
        }, 1400);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For any level id other than "0", stores crossword progress as 0 each time the screen
        // pauses.
        if (!levelId.equals("0")) {
            GamePrefs.saveCrosswordProgress(this, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the popup and tap hint, so a resume never shows one left visible by a pending
        // animation.
        findViewById(com.cyvitia.word_royale.R.id.popup_container).setVisibility(View.GONE);
        findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.GONE);
    }


    @Override
    protected void advanceLevelCompleted() {
        super.advanceLevelCompleted();
    }

    private boolean pending = false;
    private long lastInputTime = 0;

   private boolean progressCleared = false;


    // Returns 1/2 for a normal word (new/already found), 3/4 for a bag word (new/already found), 5 otherwise.
    private int submitWord(String text) {
        // Set to false only when a match is removed from a remaining list; the normal-word branch
        // resets it to true before its own search.
        boolean notFound = true;
        // Bag words are checked before normal words, so a word on both lists is always handled as
        // a bag word.
        for (int i = 0; i < bagWords.size(); i++) {
            // Only the list entry is uppercased, so text matches only if it is already uppercase.
            if (bagWords.get(i).toUpperCase().equals(text)) {

                for (int j = 0; j < remainingWords.size(); j++) {
                    if (remainingWords.get(j).toUpperCase().equals(text)) {
                        solvedWords.add(remainingWords.get(j));
                        remainingWords.remove(j);
                        notFound = false;
                        break;
                    }
                }
                // Found on the bag list but no longer remaining: it was entered before, so the
                // popup is shown and 4 is returned.
                if (notFound) {
                    showPopupAnimation();
                    return 4;
                } else {
                    // A new bag word adds to the extra-word count (and may blink the tap hint)
                    // before the solved notification.
                    blinkTapHint();
                    crosswordState.onWordSolved();
                    return 3;
                }

            }
        }

        for (int i = 0; i < normalWords.size(); i++) {
            if (normalWords.get(i).toUpperCase().equals(text)) {
                // Resets the flag, because it may still be true after a bag-word search that found
                // nothing.
                notFound = true;

                for (int j = 0; j < remainingNormalWords.size(); j++) {
                    if (remainingNormalWords.get(j).toUpperCase().equals(text)) {
                        solvedWords.add(remainingNormalWords.get(j));
                        remainingNormalWords.remove(j);
                        notFound = false;
                        break;
                    }
                }
                if (notFound) {
                    return 2;
                } else {
                    // onWordSolved is skipped for the last normal word; level completion comes
                    // from the top pie's "finish" callback.
                    if (remainingNormalWords.size() > 0) {
                        crosswordState.onWordSolved();
                    }
                    return 1;
                }


            }
        }
        // Text on neither list, or an empty list of either kind, gives 5.
        return 5;

    }


    /**
     * Increments the saved extra-word count and reports the new total to the server. Once the
     * count reaches the number needed for an exchange, it schedules the tap image to blink three
     * times: visible at 700, 1300 and 1900 ms, hidden at 1000, 1600 and 2200 ms.
     */
    private void blinkTapHint() {
        int count = GamePrefs.getCurrentCountOfExtraWords(this);
        count++;
        GamePrefs.saveExtraWordsCount(this, count);

        GameServerClient serverClient = new GameServerClient(this);
        serverClient.addExtraWord("" + AppUtils.getActiveUserIndex(this), ""+count);
        int neededCount = GamePrefs.getExtraWordsNeededForExchange(MindBlasterPieActivity.this);
        if (count >= neededCount) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 700 );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.GONE);
                        }
                    });
                }
            }, 1000 );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 1300 );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.GONE);
                        }
                    });
                }
            }, 1600);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 1900 );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(com.cyvitia.word_royale.R.id.img_tap).setVisibility(View.GONE);
                        }
                    });
                }
            }, 2200 );
        }
    }

    private boolean middleLevelChecked = false;

    /**
     * Runs its check at most once until loadSavedProgress or onLoadRetry resets
     * middleLevelChecked. If the stored saved flag for this level is false, it tries an
     * interstitial and marks the level's middle flag.
     */
    private void checkMiddleLevel() {
        AppLog.log("checkMiddleLevel2 " + middleLevelChecked, 1);
        if (!middleLevelChecked) {
            middleLevelChecked = true;
            boolean x = GamePrefs.getMindLevelSaved(this, levelId);
            AppLog.log("checkMiddleLevel3 " + x + " " + levelId, 1);
            if (!x) {
                tryShowInterstitial();
                GamePrefs.saveMindLevelMiddle(this, levelId, true);
            }
        }
    }

    private void clearProgress() {
        // Setting this first makes onStop skip saveProgress, so the finished state is not written
        // back over the cleared progress.
        progressCleared = true;
        // Stores an empty string, which loadSavedProgress cannot parse as JSON, so the next load
        // takes the cache or server path.
        GamePrefs.saveMindLevelProgress(this, levelId, "");
        AppLog.log("loadData 5 setMindLevelProgress =  " + levelId, 1);
        GamePrefs.saveMindLevelMiddle(this, levelId, false);
        saveProgressToServer("");
    }

    /**
     * setupPuzzle runs first and builds the grid from the puzzle lists; the lists this activity
     * keeps are set up afterwards. Exceptions are swallowed, so a failure part-way leaves only the
     * fields set before it.
     */
    private void onPuzzleLoaded(PuzzleInfo data) {
        try {
            setSplashPercent(100);
            setLevelComplete(true);
            setupPuzzle(data.getMain(), data.getNormal(), data.getSolved(), data.getHints());
            // remainingWords is a copy, but bagWords is the puzzle's own list, so removals from
            // remainingWords leave the full bag list intact.
            remainingWords = new ArrayList<>(data.getExtra());
            bagWords = data.getExtra();
            // The bag button appears only when the puzzle has extra words.
            if (bagWords.size() > 0) {
                ((ImageButton) (findViewById(com.cyvitia.word_royale.R.id.btn_bag))).setVisibility(View.VISIBLE);
            } else {
                ((ImageButton) (findViewById(com.cyvitia.word_royale.R.id.btn_bag))).setVisibility(View.GONE);
            }
            solvedWords = new ArrayList<>(data.getSolved());
            hintCells  = new ArrayList<>(data.getHints());

            remainingNormalWords = new ArrayList<>(data.getNormal());
            normalWords = data.getNormal();

            // Removes words already solved from both remaining lists; ArrayList.remove(Object)
            // takes out the first equal entry only.
            for (int i = 0; i < solvedWords.size(); i++) {
                if (remainingNormalWords.contains(solvedWords.get(i))) remainingNormalWords.remove(solvedWords.get(i));
                if (remainingWords.contains(solvedWords.get(i))) remainingWords.remove(solvedWords.get(i));
            }
        } catch (Exception ex) {}
    }

    /**
     * Sorts the words longest first, in the caller's list, and lays them out starting from a 1 by
     * 1 grid that layoutGrid grows until every word fits.
     */
    private void buildBoard(ArrayList<String> stringsParam, ArrayList<String> solvedParam) {
        layoutGrid(sortWordsByLength(stringsParam), 1, 1, solvedParam);
    }
    private ArrayList<CellPosition> hintCells = new ArrayList<>();


    /**
     * Builds the grid, sizes the top pie, applies saved hint cells and wires both pie callbacks.
     * The grid must exist before the pie width is derived, because that width depends on
     * columnCount and rowCount.
     */
    private void setupPuzzle(String mainWord, ArrayList<String> wordsToSolve, ArrayList<String> solvedParam, ArrayList<CellPosition> hintCellsParam) {
        puzzleName = mainWord;
        ((PieBottomGameView) findViewById(com.cyvitia.word_royale.R.id.bottom_pie)).setText(mainWord.toUpperCase());
        ((PieBottomGameView) findViewById(com.cyvitia.word_royale.R.id.bottom_pie)).invalidate();
        topPie = (PieTopGameView) findViewById(com.cyvitia.word_royale.R.id.top_pie);
        buildBoard(wordsToSolve, solvedParam);
        // The cell width is the smaller of the width per column and the top-area height per row,
        // then scaled to 6/7. With 1080 by 1920, 7 columns and 3 rows: 1080 / 7 = 154, 1920 * 306
        // / 840 / 3 = 233, so 154 * 6 / 7 = 132.
        int pieWidth = screenWidth6 / columnCount;
        if (pieWidth > (screenHeight5 * 306 / 840) / rowCount)
            pieWidth = (screenHeight5 * 306 / 840) / rowCount;

        // Cells are capped near a third of the screen width, e.g. 1080 / 3 * 6 / 7 = 308, so a
        // grid of one or two columns does not get huge cells.
        if (pieWidth > screenWidth6 / 3) {
            pieWidth = screenWidth6 / 3 * 6 / 7;
        } else {
            pieWidth = pieWidth * 6 / 7;
        }
        topPie.setLayout(screenWidth6, screenHeight5 * 306 / 840, pieWidth, pieWidth, 2);
        // Each saved hint position reveals its cell by copying the real letter into the input
        // text. Positions past the grid's bounds are skipped.
        for(int i = 0; i < hintCellsParam.size(); i++) {
            int i_coord = hintCellsParam.get(i).getRow();
            int j_coord = hintCellsParam.get(i).getCol();
            if ((letterGrid.length > i_coord) && (letterGrid[0].length > j_coord)) {
                letterGrid[i_coord][j_coord].setInputText(letterGrid[i_coord][j_coord].getRealText());
            }
        }
        topPie.setLettersTable(letterGrid);
        topPie.invalidate();
        ((PieBottomGameView) findViewById(com.cyvitia.word_royale.R.id.bottom_pie)).setCallbackAfterInput(new IndexRegistry() {
            @Override
            public void setIndex(int index, int extraData1) {
            }

            // Each bottom-pie entry is checked on the grid first, then classified by submitWord,
            // whose code (1 to 5) goes back to the bottom pie.
            @Override
            public int getIndex(String input) {
                if (topPie != null) {
                    topPie.checkWord(input);
                    AppLog.log("checkMiddleLevel1 " + topPie.isSolved(), 1);
                    // Once the grid reports solved, the one-time middle-level check runs before
                    // the word lists are updated.
                    if (topPie.isSolved()) checkMiddleLevel();
                    return submitWord(input);
                }
                return 0;
            }
        });
        topPie.setCallbackAfterInput(new IndexRegistry() {
            @Override
            public void setIndex(int index, int extraData1) {
                // Records each hint cell the top pie reports, so saveProgress stores it under
                // "hints".
                hintCells.add(new CellPosition(index, extraData1));
            }

            @Override
            public int getIndex(String value) {
                // Only the value "finish" acts: it clears saved progress, resets the middle flag
                // and completes the level; every value returns 0.
                if (value.equals("finish")) {
                    AppLog.log("loadData clearProgress " + levelId, 1);
                        clearProgress();
                        GamePrefs.saveMindLevelMiddle(MindBlasterPieActivity.this, levelId, false);
                        completeLevel();
                }
                return 0;
            }
        });
    }
    /**
     * True when MindBlasterLevelCache holds a puzzle for this level id.
     */
    private boolean hasSavedPuzzle() {
        MindBlasterLevelCache mSBlasterLevelCache = new MindBlasterLevelCache();
        JSONObject jsonObject = mSBlasterLevelCache.load(this, levelId);
        return (jsonObject != null);
    }

    /**
     * Restores the puzzle from progress saved in GamePrefs and returns true only when that JSON
     * has a non-empty "normal" array. A JSONException, such as from the empty string written by
     * clearProgress or a missing "normal" key, is printed and gives false.
     */
    private boolean loadSavedProgress() {
        AppLog.log("loadData 1 " + levelId, 1);
        try {
            if (GamePrefs.getMindLevelProgressSave(MindBlasterPieActivity.this, levelId) != null) {
                JSONObject jsonObject2 = new JSONObject(GamePrefs.getMindLevelProgressSave(MindBlasterPieActivity.this, levelId));
                AppLog.log("loadData 2 " + jsonObject2.toString(), 1);
                // Resets both flags before loading, so a restored puzzle can be saved on stop and
                // can run the middle-level check again.
                if (jsonObject2.getJSONArray("normal").length() > 0) {
                    progressCleared = false;
                    middleLevelChecked = false;
                    onPuzzleLoaded(AppUtils.parseWordLists(jsonObject2, levelId));
                    return true;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the current puzzle as JSON with keys main, hints, extra, normal and solved, stored in
     * GamePrefs and sent to the server. Nothing is written when normalWords is null or empty, e.g.
     * before any puzzle has loaded.
     */
    private void saveProgress() {
        try {
            JSONObject jsonObject = new JSONObject();
            if ((normalWords != null) && (normalWords.size() > 0)) {
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < normalWords.size(); i++) {
                    jSONArray.put(normalWords.get(i));
                }
                JSONArray jSONArray2 = new JSONArray();
                for (int i = 0; i < bagWords.size(); i++) {
                    jSONArray2.put(bagWords.get(i));
                }
                JSONArray jSONArray3 = new JSONArray();
                for (int i = 0; i < solvedWords.size(); i++) {
                    jSONArray3.put(solvedWords.get(i));
                }
                JSONArray jSONArray4 = new JSONArray();
                for (int i = 0; i < hintCells.size(); i++) {
                    JSONObject jSONObject = new JSONObject();
                    // Hint positions are stored as objects with row under "i" and column under
                    // "j".
                    jSONObject.put("i", hintCells.get(i).getRow());
                    jSONObject.put("j", hintCells.get(i).getCol());
                    jSONArray4.put(jSONObject);
                }

                jsonObject.put("main", puzzleName);
                jsonObject.put("hints", jSONArray4);
                jsonObject.put("extra", jSONArray2);
                jsonObject.put("normal", jSONArray);
                jsonObject.put("solved", jSONArray3);

                GamePrefs.saveMindLevelProgress(MindBlasterPieActivity.this, levelId, jsonObject.toString());
                AppLog.log("loadData 4 setMindLevelProgress =  " + levelId + " " + level, 1);
                saveProgressToServer(jsonObject.toString());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the progress string for this level and the active user index; clearProgress uses it
     * with an empty string.
     */
    private void saveProgressToServer(String data) {
        GameServerClient serverClient = new GameServerClient(this);
        serverClient.saveMiniGameProgress(levelId, ""+AppUtils.getActiveUserIndex(this), data, "");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("loadData onStop, mCleared =  " + progressCleared, 1);

        // Skipped after clearProgress so a finished level's progress stays cleared.
        if (!progressCleared)
            saveProgress();
    }

    /**
     * Places each word in an x by y grid (first index column) and grows the grid by recursion
     * until all words fit. Each word carries a trailing "_" black cell as a separator. A word
     * starts at the first free cell of the first row with enough room left for it.
     */
    private void layoutGrid(ArrayList<String> itemsParam, int x, int y, ArrayList<String> solvedItemsParam) {
        ArrayList<String> items = new ArrayList<>(itemsParam);
        GridCell[][] gridCells;
        int jIndex = 1;
        columnCount = x;
        rowCount = y;
        gridCells = new GridCell[x][y];
        for (int i = 0; i < itemsParam.size(); i++) {
            // The separator makes "CAT" need 4 cells, "CAT_".
            String item = itemsParam.get(i) + "_";
            boolean inserted = false;
            for (int j = 0; j < rowCount; j++) {
                if (!inserted) {
                for (int k = 0; k < columnCount; k++) {
                    // Cells in a row are filled from the left without gaps, so a null start cell
                    // means the rest of the row is free too.
                    if ((!inserted) && (gridCells[k][j] == null) && (k + item.length() <= x)) {
                        for (int l = 0; l < item.length(); l++) {
                            GridCell gridCell = new GridCell();
                            // Words already solved are filled in; the others show empty input.
                            if (solvedItemsParam.contains(itemsParam.get(i))) {
                                gridCell.setInputText(item.substring(l, l + 1));
                            } else {
                                gridCell.setInputText("");
                            }
                            gridCell.setRealText(item.substring(l, l + 1));

                            // Only a word's first cell gets a number, counting from 1 across the
                            // whole grid.
                            if (l == 0) {
                                gridCell.setIndex(jIndex);
                                jIndex++;
                            }
                            if (item.substring(l, l + 1).equals("_")) {
                                gridCell.setBlackField(true);
                            } else {
                                gridCell.setBlackField(false);
                            }

                            gridCells[k + l][j] = gridCell;
                        }
                        // Removing one entry per placed word leaves items non-empty exactly when
                        // some word did not fit.
                        items.remove(0);
                        inserted = true;
                    }
                }
                }
            }
        }
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
            }
            // not every word fit: reshape the grid and try again
            if (columnCount == rowCount * 3) {
                columnCount--;
                columnCount--;
                rowCount++;
            } else if (columnCount > rowCount * 3) {
                rowCount++;
            } else if (columnCount >= (rowCount - 1) * 3) {
                rowCount--;
                columnCount++;
            } else {
                columnCount++;
            }

            // Restarts from the full itemsParam list on a fresh grid. For "CAT_" alone, the shape
            // (columns by rows) steps 1x1, 2x0, 2x1, 3x0, 3x1, 1x2, 2x2, 3x2, 4x1, where it fits.
            layoutGrid(itemsParam, columnCount, rowCount, solvedItemsParam);
        } else {
            // The last column can hold only "_" separators or nothing, because every word ends in
            // one, so it is dropped: "CAT_" in a 4x1 grid becomes a 3x1 grid.
            columnCount--;
            letterGrid = new GridCell[columnCount][rowCount];

            // Cells no word covers become blank black cells, so the top pie never gets a null
            // cell.
            for (int i = 0; i < columnCount; i++) {
                for (int j = 0; j < rowCount; j++) {
                    if (gridCells[i][j] != null) {
                        letterGrid[i][j] = gridCells[i][j];
                    } else {
                        GridCell gridCell = new GridCell();
                        gridCell.setInputText("");
                        gridCell.setRealText("");
                        gridCell.setBlackField(true);
                        letterGrid[i][j] = gridCell;
                    }
                }
            }
        }
    }

    /**
     * Sorts in place by swapping, longest first, and returns the same list. For [AB, ABCD, ABC],
     * the i=0 pass swaps to [ABCD, AB, ABC] and the i=1 pass to [ABCD, ABC, AB]. Words of equal
     * length may change order.
     */
    private ArrayList<String> sortWordsByLength(ArrayList<String> words) {
        String item;
        if (words.size() > 1) {
            for (int i = 0; i < words.size(); i = i + 1) {
                for (int j = i + 1; j < words.size(); j++) {
                    if (words.get(i).length() < words.get(j).length()) {
                        item = words.get(j);
                        words.remove(j);
                        words.add(j, words.get(i));
                        words.remove(i);
                        words.add(i, item);
                    }
                }
            }
        }
        return words;
    }

    @Override
    protected void onHintPaid() {
        // A paid hint reveals a letter on the grid; if that solves it, the middle-level check runs
        // just as it does for a typed word.
        if (topPie != null) {
            topPie.revealHint();
            AppLog.log("checkMiddleLevel1_2 " + topPie.isSolved(), 1);
            if (topPie.isSolved()) checkMiddleLevel();

        }
    }

    @Override
    protected void onLoadRetry() {
        // Saved progress wins. Otherwise a load starts only when online or when the level is
        // cached; with neither, nothing happens.
        if (!loadSavedProgress() && (checkInternetConnection() || hasSavedPuzzle())) {
            progressCleared = false;
            middleLevelChecked = false;
            showSplash();
            MindBlasterLevelCache mSBlasterLevelCache = new MindBlasterLevelCache();
            JSONObject jsonObject = mSBlasterLevelCache.load(this, levelId);
            if (jsonObject != null) {
                final PuzzleInfo puzzleInfo = AppUtils.parseWordLists(jsonObject, levelId);
                // The cached puzzle is delivered 500 ms later through a Handler, with the splash
                // already showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPuzzleLoaded(puzzleInfo);
                    }
                }, 500);
            } else {
                // Without a cached copy the puzzle is requested from the server and handed to
                // onPuzzleLoaded when the listener fires.
                GameServerClient serverClient = new GameServerClient(this);
                serverClient.loadMedievalMini(levelId, new OnPuzzleRecordListener() {
                    @Override
                    public void onRecordAvailable(PuzzleInfo data) {
                        onPuzzleLoaded(data);
                    }
                });
            }
        }
    }

    @Override
    protected void onLevelFinished() {
        // Errors from hideLoading are ignored so the reload still runs.
        initViews();
        try {
            hideLoading();
        } catch (Exception ex) {}
        onLoadRetry();
    }


    @Override
    protected boolean isGemsSpendingEnabled() {
        return true;
    }

    /**
     * Text the base class uses for the hint offer on this screen.
     */
    @Override
    protected String getHintTitle() {
        return "Use hint to open a letter";
    }

    @Override
    protected String getHintLabel() {
        return "Medieval Mini Hint";
    }

    @Override
    protected void advanceLevel() {
        super.advanceLevel();
    }

    @Override
    protected void onLevelStart() {
        // Called first in onCreate, before super.onCreate and before any views exist.
        loadLevelData(4);
    }
}
