package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cyvitia.word_royale.data.TimeStats;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.ServerApi;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerClient {
    Context context;
    class PostRequestTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public PostRequestTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... addresses) {
            try {
                ServerApi serverApi = new ServerApi(context);
                int res = serverApi.sendSaveRequest(addresses[0],
                        addresses[1],
                        addresses[2]
                );
                serverApi.close();
                return res;
            } catch (Exception e) {
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer feed) {
        }
    }
    class TokenRequestTask extends AsyncTask<String, Void, TimeStats> {
        Context context;
        BatchCallback coinsCallback;

        public TokenRequestTask(Context mContext,BatchCallback _coinsCallback) {
            context = mContext;
            if (_coinsCallback != null) coinsCallback = _coinsCallback;
        }

        @Override
        protected TimeStats doInBackground(String... addresses) {
            try {
                ServerApi serverApi = new ServerApi(context);
                TimeStats res = serverApi.requestToken("http://game-server.example/service/api/users_api/v1/main/account/token",
                        addresses[0],
                        addresses[1],
                        coinsCallback
                );
                serverApi.close();
                return res;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(TimeStats feed) {
        }
    }
    class OAuth2RequestTask extends AsyncTask<String, Void, TimeStats> {
        Context context;
        BatchCallback coinsCallback;

        public OAuth2RequestTask(Context mContext,BatchCallback _coinsCallback) {
            context = mContext;
            if (_coinsCallback != null) coinsCallback = _coinsCallback;
        }

        @Override
        protected TimeStats doInBackground(String... addresses) {
            try {
                ServerApi serverApi = new ServerApi(context);
                TimeStats res = serverApi.requestUserLoginWithCoins("http://game-server.example/service/api/users_api/v1/main/account/oauth2",
                        addresses[0],
                        coinsCallback
                );
                serverApi.close();
                return res;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(TimeStats feed) {
        }
    }
    class ActionCodeTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public ActionCodeTask(Context mContext) {
        context = mContext;
    }

        @Override
        protected Integer doInBackground(String... addresses) {
            try {
                ServerApi serverApi = new ServerApi(context);
                int res = serverApi.sendStoreRequest(
                        addresses[0],
                        addresses[1],
                        addresses[2]
                );
                serverApi.close();
                return res;
            } catch (Exception e) {
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer feed) {
        }
    }
    class CountPostTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public CountPostTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... addresses) {
            try {
                ServerApi serverApi = new ServerApi(context);
                int res = serverApi.sendSaveRequest(addresses[0],
                        addresses[1],
                        addresses[2]
                );
                serverApi.close();
                return res;
            } catch (Exception e) {
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer feed) {
            try {
                // unboxing fails on a null result, which is ignored
                feed.intValue();
            } catch (Exception e) {
            }
        }
    }
    public void loadMedievalMini(final String mmId, OnPuzzleRecordListener callbackPie) {
        medievalMiniCallback = callbackPie;
        try {
            JSONObject request = new JSONObject();
            request.put("method","getMedievalMini");
            MiniGameDataLoader gameLoader = new MiniGameDataLoader(context, GamePrefs.getProfileId(context),"getMedievalMini");
            gameLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(), "http://game-server.example/service/api/users_api/v1/mb/puzzles/mm/" +mmId});
        } catch (Exception e) {
        }
    }
    public void sendFriendInvites(List<String> recipient, List<String> names,  List<String> indexes) {
        try {
            JSONObject request = new JSONObject();
            JSONArray friends = new JSONArray();
            for (int i=0;i<recipient.size();i++){
                String receiver_id = recipient.get(i);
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
            request.put("friends", friends);
            request.put("method","userInvited");
            final JSONObject finalRequest = request;
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameServerClient.this.new PostRequestTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/invited",
                                finalRequest.toString(), ""+AppUtils.getActiveUserIndex(context)});

                    }
            }, 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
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
    public void loadLevels(String categoryId, String set, String game, String category_pos, BooleanListener callbackCategory) {
        categoryCallback = callbackCategory;
        if (!categoryId.equals("-1"))
        try {
            long lastRequestTime = GamePrefs.getLastRequestTime2(context, "getLevels" + categoryId);
            // skip if the levels were requested within the last 10 minutes
            if (lastRequestTime + 600000 > System.currentTimeMillis() && lastRequestTime < System.currentTimeMillis()) {
                return;
            }
            JSONObject request = new JSONObject();
            request.put("method","getLevels");
            LevelsLoader gameLoader = new LevelsLoader(context, categoryId, GamePrefs.getProfileId(context),"getLevels");
            gameLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(), "http://game-server.example/service/api/users_api/v1/mb/game/level/" +categoryId});
        }
        catch (Exception e) {
        }
        else {
            if (callbackCategory!=null) callbackCategory.onToggled(false);
        }
    }
    private BooleanListener callbackH, categoryCallback;
    private OnPuzzleSelectListener categoryCallback2;
    private OnPuzzleDataListener bonusCallback;
    private OnPuzzleRecordListener medievalMiniCallback;
    private RowIdCallback pendingCallback;
    private boolean active = true;

    public void requestAccessToken(final String user_id, final String fb_id, BatchCallback callbackCoins) {
        try {
            JSONObject request = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("user_id", user_id);
            data.put("app_id", fb_id);
            String dat = data.toString();
            dat = AppUtils.encryptToken(context, dat);
            dat = dat.replaceAll("\r", "");
            dat = dat.replaceAll("\n", "");
            dat = dat.replaceAll(" ", "");
            dat = URLEncoder.encode(dat);
            request.put("data",dat);
            new TokenRequestTask(context,callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString(),user_id});
        } catch (Exception e) {
        }
    }
    public void submitTempToken(String id, String token) {
        submitTempTokenWithCallback(id,token,null);
    }
    public void submitTempTokenWithCallback(String id, String token, final BatchCallback callbackCoins) {
        try {
            AppUtils.getActiveUserIndex(context);
            long lastRequestTime = GamePrefs.getLastRequestTime2(context,"postForToken"+token);
            // the same token was posted within the last 10 seconds
            if (lastRequestTime + 10000 > System.currentTimeMillis()
                && lastRequestTime < System.currentTimeMillis()) {
                if (callbackCoins!=null) fetchUser(callbackCoins);
                return;
            }
            if (AppUtils.isNetworkConnected(context)) GamePrefs.saveLastRequestTime(context,System.currentTimeMillis(),"postForToken"+token); else {
                GamePrefs.saveLastRequestTime(context,System.currentTimeMillis()-7000,"postForToken"+token);//offline: allow a retry after 3 seconds
            }
            JSONObject request = new JSONObject();
            final JSONObject data = new JSONObject();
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
            new OAuth2RequestTask(context, callbackCoins).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{request.toString()});
        }
        catch (Exception e) {
        }
    }
    public void saveFreeBonus(final String fb_access_token, String price, String num) {
        if (AppUtils.isNetworkConnected(context)) processPendingActions();
        pendingCallback=null;
        try {
            GamePrefs.setBonusCoinsNeedToShow(context,false);
            JSONObject request = new JSONObject();
            request.put("price","" + price);
            request.put("num","" + num);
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


            if (myFbId.equals(""+GamePrefs.getFbIdFromServer(context))) {
                new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://game-server.example/service/api/users_api/v1/main/common/email",
                        request.toString(), ""+myFbId});
            }

        } catch (Exception e) {
        }
    }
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
    public void storeCrossHint(int hintNum ,int i, boolean is_free, int guess_count) {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            JSONObject options = new JSONObject();
            String myFbId = "" + (GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") ?
                    GamePrefs.getFbIdFromServer(context) :
                    GamePrefs.getGuestId(context));
            String cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 1);
            String type_puzzle = "1";
            if (GamePrefs.getCrosswordId(context).contains("pro_")) {
                cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 2);
                options.put("type_puzzle", 2);
                type_puzzle = "2";
                hintNum += 6;
            } else if (GamePrefs.getCrosswordId(context).contains("premium_")) {
                cross_id = "" + GamePrefs.getJsonIdByTimeBasedId(context, GamePrefs.getCrosswordId(context), 3);
                hintNum += 9;
                options.put("type_puzzle", 3);
                type_puzzle = "3";
            } else options.put("type_puzzle", 1);
            options.put("cross_id", cross_id);
            String newLetterPlace = "0";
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
            options.put("hash", AppUtils.getEmptyString(GameConstants.signatureSalt + myFbId + cross_id + hint_idStr + is_freeStr));
            request.put("data", options);
            String url = is_free ? "http://game-server.example/service/api/users_api/v1/main/pay/hint/free" :
                    "http://game-server.example/service/api/users_api/v1/main/pay/hint";
            if (AppUtils.isNetworkConnected(context)) {
                processPendingActions();
                sendHintPurchase(hint_idStr,myFbId,newLetterPlace,cross_id,type_puzzle,is_freeStr);

            } else {

                ServerApi serverApi = new ServerApi(context);
                serverApi.dispatchWithUser("storeCrossHint", options,
                        url,myFbId);
            }
        } catch (Exception e) {
        }
    }
    public void sendHintPurchase(String hintNum,String userId,String newLetterPlace,String cross_id,String type_puzzle,String is_free) {
        pendingCallback=null;
        try {
            JSONObject request = new JSONObject();
            request.put("hint_id",""+hintNum);
            request.put("cross_id",""+cross_id);
            request.put("type_puzzle",""+type_puzzle);
            request.put("i",""+newLetterPlace);
            request.put("method","storeCrossHint");
            String url = is_free.equals("true") ? "http://game-server.example/service/api/users_api/v1/main/pay/hint/free" :
                    "http://game-server.example/service/api/users_api/v1/main/pay/hint";
            new ActionCodeTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, request.toString(),userId});
        } catch (Exception e) {
        }
    }
    public void syncInProgressPuzzles() {
        try {
            GamePrefs.setInProgressUpdateNeeded(context,false);
            JSONObject request = new JSONObject();
            JSONArray data = new JSONArray();
            if (GamePrefs.getInProgressCrosswordCount(context)>0) {
                for (int i=0;i<GamePrefs.getInProgressCrosswordCount(context);i++) {
                    String puzzleId = GamePrefs.getInProgressCrosswordStartTime(context,i);
                    try {
                        String datePublishedStr = "2016-01-01";
                        int typePuzzle = 1;
                        int crosswordID = 1;
                        int isBonus = 0;
                        if (puzzleId.length()<=7) {
                            crosswordID = Integer.parseInt(puzzleId);
                            isBonus = 1;
                        } else if (puzzleId.contains("_")) {
                            // throws when no separator follows the prefix
                            puzzleId.substring(0, puzzleId.indexOf("_", 2));
                            String longStr = puzzleId.substring(puzzleId.indexOf("_", 2) + 1);
                            if (puzzleId.contains("pro_")) {
                                typePuzzle = 2;
                                long date = Long.parseLong(longStr) + GameConstants.syncInterval + 10000;//add 10 seconds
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
                            long date = Long.parseLong(puzzleId) + GameConstants.syncInterval + 10000;
                            if ((""+(AppUtils.getMonth(date) + 1)).length()<2) datePublishedStr = "0";else datePublishedStr = "";
                            String dayStr = "";
                            if ((""+(AppUtils.getDayOfMonth(date))).length()<2) dayStr = "0";
                            datePublishedStr = "" + AppUtils.getYear(date) + "-" + datePublishedStr + (AppUtils.getMonth(date) + 1) + "-" + dayStr + AppUtils.getDayOfMonth(date);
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
                        data.put(""+puzzleId);
                    }
                }
            }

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
}
