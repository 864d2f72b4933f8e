package com.cyvitia.word_royale.utils;

import android.content.Context;

import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.data.TimeStats;
import com.cyvitia.word_royale.data.TimeStats2;
import com.cyvitia.word_royale.data.UserProfile2;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.RequestsDatabase;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * HTTP layer of the game server API. Every call is a POST of the JSON body (application/json) to
 * GameConstants.serverUrl(url), with the user id and that user's temporary token in the X-User-Id
 * and X-Token headers. Replies are JSON objects {"method": ..., "result": ...}. Writes that fail
 * are queued in RequestsDatabase and replayed by GameServerClient.processPendingActions.
 */
public class ServerApi {
    private static final int TIMEOUT = 10000;
    private final Context context;

    public ServerApi(Context context) {
        this.context = context.getApplicationContext();
    }

    private JSONObject post(String url, String body, String userId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(GameConstants.serverUrl(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userId != null && userId.length() > 0) {
                connection.setRequestProperty("X-User-Id", userId);
                connection.setRequestProperty("X-Token", GamePrefs.getTemporaryToken(context, userId));
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) throw new IOException("HTTP " + status + " for " + url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line).append('\n');
            reader.close();
            String text = sb.toString().trim();
            return text.length() == 0 ? new JSONObject() : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }

    private String activeUser() {
        return "" + AppUtils.getActiveUserIndex(context);
    }

    // Fire-and-forget write: the HTTP status, or -1 after queueing the request when it fails
    private int write(String url, String body, String userId) {
        try {
            post(url, body, userId);
            return 200;
        } catch (Exception e) {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject data = json.optJSONObject("data");
                dispatchWithUser(json.optString("method"), data != null ? data : json, url, userId);
            } catch (Exception ignored) {
            }
            return -1;
        }
    }

    public int sendSaveRequest(String url, String body, String userId) {
        return write(url, body, userId);
    }

    public int sendStoreRequest(String url, String body, String userId) {
        return write(url, body, userId);
    }

    public int postData(String url, String body, String userId) {
        return write(url, body, userId);
    }

    private JsonPayload request(String url, String body, String userId) throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.setJson(post(url, body, userId));
        // The text is the method of the request, which the reply echoes
        payload.setText(new JSONObject(body).optString("method"));
        return payload;
    }

    public JsonPayload requestData(String url, String body) throws Exception {
        return request(url, body, activeUser());
    }

    public JsonPayload requestUserStatus(String url, String body) throws Exception {
        return request(url, body, activeUser());
    }

    public JsonPayload requestUserStatusWithCoins(String url, String body, BatchCallback coinsCallback) throws Exception {
        return request(url, body, activeUser());
    }

    /**
     * register/g and register/fb: {"result":{"user_id":..,"balance":..,"gems":..}}; register/fb
     * sends "is_new" ("1" for a new account) in place of "balance". topTime is -1 on failure.
     */
    public TimeStats requestUserLogin(String url, String body) {
        try {
            JSONObject result = post(url, body, null).getJSONObject("result");
            TimeStats stats = new TimeStats(Long.parseLong(result.getString("user_id")),
                    Long.parseLong(result.optString("balance", result.optString("is_new", "0"))));
            stats.setGems(Integer.parseInt(result.optString("gems", "0")));
            return stats;
        } catch (Exception e) {
            return new TimeStats(-1L, 0L);
        }
    }

    // oauth2: the user id travels in the body
    public TimeStats requestUserLoginWithCoins(String url, String body, BatchCallback coinsCallback) {
        String userId;
        try {
            userId = new JSONObject(body).getString("user_id");
        } catch (Exception e) {
            userId = activeUser();
        }
        return requestToken(url, body, userId, coinsCallback);
    }

    /**
     * token and oauth2: {"result":{"token":..,"time":<lifetime in s>}}, stored as the temporary
     * token of userId. topTime is 1 when a token was stored, -1 otherwise.
     */
    public TimeStats requestToken(String url, String body, String userId, BatchCallback coinsCallback) {
        try {
            JSONObject result = post(url, body, userId).getJSONObject("result");
            GamePrefs.saveTemporaryToken(context, userId, result.getString("token"));
            GamePrefs.saveTemporaryTokenTime(context, userId, result.getString("time"));
            return new TimeStats(1L, 0L);
        } catch (Exception e) {
            return new TimeStats(-1L, 0L);
        }
    }

    /**
     * avgtimesdayfb: {"result":{"1":<ms>,"2":<ms>,"3":<ms>}}, the average times of puzzle types 1-3.
     */
    public TimeStats2 requestAvgTimesForUser(String url, String body, String fbId, String userId) throws Exception {
        JSONObject result = post(url, body, userId).getJSONObject("result");
        return new TimeStats2(0, 0, 0, Long.parseLong(result.optString("1", "0")),
                Long.parseLong(result.optString("2", "0")), Long.parseLong(result.optString("3", "0")));
    }

    // The checkout gives no address for this call, so nothing is sent
    public JsonPayload deleteGoogleActivity() {
        return null;
    }

    /**
     * Queues a write for later replay. The fields of the body go to the RequestsDatabase columns
     * that processPendingActions reads for that method.
     */
    public void dispatchWithUser(String method, JSONObject data, String url, String userId) {
        UserProfile2 request = new UserProfile2();
        request.setRequestName(method);
        request.setUserId(userId);
        request.setUrl(url);
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = data.optString(key);
            switch (key) {
                case "level_id": case "cross_id": case "game_id": request.setCrossId(value); break;
                case "data": request.setCrossData(value); break;
                case "letter_status": request.setLetterStatus(value); break;
                case "inapp_id": request.setInappId(value); break;
                case "order_id": request.setOrderId(value); break;
                case "description": case "token": request.setDescription(value); break;
                case "inapp_token": request.setInappToken(value); break;
                case "inapp_sku": request.setInappSku(value); break;
                case "award_id": case "energy_now": case "count": case "coins": case "percent":
                case "set_id": case "price": case "i": request.setAmount(value); break;
                case "timestamp": case "time": case "is_free": request.setTime(value); break;
                case "type_puzzle": case "type": request.setType(value); break;
                case "hint_id": case "num": case "place": request.setHintId(value); break;
                default: break;
            }
        }
        RequestsDatabase store = new RequestsDatabase(context);
        try {
            store.addRequest(request);
        } finally {
            store.close();
        }
    }

    public void close() {
    }
}
