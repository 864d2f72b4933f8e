package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.utils.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tasks are inner classes and read the callback fields below when they finish. A field set to
 * null before then means that listener is not called.
 */
public class GameServerClient {

    private RowIdCallback backgroundTask, pendingCallback, resultCallback;

    private BooleanListener callbackFriends, feedCallback;

    private CompletionCallback tournamentCallback;

    private ActionCallback awardCallback;

    private boolean active = true;

    class CommonConfigTask extends AsyncTask<String, Void, JsonPayload> {

        Context context;
        int attempts = -1;

        private final String loginType;

        public CommonConfigTask(Context context, String loginType) {
            this.context = context;
            this.loginType = loginType;
        }
    }

    /**
     * Fetches one server method, named by method, and stores its result in GamePrefs. Callbacks
     * fire from doInBackground or onPostExecute depending on the method.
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
            try {
                ServerApi serverApi = new ServerApi(context);
                JsonPayload payload = serverApi.requestData(url[1], url[0]);
                // The connection is closed before parsing. Only the payload returned by
                // requestData is used after this.
                serverApi.close();

                // All nine times are read before the stamp and hash are touched. A missing key
                // throws here, before any of them is written.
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

                    if (!time1_1.equals("null")) {
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getIntermResult");
                    }
                    else {
                        // This stamp is 115,000 ms (2 * 60 * 1000 - 5 * 1000) behind now, so it
                        // already looks 1 min 55 s old when written. It is used when the first
                        // tournament's gold time comes back as the text "null".
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 2 * 60 * 1000
                                + 5 * 1000, "getIntermResult");
                    }

                    // Skip processing when the result has not changed since the last request
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedHashOfCommon(context, "getIntermResult");
                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getIntermResult");
                    }

                    // The arguments are tournament 1 to 3 then medal, with 1 for gold, 2 for
                    // silver and 3 for bronze, matching the keys read above.
                    GamePrefs.saveTournamentTimeToBeat(context, 1, 1, time1_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 1, 2, time1_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 1, 3, time1_3);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 1, time2_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 2, time2_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 2, 3, time2_3);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 1, time3_1);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 2, time3_2);
                    GamePrefs.saveTournamentTimeToBeat(context, 3, 3, time3_3);

                    // Called from the background thread, not the main thread, and only when the
                    // result changed.
                    if (resultCallback != null) {
                        resultCallback.onIdReceived(0L);
                    }
                }

                if (method.equals("showUserAward")) {
                    boolean containsFreshAwards = false;

                    // The stamp is written only while active is true. The response is still
                    // processed either way.
                    if (active) {
                        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "showUserAward");
                    }

                    JSONArray jsonArray = payload.getJson().getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The server's award_id is 1-based and is stored 0-based. For example, "3"
                        // becomes index 2. Text that is not a number throws, so no callback fires
                        // and flags already set in this loop stay set.
                        int awardId = Integer.parseInt(jsonObject.getString("award_id")) - 1;
                        String isActual = jsonObject.getString("status");

                        // Only status "0" sets the show flag. Any other status leaves the stored
                        // flag as it was and does not clear it.
                        if (isActual.equals("0")) {
                            containsFreshAwards = true;
                            GamePrefs.setAwardToShow(context, true, awardId);
                        }
                    }

                    // Exactly one of onAccept or onCancel runs on success. An empty result array
                    // gives onCancel. Both run on the background thread.
                    if (awardCallback != null) {
                        if (containsFreshAwards) {
                            awardCallback.onAccept();
                        }
                        else {
                            awardCallback.onCancel();
                        }
                    }
                }

                // This branch has no hash check, so every entry is written again on each run.
                if (method.equals("showUserUpLevel")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "showUserUpLevel");

                    JSONArray jsonArray = payload.getJson().getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int level = Integer.parseInt(jsonObject.getString("level"));
                        int gemsRewardObtained = Integer.parseInt(jsonObject.getString("gems"));
                        // Marks the reward for this level as obtained, along with the gem count
                        // the server sent.
                        GamePrefs.saveLevelRewardState(context, true, level, gemsRewardObtained);
                    }
                }

                if (method.equals("getDailyTournNow")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getDailyTournNow");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedHashOfCommon(context, "getDailyTournNow");

                    // An unchanged result still calls onComplete, so a waiting caller is told on
                    // every successful run. It is not told when the task fails.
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

                    // A place of "false" or "0" means no place and is stored as "--" so the
                    // display has text to show.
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

                if (method.equals("getSettingsTourn")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getSettingsTourn");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedHashOfCommon(context, "getSettingsTourn");
                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getSettingsTourn");
                    }

                    // Settings are keyed as name + "_" + type_puzzle for places and place + "_" +
                    // type_puzzle for reopening prices. For example, name "a" with type_puzzle "1"
                    // gives "a_1". A repeated key overwrites the earlier one.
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

                        GamePrefs.setTournamentStartPlace(context, name + "_" + type_puzzle, start);

                        GamePrefs.setTournamentEndPlace(context, name + "_" + type_puzzle, end);

                        GamePrefs.setTournamentXpForPlace(context, name + "_" + type_puzzle, xp);

                        GamePrefs.setTournamentRewardPrice(context, name + "_" + type_puzzle, price);
                    }

                    for (int i = 0; i < priceArrayLength; ++i) {
                        String type_puzzle = priceArray.getJSONObject(i).getString("type_puzzle");
                        String place = priceArray.getJSONObject(i).getString("place");
                        int price = Integer.parseInt(priceArray.getJSONObject(i).getString("price"));

                        GamePrefs.setTournamentPriceForOpeningAgain(context, place + "_" + type_puzzle, price);
                    }

                    // These writes are committed once, after both loops. The hash was saved
                    // earlier through a separate call.
                    GamePrefs.commitBonusEditor(context);
                }

                if (method.equals("getAvgAndTopTimesByAllDays")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getAvgAndTopTimesByAllDays");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedHashOfCommon(context, "getAvgAndTopTimesByAllDays");

                    if (newHash == lastHash) {
                        return payload;
                    }
                    else {
                        GamePrefs.saveLastSavedHashTime(context, newHash, "getAvgAndTopTimesByAllDays");
                    }

                    // Key "1" holds the overall times, "2" the pro times and "3" the premium
                    // times. Within each, day keys "1" to "6" go to day indices 1 to 6, and key
                    // "7" goes to index 0 (Sunday).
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
                    // Each day's value is written to both the average and the best setting.
                    // Long.parseLong throws on non-numeric text such as "null", and the apply
                    // below is then not reached.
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

                    // apply() here covers the values written above. It writes in the background
                    // and returns at once.
                    GamePrefs.getCachedEditorC(context).apply();
                }

                // The layout matches getAvgAndTopTimesByAllDays: "1" overall, "2" pro, "3"
                // premium, with day "7" stored as index 0. Each value goes to a single best-time
                // setting.
                if (method.equals("getBestTimes")) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getBestTimes");

                    JSONObject jsonObject = payload.getJson().getJSONObject("result");
                    long newHash = jsonObject.toString().hashCode();
                    long lastHash = GamePrefs.getLastSavedHashOfCommon(context, "getBestTimes");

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

                    // Same as the other time branch, but these setters go through a separate
                    // cached editor. This apply covers only that editor.
                    GamePrefs.getCachedEditorD2(context).apply();
                }

                return payload;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload payload) {

            // Exceptions from the callbacks are swallowed here.
            try {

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

}
