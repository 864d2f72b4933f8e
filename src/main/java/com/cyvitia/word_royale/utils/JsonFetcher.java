/*
 * Loads a JSON document for a server path over HTTP GET and keeps a copy in the app's files
 * directory, named after the path with separator characters removed. fetch tries that copy first
 * unless reset is set or caching is disallowed. It then requests the address from
 * GameConstants.serverUrl, parses the body and writes the result back for later calls. loadCached
 * and removeCached reach the same file without the network. The json and body fields carry state
 * between the steps of a call and between calls on one instance.
 */
package com.cyvitia.word_royale.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
    final String logTag = "JsonParser.java";
    JSONObject json = null;
    String body = "";

    /**
     * timeout is in milliseconds and applies separately to connecting and to reading. reset skips
     * both the cache read and the cache write, while a false allowCache skips only the read.
     */
    public JSONObject fetch(String url, int timeout, Context context, boolean reset, boolean allowCache, boolean mindBlaster) {
        if (!reset && allowCache) {
            try {
                // Stripping slash, ampersand, question mark, dot, equals and colon turns
                // "levels?id=2" into "levelsid2.json".
                String pathToFile = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json";
                File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + pathToFile);
                json = null;
                if (tempFile.exists()) {
                    FileCache cache = new FileCache(context);
                    // The file holds the JSON text as a serialized String, so it is parsed again
                    // here. A null result makes toString throw, and the catch absorbs that.
                    json = new JSONObject(cache.readObject2(pathToFile).toString());
                    // length counts top-level keys, so only a cached object with more than five
                    // keys returns early.
                    if (json != null && json.length() > 5) {
                        return json;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        body = "";
        try {
            if (json == null) {
                URL loadUrl = new URL(GameConstants.serverUrl(url));
                HttpURLConnection urlConnection = (HttpURLConnection) loadUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-length", "0");
                // Caching is turned off so each request reaches the server.
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
                try {
                    urlConnection.connect();
                    int status = urlConnection.getResponseCode();
                    // Only 200 and 201 read the response; any other status leaves body empty.
                    switch (status) {
                        case 200:
                        case 201:
                            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            try {
                                while ((line = br.readLine()) != null) {
                                    // readLine strips line endings, so each line gets a newline
                                    // added back.
                                    sb.append(line + "\n");
                                }
                            } finally {
                                br.close();
                            }
                            body = sb.toString();
                    }
                } finally {
                    urlConnection.disconnect();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(logTag, "Error converting result, encoding " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(logTag, "Error converting result " + e.toString());
        }
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not a JSON object is parsed as an array and wrapped under the key
            // crosswords, so an array response still comes back as an object.
            Log.e(logTag, "Error parsing data, working as with array now " + e.toString());
            JSONObject tempObject = new JSONObject();
            try {
                json = tempObject.put("crosswords", new JSONArray(body));
            } catch (JSONException e1) {
                Log.e(logTag, "Error parsing data " + e1.toString());
            }
        }
        try {
            // Only bodies longer than eight characters are cached. What is stored is the parsed
            // object's text, not the raw body.
            if (!reset && body.length() > 8) {
                FileCache cache = new FileCache(context);
                cache.writeObject2(json.toString(), url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * Reads only the cached copy. Returns null when the file is absent or cannot be read, and the
     * parsed object otherwise.
     */
    public JSONObject loadCached(String url, Context context) {
        try {
            String pathToFile = url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json";
            File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + pathToFile);
            json = null;
            if (tempFile.exists()) {
                FileCache cache = new FileCache(context);
                json = new JSONObject(cache.readObject2(url.replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json").toString());
                if (json != null && json.length() > 5) {
                    return json;
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception p) {
                p.printStackTrace();
                Log.e(logTag, "Error converting result " + p.toString());
            }

        }
        return json;
    }

    public void removeCached(Context context, String url) {
        FileCache cache = new FileCache(context);
        // Removes the copy, so the next fetch with caching allowed goes to the network.
        cache.delete(url.toString().replace("/", "").replace("&", "").replace("?", "").replace(".", "").replace("=", "").replace(":", "") + ".json");
    }
}
