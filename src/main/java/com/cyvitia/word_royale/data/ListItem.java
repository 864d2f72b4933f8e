/*
 * Holds a list entry with an image URL, a name, a number and three independent flags: selected,
 * checked and disabled.
 */
package com.cyvitia.word_royale.data;

public class ListItem {


    /**
     * Leaves disabled false; use the five-argument form to start an item disabled.
     */
    public ListItem(String imageUrl, String name, boolean selected, int number) {
        this.selected = selected;
        this.imageUrl = imageUrl;
        this.name = name;
        this.number = number;
        this.disabled = false;

    }
    public ListItem(String imageUrl, String name, boolean selected, int number, boolean disabled) {
        this.selected = selected;
        this.imageUrl = imageUrl;
        this.name = name;
        this.number = number;
        this.disabled = disabled;

    }
    /**
     * The fields other than disabled are package-private, so code in this package can change them
     * without going through the setters.
     */
    boolean selected;
    String imageUrl;
    /**
     * Neither constructor sets checked, so it always starts false and changes only through
     * setChecked, separately from selected.
     */
    boolean checked = false;
    String name;
    int number;
    private boolean disabled;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
