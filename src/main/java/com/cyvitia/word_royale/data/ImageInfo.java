/*
 * Maps a JSON object with keys image and cdate onto two strings through Gson annotations; cdate is
 * kept as text and not parsed.
 */
package com.cyvitia.word_royale.data;

public class ImageInfo {
@com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image")
    private String image;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cdate")
    private String cdate;

    public String getCdate() {
        return cdate;
    }

    public String getImage() {
        return image;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
