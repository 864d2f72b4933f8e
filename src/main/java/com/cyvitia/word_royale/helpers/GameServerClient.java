package com.cyvitia.word_royale.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvitia.word_royale.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerClient {
    private String commonDate;
    private String cachedKey;
    private RowIdCallback pendingCallback;
    private RowIdCallback backgroundTask;
    private BooleanListener callbackFriends;
    private BooleanListener callbackVideo;
    private BooleanListener feedCallback;
    private BooleanListener commonCallback;
    private BooleanListener profileChangedCallback;
    private BooleanListener auxCallback;
    private BooleanListener categoryCallback;
    private GameStateCallback picturePuzzleCallback;
    private OnPuzzleSelectListener categoryCallback2;
    private ProfileCallback miniPuzzleCallback;
    private OnPuzzleRecordListener medievalMiniCallback;
    private BooleanListener extraCallback;
    private BatchCallback coinsCallback;
    private IdListCallback friendsCallback;
    private BalanceCallback coinsCallbackAlt;
    private BatchCallback coinsCallback2;
    private BatchCallback coinsCallbackSecond;
    private OnPuzzleDataListener bonusCallback;
    private CellSelectionListener feedCallback2;
    private RowIdCallback resultCallback;
    private CompletionCallback tournamentCallback;
    private ActionCallback awardCallback;
    private Gson gson = new Gson();
    private String cachedUserId = null;
    private boolean active = true;
    Context context;
    public GameServerClient(Context context) {
        this.context = context;
    }


    // Applies loaded progress: in-progress puzzle lists, mini levels and the train, daily, pro and
    // premium crossword states.
    private void applyLoadedData(JSONObject jsonObjectMinis, JSONObject jsonObjectTrains, JSONObject jsonObjectDailies,
                                 JSONObject jsonObjectPro, JSONObject jsonObjectPremium, JSONArray inProgress,
                                 JSONArray inProgressNew, String profileId) {
        try {
            // The in-progress list is rebuilt only when a rebuild was flagged or the incoming
            // profile differs from the stored one; a null profileId alone never triggers it.
            if (GamePrefs.isUserChangedInProgressUpdateNeeded(context)
                    || (profileId != null && !profileId.equals(GamePrefs.getProfileId(context)))) {
                // The flag is cleared and the queued count reset to 0 before entries are re-added,
                // so a rebuild starts from an empty count rather than adding to the old one.
                GamePrefs.setUserChangedUpdateNeeded(context, false);
                GamePrefs.queueInProgressCrosswordCount(context, 0);
                JSONArray newEntries = new JSONArray();
                JSONArray oldEntries = new JSONArray();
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
                // The new-format list takes priority. The old-format list is used only when the
                // new one is null or empty, so the two are never merged.
                if (newEntries.length() > 0) {
                    try {
                        for (int i = 0; i < newEntries.length(); i++) {
                            // The raw element text is the fallback key. If any field below is
                            // missing or not numeric, the catch keeps this value and it is still
                            // queued.
                            String entry = newEntries.get(i).toString();
                            try {
                                JSONObject entryJson = newEntries.getJSONObject(i);
                                int puzzleType = Integer.parseInt(entryJson.getString("puzzleType"));
                                int crosswordId = Integer.parseInt(entryJson.getString("crosswordID"));
                                int isBonus = Integer.parseInt(entryJson.getString("isBonus"));
                                String datePublished = entryJson.getString("datePublished");
                                // Bonus entries are keyed by crossword id. Others are keyed by the
                                // day-start millis of datePublished, read as yyyy-MM-dd from
                                // characters 0-3, 5-6 and 8-9. Type 2 gets the "_pro_" prefix,
                                // type 3 gets "_premium_", and any other type gets no prefix.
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
                            GamePrefs.addInProgressCrosswordDeferred(context, entry);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (oldEntries.length() > 0) {
                    try {
                        for (int i = 0; i < oldEntries.length(); i++) {
                            String entry = oldEntries.get(i).toString();
                            // Old-format entries longer than 25 characters are dropped, not
                            // queued.
                            if (entry.length() <= 25) {
                                GamePrefs.addInProgressCrosswordDeferred(context, entry);
                            }

                        }
                        // Syncing and sending run only after an old-format rebuild; the new-format
                        // branch never calls them.
                        syncInProgressPuzzles();
                        sendInProgress();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The string-length test (at least 10 characters) skips short results such as an empty
            // array. If "result" is a long non-array value, getJSONArray throws, and the outer
            // catch ends the whole method without any callback.
            if (jsonObjectMinis != null && !jsonObjectMinis.get("result").toString().equals("false") && jsonObjectMinis.get("result").toString().length() >= 10 && jsonObjectMinis.getJSONArray("result").length() > 0) {
                JSONArray levels = jsonObjectMinis.getJSONArray("result");
                for (int i = 0; i < levels.length(); i++) {
                    JSONObject level = levels.getJSONObject(i);
                    String levelId = level.getString("level_id");
                    String data = level.getString("data");
                    String gameId = level.getString("game_id");
                    String letterStatus = level.getString("letter_status");
                    // game_id "2" is stored as a crossword grid and letters under "level_" +
                    // level_id. Ids "1" and "3" go to mind-level progress keyed by the bare
                    // level_id. Other ids are ignored.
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
            // With no daily, pro or premium data, the method returns at this point: commonCallback
            // fires, but train results are not applied and the opened-puzzle count is not stored.
            if ((jsonObjectDailies == null || jsonObjectDailies.get("result").toString().equals("false")) && (jsonObjectPro == null || jsonObjectPro.get("result").toString().equals("false")) && (jsonObjectPremium == null || jsonObjectPremium.get("result").toString().equals("false"))) {
                BooleanListener listener = commonCallback;
                if (listener != null) {
                    listener.onResult(true);
                }
                return;
            }
            int puzzleCount = 0;
            if (jsonObjectTrains != null && !jsonObjectTrains.get("result").toString().equals("false")) {
                JSONArray trains = jsonObjectTrains.getJSONArray("result");
                if (trains.length() > 0) {
                    for (int i = 0; i < trains.length(); i++) {
                        JSONObject train = trains.getJSONObject(i);
                        String crossId = train.getString("cross_id");
                        if (train.getString("paid_status").equals("1")) {
                            GamePrefs.markCrosswordOpeningPaid(context, crossId, 1);
                        }
                        String key = "";
                        try {
                            key = "_train_" + crossId;
                        } catch (Exception ignored) {
                        }
                        try {
                            // Server data wins only when it is at least as new as the local data.
                            // The local value is in ms and is divided down to seconds to match the
                            // server's "time". Example: local 120500 ms becomes 120 s, and server
                            // "121" or "120" overwrites it. A tie counts as newer.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(train.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, train.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, train.getString("letters_status"));
                                String currentKey = "_daily_" + GamePrefs.getTournamentPuzzleDate(context, "1");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                if (notCurrent || !train.getString("letters_status").contains("2") || train.getString("letters_status").contains("1") || train.getString("letters_status").contains("0")) {
                                    if (train.getString("letters_status").contains("2")) {
                                        train.getString("letters_status").contains("1");
                                    }
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            // Matches only the string "1"; a numeric 1 in the JSON takes the else
                            // branch.
                            if (train.has("is_finished")) {
                                if (train.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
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
                                    // Awards are skipped while an awards update is pending.
                                    // Otherwise at most one award is queued per entry: the first
                                    // of 50, 51 and 52 whose slot threshold (1, 2, 3) is met and
                                    // that was not yet got. Example: with 1 slot and award 50
                                    // already got, nothing is queued, because 51 needs 2 slots.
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
                                            GamePrefs.queueAwardToShow(context, true, awardId);
                                        }
                                    }
                                    // Runs even when no slot matched, committing whatever the
                                    // NoCommit setters above changed.
                                    GamePrefs.commitTrainCrosswordsFinished(context);
                                } else {
                                    GamePrefs.clearResultSavedAndSend(context, key);
                                }
                            }
                            // getString throws when "see_wrong" is absent, so every entry must
                            // carry it or the method stops at the catch below.
                            if (train.getString("see_wrong") != null && train.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            // Only "hint_h10_count" is tested. The other three fields must then
                            // also be present and numeric, or the parse/get fails and processing
                            // ends. Slots 1-4 are paid h10, paid rv, free h10 and free rv.
                            if (train.has("hint_h10_count")) {
                                int hintH10Count = Integer.parseInt(train.getString("hint_h10_count"));
                                int hintRvCount = Integer.parseInt(train.getString("hint_rv_count"));
                                int freeHintH10Count = Integer.parseInt(train.getString("c_free_hint_h10"));
                                int freeHintRvCount = Integer.parseInt(train.getString("c_free_hint_rv"));
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 1, hintH10Count);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 2, hintRvCount);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 3, freeHintH10Count);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 4, freeHintRvCount);
                            }
                            // "2" turns see-wrong on and "1" turns it off; any other value leaves
                            // the stored state unchanged.
                            if (train.has("see_wrong_showing") && train.getString("see_wrong_showing") != null) {
                                if (train.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.setCrosswordSeeWrong(true, context, key);
                                } else if (train.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.setCrosswordSeeWrong(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Weekly counters are updated when the stored and incoming profiles differ, or
                    // when no profile arrives and the stored one is "default_user_new_new".
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // On a real profile switch (anything but "_fb_"), listeners are told and the
                // method returns, so later categories are not applied and commonCallback does not
                // fire. This check runs even when the train array was empty.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    // Both "getCommon" request-time records are set to 6000 ms before now, e.g.
                    // 100000 ms when now is 106000.
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            if (jsonObjectDailies != null && !jsonObjectDailies.get("result").toString().equals("false")) {
                JSONArray dailies = jsonObjectDailies.getJSONArray("result");
                // Assigned rather than added. Trains never count, so the stored total is dailies +
                // pros + premiums.
                puzzleCount = dailies.length();
                if (dailies.length() > 0) {
                    for (int i = 0; i < dailies.length(); i++) {
                        JSONObject daily = dailies.getJSONObject(i);
                        String crossId = daily.getString("cross_id");
                        if (daily.getString("paid_status").equals("1")) {
                            // Unlike trains, daily, pro and premium use the deferred paid-opening
                            // write. The last argument is the puzzle type: 1 daily, 2 pro, 3
                            // premium.
                            GamePrefs.markCrosswordOpeningPaidDeferred(context, crossId, 1);
                        }
                        String dayStart = "";
                        String key = "";
                        // If cross_date is missing or malformed, dateParsed stays false, key stays
                        // "", and no id mapping is written for this entry.
                        boolean dateParsed = false;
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
                        if (dateParsed) {
                            try {
                                // An existing mapping that contains "_bonus_" is reused as the
                                // key, and no mapping is rewritten. Any other case gets the
                                // regular "_daily_" + day-start key, and both direction mappings
                                // are saved for it.
                                if (GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("1")).contains("_bonus_")) {
                                    key = GamePrefs.getTimeBasedIdByJsonId(context, crossId, Integer.parseInt("1"));
                                } else {
                                    key = "_daily_" + dayStart;
                                    regularId = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (regularId) {
                            try {
                                GamePrefs.saveJsonIdByTimeBasedIdAlt(context, "_daily_" + dayStart, crossId, Integer.parseInt("1"));
                                GamePrefs.saveTimeBasedIdByJsonId2(context, "_daily_" + dayStart, crossId, Integer.parseInt("1"));
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            // Same newer-or-equal rule as for trains: local ms divided by 1000,
                            // compared with server seconds.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(daily.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, daily.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, daily.getString("letters_status"));
                                String currentKey = "_daily_" + GamePrefs.getTournamentPuzzleDate(context, "1");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // The local timer is reset to 0 only when this puzzle is the
                                // current tournament puzzle and letters_status has at least one
                                // '2' and no '1' or '0'. Example: "2222" resets the timer, while
                                // "2212" keeps it. Otherwise the server seconds are stored as ms,
                                // so "95" becomes 95000, and the day is flagged in progress
                                // without a commit.
                                if (notCurrent || !daily.getString("letters_status").contains("2") || daily.getString("letters_status").contains("1") || daily.getString("letters_status").contains("0")) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(daily.getString("time")) * 1000);
                                    GamePrefs.saveDailyPuzzleInProgressNoCommit(context, "" + dayStart, true);
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            // Unfinished entries have their saved-result flag cleared and sent, so
                            // a result saved earlier under this key no longer counts as saved.
                            if (daily.has("is_finished")) {
                                if (daily.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                } else {
                                    GamePrefs.clearResultSavedAndSend(context, key);
                                }
                            }
                            if (daily.getString("see_wrong") != null && daily.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            if (daily.has("hint_h10_count")) {
                                int hintH10Count = Integer.parseInt(daily.getString("hint_h10_count"));
                                int hintRvCount = Integer.parseInt(daily.getString("hint_rv_count"));
                                int freeHintH10Count = Integer.parseInt(daily.getString("c_free_hint_h10"));
                                int freeHintRvCount = Integer.parseInt(daily.getString("c_free_hint_rv"));
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 1, hintH10Count);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 2, hintRvCount);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 3, freeHintH10Count);
                                GamePrefs.saveCrosswordHintUsedDeferred(context, key, 4, freeHintRvCount);
                            }
                            if (daily.has("see_wrong_showing") && daily.getString("see_wrong_showing") != null) {
                                if (daily.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.setCrosswordSeeWrong(true, context, key);
                                } else if (daily.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.setCrosswordSeeWrong(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Same weekly-counter rule as after trains, applied once after all daily
                    // entries.
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // Same profile-switch exit as for trains; it also runs when the daily array is
                // empty.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            if (jsonObjectPro != null && !jsonObjectPro.get("result").toString().equals("false")) {
                JSONArray pros = jsonObjectPro.getJSONArray("result");
                if (pros.length() > 0) {
                    // Pro and premium add to the count only when their arrays are non-empty.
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
                                // Type 2 lookup. A "_bonus_" mapping is reused as the key;
                                // otherwise the key is "_pro_" + day start and both mappings are
                                // saved.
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
                            // Pro entries follow the same time rule but read no hint counts.
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(pro.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, pro.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, pro.getString("letters_status"));
                                String currentKey = "_pro_" + GamePrefs.getTournamentPuzzleDate(context, "2");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // The reset-to-0 test is the same as for dailies, using the type 2
                                // tournament date.
                                if (notCurrent || !pro.getString("letters_status").contains("2") || pro.getString("letters_status").contains("1") || pro.getString("letters_status").contains("0")) {
                                    GamePrefs.setCurrentTimeForId(context, key, Long.parseLong(pro.getString("time")) * 1000);
                                    GamePrefs.setPuzzleInProgressProDeferred(context, "" + dayStart, true);
                                } else {
                                    GamePrefs.setCrosswordTimeDeferred(context, 0L, key);
                                }
                            }
                            if (pro.has("is_finished")) {
                                if (pro.get("is_finished").equals("1")) {
                                    GamePrefs.markCrosswordFinished(context, key);
                                    GamePrefs.markResultSaved2(context, key);
                                } else {
                                    GamePrefs.clearResultSavedAndSend(context, key);
                                }
                            }
                            if (pro.getString("see_wrong") != null && pro.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            if (pro.has("see_wrong_showing") && pro.getString("see_wrong_showing") != null) {
                                if (pro.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.setCrosswordSeeWrong(true, context, key);
                                } else if (pro.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.setCrosswordSeeWrong(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                    // Unlike the other categories, this profile-switch exit sits inside the
                    // non-empty check, so an empty pro array skips it.
                    if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                        BooleanListener listener = profileChangedCallback;
                        if (listener != null) {
                            listener.onResult(true);
                        }
                        GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                        GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                        return;
                    }
                }
            }
            if (jsonObjectPremium != null && !jsonObjectPremium.get("result").toString().equals("false")) {
                JSONArray premiums = jsonObjectPremium.getJSONArray("result");
                if (premiums.length() > 0) {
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
                                // Type 3 lookup. A "_bonus_" mapping is reused as the key;
                                // otherwise the key is "_premium_" + day start and both mappings
                                // are saved.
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
                            if (GamePrefs.getCurrentTime(context, key) / 1000 <= Long.parseLong(premium.getString("time"))) {
                                GamePrefs.saveCrosswordGrid(context, key, premium.getString("cross_data"));
                                GamePrefs.saveCrosswordLetters(context, key, premium.getString("letters_status"));
                                String currentKey = "_premium_" + GamePrefs.getTournamentPuzzleDate(context, "3");
                                boolean notCurrent = currentKey == null || !key.equals(currentKey);
                                // Same test as for dailies and pros, with the operands reordered;
                                // the result is the same.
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
                                    GamePrefs.clearResultSavedAndSend(context, key);
                                }
                            }
                            if (premium.getString("see_wrong") != null && premium.getString("see_wrong").equals("1")) {
                                GamePrefs.setWrongUsedForCrossword(context, key);
                            }
                            if (premium.has("see_wrong_showing") && premium.getString("see_wrong_showing") != null) {
                                if (premium.getString("see_wrong_showing").equals("2")) {
                                    GamePrefs.setCrosswordSeeWrong(true, context, key);
                                } else if (premium.getString("see_wrong_showing").equals("1")) {
                                    GamePrefs.setCrosswordSeeWrong(false, context, key);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (profileId == null || GamePrefs.getProfileId(context) == null) {
                        if (profileId == null && GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                            updateWeeklyCounters(context);
                        }
                    } else if (!GamePrefs.getProfileId(context).equals(profileId)) {
                        updateWeeklyCounters(context);
                    }
                }
                // Same profile-switch exit; like trains and dailies, it also runs for an empty
                // premium array.
                if (profileId != null && GamePrefs.getProfileId(context) != null && !GamePrefs.getProfileId(context).equals(profileId) && !profileId.equals("_fb_")) {
                    BooleanListener listener = profileChangedCallback;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                    GamePrefs.saveLastRequestTimeAlt(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.applyRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    return;
                }
            }
            // The callback fires before the count is stored, and a count of 0 leaves the stored
            // count untouched.
            BooleanListener listener = commonCallback;
            if (listener != null) {
                listener.onResult(true);
            }
            if (puzzleCount > 0) {
                GamePrefs.setOpenedPuzzleCountDeferred(context, puzzleCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
