package com.cyvitia.word_royale.activities;

/**
 * The shop under the name every shop intent targets; it is ShopActivity itself.
 */
public class ShopActivitySuper extends ShopActivity {
}
