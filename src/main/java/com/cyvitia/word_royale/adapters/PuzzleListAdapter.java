/*
 * Lists bonus puzzles as PuzzleBonusView rows whose caption joins the price ("FREE" when it is 0)
 * with a solved or in-progress state from GamePrefs. A row tap is acted on only while the tutorial
 * state is OFF, FINISH or STEP11_NEW; it plays a click sound, waits 200 ms, and, for a priced
 * puzzle whose opening is not yet marked paid, shows a paid-puzzle dialog with the price.
 * spendCoins holds the payment steps: it checks and lowers the stored balance, marks the puzzle
 * paid and reports the purchase to the game server. Row views are built fresh on each getView
 * call, and the superclass list only sets the row count.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.PuzzleBonusView;
import com.cyvitia.word_royale.data.BonusItem;
import com.cyvitia.word_royale.helpers.CrosswordListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

public class PuzzleListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final int resourceId;
    private SoundManager prefs;

    private ArrayList<BonusItem> puzzles;

    public PuzzleListAdapter(Activity context, int resourceId,
                                 ArrayList<BonusItem> categories) {
        super(context, resourceId, new String[categories.size()]);
        this.puzzles = categories;
        this.activity = context;
        this.resourceId = resourceId;
        this.prefs = CrosswordApplication.getAppServices();
    }

    /**
     * Pays for opening puzzle id: with a balance of 50 and count 30 it saves 20, records the
     * opening as paid under key 0 and calls openWithPrice with type "4". With fewer coins than
     * count it returns false and leaves the balance unchanged.
     */
    private boolean spendCoins(int count, String id) {
        int coins = GamePrefs.getHintRevealProCoast(activity);

        if (coins >= count) {
            GamePrefs.saveGemsCount(coins - count, activity);
            GamePrefs.markCrosswordOpeningPaid(activity, "" + id, 0);

            GameServerClient client = new GameServerClient(activity);
            client.openWithPrice(count, "" + id, "4");

            return true;
        }

        return false;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String grid = "";
        // Caption examples: cost 0 gives "FREE", cost 30 gives "30", and a finished 30-coin puzzle
        // gives "30 / SOLVED".
        int cost = puzzles.get(position).getCoast();

        if (cost == 1){
            grid = "" + cost;
        } else {
            if (cost == 0){
                grid = "FREE";
            } else {
                grid = "" + cost;
            }
        }

        // A finished puzzle shows SOLVED even if it also has saved progress; IN PROGRESS appears
        // only when it is unfinished.
        boolean isPassed = GamePrefs.isCrosswordFinished(activity, puzzles.get(position).getCrosswordId(), 5);
        boolean isStarted = GamePrefs.hasCrosswordNumber(activity, puzzles.get(position).getCrosswordId());

        if (isPassed) {
            grid += " / SOLVED";
        } else {
            if (isStarted) {
                grid += " / IN PROGRESS";
            }
        }

        // The free flag is cost == 0, and the last argument is true only for the final row.
        PuzzleBonusView view = new PuzzleBonusView(activity, puzzles.get(position).getImageUrl(), puzzles.get(position).getBonusName(), cost == 0, grid, "", position == puzzles.size() - 1);

        view.getBtnBG().setSoundEffectsEnabled(false);
        view.getBtnBG().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial state is read up to three times; taps in any other state do nothing
                // and play no sound.
                if (GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.OFF || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.STEP11_NEW) {

                    prefs.playClickSound();

                        // The Handler is created in the click callback, on the UI thread, so the
                        // runnable runs there 200 ms later and reads the puzzle at the captured
                        // position at that time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // The id comes from GamePrefs by position, and the paid check
                                    // converts it with getJsonIdByTimeBasedId using type 4 before
                                    // looking it up under key 0.
                                    String id = GamePrefs.getBonusCrosswordId(activity, position);

                                    // The dialog is shown only when the puzzle has a price and its
                                    // opening has not been marked paid.
                                    if (puzzles.get(position).getCoast() > 0 && !GamePrefs.wasCrosswordOpeningPaid(activity, GamePrefs.getJsonIdByTimeBasedId(activity, id, 4), 0)) {

                                        DialogFactory.createPaidPuzzleDialog(activity, 0, "PLAY PAID PUZZLE", "Do you want to play", "this puzzle?", "Playing paid bonus puzzle", puzzles.get(position).getCoast(), new CrosswordListener() {

                                            @Override
                                            public void onSelectionChanged() {

                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onCleared() {

                                            }
                                        });

                                    }

                                } catch (Exception e){
                                    // Any failure here, such as a position no longer in puzzles,
                                    // is logged with the position instead of crashing the delayed
                                    // task.
                                    Log.e("PuzzleListAdapter", "Could not open bonus puzzle at position " + position, e);
                                }

                            }
                        }, 200L);
                    }

            }
        });

        return view;

    }

    public void refresh() {


    }

}
