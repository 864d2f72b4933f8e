package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.PendingRequest;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;
import java.util.ArrayList;
import org.json.JSONObject;

// Sends requests to the game server for profile data, purchases, rewards and mini games,
// and replays requests that were queued while offline.
public class GameServerClient {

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
    private RequestCallback pendingCallback;
    private RequestCallback loginCallback;
    private BooleanListener resultCallback;
    private BooleanListener restartCallback;
    private BooleanListener commonReadyCallback;
    private BooleanListener syncCallback;
    private BooleanListener categoryCallback;
    private GameStateCallback picturePuzzleCallback;
    private LevelCallback levelCallback;
    private ProfileCallback miniPuzzleCallback;
    private BooleanListener refreshCallback;
    private CoinsCallback coinsCallback;
    private LoadCallback loadCallback;
    private CoinsListener coinsListener;
    private CoinsCallback extraCoinsCallback;
    private DataCallback dataCallback;
    private ResponseCallback responseCallback;
    private RequestCallback accountCallback;
    private AwardCallback awardCallback;
    private String cachedUserId = null;
    private boolean active = true;
    Context context;

    class PostRequestTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public PostRequestTask(Context mContext){
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            try {
                ServerApi server = new ServerApi(context);

                int status = server.sendSaveRequest(urls[0], urls[1], urls[2]);

                server.close();
                return status;
            } catch (Exception e){
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {

        }
    }

    class CountPostTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public CountPostTask(Context mContext){
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... urls) {
            try {
                ServerApi server = new ServerApi(context);

                int status = server.sendSaveRequest(urls[0], urls[1], urls[2]);

                server.close();
                return status;
            } catch (Exception e){
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            try {
                status.intValue();
            } catch (Exception e){}
        }
    }

    class LoadAccountTask extends AsyncTask<String, Void, JsonPayload> {
        Context context;

        public LoadAccountTask(Context mContext){
            context = mContext;
        }

        @Override
        protected JsonPayload doInBackground(String... urls) {
            try {
                ServerApi server = new ServerApi(context);
                JsonPayload payload = server.deleteGoogleActivity();

                server.close();
                return payload;
            } catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload payload) {

        }
    }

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

    public void unlockPuzzleFromOffer(String crosswordId, String type){
        try {

            JSONObject object = new JSONObject();
            object.put("user_id", GamePrefs.getFbIdFromServer(context) >= 0
                    && !GamePrefs.getProfileId(context).equals("default_user_new_new")
                    ? GamePrefs.getFbIdFromServer(context)
                    : GamePrefs.getGuestId(context));
            try {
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

    public void syncFriends(){
        try {

            long lastRequest = GamePrefs.getLastRequestTimeByName(context, CMD_SYNC_FRIENDS);
            if (GamePrefs.getProfileId2(context).equals("default_user_new_new")) return;
            // skip when the friends were sent less than a second ago
            if ((lastRequest + 1000) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), CMD_SYNC_FRIENDS);

            GamePrefs.setInvitableFriendsUpdated(context, false);
            GamePrefs.setPlayingFriendsUpdated(context, false);

            if (GamePrefs.getFbIdFromServer(context) >= 0 &&
                    !GamePrefs.getProfileId(context).equals("default_user_new_new")) {
                GamePrefs.getFbIdFromServer(context);
            } else GamePrefs.getGuestId(context);
            JSONObject object = new JSONObject();
            object.put("friends_in_game", GamePrefs.getFriendsPlayingCount(context));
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

    public void requestAward(String userId, AwardCallback callback) {
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callback != null) callback.onCancel();
            return;
        }
        this.awardCallback = callback;
        try {
            long lastRequest = GamePrefs.getLastRequestTime2(context, CMD_GET_AWARD);

            // skip when an award was requested within the last minute
            if ((lastRequest + 1000 * 60) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            active = true;
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 1000 * 60 + 5000, CMD_GET_AWARD);

            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_AWARD);


            new AwardFetchTask(context, GamePrefs.getProfileId(context), CMD_GET_AWARD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/main/award/award");


        } catch (Exception e){

        }
    }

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

    public void requestFreeAward(String userId, AwardCallback callback) {
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callback != null) callback.onCancel();
            return;
        }
        this.awardCallback = callback;
        try {
            GamePrefs.getLastRequestTime2(context, CMD_GET_AWARD);

            active = false;
            GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 1000 * 60 + 2000, CMD_GET_AWARD);

            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_AWARD);


            new AwardFetchTask(context, GamePrefs.getProfileId(context), CMD_GET_AWARD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/main/award/award");


        } catch (Exception e){

        }
    }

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

    public void fetchCategories(String gameType, String set, BooleanListener callbackCategory){
        categoryCallback = callbackCategory;
        try {
            long lastRequest = GamePrefs.getLastRequestTimeByName(context, CMD_GET_CATEGORIES + gameType + "_" + set);
            // skip when the categories were requested within the last ten minutes
            if ((lastRequest + 1000 * 60 * 10) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis() - 1000 * 60 * 10 + 6000, CMD_GET_CATEGORIES + gameType + "_" + set);
            JSONObject object = new JSONObject();
            object.put("method", CMD_GET_CATEGORIES);

            new CategoriesLoader(context, gameType, set , GamePrefs.getProfileId(context), CMD_GET_CATEGORIES).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/game/category/" + gameType + "/" + set);
        } catch (Exception e){
        }

    }

