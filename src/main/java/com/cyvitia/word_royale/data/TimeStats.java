/*
 * Holds a top time, an average time and a gem count.
 */
package com.cyvitia.word_royale.data;

public class TimeStats {
    long topTime;
    long avgTime;
    int gems;

    /**
     * gems is not set here and stays 0 until setGems is called.
     */
    public TimeStats(long topTime, long avgTime) {
        this.topTime = topTime;
        this.avgTime = avgTime;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public int getGems() {
        return gems;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
