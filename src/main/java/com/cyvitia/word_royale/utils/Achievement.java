package com.cyvitia.word_royale.utils;

import android.content.Context;

import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

/**
 * One award slot: its title, description and the name of its drawable icon.
 */
public class Achievement {
    private String title;
    private String description;
    private String iconName;

    public Achievement(String title, String description, String iconName) {
        this.title = title;
        this.description = description;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    // 0 when the drawable is not in the app
    public int getIconResId(Context context) {
        return ScreenResourceUtils.getDrawableId(context, iconName);
    }
}
