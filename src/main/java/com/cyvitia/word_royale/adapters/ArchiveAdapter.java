/*
 * Builds the rows of the puzzle archive list, reading each row's puzzle id from GamePrefs by
 * position rather than from the adapter's own items. getView parses that id, stripping a "pro" or
 * "premium" prefix when present, and adds GameConstants.lastCheckTime. Results above a fixed
 * threshold are shown as dated Daily, Pro or Premium puzzles; smaller ones are matched against the
 * stored bonus crosswords. Each row's click listener either marks the host SplashActivity's shop
 * as pending and sets the shared grid size, or, while clearSelected is set through
 * setClearSelected, deletes the puzzle's in-progress record. Clicks are ignored unless the
 * tutorial state is FINISH, OFF or STEP11_NEW.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.PuzzleDescriptionView;
import com.cyvitia.word_royale.data.BonusItem;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.DayIconResolver;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.Achievement;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

public class ArchiveAdapter extends ArrayAdapter<String> {

    /**
     * Consecutive-completion counter that only updateStreak changes; it starts at zero.
     */
    private int streak;
    /**
     * Read by the listeners at click time, not copied when they are attached, so toggling it also
     * changes how rows that are already bound react.
     */
    private boolean clearSelected = false;
    private SoundManager taskManager;
    private final Activity activity;

    public ArchiveAdapter(Activity context, int resource,
                          ArrayList<Achievement> allAwards, boolean selectedClear) {
        // No items are passed to the superclass, so the row count comes from whatever strings
        // callers add through ArrayAdapter, while each row's content is read from GamePrefs.
        super(context, resource);
        this.clearSelected = selectedClear;
        this.activity = context;
        this.taskManager = CrosswordApplication.getAppServices();
    }

    /**
     * Sets whether icons should act as delete/reset actions.
     * @param isToClear True when archive is in reset mode.
     */
    public void setClearSelected(boolean isToClear){
        this.clearSelected = isToClear;
        // A redraw is needed because each row passes clearSelected into bindPuzzle only when it is
        // drawn.
        notifyDataSetChanged();
    }

    /**
     * Updates the streak count depending on daily completion.
     * @param wasToday Whether the completed puzzle was today's daily puzzle.
     */
    public void updateStreak(boolean wasToday){
        // A true call adds one and a false call resets to zero, e.g. true, true, false, true
        // leaves 1.
        if (wasToday){
            streak++;
        } else {
            streak = 0;
        }
    }

    /**
     * Creates archive rows for either time-based daily puzzles or bonus puzzles.
     * @param position Archive row position.
     * @param convertView Recycled view instance.
     * @param parent Parent list view.
     * @return A configured puzzle description row view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // -1 marks an id that could not be parsed; the catch below leaves it unchanged, which
        // sends the row to the plain fallback view at the end.
        long dailyId = -1;
        String dailyIdFull = GamePrefs.getPremiumPuzzleXp(activity, position);
        try{
            if (dailyIdFull.contains("pro_")){
                // contains, not startsWith, picks the branch, and the first five characters are
                // dropped, e.g. "_pro_123" parses as 123; text that still fails to parse ends in
                // the catch.
                dailyId = Long.parseLong(dailyIdFull.substring(5, dailyIdFull.length()));
            } else if (dailyIdFull.contains("premium_")){
                // Nine characters are dropped here, e.g. "_premium_42" parses as 42.
                dailyId = Long.parseLong(dailyIdFull.substring(9, dailyIdFull.length()));
            } else {
                dailyId = Long.parseLong(dailyIdFull);
            }
        } catch (Exception ignored){
        }
        if (dailyId != -1){
            final long dailyDate = dailyId + GameConstants.lastCheckTime;
            // Values at or below this threshold take the bonus-crossword branch instead of being
            // read as a date.
            if (dailyDate > 1000000L){
                int dayOfWeek = -1;
                int year;
                int month;
                // Every calendar field is taken from dailyDate shifted by syncInterval, so the day
                // number, weekday, month and year all describe the same moment.
                String dayNum = "" + AppUtils.getDayOfMonth(dailyDate + GameConstants.syncInterval);
                String dayOfWeekString = GameConstants.dayNicknames.get(
                        AppUtils.getDayOfWeek(dailyDate + GameConstants.syncInterval));
                year = AppUtils.getYear(dailyDate + GameConstants.syncInterval);
                month = AppUtils.getMonth(dailyDate + GameConstants.syncInterval);
                String letterString = dayOfWeekString + "";
                // Yields the month name, a space, the day number, a comma and the year.
                String fullDateString = "" + GameConstants.monthNames.get(month)
                        + " " + dayNum + ", " + year;
                // The recycled view is reused when one is given; the cast below assumes any
                // recycled view is a PuzzleDescriptionView.
                View cachedView = convertView;
                if (cachedView == null){
                    cachedView = new PuzzleDescriptionView(activity);
                }
                // The "pro_" check runs before "premium_", so an id containing both is labelled
                // Pro.
                String proString = "Daily";
                if (dailyIdFull.contains("pro_")){
                    proString = "Pro";
                } else if (dailyIdFull.contains("premium_")){
                    proString = "Premium";
                }
                PuzzleDescriptionView view = (PuzzleDescriptionView) cachedView;
                // The last flag is true only for the row whose 1-based position equals the
                // in-progress crossword count, e.g. a count of 4 flags position 3.
                view.bindPuzzle(
                        DayIconResolver.getDensityScaledDayIcon(activity,
                                AppUtils.getDayOfWeek(dailyDate + GameConstants.syncInterval)),
                        "", letterString,
                        proString + ", " + fullDateString, false,
                        "", "", activity.getResources().getColor(R.color.colorMainArchive),
                        false, clearSelected, dayOfWeek, -1, false, 0, false,
                        0, 0, GamePrefs.getInProgressCrosswordCount(activity) == position + 1, false
                );
                // The system click sound is off because the handler plays its own sound, and only
                // when the click is accepted.
                view.getBtnBG().setSoundEffectsEnabled(false);
                view.getBtnBG().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // During any other tutorial step the click does nothing, not even play a
                        // sound.
                        if (GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.FINISH
                                || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.OFF
                                || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.STEP11_NEW){
                            taskManager.playClickSound();
                            int adding = 0;
                            long currentDate2 = (GameConstants.eventStartMillis +
                                    (adding * 86400000L)) + GameConstants.retryInterval;
                            // Finds the smallest number of whole days after eventStartMillis at
                            // which that time plus retryInterval reaches dailyDate; e.g. if
                            // dailyDate is 2.5 days past eventStartMillis plus retryInterval, the
                            // loop stops at adding 3, and if the start already reaches it, adding
                            // stays 0.
                            while (currentDate2 < dailyDate){
                                adding++;
                                currentDate2 = (GameConstants.eventStartMillis +
                                        (adding * 86400000L)) + GameConstants.retryInterval;
                            }
                            long publishDate = GameConstants.eventStartMillis + (adding * 86400000L);
                            // The deletion keys below are built from this rounded date plus
                            // lastCheckTime, not from the row's own dailyDate.
                            long date = publishDate + GameConstants.lastCheckTime;
                            String mo = (AppUtils.getMonth(date + GameConstants.syncInterval) + 1) + "";
                            String da = AppUtils.getDayOfMonth(date + GameConstants.syncInterval) + "";
                            if (mo.length()<2){
                                mo = "0" + mo;
                            }
                            if (da.length()<2){
                                da = "0" + da;
                            }
                            // Outside clear mode the host, which must be a SplashActivity or the
                            // cast throws ClassCastException, is marked shop-pending and the
                            // shared grid size is reset to 13.
                            if (!clearSelected){
                                ((SplashActivity)activity).markShopPending();
                                CrosswordApplication.gridSize = 13;
                            } else {
                                // The removal key follows the stored id's type: "_pro_" or
                                // "_premium_" plus the rounded date, or the bare date for plain
                                // daily puzzles.
                                if (dailyIdFull.contains("pro_")){
                                    GamePrefs.removeInProgressCrosswordTime(activity, "_pro_" + date);
                                } else if (dailyIdFull.contains("premium_")){
                                    GamePrefs.removeInProgressCrosswordTime(activity, "_premium_" + date);
                                } else {
                                    GamePrefs.removeInProgressCrosswordTime(activity, "" + date );
                                }
                            }
                        }
                    }
                });
                return (PuzzleDescriptionView)cachedView;
            } else {
                // Every stored bonus crossword is read into this list, and bonusIndex ends on the
                // last one whose type-1 mapped id equals dailyDate as text, or stays 0 when none
                // match.
                ArrayList<BonusItem> images = new ArrayList<>();
                int bonusIndex = 0;
                for (int i = 0; i < GamePrefs.getBonusCrosswordsCount(activity); i++){
                    String name = GamePrefs.getBonusCrosswordName(activity, i);
                    String cId = GamePrefs.getBonusCrosswordId(activity, i);
                    if (GamePrefs.getJsonIdByTimeBasedId(activity, cId, 1).equals(dailyDate + "")){
                        bonusIndex = i;
                    }
                    String image = GamePrefs.getBonusCrosswordImage(activity, i);
                    int coast = GamePrefs.getBonusCrosswordCost(activity, i);
                    // An item is flagged as paid only when its cost is above zero.
                    images.add(new BonusItem(name, coast > 0, coast, cId, image));
                }
                String letterString;
                // The list is indexed directly, so at least one bonus crossword must be stored; a
                // cost of 0 shows "FREE" and any other cost, including 1, shows the number, e.g. 3
                // shows "3".
                if (images.get(bonusIndex).getCoast() == 1){
                    letterString = images.get(bonusIndex).getCoast() + "";
                } else if (images.get(bonusIndex).getCoast() == 0){
                    letterString = "FREE";
                } else {
                    letterString = images.get(bonusIndex).getCoast() + "";
                }
                boolean isComplete = GamePrefs.isCrosswordFinished(activity,
                        images.get(bonusIndex).getCrosswordId(), 5);
                boolean isInProgress = GamePrefs.hasCrosswordNumber(activity,
                        images.get(bonusIndex).getCrosswordId());
                // SOLVED takes precedence over IN PROGRESS, e.g. a finished free puzzle shows
                // "FREE / SOLVED".
                if (isComplete){
                    letterString = letterString + " / SOLVED";
                } else if (isInProgress){
                    letterString = letterString + " / IN PROGRESS";
                }
                View cachedView = convertView;
                if (cachedView == null){
                    cachedView = new PuzzleDescriptionView(activity);
                }
                PuzzleDescriptionView view = (PuzzleDescriptionView) cachedView;
                // Bonus rows pass 0 as the day icon and show the crossword's image URL and name
                // instead of a date.
                view.bindPuzzle(0,
                        images.get(bonusIndex).getImageUrl(),
                        images.get(bonusIndex).getBonusName(), letterString,
                        false, "", "", activity.getResources().getColor(R.color.colorMainArchive),
                        true, clearSelected, -1, -1, false, 0, false,
                        0, 0, GamePrefs.getInProgressCrosswordCount(activity) == position + 1, false
                );
                view.getBtnBG().setSoundEffectsEnabled(false);
                view.getBtnBG().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.FINISH
                                || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.OFF
                                || GamePrefs.getFinishState(activity) == GameConstants.TutorialStep.STEP11_NEW){
                            taskManager.playClickSound();
                            if (!clearSelected){
                                // The id is read again from GamePrefs at click time, using the
                                // captured position, and mapped to its time-based id with mapping
                                // 1.
                                String id = GamePrefs.getPremiumPuzzleXp(activity, position);
                                String cId = GamePrefs.getTimeBasedIdByJsonId(activity, id + "", 1);
                                ((SplashActivity)activity).markShopPending();
                                CrosswordApplication.gridSize = 13;
                                // Pro and premium ids raise gridSize from 13 to 15.
                                if (cId.contains("pro_") || cId.contains("premium_")){
                                    CrosswordApplication.gridSize = 15;
                                }
                            } else {
                                String id = GamePrefs.getPremiumPuzzleXp(activity, position);
                                String cId = GamePrefs.getTimeBasedIdByJsonId(activity, id + "", 1);
                                // The mapping kind follows the row's prefix: 2 for pro, 3 for
                                // premium, 1 otherwise; the time-based id is mapped back to a JSON
                                // id of the same kind, and that JSON id is the key that gets
                                // removed.
                                if (dailyIdFull.contains("pro_")){
                                    String cId2 = GamePrefs.getTimeBasedIdByJsonId(activity, id + "", 2);
                                    GamePrefs.removeInProgressCrosswordTime(activity,
                                            GamePrefs.getJsonIdByTimeBasedId(activity, cId2, 2));
                                } else if (dailyIdFull.contains("premium_")){
                                    String cId3 = GamePrefs.getTimeBasedIdByJsonId(activity, id + "", 3);
                                    GamePrefs.removeInProgressCrosswordTime(activity,
                                            GamePrefs.getJsonIdByTimeBasedId(activity, cId3, 3));
                                } else {
                                    GamePrefs.removeInProgressCrosswordTime(activity,
                                            GamePrefs.getJsonIdByTimeBasedId(activity, cId, 1));
                                }
                            }
                        }
                    }
                });
                return (PuzzleDescriptionView)cachedView;
            }
        } else {
            // An unparsable id returns a fresh, unbound view without a click listener, so no
            // previous row's content or listener is carried over.
            return new PuzzleDescriptionView(activity);
        }
    }

    public void release() {
    }
}
