package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvitia.word_royale.data.CrosswordLevel;
import com.cyvitia.word_royale.data.GridCell2;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.Word4PicsData;
import com.cyvitia.word_royale.data.WordLine;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.MindBlasterLevelCache;
import com.cyvitia.word_royale.utils.ServerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs server requests on AsyncTask's thread pool. Parsed results go to GamePrefs on the
 * background thread, and listeners are called on the main thread from onPostExecute. A null
 * listener means no callback.
 */
public class GameServerClient {

    Context context;

    private Gson gson = new Gson();
    private ActionCallback awardCallback;
    private ProfileCallback miniPuzzleCallback;
    private MedievalMiniListener medievalMiniCallback;
    private BooleanListener callbackH;
    private OnPuzzleSelectListener categoryCallback2;
    private OnPuzzleRecordListener picturePuzzleCallback;
    private BooleanListener categoryCallback;
    private RowIdCallback backgroundTask;
    private BooleanListener callbackFriends;
    private RowIdCallback pendingCallback;
    private String commonDate, cachedKey;
    private String missionId = null;

    private boolean active = true;

    /**
     * Posts URL, body and user index and returns the server result, or -1 on any failure.
     */
    class CountPostTask extends AsyncTask<String, Void, Integer> {
        Context context;

        public CountPostTask(Context mContext) {
            context = mContext;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                ServerApi api = new ServerApi(context);
                // Any exception, including from the constructor, yields -1. If postData throws,
                // close is not reached.
                int result = api.postData(params[0], params[1], params[2]);
                api.close();
                return result;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer feed) {
            try {
                feed.intValue();
            } catch (Exception e) {
            }
        }
    }

    public static void initialize(final Context context, final RowIdCallback callback) {
    }

