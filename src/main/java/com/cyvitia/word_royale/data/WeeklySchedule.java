/*
 * Holds a weekly entry's name, a time string and a week day number.
 */
package com.cyvitia.word_royale.data;

public class WeeklySchedule {
    private String weeklyName;
    private String time;
    private int weekDay;


    /**
     * weekDay has no setter, so it keeps the value passed here, while the name and time can be
     * changed later.
     */
    public WeeklySchedule(String weeklyName, String time, int weekDay) {
        this.weekDay = weekDay;
        this.weeklyName = weeklyName;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public String getWeeklyName() {
        return weeklyName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeeklyName(String weeklyName) {
        this.weeklyName = weeklyName;
    }
}
