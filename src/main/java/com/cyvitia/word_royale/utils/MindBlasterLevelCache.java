/*
 * Keeps one JSON level per id in the app's files directory under the name mindblasters, then the
 * id, then .json, so id 12 maps to mindblasters12.json. Levels are stored through FileCache as
 * serialized strings and parsed back into objects on load.
 */
package com.cyvitia.word_royale.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

public class MindBlasterLevelCache {
    final String logTag = "JsonParser.java";
    JSONObject levelJson = null;
    String levelBody = "";

    /**
     * Returns null if the file is missing or cannot be read, and otherwise the parsed object,
     * whatever its key count.
     */
    public JSONObject load(Context context, String levelId) {
        try {
            levelJson = null;
            File tempFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/mindblasters" + levelId + ".json");
            if (tempFile.exists()) {
                levelJson = new JSONObject(new FileCache(context).readObject2("mindblasters" + levelId + ".json").toString());
                if (levelJson != null && levelJson.length() > 5) {
                    return levelJson;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "Error converting result " + e.toString());

        }
        return levelJson;
    }


    public void remove(Context context, String levelId) {
        new FileCache(context).delete("mindblasters" + levelId + ".json");
    }

    public void save(Context context, String levelId, JSONObject level) {
        try {
            // A null level is ignored. A text of eight characters or fewer is not written and
            // leaves any earlier file in place.
            if (level != null) {
                levelBody = level.toString();
                if (levelBody.length() > 8) {
                    new FileCache(context).writeObject2(levelBody, "mindblasters" + levelId + ".json");
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
