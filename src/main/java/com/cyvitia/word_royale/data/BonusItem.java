/*
 * Holds one bonus entry: its name, whether it is paid, its coast value, the crossword id it
 * belongs to and an image URL, with a plain getter and setter for each.
 */
package com.cyvitia.word_royale.data;

public class BonusItem {
    private String bonusName;
    private String crosswordId;
    private String imageUrl;
    private boolean paid;
    private int coast;

    /**
     * Arguments arrive in a different order from the field declarations (name, paid, coast,
     * crossword id, image URL), so callers must pass paid before coast and the crossword id before
     * the image URL.
     */
    public BonusItem(String bonusName, boolean paid, int coast, String crosswordId, String imageUrl) {
        this.bonusName = bonusName;
        this.paid = paid;
        this.coast = coast;
        this.crosswordId = crosswordId;
        this.imageUrl = imageUrl;
    }

    public String getBonusName() {
        return bonusName;
    }

    public int getCoast() {
        return coast;
    }

    public String getCrosswordId() {
        return crosswordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setBonusName(String bonusName) {
        this.bonusName = bonusName;
    }

    public void setCoast(int coast) {
        this.coast = coast;
    }

    public void setCrosswordId(String crosswordId) {
        this.crosswordId = crosswordId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
