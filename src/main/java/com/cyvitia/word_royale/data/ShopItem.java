/*
 * Describes a shop entry by description, numeric id, numeric type and coin count.
 */
package com.cyvitia.word_royale.data;

public class ShopItem {

    String description;
    int id;
    int type;
    int coins;

    /**
     * coins has no setter and so is fixed after construction, while description, id and type can
     * be changed; this class gives type values no meaning.
     */
    public ShopItem(String description, int id, int type, int coins) {
        this.description = description;
        this.id = id;
        this.type = type;
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
