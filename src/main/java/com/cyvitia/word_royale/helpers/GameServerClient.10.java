package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.TimeStats;
import com.cyvitia.word_royale.utils.Achievement;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerClient {
    private String storedValue;
    private String storedExtraValue;

    private RequestCallback requestCallback;
    private RequestCallback pendingCallback;

    private BooleanListener callbackFriends;
    private BooleanListener callbackVideo;
    private BooleanListener callbackH;

    private DataCallback dataCallback;
    private InfoCallback infoCallback;

    private BatchCallback coinsCallback;

    private StatusCallback statusCallback;

    /**
     * Applies the common config payload. Unchanged payloads stop at the hash check and return
     * early, which skips both commits and the callbackH notification. Every other path, including
     * a parse failure caught below, ends with the commit and callbackH.onToggled(true).
     */
    class CommonConfigTask extends AsyncTask<String, Void, JsonPayload> {
        private String loginType;
        Context context;

        @Override
        protected void onPostExecute(JsonPayload jsonPayload) {
            try {
                jsonPayload.getText();
                JSONObject jsonView = jsonPayload.getJson();

                if (jsonView.has("result")) {
                    JSONObject jsonResult = jsonView.getJSONObject("result");
                    // String.hashCode widened to long. Identical text always gives the same value,
                    // but a reordered or reformatted payload with the same content counts as
                    // changed.
                    long tmp = jsonResult.toString().hashCode();

                    // Skip processing when the common data has not changed since the last save
                    if (tmp == GamePrefs.getLastSavedHashOfCommon(context, "getCommon")) {
                        return;
                    }

                    // Staged without commit. It is written by the commit after the block or the
                    // one at the end, and both also run after a later exception here is swallowed.
                    GamePrefs.saveLastSavedHashTimeNoCommit(
                            context, tmp, "getCommon");

                    // These five keys are required. A missing one throws, and the outer catch then
                    // skips everything below, processCommonStatuses included.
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
                    // The in-progress lists are optional. A missing key or a bad shape leaves the
                    // array null, and processing continues.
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
                    // "once" maps to 1, "every" to 2, and any other string to 0.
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
                    // "once" maps to 1, "every" to 2, "additional" to 3, and any other value to 0.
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

                    // "pro_only" maps to 1, "daily_only" to 2, "never" to 3, and anything else to
                    // 0.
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

                    if (jsonResult.has("puzzles")) {
                        // Prices and types arrive as strings. The first entry that fails to parse
                        // ends the loop, and entries already saved stay saved.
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

                    // Each date is read as fixed positions: year from chars 0-3, month from 5-6
                    // and day from 8-9. A string shorter than 10 chars throws, and the outer catch
                    // ends processing.
                    if (jsonResult.has("tourn_puzzles_date")) {

                        JSONObject jsonTourns = jsonResult.getJSONObject("tourn_puzzles_date");
                        String strDate1 = jsonTourns.getString("1");
                        String strDate2 = jsonTourns.getString("2");
                        String strDate3 = jsonTourns.getString("3");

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

                        // Keys combine a tier prefix with that tier's day-start millis. A server
                        // count of "4" is stored as 5, and an absent count is stored as 1. A parse
                        // failure stops the remaining tiers but not the rest of the method.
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
                    // Commits the staged values before processCommonStatuses runs, so they persist
                    // even if that call throws.
                    GamePrefs.getMainEditor2(context).commit();

                    processCommonStatuses(temp5, temp2, temp, temp3, temp4, jsonArrayInProgress, jsonArrayInProgressNew, loginType);
                }
            } catch (Exception ignore) {
            }

            GamePrefs.getMainEditor2(context).commit();
            if (callbackH != null) {
                callbackH.onToggled(true);
            }

        }
    }
    
    /**
     * Registers with the Facebook id passed as params[0], then syncs session, common data and the
     * user record.
     */
    class FacebookRegisterTask extends AsyncTask<String, Void, TimeStats> {
        Context context;

        public FacebookRegisterTask(Context c) {
            context = c;
        }

        @Override
        protected TimeStats doInBackground(String... params) {
            // Any failure returns null and onPostExecute does nothing. On that path close() is not
            // reached.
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
            if (userStatsData == null) {
                return;
            }

            try {
                // The id arrives in the topTime field and is narrowed from long to int.
                GamePrefs.setFbIdFromServer(context, (int) userStatsData.getTopTime());

                // Runs only when the guest id plus the server id is non-negative.
                if (GamePrefs.getGuestId(context) + GamePrefs.getFbIdFromServer(context) >= 0) {
                    new GameServerClient(context).sendSessionInfo();
                    long gameTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
                    String sMont = "";
                    String sDay = "";
                    // Pads month and day to two digits. Month index 2 plus one gives "03", and day
                    // 7 gives "07".
                    if ((sMont + (AppUtils.getMonth(gameTime) + 1)).length() < 2) {
                        sMont = "0";
                    }
                    if ((sDay + AppUtils.getDayOfMonth(gameTime)).length() < 2) {
                        sDay = "0";
                    }

                    if (AppUtils.getActiveUserIndex(context) > 0) {
                        // Fires only for a positive active user index. All three listeners ignore
                        // their result.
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
                // An avgTime of exactly 1 selects this branch. Any other value clears the new-user
                // flag.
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

                    // Award slots 50, 51 and 52 are queued for display only when the server
                    // reports them as shown.
                    if (GamePrefs.wasAwardShownFromServer(context, 50))
                        GamePrefs.setAwardToShow(context, true, 50);
                    if (GamePrefs.wasAwardShownFromServer(context, 51))
                        GamePrefs.setAwardToShow(context, true, 51);
                    if (GamePrefs.wasAwardShownFromServer(context, 52))
                        GamePrefs.setAwardToShow(context, true, 52);

                } else {
                    GamePrefs.setNewFbUserConnected(context, false);
                }
                // Captured before the request so the callback can tell whether the active profile
                // changed meanwhile.
                final String profileId = GamePrefs.getProfileId(context);
                if (AppUtils.getActiveUserIndex(context) > 0) {
                    new GameServerClient(context).requestUser(new BatchCallback() {
                        @Override
                        public void onBatchReady(int coinsBatch, ArrayList<Integer> awardsBatch,
                                                 int gemsBatch, int energyBatch, int energyAppear) {

                            // Ignore the response if the active profile changed meanwhile
                            if (profileId.equals(GamePrefs.getProfileId(context))) {
                                GamePrefs.purchaseGemsCount(coinsBatch, context);
                                AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 46", 12);

                                GamePrefs.saveGemsCount(gemsBatch, context);
                                GamePrefs.setEnergyCount(energyBatch, context);

                                if (GamePrefs.getMindBlastersRestoreTimer(context) <= 0L) {
                                    long gameTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
                                    GamePrefs.setEnergyRestoreTimer(context, gameTime);
                                    new GameServerClient(context).postEnergyRestoreTime("" + AppUtils.getActiveUserIndex(context), gameTime + "");
                                }

                                GamePrefs.setEnergyCount2(energyAppear, context);

                                boolean gotNinth = GamePrefs.wasAwardGot(context, 1);

                                if (awardsBatch != null) {
                                    // Clears every award flag and then sets those in the batch.
                                    // Server ids are 1-based and stored at id - 1, so id 2 lands
                                    // in slot 1 and sets gotNinth.
                                    if (GamePrefs.isUpdateNeededForSize(context, awardsBatch.size())) {

                                        for (int i = 0; i < GameConstants.achievements.size(); i++) {
                                            GamePrefs.setAwardGotAlt(context, false, i);
                                        }
                                        for (int i = 0; i < awardsBatch.size(); i++) {
                                            GamePrefs.setAwardGotAlt(context, true, (awardsBatch.get(i) - 1));
                                            if ((awardsBatch.get(i) - 1) == 1) {
                                                gotNinth = true;
                                            }
                                        }
                                        GamePrefs.commitEditor(context);

                                    }

                                }

                                // Both operands are plain reads, so the non-short-circuit & gives
                                // the same result as &&.
                                if (!GamePrefs.wasAwardGot(context, 1) & !gotNinth) {

                                    if (GamePrefs.getFbIdFromServer(context) >= 0) {

                                        // The default profile never receives this award or the
                                        // reset below.
                                        if (!GamePrefs.getProfileId(context).equals("default_user_new_new")) {

                                            final Achievement achi = GameConstants.achievements.get(1);

                                            // The cast throws when the context is not a
                                            // SplashActivity, and that case is ignored.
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

                                            // Alarms are cancelled only while the stored
                                            // first-dialog time is below 2.
                                            if (GamePrefs.getFirstPuzzleStartDialogTime(context) < 2L) {
                                                AppUtils.cancelNowAlarms(context, false, true);
                                            }
                                            GamePrefs.setFirstSession(context, true);

                                            DialogFactory.showAward(context, achi.getTitle(), 1, 9);
                                            // Marking slot 1 as got makes the first check above
                                            // fail next time, so this block runs once per stored
                                            // state.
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

                                            // Every default award flag except slot 1 is cleared
                                            // before the commit.
                                            for (int j = 0; j < GameConstants.achievements.size(); j++) {
                                                if (j != 1) {
                                                    GamePrefs.setAwardGotDefault(context, false, j);
                                                }
                                            }
                                            GamePrefs.commitEditor(context);

                                            // Zeroes the default profile's totals and all seven
                                            // week counters, indices 0 to 6.
                                            GamePrefs.saveFinishedCrosswordsTotal(context, 0, "default_user_new_new");
                                            GamePrefs.setCrosswordsFinishedTotalProPuzzles(context, 0, "default_user_new_new");
                                            GamePrefs.saveFinishedPremiumPuzzlesTotal(context, 0, "default_user_new_new");
                                            GamePrefs.setCrosswordsFinishedBonusByProfile(context, 0, "default_user_new_new");
                                            GamePrefs.setPaddingForUserIdAfterFb(GamePrefs.getFbIdFromServer(context) + "", context);
                                            GamePrefs.resumeDailyPuzzleIfInProgress(context);
                                            GamePrefs.restoreLastProPuzzle(context);
                                            GamePrefs.resumePremiumPuzzleIfInProgress(context);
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
                                // When both listeners are set, handleUserUpdated runs twice.
                                if (callbackFriends != null) {
                                    callbackFriends.onToggled(true);
                                    handleUserUpdated();
                                }
                                if (callbackVideo != null) {
                                    callbackVideo.onToggled(true);
                                    handleUserUpdated();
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
     * Logs in through the oauth2 endpoint with urls[0] and forwards the coins callback to
     * ServerApi. A null callback leaves the field null. The result is unused.
     */
    class OAuth2RequestTask extends AsyncTask<String, Void, TimeStats> {
        Context mContext;
        BatchCallback coinsCallback;

        public OAuth2RequestTask(Context c, BatchCallback cb) {
            mContext = c;
            if (cb != null)
                coinsCallback = cb;
        }

        @Override
        protected TimeStats doInBackground(String... urls) {
            // Any failure returns null. On that path close() is not reached.
            try {
                ServerApi gameServer = new ServerApi(mContext);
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
     * Requests a token with urls[0] and urls[1] and forwards the coins callback to ServerApi. A
     * null callback leaves the field null. The result is unused.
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
     * Sends urls[0..2] to sendSaveRequest. It returns that call's value, or -1 on any exception.
     * The result is unused.
     */
    class PostRequestTask extends AsyncTask<String, Void, Integer> {
        Context mContext;

        public PostRequestTask(Context c) {
            mContext = c;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            try {
                ServerApi gameServer = new ServerApi(mContext);
                // Needs at least three arguments. Fewer throw inside the try and yield -1.
                int tmp = gameServer.sendSaveRequest(urls[0], urls[1], urls[2]);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    /**
     * Sends urls[0..2] to sendStoreRequest. It returns that call's value, or -1 on any exception.
     * The result is unused.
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
                // Needs at least three arguments. Fewer throw inside the try and yield -1.
                int tmp = gameServer.sendStoreRequest(urls[0], urls[1], urls[2]);
                gameServer.close();
                return tmp;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

}
