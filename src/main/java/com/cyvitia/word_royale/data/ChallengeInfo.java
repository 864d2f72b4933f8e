/*
 * Holds the data for one challenge: its id, icon and JSON URLs, description, start and end times
 * as longs, a done percentage, a paid flag and time spent. The constructor sets every field and
 * each one has a getter and setter; no value is checked or derived from another.
 */
package com.cyvitia.word_royale.data;

public class ChallengeInfo {
    private int id;
    private String iconUrl;
    private String jsonUrl;
    private String description;
    private long startDate;
    private long endDate;
    private int donePercent;
    private boolean wasPaid;
    /**
     * spentTime is a long with no unit fixed by this class; it is stored exactly as given.
     */
    private long spentTime;


    /**
     * The descriptoin parameter feeds the description field. Nothing is validated, so donePercent
     * may fall outside 0 to 100, and endDate may precede startDate, if callers pass such values.
     */
    public ChallengeInfo(int id, String iconUrl, String jsonUrl, String descriptoin, long startDate, long endDate, int donePercent, boolean wasPaid, long spentTime) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.jsonUrl = jsonUrl;
        this.description = descriptoin;
        this.startDate = startDate;
        this.endDate = endDate;
        this.donePercent = donePercent;
        this.wasPaid = wasPaid;
        this.spentTime = spentTime;
    }

    public String getDescription() {
        return description;
    }

    public int getDonePercent() {
        return donePercent;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public long getSpentTime() {
        return spentTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isWasPaid() {
        return wasPaid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDonePercent(int donePercent) {
        this.donePercent = donePercent;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setSpentTime(long spentTime) {
        this.spentTime = spentTime;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setWasPaid(boolean wasPaid) {
        this.wasPaid = wasPaid;
    }
}
