package com.cyvitia.word_royale.utils;

import android.content.Context;

import com.cyvitia.word_royale.helpers.GamePrefs;

/**
 * One award slot: its server award id (the slot + 1), title and description.
 */
public class Achievement {
    private int id;
    private String title;
    private String description;

    public Achievement(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    // The award's price from the server, the gems its callers pay and show for it
    public int getIconResId(Context context) {
        return GamePrefs.getAwardCoast(context, id);
    }
}
