/*
 * Tracks an index together with disabled and selected flags, all set by the constructor and
 * changeable through setters.
 */
package com.cyvitia.word_royale.data;

public class SelectableItem {
    int index;
    boolean disabled;
    boolean selected;

    /**
     * The flags are independent: nothing here stops an item from being both disabled and selected.
     */
    public SelectableItem(int index, boolean disabled, boolean selected) {
        this.index = index;
        this.disabled = disabled;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
