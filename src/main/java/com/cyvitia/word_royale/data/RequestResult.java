package com.cyvitia.word_royale.data;

/**
 * Holds a method string and a LevelData result; both are null until assigned.
 */
public class RequestResult {
    @y3.a_2
    @y3.c_2("method")
    private String method;
    @y3.a_2
    @y3.c_2("result")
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
