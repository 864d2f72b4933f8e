/*
 * Holds one puzzle word with its hint and three image sets, read by Gson from the keys image,
 * image480 and image720, and picks the set that suits the device screen.
 */
package com.cyvitia.word_royale.data;

import android.content.Context;

import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

public class PuzzleWord {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image")
    private ImageSet defaultImage;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image480")
    private ImageSet smallImage;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image720")
    private ImageSet largeImage;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("word")
    private String word;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("hint")
    private String hint;

    public String getHint() {
        return hint;
    }

    public ImageSet getDefaultImage() {
        return defaultImage;
    }

    public ImageSet getSmallImage() {
        return smallImage;
    }

    public ImageSet getLargeImage() {
        return largeImage;
    }

    /**
     * Asks ScreenResourceUtils for a screen size code. Code 0 returns the 480 set; every other
     * code, including 1, returns the 720 set, so defaultImage is never chosen here. For example, a
     * code of 2 falls to default and still gives largeImage. The result is null if the chosen key
     * was missing from the JSON.
     */
    public ImageSet getImageForScreen(Context context){
        int screenSize = ScreenResourceUtils.getScreenSize(context);
        switch (screenSize) {
            case 0:
                return smallImage;
            case 1:
                return largeImage;
            default:
                return largeImage;
        }
    }

    public String getWord() {
        return word;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDefaultImage(ImageSet imageSet) {
        this.defaultImage = imageSet;
    }

    public void setSmallImage(ImageSet image480) {
        this.smallImage = image480;
    }

    public void setLargeImage(ImageSet image720) {
        this.largeImage = image720;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
