/*
 * Carries a parsed JSONObject together with a text string; the class keeps no link between the
 * two, so either may be set alone.
 */
package com.cyvitia.word_royale.data;

import org.json.JSONObject;

public class JsonPayload {
    JSONObject json;
    String text;

    public JSONObject getJson() {
        return json;
    }

    public String getText() {
        return text;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setText(String text) {
        this.text = text;
    }
}
