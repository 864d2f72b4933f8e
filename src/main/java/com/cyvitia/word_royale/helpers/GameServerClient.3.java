package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonClient;
import com.cyvitia.word_royale.utils.ServerApi;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerClient {

    private BooleanListener callbackH;
    private ActionCallback pendingCallback;
    private ActionCallback backgroundTask;
    private BooleanListener callbackFriends;

    Context context;
    private String cachedUserId = null;
    private BatchCallback coinsCallback;
    private BatchCallback coinsCallbackSecond;
    private ActionCallbackWithInt bonusCallback;

    class PostRequestTask extends AsyncTask<String, Void, Integer> {

        Context context;

        public PostRequestTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                ServerApi client = new ServerApi(context);
                int status = client.sendSaveRequest(params[0], params[1], params[2]);
                client.close();
                return status;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer feed) {
        }
    }

    class StatusUpdateTask extends AsyncTask<String, Void, Integer> {

        Context context;

        public StatusUpdateTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                ServerApi client = new ServerApi(context);
                int status = client.sendStoreRequest(params[0], params[1], params[2]);
                client.close();
                return status;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer feed) {
            try {
                int status = feed.intValue();
            } catch (Exception ignored) {
            }
        }
    }

    class CountPostTask extends AsyncTask<String, Void, Integer> {

        Context context;

        public CountPostTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                ServerApi client = new ServerApi(context);
                int status = client.sendSaveRequest(params[0], params[1], params[2]);
                client.close();
                return status;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer feed) {
            try {
                int status = feed.intValue();
            } catch (Exception ignored) {
            }
        }
    }

    class ServerTimeTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... urls) {
            JSONObject feedL = null;
            try {
                feedL = new JsonClient().fetchJson("http://api.example/service/time.php?type=json", 10000, context, true, true, true);
            } catch (Exception e) {
            }
            return feedL;
        }

        @Override
        protected void onPostExecute(JSONObject feed) {
            try {
                if (feed != null) {
                    backgroundTask.onIdReceived(Long.parseLong(feed.getString("result")));
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void sendInterstitialPayment(final String userId, String type_puzzle, String percent) {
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

    public void sendInvitePurchase(String description) {
        pendingCallback = null;
        try {
            final JSONObject json = new JSONObject();
            final String userId = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));

            json.put("description", description + "");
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

    public void fetchServerTime(final ActionCallback callback) {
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

    public void loginUser() {
        postLogin(true);
    }

    public void fetchUser(final BatchCallback callbackCoins) {
        try {
            long lastrequestTime = GamePrefs.getLastRequestTime2(context, "getUser");
            // drop repeated requests within one second
            if ((lastrequestTime + 1000 > System.currentTimeMillis() && lastrequestTime < System.currentTimeMillis())) {
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getUser");
                return;
            }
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

    public void sendLastLogin(final String userId) {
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
                            , json.toString(), "" + userId);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void fetchWeeklyPlace(BatchCallback callbackCoins) {
        try {
            long lastrequestTime = GamePrefs.getLastRequestTime2(context, "getCurrentWeeklyPlace");
            if (!GamePrefs.isTournamentPlaceCheckNeeded(context)) {
                // at most one request per ten minutes
                if (lastrequestTime + 600000L > System.currentTimeMillis() && lastrequestTime < System.currentTimeMillis()) {
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 600000L + 3000L, "getCurrentWeeklyPlace");
                    long currentFirestTime = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) % 86400000L;
                    return;
                }
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 600000L + 3000L, "getCurrentWeeklyPlace");
            }

            coinsCallbackSecond = callbackCoins;
            final JSONObject json = new JSONObject();
            json.put("method", "getWeeklyPlace");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ProfileSyncTask(context).execute("http://api.example/service/api/users_api/v1/main/common/weekly", json.toString());
                }
            }, 700);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postLogin(boolean setSession) {
        try {
            long lastRequestTime = GamePrefs.getLastRequestTime2(context, "postLogin");
            if (lastRequestTime + 300 > System.currentTimeMillis() && lastRequestTime <= System.currentTimeMillis()) {
                return;
            }
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "postLogin");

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
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://api.example/service/api/users_api/v1/main/account/session"
                            , json.toString(), "" + AppUtils.getActiveUserId(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void syncDailyProgress() {
        try {
            long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
            String annualTimer = ("" + (AppUtils.getMonth(currentTime) + 1)).length() < 2 ? "0" : "";
            String fetchTimer = ("" + (AppUtils.getDayOfMonth(currentTime))).length() < 2 ? "0" : "";
            if (AppUtils.getActiveUserId(context) > 0) {
                // date as yyyy-MM-dd
                requestCommon(AppUtils.getYear(currentTime) + "-" + annualTimer + (AppUtils.getMonth(currentTime) + 1) + "-"
                        + fetchTimer + AppUtils.getDayOfMonth(currentTime), null, null, new BooleanListener() {
                    @Override
                    public void onToggled(boolean ready) {
                    }
                });
            }
            int userId = AppUtils.getActiveUserId(context);
            if (userId > 0) {
                new GameServerClient(context).requestAward("" + userId, null);
                new GameServerClient(context).resetUser("" + userId);
            }
        } catch (Exception e) {
        }
    }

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
                            , json.toString(), "" + AppUtils.getActiveUserId(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void saveMiniGameSolved(final String userId, String crossId) {
        if (AppUtils.isNetworkConnected(context)) {
            uploadPendingChanges();
        }
        pendingCallback = null;
        try {
            JSONObject data = new JSONObject();
            data.put("level_id", crossId);
            data.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + userId + crossId));
            data.put("method", "saveUserMiniGame");
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.example/service/api/users_api/v1/mb/puzzles/solved", data.toString(), "" + userId);
        } catch (Exception e) {
        }
    }

    public void setAward(int awardId) {
        pendingCallback = null;
        if (awardId > 2 && awardId < 50)
            return;
        try {
            JSONObject data = new JSONObject();
            String user_id = "" + (GamePrefs.getFbIdFromServer(context) < 0 || GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getGuestId(context) : GamePrefs.getFbIdFromServer(context));
            data.put("award_id", awardId + "");
            data.put("method", "setAward");
            data.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + user_id + awardId));
            new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "http://api.example/service/api/users_api/v1/main/award/award",
                    data.toString(), "" + user_id);
        } catch (Exception e) {
        }
    }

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

    public void saveUserEmail(String userEmail, String fb_id) {
        try {

            if (GamePrefs.getProfileId(context).equals(fb_id)) {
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
                            , json.toString(), "" + AppUtils.getActiveUserId(context));
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void updateFbUser(String userName) {
        try {
            if (!userName.equals(GamePrefs.getUserFbName(context)) || GamePrefs.getProfileId(context).equals("default_user_new_new"))
                return;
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

    public void registerFbUser(BooleanListener callbackFbRegistred) {
        long lastRequestTime = GamePrefs.getLastRequestTimeByName(context, "postNewFbUser");
        if (GamePrefs.getProfileId2(context).equals("default_user_new_new"))
            return;

        if ((lastRequestTime + 1000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()))
            return;
        GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), "postNewFbUser");

        this.callbackFriends = callbackFbRegistred;
        try {
            final JSONObject json = new JSONObject();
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
}