    public void sendInProgress() {
        try {
            // The flag is cleared before the delayed post runs, so a failed post does not set it
            // back.
            GamePrefs.setInProgressUpdateNeeded(context, false);
            JSONObject outer = new JSONObject();
            outer.put("in_progress", new JSONArray());
            outer.put("method", "setInProgress");
            // new Handler() needs a Looper on the calling thread. Without one it throws, the catch
            // swallows it and nothing is sent.
            Handler handler = new Handler();

            // The post runs 400 ms later, on the thread that called this method.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The arguments are URL, body and user index, in the order CountPostTask
                    // passes them to postData.
                    new CountPostTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            "http://game.example/api/users_api/v1/main/puzzles/progress",
                            outer.toString(), "" + AppUtils.getActiveUserIndex(context));
                }
            }, 400);
        } catch (Exception e) {
        }
    }

    /**
     * The purchase is saved locally first, then sent as a "transaction" event with received and
     * spent products.
     */
    public void reportPurchase(int inappId, String order, String description, String token, String sku,
            String className, String original, String signature) {

        saveInappPurchase(inappId + "", order, description, token, sku);
        Map<String, String> params = new HashMap<>();
        Map<String, JSONObject> products = new HashMap<String, JSONObject>();

        params.put("productID", sku);
        params.put("transactionID", order);
        JSONObject productsR = new JSONObject(), productsS = new JSONObject();
        // Any SKU containing "noads" is reported as a NOADS item. Every other SKU is reported as a
        // coin purchase.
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
                    // A failing cost lookup still reports the coin entry, with amount 0.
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
                // The price string is scaled to hundredths and cast to int, e.g. "2.50" gives 250.
                // An unparseable price reports 0.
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

        // Only reportPurchaseWithMission sets missionId, and nothing in this class resets it.
        if (missionId != null) {
            params.put("missionID", missionId);

        }
        int saleType = GamePrefs.getSaleType(context);
        // Sale types above 1 become a SALE with an offer name like "3X" for type 3. Types 0 and 1
        // count as a plain PURCHASE.
        if (saleType > 1) {
            params.put("transactionType", "SALE");
            params.put("offerName", saleType + "X");
        } else {
            params.put("transactionType", "PURCHASE");
        }
        AppUtils.trackEventWithParams(context, "transaction", params, products, className);
        // The stored purchase time has the timer correction subtracted.
        GamePrefs.setLastInappPurchaseTime(context, System.currentTimeMillis() - GamePrefs.getTimerCorrection(context));
    }

    public void syncCommonData() {
        String token = GamePrefs.getTemporaryToken(context, AppUtils.getActiveUserIndex(context) + "");
        // With no token for the active user, no request is made and the listener gets false.
        if (token.length() == 0) {
            if (callbackH != null) {
                callbackH.onToggled(false);
            }
        } else {
            long lastTime = GamePrefs.getLastRequestTime2(context, "getCommon");
            // Skip if the last request was sent less than 3 seconds ago
            if (lastTime + 3000 <= System.currentTimeMillis() || lastTime >= System.currentTimeMillis()) {
                // The timestamp is saved before the request is built and sent, so calls within the
                // next 3 seconds are skipped even if this request fails or throws. A stored time
                // later than now (a clock moved back) never blocks a send.
                GamePrefs.saveLastRequestTime(context, System.currentTimeMillis(), "getCommon");
                try {
                    JSONObject object = new JSONObject();
                    // The success key includes cachedKey and the user index, so each user and key
                    // has its own 10-minute window.
                    long lastRequestTime2 = GamePrefs.getLastRequestTime2(context, "getCommonSucces_" + cachedKey + "_"
                            + AppUtils.getActiveUserIndex(context));
                    // If the last successful getCommon for this key and user was under 10 minutes
                    // ago (10 * 60 * 1000 = 600000 ms), only the listed fields are asked for.
                    // Otherwise the request has no "field" key.
                    if (lastRequestTime2 + 10 * 60 * 1000 > System.currentTimeMillis()
                            && lastTime < System.currentTimeMillis()) {
                        object.put("field", "level_payment, noads_real, noads");
                    }
                    // When commonDate is null, org.json drops the "date" key instead of sending a
                    // null value.
                    object.put("date", commonDate);

                    object.put("platform", "1");
                    object.put("method", "getCommon");

                    new CommonConfigTask(context, cachedKey).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            object.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * missionId is set before reporting, so this purchase and any later ones carry it.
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

    public void setCoinsCallback(CoinsCallback callbackCoins) {

    }

    public void setUserTimesChangedCallback(int userId, BooleanListener callbackTimesChanged) {
    }

    public void setTimesChangedListener(BooleanListener callbackTimesChanged) {
    }

    public void refreshUser(String userId) {
    }

    public void reset() {
    }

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
            try {
                ServerApi api = new ServerApi(context);
                // params[1] goes as the first argument and params[0] as the second. Callers of
                // execute must supply the values in that order.
                JsonPayload feed = api.requestData(params[1], params[0]);
                api.close();
                if (method.equals("getCategories")) {
                    JSONObject json = feed.getJson();
                    JSONObject jsonResult = json.getJSONObject("result");
                    JSONObject jsonSettings = jsonResult.getJSONObject("settings");
                    // All five settings are parsed before any is stored. One missing key or
                    // non-numeric value throws, stores none of them and makes doInBackground
                    // return null.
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

                    if (jsonSets.length() > 0) {
                        for (int i = 0; i < jsonSets.length(); i++) {
                            JSONObject jsonCategory = jsonSets.getJSONObject(i);
                            String id = jsonCategory.getString("id");
                            String name = jsonCategory.getString("name");
                            int coins = Integer.parseInt(jsonCategory.getString("gems"));
                            int xp = Integer.parseInt(jsonCategory.getString("xp"));
                            if (jsonCategory.has("cdate")) {
                                // cdate must fit in an int before it is widened to long. A larger
                                // value throws and ends the whole load.
                                long date = Integer.parseInt(jsonCategory.getString("cdate"));
                                // Category slots are 1-based by position in the array. The first
                                // category is stored under "1", whatever its id.
                                GamePrefs.saveMindBlasterCategoryTimestamp(context, date, set, gameType, ((i + 1) + ""));
                            }
                            String image = jsonCategory.getString("image");
                            int levels = Integer.parseInt(jsonCategory.getString("count_levels"));
                            GamePrefs.setMindBlastersCategoryId(context, id, set, gameType, (i + 1) + "");
                            GamePrefs.saveMindBlasterCategoryName(context, name, set, gameType, (i + 1) + "");
                            GamePrefs.setMindBlastersCategoryGemsAward(context, coins, set, gameType, (i + 1) + "");
                            GamePrefs.setCategoryXpAward(context, xp, set, gameType, (i + 1) + "");
                            GamePrefs.saveMindBlasterCategoryImage(context, image, set, gameType, (i + 1) + "");
                            GamePrefs.saveMindBlasterCategoryLevelsCount(context, levels, set, gameType, (i + 1) + "");
                        }
                    }
                    GamePrefs.commitPendingEditor();
                    // The key joins method, game type and set, e.g. "getCategories" + "2" + "_" +
                    // "1" gives "getCategories2_1".
                    GamePrefs.saveRequestTimeByName(context, System.currentTimeMillis(), method + gameType + "_" + set);
                }
                return feed;
            } catch (Exception e) {

                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload feed) {
            try {
                if (method.equals("getCategories")) {
                    // onToggled(true) is sent even when doInBackground failed and returned null.
                    if (categoryCallback != null) {
                        categoryCallback.onToggled(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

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
                    // The request time is recorded before parsing, so a response that fails to
                    // parse still counts as a recent request.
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
     * One loader handles several methods. Only getCurrentDataMiniGame stores data in the
     * background, and the others are parsed in onPostExecute.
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
                if (method.equals("getCurrentDataMiniGame")) {
                    JSONObject json = feed.getJson();
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Progress is stored per game id. A repeated game_id overwrites the
                            // earlier row's values.
                            int gameId = Integer.parseInt(jsonObject.getString("game_id"));
                            int setNum = Integer.parseInt(jsonObject.getString("current_set"));
                            int catNum = Integer.parseInt(jsonObject.getString("current_category"));
                            int levelNum = Integer.parseInt(jsonObject.getString("current_level"));
                            GamePrefs.setSetsCurrentSetNum(context, setNum, gameId + "");
                            GamePrefs.saveMindBlasterSetsCategoryNum(context, catNum, gameId + "");
                            GamePrefs.setSetsCurrentLevelNum(context, levelNum, gameId + "");
                        }
                    }
                    // Written only after every row parsed. A bad row throws before this, leaving
                    // no timestamp for the active user.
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
            // feed is null after a failed request. The branches that read it then throw, the catch
            // swallows it and no listener is called.
            try {
                if (method.equals("getCurrentDataMiniGame")) {
                    if (categoryCallback != null) {
                        categoryCallback.onToggled(true);
                    }
                } else if (method.equals("getPicturePuzzle")) {
                    if (picturePuzzleCallback != null) {
                        JSONObject resultObject = feed.getJson().getJSONObject("result");
                        String levelId = resultObject.getString("level_id");
                        String image = resultObject.getString("image");
                        String image480 = resultObject.getString("image480");
                        String image720 = resultObject.getString("image720");

                        // size_x is the width and size_y the height.
                        int crossWidth = Integer.parseInt(resultObject.getString("size_x"));
                        int crossHeight = Integer.parseInt(resultObject.getString("size_y"));

                        ArrayList<GridCell2> crosswordCells = new ArrayList<GridCell2>();
                        ArrayList<WordLine> answerLines = new ArrayList<WordLine>();

                        JSONArray jsonArray = resultObject.getJSONArray("grid");
                        JSONArray jsonCrossword = resultObject.getJSONArray("lines");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String number = jsonObject.getString("number");
                            String letters = jsonObject.getString("letter");
                            String coords = jsonObject.getString("two_words");
                            String hints = jsonObject.getString("hint");

                            GridCell2 cell = new GridCell2(number, letters, coords, hints);
                            crosswordCells.add(cell);
                        }
                        for (int i = 0; i < jsonCrossword.length(); i++) {
                            JSONObject jsonObject = jsonCrossword.getJSONObject(i);
                            String coords = jsonObject.getString("number");
                            String letters = jsonObject.getString("letter");
                            String word = jsonObject.getString("word");
                            String hints = jsonObject.getString("hint");

                            // Argument order differs from the GridCell2 call above: letter comes
                            // first, then number.
                            WordLine line = new WordLine(letters, coords, word, hints);
                            answerLines.add(line);
                        }

                        CrosswordLevel success = new CrosswordLevel(levelId, image, image480, image720, crossWidth,
                                crossHeight, crosswordCells, answerLines);
                        picturePuzzleCallback.onRecordAvailable(success);
                    }
                } else if (method.equals("getMiniPuzzle")) {
                    if (miniPuzzleCallback != null) {
                        JSONObject resultObject = feed.getJson().getJSONObject("result");
                        String levelId = resultObject.getString("level_id");

                        // Cache raw JSON of the level
                        MindBlasterLevelCache cache = new MindBlasterLevelCache();
                        // The raw result is cached before parsing, so it is kept even if
                        // parseCrosswordGrid throws.
                        cache.save(context, levelId, resultObject);

                        miniPuzzleCallback.onResult(AppUtils.parseCrosswordGrid(resultObject, levelId));
                    }
                } else if (method.equals("getWord4Pics")) {
                    Word4PicsData data = gson.fromJson(feed.getJson().toString(), Word4PicsData.class);
                    if (data != null && data.getResult() != null && !TextUtils.isEmpty(data.getResult().getId())) {
                        // categoryCallback2 is not null-checked. If it is null the exception is
                        // caught and nothing is delivered.
                        categoryCallback2.onPuzzleSelected(gson.fromJson(feed.getJson().toString(),
                                Word4PicsData.class));
                    }
                } else if (method.equals("getMedievalMini") && medievalMiniCallback != null) {
                    JSONObject resultObject = feed.getJson().getJSONObject("result");
                    String levelId = resultObject.getString("level_id");

                    // Cache raw JSON of the level
                    MindBlasterLevelCache cache = new MindBlasterLevelCache();
                    cache.save(context, levelId, resultObject);

                    medievalMiniCallback.onRecordAvailable(AppUtils.parseCrosswordData(resultObject, levelId));
                }
            } catch (Exception e) {
            }
        }


    }

}
