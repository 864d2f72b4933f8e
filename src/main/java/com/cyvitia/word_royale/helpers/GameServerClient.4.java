package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerClient {

    private static final String HTTP_API_UR_MB = "http://game.example/puzzlegame/api/users_api/v1/mb/";
    private static final String HTTP_API_URL_MAIN = "http://game.example/puzzlegame/api/users_api/v1/main/";
    private static final String HTTP_API_URL = "http://game.example/puzzlegame/api/users_api/v1/main/";

    Context context;

    private BooleanListener callbackH;

    public void saveCrossStatus(final String ccc, String c, String cd, String tm, String sw, String letters, String paid_status, String see_wrong_show, String type_puzzle, String hint_h10_count, String hint_rv_count, String c_free_hint_h10, String c_free_hint_rv, String in_progress) {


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

    private RowIdCallback pendingCallback;

    public void postEnergyNow(final String ccc, String energy_now) {
        pendingCallback = null;

        try {
            final String ww = "" + ccc;
            long last = GamePrefs.getLastRequestTime2(context, "postEnergy" + ww);
            long lastD = Long.parseLong(energy_now);
            // the same energy value was already sent
            if (last == lastD) {
                return;
            }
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

    public void setEnergyRestore(String ccc, String energy_now, String is_free) {
        pendingCallback = null;

        try {
            final String ww = "" + ccc;

            final JSONObject paramsd = new JSONObject();
            paramsd.put("energy_now", "" + energy_now);
            paramsd.put("is_free", "" + is_free);
            paramsd.put("method", "setEnergyRestore");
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

    public void postEnergyRestoreTime(String ccc, String timestamp) {
        pendingCallback = null;
        try {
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


    public void saveSolvedCross(final String ccc, String c, String tm, String type_puzzle) {
        pendingCallback = null;

        final String ww = "" + ccc;
        try {
            if (!c.equals("-1") && !c.equals("0")) {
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

    class PostRequestTask extends AsyncTask<String, Void, Integer> {

        Context context;

        public PostRequestTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... p) {
            try {
                ServerApi api = new ServerApi(context);
                int res = api.sendSaveRequest(p[0], p[1], p[2]);
                api.close();
                return res;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer res) {

        }
    }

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

    private CellSelectionListener feedCallback2;

    public void saveMonthUnlockFree(final String ccc, String description, String month, String type_puzzle) {

        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();

            paramsd.put("description", "" + description);
            paramsd.put("month",  ""+month);
            paramsd.put("type_puzzle", ""+type_puzzle);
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

    public void registerUser(CellSelectionListener callbackUser) {
        int activeid = AppUtils.getActiveUserIndex(context);
       if (activeid > 0) {
           return;
       }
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
                    new RegisterPurchaseTask(context).execute(paramsd.toString());
                }
            }, 400);

        } catch (Exception e) {

        }
    }

    public void saveShare(String description) {

        pendingCallback = null;
        try {
            final JSONObject paramsd = new JSONObject();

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
        if (AppUtils.isNetworkConnected(context)) {
            processPendingActions();
        }
        pendingCallback = null;

        try {
            final JSONObject paramsd = new JSONObject();
            String puzzleSet = GamePrefs.getCrosswordId(context);
            GamePrefs.getGuestId(context);
            String uidd = GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ? "" + GamePrefs.getFbIdFromServer(context) : "" + GamePrefs.getGuestId(context);

            if (f) {
                uidd = GamePrefs.getGuestId(context) + "";
            }
            final String ww = "" + uidd;

            String crossword_id = "";
            if (puzzleSet.contains("_train_")) {
                crossword_id = puzzleSet.substring(7);
            } else if (puzzleSet.contains("_pro_")) {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 2);
            } else if (puzzleSet.contains("_premium_")) {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 3);
            } else {
                crossword_id = GamePrefs.getJsonIdByTimeBasedId(context, puzzleSet, 1);
            }
            if (crossword_id.equals("-1") || crossword_id.equals("0")) {
                return;
            }
            paramsd.put("cross_id", crossword_id);
            paramsd.put("cross_data", GamePrefs.getCrosswordGrid(context, puzzleSet));
            paramsd.put("time",  (GamePrefs.getCurrentTime(context, puzzleSet) + 500) / 1000);
            paramsd.put("see_wrong", (GamePrefs.isWrongUsedForCrosswordById(context, puzzleSet) ? "1" : "0"));
            paramsd.put("see_wrong_showing", (GamePrefs.isSeeWrongStateForCrossword(context, puzzleSet) ? "2" : "1"));
            paramsd.put("letters_status", GamePrefs.getCrosswordChangedLetters(context, puzzleSet));
            paramsd.put("hint_h10_count", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 1));
            paramsd.put("hint_rv_count", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 2));
            paramsd.put("c_free_hint_h10", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 3));
            paramsd.put("c_free_hint_rv", GamePrefs.getCrosswordHintUsedCount(context, puzzleSet, 4));
            paramsd.put("in_progress", "0");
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

    private RowIdCallback backgroundTask;

    class CountPostTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public CountPostTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... p) {
            try {
                ServerApi api = new ServerApi(context);
                int res = api.sendSaveRequest(p[0], p[1], p[2]);
                api.close();
                return res;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer res) {
            try {
                res.intValue();
            } catch (Exception e) {

            }
        }
    }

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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {HTTP_API_UR_MB + "puzzles/status", paramsd.toString(), ww});
            }
        }, 1000);
    }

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

}
