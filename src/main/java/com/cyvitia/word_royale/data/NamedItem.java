/*
 * Groups a name, an id and an image string. The constructor takes them in that order, and each has
 * a plain getter and setter.
 */
package com.cyvitia.word_royale.data;

public class NamedItem {
    String name;
    String id;
    String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NamedItem(String name, String id, String image) {
        this.name = name;
        this.id = id;
        this.image = image;
    }
}
