/*
 * Talks to the game server for one Context: each public method builds a JSON body naming a server
 * "method", usually waits 400 to 1800 ms on a Handler, then runs one of the inner AsyncTasks on
 * the thread pool. The tasks write replies into GamePrefs. A request that expects an answer first
 * stores its listener in a field, and the task reads that field when it finishes, so a later call
 * of the same kind on the same instance replaces the earlier listener. Many requests are throttled
 * by a last-request timestamp that GamePrefs keeps under the method name. The getCommon reply goes
 * through CommonConfigTask into applyLoadedData, which merges server puzzle progress into local
 * state, and processPendingActions replays queued offline requests through the matching send
 * method.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvitia.word_royale.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.cyvitia.word_royale.utils.JsonFetcher;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.UserProfile2;
import java.util.ArrayList;
import com.cyvitia.word_royale.data.TimeStats;
import java.net.URLEncoder;
import java.util.List;
import android.text.TextUtils;
import com.cyvitia.word_royale.data.CrosswordLevel;
import com.cyvitia.word_royale.data.GridCell2;
import com.cyvitia.word_royale.data.RequestResult;
import com.cyvitia.word_royale.data.WordLine;
import com.cyvitia.word_royale.utils.MindBlasterLevelCache;
import java.util.HashMap;
import java.util.Map;
import android.os.Looper;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.utils.Achievement;

public class GameServerClient {
    /**
     * Date string of the last requestCommon or requestCommonFacebook call; syncCommonData sends it
     * again when the server asks for a resend.
     */
    private String commonDate;
    /**
     * Profile id, or "_fb_", of the last getCommon request; syncCommonData reuses it as the login
     * type and inside the getCommonSucces_ time key.
     */
    private String cachedKey;
    private RowIdCallback pendingCallback;
    /**
     * Listener for fetchServerTime; ServerTimeTask hands it the server clock parsed as a long, and
     * nothing is called when the fetch fails.
     */
    private RowIdCallback backgroundTask;
    private BooleanListener callbackFriends;
    private BooleanListener callbackVideo;
    /**
     * Notified with true by AwardFetchTask once a getAvgAndTopTimesByAllDays or getBestTimes reply
     * has been handled, even when that reply failed.
     */
    private BooleanListener feedCallback;
    /**
     * Set by requestCommon; applyLoadedData tells it true after applying a reply, or early when
     * the daily, pro and premium parts are all empty. It is not called when a reply is dropped for
     * being unchanged or for belonging to another profile.
     */
    private BooleanListener commonCallback;
    /**
     * Told true by applyLoadedData when the reply was fetched for a profile other than the one now
     * stored; the rest of that reply is then dropped.
     */
    private BooleanListener profileChangedCallback;
    private BooleanListener auxCallback;
    /**
     * Shared by fetchCategories, loadLevels and requestCommonTest and read by CategoriesLoader,
     * LevelsLoader and MiniGameDataLoader, so overlapping requests of these kinds replace each
     * other's listener and only the last one is told.
     */
    private BooleanListener categoryCallback;
    /**
     * Set by requestPicturePuzzle; MiniGameDataLoader passes it the built CrosswordLevel.
     */
    private GameStateCallback picturePuzzleCallback;
    /**
     * Set by loadWord4PicsLevel; gets the reply parsed by Gson into a RequestResult when it
     * carries a level id.
     */
    private OnPuzzleSelectListener categoryCallback2;
    /**
     * Set by requestMiniPuzzle; gets the level parsed by AppUtils.parsePuzzleInfo after the raw
     * JSON is cached.
     */
    private ProfileCallback miniPuzzleCallback;
    /**
     * Set by loadMedievalMini; gets the level parsed by AppUtils.parseWordLists after the raw JSON
     * is cached.
     */
    private OnPuzzleRecordListener medievalMiniCallback;
    private BooleanListener extraCallback;
    /**
     * Set by requestUser and fetchUser. Its presence also makes ProfileSyncTask call the
     * with-coins variant of the status request, and a getUser reply delivers its counters to it.
     */
    private BatchCallback coinsCallback;
    /**
     * Gets the names of joined friends from a ProfileSyncTask reply that has joined_friends but no
     * place.
     */
    private IdListCallback friendsCallback;
    /**
     * Gets the getInvitedToday result array from ProfileSyncTask.
     */
    private BalanceCallback coinsCallbackAlt;
    private BatchCallback coinsCallback2;
    /**
     * Set by fetchWeeklyPlace; gets the weekly place as the first value of onBatchReady.
     */
    private BatchCallback coinsCallbackSecond;
    /**
     * Set by requestDailyPlace; gets the place, prize, prize type, date and xp of the three
     * tournaments.
     */
    private OnPuzzleDataListener bonusCallback;
    /**
     * Set by registerUser; RegisterPurchaseTask passes it the new guest id and two counts when
     * registration returns an id.
     */
    private CellSelectionListener feedCallback2;
    /**
     * Told 0 by AwardFetchTask after new getIntermResult times are stored, on the background
     * thread.
     */
    private RowIdCallback resultCallback;
    /**
     * Told onComplete by AwardFetchTask after a getDailyTournNow reply, whether or not it changed,
     * on the background thread.
     */
    private CompletionCallback tournamentCallback;
    /**
     * Shared by requestAward, requestFreeAward and requestUpLevel; the last one set before a reply
     * arrives is the one told.
     */
    private ActionCallback awardCallback;
    /**
     * Parses the getWord4Pics reply into RequestResult inside MiniGameDataLoader.
     */
    private Gson gson = new Gson();
    private String cachedUserId = null;
    /**
     * True for requestAward and false for requestFreeAward. AwardFetchTask stamps showUserAward
     * with the current time only when it is true, so a free request leaves the short window set
     * before sending instead of the full minute.
     */
    private boolean active = true;
    Context context;
    /**
     * Each instance holds its own listener fields, so replies reach only listeners registered on
     * the same instance; several methods and tasks create fresh instances for side requests so
     * they do not replace the listeners here.
     */
    public GameServerClient(Context context) {
        this.context = context;
    }


    // Applies loaded progress: in-progress puzzle lists, mini levels and the train, daily, pro and
    // premium crossword states.
    private void applyLoadedData(JSONObject jsonObjectMinis, JSONObject jsonObjectTrains, JSONObject jsonObjectDailies,
                                 JSONObject jsonObjectPro, JSONObject jsonObjectPremium, JSONArray inProgress,
                                 JSONArray inProgressNew, String profileId) {
        // Called from CommonConfigTask with minis, trains, dailies, pro, premium wrapped as
        // {"result": ...}, then the old and new in-progress arrays and the reply's login type. The
        // steps run in that order: in-progress lists, mini levels, then train, daily, pro and
        // premium states, each of which may return early.
        try {
            // In-progress lists are rebuilt only when the user-changed flag is set or the reply's
            // profile differs from the stored one. The flag is cleared and the stored count zeroed
            // first, so the entries below are added to an empty list.
            if (GamePrefs.isUserChangedInProgressUpdateNeeded(context)
                    || (profileId != null && !profileId.equals(GamePrefs.getProfileId(context)))) {
                GamePrefs.setUserChangedUpdateNeeded(context, false);
                GamePrefs.queueInProgressCrosswordCount(context, 0);
                JSONArray newEntries = new JSONArray();
                JSONArray oldEntries = new JSONArray();
                // Copies both server arrays so the loops below read from local arrays; a null or
                // empty array leaves its copy empty.
                if (inProgressNew != null && inProgressNew.length() > 0) {
                    for (int i = 0; i < inProgressNew.length(); i++) {
                        newEntries.put(inProgressNew.get(i));
                    }
                }
                if (inProgress != null && inProgress.length() > 0) {
                    for (int i = 0; i < inProgress.length(); i++) {
                        oldEntries.put(inProgress.get(i));
                    }
                }
                // New-format entries win: when any exist the old-format list is ignored entirely.
                if (newEntries.length() > 0) {
                    try {
                        for (int i = 0; i < newEntries.length(); i++) {
                            // The entry starts as the raw JSON text and stays so if any field is
                            // missing or not numeric, in which case that raw text is what gets
                            // stored.
                            String entry = newEntries.get(i).toString();
                            try {
                                JSONObject entryJson = newEntries.getJSONObject(i);
                                int puzzleType = Integer.parseInt(entryJson.getString("puzzleType"));
                                int crosswordId = Integer.parseInt(entryJson.getString("crosswordID"));
                                int isBonus = Integer.parseInt(entryJson.getString("isBonus"));
                                String datePublished = entryJson.getString("datePublished");
                                // Bonus entries are stored by crossword id. Others use the
                                // day-start millis of datePublished, read as yyyy-MM-dd from
                                // characters 0-4, 5-7 and 8-10, with "_pro_" added for type 2 and
                                // "_premium_" for type 3; type 1 keeps the bare millis.
                                // syncInProgressPuzzles performs the reverse conversion.
                                if (isBonus == 1) {
                                    entry = crosswordId + "";
                                } else {
                                    entry = AppUtils.getDayStartMillis(Integer.parseInt(datePublished.substring(0, 4)), Integer.parseInt(datePublished.substring(5, 7)), Integer.parseInt(datePublished.substring(8, 10))) + "";
                                    if (puzzleType == 2) {
                                        entry = "_pro_" + entry;
                                    } else if (puzzleType == 3) {
                                        entry = "_premium_" + entry;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // Adds one entry through the deferred setter, even when parsing failed
                            // and the entry is still raw JSON.
                            GamePrefs.addInProgressCrosswordDeferred(context, entry);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (oldEntries.length() > 0) {
                    try {
                        for (int i = 0; i < oldEntries.length(); i++) {
                            String entry = oldEntries.get(i).toString();
                            if (entry.length() <= 25) {
                                GamePrefs.addInProgressCrosswordDeferred(context, entry);
                            }

                        }
                        syncInProgressPuzzles();
                        sendInProgress();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Mini levels are applied only when result is not "false" and its text is at least 10
            // characters long, which skips a short value such as an empty array.
            if (jsonObjectMinis != null && !jsonObjectMinis.get("result").toString().equals("false") && jsonObjectMinis.get("result").toString().length() >= 10 && jsonObjectMinis.getJSONArray("result").length() > 0) {
                JSONArray levels = jsonObjectMinis.getJSONArray("result");
                for (int i = 0; i < levels.length(); i++) {
                    JSONObject level = levels.getJSONObject(i);
                    String levelId = level.getString("level_id");
                    String data = level.getString("data");
                    String gameId = level.getString("game_id");
                    String letterStatus = level.getString("letter_status");
                    // game_id "2" is stored as a crossword grid and letters under "level_" plus
                    // the level id; ids "1" and "3" go through saveMindLevelProgressAsync by level
                    // id; any other id is ignored.
                    if (gameId.equals("2")) {
                        GamePrefs.saveCrosswordGrid(context, "level_" + levelId, data);
                        GamePrefs.saveCrosswordLetters(context, "level_" + levelId, letterStatus);
                        AppLog.log("loadData 0 setMindLevelProgress2 =  " + levelId, 1);
                    }
                    if (gameId.equals("1")) {
                        GamePrefs.saveMindLevelProgressAsync(context, levelId + "", data);
                        AppLog.log("loadData 1 setMindLevelProgress2 =  " + levelId, 1);
                    }
                    if (gameId.equals("3")) {
                        GamePrefs.saveMindLevelProgressAsync(context, levelId + "", data);
                        AppLog.log("loadData 2 setMindLevelProgress2 =  " + levelId, 1);
                    }
                }
            }
            // When daily, pro and premium parts are all missing or "false", commonCallback gets
            // true and the method returns, so train data in the same reply is not applied either.
            if ((jsonObjectDailies == null || jsonObjectDailies.get("result").toString().equals("false")) && (jsonObjectPro == null || jsonObjectPro.get("result").toString().equals("false")) && (jsonObjectPremium == null || jsonObjectPremium.get("result").toString().equals("false"))) {
                BooleanListener listener = commonCallback;
                if (listener != null) {
                    listener.onToggled(true);
                }
                return;
            }
            // Sum of daily, pro and premium entries, stored at the end as the opened puzzle count
            // when positive; train entries are not counted.
            int puzzleCount = 0;
            // Train states are keyed "_train_" plus the cross id and go through the same merge
            // rules as the daily ones below.
            if (jsonObjectTrains != null && !jsonObjectTrains.get("result").toString().equals("false")) {
                JSONArray trains = jsonObjectTrains.getJSONArray("result");
                if (trains.length() > 0) {
                    for (int i = 0; i < trains.length(); i++) {
                        JSONObject train = trains.getJSONObject(i);
                        String crossId = train.getString("cross_id");
                        // Only the string "1" marks the opening as paid; slot 1 is passed as the
                        // puzzle type.
                        if (train.getString("paid_status").equals("1")) {
                            GamePrefs.markCrosswordOpeningPaid(context, crossId, 1);
                        }
                        String key = "";
                        try {
                            key = "_train_" + crossId;
                        } catch (Exception ignored) {
                        }
                        try {
                            // Server state replaces local state only when the local time, cut from
                            // milliseconds to whole seconds, is not newer than the server's time
                            // in seconds. For example a local 125900 ms gives 125, so a server
                            // "125" or "130" replaces it and "124" does not.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(train.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, train.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, train.getString("letters_status"));
                                // A train key never equals this "_daily_" key, so for train
                                // entries the first branch of the next test is always taken and
                                // the timer always comes from the server.
                                String currentKey = "_daily_" + GamePrefs.getTournamentPuzzleDate(context, "1");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // The server timer is adopted unless this is the current
                                // tournament puzzle and letters_status holds 2s with no 0 or 1;
                                // then the local timer is set to 0 instead. For example "2222" on
                                // the current puzzle gives 0, while "2210" adopts the server time.
                                if (notCurrent || !train.getString("letters_status").contains("2") || train.getString("letters_status").contains("1") || train.getString("letters_status").contains("0")) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(train.getString("time")) * 1000);
                                    if (train.getString("letters_status").contains("2")) {
                                        train.getString("letters_status").contains("1");
                                    }
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            // is_finished "1" marks the crossword finished and its result saved;
                            // any other value marks the result not sent. JSONObject.get returns
                            // the stored object, so only the string "1" matches, not a JSON number
                            // 1.
                            if (train.has("is_finished")) {
                                if (train.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                    // Counts how many of the three train slots (0, 1, 2) hold this
                                    // crossword, flagging each matching slot as "1", "2" or "3"
                                    // without committing.
                                    int finishedSlots = 0;
                                    if (GamePrefs.getTrainCrosswordId(context, 0).equals("_train_" + crossId)) {
                                        GamePrefs.setTrainCrosswordFinishedNoCommit(context, "1");
                                        finishedSlots = 0 + 1;
                                    }
                                    if (GamePrefs.getTrainCrosswordId(context, 1).equals("_train_" + crossId)) {
                                        GamePrefs.setTrainCrosswordFinishedNoCommit(context, "2");
                                        finishedSlots++;
                                    }
                                    if (GamePrefs.getTrainCrosswordId(context, 2).equals("_train_" + crossId)) {
                                        GamePrefs.setTrainCrosswordFinishedNoCommit(context, "3");
                                        finishedSlots++;
                                    }
                                    // Awards 50, 51 and 52 are checked in that order and the first
                                    // unearned one whose slot threshold (1, 2, 3) is met is
                                    // queued. With finishedSlots 1 and award 50 already got,
                                    // nothing is queued, because 51 needs 2 slots.
                                    if (!GamePrefs.isUserChangedAwardsUpdateNeeded(context)) {
                                        int awardId = 0;
                                        if (finishedSlots >= 1 && !GamePrefs.wasAwardGot(context, 50)) {
                                            awardId = 50;
                                        } else if (finishedSlots >= 2 && !GamePrefs.wasAwardGot(context, 51)) {
                                            awardId = 51;
                                        } else if (finishedSlots >= 3 && !GamePrefs.wasAwardGot(context, 52)) {
                                            awardId = 52;
                                        }
                                        if (awardId > 0) {
                                            GamePrefs.queueAwardToShowFromServer(context, true, awardId);
                                        }
                                    }
                                    // Commits the slot flags written with
                                    // setTrainCrosswordFinishedNoCommit above.
                                    GamePrefs.commitTrainCrosswordsFinished(context);
                                } else {
                                    GamePrefs.setResultNotSent(context, key);
                                }
                            }
                            // Only "1" records that the wrong-letter view was used; "0" leaves any
                            // earlier local record in place.
                            if (train.getString("see_wrong") != null && train.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            // Hint counts map to slots 1 to 4 in this order: h10, rv, free h10,
                            // free rv. When hint_h10_count is present the other three must be
                            // present and numeric, or the NumberFormatException falls to the outer
                            // catch and ends the whole apply.
                            if (train.has("hint_h10_count")) {
                                int hintH10Count = Integer.parseInt(train.getString("hint_h10_count"));
                                int hintRvCount = Integer.parseInt(train.getString("hint_rv_count"));
                                int freeHintH10Count = Integer.parseInt(train.getString("c_free_hint_h10"));
                                int freeHintRvCount = Integer.parseInt(train.getString("c_free_hint_rv"));
                                GamePrefs.putUsedHintCount(context, key, 1, hintH10Count);
                                GamePrefs.putUsedHintCount(context, key, 2, hintRvCount);
                                GamePrefs.putUsedHintCount(context, key, 3, freeHintH10Count);
                                GamePrefs.putUsedHintCount(context, key, 4, freeHintRvCount);
                            }
                            // "2" turns the wrong-letter display on and "1" off; other values
                            // leave it unchanged.
                            if (train.has("see_wrong_showing") && train.getString("see_wrong_showing") != null) {
                                if (train.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.queueSeeWrongActive(true, context, key);
                                } else if (train.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.queueSeeWrongActive(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error in any entry stops the whole apply; entries after it
                            // and every listener call are skipped.
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Weekly counters are rebuilt when the reply's profile differs from the stored
                    // one, or when the reply has no profile and the stored one is
                    // default_user_new_new.
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // A reply fetched for another profile (other than "_fb_") ends the apply here:
                // profileChangedCallback gets true and both getCommon time entries are set 6
                // seconds back, more than the 3-second window the getCommon senders wait.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onToggled(true);
                    }
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            // Daily states: the key is "_daily_" plus the day start of cross_date, unless the
            // cross id is already mapped to a "_bonus_" id, which is then used as the key.
            if (jsonObjectDailies != null && !jsonObjectDailies.get("result").toString().equals("false")) {
                JSONArray dailies = jsonObjectDailies.getJSONArray("result");
                // Every daily entry counts toward puzzleCount, even those that fail to parse
                // later.
                puzzleCount = dailies.length();
                if (dailies.length() > 0) {
                    for (int i = 0; i < dailies.length(); i++) {
                        JSONObject daily = dailies.getJSONObject(i);
                        String crossId = daily.getString("cross_id");
                        // Paid openings are recorded deferred with puzzle type 1.
                        if (daily.getString("paid_status").equals("1")) {
                            GamePrefs.markCrosswordOpeningPaidDeferred(context, crossId, 1);
                        }
                        String dayStart = "";
                        String key = "";
                        boolean dateParsed = false;
                        // cross_date is read as yyyy-MM-dd by fixed positions; a failure leaves
                        // dateParsed false and skips both the key choice and the id mapping.
                        try {
                            String crossDate = daily.getString("cross_date");
                            int year = Integer.parseInt(crossDate.substring(0, 4));
                            int month = Integer.parseInt(crossDate.substring(5, 7));
                            int day = Integer.parseInt(crossDate.substring(8, 10));
                            dayStart = "" + AppUtils.getDayStartMillis(year, month, day);
                            dateParsed = true;
                        } catch (Exception ignored) {
                        }
                        // Ids are only stored for regular (non-bonus) puzzles
                        boolean regularId = false;
                        // A lookup or parse failure here leaves the key as it was and regularId
                        // false.
                        if (dateParsed) {
                            try {
                                // getTimeBasedIdByJsonId for type 1 tells whether this cross id
                                // was stored as a bonus; only non-bonus ids get their two-way id
                                // mapping written below.
                                if (GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("1")).contains("_bonus_")) {
                                    key = GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("1"));
                                } else {
                                    key = "_daily_" + dayStart;
                                    regularId = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // Stores the mapping in both directions, time-based id to cross id and
                        // back, so syncR and storeCrossHint can look up the server id of "_daily_"
                        // plus the day start.
                        if (regularId) {
                            try {
                                GamePrefs.saveJsonIdByTimeBasedIdAlt(context, "_daily_" + dayStart, crossId, Integer.parseInt("1"));
                                GamePrefs.saveTimeBasedIdByJsonId2(context, "_daily_" + dayStart, crossId, Integer.parseInt("1"));
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            // Same merge rule as for trains: adopt server data when the local
                            // timer in seconds is not newer than the server time.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(daily.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, daily.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, daily.getString("letters_status"));
                                String currentKey = "_daily_" + GamePrefs.getTournamentPuzzleDate(context, "1");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // Same current-puzzle rule as for trains; when the server timer is
                                // adopted, the day is also marked as a daily puzzle in progress.
                                if (notCurrent || !daily.getString("letters_status").contains("2") || daily.getString("letters_status").contains("1") || daily.getString("letters_status").contains("0")) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(daily.getString("time")) * 1000);
                                    GamePrefs.saveDailyPuzzleInProgressNoCommit(context, "" + dayStart, true);
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            // Daily entries only mark finished or not sent; the train slot and
                            // award handling is not repeated here.
                            if (daily.has("is_finished")) {
                                if (daily.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                } else {
                                    GamePrefs.setResultNotSent(context, key);
                                }
                            }
                            if (daily.getString("see_wrong") != null && daily.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            // Same four hint-count slots as for trains.
                            if (daily.has("hint_h10_count")) {
                                int hintH10Count = Integer.parseInt(daily.getString("hint_h10_count"));
                                int hintRvCount = Integer.parseInt(daily.getString("hint_rv_count"));
                                int freeHintH10Count = Integer.parseInt(daily.getString("c_free_hint_h10"));
                                int freeHintRvCount = Integer.parseInt(daily.getString("c_free_hint_rv"));
                                GamePrefs.putUsedHintCount(context, key, 1, hintH10Count);
                                GamePrefs.putUsedHintCount(context, key, 2, hintRvCount);
                                GamePrefs.putUsedHintCount(context, key, 3, freeHintH10Count);
                                GamePrefs.putUsedHintCount(context, key, 4, freeHintRvCount);
                            }
                            // Same display states: "2" on, "1" off.
                            if (daily.has("see_wrong_showing") && daily.getString("see_wrong_showing") != null) {
                                if (daily.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.queueSeeWrongActive(true, context, key);
                                } else if (daily.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.queueSeeWrongActive(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            // As for trains, a JSON error ends the whole apply without calling
                            // listeners.
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Same weekly-counter rule as after the train loop.
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // Same profile check as after the train loop, repeated after the daily part.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onToggled(true);
                    }
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            // Pro states follow the daily rules with type 2 and the "_pro_" prefix. Hint counts
            // are not read for pro entries.
            if (jsonObjectPro != null && !jsonObjectPro.get("result").toString().equals("false")) {
                JSONArray pros = jsonObjectPro.getJSONArray("result");
                if (pros.length() > 0) {
                    // Pro entries are added to puzzleCount only when the list is non-empty.
                    puzzleCount += pros.length();
                    for (int i = 0; i < pros.length(); i++) {
                        JSONObject pro = pros.getJSONObject(i);
                        String crossId = pro.getString("cross_id");
                        if (pro.getString("paid_status").equals("1")) {
                            GamePrefs.markCrosswordOpeningPaidDeferred(context, crossId, 2);
                        }
                        String dayStart = "";
                        String key = "";
                        boolean dateParsed = false;
                        try {
                            String crossDate = pro.getString("cross_date");
                            dayStart = "" + AppUtils.getDayStartMillis(Integer.parseInt(crossDate.substring(0, 4)), Integer.parseInt(crossDate.substring(5, 7)), Integer.parseInt(crossDate.substring(8, 10)));
                            dateParsed = true;
                        } catch (Exception ignored) {
                        }
                        boolean regularId = false;
                        if (dateParsed) {
                            try {
                                // For type 2, a cross id already mapped to a "_bonus_" id keeps
                                // that id as its key.
                                if (GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("2")).contains("_bonus_")) {
                                    key = GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("2"));
                                } else {
                                    key = "_pro_" + dayStart;
                                    regularId = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (regularId) {
                            try {
                                GamePrefs.saveJsonIdByTimeBasedIdAlt(context, "_pro_" + dayStart, crossId, Integer.parseInt("2"));
                                GamePrefs.saveTimeBasedIdByJsonId2(context, "_pro_" + dayStart, crossId, Integer.parseInt("2"));
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            // Same merge rule; on adoption the day is marked as a pro puzzle in
                            // progress.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(pro.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, pro.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, pro.getString("letters_status"));
                                String currentKey = "_pro_" + GamePrefs.getTournamentPuzzleDate(context, "2");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                if (notCurrent || !pro.getString("letters_status").contains("2") || pro.getString("letters_status").contains("1") || pro.getString("letters_status").contains("0")) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(pro.getString("time")) * 1000);
                                    GamePrefs.setPuzzleInProgressProDeferred(context, "" + dayStart, true);
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            // Same finished handling as for dailies.
                            if (pro.has("is_finished")) {
                                if (pro.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                } else {
                                    GamePrefs.setResultNotSent(context, key);
                                }
                            }
                            // Same wrong-letter marking as for dailies.
                            if (pro.getString("see_wrong") != null && pro.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            if (pro.has("see_wrong_showing") && pro.getString("see_wrong_showing") != null) {
                                if (pro.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.queueSeeWrongActive(true, context, key);
                                } else if (pro.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.queueSeeWrongActive(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Unlike the daily and premium parts, the profile check below sits inside the
                    // non-empty branch, so an empty pro list skips it.
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                    // Same early return for a reply fetched for another profile.
                    if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                        BooleanListener listener = profileChangedCallback;
                        if (listener != null) {
                            listener.onToggled(true);
                        }
                        GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                        GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                        return;
                    }
                }
            }
            // Premium states follow the pro rules with type 3, the "_premium_" prefix and no hint
            // counts.
            if (jsonObjectPremium != null && !jsonObjectPremium.get("result").toString().equals("false")) {
                JSONArray premiums = jsonObjectPremium.getJSONArray("result");
                if (premiums.length() > 0) {
                    // Premium entries are added to puzzleCount only when the list is non-empty.
                    puzzleCount += premiums.length();
                    for (int i = 0; i < premiums.length(); i++) {
                        JSONObject premium = premiums.getJSONObject(i);
                        String crossId = premium.getString("cross_id");
                        if (premium.getString("paid_status").equals("1")) {
                            GamePrefs.markCrosswordOpeningPaidDeferred(context, crossId, 3);
                        }
                        String dayStart = "";
                        String key = "";
                        boolean dateParsed = false;
                        try {
                            String crossDate = premium.getString("cross_date");
                            dayStart = "" + AppUtils.getDayStartMillis(Integer.parseInt(crossDate.substring(0, 4)), Integer.parseInt(crossDate.substring(5, 7)), Integer.parseInt(crossDate.substring(8, 10)));
                            dateParsed = true;
                        } catch (Exception ignored) {
                        }
                        boolean regularId = false;
                        if (dateParsed) {
                            try {
                                // For type 3, a cross id already mapped to a "_bonus_" id keeps
                                // that id as its key.
                                if (GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("3")).contains("_bonus_")) {
                                    key = GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("3"));
                                } else {
                                    key = "_premium_" + dayStart;
                                    regularId = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (regularId) {
                            try {
                                GamePrefs.saveJsonIdByTimeBasedIdAlt(context, "_premium_" + dayStart, crossId, Integer.parseInt("3"));
                                GamePrefs.saveTimeBasedIdByJsonId2(context, "_premium_" + dayStart, crossId, Integer.parseInt("3"));
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            // Same merge rule; on adoption the day is marked as a premium puzzle
                            // in progress.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(premium.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, premium.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, premium.getString("letters_status"));
                                String currentKey = "_premium_" + GamePrefs.getTournamentPuzzleDate(context, "3");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // The same four conditions as for the other kinds, in a different
                                // order; || makes the result the same.
                                if (!premium.getString("letters_status").contains("2") || premium.getString("letters_status").contains("1") || premium.getString("letters_status").contains("0") || notCurrent) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(premium.getString("time")) * 1000);
                                    GamePrefs.setPremiumPuzzleInProgressDeferred(context, "" + dayStart, true);
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            if (premium.has("is_finished")) {
                                if (premium.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                } else {
                                    GamePrefs.setResultNotSent(context, key);
                                }
                            }
                            if (premium.getString("see_wrong") != null && premium.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            if (premium.has("see_wrong_showing") && premium.getString("see_wrong_showing") != null) {
                                if (premium.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.queueSeeWrongActive(true, context, key);
                                } else if (premium.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.queueSeeWrongActive(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Same weekly-counter rule as for the other kinds.
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // Same early return for a reply fetched for another profile.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onToggled(true);
                    }
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            // Reached only when every part was applied without an early return.
            BooleanListener listener = commonCallback;
            if (listener != null) {
                listener.onToggled(true);
            }
            // The count is written only when positive, so a reply without daily, pro or premium
            // entries keeps the stored count.
            if (puzzleCount > 0) {
                GamePrefs.putOpenedPuzzleCount(context, puzzleCount);
            }
        } catch (JSONException e) {
            // A JSON error outside the per-entry catches ends the apply without calling any
            // listener.
            e.printStackTrace();
        }
    }

    // ---- from GameServerClient.2.java ----
    private BooleanListener callbackH;

    private BooleanListener callbackG;

    /**
     * Fire-and-forget POST: params are the URL, the JSON body and the user id or account index,
     * passed to ServerApi.sendSaveRequest.
     */
    class PostRequestTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public PostRequestTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // A new ServerApi per request, closed only on success.
            try {
                ServerApi serverApi = new ServerApi(context);
                int result = serverApi.sendSaveRequest(params[0], params[1], params[2]);
                serverApi.close();
                return result;
            } catch (Exception ignored) {

            }
            // Any exception in sending gives -1; onPostExecute ignores the result either way.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer feed) {

        }
    }

    /**
     * Applies a getPrices block: sale settings, mind-blaster unlock prices and lock times,
     * invite/share/video prices by position, then award, in-app and top3 prices.
     */
    private void applyServerResponse(JSONObject obj) {
        JSONObject json;
        try {
            json = obj;
            // Accepts either the block itself or an object wrapping it under "result".
            if (obj.has("result")) {
                json = obj.getJSONObject("result");
            }
            // awards, inapps and invited are read before anything is written, so if any of them is
            // missing nothing at all is stored; top3 is optional.
            JSONArray jsonArray = json.getJSONArray("awards");
            JSONArray inappJsonArray = json.getJSONArray("inapps");

            JSONArray top3JsonArray = null;
            if (json.has("top3")) {
                top3JsonArray = json.getJSONArray("top3");
            }

            JSONArray jsonArrayInvited = json.getJSONArray("invited");

            // Sale and mind-blaster settings share one catch, so a bad entry stops the rest of
            // them but not the prices below.
            try {
                if (json.has("sale")) {
                    JSONObject temp = json.getJSONObject("sale");
                    int val = Integer.parseInt(temp.getString("value"));
                    // date_end is in seconds and is stored as milliseconds.
                    long stamp = Long.parseLong(temp.getString("date_end"));

                    GamePrefs.setSaleType2(context, val);
                    GamePrefs.setSaleEndDate(context, stamp * 1000);
                }

                // Lock times arrive in minutes and are stored as milliseconds: 30 becomes 30 × 60
                // × 1000 = 1800000. Each entry is stored under its section_id and game_id.
                JSONArray JsonArrayMb = json.getJSONArray("mb");
                if (JsonArrayMb != null && JsonArrayMb.length() > 0) {
                    for (int i = 0; i < JsonArrayMb.length(); i++) {
                        String date = JsonArrayMb.getJSONObject(i).getString("game_id");
                        String section = JsonArrayMb.getJSONObject(i).getString("section_id");
                        long mb_time_lock = Long.parseLong(JsonArrayMb.getJSONObject(i).getString("cat_lock_time")) * 60 * 1000;
                        int mb_price_unlock = Integer.parseInt(JsonArrayMb.getJSONObject(i).getString("cat_price_unlock"));

                        long mb_time_lock2 = Long.parseLong(JsonArrayMb.getJSONObject(i).getString("set_lock_time")) * 60 * 1000;
                        int mb_price_unlock2 = Integer.parseInt(JsonArrayMb.getJSONObject(i).getString("set_price_unlock"));

                        GamePrefs.setMindBlastersUnlockPrice(context, section, date, mb_price_unlock);
                        GamePrefs.setMindBlastersLockTime(context, section, date, mb_time_lock);
                        GamePrefs.setMindBlastersUnlockPrice2(context, section, date, mb_price_unlock2);
                        GamePrefs.setMindBlastersLockTime2(context, section, date, mb_time_lock2);
                    }
                }
            } catch (Exception ignored) {

            }

            // Prices are matched by position: 0 invite, 1 share, 2 share app, 3 video, 4 reward
            // when invited, 5 to 7 video start, 8 to 10 video finish. Entry 1 is read whenever the
            // array is non-empty, so it must hold at least two entries; with one, the
            // JSONException ends the method before award, in-app and top3 prices.
            if (jsonArrayInvited.length() > 0) {
                int coast = Integer.parseInt(jsonArrayInvited.getJSONObject(0).getString("price"));
                GamePrefs.setInviteCoast(context, coast);

                int coast2 = Integer.parseInt(jsonArrayInvited.getJSONObject(1).getString("price"));
                GamePrefs.setShareCoast(context, coast2);
                // From entry 2 on, each price is optional and applied only when the array is long
                // enough.
                if (jsonArrayInvited.length() > 2) {
                    int coast12 = Integer.parseInt(jsonArrayInvited.getJSONObject(2).getString("price"));
                    GamePrefs.setShareAppCoast(context, coast12);
                }

                if (jsonArrayInvited.length() > 3) {
                    int coast3 = Integer.parseInt(jsonArrayInvited.getJSONObject(3).getString("price"));
                    GamePrefs.setVideoCoastFromServer(context, coast3);
                }
                if (jsonArrayInvited.length() > 4) {
                    int coast4 = Integer.parseInt(jsonArrayInvited.getJSONObject(4).getString("price"));
                    GamePrefs.setRevadSizeWhenInvited(context, coast4);
                }
                if (jsonArrayInvited.length() > 5) {
                    int coast5 = Integer.parseInt(jsonArrayInvited.getJSONObject(5).getString("price"));
                    GamePrefs.setVideoCoastStart1(context, coast5);
                }
                if (jsonArrayInvited.length() > 6) {
                    int coast6 = Integer.parseInt(jsonArrayInvited.getJSONObject(6).getString("price"));
                    GamePrefs.setVideoCoastStart2(context, coast6);
                }
                if (jsonArrayInvited.length() > 7) {
                    int coast7 = Integer.parseInt(jsonArrayInvited.getJSONObject(7).getString("price"));
                    GamePrefs.setVideoCoastStart3(context, coast7);
                }
                if (jsonArrayInvited.length() > 8) {
                    int coast8 = Integer.parseInt(jsonArrayInvited.getJSONObject(8).getString("price"));
                    GamePrefs.setVideoCostFinish1(context, coast8);
                }
                if (jsonArrayInvited.length() > 9) {
                    int coast9 = Integer.parseInt(jsonArrayInvited.getJSONObject(9).getString("price"));
                    GamePrefs.setVideoCoastFinish2(context, coast9);
                }
                if (jsonArrayInvited.length() > 10) {
                    int coast10 = Integer.parseInt(jsonArrayInvited.getJSONObject(10).getString("price"));
                    GamePrefs.setVideoCoastFinish3(context, coast10);
                }
            }

            // Award prices are stored by their server id, not by array position.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    int id = Integer.parseInt(temp.getString("id"));
                    int coast = Integer.parseInt(temp.getString("price"));

                    GamePrefs.setAwardsCoast(context, coast, id);
                }
            }

            // Each in-app is stored by its server id; price is an int and real_price is kept as
            // text.
            if (inappJsonArray.length() > 0)
                for (int i = 0; i < inappJsonArray.length(); i++) {
                    JSONObject temp = inappJsonArray.getJSONObject(i);
                    int id = Integer.parseInt(temp.getString("id"));
                    int price = Integer.parseInt(temp.getString("price"));
                    String real_price = temp.getString("real_price");
                    // alias and the no-ads flag are optional: their failure is caught so price and
                    // description below are still saved. The flag is read from no_ads, or from
                    // noads when no_ads is absent, and only "1" enables it.
                    try {
                        String alias = temp.getString("alias");
                        GamePrefs.saveInappAlias(context, alias, id);

                        if (temp.has("no_ads")) {
                            String no_ads = temp.getString("no_ads");
                            if (no_ads.equals("1"))
                                GamePrefs.setNoAdsOption(context, true, id);
                            else
                                GamePrefs.setNoAdsOption(context, false, id);
                        } else {
                            String no_ads = temp.getString("noads");
                            if (no_ads.equals("1"))
                                GamePrefs.setNoAdsOption(context, true, id);
                            else
                                GamePrefs.setNoAdsOption(context, false, id);
                        }

                    } catch (Exception ignored) {
                    }
                    // Stores the price and the real_price text for this in-app id.
                    GamePrefs.setInappPrice(context, price, id);
                    GamePrefs.setInappDescription(context, real_price, id);
                }

            // Each top3 entry stores a price and an xp value under its id.
            if (top3JsonArray != null && top3JsonArray.length() > 0) {
                for (int i = 0; i < top3JsonArray.length(); i++) {
                    JSONObject temp = top3JsonArray.getJSONObject(i);
                    int id = Integer.parseInt(temp.getString("id"));
                    int coast = Integer.parseInt(temp.getString("price"));
                    int xp = Integer.parseInt(temp.getString("xp"));

                    GamePrefs.setTop3Coast(context, coast, id);
                    GamePrefs.setTop3Xp(context, xp, id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Routes one item's prices to setters by id: 1 to 3 for daily puzzles, 7 to 9 for pro and 10
     * to 12 for premium, each trio being wrong, reveal and ten-hint. Any other id is ignored.
     * daily_count is stored only for ids 3, 9 and 12.
     */
    private void applyItemPrices(int id, int inStep, int daily_count, int free_count, int price_step) {
        if (id == 1) {
            GamePrefs.setHintWrongCoast(context, inStep);
            GamePrefs.setWrongCost(context, price_step);
            GamePrefs.setHintWrongFreeCountForDailyPuzzles(context, free_count);
        }
        if (id == 2) {
            GamePrefs.setHintRevealCost(context, inStep);
            GamePrefs.setHintRevealCost2(context, price_step);
            GamePrefs.saveDailyHintRevealFreeCount(context, free_count);
        }
        if (id == 3) {
            GamePrefs.setHintTenCost(context, inStep);
            GamePrefs.setHintTenCoastStep(context, price_step);
            GamePrefs.setHintTenDailyCount(context, daily_count);
            GamePrefs.setHintTenFreeCountDaily(context, free_count);
        }
        if (id == 7) {
            GamePrefs.setHintWrongProCost(context, inStep);
            GamePrefs.setWrongProCost(context, price_step);
            GamePrefs.setWrongFreeHintCountPro(context, free_count);
        }
        if (id == 8) {
            GamePrefs.setHintRevealProCoast(context, inStep);
            GamePrefs.setHintRevealProCoastStep(context, price_step);
            GamePrefs.setProRevealFreeCount(context, free_count);
        }
        if (id == 9) {
            GamePrefs.setHintTenProCoast(context, inStep);
            GamePrefs.setHintTenProCoastStep(context, price_step);
            GamePrefs.setHintTenProDailyCount(context, daily_count);
            GamePrefs.setHintTenFreeCountPro(context, free_count);
        }
        if (id == 10) {
            GamePrefs.setHintWrongPremiumCost(context, inStep);
            GamePrefs.setHintWrongPremiumCostStep(context, price_step);
            GamePrefs.setWrongFreeHintCountPremium(context, free_count);
        }
        if (id == 11) {
            GamePrefs.setPremiumRevealCoast(context, inStep);
            GamePrefs.setHintRevealPremiumCoast(context, price_step);
            GamePrefs.saveHintRevealPremiumCount(context, free_count);
        }
        if (id == 12) {
            GamePrefs.setHintTenPremiumCoast(context, inStep);
            GamePrefs.setHintTenStepCoast(context, price_step);
            GamePrefs.setHintTenPremiumCountDaily(context, daily_count);
            GamePrefs.setHintTenFreeCountPremium(context, free_count);
        }
    }

    /**
     * Rebuilds seven per-weekday counts of finished puzzles from scratch by walking one day
     * (86400000 ms) at a time from fixed start points up to the corrected current time.
     */
    private void updateWeeklyCounters(Context context) {
        int add[] = new int[7];
        long currTime = 0;

        int i = 0;

        // The loop tests the day computed in the previous pass, so the first day whose time plus
        // retryInterval reaches the corrected now is still checked before the loop stops.
        while (currTime + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) {
            // Type 1 days start at eventStartMillis, and day i lands in slot (i + 5) % 7: i = 0
            // goes to slot 5, i = 2 to slot 0.
            currTime = GameConstants.eventStartMillis + (i * 86400000L);
            // The finished flag is looked up by the day's millis as a string and puzzle type 1.
            if (GamePrefs.isCrosswordFinished(context, "" + currTime, 1))
                add[(i + 5) % 7]++;
            i++;
        }

        // Pro (type 2) and premium (type 3) both start at eventEndMillis and use (i + 3) % 7: i =
        // 0 goes to slot 3, i = 4 to slot 0.
        i = 0;
        currTime = 0;
        while (currTime + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) {
            currTime = GameConstants.eventEndMillis + (i * 86400000L);
            if (GamePrefs.isCrosswordFinished(context, "" + currTime, 2))
                add[(i + 3) % 7]++;
            i++;
        }

        i = 0;
        currTime = 0;
        while (currTime + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) {
            currTime = GameConstants.eventEndMillis + (i * 86400000L);
            if (GamePrefs.isCrosswordFinished(context, "" + currTime, 3))
                add[(i + 3) % 7]++;
            i++;
        }

        // Every slot is written, so a weekday with no finished puzzle is reset to 0.
        GamePrefs.setCountForWeek(context, 0, add[0]);
        GamePrefs.setCountForWeek(context, 1, add[1]);
        GamePrefs.setCountForWeek(context, 2, add[2]);
        GamePrefs.setCountForWeek(context, 3, add[3]);
        GamePrefs.setCountForWeek(context, 4, add[4]);
        GamePrefs.setCountForWeek(context, 5, add[5]);
        GamePrefs.setCountForWeek(context, 6, add[6]);
    }

    /**
     * Sends getCommon for a date (yyyy-MM-dd when built by syncDailyProgress) under the current
     * profile id. Without a token for the active account, callback2 gets false and nothing is
     * sent. The reply is handled by CommonConfigTask and then applyLoadedData.
     */
    public void requestCommon(String date, BooleanListener callback, BooleanListener callback_g, BooleanListener callback2) {
        int accountIdx = AppUtils.getActiveUserIndex(context);
        String token = GamePrefs.getTemporaryToken(context, "" + accountIdx);
        // An empty token means the account has no server session yet; refreshUser is the code path
        // that requests one.
        if (token.length() == 0) {
            if (callback2 != null) callback2.onToggled(false);
            return;
        }

        // skip if the same request was sent less than 3 seconds ago
        long lastTime = GamePrefs.getLastRequestTime2(context, "getCommon");
        // The check needs the stamp to be in the past as well, so a stamp in the future (for
        // example after the clock moved back) never blocks. A stamp 1000 ms old blocks; one 4000
        // ms old does not.
        if (lastTime + 3000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
            return;

        // Stamped before sending, so a second call within 3 seconds is dropped even if this one
        // fails.
        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCommon");

        JSONObject json = new JSONObject();
        try {
            // If a full getCommon for this profile and account succeeded within the last 10
            // minutes, only the fields listed are asked for; CommonConfigTask handles such a
            // reply, which has no version_code, on its short path.
            long lastTimeSucces = GamePrefs.getLastRequestTime2(context, "getCommonSucces_" + GamePrefs.getProfileId(context) + "_" + AppUtils.getActiveUserIndex(context));

            if (lastTimeSucces + 600000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
                json.put("field", "c_date_free_bonus, level_payment, noads_real, noads, energy_num_attempt, energy_time_restore, energy_time_6h_free, gems_restore");

            // The listeners are kept in fields, so a second requestCommon before the first reply
            // replaces them and the first caller's listeners are not called.
            commonCallback = callback;
            callbackG = callback_g;
            callbackH = callback2;
            pendingCallback = null;

            // platform "1" is sent with getCommon, in-app clicks and token posts alike.
            json.put("date", date);
            json.put("platform", "1");
            json.put("method", "getCommon");

            // Kept so syncCommonData can repeat the same request when the server answers with
            // resend.
            commonDate = date;

            cachedKey = GamePrefs.getProfileId(context);
            // The profile id at send time becomes the task's login type, compared with the stored
            // profile when the reply is applied.
            new CommonConfigTask(context, GamePrefs.getProfileId(context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{json.toString()});
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports a finished in-app purchase one second later; processPendingActions also calls it to
     * replay saveUserInApp entries.
     */
    public void saveInappPurchase(String item_id, String order_id, String signature, String token, String sku) {
        AppLog.log("!!! saveInapp postInapp2 " + sku + " " + token, 12);

        pendingCallback = null;
        try {
            JSONObject inapppJson = new JSONObject();
            // The server user id is used when it is 0 or more and the profile is not
            // default_user_new_new; otherwise the guest id. A result of "-1" also falls back to
            // the guest id.
            String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? GamePrefs.getFbIdFromServer(context) : GamePrefs.getGuestId(context));
            if (userId.equals("-1"))
                userId = "" + GamePrefs.getGuestId(context);

            inapppJson.put("user_id", userId);
            inapppJson.put("inapp_id", "" + item_id);
            inapppJson.put("order_id", "" + order_id);
            inapppJson.put("description", "" + signature);
            // The hash input is the salt followed by user id, item id, signature and order id, in
            // that order.
            inapppJson.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + item_id + signature + order_id));
            inapppJson.put("inapp_sku", "" + sku);
            inapppJson.put("inapp_token", "" + token);

            inapppJson.put("method", "saveUserInApp");
            // new Handler() uses the calling thread's Looper, so this must be called from a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.log("!!! saveInapp postInapp2 post ", 12);
                    // The body carries the resolved user id, while the third task argument is the
                    // active account index.
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/game/api/users_api/v1/main/buy/inapp", inapppJson.toString(), "" + AppUtils.getActiveUserIndex(context)});
                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as requestCommon for the "_fb_" login type. It reads and writes the getCommon time
     * through getLastRequestTime and putRequestTime rather than the ...2 and save... variants, and
     * checks the success key getCommonSucces__fb__ plus the account index.
     */
    public void requestCommonFacebook(String date, BooleanListener callback, BooleanListener callback_g, BooleanListener callback2) {
        int accountIdx = AppUtils.getActiveUserIndex(context);
        String token = GamePrefs.getTemporaryToken(context, "" + accountIdx);
        if (token.length() == 0) {
            if (callback2 != null) callback2.onToggled(false);
            return;
        }
        // Same 3-second window as requestCommon; a stamp in the future does not block.
        long lastTime = GamePrefs.getLastRequestTime(context, "getCommon");

        if (lastTime + 3000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
            return;

        GamePrefs.putRequestTime(context, System.currentTimeMillis(), "getCommon");
        JSONObject json = new JSONObject();

        try {
            // A full success within 10 minutes reduces the request to the listed fields, as in
            // requestCommon.
            long lastTimeSucces = GamePrefs.getLastRequestTime2(context, "getCommonSucces__fb__" + AppUtils.getActiveUserIndex(context));

            if (lastTimeSucces + 600000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
                json.put("field", "c_date_free_bonus, level_payment, noads_real, noads, energy_num_attempt, energy_time_restore, energy_time_6h_free, gems_restore");

            commonCallback = callback;
            callbackG = callback_g;
            callbackH = callback2;
            pendingCallback = null;
            json.put("date", date);
            json.put("platform", "1");
            json.put("method", "getCommon");

            commonDate = date;

            // cachedKey "_fb_" makes a resend through syncCommonData keep this login type.
            cachedKey = "_fb_";
            new CommonConfigTask(context, "_fb_").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{json.toString()});
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts a saveInappClick for the sku after one second.
     */
    public void consumeSku(String sku) {
        pendingCallback = null;
        try {
            JSONObject inapppJson = new JSONObject();
            String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? GamePrefs.getFbIdFromServer(context) : GamePrefs.getGuestId(context));
            if (userId.equals("-1"))
                userId = "" + GamePrefs.getGuestId(context);
            // The resolved user id goes only into the third task argument, not into the body.
            String requestUserId = userId;
            inapppJson.put("sku", "" + sku);
            inapppJson.put("platform", "1");
            inapppJson.put("method", "saveInappClick");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/game/api/users_api/v1/main/buy/inapp/click", inapppJson.toString(), "" + requestUserId});
                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks for the user's counters (getUser with the listed fields) after 700 ms with no throttle,
     * unlike fetchUser.
     */
    public void requestUser(BatchCallback callbackCoins) {
        try {
            this.coinsCallback = callbackCoins;
            JSONObject json = new JSONObject();
            json.put("method", "getUser");
            json.put("field", "c_date, energy_size, energy, gems, xp, xp_between, level, balance, count_extra_word");

            // ProfileSyncTask reads coinsCallback when it runs, so a later requestUser or
            // fetchUser before then replaces the listener for both replies.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ProfileSyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/game/api/users_api/v1/main/account/user", json.toString()});
                }
            }, 700);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- from GameServerClient.3.java ----
    public void sendInterstitialPayment(final String userId, String type_puzzle, String percent) {
        // Reports a paid interstitial for a puzzle type and percent one second later, under the
        // given user id; processPendingActions replays queued saveUserInterstitial entries through
        // here.
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            json.put("type_puzzle", "" + type_puzzle);
            json.put("percent", "" + percent);
            json.put("method", "saveUserInterstitial");
            json.put("class", "UsersApi_Common");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/pay/interstitial"
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Reports an invite purchase one second later under the resolved user id.
     */
    public void sendInvitePurchase(String description) {
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            // The condition is the inverse of the one in saveInappPurchase and gives the same id:
            // guest id when the server id is negative or the profile is default_user_new_new.
            final String userId = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));

            json.put("description", description + "");
            // Hash input: salt, user id, description.
            json.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + description));
            json.put("method", "saveUserInvite");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/buy/invite",
                            json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Tells the server a mini game is locked until the given time; the hash covers salt, user id,
     * game id and time.
     */
    public void lockMiniGame(final String userId, String time, String gameId) {
        try {
            final JSONObject json = new JSONObject();
            json.put("game_id", gameId);
            json.put("time", time);
            json.put("time", time);
            json.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + gameId + time));
            json.put("method", "setLockMiniGame");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/mb/game/lock"
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the server clock after 400 ms through ServerTimeTask, which passes the parsed
     * "result" to callback. On any failure the callback is never called.
     */
    public void fetchServerTime(final RowIdCallback callback) {
        backgroundTask = callback;
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ServerTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
            }, 400);

        } catch (Exception e) {
        }
    }

    /**
     * postLogin with setSession true, which also clears the first-session flag if it is set.
     */
    public void loginUser() {
        postLogin(true);
    }

    /**
     * Asks for the user's counters, dropping a call made within one second of the last recorded
     * getUser time.
     */
    public void fetchUser(final BatchCallback callbackCoins) {
        try {
            long lastrequestTime = GamePrefs.getLastRequestTime2(context, "getUser");
            // drop repeated requests within one second
            if ((lastrequestTime + 1000 > System.currentTimeMillis() && lastrequestTime < System.currentTimeMillis())) {
                // The stamp is written only on this dropped path, not when a request is sent, so a
                // burst keeps being dropped until one second passes without a call.
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getUser");
                return;
            }
            // Set after the throttle check, so a dropped call does not replace the listener.
            coinsCallback = callbackCoins;
            final JSONObject json = new JSONObject();
            json.put("method", "getUser");
            json.put("field", "c_date, energy_size, energy, gems, xp, xp_between, level, balance, count_extra_word");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ProfileSyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/user"
                            , json.toString());
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a userLastLogin session record with the app version under the given user id;
     * processPendingActions replays queued userLastLogin entries here.
     */
    public void sendLastLogin(final String userId) {
        try {
            final JSONObject json = new JSONObject();

            // If the package lookup fails the version stays empty and app_ver becomes " ver".
            String version = "";
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The same body is sent by postLogin and sendSessionInfo, which differ only in
            // throttling, looper and user id.
            json.put("app_ver", version + " ver");
            json.put("platform", "android");
            json.put("method", "userLastLogin");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/session"
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the weekly place. When no place check is flagged as needed, at most one request
     * goes out per ten minutes.
     */
    public void fetchWeeklyPlace(BatchCallback callbackCoins) {
        try {
            long lastrequestTime = GamePrefs.getLastRequestTime2(context, "getCurrentWeeklyPlace");
            // A flagged check skips both the throttle and the stamp below.
            if (!GamePrefs.isTournamentPlaceCheckNeeded(context)) {
                // at most one request per ten minutes
                if (lastrequestTime + 600000L > System.currentTimeMillis() && lastrequestTime < System.currentTimeMillis()) {
                    // The stamp is set to now minus 600000 plus 3000, which leaves only a 3-second
                    // window. The full ten minutes apply once ProfileSyncTask stamps the current
                    // time on a getWeeklyPlace reply.
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 600000L + 3000L, "getCurrentWeeklyPlace");
                    long currentFirestTime = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) % 86400000L;
                    return;
                }
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 600000L + 3000L, "getCurrentWeeklyPlace");
            }

            // The listener is replaced only when a request is actually sent.
            coinsCallbackSecond = callbackCoins;
            final JSONObject json = new JSONObject();
            json.put("method", "getWeeklyPlace");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses execute, so this task waits on AsyncTask's serial executor instead of
                    // the thread pool.
                    new ProfileSyncTask(context).execute("http://api.example/service/api/users_api/v1/main/common/weekly", json.toString());
                }
            }, 700);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Asks for the places taken in the finished day's tournaments (daily, pro, premium), at most
    // once per ten minutes; the reply goes to the callback.
    public void requestDailyPlace(OnPuzzleDataListener callback) {
        try {
            long lastrequestTime = GamePrefs.getLastRequestTime2(context, "getDailyPlace");
            // The ten-minute stamp is written by ProfileSyncTask only when a getDailyPlace reply
            // arrives, so failed requests do not hold off the next one.
            if (lastrequestTime + 600000L > System.currentTimeMillis() && lastrequestTime < System.currentTimeMillis()) return;
            bonusCallback = callback;
            final JSONObject json = new JSONObject();
            json.put("method", "getDailyPlace");
            new ProfileSyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://game-api.example/app/api/users_api/v1/main/common/daily", json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Posts a userLastLogin session record under the active account index, at most once per 300
     * ms.
     */
    public void postLogin(boolean setSession) {
        try {
            long lastRequestTime = GamePrefs.getLastRequestTime2(context, "postLogin");
            // Here a stamp equal to the current time also blocks (<=), unlike most other throttles
            // in this class.
            if (lastRequestTime + 300 > System.currentTimeMillis() && lastRequestTime <= System.currentTimeMillis()) {
                return;
            }
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "postLogin");

            // setSession true (through loginUser) clears the first-session flag;
            // RegisterPurchaseTask passes false and leaves it.
            if (setSession && GamePrefs.isFirstSession(context)) {
                GamePrefs.setFirstSession(context, false);
            }

            final JSONObject json = new JSONObject();

            String version = "";
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            json.put("app_ver", version + " ver");
            json.put("platform", "android");
            json.put("method", "userLastLogin");
            // Uses the main Looper because RegisterPurchaseTask calls postLogin from its
            // background thread, which has no Looper of its own.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/session"
                            , json.toString(), "" + AppUtils.getActiveUserIndex(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the active account: getCommon for today, then award and session checks on fresh
     * client instances.
     */
    public void syncDailyProgress() {
        try {
            // Current time corrected by the stored timer correction, the same basis the other date
            // code uses.
            long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
            // Zero padding for month and day: month 3 becomes "03", day 12 stays "12", so the date
            // reads yyyy-MM-dd.
            String annualTimer = ("" + (AppUtils.getMonth(currentTime) + 1)).length() < 2 ? "0" : "";
            String fetchTimer = ("" + (AppUtils.getDayOfMonth(currentTime))).length() < 2 ? "0" : "";
            // Only accounts with an index above 0 are synced; index 0 or less sends nothing.
            if (AppUtils.getActiveUserIndex(context) > 0) {
                // date as yyyy-MM-dd
                requestCommon(AppUtils.getYear(currentTime) + "-" + annualTimer + (AppUtils.getMonth(currentTime) + 1) + "-"
                        + fetchTimer + AppUtils.getDayOfMonth(currentTime), null, null, new BooleanListener() {
                    @Override
                    public void onToggled(boolean ready) {
                    }
                });
            }
            // Fresh instances keep their award listener and token state apart from this one, whose
            // commonCallback the requestCommon call above has just set to null.
            int userId = AppUtils.getActiveUserIndex(context);
            if (userId > 0) {
                // requestAward with a null listener only stores awards for later display.
                new GameServerClient(context).requestAward("" + userId, null);
                new GameServerClient(context).refreshUser("" + userId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same userLastLogin body as postLogin without its throttle, under the active account index;
     * new Handler() needs a Looper on the calling thread.
     */
    public void sendSessionInfo() {
        try {
            final JSONObject json = new JSONObject();

            String version = "";
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            json.put("app_ver", version + " ver");
            json.put("platform", "android");
            json.put("method", "userLastLogin");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/session"
                            , json.toString(), "" + AppUtils.getActiveUserIndex(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a solved mini level at once, replaying queued requests first when online.
     */
    public void saveMiniGameSolved(final String userId, String crossId) {
        // processPendingActions calls this method again for queued saveUserMiniGame entries; the
        // queue is cleared before the replay starts, so the nested call finds it empty.
        if (AppUtils.isOnline(context)) {
            processPendingActions();
        }
        pendingCallback = null;
        try {
            JSONObject data = new JSONObject();
            data.put("level_id", crossId);
            // Hash input: salt, user id, level id.
            data.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + crossId));
            data.put("method", "saveUserMiniGame");
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.example/service/api/users_api/v1/mb/puzzles/solved", data.toString(), "" + userId);
        } catch (Exception e) {
        }
    }

    /**
     * Sends an award to the server at once under the resolved user id.
     */
    public void setAward(int awardId) {
        pendingCallback = null;
        // Ids 3 to 49 are not sent; ids up to 2 and from 50 on are.
        if (awardId > 2 && awardId < 50)
            return;
        try {
            JSONObject data = new JSONObject();
            // Guest id when the server id is negative or the profile is default_user_new_new.
            String user_id = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));
            data.put("award_id", awardId + "");
            data.put("method", "setAward");
            // Hash input: salt, user id, award id.
            data.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + user_id + awardId));
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.example/service/api/users_api/v1/main/award/award",
                    data.toString(), "" + user_id);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a mini-game hint bought for a level at a price, one second later;
     * processPendingActions replays setHint entries here.
     */
    public void purchaseHint(final String userId, String crossId, String price) {
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            json.put("level_id", "" + crossId);
            json.put("price", "" + price);
            json.put("method", "setHint");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/mb/pay/hint"
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Like setAward without the id range check, taking both ids from the caller;
     * processPendingActions replays both saveUserAward and setAward entries through here.
     */
    public void saveAward(String awardKey, final String userId) {
        pendingCallback = null;
        try {
            JSONObject data = new JSONObject();
            data.put("award_id", awardKey + "");
            data.put("method", "setAward");
            data.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + awardKey));
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.example/service/api/users_api/v1/main/award/award",
                    data.toString(), "" + userId);
        } catch (Exception e) {
        }
    }

    /**
     * Records a user's email for the current profile and sends it when that user has a server id.
     */
    public void saveUserEmail(String userEmail, String fb_id) {
        try {

            // The email-set flag is written before the length check, so a null or short email
            // still marks this id as handled.
            if (GamePrefs.getProfileId(context).equals(fb_id)) {
                // Emails shorter than 5 characters are neither stored nor sent.
                GamePrefs.setFbUserEmailSet(context, fb_id);
                if (userEmail == null || userEmail.length() < 5)
                    return;

                final String userId = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                        GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));

                final JSONObject json = new JSONObject();
                json.put("user_id", userId);
                json.put("full_name", GamePrefs.getUserFbName(context));
                json.put("fb_id", fb_id + "");
                json.put("email", userEmail + "");
                // Stored locally even when the request below is not sent.
                GamePrefs.setFbUserEmail(context, fb_id, userEmail);
                json.put("method", "saveUserEmail");

                // only a registered (non-guest) user sends the email
                if (userId.equals("" + GamePrefs.getFbIdFromServer(context))) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    "http://api.example/service/api/users_api/v1/main/common/email",
                                    json.toString(), "" + userId);
                        }
                    }, 1800);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts completeCHelp one second later under the active account index; sendAssistCalendar
     * sends the same under a given id.
     */
    public void sendCompleteAssist() {
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            json.put("method", "completeCHelp");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/common/assist/calendar"
                            , json.toString(), "" + AppUtils.getActiveUserIndex(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored display name to the server, marking it updated for the server id first.
     */
    public void updateFbUser(String userName) {
        try {
            // Goes on only when the given name equals the stored name and the profile is not
            // default_user_new_new.
            if (!userName.equals(GamePrefs.getUserFbName(context)) || GamePrefs.getProfileId(context).equals("default_user_new_new"))
                return;
            // Marked before the length check, so an empty name is marked updated but not sent.
            GamePrefs.setUserFbNameUpdated(context, "" + GamePrefs.getFbIdFromServer(context));
            if (userName.length() < 1)
                return;
            final String userId = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));

            final JSONObject json = new JSONObject();
            json.put("full_name", userName + "");
            json.put("method", "updateFbUser");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new StatusUpdateTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/fbuser",
                            json.toString(), userId);
                }
            }, 1800);
        } catch (Exception e) {
        }
    }

    /**
     * Same completeCHelp request as sendCompleteAssist, under the caller's user id.
     */
    public void sendAssistCalendar(final String userId) {
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            json.put("method", "completeCHelp");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/common/assist/calendar"
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Registers the stored social profile on the server; FacebookRegisterTask handles the reply
     * and later tells callbackFbRegistred.
     */
    public void registerFbUser(BooleanListener callbackFbRegistred) {
        long lastRequestTime = GamePrefs.getLastRequestTimeByName(context, "postNewFbUser");
        // The default profile is never registered.
        if (GamePrefs.getProfileId2(context).equals("default_user_new_new"))
            return;

        // One-second throttle by name; a stamp in the future does not block.
        if ((lastRequestTime + 1000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()))
            return;
        GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), "postNewFbUser");

        // callbackFriends is told true after the follow-up getUser reply, in FacebookRegisterTask.
        this.callbackFriends = callbackFbRegistred;
        try {
            final JSONObject json = new JSONObject();
            // app_id is the Android id joined by "_" with the first-start time, the same form
            // registerUser sends.
            json.put("app_id", AppUtils.getAndroidId(context) + "_" + GamePrefs.getFirstStartTime(context));
            json.put("guest_user_id", GamePrefs.getGuestId(context));
            json.put("facebook_id", GamePrefs.getProfileId2(context));
            json.put("full_name", GamePrefs.getUserFbName(context));
            json.put("description", GamePrefs.getLoginStartPlaceDescription(context));
            json.put("method", "registerFbUser");
            new FacebookRegisterTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{json.toString()});
        } catch (Exception e) {
        }
    }

    // ---- from GameServerClient.4.java ----
    private static final String HTTP_API_UR_MB = "http://game.example/puzzlegame/api/users_api/v1/mb/";
    private static final String HTTP_API_URL_MAIN = "http://game.example/puzzlegame/api/users_api/v1/main/";
    private static final String HTTP_API_URL = "http://game.example/puzzlegame/api/users_api/v1/main/";

    /**
     * Posts a crossword's full state exactly as given one second later; syncR builds the same body
     * from stored state. ccc is the user id, passed as the third task argument.
     */
    public void saveCrossStatus(final String ccc, String c, String cd, String tm, String sw, String letters, String paid_status, String see_wrong_show, String type_puzzle, String hint_h10_count, String hint_rv_count, String c_free_hint_h10, String c_free_hint_rv, String in_progress) {


        // A final copy for the delayed Runnable.
        final String ww = "" + ccc;
        pendingCallback = null;

        try {
            final JSONObject paramsd = new JSONObject();
            paramsd.put("cross_id", c);
            paramsd.put("cross_data", cd);
            paramsd.put("time", tm);
            paramsd.put("see_wrong", sw);
            paramsd.put("see_wrong_showing", see_wrong_show);
            paramsd.put("letters_status", letters);
            paramsd.put("paid_status", paid_status);
            paramsd.put("type_puzzle", type_puzzle);
            paramsd.put("method", "saveUserCrossStatus");
            paramsd.put("hint_h10_count", hint_h10_count);
            paramsd.put("hint_rv_count", hint_rv_count);
            paramsd.put("c_free_hint_h10", c_free_hint_h10);
            paramsd.put("c_free_hint_rv", c_free_hint_rv);
            paramsd.put("in_progress", in_progress);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "puzzles/status", paramsd.toString(), "" + ww});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Reports that a crossword was opened from a place, one second later; processPendingActions
     * passes the queued hint id as place_id.
     */
    public void open_cross(String place_id, final String ccc, String c, String type_puzzle) {
        final String ww = "" + ccc;

        try {
            final JSONObject paramsd = new JSONObject();
            paramsd.put("cross_id", c);
            paramsd.put("type_puzzle", type_puzzle);
            paramsd.put("place", "" + place_id);

            paramsd.put("method", "openUserCross");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "puzzles/open", paramsd.toString(), "" + ww});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the current energy at once, skipping a value equal to the last one sent for this user.
     */
    public void postEnergyNow(final String ccc, String energy_now) {
        pendingCallback = null;

        try {
            final String ww = "" + ccc;
            // The last energy value sent is kept in the request-time slot "postEnergy" plus the
            // user id, so a repeat of 5 is dropped and a change to 4 is sent.
            long last = GamePrefs.getLastRequestTime2(context, "postEnergy" + ww);
            long lastD = Long.parseLong(energy_now);
            // the same energy value was already sent
            if (last == lastD) {
                return;
            }
            // A non-numeric energy_now throws in parseLong above and nothing is sent or stored.
            GamePrefs.saveLastRequestTime(context, lastD, "postEnergy" + ww);
            JSONObject paramsd = new JSONObject();
            paramsd.put("energy_now", "" + energy_now);
            paramsd.put("method", "setEnergyNow");
            paramsd.put("class", "/MB/MB");
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + energy_now));
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_UR_MB + "game/energy/now", paramsd.toString(), "" + ww});
        } catch (Exception e) {

        }
    }

    /**
     * Reports an energy restore with its free flag one second later; processPendingActions passes
     * the queued amount as energy_now and the queued time as is_free.
     */
    public void setEnergyRestore(String ccc, String energy_now, String is_free) {
        pendingCallback = null;

        try {
            final String ww = "" + ccc;

            final JSONObject paramsd = new JSONObject();
            paramsd.put("energy_now", "" + energy_now);
            paramsd.put("is_free", "" + is_free);
            paramsd.put("method", "setEnergyRestore");
            // Hash input: salt, user id, energy, free flag.
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + energy_now + is_free));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_UR_MB + "game/energy/restore", paramsd.toString(), "" + ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    /**
     * Sends the energy restore timestamp, dropped when it is less than 3 seconds after the last
     * one sent.
     */
    public void postEnergyRestoreTime(String ccc, String timestamp) {
        pendingCallback = null;
        try {
            // With a last stamp of 10000: 12000 is dropped, 13500 is sent, and 9000 is sent
            // because it is earlier than the last one.
            long last = GamePrefs.getLastRequestTime2(context, "postEnergyTime");
            // skip timestamps sent less than 3 seconds after the last one
            if ((last + 3000) > Long.parseLong(timestamp)) {
                if (last <= Long.parseLong(timestamp)) {
                    return;
                }
            }

            final String ww = "" + ccc;
            GamePrefs.saveLastRequestTime(context, Long.parseLong(timestamp), "postEnergyTime");
            final JSONObject paramsd = new JSONObject();
            paramsd.put("timestamp", "" + timestamp);
            paramsd.put("method", "setEnergyRestoreTime");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_UR_MB + "game/energy/timerestore", paramsd.toString(), "" + ww});
                }
            }, 1500);

        } catch (Exception e) {

        }
    }

    /**
     * Sends the 6-hour restore timestamp one second later with no throttle.
     */
    public void setEnergy6hTime(String ccc, String timestamp) {
        pendingCallback = null;
        try {

            final String ww = "" + ccc;

            final JSONObject paramsd = new JSONObject();
            paramsd.put("timestamp", "" + timestamp);
            paramsd.put("method", "setEnergy6hTime");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_UR_MB + "game/energy/6hrestore", paramsd.toString(), "" + ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }


    /**
     * Reports a solved crossword with its time in ms one second later; ids "-1" and "0" are not
     * sent.
     */
    public void saveSolvedCross(final String ccc, String c, String tm, String type_puzzle) {
        pendingCallback = null;

        final String ww = "" + ccc;
        try {
            if (!c.equals("-1") && !c.equals("0")) {
                // Moves three throttle stamps back by an hour, ten minutes and two minutes, so
                // requestAward (one-minute window) and requestUpLevel (two-minute window) may ask
                // again at once after a solve.
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 3600000L, "getAvgAndTopTimesByAllDays");
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 600000L, "showUserAward");
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 120000L, "showUserUpLevel");
                final JSONObject paramsd = new JSONObject();
                paramsd.put("cross_id", c);
                paramsd.put("time_ms", tm);
                paramsd.put("method", "saveUserCross");
                paramsd.put("type_puzzle", type_puzzle);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "puzzles/solved", paramsd.toString(), "" + ww});
                    }
                }, 1000);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reports a paid unlock of a calendar month for a puzzle type one second later.
     */
    public void saveMonthUnlock(final String ccc, String description, String month, String type_puzzle) {

        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();

            paramsd.put("description", "" + description);
            paramsd.put("month",  ""+month);
            paramsd.put("type_puzzle", ""+type_puzzle);
            paramsd.put("method", "setCalendarMonthUnlock");
            final String ww = "" + ccc;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL_MAIN + "puzzles/unlock/month", paramsd.toString(), "" + ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    /**
     * Free variant of the month unlock, sent to its own endpoint under another method name.
     */
    public void saveMonthUnlockFree(final String ccc, String description, String month, String type_puzzle) {

        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();

            paramsd.put("description", "" + description);
            paramsd.put("month",  ""+month);
            paramsd.put("type_puzzle", ""+type_puzzle);
            // The hash field is sent empty for the free unlock.
            paramsd.put("hash", "");
            paramsd.put("method", "setCalendarMonthUnlockFree");
            final String ww = "" + ccc;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL_MAIN + "puzzles/unlock/month/free", paramsd.toString(), "" + ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    /**
     * Registers a guest account, only when no account is active yet.
     */
    public void registerUser(CellSelectionListener callbackUser) {
        int activeid = AppUtils.getActiveUserIndex(context);
       // Any active index above 0 means an account exists, and nothing is sent.
       if (activeid > 0) {
           return;
       }
        // The send time is recorded before the request leaves.
        GamePrefs.setLastRegisterSendTime(context, System.currentTimeMillis());
        feedCallback2 = callbackUser;

        final JSONObject paramsd = new JSONObject();
        try {
            String deviceid = AppUtils.getAndroidId(context) + "_" + GamePrefs.getFirstStartTime(context);
            paramsd.put("app_id", deviceid);
            paramsd.put("method", "registerUser");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // RegisterPurchaseTask stores the guest id it gets and tells callbackUser;
                    // execute uses AsyncTask's serial executor.
                    new RegisterPurchaseTask(context).execute(paramsd.toString());
                }
            }, 400);

        } catch (Exception e) {

        }
    }

    /**
     * Reports a share one second later under the resolved user id; the hash covers salt, user id
     * and description.
     */
    public void saveShare(String description) {

        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();

            // Server id when it is 0 or more and the profile is not default_user_new_new;
            // otherwise the guest id.
            final String ww = GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? "" + GamePrefs.getFbIdFromServer(context) : "" + GamePrefs.getGuestId(context);

            paramsd.put("description", "" + description);
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + description));
            paramsd.put("method", "saveUserShare");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "buy/share", paramsd.toString(), "" + ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    /**
     * Same endpoint and hash as saveShare with method saveUserShareApp.
     */
    public void saveShareApp(String description) {
        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();
            final String ww = GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? "" + GamePrefs.getFbIdFromServer(context) : "" + GamePrefs.getGuestId(context);
            paramsd.put("description", "" + description);
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + description));
            paramsd.put("method", "saveUserShareApp");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "buy/share", paramsd.toString(), "" + ww});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Reports offerwall coins one second later; processPendingActions replays saveUserOfferWall
     * entries here.
     */
    public void saveOfferwallPurchase(final String ccc, String description, String coins) {
       pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();
            final String ww = "" + ccc;
            paramsd.put("description", "" + description);
            paramsd.put("coins", ""+coins);
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + description));
            paramsd.put("method", "saveUserOfferWall");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "buy/offer", paramsd.toString(), "" + ww});
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Reports a video watched for a puzzle set one second later; the hash covers salt, user id,
     * set id and type.
     */
    public void savePuzzleVideo(final String ccc, String type, String set_id) {
        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();
            final String ww = "" + ccc;
            paramsd.put("set_id", "" + set_id);
            paramsd.put("type", ""+type);
            paramsd.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + ww + set_id + type));
            paramsd.put("method", "savePuzzleVideo");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "buy/video/puzzle", paramsd.toString(), "" + ww});
                }
            }, 1000);
        } catch (Exception e) {

        }

    }

    // Sends the saved state of the current crossword to the server.
    public void syncR(boolean f, int r) {
        // Queued requests are replayed first when online, before the current state is sent.
        if (AppUtils.isOnline(context)) {
            processPendingActions();
        }
        pendingCallback = null;

        try {
            final JSONObject paramsd = new JSONObject();
            // The id of the crossword currently stored, whose grid, timer, letters and hints are
            // sent.
            String puzzleSet = GamePrefs.getCrosswordId(context);
            GamePrefs.getGuestId(context);
            String uidd = GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? "" + GamePrefs.getFbIdFromServer(context) : "" + GamePrefs.getGuestId(context);

            // f forces the guest id even for a user who has a server id.
            if (f) {
                uidd = GamePrefs.getGuestId(context) + "";
            }
            final String ww = "" + uidd;

            String crossword_id = "";
            // Train ids carry their server id after the 7-character "_train_" prefix: "_train_123"
            // gives "123". Pro, premium and daily ids are looked up in the two-way mapping
            // applyLoadedData writes, by type 2, 3 or 1.
            if (puzzleSet.contains("_train_")) {
                crossword_id = puzzleSet.substring(7);
            } else if (puzzleSet.contains("_pro_")) {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 2);
            } else if (puzzleSet.contains("_premium_")) {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 3);
            } else {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 1);
            }
            // No state is sent for ids "-1" or "0".
            if (crossword_id.equals("-1") || crossword_id.equals("0")) {
                return;
            }
            paramsd.put("cross_id", crossword_id);
            paramsd.put("cross_data", GamePrefs.getCrosswordGrid(context, puzzleSet));
            // The stored timer in ms is rounded to whole seconds: 1499 gives 1 and 1500 gives 2.
            paramsd.put("time",  (GamePrefs.getCurrentTime(context, puzzleSet) + 500) / 1000);
            // The wrong-letter flags are sent as "1"/"0" and "2"/"1", the same values
            // applyLoadedData reads back.
            paramsd.put("see_wrong", (GamePrefs.isWrongUsedForCrosswordById(context, puzzleSet) ? "1" : "0"));
            paramsd.put("see_wrong_showing", (GamePrefs.isSeeWrongStateForCrossword(context, puzzleSet) ? "2" : "1"));
            paramsd.put("letters_status", GamePrefs.getCrosswordChangedLetters(context, puzzleSet));
            paramsd.put("hint_h10_count", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 1));
            paramsd.put("hint_rv_count", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 2));
            paramsd.put("c_free_hint_h10", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 3));
            paramsd.put("c_free_hint_rv", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 4));
            paramsd.put("in_progress", "0");
            // Train puzzles are always sent as paid with type 4; the others report whether their
            // opening was paid and type 2, 3 or 1.
            if (puzzleSet.contains("_train_")) {
                paramsd.put("paid_status", "1");
                paramsd.put("type_puzzle", "4");
            } else if (puzzleSet.contains("_pro_")) {
                paramsd.put("paid_status", GamePrefs.wasCrosswordOpeningPaid(context, GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 2), 2) ? "1" : "0");
                paramsd.put("type_puzzle", "2");
            } else if (puzzleSet.contains("_premium_")) {
                paramsd.put("paid_status", GamePrefs.wasCrosswordOpeningPaid(context, GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 3), 3) ? "1" : "0");
                paramsd.put("type_puzzle", "3");
            } else {
                paramsd.put("paid_status", GamePrefs.wasCrosswordOpeningPaid(context, GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 1), 1) ? "1" : "0");
                paramsd.put("type_puzzle", "1");
            }
            paramsd.put("method", "saveUserCrossStatus");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "puzzles/status", paramsd.toString(), ww});
                }
            }, 1000);

        } catch (Exception e) {

        }
    }

    /**
     * Reports a paid crossword opening with its amount 400 ms later under the active account
     * index.
     */
    public void openWithPrice(int price, String c, String type_puzzle) {
        try {
            final JSONObject paramsd = new JSONObject();
            paramsd.put("cross_id", "" + c);
            paramsd.put("type_puzzle", "" + type_puzzle);
            paramsd.put("amount", "" + price);
            System.currentTimeMillis();
            paramsd.put("method", "openPaidUserCross");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "pay/puzzle", paramsd.toString(), "" + AppUtils.getActiveUserIndex(context)});
                }
            }, 400);

        } catch (Exception e) {

        }
    }

    /**
     * Same body as openWithPrice, sent at once without a delay.
     */
    public void openWithPriceWithOutPostRequest(String price, String c, String ccc, String type_puzzle) {
        try {
            final JSONObject paramsd = new JSONObject();
            paramsd.put("cross_id", "" + c);
            paramsd.put("amount", "" + price);
            paramsd.put("type_puzzle", "" + type_puzzle);
            paramsd.put("method", "openPaidUserCross");

            new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{HTTP_API_URL + "pay/puzzle", paramsd.toString(), "" + AppUtils.getActiveUserIndex(context)});

        } catch (Exception e) {

        }
    }

    /**
     * Sends a mini level's progress one second later; a JSON error is only logged and whatever
     * fields were set are still sent.
     */
    public void saveMiniGameProgress(String level_id, final String ccc, String data, String letter_status) {
        final String ww = "" + ccc;
        final JSONObject paramsd = new JSONObject();
        try {
            paramsd.put("level_id", level_id);
            paramsd.put("data", data);
            paramsd.put("letter_status", letter_status);
            paramsd.put("method", "saveUserProgressMiniGame");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // new Handler() needs a Looper on the calling thread, including when processPendingActions
        // calls this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {HTTP_API_UR_MB + "puzzles/status", paramsd.toString(), ww});
            }
        }, 1000);
    }

    /**
     * Posts an extra-word add at once under the given user id with a count of 1.
     */
    public void addExtraWord(final String ccc, String count) {
        final String ww = "" + ccc;
        pendingCallback = null;

        try {
            final JSONObject paramsd = new JSONObject();
            paramsd.put("method", "saveUserProgressMiniGameExtra");
            paramsd.put("count", 1);
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {HTTP_API_UR_MB + "common/extraword/add", paramsd.toString(), "" + ww});
        } catch (Exception e) {

        }
    }

    // ---- from GameServerClient.5.java ----
    // Sends requests to the game server for profile data, purchases, rewards and mini games,
    // and replays requests that were queued while offline.
    private static final String CMD_GET_AWARD = "showUserAward";
    private static final String CMD_GET_CATEGORIES = "getCategories";
    private static final String CMD_SET_TOKEN = "setToken";
    private static final String CMD_GET_MINI_GAME = "getMiniPuzzle";
    private static final String CMD_SAVE_VIDEO = "saveUserVideo";
    private static final String CMD_SAVE_FREE_VIDEO = "saveUserVideoFree";
    private static final String CMD_SET_UNLOCK_GAME = "setUnlockMiniGame";
    private static final String CMD_REQUEST_CURRENT_MINI_TEST = "getCurrentDataMiniGame";
    private static final String CMD_PICTURE_PUZZLE = "getPicturePuzzle";
    private static final String CMD_GET_UNLOCK_OFFER = "unlockFromOffer";
    private static final String CMD_SYNC_FRIENDS = "saveUserFriends";

    private String lastRequestData;
    private RequestCallback loginCallback;
    private BooleanListener restartCallback;
    private BooleanListener commonReadyCallback;
    private BooleanListener syncCallback;
    private LevelCallback levelCallback;
    private BooleanListener refreshCallback;
    private LoadCallback loadCallback;
    private CoinsListener coinsListener;
    private IdListCallback extraCoinsCallback;
    private DataCallback dataCallback;
    private ResponseCallback responseCallback;
    private RequestCallback accountCallback;

    /**
     * Reports a mini game unlocked for a price one second later; the hash covers salt, user id,
     * game id and price.
     */
    public void unlockMiniGame(final String userId, String price, String game_id){
        try {

            JSONObject object = new JSONObject();
            object.put("game_id", game_id);
            object.put("price", price);
            object.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + game_id + price));
            object.put("method", CMD_SET_UNLOCK_GAME);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/mb/game/unlock",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Exchanges all extra words one second later under the given user id.
     */
    public void exchangeExtraWords(final String userId){
        this.pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            object.put("method", "saveUserProgressMiniGameExtraExchange");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/mb/buy/exchange/extraword/all",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Reports a puzzle unlocked from an offer at once under the active account index.
     */
    public void unlockPuzzleFromOffer(String crosswordId, String type){
        try {

            JSONObject object = new JSONObject();
            object.put("user_id", GamePrefs.getFbIdFromServer(context) >= 0
                    && !GamePrefs.getProfileId(context).equals("default_user_new_new")
                    ? GamePrefs.getFbIdFromServer(context)
                    : GamePrefs.getGuestId(context));
            try {
                // cross_date is (crosswordId + syncInterval) / 1000 in seconds; a non-numeric
                // crossword id leaves the field out and the rest is still sent.
                object.put("cross_date",""+((Long.parseLong(crosswordId) + GameConstants.syncInterval) / 1000));
            } catch (Exception e){}
            object.put("type_puzzle", type);

            object.put("method", CMD_GET_UNLOCK_OFFER);

            new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://game-api.example/app/api/users_api/v1/main/puzzles/unlock/offer",
                    object.toString(),
                    "" + AppUtils.getActiveUserIndex(context));

        } catch (Exception e){
        }
    }

    /**
     * Sends the friend counts at most once per second, never for the default profile.
     */
    public void syncFriends(){
        try {

            long lastRequest = GamePrefs.getLastRequestTimeByName(context, CMD_SYNC_FRIENDS);
            if (GamePrefs.getProfileId2(context).equals("default_user_new_new")) return;
            // skip when the friends were sent less than a second ago
            if ((lastRequest + 1000) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            // Stamped before sending, so a failed send still holds off calls for a second.
            GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), CMD_SYNC_FRIENDS);

            // Both friend lists are marked as not updated before the counts are sent.
            GamePrefs.setInvitableFriendsUpdated(context, false);
            GamePrefs.setPlayingFriendsCountUpdated(context, false);

            if (GamePrefs.getFbIdFromServer(context) >= 0 &&
                    !GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                GamePrefs.getFbIdFromServer(context);
            } else GamePrefs.getGuestId(context);
            JSONObject object = new JSONObject();
            object.put("friends_in_game", GamePrefs.getFriendsPlayingCount(context));
            // Total friends is invitable plus playing: 7 invitable and 3 playing send 3 and 10.
            object.put("total_friends", GamePrefs.getInvitableFriendsCount(context) + GamePrefs.getFriendsPlayingCount(context));
            object.put("method", CMD_SYNC_FRIENDS);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/main/common/friends",
                            object.toString(),
                            "" + AppUtils.getActiveUserIndex(context));
                }
            }, 1800);

        } catch (Exception e){}
    }

    /**
     * Sends the notification token at once under the given user id; processPendingActions replays
     * setToken entries here.
     */
    public void setNotificationToken(String description, final String user_id){
        pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            object.put("token", "" + description);
            object.put("platform", "1");
            object.put("method", CMD_SET_TOKEN);

            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://game-api.example/app/api/users_api/v1/main/account/notification",
                    object.toString(),
                    "" + user_id);

        } catch (Exception e){
        }
    }

    /**
     * Reports a rewarded video under the resolved user id one second later.
     */
    public void saveVideoRewardCurrent(String description){
        this.pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            final String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 &&
                    !GamePrefs.getProfileId(context).equals("default_user_new_new")
                    ? GamePrefs.getFbIdFromServer(context)
                    : GamePrefs.getGuestId(context));
            object.put("description", "" + description);
            object.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + description));
            object.put("method", CMD_SAVE_VIDEO);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/main/buy/video",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Asks which awards are waiting to be shown, at most once per minute; AwardFetchTask flags
     * each fresh award and tells callback.
     */
    public void requestAward(String userId, ActionCallback callback) {
        // Without a token for the active account, callback gets onCancel at once.
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callback != null) callback.onCancel();
            return;
        }
        this.awardCallback = callback;
        try {
            // A stamp in the future does not block.
            long lastRequest = GamePrefs.getLastRequestTime2(context, CMD_GET_AWARD);

            // skip when an award was requested within the last minute
            if ((lastRequest + 1000 * 60) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            active = true;
            // While the request is out the stamp leaves a 5-second window; AwardFetchTask stamps
            // the current time on the reply because active is true, opening the full minute.
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 1000 * 60 + 5000, CMD_GET_AWARD);

            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_AWARD);


            // Arguments are body then URL, the reverse of PostRequestTask; AwardFetchTask reads
            // them that way.
            new AwardFetchTask(context, GamePrefs.getProfileId(context), CMD_GET_AWARD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/main/award/award");


        } catch (Exception e){

        }
    }

    /**
     * Same as saveVideoRewardCurrent under a given user id, which also goes into the body.
     */
    public void saveVideoRewardForUser(String description, final String userId){
        this.pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            object.put("user_id", userId);
            object.put("description", "" + description);
            object.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + description));
            object.put("method", CMD_SAVE_VIDEO);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/main/buy/video",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Asks for waiting awards without the one-minute throttle.
     */
    public void requestFreeAward(String userId, ActionCallback callback) {
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callback != null) callback.onCancel();
            return;
        }
        this.awardCallback = callback;
        try {
            // The read value is not used; no throttle applies here.
            GamePrefs.getLastRequestTime2(context, CMD_GET_AWARD);

            // false stops AwardFetchTask from stamping the full minute on the reply.
            active = false;
            // Leaves a 2-second window, so a requestAward soon after this is allowed.
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 1000 * 60 + 2000, CMD_GET_AWARD);

            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_AWARD);


            new AwardFetchTask(context, GamePrefs.getProfileId(context), CMD_GET_AWARD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/main/award/award");


        } catch (Exception e){

        }
    }

    // Asks for the levels gained on the server since the last ask (their level-up popups), at
    // most once per two minutes; saveSolvedCross opens the next ask. The callback gets onAccept
    // when a level came in, else onCancel.
    public void requestUpLevel(String userId, ActionCallback callback) {
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callback != null) callback.onCancel();
            return;
        }
        this.awardCallback = callback;
        try {
            long lastRequest = GamePrefs.getLastRequestTime2(context, "showUserUpLevel");
            if ((lastRequest + 120000L) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            // 5-second window while the request is out; AwardFetchTask stamps the current time on
            // the reply, opening the full two minutes.
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 120000L + 5000, "showUserUpLevel");

            JSONObject object = new JSONObject();
            object.put("method", "showUserUpLevel");

            // Handled by the showUserUpLevel branch of AwardFetchTask, which stores the level
            // rewards.
            new AwardFetchTask(context, GamePrefs.getProfileId(context), "showUserUpLevel").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/main/award/level");
        } catch (Exception e){
        }
    }

    /**
     * Reports a free rewarded video one second later, without a hash.
     */
    public void saveFreeVideoReward(String description){
        this.pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            final String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 &&
                    !GamePrefs.getProfileId(context).equals("default_user_new_new")
                    ? GamePrefs.getFbIdFromServer(context)
                    : GamePrefs.getGuestId(context));
            object.put("description", "" + description);
            object.put("method", CMD_SAVE_FREE_VIDEO);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/main/buy/video/free",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Free video reward under a given user id; processPendingActions replays saveUserVideoFree
     * here.
     */
    public void saveFreeVideoRewardForUser(String description, final String userId){
        this.pendingCallback = null;
        try {

            JSONObject object = new JSONObject();
            object.put("description", "" + description);
            object.put("method", CMD_SAVE_FREE_VIDEO);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://game-api.example/app/api/users_api/v1/main/buy/video/free",
                            object.toString(),
                            "" + userId);
                }
            }, 1000);

        } catch (Exception e){
        }
    }

    /**
     * Loads the categories of a set for one game type, at most once per ten minutes for each game
     * type and set.
     */
    public void fetchCategories(String gameType, String set, BooleanListener callbackCategory){
        // Set before the throttle check, so a dropped call still replaces the listener that a
        // loader still running will tell.
        categoryCallback = callbackCategory;
        try {
            // The throttle key joins the method, game type and set: "getCategories" + "2" + "_" +
            // "1" gives "getCategories2_1".
            long lastRequest = GamePrefs.getLastRequestTimeByName(context, CMD_GET_CATEGORIES + gameType + "_" + set);
            // skip when the categories were requested within the last ten minutes
            if ((lastRequest + 1000 * 60 * 10) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            // A 6-second window while loading; CategoriesLoader stamps the current time after a
            // successful parse.
            GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis() - 1000 * 60 * 10 + 6000, CMD_GET_CATEGORIES + gameType + "_" + set);
            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_CATEGORIES);

            // game type and set go into the URL path and are also used by the loader as GamePrefs
            // keys.
            new CategoriesLoader(context, gameType, set , GamePrefs.getProfileId(context), CMD_GET_CATEGORIES).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/game/category/" + gameType + "/" + set);
        } catch (Exception e){
        }

    }

    /**
     * Runs LoadAccountTask with the given context; its reply is not read.
     */
    public void fetchServerData(Context mContext){
        try {

            new LoadAccountTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "");

        } catch (Exception e){
        }
    }

    /**
     * Loads one mini level by id with no throttle; the loader caches its raw JSON and parses it
     * for callbackCategory.
     */
    public void requestMiniPuzzle(String levelId, ProfileCallback callbackCategory){
        miniPuzzleCallback = callbackCategory;
        try {
            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_MINI_GAME);

            new MiniGameDataLoader(context, GamePrefs.getProfileId(context), CMD_GET_MINI_GAME).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/puzzles/mm/" + levelId);
        } catch (Exception e){
        }
    }

    // Replays the requests queued while offline; the queue is cleared before they are sent.
    public void processPendingActions(){
        // The Thread subclass's run is called directly, so the loop below runs in the caller's
        // thread before this method returns.
        new Thread() {
            @Override
            public void run() {
                RequestsDatabase store = new RequestsDatabase(GameServerClient.this.context);
                try {
                    // The list is read and the store cleared before replay, so send methods that
                    // call processPendingActions themselves find an empty store, and entries with
                    // unknown names are dropped.
                    if (store.count() > 0) {
                        ArrayList<UserProfile2> list = store.getAllRequests();
                        store.clearRequests();
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // 100 ms pause between replayed requests.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Queued rows reuse generic fields: getAmount carries a price, energy
                            // value, count or award id; getHintId a hint id, bonus number or place
                            // id; getTime a timestamp or free flag, depending on the method.
                            String method = list.get(i).getRequestName();
                            if (method.equals("saveUserMiniGame")) {
                                try {
                                    GameServerClient.this.saveMiniGameSolved(list.get(i).getUserId(), list.get(i).getCrossId());
                                } catch (Exception e) {}
                            }
                            if (method.equals("saveUserProgressMiniGame")) {
                                GameServerClient.this.saveMiniGameProgress(list.get(i).getCrossId(), list.get(i).getUserId(),
                                        list.get(i).getCrossData(), list.get(i).getLetterStatus());
                            }
                            if (method.equals("saveUserInApp")) {
                                GameServerClient.this.saveInappPurchase(list.get(i).getInappId(), list.get(i).getOrderId(),
                                        list.get(i).getDescription(), list.get(i).getInappToken(), list.get(i).getInappSku());
                            }
                            if (method.equals("saveUserAward")) {
                                GameServerClient.this.saveAward(list.get(i).getAmount(), list.get(i).getUserId());
                            }
                            if (method.equals("setAward")) {
                                GameServerClient.this.saveAward(list.get(i).getAmount(), list.get(i).getUserId());
                            }
                            if (method.equals("setEnergyRestoreTime")) {
                                // For energy methods the user id comes first, matching their
                                // parameter order.
                                GameServerClient.this.postEnergyRestoreTime(list.get(i).getUserId(), list.get(i).getTime());
                            }
                            if (method.equals("setEnergy6hTime")) {
                                GameServerClient.this.setEnergy6hTime(list.get(i).getUserId(), list.get(i).getTime());
                            }
                            if (method.equals("setEnergyRestore")) {
                                // The queued amount becomes energy_now and the queued time
                                // is_free.
                                GameServerClient.this.setEnergyRestore(list.get(i).getUserId(), list.get(i).getAmount(),
                                        list.get(i).getTime());
                            }
                            if (method.equals("setEnergyNow")) {
                                GameServerClient.this.postEnergyNow(list.get(i).getUserId(), list.get(i).getAmount());
                            }
                            if (method.equals("saveUserProgressMiniGameExtra")) {
                                GameServerClient.this.addExtraWord(list.get(i).getUserId(), list.get(i).getAmount());
                            }
                            if (method.equals("saveUserProgressMiniGameExtraExchange")) {
                                GameServerClient.this.exchangeExtraWords(list.get(i).getUserId());
                            }
                            if (method.equals("saveUserOfferWall")) {
                                GameServerClient.this.saveOfferwallPurchase(list.get(i).getUserId(), list.get(i).getDescription(),
                                        list.get(i).getAmount());
                            }
                            if (method.equals("saveUserVideo")) {
                                GameServerClient.this.saveVideoRewardForUser(list.get(i).getDescription(), list.get(i).getUserId());
                            }
                            if (method.equals("saveUserVideoFree")) {
                                GameServerClient.this.saveFreeVideoRewardForUser(list.get(i).getDescription(), list.get(i).getUserId());
                            }
                            if (method.equals("saveUserInterstitial")) {
                                GameServerClient.this.sendInterstitialPayment(list.get(i).getUserId(), list.get(i).getType(),
                                        list.get(i).getAmount());
                            }
                            if (method.equals("savePuzzleVideo")) {
                                GameServerClient.this.savePuzzleVideo(list.get(i).getUserId(), list.get(i).getType(),
                                        list.get(i).getAmount());
                            }
                            if (method.equals("setToken")) {
                                GameServerClient.this.setNotificationToken(list.get(i).getDescription(), list.get(i).getUserId());
                            }
                            if (method.equals("storeCrossHint")) {
                                // Queued storeCrossHint entries go straight to sendHintPurchase,
                                // not through storeCrossHint, so they are not queued again.
                                GameServerClient.this.sendHintPurchase(list.get(i).getHintId(), list.get(i).getUserId(),
                                        list.get(i).getAmount(), list.get(i).getCrossId(), list.get(i).getType(),
                                        list.get(i).getDescription());
                            }
                            if (method.equals("saveFreeBonus")) {
                                // The queued user id is passed as saveFreeBonus's first argument,
                                // and the queued hint id becomes num.
                                GameServerClient.this.saveFreeBonus(list.get(i).getUserId(), list.get(i).getAmount(),
                                        list.get(i).getHintId());
                            }
                            if (method.equals("setHint")) {
                                GameServerClient.this.purchaseHint(list.get(i).getUserId(), list.get(i).getCrossId(),
                                        list.get(i).getAmount());
                            }
                            method.equals("storeProCrossHint");
                            if (method.equals("userLastLogin")) {
                                GameServerClient.this.sendLastLogin(list.get(i).getUserId());
                            }
                            if (method.equals("openUserCross")) {
                                GameServerClient.this.open_cross(list.get(i).getHintId(), list.get(i).getUserId(),
                                        list.get(i).getCrossId(), list.get(i).getType());
                            }
                            if (method.equals("setUnlockMiniGame")) {
                                GameServerClient.this.unlockMiniGame(list.get(i).getUserId(), list.get(i).getAmount(),
                                        list.get(i).getCrossId());
                            }
                            if (method.equals("setLockMiniGame")) {
                                GameServerClient.this.lockMiniGame(list.get(i).getUserId(), list.get(i).getTime(),
                                        list.get(i).getCrossId());
                            }
                            method.equals("setProPuzzleTimePopup");
                            method.equals("setProUnlockPaymentsUser");
                            method.equals("setProUnlockUser");
                            method.equals("setProUnlockToday");
                            method.equals("setProPuzzleDates");
                        }
                    }
                } finally {
                    // The store is closed even if a replay throws.
                    store.close();
                }
            }
        }.run();
    }

    /**
     * Asks for the current set, category and level of each mini game, at most once per five
     * minutes.
     */
    public void requestCommonTest(String userId, BooleanListener callbackCategory){
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callbackCategory != null) callbackCategory.onToggled(false);
            return;
        }

        this.categoryCallback = callbackCategory;
        try {
            // The throttle key ends in userId, while MiniGameDataLoader stamps the key ending in
            // the active account index, so the throttle applies only when the two are equal.
            long lastRequest = GamePrefs.getLastRequestTime2(context, CMD_REQUEST_CURRENT_MINI_TEST + userId);
            // skip when the current data was requested within the last five minutes
            if ((lastRequest + 300000) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            JSONObject object = new JSONObject();
            object.put("method", CMD_REQUEST_CURRENT_MINI_TEST);

            // MiniGameDataLoader stores the positions and tells categoryCallback true.
            new MiniGameDataLoader(context, GamePrefs.getProfileId(context), CMD_REQUEST_CURRENT_MINI_TEST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/puzzles/current");
        } catch (Exception e){

        }
    }

    /**
     * Loads a picture puzzle level by id; MiniGameDataLoader builds a CrosswordLevel for
     * callbackCategory.
     */
    public void requestPicturePuzzle(String levelId, GameStateCallback callbackCategory){
        picturePuzzleCallback = callbackCategory;
        try {
            JSONObject object = new JSONObject();
            object.put("method", CMD_PICTURE_PUZZLE);

            new MiniGameDataLoader(context, GamePrefs.getProfileId(context), CMD_PICTURE_PUZZLE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/puzzles/ws/" + levelId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // ---- from GameServerClient.6.java ----
    public void loadMedievalMini(final String mmId, OnPuzzleRecordListener callbackPie) {
        // Loads a level by id; MiniGameDataLoader caches the raw JSON and passes
        // AppUtils.parseWordLists output to callbackPie.
        medievalMiniCallback = callbackPie;
        try {
            JSONObject request = new JSONObject();
            request.put("method","getMedievalMini");
            MiniGameDataLoader gameLoader = new MiniGameDataLoader(context, GamePrefs.getProfileId(context),"getMedievalMini");
            gameLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(), "http://game-server.example/service/api/users_api/v1/mb/puzzles/mm/" +mmId});
        } catch (Exception e) {
        }
    }
    /**
     * Reports invited friends one second later under the active account index, after updating the
     * local invitable list.
     */
    public void sendFriendInvites(List<String> recipient, List<String> names,  List<String> indexes) {
        try {
            JSONObject request = new JSONObject();
            JSONArray friends = new JSONArray();
            for (int i=0;i<recipient.size();i++){
                String receiver_id = recipient.get(i);
                // names and indexes may be shorter than recipient: with 3 recipients and 1 name,
                // the names sent are that name, "?" and "?", and missing indexes become "-1".
                String name = "?";
                if (i<names.size()) name = names.get(i);
                String index = "-1";
                if (i<indexes.size()) index = indexes.get(i);
                JSONObject fr = new JSONObject();
                fr.put("id",receiver_id);
                fr.put("name",name);
                fr.put("index",index);
                friends.put(fr);
            }
            //update local invited objects list
            AppUtils.updateInvitableFriends(friends,context);
            // The same array that updated the local list is sent.
            request.put("friends", friends);
            request.put("method","userInvited");
            final JSONObject finalRequest = request;
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The outer-instance form of new for the inner task, the same as in other
                        // methods.
                        GameServerClient.this.new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/invited",
                                finalRequest.toString(), ""+AppUtils.getActiveUserIndex(context)});

                    }
            }, 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads a four-pictures level by id; MiniGameDataLoader parses it with Gson and passes it on
     * when it has a level id.
     */
    public void loadWord4PicsLevel(String wordsId, OnPuzzleSelectListener callbackWord4Pics) {
        categoryCallback2 = callbackWord4Pics;
        try {
            JSONObject request = new JSONObject();
            request.put("method","getWord4Pics");
            MiniGameDataLoader gameLoader = new MiniGameDataLoader(context, GamePrefs.getProfileId(context),"getWord4Pics");
            gameLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(), "http://game-server.example/service/api/users_api/v1/mb/puzzles/we/" +wordsId});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the levels of a category, at most once per ten minutes per category.
     */
    public void loadLevels(String categoryId, String set, String game, String category_pos, BooleanListener callbackCategory) {
        categoryCallback = callbackCategory;
        // Category "-1" is never requested; the listener gets false at once.
        if (!categoryId.equals("-1"))
        try {
            long lastRequestTime = GamePrefs.getLastRequestTime2(context, "getLevels" + categoryId);
            // skip if the levels were requested within the last 10 minutes
            if (lastRequestTime + 600000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()) {
                return;
            }
            JSONObject request = new JSONObject();
            request.put("method","getLevels");
            // LevelsLoader stamps "getLevels" plus the category id as soon as the reply arrives,
            // before parsing.
            LevelsLoader gameLoader = new LevelsLoader(context, categoryId, GamePrefs.getProfileId(context),"getLevels");
            gameLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(), "http://game-server.example/service/api/users_api/v1/mb/game/level/" +categoryId});
        }
        catch (Exception e) {
        }
        else {
            // The listener was already stored above, even for "-1".
            if (callbackCategory!=null) callbackCategory.onToggled(false);
        }
    }

    /**
     * Requests a new session token for a user and app id; TokenRequestTask passes the reply and
     * callbackCoins to ServerApi.requestToken.
     */
    public void requestAccessToken(final String user_id, final String fb_id, BatchCallback callbackCoins) {
        try {
            JSONObject request = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("user_id", user_id);
            data.put("app_id", fb_id);
            String dat = data.toString();
            // The JSON is encrypted by AppUtils.encryptToken, stripped of CR, LF and spaces, then
            // URL-encoded, in that order.
            dat = AppUtils.encryptToken(context, dat);
            dat = dat.replaceAll("\r", "");
            dat = dat.replaceAll("\n", "");
            dat = dat.replaceAll(" ", "");
            dat = URLEncoder.encode(dat);
            request.put("data",dat);
            // The plain user id travels as the task's second argument beside the encrypted body.
            new TokenRequestTask(context,callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(),user_id});
        } catch (Exception e) {
        }
    }
    /**
     * Renews a session token without a listener.
     */
    public void submitTempToken(String id, String token) {
        submitTempTokenWithCallback(id,token,null);
    }
    /**
     * Posts a token for renewal, at most once per ten seconds per token.
     */
    public void submitTempTokenWithCallback(String id, String token, final BatchCallback callbackCoins) {
        try {
            AppUtils.getActiveUserIndex(context);
            // The throttle key is "postForToken" plus the token itself.
            long lastRequestTime = GamePrefs.getLastRequestTime2(context,"postForToken"+token);
            // the same token was posted within the last 10 seconds
            if (lastRequestTime + 10000 > System.currentTimeMillis()
                && lastRequestTime < System.currentTimeMillis()) {
                // A throttled call still fetches the user's counters when a listener is given, so
                // the caller gets an answer.
                if (callbackCoins!=null) fetchUser(callbackCoins);
                return;
            }
            if (AppUtils.isOnline(context)) GamePrefs.saveLastRequestTime(context,System.currentTimeMillis(),"postForToken"+token); else {
                GamePrefs.saveLastRequestTime(context,System.currentTimeMillis()-7000,"postForToken"+token);//offline: allow a retry after 3 seconds
            }
            JSONObject request = new JSONObject();
            final JSONObject data = new JSONObject();
            // Only the token is encrypted; the user id is added to the outer request in plain
            // text.
            data.put("token",token);
            AppLog.log("postForToken 1", 16);
            String dat = data.toString();
            dat = AppUtils.encryptToken(context,dat);
            AppLog.log("postForToken 2", 16);
            dat = dat.replaceAll("\r", "");
            dat = dat.replaceAll("\n", "");
            dat = dat.replaceAll(" ", "");
            AppLog.log("postForToken 3", 16);
            dat = URLEncoder.encode(dat);
            AppLog.log("postForToken 4", 16);
            request.put("data",dat);
            request.put("user_id",id);
            // OAuth2RequestTask hands callbackCoins to ServerApi.requestUserLoginWithCoins.
            new OAuth2RequestTask(context, callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString()});
        }
        catch (Exception e) {
        }
    }
    /**
     * Reports a free bonus one second later, replaying queued requests first when online; the
     * first argument serves as the user id.
     */
    public void saveFreeBonus(final String fb_access_token, String price, String num) {
        if (AppUtils.isOnline(context)) processPendingActions();
        pendingCallback=null;
        try {
            // The bonus-coins display flag is cleared before the request leaves.
            GamePrefs.setBonusCoinsNeedToShow(context,false);
            JSONObject request = new JSONObject();
            request.put("price","" + price);
            request.put("num","" + num);
            // Hash input: salt, first argument, price, num.
            request.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + fb_access_token + price + num));
            request.put("method","saveFreeBonus");
            final JSONObject finalRequest = request;

            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameServerClient.this.new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/buy/bonus",
                                finalRequest.toString(), ""+fb_access_token});

                    }
            }, 1000);
        } catch (Exception e) {
        }
    }
    /**
     * Sends an email under the gmail key at once, only for a user with a server id; nothing is
     * stored locally.
     */
    public void saveUserEmail2(String gmail,String fb_id) {
        try {
            if (gmail==null) return;
            if (gmail.length()<5) return;
            String myFbId = ""+(GamePrefs.getFbIdFromServer(context)>=0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getFbIdFromServer(context) :
                    GamePrefs.getGuestId(context));

            JSONObject request = new JSONObject();
            request.put("full_name",GamePrefs.getUserFbName(context));
            request.put("fb_id",""+fb_id);
            request.put("gmail",""+gmail);
            request.put("method","saveUserEmail");


            // The resolved id equals the server id only when the server id is used; a guest sends
            // nothing.
            if (myFbId.equals(""+GamePrefs.getFbIdFromServer(context))) {
                new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/email",
                        request.toString(), ""+myFbId});
            }

        } catch (Exception e) {
        }
    }
    /**
     * Posts completeHelp one second later under the active account index.
     */
    public void completeOwnHelp() {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            request.put("method","completeHelp");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/assist/me",
                            request.toString(), ""+AppUtils.getActiveUserIndex(context)});
                }
            }, 1000);
        } catch (Exception e) {
        }
    }
    /**
     * Same completeHelp request under the given sender id.
     */
    public void completeHelpFor(final String senderId) {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            request.put("method","completeHelp");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/assist/me",
                            request.toString(), ""+senderId});
                }
            }, 1000);
        } catch (Exception e) {
        }
    }
    /**
     * Reports a hint used on the current crossword, sending it now when online or handing it to
     * ServerApi when offline.
     */
    public void storeCrossHint(int hintNum ,int i, boolean is_free, int guess_count) {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            JSONObject options = new JSONObject();
            // Server id when it is 0 or more and the profile is not default_user_new_new;
            // otherwise the guest id.
            String myFbId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getFbIdFromServer(context) :
                    GamePrefs.getGuestId(context));
            // Starts as the daily mapping; the pro or premium branch below replaces it.
            String cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 1);
            String type_puzzle = "1";
            // "pro_" is tested before "premium_", and "premium_" does not contain "pro_", so the
            // two never overlap.
            if (GamePrefs.getCrosswordId(context).contains("pro_")) {
                cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 2);
                options.put("type_puzzle", 2);
                type_puzzle = "2";
                // Pro shifts the hint id by 6 and premium by 9: hint 2 becomes 8 for pro and 11
                // for premium, matching the ranges 7 to 9 and 10 to 12 that applyItemPrices uses.
                hintNum += 6;
            } else if (GamePrefs.getCrosswordId(context).contains("premium_")) {
                cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 3);
                hintNum += 9;
                options.put("type_puzzle", 3);
                type_puzzle = "3";
            } else options.put("type_puzzle", 1);
            options.put("cross_id", cross_id);
            String newLetterPlace = "0";
            // A paid hint with guesses sends the letter place i − 1 (i = 4 sends "3"); a free hint
            // or zero guesses sends "0".
            if (guess_count != 0 && !is_free) {
                options.put("i", "" + (i - 1));
                newLetterPlace = "" + (i - 1);
            } else {
                options.put("i", "0");
            }
            options.put("hint_id", "" + hintNum);
            request.put("method", "storeCrossHint");
            request.put("class", "UsersApi_Common");
            String is_freeStr = "" + is_free;
            String hint_idStr = "" + hintNum;
            // Hash input: salt, user id, cross id, shifted hint id, then "true" or "false".
            options.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + myFbId + cross_id + hint_idStr + is_freeStr));
            request.put("data", options);
            String url = is_free ? "http://game-server.example/service/api/users_api/v1/main/pay/hint/free" :
                    "http://game-server.example/service/api/users_api/v1/main/pay/hint";
            // Online, queued requests go first and then the hint is sent through sendHintPurchase
            // without the hash.
            if (AppUtils.isOnline(context)) {
                processPendingActions();
                sendHintPurchase(hint_idStr,myFbId,newLetterPlace,cross_id,type_puzzle,is_freeStr);

            } else {

                // Offline, the options with the hash go to ServerApi.dispatchWithUser under
                // storeCrossHint; processPendingActions replays that name through
                // sendHintPurchase.
                ServerApi serverApi = new ServerApi(context);
                serverApi.dispatchWithUser("storeCrossHint", options,
                        url,myFbId);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Sends a hint record at once through ActionCodeTask; processPendingActions calls it for
     * queued storeCrossHint entries.
     */
    public void sendHintPurchase(String hintNum,String userId,String newLetterPlace,String cross_id,String type_puzzle,String is_free) {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            request.put("hint_id",""+hintNum);
            request.put("cross_id",""+cross_id);
            request.put("type_puzzle",""+type_puzzle);
            request.put("i",""+newLetterPlace);
            request.put("method","storeCrossHint");
            // is_free is compared with the text "true", the form storeCrossHint builds from a
            // boolean.
            String url = is_free.equals("true") ? "http://game-server.example/service/api/users_api/v1/main/pay/hint/free" :
                    "http://game-server.example/service/api/users_api/v1/main/pay/hint";
            // ActionCodeTask uses sendStoreRequest rather than sendSaveRequest.
            new ActionCodeTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, request.toString(),userId});
        } catch (Exception e) {
        }
    }
    /**
     * Sends the locally stored in-progress list in the new format, the reverse of the conversion
     * in applyLoadedData.
     */
    public void syncInProgressPuzzles() {
        try {
            // The update-needed flag is cleared before sending, so a failed send is not retried
            // through the flag.
            GamePrefs.setInProgressUpdateNeeded(context,false);
            JSONObject request = new JSONObject();
            JSONArray data = new JSONArray();
            if (GamePrefs.getInProgressCrosswordCount(context)>0) {
                for (int i=0;i<GamePrefs.getInProgressCrosswordCount(context);i++) {
                    // Each stored id is one of: a bonus crossword id of up to 7 characters, a
                    // "_pro_" or "_premium_" id with a time part, or a plain daily day-start in
                    // millis.
                    String puzzleId = GamePrefs.getInProgressCrosswordStartTime(context,i);
                    try {
                        String datePublishedStr = "2016-01-01";
                        int typePuzzle = 1;
                        int crosswordID = 1;
                        int isBonus = 0;
                        // Short ids are bonus crossword ids and are sent with isBonus 1.
                        if (puzzleId.length()<=7) {
                            crosswordID = Integer.parseInt(puzzleId);
                            isBonus = 1;
                        } else if (puzzleId.contains("_")) {
                            // throws when no separator follows the prefix
                            puzzleId.substring(0, puzzleId.indexOf("_", 2));
                            // The time part follows the first "_" after index 2: for "_pro_1234"
                            // that "_" is at index 4, giving "1234"; for "_premium_1234" it is at
                            // index 8.
                            String longStr = puzzleId.substring(puzzleId.indexOf("_", 2) + 1);
                            if (puzzleId.contains("pro_")) {
                                typePuzzle = 2;
                                // The day start is moved by syncInterval plus 10 seconds before
                                // its calendar date is read.
                                long date = Long.parseLong(longStr) + GameConstants.syncInterval + 10000;//add 10 seconds
                                // Month and day are zero-padded to two digits, giving yyyy-MM-dd.
                                if ((""+(AppUtils.getMonth(date) + 1)).length()<2) datePublishedStr = "0";else datePublishedStr = "";
                                String dayStr = "";
                                if ((""+(AppUtils.getDayOfMonth(date))).length()<2) dayStr = "0";
                                datePublishedStr = AppUtils.getYear(date) + "-" + datePublishedStr + (AppUtils.getMonth(date) + 1) + "-" + dayStr + AppUtils.getDayOfMonth(date);
                                crosswordID = Integer.parseInt(GamePrefs.getJsonIdByTimeBasedId(context,puzzleId,2));
                            } else {
                                typePuzzle = 3;
                                long date = Long.parseLong(longStr) + GameConstants.syncInterval + 10000;//add 10 seconds
                                if ((""+(AppUtils.getMonth(date) + 1)).length()<2) datePublishedStr = "0";else datePublishedStr = "";
                                String dayStr = "";
                                if ((""+(AppUtils.getDayOfMonth(date))).length()<2) dayStr = "0";
                                datePublishedStr = AppUtils.getYear(date) + "-" + datePublishedStr + (AppUtils.getMonth(date) + 1) + "-" + dayStr + AppUtils.getDayOfMonth(date);
                                crosswordID = Integer.parseInt(GamePrefs.getJsonIdByTimeBasedId(context,puzzleId,3));
                            }

                        } else {
                            // Plain ids are daily day-starts, looked up as "_daily_" plus the id
                            // for the server id.
                            long date = Long.parseLong(puzzleId) + GameConstants.syncInterval + 10000;
                            if ((""+(AppUtils.getMonth(date) + 1)).length()<2) datePublishedStr = "0";else datePublishedStr = "";
                            String dayStr = "";
                            if ((""+(AppUtils.getDayOfMonth(date))).length()<2) dayStr = "0";
                            datePublishedStr = "" + AppUtils.getYear(date) + "-" + datePublishedStr + (AppUtils.getMonth(date) + 1) + "-" + dayStr + AppUtils.getDayOfMonth(date);
                            // The server id comes from the mapping applyLoadedData writes for type
                            // 1.
                            crosswordID = Integer.parseInt(GamePrefs.getJsonIdByTimeBasedId(context,"_daily_" + puzzleId, 1));
                            isBonus = 0;
                        }
                        JSONObject sample = new JSONObject();
                        sample.put("puzzleType","" + typePuzzle);
                        sample.put("crosswordID","" + crosswordID);
                        sample.put("isBonus",isBonus);
                        sample.put("datePublished","" + datePublishedStr);
                        data.put(sample);
                    } catch (Exception e) {
                        // Any failure sends the raw stored id as a string in place of the object.
                        data.put(""+puzzleId);
                    }
                }
            }

            // An empty list still sends an empty array.
            request.put("in_progress",data);


            request.put("method","setInProgressNew");

            final JSONObject finalRequest = request;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/puzzles/progress",
                            finalRequest.toString(), ""+AppUtils.getActiveUserIndex(context)});

                }
            }, 400);

        } catch (Exception e) {
        }
    }

    // ---- from GameServerClient.7.java ----
    private String missionId = null;

    public static void initialize(final Context context, final RowIdCallback callback) {
    }

    /**
     * Clears the update flag and posts an empty old-format list (setInProgress) 400 ms later;
     * applyLoadedData calls it after resending old entries in the new format.
     */
    public void sendInProgress() {
        try {
            GamePrefs.setInProgressUpdateNeeded(context, false);
            JSONObject outer = new JSONObject();
            outer.put("in_progress", new JSONArray());
            outer.put("method", "setInProgress");
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://game.example/api/users_api/v1/main/puzzles/progress",
                            outer.toString(), "" + AppUtils.getActiveUserIndex(context));
                }
            }, 400);
        } catch (Exception e) {
        }
    }

    /**
     * Reports a purchase to the game server, then sends an analytics transaction event with what
     * was received and spent.
     */
    public void reportPurchase(int inappId, String order, String description, String token, String sku,
            String className, String original, String signature) {

        // The in-app id is sent as text; the server report leaves after its one-second delay.
        saveInappPurchase(inappId + "", order, description, token, sku);
        Map<String, String> params = new HashMap<>();
        Map<String, JSONObject> products = new HashMap<String, JSONObject>();

        params.put("productID", sku);
        params.put("transactionID", order);
        JSONObject productsR = new JSONObject(), productsS = new JSONObject();
        // A sku containing "noads" is reported as one NOADS item; any other sku as coins.
        if (sku.contains("noads")) {
            params.put("transactionName", "BUYING NOADS");
            JSONObject prod = new JSONObject();
            try {
                prod.put("itemAmount", "1");
                prod.put("itemType", "NOADS");
                prod.put("itemName", "NOADS");
                productsR.put("items", prod);
            } catch (Exception e) {
            }
        } else {
            params.put("transactionName", "BUYING COINS");
            JSONArray virtualCurrencies = new JSONArray();
            JSONObject prod = new JSONObject();
            try {
                try {
                    // The coin amount comes from getInappCost for this id, or 0 when that throws.
                    prod.put("virtualCurrencyAmount", GamePrefs.getInappCost(context, inappId));
                } catch (Exception e) {
                    prod.put("virtualCurrencyAmount", 0);
                }
                prod.put("virtualCurrencyType", "GRIND");
                prod.put("virtualCurrencyName", "CONIS");
                JSONObject curr = new JSONObject();
                curr.put("virtualCurrency", prod);
                virtualCurrencies.put(curr);

                productsR.put("virtualCurrencies", virtualCurrencies);
            } catch (Exception e) {
            }
        }
        params.put("transactionReceipt", original);
        params.put("transactionReceiptSignature", signature);
        params.put("transactionServer", "GOOGLE");

        JSONObject realCurrency = new JSONObject();
        try {
            try {
                // The stored price text times 100, cut to an int: "2.5" gives 250; text that does
                // not parse gives 0.
                int inappCost = (int) (Float
                        .parseFloat(GamePrefs.getInappsString(context, inappId)) * 100);

                realCurrency.put("realCurrencyAmount", inappCost);
            } catch (Exception e) {
                realCurrency.put("realCurrencyAmount", 0);
            }
            realCurrency.put("realCurrencyType", "USD");
            productsS.put("realCurrency", realCurrency);
        } catch (Exception e) {
        }
        products.put("productsReceived", productsR);
        products.put("productsSpent", productsS);

        // missionId is set only by reportPurchaseWithMission and is not cleared here, so later
        // reports carry the same mission id.
        if (missionId != null) {
            params.put("missionID", missionId);

        }
        // A sale type above 1 marks the event SALE with an offer name such as "2X"; otherwise
        // PURCHASE.
        int saleType = GamePrefs.getSaleType(context);
        if (saleType > 1) {
            params.put("transactionType", "SALE");
            params.put("offerName", saleType + "X");
        } else {
            params.put("transactionType", "PURCHASE");
        }
        // The purchase time is stored in corrected time.
        AppUtils.trackEventWithParams(context, "transaction", params, products, className);
        GamePrefs.setLastInappPurchaseTime(context, System.currentTimeMillis() - GamePrefs.getTimerCorrection(context));
    }

    /**
     * Repeats getCommon with the stored date and login type; CommonConfigTask calls it one second
     * after a resend reply.
     */
    public void syncCommonData() {
        // Without a token, callbackH gets false.
        String token = GamePrefs.getTemporaryToken(context, AppUtils.getActiveUserIndex(context) + "");
        if (token.length() == 0) {
            if (callbackH != null) {
                callbackH.onToggled(false);
            }
        } else {
            long lastTime = GamePrefs.getLastRequestTime2(context, "getCommon");
            // Skip if the last request was sent less than 3 seconds ago
            if (lastTime + 3000 <= System.currentTimeMillis() || lastTime >= System.currentTimeMillis()) {
                // Stamped before sending, as in requestCommon.
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCommon");
                try {
                    JSONObject object = new JSONObject();
                    // Uses cachedKey, so it is null until requestCommon or requestCommonFacebook
                    // has run on this instance.
                    long lastRequestTime2 = GamePrefs.getLastRequestTime2(context, "getCommonSucces_" + cachedKey + "_"
                            + AppUtils.getActiveUserIndex(context));
                    if (lastRequestTime2 + 10 * 60 * 1000 > System.currentTimeMillis()
                            && lastTime < System.currentTimeMillis()) {
                        object.put("field", "level_payment, noads_real, noads");
                    }
                    // The stored listeners are not replaced, so the first requestCommon's
                    // listeners get this reply.
                    object.put("date", commonDate);

                    object.put("platform", "1");
                    object.put("method", "getCommon");

                    // The resend path in CommonConfigTask sets the stamp 10 seconds back before
                    // calling here, so the 3-second check above lets this through.
                    new CommonConfigTask(context, cachedKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            object.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same as reportPurchase with a mission id, which stays set for later reports.
     */
    public void reportPurchaseWithMission(int inappId, String order, String description, String token,
            String sku, String className, String cross, String original, String signature) {
        missionId = cross;
        reportPurchase(inappId, order, description, token, sku, className, original, signature);
    }

    private boolean isLettersValid(String cross_data, String letters_status) {
        return false;
    }

    public void setCoinBalanceCallback(BalanceCallback callbackCoins) {

    }

    public void setCoinsCallback(IdListCallback callbackCoins) {

    }

    public void setUserTimesChangedCallback(int userId, BooleanListener callbackTimesChanged) {
    }

    public void setTimesChangedListener(BooleanListener callbackTimesChanged) {
    }

    // Refreshes the user's server session as onResume does for each account: a user with no
    // stored token registers one (a Facebook account only with its account token, a guest with
    // the device name), and a token past its time is renewed.
    public void refreshUser(String userId) {
        String token = GamePrefs.getTemporaryToken(context, userId);
        String accountToken = GamePrefs.getSecondaryAccountToken(context);
        if (token.length() == 0) {
            // Any user other than the secondary one registers with the device name and primary
            // account name; the secondary one only with its account token when that is not empty.
            if (!userId.equals("" + GamePrefs.getSecondaryUserId(context))) {
                requestAccessToken(userId, AppUtils.getDeviceName(context) + "_" + GamePrefs.getPrimaryAccountName(context), null);
            } else if (accountToken.length() > 0) {
                requestAccessToken(userId, accountToken, null);
            }
        } else if (GamePrefs.getTokenAliveTime(context, userId) < System.currentTimeMillis() - GamePrefs.getServerTimeOffset(context) - 120000) {
            submitTempToken(userId, token);
        }
    }

    public void reset() {
    }

    /**
     * Loads a set's category list for one game type, stores settings and categories under 1-based
     * positions, and then tells categoryCallback true.
     */
    class CategoriesLoader extends AsyncTask<String, Void, JsonPayload> {
        Context context;
        private final String profile;
        private final String method;
        String gameType, set;

        public CategoriesLoader(Context context, String gameType, String set, String profile, String method) {
            this.context = context;
            this.profile = profile;
            this.method = method;
            this.gameType = gameType;
            this.set = set;
        }

        @Override
        protected JsonPayload doInBackground(String... params) {
            // Arguments are body then URL, read in swapped order by requestData.
            try {
                ServerApi api = new ServerApi(context);
                JsonPayload feed = api.requestData(params[1], params[0]);
                api.close();
                // Only getCategories replies are parsed; any other method returns the payload
                // untouched.
                if (method.equals("getCategories")) {
                    JSONObject json = feed.getJson();
                    JSONObject jsonResult = json.getJSONObject("result");
                    JSONObject jsonSettings = jsonResult.getJSONObject("settings");
                    // The settings must all parse: one bad value throws and nothing is stored, but
                    // the listener is still told true.
                    int hint = Integer.parseInt(jsonSettings.getString("hint"));
                    int time = Integer.parseInt(jsonSettings.getString("cat_lock_time"));
                    int price = Integer.parseInt(jsonSettings.getString("cat_price_unlock"));
                    int time_set = Integer.parseInt(jsonSettings.getString("set_lock_time"));
                    int price_set = Integer.parseInt(jsonSettings.getString("set_price_unlock"));
                    JSONArray jsonSets = jsonResult.getJSONArray("categories");

                    GamePrefs.setHintCostInGame(context, hint, set, gameType);
                    GamePrefs.setMindBlastersTimeToUnlockNextCategory(context, time, set, gameType);
                    GamePrefs.setMindBlastersPriceToUnlock(context, price, set, gameType);
                    GamePrefs.setTimeToUnlockNextSet(context, time_set, set, gameType);
                    GamePrefs.setPriceToUnlockNextSet(context, price_set, set, gameType);

                    // Categories are stored by position, starting at 1: the first entry goes to
                    // slot "1".
                    if (jsonSets.length() > 0) {
                        for (int i = 0; i < jsonSets.length(); i++) {
                            JSONObject jsonCategory = jsonSets.getJSONObject(i);
                            String id = jsonCategory.getString("id");
                            String name = jsonCategory.getString("name");
                            int coins = Integer.parseInt(jsonCategory.getString("gems"));
                            int xp = Integer.parseInt(jsonCategory.getString("xp"));
                            // cdate is optional and parsed as an int, then widened to long.
                            if (jsonCategory.has("cdate")) {
                                long date = Integer.parseInt(jsonCategory.getString("cdate"));
                                GamePrefs.saveCategoryImageTimestamp(context, date, set, gameType, ((i + 1) + ""));
                            }
                            String image = jsonCategory.getString("image");
                            int levels = Integer.parseInt(jsonCategory.getString("count_levels"));
                            // Six values per category, all keyed by set, game type and position.
                            GamePrefs.setMindBlastersCategoryId(context, id, set, gameType, (i + 1) + "");
                            GamePrefs.saveCategoryName(context, name, set, gameType, (i + 1) + "");
                            GamePrefs.setMindBlastersCategoryGemsAward(context, coins, set, gameType, (i + 1) + "");
                            GamePrefs.setCategoryXpAward(context, xp, set, gameType, (i + 1) + "");
                            GamePrefs.saveCategoryImage(context, image, set, gameType, (i + 1) + "");
                            GamePrefs.saveCategoryLevelsCount(context, levels, set, gameType, (i + 1) + "");
                        }
                    }
                    // Commits the editor used by the setters above.
                    GamePrefs.commitPendingEditor();
                    GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), method + gameType + "_" + set);
                }
                return feed;
            } catch (Exception e) {

                // On any failure null is returned; onPostExecute still tells the listener true.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload feed) {
            // Runs on the main thread; the listener is read when the task ends, so it is the one
            // set most recently.
            try {
                if (method.equals("getCategories")) {
                    if (categoryCallback != null) {
                        categoryCallback.onToggled(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the levels of one category and stores id, name, gems and xp by 1-based position.
     */
    class LevelsLoader extends AsyncTask<String, Void, JsonPayload> {
        Context context;
        private final String profile;
        private final String method;
        String categoryId;

        public LevelsLoader(Context context, String category_id, String profile, String method) {
            this.context = context;
            this.profile = profile;
            this.method = method;
            categoryId = category_id;
        }

        @Override
        protected JsonPayload doInBackground(String... params) {
            try {
                ServerApi api = new ServerApi(context);
                JsonPayload feed = api.requestData(params[1], params[0]);
                api.close();
                if (method.equals("getLevels")) {
                    // Stamped before parsing, so a reply that fails to parse still holds off the
                    // next request for ten minutes.
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), method + categoryId);
                    JSONObject json = feed.getJson();
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonCategory = jsonArray.getJSONObject(i);
                            String id = jsonCategory.getString("id");
                            String name = jsonCategory.getString("name");
                            int coins = Integer.parseInt(jsonCategory.getString("gems"));
                            int xp = Integer.parseInt(jsonCategory.getString("xp"));

                            // Keys are the category id and the 1-based position of the level.
                            GamePrefs.setLevelId(context, id, categoryId, (i + 1) + "");
                            GamePrefs.setLevelName(context, name, categoryId, (i + 1) + "");
                            GamePrefs.setLevelGemsAward(context, coins, categoryId, (i + 1) + "");
                            GamePrefs.setMindBlastersLevelXpAward(context, xp, categoryId, (i + 1) + "");
                        }
                    }
                }
                return feed;
            } catch (Exception e) {

                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload feed) {
            // Tells true whether or not loading succeeded.
            try {
                if (method.equals("getLevels")) {
                    if (categoryCallback != null) {
                        categoryCallback.onToggled(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * One loader for several mini-game replies, chosen by method: current positions are handled in
     * the background, while level parsing runs in onPostExecute on the main thread.
     */
    class MiniGameDataLoader extends AsyncTask<String, Void, JsonPayload> {
        int gameId = -1;
        Context context;
        private final String profile;
        String method;

        public MiniGameDataLoader(Context context, String profile, String method) {
            this.context = context;
            this.profile = profile;
            this.method = method;
        }

        @Override
        protected JsonPayload doInBackground(String... params) {

            try {
                ServerApi api = new ServerApi(context);
                JsonPayload feed = api.requestData(params[1], params[0]);
                api.close();
                // Only getCurrentDataMiniGame is processed in the background.
                if (method.equals("getCurrentDataMiniGame")) {
                    JSONObject json = feed.getJson();
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int gameId = Integer.parseInt(jsonObject.getString("game_id"));
                            int setNum = Integer.parseInt(jsonObject.getString("current_set"));
                            int catNum = Integer.parseInt(jsonObject.getString("current_category"));
                            int levelNum = Integer.parseInt(jsonObject.getString("current_level"));
                            // Stores the current set, category and level keyed by game id.
                            GamePrefs.setSetsCurrentSetNum(context, setNum, gameId + "");
                            GamePrefs.saveCurrentCategoryNum(context, catNum, gameId + "");
                            GamePrefs.setSetsCurrentLevelNum(context, levelNum, gameId + "");
                        }
                    }
                    // This key ends in the active account index; requestCommonTest reads one
                    // ending in its userId argument.
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(),
                            "getCurrentDataMiniGame" + AppUtils.getActiveUserIndex(context));
                }

                return feed;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload feed) {
            // A null feed throws on first use and the catch drops it, so level listeners are not
            // called on failure.
            try {
                if (method.equals("getCurrentDataMiniGame")) {
                    if (categoryCallback != null) {
                        categoryCallback.onToggled(true);
                    }
                } else if (method.equals("getPicturePuzzle")) {
                    // The whole level must parse or the listener is not called.
                    if (picturePuzzleCallback != null) {
                        JSONObject resultObject = feed.getJson().getJSONObject("result");
                        String levelId = resultObject.getString("level_id");
                        String image = resultObject.getString("image");
                        String image480 = resultObject.getString("image480");
                        String image720 = resultObject.getString("image720");

                        int crossWidth = Integer.parseInt(resultObject.getString("size_x"));
                        int crossHeight = Integer.parseInt(resultObject.getString("size_y"));

                        ArrayList<GridCell2> crosswordCells = new ArrayList<GridCell2>();
                        ArrayList<WordLine> answerLines = new ArrayList<WordLine>();

                        // grid gives the cells and lines the answers; both are required.
                        JSONArray jsonArray = resultObject.getJSONArray("grid");
                        JSONArray jsonCrossword = resultObject.getJSONArray("lines");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String number = jsonObject.getString("number");
                            String letters = jsonObject.getString("letter");
                            String coords = jsonObject.getString("two_words");
                            String hints = jsonObject.getString("hint");

                            // Cells take number, letter, the two_words text and hint in that
                            // order.
                            GridCell2 cell = new GridCell2(number, letters, coords, hints);
                            crosswordCells.add(cell);
                        }
                        for (int i = 0; i < jsonCrossword.length(); i++) {
                            JSONObject jsonObject = jsonCrossword.getJSONObject(i);
                            String coords = jsonObject.getString("number");
                            String letters = jsonObject.getString("letter");
                            String word = jsonObject.getString("word");
                            String hints = jsonObject.getString("hint");

                            // Lines take letter, number, word and hint, an order different from
                            // the cells'.
                            WordLine line = new WordLine(letters, coords, word, hints);
                            answerLines.add(line);
                        }

                        // The level carries id, three image sizes, width, height, cells and lines.
                        CrosswordLevel success = new CrosswordLevel(levelId, image, image480, image720, crossWidth,
                                crossHeight, crosswordCells, answerLines);
                        picturePuzzleCallback.onResult(success);
                    }
                } else if (method.equals("getMiniPuzzle")) {
                    // The raw result is cached before parsing, so a failed parse still leaves it
                    // cached.
                    if (miniPuzzleCallback != null) {
                        JSONObject resultObject = feed.getJson().getJSONObject("result");
                        String levelId = resultObject.getString("level_id");

                        // Cache raw JSON of the level
                        MindBlasterLevelCache cache = new MindBlasterLevelCache();
                        // Cached by level id.
                        cache.save(context, levelId, resultObject);

                        miniPuzzleCallback.onResult(AppUtils.parsePuzzleInfo(resultObject, levelId));
                    }
                } else if (method.equals("getWord4Pics")) {
                    // Parsed twice: once to check the level id and once more to pass a fresh
                    // object.
                    RequestResult data = gson.fromJson(feed.getJson().toString(), RequestResult.class);
                    if (data != null && data.getResult() != null && !TextUtils.isEmpty(data.getResult().getLevelId())) {
                        categoryCallback2.onPuzzleSelected(gson.fromJson(feed.getJson().toString(),
                                RequestResult.class));
                    }
                } else if (method.equals("getMedievalMini") && medievalMiniCallback != null) {
                    // Same caching and parsing as getMiniPuzzle, with AppUtils.parseWordLists.
                    JSONObject resultObject = feed.getJson().getJSONObject("result");
                    String levelId = resultObject.getString("level_id");

                    // Cache raw JSON of the level
                    MindBlasterLevelCache cache = new MindBlasterLevelCache();
                    cache.save(context, levelId, resultObject);

                    medievalMiniCallback.onRecordAvailable(AppUtils.parseWordLists(resultObject, levelId));
                }
            } catch (Exception e) {
            }
        }


    }

    // ---- from GameServerClient.8.java ----
    /**
     * The tasks are inner classes and read the callback fields below when they finish. A field set to
     * null before then means that listener is not called.
     */
    // Fetches the common game configuration and applies its values to local settings
    class CommonConfigTask extends AsyncTask<String, Void, JsonPayload> {

        /**
         * Must be assigned before execute(). The one-argument constructor does not set it, and every
         * step below reads it.
         */
        Context context;
        /**
         * Not read in the shown code.
         */
        int attempts = -1;

        private final String loginType;

        public CommonConfigTask(Context context, String loginType) {
            this.context = context;
            this.loginType = loginType;
        }

        public CommonConfigTask(String loginType) {
            this.loginType = loginType;
        }

        /**
         * Fetches getCommon and applies its settings in the background; onPostExecute then applies
         * puzzle progress through applyLoadedData.
         */
        @Override
        protected JsonPayload doInBackground(String... params) {
            try {
                ServerApi api = new ServerApi(context);
                JsonPayload payload = api.requestData("https://api.example/game/api/users_api/v1/main/common/config", params[0]);
                api.close();

                // A reply of another kind is returned without processing.
                if (!payload.getText().equals("getCommon"))
                    return payload;

                // On resend the getCommon stamp is set 10 seconds back and syncCommonData is
                // posted on the main looper one second later; the task thread has no Looper of its
                // own.
                if (payload.getJson().has("resend")) {
                    // send these requests one more time
                    long resendTime = System.currentTimeMillis() - 10 * 1000L;
                    GamePrefs.saveLastRequestTime(context, resendTime, "getCommon");

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncCommonData();
                        }
                    }, 1 * 1000L);

                    return payload;
                }

                // result must be an object; if it is not, the catch returns null.
                JSONObject details = payload.getJson().getJSONObject("result");

                // Without version_code the reply is the reduced field list: only these fields are
                // applied, with no hash check and no success stamp.
                if (!details.has("version_code")) {
                    if (details.has("c_date_free_bonus")) {
                        try {
                            long timeSeconds = Long.parseLong(details.getString("c_date_free_bonus"));
                            GamePrefs.updateBonusCoinsDateAsync(context,timeSeconds * 1000L);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("level_payment")) {
                        try {
                            int level = Integer.parseInt(details.getString("level_payment"));
                            GamePrefs.setInappsShowingLevel(context,level);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("noads_real")) {
                        try {
                            boolean state = Boolean.parseBoolean(details.getString("noads_real"));
                            // Account flags are applied only when the reply was fetched for the
                            // profile now stored, or for "_fb_".
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setNoAdsInappBoughtReal(context,state);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("noads")) {
                        try {
                            boolean state = Boolean.parseBoolean(details.getString("noads"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setNoAdsInappBought(context,state);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("energy_num_attempt")) {
                        try {
                            int attempts = Integer.parseInt(details.getString("energy_num_attempt"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.saveMindBlastersFreeEnergyRestores(context, attempts);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // These two timers have no inner try; a bad value ends the short path through
                    // the outer catch and returns null.
                    if (details.has("energy_time_restore")) {
                        long restoreTime = Long.parseLong(details.getString("energy_time_restore"));
                        GamePrefs.setEnergyRestoreTimerDeferred(context,restoreTime);
                    }

                    if (details.has("energy_time_6h_free")) {
                        long free6hTime = Long.parseLong(details.getString("energy_time_6h_free"));
                        GamePrefs.setEnergy6hTimerSecond(context,free6hTime);
                    }

                    if (details.has("gems_restore")) {
                        try {
                            int gems = Integer.parseInt(details.getString("gems_restore"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setMindBlastersGemsToRestore(context, gems);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // Commits the main editor, completing the deferred writes of the short path.
                    GamePrefs.getMainEditor2(context).commit();

                    return payload;
                }

                // check if hash is different comparing to hash from last completed request
                int hashFromRequest = details.toString().hashCode();
                // A result equal by hash code to the last one processed is skipped; the hash is
                // stored under getCommonMain, apart from the getCommon hash that onPostExecute
                // keeps.
                if (hashFromRequest == GamePrefs.getLastSavedCommonHash(context, "getCommonMain"))
                    return payload;

                // save this hash as already processed
                GamePrefs.saveLastSavedHashTimeNoCommit(context, hashFromRequest, "getCommonMain");

                // save time of latest successful getCommon request
                long lastRequestTime = System.currentTimeMillis();
                // The success stamp lets the next requestCommon within ten minutes ask only for
                // the short field list.
                GamePrefs.saveLastRequestTime(context,lastRequestTime,
                        "getCommonSucces_" + loginType + "_" + AppUtils.getActiveUserIndex(context));

                // process common data information

                try {
                    // All simple fields share one try, so one failure skips the rest of this
                    // block, but popup delays and prices below still run.
                    if (details.has("c_date_free_bonus")) {
                        try {
                            long timeSeconds = Long.parseLong(details.getString("c_date_free_bonus"));
                            GamePrefs.updateBonusCoinsDateAsync(context,timeSeconds * 1000L);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // extra_word_price holds the gems reward and the number of words needed for
                    // one exchange.
                    if (details.has("extra_word_price")) {
                        try {
                            JSONObject jsonValueDetails = details.getJSONObject("extra_word_price");
                            String stringValueGems = jsonValueDetails.getString("gems");
                            String stringValueCount = jsonValueDetails.getString("count");
                            int gems = Integer.parseInt(stringValueGems);
                            GamePrefs.setGemsRewardForExtraWords(context,gems);
                            int count = Integer.parseInt(stringValueCount);
                            GamePrefs.setExtraWordsForExchange(context,count);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("level_payment")) {
                        try {
                            int level = Integer.parseInt(details.getString("level_payment"));
                            GamePrefs.setInappsShowingLevel(context,level);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // delay_between_bonus is in seconds and stored in milliseconds.
                    if (details.has("delay_between_bonus")) {
                        try {
                            long delay = Long.parseLong(details.getString("delay_between_bonus"));
                            GamePrefs.setBonusCoinsDelayNoCommit(context,delay * 1000L);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // Present on every full reply, which is how the short path above is told
                    // apart.
                    if (details.has("version_code")) {
                        String stringValue = details.getString("version_code");
                        int versionCode = Integer.parseInt(stringValue);
                        GamePrefs.setAppVersionCodeDeferred(versionCode,context);
                    }

                    if (details.has("invite_send_count")) {
                        String stringValue = details.getString("invite_send_count");
                        int count = Integer.parseInt(stringValue);
                        GamePrefs.setFriendsToInviteCount2(count,context);
                    }

                    if (details.has("invite_list_size")) {
                        String stringValue = details.getString("invite_list_size");
                        int size = Integer.parseInt(stringValue);
                        GamePrefs.setInvitableFriendsCount(size,context);
                    }

                    if (details.has("show_video_in_shop")) {
                        String stringValue = details.getString("show_video_in_shop");
                        boolean state = stringValue.equals("1");
                        GamePrefs.setShowVideoAdAtShop(state,context);
                    }

                    if (details.has("show_offerwall_in_shop")) {
                        String stringValue = details.getString("show_offerwall_in_shop");
                        boolean state = stringValue.equals("1");
                        GamePrefs.queueOfferWallAtShop(state,context);
                    }

                    if (details.has("show_exit_popup_in_new_format")) {
                        String stringValue = details.getString("show_exit_popup_in_new_format");
                        GamePrefs.setExitDialogStyleDeferred(context,stringValue.equals("1"));
                    }

                    if (details.has("noads_real")) {
                        try {
                            boolean state = Boolean.parseBoolean(details.getString("noads_real"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setNoAdsInappBoughtReal(context,state);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("noads")) {
                        try {
                            boolean state = Boolean.parseBoolean(details.getString("noads"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setNoAdsInappBought(context,state);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("count_sets")) {
                        try {
                            int count = Integer.parseInt(details.getString("count_sets"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setMindBlastersSetsCount(context, count);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("energy_num_attempt")) {
                        try {
                            int attempts = Integer.parseInt(details.getString("energy_num_attempt"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.saveMindBlastersFreeEnergyRestores(context, attempts);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("energy_time_restore")) {
                        long restoreTime = Long.parseLong(details.getString("energy_time_restore"));
                        GamePrefs.setEnergyRestoreTimerDeferred(context,restoreTime);
                    }

                    if (details.has("energy_time_6h_free")) {
                        long free6hTime = Long.parseLong(details.getString("energy_time_6h_free"));
                        GamePrefs.setEnergy6hTimerSecond(context,free6hTime);
                    }

                    if (details.has("gems_restore")) {
                        try {
                            int gems = Integer.parseInt(details.getString("gems_restore"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setMindBlastersGemsToRestore(context, gems);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (details.has("help")) {
                        try {
                            boolean state = Boolean.parseBoolean(details.getString("help"));
                            if (loginType.equals(GamePrefs.getProfileId(context)) ||
                                    loginType.equals("_fb_"))
                                GamePrefs.setCommonHelpFinishedAsync(context, state);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

                    // free_bonus must hold keys "1", "2" and "3", all numeric, for the three bonus
                    // prices.
                    if (details.has("free_bonus")) {
                        JSONObject jsonObject = details.getJSONObject("free_bonus");
                        int firstBonus = Integer.parseInt(jsonObject.getString("1"));
                        int secondBonus = Integer.parseInt(jsonObject.getString("2"));
                        int thirdBonus = Integer.parseInt(jsonObject.getString("3"));
                        GamePrefs.setFirstBonusCoinsPrice(context, firstBonus);
                        GamePrefs.setSecondBonusCoinsPrice(context, secondBonus);
                        GamePrefs.setThirdBonusCoinsPrice(context, thirdBonus);
                    }
                }
                catch (Exception e) {
                    // do nothing
                }

                // Popup settings are read by position: 0 rate, 1 invite, 5 double sale, 6 share,
                // then optionally 7 starter pack and 8 promo.
                if (details.has("getPopupDelay")) {
                    JSONArray jsonArray = details.getJSONArray("getPopupDelay");
                    JSONObject ratePopupObj = jsonArray.getJSONObject(0);
                    JSONObject invitePopupObj = jsonArray.getJSONObject(1);
                    // entries 2 to 4 must be present but are not applied
                    jsonArray.getJSONObject(2);
                    jsonArray.getJSONObject(3);
                    jsonArray.getJSONObject(4);
                    // With fewer than seven entries the JSONException leaves popup and price
                    // settings unapplied and the task returns null.
                    JSONObject twoXSaleObj = jsonArray.getJSONObject(5);
                    JSONObject sharePopupObj = jsonArray.getJSONObject(6);

                    JSONObject starterPackPopupObj = null;
                    JSONObject promoPopupObj = null;

                    // Entries 7 and 8 are optional; if 7 is missing, 8 is skipped too.
                    try {
                        starterPackPopupObj = jsonArray.getJSONObject(7);
                        promoPopupObj = jsonArray.getJSONObject(8);
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    // The server key is spelled first_dalay in every popup entry.
                    if (ratePopupObj != null) {
                        int daysForFirstStart = Integer.parseInt(ratePopupObj.getString("first_dalay"));
                        int daysBetween = Integer.parseInt(ratePopupObj.getString("between"));

                        if (ratePopupObj.has("active")) {
                            String activeString = ratePopupObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSaleRatePopupActive(context, active);
                        }

                        GamePrefs.setDaysBeforeFirstStartRatePopup(context, daysForFirstStart);
                        GamePrefs.setDaysBetweenRatePopup(context, daysBetween);
                    }

                    if (invitePopupObj != null) {
                        int daysForFirstStart = Integer.parseInt(invitePopupObj.getString("first_dalay"));
                        int daysBetween = Integer.parseInt(invitePopupObj.getString("between"));

                        if (invitePopupObj.has("each_session")) {
                            String eachSessionString = invitePopupObj.getString("each_session");
                            boolean eachSession = eachSessionString.equals("1");
                            GamePrefs.setShowOnEachSessionInvite(context, eachSession);
                        }

                        if (invitePopupObj.has("active")) {
                            String activeString = invitePopupObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSaleInvitePopupActive(context, active);
                        }

                        GamePrefs.setDaysBeforeFirstInvitePopup(context, daysForFirstStart);
                        GamePrefs.saveDaysBetweenInvitePopup(context, daysBetween);
                    }

                    if (twoXSaleObj != null) {
                        // Both values are parsed as ints and stored as longs.
                        long daysToStart = Integer.parseInt(twoXSaleObj.getString("date_start"));
                        long daysToEnd = Integer.parseInt(twoXSaleObj.getString("date_end"));

                        GamePrefs.setSale2xEndTimestamp(context, daysToEnd);

                        if (twoXSaleObj.has("active")) {
                            String activeString = twoXSaleObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSale2xActive(context, active);
                        }

                        // the start is only updated while the stored end and start times differ
                        if (GamePrefs.getSale2xEndTime(context) != GamePrefs.getSale2xStartTime(context)) {
                            GamePrefs.setSale2xBeginTimestamp(context, daysToStart);
                        }
                    }

                    if (sharePopupObj != null) {
                        int daysForFirstStart = Integer.parseInt(sharePopupObj.getString("first_dalay"));
                        int daysBetween = Integer.parseInt(sharePopupObj.getString("between"));

                        if (sharePopupObj.has("active")) {
                            String activeString = sharePopupObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSaleSharePopupActive(context, active);
                        }

                        GamePrefs.setDaysBeforeFirstSharePopup(context, daysForFirstStart);
                        GamePrefs.setDaysBetweenSharePopup(context, daysBetween);
                    }

                    if (starterPackPopupObj != null) {
                        int daysForFirstStart = Integer.parseInt(starterPackPopupObj.getString("first_dalay"));
                        int daysForDuration = Integer.parseInt(starterPackPopupObj.getString("duration"));

                        if (starterPackPopupObj.has("active")) {
                            String activeString = starterPackPopupObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSaleStarterPackPopupActive(context, active);
                        }

                        GamePrefs.setStarterPackPopupDelay(context, daysForFirstStart);
                        GamePrefs.setStarterPackPopupDuration(context, daysForDuration);
                    }

                    if (promoPopupObj != null) {
                        int daysForFirstStart = Integer.parseInt(promoPopupObj.getString("first_dalay"));
                        int daysForDuration = Integer.parseInt(promoPopupObj.getString("duration"));

                        if (promoPopupObj.has("active")) {
                            String activeString = promoPopupObj.getString("active");
                            boolean active = activeString.equals("1");
                            GamePrefs.setSalePromoPopupActive(context, active);
                        }

                        GamePrefs.setDelayBeforePromoPopups(context, daysForFirstStart);
                        GamePrefs.setPromoPopupDuration(context, daysForDuration);
                    }
                }

                // Prices are applied last through applyServerResponse.
                if (details.has("getPrices")) {
                    JSONObject pricesResult = details.getJSONObject("getPrices");
                    applyServerResponse(pricesResult);
                }

                return payload;
            }
            catch (Exception e) {
                // Any exception returns null; onPostExecute then skips to the commit and still
                // tells callbackH true.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload jsonPayload) {
            // A null payload throws here, and the catch goes on to the final commit and callbackH.
            try {
                jsonPayload.getText();
                JSONObject jsonView = jsonPayload.getJson();

                if (jsonView.has("result")) {
                    JSONObject jsonResult = jsonView.getJSONObject("result");
                    // Hash code of the result text, compared with the hash kept under "getCommon".
                    long tmp = jsonResult.toString().hashCode();

                    // Skip processing when the common data has not changed since the last save
                    if (tmp == GamePrefs.getLastSavedCommonHash(context, "getCommon")) {
                        // Returning here skips the final commit and callbackH, so an unchanged
                        // reply calls neither that listener nor commonCallback.
                        return;
                    }

                    // The hash is saved before the parts below are checked, so a reply that then
                    // fails is not processed again.
                    GamePrefs.saveLastSavedHashTimeNoCommit(
                            context, tmp, "getCommon");

                    // Each part is wrapped as {"result": array} for applyLoadedData; a missing
                    // part throws and skips that call.
                    JSONObject temp = new JSONObject()
                            .put("result", jsonResult.getJSONArray("getAllUserCrossStatus"));
                    JSONObject temp2 = jsonResult.getJSONObject("getTrainUserCrossStatus");
                    JSONObject temp3 = new JSONObject()
                            .put("result",
                                    jsonResult.getJSONArray("getProAllUserCrossStatus"));
                    JSONObject temp4 = new JSONObject()
                            .put("result",
                                    jsonResult.getJSONArray("getPremiumAllUserCrossStatus"));
                    JSONObject temp5 = new JSONObject()
                            .put("result", jsonResult.getJSONArray("getMiniGamesStatus"));

                    JSONArray jsonArrayInProgress = null;
                    JSONArray jsonArrayInProgressNew = null;
                    // Old and new in-progress lists are optional; getProInProgress is only checked
                    // for form.
                    try {
                        if (jsonResult.has("getInProgress")) {
                            jsonArrayInProgress = jsonResult.getJSONObject("getInProgress")
                                    .getJSONArray("result");
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (jsonResult.has("getInProgressNew")) {
                            jsonArrayInProgressNew = jsonResult.getJSONObject("getInProgressNew")
                                    .getJSONArray("result");
                        }
                    } catch (Exception e) {
                    }
                    if (jsonResult.has("getProInProgress")) {
                        jsonResult.getJSONObject("getProInProgress")
                                .getJSONArray("result");
                    }
                    // video_popups: "once" is stored as 1, "every" as 2, anything else as 0.
                    if (jsonResult.has("video_popups")) {
                        String type = jsonResult.getString("video_popups");
                        int intType = 0;
                        if (type.equals("once")) {
                            intType = 1;
                        }
                        if (type.equals("every")) {
                            intType = 2;
                        }
                        GamePrefs.setVideoCoast(context, intType);
                    }
                    // inter_popups adds "additional" as 3.
                    if (jsonResult.has("inter_popups")) {
                        String type = jsonResult.getString("inter_popups");
                        int intType = 0;
                        if (type.equals("once")) {
                            intType = 1;
                        }
                        if (type.equals("every")) {
                            intType = 2;
                        }
                        if (type.equals("additional")) {
                            intType = 3;
                        }
                        GamePrefs.saveInterstitialVideoType(context, intType);
                    }

                    // invite_popups: "pro_only" 1, "daily_only" 2, "never" 3, otherwise 0.
                    if (jsonResult.has("invite_popups")) {
                        String type = jsonResult.getString("invite_popups");
                        int intType = 0;
                        if (type.equals("pro_only")) {
                            intType = 1;
                        }
                        if (type.equals("daily_only")) {
                            intType = 2;
                        }
                        if (type.equals("never")) {
                            intType = 3;
                        }
                        GamePrefs.setInvitePopupType(context, intType);
                    }

                    // Out-of-date puzzle prices are stored by puzzle type; a bad entry stops the
                    // rest.
                    if (jsonResult.has("puzzles")) {
                        try {
                            JSONArray jsonArrayPuzzles = jsonResult.getJSONArray("puzzles");
                            for (int i = 0; i < jsonArrayPuzzles.length(); i++) {
                                JSONObject jsonPuzzle = jsonArrayPuzzles.getJSONObject(i);
                                int price = Integer.parseInt(jsonPuzzle.getString("price"));
                                int puzzleType = Integer.parseInt(jsonPuzzle.getString("type_puzzle"));

                                GamePrefs.setOutOfDatePuzzlePrice(context, price, puzzleType);
                            }
                        } catch (Exception ignore) {
                        }
                    }

                    // Three tournament dates as yyyy-MM-dd are stored both as day-start millis and
                    // as text for types 1, 2 and 3.
                    if (jsonResult.has("tourn_puzzles_date")) {

                        JSONObject jsonTourns = jsonResult.getJSONObject("tourn_puzzles_date");
                        String strDate1 = jsonTourns.getString("1");
                        String strDate2 = jsonTourns.getString("2");
                        String strDate3 = jsonTourns.getString("3");

                        // applyLoadedData compares this day start with its keys to find the
                        // current tournament puzzle.
                        long timeDate1 = AppUtils.getDayStartMillis(
                                Integer.parseInt(strDate1.substring(0, 4)),
                                Integer.parseInt(strDate1.substring(5, 7)),
                                Integer.parseInt(strDate1.substring(8, 10)));
                        GamePrefs.setTournamentPuzzleDate(context, timeDate1, "1");
                        GamePrefs.setTournamentPuzzleDateFormat(context, strDate1, "1");

                        long timeDate2 = AppUtils.getDayStartMillis(
                                Integer.parseInt(strDate2.substring(0, 4)),
                                Integer.parseInt(strDate2.substring(5, 7)),
                                Integer.parseInt(strDate2.substring(8, 10)));
                        GamePrefs.setTournamentPuzzleDate(context, timeDate2, "2");
                        GamePrefs.setTournamentPuzzleDateFormat(context, strDate2, "2");

                        long timeDate3 = AppUtils.getDayStartMillis(
                                Integer.parseInt(strDate3.substring(0, 4)),
                                Integer.parseInt(strDate3.substring(5, 7)),
                                Integer.parseInt(strDate3.substring(8, 10)));
                        GamePrefs.setTournamentPuzzleDate(context, timeDate3, "3");
                        GamePrefs.setTournamentPuzzleDateFormat(context, strDate3, "3");

                        // countSetTourn values are stored plus one as the enter number: "4" gives
                        // 5, and a missing type gives 1.
                        if (jsonResult.has("countSetTourn")) {
                            JSONObject jsonTournsCnt = null;
                            try {
                                AppUtils.getDayStartWithDelay(context);
                                jsonTournsCnt = jsonResult.getJSONObject("countSetTourn");

                                if (jsonTournsCnt.has("1")) {
                                    int cnt = Integer.parseInt(jsonTournsCnt.getString("1"));
                                    GamePrefs.saveCrossEnterNum(context, "_daily_" + timeDate1, cnt + 1);
                                } else {
                                    GamePrefs.saveCrossEnterNum(context, "_daily_" + timeDate1, 1);
                                }

                                if (jsonTournsCnt.has("2")) {
                                    int cnt = Integer.parseInt(jsonTournsCnt.getString("2"));
                                    GamePrefs.saveCrossEnterNum(context, "_pro_" + timeDate2, cnt + 1);
                                } else {
                                    GamePrefs.saveCrossEnterNum(context, "_pro_" + timeDate2, 1);
                                }

                                if (jsonTournsCnt.has("3")) {
                                    int cnt = Integer.parseInt(jsonTournsCnt.getString("3"));
                                    GamePrefs.saveCrossEnterNum(context, "_premium_" + timeDate3, cnt + 1);
                                } else {
                                    GamePrefs.saveCrossEnterNum(context, "_premium_" + timeDate3, 1);
                                }

                            } catch (Exception ignore) {
                            }
                        }
                    }
                    // Commits the deferred settings before applyLoadedData reads them.
                    GamePrefs.getMainEditor2(context).commit();

                    // Parts go in the order minis, trains, dailies, pro, premium, then the two
                    // in-progress lists and the login type.
                    applyLoadedData(temp5, temp2, temp, temp3, temp4, jsonArrayInProgress, jsonArrayInProgressNew, loginType);
                }
            } catch (Exception ignore) {
            }

            // Reached after success or any caught failure, but not after the unchanged-hash
            // return.
            GamePrefs.getMainEditor2(context).commit();
            if (callbackH != null) {
                callbackH.onToggled(true);
            }

        }
    }

    /**
     * Fetches one award or tournament reply chosen by method and applies it in the background;
     * listeners in doInBackground are called on the task's thread, not the main thread.
     */
    class AwardFetchTask extends AsyncTask<String, Void, JsonPayload> {

        Context context;
        int requestIndex = -1;

        private final String userProfile;

        String method;

        public AwardFetchTask(Context context, String userProfile, String method) {
            this.context = context;
            this.userProfile = userProfile;
            this.method = method;
        }

        @Override
        protected JsonPayload doInBackground(String... url) {
            // Arguments are body then URL.
            try {
                ServerApi serverApi = new ServerApi(context);
                JsonPayload payload = serverApi.requestData(url[1], url[0]);
                serverApi.close();

                // getIntermResult stores the gold, silver and bronze times to beat for three
                // tournaments.
                if (method.equals("getIntermResult")) {
                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    JSONObject tournament1 = jsonObject.getJSONObject("1");
                    JSONObject tournament2 = jsonObject.getJSONObject("2");
                    JSONObject tournament3 = jsonObject.getJSONObject("3");
                    String time1_1 = tournament1.getJSONObject("gold").getString("time");
                    String time1_2 = tournament1.getJSONObject("silver").getString("time");
                    String time1_3 = tournament1.getJSONObject("bronze").getString("time");
                    String time2_1 = tournament2.getJSONObject("gold").getString("time");
                    String time2_2 = tournament2.getJSONObject("silver").getString("time");
                    String time2_3 = tournament2.getJSONObject("bronze").getString("time");
                    String time3_1 = tournament3.getJSONObject("gold").getString("time");
                    String time3_2 = tournament3.getJSONObject("silver").getString("time");
                    String time3_3 = tournament3.getJSONObject("bronze").getString("time");

                    // The text "null" for the first gold time sets the stamp 1 minute 55 seconds
                    // back instead of now.
                    if (!time1_1.equals("null")) {
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getIntermResult");
                    }
                    else {
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 2 * 60 * 1000
                                + 5 * 1000, "getIntermResult");
                    }

                    // Skip processing when the result has not changed since the last request
                    long newHash = jsonObject.toString().hashCode();
                    // Hash codes are compared as longs; an unchanged result stores nothing and
                    // tells no listener.
                    long lastHash = GamePrefs.getLastSavedCommonHash(context, "getIntermResult");
                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getIntermResult");
                    }

                    GamePrefs.saveTournamentTimeToBeat(context, 1, 1, time1_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 1, 2, time1_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 1, 3, time1_3);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 1, time2_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 2, time2_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 3, time2_3);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 1, time3_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 2, time3_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 3, time3_3);

                    // Told on the background thread.
                    if (resultCallback != null) {
                        resultCallback.onIdReceived(0L);
                    }
                }

                // Flags each award that has status "0" for display.
                if (method.equals("showUserAward")) {
                    boolean containsFreshAwards = false;

                    // Only requestAward sets active; after requestFreeAward the stamp stays as
                    // that call set it.
                    if (active) {
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "showUserAward");
                    }

                    JSONArray jsonArray = payload.getJson().getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Server award ids are 1-based and stored 0-based: award_id 51 becomes
                        // index 50.
                        int awardId = Integer.parseInt(jsonObject.getString("award_id")) - 1;
                        String isActual = jsonObject.getString("status");

                        if (isActual.equals("0")) {
                            containsFreshAwards = true;
                            GamePrefs.setAwardToShowFromServer(context, true, awardId);
                        }
                    }

                    // onAccept when at least one fresh award came in, otherwise onCancel; both run
                    // on the background thread.
                    if (awardCallback != null) {
                        if (containsFreshAwards) {
                            awardCallback.onAccept();
                        }
                        else {
                            awardCallback.onCancel();
                        }
                    }
                }

                // Stores each reported level with its gems reward and answers the listener by list
                // size.
                if (method.equals("showUserUpLevel")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "showUserUpLevel");

                    JSONArray jsonArray = payload.getJson().getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int level = Integer.parseInt(jsonObject.getString("level"));
                        int gemsRewardObtained = Integer.parseInt(jsonObject.getString("gems"));
                        GamePrefs.saveLevelRewardState(context, true, level, gemsRewardObtained);
                    }
                    if (awardCallback != null) {
                        if (jsonArray.length() > 0) awardCallback.onAccept();
                        else awardCallback.onCancel();
                    }
                }

                // getDailyTournNow stores time and place for three tournaments.
                if (method.equals("getDailyTournNow")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getDailyTournNow");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedCommonHash(context, "getDailyTournNow");

                    // An unchanged result still tells the listener onComplete.
                    if (newHash == lastHash) {
                        if (tournamentCallback != null) {
                            tournamentCallback.onComplete();
                        }
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getDailyTournNow");
                    }

                    JSONObject tournament1 = jsonObject.getJSONObject("1");
                    JSONObject tournament2 = jsonObject.getJSONObject("2");
                    JSONObject tournament3 = jsonObject.getJSONObject("3");

                    String tourn1Time = tournament1.getString("time");
                    String tourn1Place = tournament1.getString("place");
                    String tourn2Time = tournament2.getString("time");
                    String tourn2Place = tournament2.getString("place");
                    String tourn3Time = tournament3.getString("time");
                    String tourn3Place = tournament3.getString("place");

                    // "false" or "0" as a place is stored as "--".
                    if (tourn1Place.equals("false") || tourn1Place.equals("0")) {
                        tourn1Place = "--";
                    }
                    if (tourn2Place.equals("false") || tourn2Place.equals("0")) {
                        tourn2Place = "--";
                    }
                    if (tourn3Place.equals("false") || tourn3Place.equals("0")) {
                        tourn3Place = "--";
                    }

                    GamePrefs.saveTournamentTime(context, 1, tourn1Time);
                    GamePrefs.saveTournamentTime(context, 2, tourn2Time);
                    GamePrefs.saveTournamentTime(context, 3, tourn3Time);

                    GamePrefs.setCurrentUserPlaceInTournament(context, 1, tourn1Place);
                    GamePrefs.setCurrentUserPlaceInTournament(context, 2, tourn2Place);
                    GamePrefs.setCurrentUserPlaceInTournament(context, 3, tourn3Place);

                    if (tournamentCallback != null) {
                        tournamentCallback.onComplete();
                    }
                }

                // getSettingsTourn stores place ranges and reward prices keyed by name plus "_"
                // plus puzzle type.
                if (method.equals("getSettingsTourn")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getSettingsTourn");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedCommonHash(context, "getSettingsTourn");
                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getSettingsTourn");
                    }

                    // Both place and price arrays are required.
                    JSONArray placeArray = jsonObject.getJSONArray("place");
                    JSONArray priceArray = jsonObject.getJSONArray("price");
                    int placeArrayLength = placeArray.length();
                    int priceArrayLength = priceArray.length();

                    for (int i = 0; i < placeArrayLength; ++i) {
                        String type_puzzle = placeArray.getJSONObject(i).getString("type_puzzle");
                        int start = Integer.parseInt(placeArray.getJSONObject(i).getString("start"));
                        int end = Integer.parseInt(placeArray.getJSONObject(i).getString("end"));
                        int xp = Integer.parseInt(placeArray.getJSONObject(i).getString("xp"));
                        int price = Integer.parseInt(placeArray.getJSONObject(i).getString("price"));
                        String name = placeArray.getJSONObject(i).getString("name");

                        // Start place, end place, xp and price all share the key name_type.
                        GamePrefs.setTournamentStartPlace(context, name + "_" + type_puzzle, start);

                        GamePrefs.setTournamentEndPlace(context, name + "_" + type_puzzle, end);

                        GamePrefs.setTournamentXpForPlace(context, name + "_" + type_puzzle, xp);

                        GamePrefs.setTournamentRewardPrice(context, name + "_" + type_puzzle, price);
                    }

                    // Prices for opening again are keyed by place plus "_" plus puzzle type.
                    for (int i = 0; i < priceArrayLength; ++i) {
                        String type_puzzle = priceArray.getJSONObject(i).getString("type_puzzle");
                        String place = priceArray.getJSONObject(i).getString("place");
                        int price = Integer.parseInt(priceArray.getJSONObject(i).getString("price"));

                        GamePrefs.setTournamentPriceForOpeningAgain(context, place + "_" + type_puzzle, price);
                    }

                    GamePrefs.commitBonusEditor(context);
                }

                // Objects "1", "2" and "3" hold daily, pro and premium times; each holds keys "1"
                // to "7".
                if (method.equals("getAvgAndTopTimesByAllDays")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getAvgAndTopTimesByAllDays");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedCommonHash(context, "getAvgAndTopTimesByAllDays");

                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getAvgAndTopTimesByAllDays");
                    }

                    // Keys "1" to "6" go to slots 1 to 6 and "7" goes to slot 0.
                    JSONObject bestTimes = jsonObject.getJSONObject("1");
                    JSONObject bestAverageTimesPro = jsonObject.getJSONObject("2");
                    JSONObject bestAverageTimesPremium = jsonObject.getJSONObject("3");

                    // Pro: the same value is stored as both average and best for each day; for
                    // example key "7" with 95 goes to slot 0 of both.
                    String bestAverageTime1Monday = bestAverageTimesPro.getString("1");
                    String bestAverageTime2Tuesday = bestAverageTimesPro.getString("2");
                    String bestAverageTime3Wednesday = bestAverageTimesPro.getString("3");
                    String bestAverageTime4Thursday = bestAverageTimesPro.getString("4");
                    String bestAverageTime5Friday = bestAverageTimesPro.getString("5");
                    String bestAverageTime6Saturday = bestAverageTimesPro.getString("6");
                    String bestAverageTime0Sunday = bestAverageTimesPro.getString("7");
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime1Monday), 1);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime1Monday), 1);
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime2Tuesday), 2);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime2Tuesday), 2);
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime3Wednesday), 3);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime3Wednesday), 3);
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime4Thursday), 4);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime4Thursday), 4);
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime5Friday), 5);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime5Friday), 5);
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime6Saturday), 6);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime6Saturday), 6);
                    // Key "7" goes to slot 0.
                    GamePrefs.setAverageTimeForWeekPro(context, Long.parseLong(bestAverageTime0Sunday), 0);
                    GamePrefs.setBestTimeForWeekProDay(context, Long.parseLong(bestAverageTime0Sunday), 0);

                    String bestTime1Monday = bestAverageTimesPremium.getString("1");
                    String bestTime2Tuesday = bestAverageTimesPremium.getString("2");
                    String bestTime3Wednesday = bestAverageTimesPremium.getString("3");
                    String bestTime4Thursday = bestAverageTimesPremium.getString("4");
                    String bestTime5Friday = bestAverageTimesPremium.getString("5");
                    String bestTime6Saturday = bestAverageTimesPremium.getString("6");
                    String bestTime0Sunday = bestAverageTimesPremium.getString("7");

                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime1Monday), 1);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime1Monday), 1);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime2Tuesday), 2);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime2Tuesday), 2);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime3Wednesday), 3);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime3Wednesday), 3);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime4Thursday), 4);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime4Thursday), 4);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime5Friday), 5);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime5Friday), 5);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime6Saturday), 6);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime6Saturday), 6);
                    GamePrefs.setAverageTimeForWeekPremium(context, Long.parseLong(bestTime0Sunday), 0);
                    GamePrefs.setBestTimeForWeekPremium(context, Long.parseLong(bestTime0Sunday), 0);

                    String averageAndBestTime1Monday = bestTimes.getString("1");
                    String averageAndBestTime2Tuesday = bestTimes.getString("2");
                    String averageAndBestTime3Wednesday = bestTimes.getString("3");
                    String averageAndBestTime4Thursday = bestTimes.getString("4");
                    String averageAndBestTime5Friday = bestTimes.getString("5");
                    String averageAndBestTime6Saturday = bestTimes.getString("6");
                    String averageAndBestTime0Sunday = bestTimes.getString("7");

                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime1Monday), 1);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime1Monday), 1);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime2Tuesday), 2);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime2Tuesday), 2);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime3Wednesday), 3);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime3Wednesday), 3);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime4Thursday), 4);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime4Thursday), 4);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime5Friday), 5);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime5Friday), 5);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime6Saturday), 6);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime6Saturday), 6);
                    GamePrefs.setAverageTimeForWeek(context, Long.parseLong(averageAndBestTime0Sunday), 0);
                    GamePrefs.setBestTimeForWeek2(context, Long.parseLong(averageAndBestTime0Sunday), 0);

                    // Applied through the cached editor rather than committed.
                    GamePrefs.getCachedEditorC(context).apply();
                }

                // Same layout as getAvgAndTopTimesByAllDays, stored by other setters.
                if (method.equals("getBestTimes")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getBestTimes");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedCommonHash(context, "getBestTimes");

                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getBestTimes");
                    }

                    JSONObject bestTimes = jsonObject.getJSONObject("1");
                    JSONObject bestAverageTimesPro = jsonObject.getJSONObject("2");
                    JSONObject bestAverageTimesPremium = jsonObject.getJSONObject("3");

                    String bestAverageTime1Monday = bestAverageTimesPro.getString("1");
                    String bestAverageTime2Tuesday = bestAverageTimesPro.getString("2");
                    String bestAverageTime3Wednesday = bestAverageTimesPro.getString("3");
                    String bestAverageTime4Thursday = bestAverageTimesPro.getString("4");
                    String bestAverageTime5Friday = bestAverageTimesPro.getString("5");
                    String bestAverageTime6Saturday = bestAverageTimesPro.getString("6");
                    String bestAverageTime0Sunday = bestAverageTimesPro.getString("7");
                    // Pro best times for slots 1 to 6, then key "7" to slot 0.
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime1Monday), 1);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime2Tuesday), 2);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime3Wednesday), 3);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime4Thursday), 4);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime5Friday), 5);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime6Saturday), 6);
                    GamePrefs.setBestTimeForProDay(context, Long.parseLong(bestAverageTime0Sunday), 0);

                    String bestTime1Monday = bestAverageTimesPremium.getString("1");
                    String bestTime2Tuesday = bestAverageTimesPremium.getString("2");
                    String bestTime3Wednesday = bestAverageTimesPremium.getString("3");
                    String bestTime4Thursday = bestAverageTimesPremium.getString("4");
                    String bestTime5Friday = bestAverageTimesPremium.getString("5");
                    String bestTime6Saturday = bestAverageTimesPremium.getString("6");
                    String bestTime0Sunday = bestAverageTimesPremium.getString("7");

                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime1Monday), 1);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime2Tuesday), 2);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime3Wednesday), 3);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime4Thursday), 4);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime5Friday), 5);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime6Saturday), 6);
                    GamePrefs.setBestPremiumAverageTimeForDay(context, Long.parseLong(bestTime0Sunday), 0);

                    String averageAndBestTime1Monday = bestTimes.getString("1");
                    String averageAndBestTime2Tuesday = bestTimes.getString("2");
                    String averageAndBestTime3Wednesday = bestTimes.getString("3");
                    String averageAndBestTime4Thursday = bestTimes.getString("4");
                    String averageAndBestTime5Friday = bestTimes.getString("5");
                    String averageAndBestTime6Saturday = bestTimes.getString("6");
                    String averageAndBestTime0Sunday = bestTimes.getString("7");

                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime1Monday), 1);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime2Tuesday), 2);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime3Wednesday), 3);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime4Thursday), 4);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime5Friday), 5);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime6Saturday), 6);
                    GamePrefs.setBestAverageTimeForDay(context, Long.parseLong(averageAndBestTime0Sunday), 0);

                    GamePrefs.getCachedEditorD2(context).apply();
                }

                return payload;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload payload) {

            try {

                // feedCallback is told true even when the payload is null.
                if (method.equals("getAvgAndTopTimesByAllDays")) {

                    if (feedCallback != null) {
                        feedCallback.onToggled(true);
                    }

                }

                if (method.equals("getBestTimes")) {

                    if (feedCallback != null) {
                        feedCallback.onToggled(true);
                    }

                }


            }
            catch (Exception e) {

            }
        }
    }

    // ---- from GameServerClient.10.java ----
    private String storedValue;
    private String storedExtraValue;

    private RequestCallback requestCallback;
    private InfoCallback infoCallback;

    private StatusCallback statusCallback;
    
    /**
     * Registers the stored social profile, stores the returned server id, sends session and
     * getCommon requests, and then getUser, whose reply applies counters and the first-login
     * award.
     */
    class FacebookRegisterTask extends AsyncTask<String, Void, TimeStats> {
        Context context;

        public FacebookRegisterTask(Context c) {
            context = c;
        }

        @Override
        protected TimeStats doInBackground(String... params) {
            // The only argument is the body prepared by registerFbUser.
            try {
                ServerApi gameServer = new ServerApi(context);
                TimeStats tmp = gameServer.requestUserLogin(
                        "https://game.example/app/api/users_api/v1/main/account" +
                                "/register/fb" +
                                "", params[0]);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(TimeStats userStatsData) {
            // A failed request ends here with no listener called.
            if (userStatsData == null) {
                return;
            }

            try {
                // The server id arrives as TimeStats's top time and is cast to int.
                GamePrefs.setFbIdFromServer(context, (int) userStatsData.getTopTime());

                // Follow-up requests run only when guest id plus server id is 0 or more.
                if (GamePrefs.getGuestId(context) + GamePrefs.getFbIdFromServer(context) >= 0) {
                    new GameServerClient(context).sendSessionInfo();
                    long gameTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
                    String sMont = "";
                    String sDay = "";
                    // Zero-padded month and day build a yyyy-MM-dd date, as in syncDailyProgress.
                    if ((sMont + (AppUtils.getMonth(gameTime) + 1)).length() < 2) {
                        sMont = "0";
                    }
                    if ((sDay + AppUtils.getDayOfMonth(gameTime)).length() < 2) {
                        sDay = "0";
                    }

                    // getCommon for "_fb_" is sent only when an account index above 0 is active;
                    // its listeners do nothing.
                    if (AppUtils.getActiveUserIndex(context) > 0) {
                        new GameServerClient(context).requestCommonFacebook(AppUtils.getYear(gameTime) + "-" +
                                sMont + (AppUtils.getMonth(gameTime) + 1) + "-" +
                                sDay + AppUtils.getDayOfMonth(gameTime), new BooleanListener() {
                            @Override
                            public void onToggled(boolean isOn) {
                                if (callbackVideo != null) {

                                }
                            }
                        }, new BooleanListener() {
                            @Override
                            public void onToggled(boolean isOn) {

                            }
                        }, new BooleanListener() {
                            @Override
                            public void onToggled(boolean isOn) {

                            }
                        });
                    }
                }
                // An avg-time value of 1 takes the newly-connected branch: tracking events, help
                // flags set as finished, and awards 50 to 52 that were already shown queued to
                // show again.
                if (userStatsData.getAvgTime() == 1L) {
                    AppUtils.trackAppsFlyerEvent(context, 1, null);
                    Map<String, String> params = new HashMap<>();
                    params.put("facebookID", "" + GamePrefs.getFbIdFromServer(context));
                    AppUtils.trackEventWithParams(context, "userAutorized",
                            params, null,
                            GamePrefs.getLoginStartPlaceDescriptionDdna(context));
                    GamePrefs.setCommonHelpFinished(context, true);
                    GamePrefs.setNewFbUserConnected(context, true);
                    GamePrefs.setCalendarHelpFinished2(context, true);

                    if (GamePrefs.wasAwardShownFromServer(context, 50))
                        GamePrefs.setAwardToShowFromServer(context, true, 50);
                    if (GamePrefs.wasAwardShownFromServer(context, 51))
                        GamePrefs.setAwardToShowFromServer(context, true, 51);
                    if (GamePrefs.wasAwardShownFromServer(context, 52))
                        GamePrefs.setAwardToShowFromServer(context, true, 52);

                } else {
                    // Any other value marks the profile as not newly connected.
                    GamePrefs.setNewFbUserConnected(context, false);
                }
                // Captured now so the getUser reply can be dropped if the active profile changes
                // meanwhile.
                final String profileId = GamePrefs.getProfileId(context);
                if (AppUtils.getActiveUserIndex(context) > 0) {
                    // A fresh instance, so its coinsCallback does not disturb this instance's
                    // listeners.
                    new GameServerClient(context).requestUser(new BatchCallback() {
                        @Override
                        public void onBatchReady(int coinsBatch, ArrayList<Integer> awardsBatch,
                                                 int gemsBatch, int energyBatch, int energyAppear) {

                            // Ignore the response if the active profile changed meanwhile
                            if (profileId.equals(GamePrefs.getProfileId(context))) {
                                // ProfileSyncTask passes 0 first and the balance third, so the
                                // second saveGemsCount leaves the balance stored.
                                GamePrefs.saveGemsCount(coinsBatch, context);
                                AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 46", 12);

                                GamePrefs.saveGemsCount(gemsBatch, context);
                                GamePrefs.setEnergyCount(energyBatch, context);

                                // Energy restore starts at corrected now when no timer is running,
                                // and the start is reported to the server.
                                if (GamePrefs.getMindBlastersRestoreTimer(context) <= 0L) {
                                    long gameTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
                                    GamePrefs.setEnergyRestoreTimer(context, gameTime);
                                    new GameServerClient(context).postEnergyRestoreTime("" + AppUtils.getActiveUserIndex(context), gameTime + "");
                                }

                                // The fifth value is energy_size from the getUser reply.
                                GamePrefs.setEnergyCount2(energyAppear, context);

                                // Read before the award list may be replaced below.
                                boolean gotNinth = GamePrefs.wasAwardGot(context, 1);

                                if (awardsBatch != null) {
                                    // When isUpdateNeededForSize says so, the award flags are
                                    // rebuilt from the server list: all cleared, then each 1-based
                                    // server id set at its 0-based index.
                                    if (GamePrefs.isUpdateNeededForSize(context, awardsBatch.size())) {

                                        for (int i = 0; i < GameConstants.achievements.size(); i++) {
                                            GamePrefs.setAwardGotAlt(context, false, i);
                                        }
                                        for (int i = 0; i < awardsBatch.size(); i++) {
                                            // Server id 2 maps to index 1, the award checked
                                            // below.
                                            GamePrefs.setAwardGotAlt(context, true, (awardsBatch.get(i) - 1));
                                            if ((awardsBatch.get(i) - 1) == 1) {
                                                gotNinth = true;
                                            }
                                        }
                                        GamePrefs.commitBonusEditor(context);

                                    }

                                }

                                // Award index 1 is granted here only once, for a user with a
                                // server id who is not on the default profile.
                                if (!GamePrefs.wasAwardGot(context, 1) & !gotNinth) {

                                    if (GamePrefs.getFbIdFromServer(context) >= 0) {

                                        if (!GamePrefs.getProfileId(context).equals("default_user_new_new")) {

                                            final Achievement achi = GameConstants.achievements.get(1);

                                            if (callbackVideo != null) {
                                                try {
                                                    ((SplashActivity) context).animateCoinsIn((GamePrefs.getAwardCoast(context, 2)));
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            try {
                                                SplashActivity.refreshUserInfo();
                                            } catch (Exception ignored) {
                                            }

                                            // Alarms are cancelled only while the first-puzzle
                                            // dialog time is below 2.
                                            if (GamePrefs.getFirstPuzzleStartDialogTime(context) < 2L) {
                                                AppUtils.cancelAlarms(context);
                                            }
                                            GamePrefs.setFirstSession(context, true);

                                            // Shows award index 1 and marks it got before the
                                            // tracking event.
                                            DialogFactory.showAward(context, achi.getTitle(), 1, 9);
                                            GamePrefs.setAwardGot(context, true, 1);

                                            Map<String, String> params = new HashMap<>();
                                            params.put("coinReceivedReason", "award");
                                            params.put("coinReceivedSubreason", GameConstants.achievements.get(1).getTitle() + "");
                                            params.put("coinReceivedAmount", GamePrefs.getAwardCoast(context, 1) + "");

                                            AppUtils.trackEventWithParams(context, "coinReceived",
                                                    params, null,
                                                    GamePrefs.getLoginStartPlaceDescriptionDdna(context));

                                            try {
                                                SplashActivity.refreshCoins();
                                                SplashActivity.refreshAwards();
                                            } catch (Exception ignored) {
                                            }

                                            try {
                                                ((SplashActivity) context).setRewardPending(true);
                                            } catch (Exception ignored) {
                                            }

                                            // Every other award flag is cleared in the
                                            // default-profile store.
                                            for (int j = 0; j < GameConstants.achievements.size(); j++) {
                                                if (j != 1) {
                                                    GamePrefs.setAwardGotDefault(context, false, j);
                                                }
                                            }
                                            GamePrefs.commitBonusEditor(context);

                                            // Default-profile totals and the seven week counts are
                                            // reset to 0 after the switch.
                                            GamePrefs.saveFinishedCrosswordsTotal(context, 0, "default_user_new_new");
                                            GamePrefs.setCrosswordsFinishedTotalProPuzzles(context, 0, "default_user_new_new");
                                            GamePrefs.saveFinishedPremiumPuzzlesTotal(context, 0, "default_user_new_new");
                                            GamePrefs.setCrosswordsFinishedBonusByProfile(context, 0, "default_user_new_new");
                                            GamePrefs.setPaddingForUserIdAfterFb(GamePrefs.getFbIdFromServer(context) + "", context);
                                            GamePrefs.resumeDailyPuzzleIfInProgress(context);
                                            GamePrefs.restoreLastProPuzzle(context);
                                            GamePrefs.resumePremiumPuzzleIfInProgress(context);
                                            // Slots 0 to 6 match the seven weekday slots
                                            // updateWeeklyCounters fills.
                                            GamePrefs.saveWeekCount(context, 0, 0);
                                            GamePrefs.saveWeekCount(context, 1, 0);
                                            GamePrefs.saveWeekCount(context, 2, 0);
                                            GamePrefs.saveWeekCount(context, 3, 0);
                                            GamePrefs.saveWeekCount(context, 4, 0);
                                            GamePrefs.saveWeekCount(context, 5, 0);
                                            GamePrefs.saveWeekCount(context, 6, 0);
                                        }
                                    }
                                }
                                // When both listeners are set, syncDailyProgress runs twice.
                                if (callbackFriends != null) {
                                    callbackFriends.onToggled(true);
                                    syncDailyProgress();
                                }
                                if (callbackVideo != null) {
                                    callbackVideo.onToggled(true);
                                    syncDailyProgress();
                                }
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Posts the encrypted token body from submitTempTokenWithCallback;
     * ServerApi.requestUserLoginWithCoins handles the reply and the listener.
     */
    class OAuth2RequestTask extends AsyncTask<String, Void, TimeStats> {
        Context mContext;
        BatchCallback coinsCallback;

        public OAuth2RequestTask(Context c, BatchCallback cb) {
            mContext = c;
            // A null listener leaves the field null as well.
            if (cb != null)
                coinsCallback = cb;
        }

        @Override
        protected TimeStats doInBackground(String... urls) {
            try {
                ServerApi gameServer = new ServerApi(mContext);
                // The only argument is the request JSON.
                TimeStats tmp = gameServer.requestUserLoginWithCoins(
                        "https://game.example/app/api/users_api/v1/main/account" +
                                "/oauth2",
                        urls[0], coinsCallback);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(TimeStats result) {
        }
    }

    /**
     * Posts the encrypted user and app ids from requestAccessToken, with the plain user id, to
     * ServerApi.requestToken.
     */
    class TokenRequestTask extends AsyncTask<String, Void, TimeStats> {
        Context mContext;
        BatchCallback coinsCallback;

        public TokenRequestTask(Context c, BatchCallback cb) {
            mContext = c;
            if (cb != null)
                coinsCallback = cb;
        }

        @Override
        protected TimeStats doInBackground(String... urls) {
            try {
                ServerApi gameServer = new ServerApi(mContext);
                // urls[0] is the body and urls[1] the user id.
                TimeStats tmp = gameServer.requestToken(
                        "https://game.example/app/api/users_api/v1/main/account" +
                                "/token",
                        urls[0], urls[1], coinsCallback);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(TimeStats result) {

        }
    }

    /**
     * Sends one hint record through sendStoreRequest with URL, body and user id; the result is not
     * used.
     */
    class ActionCodeTask extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public ActionCodeTask(Context c) {
            mContext = c;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            try {
                ServerApi gameServer = new ServerApi(mContext);
                int tmp = gameServer.sendStoreRequest(urls[0], urls[1], urls[2]);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                // Any failure gives -1.
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    // ---- from GameServerClient.11.java ----
	class ServerTimeTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Reads the outer context and backgroundTask; a null or unparsable reply calls nothing.
		 */
		@Override
        protected JSONObject doInBackground(String... urls) {
            // null stays the result when the fetch throws.
            JSONObject ret = null;
            try {
                ret = new JsonFetcher().fetch("https://server.letterapp.example/api/time.php?type=json", 10000, context, true, true, true);
            } catch (Exception e) {
            }
            
            return ret;
        }
        
        @Override
        protected void onPostExecute(JSONObject feed) {
        	if (feed != null) {
            	try {
            		// The reply's "result" must be numeric; the parsed value is passed to
            		// backgroundTask, which fetchServerTime set.
            		backgroundTask.onIdReceived(Long.parseLong(feed.getString("result")));
            	} catch (Exception e) {
            	}
            }
        }
    }
	
	/**
	 * Runs ServerApi.deleteGoogleActivity in the background; the result is not used.
	 */
	class LoadAccountTask extends AsyncTask<String, Void, JsonPayload> {        
		Context context;
		
        public LoadAccountTask(Context context) {
            this.context = context;
        }

        @Override
        protected JsonPayload doInBackground(String... urls) {
        	JsonPayload feed = null;
            try {
            	ServerApi api = new ServerApi(context);    
            	// null on any failure.
            	feed = api.deleteGoogleActivity();
            	
            	api.close();
            } catch (Exception e) {
            	feed = null;
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(JsonPayload feed) {

        }
    }
	
	/**
	 * Fetches user data (getUser, weekly or daily place, friends or invites) and routes the reply
	 * in onPostExecute by its method text.
	 */
	class ProfileSyncTask extends AsyncTask<String, Void, JsonPayload> {        
		Context context;
		
        public ProfileSyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JsonPayload doInBackground(String... urls) {
        	JsonPayload feed = null;
            try {
                ServerApi api = new ServerApi(context);              
                // The with-coins variant is chosen by whether coinsCallback is set when the task
                // runs.
                if (coinsCallback != null) feed = api.requestUserStatusWithCoins(urls[0], urls[1], coinsCallback);
                else feed = api.requestUserStatus(urls[0], urls[1]);
            	
            	api.close();
            } catch (Exception e) {
            	feed = null;
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(JsonPayload feed) {        	
            // A null feed calls no listener.
            if (feed != null) {
            	try {
                	// Stores the account creation date from c_date (seconds) for getUser replies
                	// that are not resend replies.
                	if (feed.getText().equals("getUser") && !feed.getJson().has("resend")) {
                		JSONObject user = feed.getJson().getJSONObject("result");
                		try {
                			if (user.has("c_date")) {
		                    	long d = (Long.parseLong(user.getString("c_date")) * 1000L);
		                    	GamePrefs.setAccountCreateDate(context, d);
                			}
                    	} catch (Exception e) {
                    	}
                    }
                    // getInvitedToday goes to coinsCallbackAlt; every other kind reads result as
                    // an object, so a non-object result ends routing through the catch.
                    if (feed.getText().equals("getInvitedToday")) {
                    	JSONArray users = feed.getJson().getJSONArray("result");
                    	coinsCallbackAlt.onInvitedLoaded(users);
                    } else {
                    	// A result with energy is a user reply; one with joined_friends and no
                    	// place is a friends reply.
                    	JSONObject user = feed.getJson().getJSONObject("result");
                        
                        // A user reply must also hold awards, or the catch ends processing.
                        if (user.has("energy")) {
                        	JSONArray chestRewards = user.getJSONArray("awards");
                        	
                        	ArrayList<Integer> rwds = new ArrayList<Integer>();
                    		// Award ids are kept 1-based; FacebookRegisterTask converts them.
                    		for (int i = 0; i < chestRewards.length(); i++) rwds.add(Integer.parseInt(chestRewards.getJSONObject(i).getString("id")));
                        	
                        	
	                        // gemCount stays 0 and is passed first; the balance goes third.
	                        int gemCount  = 0;
	                        int coinCount  = 0;
	                        int livesCount  = 0;
	                        int livesSize  = 3;
	                        
	                        if (user.has("level")) GamePrefs.setUsersLevel(Integer.parseInt(user.getString("level")), context);
	                        // xp_between is [start, end]; an end of "false" is stored as -1, so
	                        // ["100","false"] gives 100 and -1.
	                        if (user.has("xp_between")) {
	                        	JSONArray betweens = user.getJSONArray("xp_between");
	                        	
	                        	int s = Integer.parseInt(betweens.getString(0));
	                        	int e = -1;
	                        	// Only the end may be "false"; a non-numeric start throws.
	                        	if (!betweens.getString(1).equals("false")) e = Integer.parseInt(betweens.getString(1));
	                        	
	                        	GamePrefs.setLevelStartXp(s, context);
	                        	GamePrefs.setLevelEndXp(e, context);
	                        }
	                        if (user.has("xp")) GamePrefs.setCurrentXp(Integer.parseInt(user.getString("xp")), context);
	                        if (user.has("count_extra_word")) {
	                        	int count = Integer.parseInt(user.getString("count_extra_word"));
	                        	GamePrefs.saveExtraWordsCount(context, count);
	                        }
	                        
	                        // balance, energy and energy_size must all be present once energy is.
	                        if (user.has("energy")) {
		                        coinCount = Integer.parseInt(user.getString("balance"));
		                        livesCount = Integer.parseInt(user.getString("energy"));
		                        livesSize = Integer.parseInt(user.getString("energy_size"));
	                        }
	                        
	                        // Called on the main thread; coinsCallback must be set when a user
	                        // reply arrives.
	                        coinsCallback.onBatchReady(gemCount, rwds, coinCount, livesCount, livesSize);
                        } else if (!user.has("place") && user.has("joined_friends")) {
                        	// Names are collected until the first entry without fb_name; the count
                        	// passed is still the full array length.
                        	if (user.getJSONArray("joined_friends") != null) {
                        		int length = user.getJSONArray("joined_friends").length();
                        		ArrayList<String> ids = null;
                        		if (length > 0) {
	                        		ids = new ArrayList<String>();
	                        		for (int i = 0; i < length; i++) {
	                        			try {
	                        				// Null when the array is empty.
	                        				ids.add(user.getJSONArray("joined_friends").getJSONObject(i).getString("fb_name"));
	                        			} catch (Exception e) { break; }
	                        		}
                        		}
                        		
                        		friendsCallback.onIdsReceived(length, ids);
                        	}
                        }
                    }
                    
                    // A weekly reply's result has place, so it skips the friends branch above and
                    // is handled here.
                    if (feed.getText().equals("getWeeklyPlace")) {
                    	GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCurrentWeeklyPlace");
                    	// Stamps the ten-minute window fetchWeeklyPlace checks, then reports the
                    	// place.
                    	coinsCallbackSecond.onBatchReady(Integer.parseInt(feed.getJson().getJSONObject("result").getString("place")), null, 0, 0, 0);
                    }
                    
                    // Stamps the window requestDailyPlace checks, then reads up to three
                    // tournaments "1" to "3".
                    if (feed.getText().equals("getDailyPlace")) {
                    	GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getDailyPlace");
                    	JSONObject resultObj = feed.getJson().getJSONObject("result");
                    	int place1 = 0; int place2 = 0; int place3 = 0;
                    	int score1 = 0; int score2 = 0; int score3 = 0; int prise1 = 0; int prise2 = 0; int prise3 = 0;
                    	String date1 = ""; String date2 = ""; String date3 = ""; int type1 = 1; int type2 = 1; int type3 = 1;

                    	// Missing tournaments keep place 0, price 0, xp 0, prize type 1 and an
                    	// empty date.
                    	if (resultObj.has("1")) {
                    		JSONObject tempObject = resultObj.getJSONObject("1");
                    		prise1 = Integer.parseInt(tempObject.getString("price"));
                    		place1 = Integer.parseInt(tempObject.getString("place"));
                    		score1 = Integer.parseInt(tempObject.getString("xp"));
                    		type1 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date1 = tempObject.getString("date");
                    		// Reformat the Unix timestamp as a year-month-day string; the raw value stays on failure
                    		try {
                    			// date is in seconds; if it does not parse, the raw text is kept.
                    			long time = Long.parseLong(date1) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		// Zero-padded yyyy-MM-dd, as elsewhere in this class.
	                    		date1 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	if (resultObj.has("2")) {
                    		JSONObject tempObject = resultObj.getJSONObject("2");
                    		prise2 = Integer.parseInt(tempObject.getString("price"));
                    		place2 = Integer.parseInt(tempObject.getString("place"));
                    		score2 = Integer.parseInt(tempObject.getString("xp"));
                    		type2 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date2 = tempObject.getString("date");
                    		try {
                    			long time = Long.parseLong(date2) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		date2 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	if (resultObj.has("3")) {
                    		JSONObject tempObject = resultObj.getJSONObject("3");
                    		prise3 = Integer.parseInt(tempObject.getString("price"));
                    		place3 = Integer.parseInt(tempObject.getString("place"));
                    		score3 = Integer.parseInt(tempObject.getString("xp"));
                    		type3 = Integer.parseInt(tempObject.getString("type_prize"));
                    		date3 = tempObject.getString("date");
                    		try {
                    			long time = Long.parseLong(date3) * 1000L;
	                    		
	                    		String month = "" + (AppUtils.getMonth(time) + 1);
	                    		String mLeadingZero = "";
	                    		if (month.length() < 2) mLeadingZero = "0";
	                    		
	                    		String day = "" + (AppUtils.getDayOfMonth(time));
	                    		String dayLeadingZero = "";
	                    		if (day.length() < 2) dayLeadingZero = "0";
	                    		
	                    		date3 = "" + AppUtils.getYear(time) + "-" + mLeadingZero + ((AppUtils.getMonth(time) + 1)) + "-" + dayLeadingZero + AppUtils.getDayOfMonth(time);
                    		} catch (Exception e) {
                    		}
                    	}
                    	
                    	// Passes places, prices, prize types, dates, then xp, in groups of three.
                    	if (bonusCallback != null) bonusCallback.onPuzzleData(place1, place2, place3, prise1, prise2, prise3, type1, type2, type3, date1, date2, date3, score1, score2, score3);
                    }
            	} catch (Exception e) {
            	}
            }
        }
    }
	
	/**
	 * Fire-and-forget POST through sendSaveRequest, the same as PostRequestTask; the result is not
	 * used.
	 */
	class CountPostTask extends AsyncTask<String, Void, Integer> {        
		Context context;
		
        public CountPostTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            int tapsCount = -1; 
            try {
                ServerApi api = new ServerApi(context);              
                // URL, body and user id or account index, in that order.
                tapsCount = api.sendSaveRequest(urls[0], urls[1], urls[2]);
                api.close();
            } catch (Exception e) { tapsCount = -1; }
            
            return tapsCount;
        }
        
        @Override
        protected void onPostExecute(Integer feed) {
			try {
				if (feed > -1) {}
			} catch (Exception e) {
			}
        }
    }
	
	/**
	 * Fire-and-forget POST through sendStoreRequest; used by updateFbUser.
	 */
	class StatusUpdateTask extends AsyncTask<String, Void, Integer> {        
		Context context;
		
        public StatusUpdateTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            int tapsCount = -1; 
            try {
                ServerApi api = new ServerApi(context);              
                tapsCount = api.sendStoreRequest(urls[0], urls[1], urls[2]);
                api.close();
            } catch (Exception e) { tapsCount = -1; }
            
            return tapsCount;
        }
        
        @Override
        protected void onPostExecute(Integer feed) {
			try {
				if (feed > -1) {}
			} catch (Exception e) {
			}
        }
    }
	
	/**
	 * Registers a guest account and stores the returned id and counts in the background, then
	 * tells feedCallback2 on the main thread.
	 */
	class RegisterPurchaseTask extends AsyncTask<String, Void, TimeStats> {        
		Context context;
		
        public RegisterPurchaseTask(Context context) {
            this.context = context;
        }

        @Override
        protected TimeStats doInBackground(String... urls) {
            TimeStats feed = null; 
            try {
                ServerApi api = new ServerApi(context);        
                // The body is the one built by registerUser.
                feed = api.requestUserLogin("https://server.letterapp.example/api/users_api/v1/main/account/register/g", urls[0]);
                api.close();
                
                // A top time of -1 means failure and skips all storing; -4 takes a branch that
                // only sets first-start and app-start times while there is no guest id.
                if (feed.getTopTime() != -1L) {
                	// With no guest id yet, the first-start time is set only when still 0 and the
                	// app start time is committed.
                	if (feed.getTopTime() == -4L) {
                    	if (GamePrefs.getGuestId(context) <= 0 && GamePrefs.getFirstStartTime(context) == 0L) GamePrefs.setFirstStartTime(context, System.currentTimeMillis());
                    	if (GamePrefs.getGuestId(context) <= 0) GamePrefs.commitUpdatedAppStartTime(context, System.currentTimeMillis());
                	} else {
                		// Any other top time is the new guest id.
                		GamePrefs.setGuestId(context, (int) feed.getTopTime());
                		
                		AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 44", 12);
                		// Both counts are saved through saveGemsCount, so the second, getGems, is
                		// the one left stored.
                		GamePrefs.saveGemsCount((int) feed.getAvgTime(), context);
                		AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 45", 12);
                		GamePrefs.saveGemsCount(feed.getGems(), context);
                		
                		// postLogin is called from this background thread; its main-looper Handler
                		// makes that work.
                		if (GamePrefs.getGuestId(context) + GamePrefs.getFbIdFromServer(context) >= 0) new GameServerClient(context).postLogin(false);
                	}
                }
            } catch (Exception e) { 
            	// Any failure, including a null reply, becomes top time -1, so onPostExecute calls
            	// nothing.
            	feed = new TimeStats(-1L, 0L); 
            }
            
            return feed;
        }
        
        @Override
        protected void onPostExecute(TimeStats feed) {
			try {
				// The listener is told only for a real id, not for -1 or -4.
				if (feed.getTopTime() != -1L && feed.getTopTime() != -4L) {
					if (feedCallback2 != null) {
						feedCallback2.onCellSelected((int) feed.getTopTime(), (int) feed.getAvgTime(), feed.getGems());
					}
				}
			} catch (Exception e) {
			}
        }
    }
}
