package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServerClient {
    private ActionCallback awardCallback;
    private ActionCallback pendingCallback;
    private RowIdCallback backgroundTask;

    private BooleanListener callbackFriends;

    // Fetches the common game configuration and applies its values to local settings
    class CommonConfigTask extends AsyncTask<String, Void, JsonPayload> {
        final private String loginType;
        int attempts = -1;
        /**
         * Must be assigned before execute(). The constructor does not set it, and every step below
         * reads it.
         */
        Context context;

        public CommonConfigTask(String loginType) {
            this.loginType = loginType;
        }

        @Override
        protected JsonPayload doInBackground(String... params) {
            try {
                ServerApi api = new ServerApi(context);
                // params[0] is required. Calling execute with no arguments throws, and the outer
                // catch turns that into a null result.
                JsonPayload payload = api.requestData("https://api.example/game/api/users_api/v1/main/common/config", params[0]);
                api.close();

                // Only payloads whose text is "getCommon" are processed. Any other payload is
                // returned unchanged, without touching settings.
                if (!payload.getText().equals("getCommon"))
                    return payload;

                if (payload.getJson().has("resend")) {
                    // send these requests one more time
                    long resendTime = System.currentTimeMillis() - 10 * 1000L;
                    GamePrefs.saveLastRequestTime(context, resendTime, "getCommon");

                    // doInBackground runs off the main thread, so the retry is posted to the main
                    // looper. It runs one second later.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncCommonData();
                        }
                    }, 1 * 1000L);

                    return payload;
                }

                // If "result" is missing, this throws and the task returns null.
                JSONObject details = payload.getJson().getJSONObject("result");

                // A response without version_code is handled as a partial update. Only a subset of
                // fields is applied, there is no hash check, and editor 2 is committed directly.
                // extra_word_price, delay_between_bonus, count_sets, help, free_bonus,
                // getPopupDelay and getPrices are ignored in this path.
                if (!details.has("version_code")) {
                    if (details.has("c_date_free_bonus")) {
                        try {
                            // The server value is in seconds and the setter takes milliseconds.
                            // For example, 1500 becomes 1500000.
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
                            // Boolean.parseBoolean is true only for "true", ignoring case. A value
                            // of "1" becomes false here, unlike the show_* flags, which test for
                            // "1".
                            boolean state = Boolean.parseBoolean(details.getString("noads_real"));
                            // Account-specific flags are applied only when loginType equals the
                            // stored profile id or is "_fb_". A response for any other login
                            // leaves them untouched.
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

                    if (details.has("energy_time_restore")) {
                        // Unlike its neighbours, this has no inner try. A non-numeric value goes
                        // to the outer catch and returns null. The fields after it and the commit
                        // below are then skipped.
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

                    // Reached only when every unguarded parse above succeeded.
                    GamePrefs.getMainEditor2(context).commit();

                    return payload;
                }

                // check if hash is different comparing to hash from last completed request
                int hashFromRequest = details.toString().hashCode();
                if (hashFromRequest == GamePrefs.getLastSavedHashOfCommon(context, "getCommonMain"))
                    return payload;

                // save this hash as already processed
                GamePrefs.saveLastSavedHashTimeNoCommit(context, hashFromRequest, "getCommonMain");

                // save time of latest successful getCommon request
                long lastRequestTime = System.currentTimeMillis();
                // The key includes the login type and the active user index, so each login and
                // user slot keeps its own success time.
                GamePrefs.saveLastRequestTime(context,lastRequestTime,
                        "getCommonSucces_" + loginType + "_" + AppUtils.getActiveUserIndex(context));

                // process common data information

                try {
                    // One try covers this whole group. An unguarded parse that throws
                    // (version_code, invite counts, energy timers, free_bonus) skips every later
                    // field in the group. getPopupDelay and getPrices still run afterwards.
                    if (details.has("c_date_free_bonus")) {
                        try {
                            long timeSeconds = Long.parseLong(details.getString("c_date_free_bonus"));
                            GamePrefs.updateBonusCoinsDateAsync(context,timeSeconds * 1000L);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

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

                    if (details.has("delay_between_bonus")) {
                        try {
                            long delay = Long.parseLong(details.getString("delay_between_bonus"));
                            // Converted from seconds to milliseconds, so 60 is stored as 60000.
                            GamePrefs.setBonusCoinsDelayNoCommit(context,delay * 1000L);
                        }
                        catch (Exception e) {
                            // do nothing
                        }
                    }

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
                        // Only the exact string "1" enables this. Any other value, including
                        // "true", disables it.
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

                    // All three keys "1", "2" and "3" must be present and numeric. The setters run
                    // only after all three parse, so a bad value leaves every price unchanged.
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

                // This block is outside the inner try, so any failure here goes to the outer
                // catch. The task then returns null and getPrices is never applied. The array
                // needs at least seven objects (indexes 0 to 6), or the whole block fails.
                if (details.has("getPopupDelay")) {
                    JSONArray jsonArray = details.getJSONArray("getPopupDelay");
                    JSONObject ratePopupObj = jsonArray.getJSONObject(0);
                    JSONObject invitePopupObj = jsonArray.getJSONObject(1);
                    // entries 2 to 4 must be present but are not applied
                    jsonArray.getJSONObject(2);
                    jsonArray.getJSONObject(3);
                    jsonArray.getJSONObject(4);
                    JSONObject twoXSaleObj = jsonArray.getJSONObject(5);
                    JSONObject sharePopupObj = jsonArray.getJSONObject(6);

                    JSONObject starterPackPopupObj = null;
                    JSONObject promoPopupObj = null;

                    // Indexes 7 and 8 are optional. With eight objects, the starter pack is
                    // applied and promo stays null. With seven objects, both stay null.
                    try {
                        starterPackPopupObj = jsonArray.getJSONObject(7);
                        promoPopupObj = jsonArray.getJSONObject(8);
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    // getJSONObject throws rather than returning null, so this check and those for
                    // invite, 2x sale and share always pass here. Only the starter pack and promo
                    // objects can be null.
                    if (ratePopupObj != null) {
                        // The key text "first_dalay" must match the response exactly. Both it and
                        // "between" are required, or the block fails.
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
                        // Parsed as int although stored as long. A value above 2147483647 throws
                        // and aborts the block.
                        long daysToStart = Integer.parseInt(twoXSaleObj.getString("date_start"));
                        long daysToEnd = Integer.parseInt(twoXSaleObj.getString("date_end"));

                        // The end is written before the comparison below, so that check already
                        // sees the new end. If the stored start equals the new end, the start is
                        // left unchanged.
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

                if (details.has("getPrices")) {
                    JSONObject pricesResult = details.getJSONObject("getPrices");
                    // Runs only if every earlier step outside the inner try succeeded.
                    applyServerResponse(pricesResult);
                }

                return payload;
            }
            catch (Exception e) {
                // Any uncaught failure yields null instead of the payload. Settings written before
                // the failure stay written.
                return null;
            }
        }
    }
}
