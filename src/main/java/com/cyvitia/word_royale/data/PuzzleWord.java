package com.cyvitia.word_royale.data;

import android.content.Context;

import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

/**
 * setSmallImage and setLargeImage take the image480 and image720 sets respectively.
 */
public class PuzzleWord {
    @y3.a_2
    @y3.c_2("image")
    private ImageSet defaultImage;
    @y3.a_2
    @y3.c_2("image480")
    private ImageSet smallImage;
    @y3.a_2
    @y3.c_2("image720")
    private ImageSet largeImage;
    @y3.a_2
    @y3.c_2("word")
    private String word;
    @y3.a_2
    @y3.c_2("hint")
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
     * Screen size 0 picks smallImage; 1 and any other value pick largeImage. defaultImage is never
     * chosen here. The result is null if that set was never filled.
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
