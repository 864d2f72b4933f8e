package com.cyvitia.word_royale.data;

/**
 * Holds an image string and its cdate string, both stored as given and null until set.
 */
public class ImageInfo {
@y3.a_2
    @y3.c_2("image")
    private String image;
    @y3.a_2
    @y3.c_2("cdate")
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
