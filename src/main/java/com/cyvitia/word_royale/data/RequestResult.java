/*
 * Models a server response with a method name string and a result object that Gson parses from the
 * result key as LevelData; result is null when that key is absent.
 */
package com.cyvitia.word_royale.data;

public class RequestResult {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("method")
    private String method;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result")
    private LevelData result;
    public String getMethod() {
return method;
}

    public LevelData  getResult() {
        return result;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResult(LevelData result) {
        this.result = result;
    }
}
