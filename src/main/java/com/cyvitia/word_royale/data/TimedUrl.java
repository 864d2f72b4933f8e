/*
 * Pairs a URL with a time string; both are fixed after construction because there are no setters.
 */
package com.cyvitia.word_royale.data;

public class TimedUrl {
    String url;
    String time;

    public TimedUrl(String url, String time) {
        this.url = url;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
