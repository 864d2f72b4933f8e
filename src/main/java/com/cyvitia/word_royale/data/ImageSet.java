/*
 * Maps JSON keys 1 to 4 onto four ImageInfo objects and exposes each one's image string directly.
 */
package com.cyvitia.word_royale.data;

public class ImageSet {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("1")
    private ImageInfo image1;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("2")
    private ImageInfo image2;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("3")
    private ImageInfo image3;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("4")
    private ImageInfo image4;

    /**
     * Each getter reads through the nested ImageInfo, so if that key was absent from the JSON and
     * the field was left null, this throws NullPointerException.
     */
    public String getImage1() {
        return image1.getImage();
    }

    public String getImage2() {
        return image2.getImage();
    }

    public String getImage3() {
        return image3.getImage();
    }

    public String getImage4() {
        return image4.getImage();
    }

    /**
     * Setters change the image inside the existing ImageInfo instead of replacing it, so they also
     * fail when that ImageInfo is null.
     */
    public void setImage1(String imageUrl1) {
        image1.setImage(imageUrl1);
    }

    public void setImage2(String imageUrl2) {
        image2.setImage(imageUrl2);
    }

    public void setImage3(String imageUrl3) {
        image3.setImage(imageUrl3);
    }

    public void setImage4(String imageUrl4) {
        image4.setImage(imageUrl4);
    }
}
