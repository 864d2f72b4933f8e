package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends game requests to the server and writes the returned config into GamePrefs. Listeners live
 * in fields, so each new request replaces those of the one before it.
 */
public class GameServerClient {
    Context context;
    private BooleanListener callbackH;
    private BooleanListener commonCallback;

    private String commonDate;

    private BooleanListener callbackG;

    private String cachedUserId = null;
    private String cachedKey;

    private BatchCallback coinsCallback;

    private RowIdCallback pendingCallback;
    private RowIdCallback backgroundTask;

    /**
     * Fire-and-forget POST: the result code is computed but onPostExecute does nothing with it.
     */
    class PostRequestTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public PostRequestTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                ServerApi serverApi = new ServerApi(context);
                // params are URL, JSON body and a third string. saveInappPurchase passes the
                // active user index there, consumeSku passes the user id.
                int result = serverApi.sendSaveRequest(params[0], params[1], params[2]);
                serverApi.close();
                return result;
            } catch (Exception ignored) {

            }
            // Any exception, whether network or parsing, comes out as -1.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer feed) {

        }
    }

    /**
     * Accepts the payload either wrapped in "result" or bare. "awards", "inapps" and "invited" are
     * required, so if any one is missing nothing at all is stored; "top3" is optional.
     */
    private void applyServerResponse(JSONObject obj) {
        JSONObject json;
        try {
            json = obj;
            if (obj.has("result")) {
                json = obj.getJSONObject("result");
            }
            JSONArray jsonArray = json.getJSONArray("awards");
            JSONArray inappJsonArray = json.getJSONArray("inapps");

            JSONArray top3JsonArray = null;
            if (json.has("top3")) {
                top3JsonArray = json.getJSONArray("top3");
            }

            JSONArray jsonArrayInvited = json.getJSONArray("invited");

            // Failures in "sale" or "mb" are swallowed so the sections below still apply. A bad
            // "sale" also skips "mb", because both share this try.
            try {
                if (json.has("sale")) {
                    JSONObject temp = json.getJSONObject("sale");
                    int val = Integer.parseInt(temp.getString("value"));
                    long stamp = Long.parseLong(temp.getString("date_end"));

                    GamePrefs.setSaleType2(context, val);
                    // date_end arrives in seconds and is stored in milliseconds, e.g. 1000 becomes
                    // 1000000.
                    GamePrefs.setSaleEndDate(context, stamp * 1000);
                }

                JSONArray JsonArrayMb = json.getJSONArray("mb");
                if (JsonArrayMb != null && JsonArrayMb.length() > 0) {
                    for (int i = 0; i < JsonArrayMb.length(); i++) {
                        // The game_id value is used as the second key alongside section_id for all
                        // four settings.
                        String date = JsonArrayMb.getJSONObject(i).getString("game_id");
                        String section = JsonArrayMb.getJSONObject(i).getString("section_id");
                        // Lock times arrive in minutes and are stored in milliseconds, e.g. 30
                        // becomes 1800000. The same applies to set_lock_time.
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

            // Entries are read by position. Index 0 is invite and index 1 is share, and both are
            // needed once the array is non-empty. An array with one entry throws at index 1, which
            // ends the method after only the invite cost is stored. Indexes 2 to 10 are each
            // optional.
            if (jsonArrayInvited.length() > 0) {
                int coast = Integer.parseInt(jsonArrayInvited.getJSONObject(0).getString("price"));
                GamePrefs.setInviteCoast(context, coast);

                int coast2 = Integer.parseInt(jsonArrayInvited.getJSONObject(1).getString("price"));
                GamePrefs.setShareCoast(context, coast2);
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

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    int id = Integer.parseInt(temp.getString("id"));
                    int coast = Integer.parseInt(temp.getString("price"));

                    GamePrefs.setAwardsCoast(context, coast, id);
                }
            }

            // Per entry, id, price and real_price are required. Alias and the no-ads flag are best
            // effort: if alias fails, the flag is skipped, but price and description are still
            // saved.
            if (inappJsonArray.length() > 0)
                for (int i = 0; i < inappJsonArray.length(); i++) {
                    JSONObject temp = inappJsonArray.getJSONObject(i);
                    int id = Integer.parseInt(temp.getString("id"));
                    int price = Integer.parseInt(temp.getString("price"));
                    String real_price = temp.getString("real_price");
                    try {
                        String alias = temp.getString("alias");
                        GamePrefs.saveInappAlias(context, alias, id);

                        // "no_ads" takes precedence over "noads". Any value other than "1" stores
                        // false.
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
                    GamePrefs.setInappPrice(context, price, id);
                    GamePrefs.setInappDescription(context, real_price, id);
                }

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
            // Only JSONException is caught here, and values stored before the failure remain. A
            // non-numeric number outside the two inner tries throws NumberFormatException out of
            // the method.
            e.printStackTrace();
            return;
        }

    }

    /**
     * Maps a server item id to its price prefs. Ids other than 1-3 and 7-12 are ignored, and
     * daily_count is used only for 3, 9 and 12.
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
            GamePrefs.saveWrongProCost(context, inStep);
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
            GamePrefs.saveWrongPremiumCost(context, inStep);
            GamePrefs.saveWrongPremiumCostStep(context, price_step);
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
     * Recounts finished crosswords into seven weekday slots, summed over every day since the start
     * constant. Each loop checks one day, 86400000 ms apart, and stops once the last checked day
     * plus retryInterval is no longer before the corrected current time.
     */
    private void updateWeeklyCounters(Context context) {
        int add[] = new int[7];
        long currTime = 0;

        int i = 0;

        // currTime starts at 0, so the first pass runs whenever the corrected current time exceeds
        // retryInterval.
        while (currTime + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) {
            currTime = GameConstants.eventStartMillis + (i * 86400000L);
            if (GamePrefs.isCrosswordFinished(context, "" + currTime, 1))
                add[(i + 5) % 7]++;
            i++;
        }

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

        // All seven slots are written, zeros included, so earlier counts are always replaced.
        GamePrefs.setCountForWeek(context, 0, add[0]);
        GamePrefs.setCountForWeek(context, 1, add[1]);
        GamePrefs.setCountForWeek(context, 2, add[2]);
        GamePrefs.setCountForWeek(context, 3, add[3]);
        GamePrefs.setCountForWeek(context, 4, add[4]);
        GamePrefs.setCountForWeek(context, 5, add[5]);
        GamePrefs.setCountForWeek(context, 6, add[6]);
    }

    /**
     * With no temporary token for the active account, only callback2 is told false and nothing is
     * sent.
     */
    public void requestCommon(String date, BooleanListener callback, BooleanListener callback_g, BooleanListener callback2) {
        int accountIdx = AppUtils.getActiveUserIndex(context);
        String token = GamePrefs.getTemporaryToken(context, "" + accountIdx);
        if (token.length() == 0) {
            if (callback2 != null) callback2.onToggled(false);
            return;
        }

        // skip if the same request was sent less than 3 seconds ago
        long lastTime = GamePrefs.getLastRequestTime2(context, "getCommon");
        // The second check keeps a stored time that lies in the future from blocking requests. A
        // throttled call returns without invoking any listener.
        if (lastTime + 3000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
            return;

        // Stamped before sending, so a second call within 3 s is dropped even if the first request
        // fails.
        GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCommon");

        JSONObject json = new JSONObject();
        try {
            long lastTimeSucces = GamePrefs.getLastRequestTime2(context, "getCommonSucces_" + GamePrefs.getProfileId(context) + "_" + AppUtils.getActiveUserIndex(context));

            // Within 10 minutes (600000 ms) of the last success for this profile and account, only
            // the listed fields are asked for. Otherwise there is no "field" key.
            if (lastTimeSucces + 600000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
                json.put("field", "c_date_free_bonus, level_payment, noads_real, noads, energy_num_attempt, energy_time_restore, energy_time_6h_free, gems_restore");

            commonCallback = callback;
            callbackG = callback_g;
            callbackH = callback2;
            // Clears pendingCallback, so a row-id listener left from earlier is not invoked for
            // this request.
            pendingCallback = null;

            json.put("date", date);
            json.put("platform", "1");
            json.put("method", "getCommon");

            commonDate = date;

            cachedKey = GamePrefs.getProfileId(context);
            // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing on
            // the serial default.
            new CommonConfigTask(context, GamePrefs.getProfileId(context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{json.toString()});
        } catch (Exception ignored) {
        }
    }

    public void saveInappPurchase(String item_id, String order_id, String signature, String token, String sku) {
        AppLog.log("!!! saveInapp postInapp2 " + sku + " " + token, 12);

        pendingCallback = null;
        try {
            JSONObject inapppJson = new JSONObject();
            // The server fb id is used when it is 0 or more and the profile is not
            // "default_user_new_new". Otherwise the guest id is used, and a resulting "-1" also
            // falls back to the guest id.
            String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? GamePrefs.getFbIdFromServer(context) : GamePrefs.getGuestId(context));
            if (userId.equals("-1"))
                userId = "" + GamePrefs.getGuestId(context);

            inapppJson.put("user_id", userId);
            inapppJson.put("inapp_id", "" + item_id);
            inapppJson.put("order_id", "" + order_id);
            inapppJson.put("description", "" + signature);
            // The hash input is salt, user id, item id, signature and order id, concatenated in
            // this order; changing the order changes the value.
            inapppJson.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + item_id + signature + order_id));
            inapppJson.put("inapp_sku", "" + sku);
            inapppJson.put("inapp_token", "" + token);

            inapppJson.put("method", "saveUserInApp");
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. The post is delayed by 1 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.log("!!! saveInapp postInapp2 post ", 12);
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/game/api/users_api/v1/main/buy/inapp", inapppJson.toString(), "" + AppUtils.getActiveUserIndex(context)});
                }
            }, 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as requestCommon, but it throttles through getLastRequestTime/putRequestTime, keys
     * its success time by account index only, and passes "_fb_" as the profile key.
     */
    public void requestCommonFacebook(String date, BooleanListener callback, BooleanListener callback_g, BooleanListener callback2) {
        int accountIdx = AppUtils.getActiveUserIndex(context);
        String token = GamePrefs.getTemporaryToken(context, "" + accountIdx);
        if (token.length() == 0) {
            if (callback2 != null) callback2.onToggled(false);
            return;
        }
        long lastTime = GamePrefs.getLastRequestTime(context, "getCommon");

        if (lastTime + 3000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis())
            return;

        GamePrefs.putRequestTime(context, System.currentTimeMillis(), "getCommon");
        JSONObject json = new JSONObject();

        try {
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

            cachedKey = "_fb_";
            new CommonConfigTask(context, "_fb_").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{json.toString()});
        } catch (Exception ignored) {
        }
    }

    public void consumeSku(String sku) {
        pendingCallback = null;
        try {
            JSONObject inapppJson = new JSONObject();
            // The user id is chosen as in saveInappPurchase. Here it is sent as the third task
            // parameter, not in the JSON body, which carries only sku, platform and method.
            String userId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? GamePrefs.getFbIdFromServer(context) : GamePrefs.getGuestId(context));
            if (userId.equals("-1"))
                userId = "" + GamePrefs.getGuestId(context);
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
     * The coins listener is kept in a field, so a second call replaces it. The request goes out
     * 700 ms later on the calling thread's Looper, with only the URL and body.
     */
    public void requestUser(BatchCallback callbackCoins) {
        try {
            this.coinsCallback = callbackCoins;
            JSONObject json = new JSONObject();
            json.put("method", "getUser");
            json.put("field", "c_date, energy_size, energy, gems, xp, xp_between, level, balance, count_extra_word");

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

}
