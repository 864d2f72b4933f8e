/*
 * Fills a fixed nine-row shop list whose text is read from GamePrefs each time a row is drawn. Row
 * 0 is the "No Ads" purchase, rows 1 and 2 are free-gem actions, and rows 3 to 8 are gem packs
 * whose price and amount come from in-app product indices. For rows 3 to 6 the current sale type
 * chooses which set of indices is shown and also gives a base amount, the pack amount divided by
 * the sale multiplier, so a row can show both figures. All values are then passed to
 * ShopListElementView.bindItem.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.ShopListElementView;
import com.cyvitia.word_royale.helpers.GamePrefs;

import java.util.ArrayList;

public class ShopAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final int layoutResource;

    public ShopAdapter(Context context, int layoutResourceId, ArrayList<String> allAwards) {
        // Nine null slots fix the row count at nine; the rows' content comes only from GamePrefs.
        super(context, layoutResourceId, new String[9]);
        this.context = context;
        this.layoutResource = layoutResourceId;
    }

    /**
     * Creates shop rows for packs, ads, or free actions.
     * @param position Row position.
     * @param convertView Recycled row view.
     * @param parent Parent list view.
     * @return A configured shop list row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if(row == null){
                // The recycled row is reused when present; the cast at binding assumes it is a
                // ShopListElementView.
                row = new ShopListElementView(context);
            }

            // Each position from 0 to 8 overwrites num and cost, so these placeholders show only
            // for other positions; baseNum keeps its placeholder whenever no sale branch runs.
            String num = "GEMS";
            String cost = "GEMS";
            // gem amount without the sale multiplier
            String baseNum = "GEMS";
            // Read once per row: 2, 3 and 5 select the sale product sets and also act as the
            // divisor for baseNum; any other value selects the regular set.
            int saleType = GamePrefs.getSaleType(context);
            String icon = "shop_gems_1";
            boolean isPopular = false;
            int subIcon = 0;
            if (position == 0){
                icon = "icon_coins_7";
                // Prices are the stored in-app price string with a dollar sign appended.
                cost = GamePrefs.getInappsString(context, 10) + "$";
                num = "No Ads";
            }
            if (position == 1){
                icon = "icon_coins_0";
                cost = "WATCH";
                // The number of gems for watching a video is the server-provided value stored in
                // GamePrefs.
                num = GamePrefs.getVideoCoastFromServer(context) + " Free Gems";
            }
            if (position == 2){
                icon = "icon_coins_0";
                cost = "EARN";
                num = "Free Gems";
            }
            if (position == 3){
                // Sale types 2, 3 and 5 use indices 13, 17 and 21, otherwise index 1; baseNum uses
                // integer division, e.g. 300 gems at type 3 gives "100 Gems", and 100 gems would
                // give "33 Gems".
                if (saleType == 2){
                    cost = GamePrefs.getInappsString(context, 13) + "$";
                    num = GamePrefs.getInappCost(context, 13) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 13)/2 + " Gems";
                } else if (saleType == 3){
                    cost = GamePrefs.getInappsString(context, 17) + "$";
                    num = GamePrefs.getInappCost(context, 17) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 17)/3 + " Gems";
                } else if (saleType == 5){
                    cost = GamePrefs.getInappsString(context, 21) + "$";
                    num = GamePrefs.getInappCost(context, 21) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 21)/5 + " Gems";
                } else {
                    cost = GamePrefs.getInappsString(context, 1) + "$";
                    num = GamePrefs.getInappCost(context, 1) + " Gems";
                }
                icon = "shop_gems_1";
            }
            if (position == 4){
                icon = "shop_gems_2";
                // Same scheme as row 3, with indices 14, 18 and 22 for sales and 2 otherwise.
                if (saleType == 2){
                    cost = GamePrefs.getInappsString(context, 14) + "$";
                    num = GamePrefs.getInappCost(context, 14) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 14)/2 + " Gems";
                } else if (saleType == 3){
                    cost = GamePrefs.getInappsString(context, 18) + "$";
                    num = GamePrefs.getInappCost(context, 18) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 18)/3 + " Gems";
                } else if (saleType == 5){
                    cost = GamePrefs.getInappsString(context, 22) + "$";
                    num = GamePrefs.getInappCost(context, 22) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 22)/5 + " Gems";
                } else {
                    cost = GamePrefs.getInappsString(context, 2) + "$";
                    num = GamePrefs.getInappCost(context, 2) + " Gems";
                }
            }
            if (position == 5){
                subIcon = 0;
                icon = "shop_gems_3";
                // Indices 15, 19 and 23 for sales, 3 otherwise.
                if (saleType == 2){
                    cost = GamePrefs.getInappsString(context, 15) + "$";
                    num = GamePrefs.getInappCost(context, 15) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 15)/2 + " Gems";
                } else if (saleType == 3){
                    cost = GamePrefs.getInappsString(context, 19) + "$";
                    num = GamePrefs.getInappCost(context, 19) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 19)/3 + " Gems";
                } else if (saleType == 5){
                    cost = GamePrefs.getInappsString(context, 23) + "$";
                    num = GamePrefs.getInappCost(context, 23) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 23)/5 + " Gems";
                } else {
                    cost = GamePrefs.getInappsString(context, 3) + "$";
                    num = GamePrefs.getInappCost(context, 3) + " Gems";
                }
            }
            if (position == 6){
                subIcon = 0;
                icon = "shop_gems_4";
                // Indices 16, 20 and 24 for sales, 4 otherwise.
                if (saleType == 2){
                    cost = GamePrefs.getInappsString(context, 16) + "$";
                    num = GamePrefs.getInappCost(context, 16) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 16)/2 + " Gems";
                } else if (saleType == 3){
                    cost = GamePrefs.getInappsString(context, 20) + "$";
                    num = GamePrefs.getInappCost(context, 20) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 20)/3 + " Gems";
                } else if (saleType == 5){
                    cost = GamePrefs.getInappsString(context, 24) + "$";
                    num = GamePrefs.getInappCost(context, 24) + " Gems";
                    baseNum = GamePrefs.getInappCost(context, 24)/5 + " Gems";
                } else {
                    cost = GamePrefs.getInappsString(context, 4) + "$";
                    num = GamePrefs.getInappCost(context, 4) + " Gems";
                }

                // The popular badge depends on saleType alone, so a type such as 4 marks this row
                // popular while it shows the regular index-4 pack.
                if (saleType >= 2){
                    isPopular = true;
                }
            }
            // Rows 7 and 8 ignore the sale type and always use indices 5 and 6.
            if (position == 7){
                subIcon = 0;
                icon = "shop_gems_5";
                isPopular = false;
                cost = GamePrefs.getInappsString(context, 5) + "$";
                num = GamePrefs.getInappCost(context, 5) + " Gems";
            }
            // Only this row gets sub-icon 2, and it is always marked popular.
            if (position == 8){
                subIcon = 2;
                cost = GamePrefs.getInappsString(context, 6) + "$";
                num = GamePrefs.getInappCost(context, 6) + " Gems";
                isPopular = true;
                icon = "shop_gems_6";
            }
            ((ShopListElementView) row).bindItem(icon, num, baseNum, cost, subIcon, isPopular, position);
        } catch (Exception e){
        }

        // Any exception above is swallowed, including a ClassCastException from a recycled view of
        // another type, so a row may come back partly bound or unbound; only a row that is still
        // null is replaced with a fresh, unbound view.
        if (row == null){
            row = new ShopListElementView(context);
        }

        return row;
    }
}