    public void fetchServerData(Context mContext){
        try {

            new LoadAccountTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "");

        } catch (Exception e){
        }
    }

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
        new Thread() {
            @Override
            public void run() {
                PendingRequestStore store = new PendingRequestStore(GameServerClient.this.context);
                try {
                    if (store.getCount() > 0) {
                        ArrayList<PendingRequest> list = store.getAll();
                        store.clear();
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            String method = list.get(i).getMethod();
                            if (method.equals("saveUserMiniGame")) {
                                try {
                                    GameServerClient.this.saveMiniGameSolved(list.get(i).getUserId(), list.get(i).getCrossId());
                                } catch (Exception e) {}
                            }
                            if (method.equals("saveUserProgressMiniGame")) {
                                GameServerClient.this.saveMiniGameProgress(list.get(i).getCrossId(), list.get(i).getUserId(),
                                        list.get(i).getData(), list.get(i).getLetters());
                            }
                            if (method.equals("saveUserInApp")) {
                                GameServerClient.this.saveInappPurchase(list.get(i).getInappId(), list.get(i).getOrderId(),
                                        list.get(i).getDescription(), list.get(i).getToken(), list.get(i).getSku());
                            }
                            if (method.equals("saveUserAward")) {
                                GameServerClient.this.saveAward(list.get(i).getValue(), list.get(i).getUserId());
                            }
                            if (method.equals("setAward")) {
                                GameServerClient.this.saveAward(list.get(i).getValue(), list.get(i).getUserId());
                            }
                            if (method.equals("setEnergyRestoreTime")) {
                                GameServerClient.this.postEnergyRestoreTime(list.get(i).getUserId(), list.get(i).getTime());
                            }
                            if (method.equals("setEnergy6hTime")) {
                                GameServerClient.this.setEnergy6hTime(list.get(i).getUserId(), list.get(i).getTime());
                            }
                            if (method.equals("setEnergyRestore")) {
                                GameServerClient.this.setEnergyRestore(list.get(i).getUserId(), list.get(i).getValue(),
                                        list.get(i).getExtraTime());
                            }
                            if (method.equals("setEnergyNow")) {
                                GameServerClient.this.postEnergyNow(list.get(i).getUserId(), list.get(i).getValue());
                            }
                            if (method.equals("saveUserProgressMiniGameExtra")) {
                                GameServerClient.this.addExtraWord(list.get(i).getUserId(), list.get(i).getAmount());
                            }
                            if (method.equals("saveUserProgressMiniGameExtraExchange")) {
                                GameServerClient.this.exchangeExtraWords(list.get(i).getUserId());
                            }
                            if (method.equals("saveUserOfferWall")) {
                                GameServerClient.this.saveOfferWallPurchase(list.get(i).getUserId(), list.get(i).getDescription(),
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
                                GameServerClient.this.savePuzzleVideoPurchase(list.get(i).getUserId(), list.get(i).getType(),
                                        list.get(i).getAmount());
                            }
                            if (method.equals("setToken")) {
                                GameServerClient.this.setNotificationToken(list.get(i).getDescription(), list.get(i).getUserId());
                            }
                            if (method.equals("storeCrossHint")) {
                                GameServerClient.this.storeCrossHint(list.get(i).getPlaceId(), list.get(i).getUserId(),
                                        list.get(i).getAmount(), list.get(i).getCrossId(), list.get(i).getType(),
                                        list.get(i).getDescription());
                            }
                            if (method.equals("saveFreeBonus")) {
                                GameServerClient.this.saveFreeBonus(list.get(i).getUserId(), list.get(i).getAmount(),
                                        list.get(i).getPlaceId());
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
                                GameServerClient.this.openUserCross(list.get(i).getPlaceId(), list.get(i).getUserId(),
                                        list.get(i).getCrossId(), list.get(i).getType());
                            }
                            if (method.equals("setUnlockMiniGame")) {
                                GameServerClient.this.unlockMiniGame(list.get(i).getUserId(), list.get(i).getAmount(),
                                        list.get(i).getGameId());
                            }
                            if (method.equals("setLockMiniGame")) {
                                GameServerClient.this.lockMiniGame(list.get(i).getUserId(), list.get(i).getTime(),
                                        list.get(i).getGameId());
                            }
                            method.equals("setProPuzzleTimePopup");
                            method.equals("setProUnlockPaymentsUser");
                            method.equals("setProUnlockUser");
                            method.equals("setProUnlockToday");
                            method.equals("setProPuzzleDates");
                        }
                    }
                } finally {
                    store.close();
                }
            }
        }.run();
    }

    public void requestCommonTest(String userId, BooleanListener callbackCategory){
        if (GamePrefs.getTemporaryToken(context, "" + AppUtils.getActiveUserIndex(context)).length() == 0){
            if (callbackCategory != null) callbackCategory.onToggled(false);
            return;
        }

        this.categoryCallback = callbackCategory;
        try {
            long lastRequest = GamePrefs.getLastRequestTime2(context, CMD_REQUEST_CURRENT_MINI_TEST + userId);
            // skip when the current data was requested within the last five minutes
            if ((lastRequest + 300000) > System.currentTimeMillis()) if ((lastRequest) < System.currentTimeMillis()) return;
            JSONObject object = new JSONObject();
            object.put("method", CMD_REQUEST_CURRENT_MINI_TEST);

            new MiniGameDataLoader(context, GamePrefs.getProfileId(context), CMD_REQUEST_CURRENT_MINI_TEST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    object.toString(),
                    "https://game-api.example/app/api/users_api/v1/mb/puzzles/current");
        } catch (Exception e){

        }
    }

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

}
