/*
 * Builds the eleven fixed rows of the coin shop, positions 0 to 10, each as a ShopListElementView2
 * filled from GamePrefs. For each row, getView starts from default texts and reads the current
 * sale value. It then picks an icon name, price string, coin amount, badge and divider by
 * position. Rows 3 to 6 switch to a different GamePrefs slot when the sale value is 2, 3, 5, 10 or
 * 15, and show a per-multiplier amount as secondary text. An exception anywhere in building skips
 * binding, but a view is still returned.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.ShopListElementView2;
import com.cyvitia.word_royale.helpers.GamePrefs;

import java.util.ArrayList;

public class CoinShopAdapter extends ArrayAdapter<String> {

	private final Context context;
    private final int layoutResource;

	public CoinShopAdapter(Context context, int layoutResource,	ArrayList<String> allAwards) {
		// The eleven-element placeholder array fixes getCount at 11, matching positions 0 to 10
		// handled below.
		super(context, layoutResource, new String[11]);
    	this.context = context;
        this.layoutResource = layoutResource;
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	try {
	    	if (convertView == null)
				convertView = new ShopListElementView2(context);
	    	
	    	// Rows 1 and 2 keep the default icon, and row 2 ends with exactly these default texts.
	    	String url = "icon_coins_0";
	    	String primaryText = "Free Coins";
	    	String secondaryText = "Coins";
	    	String priceText = "EARN";
	    	boolean hasDivider = false;
	    	int badgeValue = 0;
	    	
	    	final int saleValue = GamePrefs.getSaleType(context);
	    	
	    	// True only when the sale value is 1 or less and GamePrefs.getDefaultZero exceeds 1.
	    	// It clears the badge and divider on row 8 and is passed on to bindItem. Because it
	    	// needs saleValue <= 1, any sale value of 2 or more leaves it false.
	    	final boolean hideSale = saleValue <= 1 && GamePrefs.getDefaultZero(context) > 1;
	
			if (position == 0) {
				url = "icon_coins_7";
				// Price text is the stored string with a literal dollar sign appended, so "1.99"
				// becomes "1.99$".
				priceText = GamePrefs.getInappsString(context, 14) + "$";
				primaryText = "No Ads";
			}
			
			if (position == 1) {
				priceText = "WATCH";
				// The coin amount comes from the video value stored in GamePrefs, and the price
				// column shows WATCH instead of money.
				primaryText = GamePrefs.getVideoCoastFromServer(context) + " Free Coins";
			}
			
			if (position == 2) {
				priceText = "EARN";
				primaryText = "Free Coins";
				}
				
			if (position == 3) {				
				secondaryText = "Coins";
				url ="icon_coins_1";
				// Each supported multiplier reads its own GamePrefs slot. Secondary text is that
				// slot's coin amount divided by the multiplier using integer division; for
				// example, 1000 coins at multiplier 3 shows "333 Coins". Any other sale value,
				// including 0 or 1, uses the regular slot and keeps "Coins" as secondary text.
				if (saleValue == 2) {
					priceText = GamePrefs.getInappsString(context, 59) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 59) + " Coins";
					secondaryText = GamePrefs.getInappCost(context, 59) / 2 + " Coins";
				} else if (saleValue == 3) {
					priceText = GamePrefs.getInappsString(context, 63) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 63) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 63) / 3 + " Coins";
				} else if (saleValue == 5) {
					priceText = GamePrefs.getInappsString(context, 40) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 40) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 40) / 5 + " Coins";
				} else if (saleValue == 10) {
					priceText = GamePrefs.getInappsString(context, 44) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 44) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 44) / 10 + " Coins";
				} else if (saleValue == 15) {
					priceText = GamePrefs.getInappsString(context, 48) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 48) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 48) / 15 + " Coins";
				} else{
					priceText = GamePrefs.getInappsString(context, 15) + "$";
			    	primaryText = GamePrefs.getInappCost(context, 15) + " Coins";
				}
			}
			
			// Follows the same multiplier pattern as row 3, using this row's own slots.
			if (position == 4) {
				url = "icon_coins_2";
				secondaryText = "Coins";
				if (saleValue == 2) {
					priceText = GamePrefs.getInappsString(context, 60) + "$";
					primaryText = GamePrefs.getInappCost(context, 60) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 60) / 2 + " Coins";
				} else if (saleValue == 3) {
					priceText = GamePrefs.getInappsString(context, 64) + "$";
					primaryText = GamePrefs.getInappCost(context, 64) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 64) / 3 + " Coins";
				} else if (saleValue == 5) {
					priceText = GamePrefs.getInappsString(context, 41) + "$";
					primaryText = GamePrefs.getInappCost(context, 41) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 41) / 5 + " Coins";
				} else if (saleValue == 10) {
					priceText = GamePrefs.getInappsString(context, 45) + "$";
					primaryText = GamePrefs.getInappCost(context, 45) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 45) / 10 + " Coins";
				} else if (saleValue == 15) {
					priceText = GamePrefs.getInappsString(context, 49) + "$";
					primaryText = GamePrefs.getInappCost(context, 49) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 49) / 15 + " Coins";
				} else{
					priceText = GamePrefs.getInappsString(context, 16) + "$";
					primaryText = GamePrefs.getInappCost(context, 16) + " Coins";
				}
			}
			
			if (position == 5) {
				url = "icon_coins_2_2";
				secondaryText = "Coins";
				if (saleValue == 2) {
					priceText = GamePrefs.getInappsString(context, 61) + "$";
					primaryText = GamePrefs.getInappCost(context, 61) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 61) / 2 + " Coins";
				} else if (saleValue == 3) {
					priceText = GamePrefs.getInappsString(context, 65) + "$";
					primaryText = GamePrefs.getInappCost(context, 65) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 65) / 3 + " Coins";
				} else if (saleValue == 5) {
					priceText = GamePrefs.getInappsString(context, 42) + "$";
					primaryText = GamePrefs.getInappCost(context, 42) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 42) / 5 + " Coins";
				} else if (saleValue == 10) {
					priceText = GamePrefs.getInappsString(context, 46) + "$";
					primaryText = GamePrefs.getInappCost(context, 46) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 46) / 10 + " Coins";
				} else if (saleValue == 15) {
					priceText = GamePrefs.getInappsString(context, 50) + "$";
					primaryText = GamePrefs.getInappCost(context, 50) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 50) / 15 + " Coins";
				} else{
					priceText = GamePrefs.getInappsString(context, 17) + "$";
					primaryText = GamePrefs.getInappCost(context, 17) + " Coins";
				}
			}
			
			// The divider is set inside the 5, 10 and 15 branches and again below for any sale
			// value of 2 or more, so every multiplier from 2 up shows it.
			if (position == 6) {
				url ="icon_coins_4";
				secondaryText = "Coins";
				if (saleValue == 2) {
					priceText = GamePrefs.getInappsString(context, 62) + "$";
					primaryText = GamePrefs.getInappCost(context, 62) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 62) / 2 + " Coins";
				} else if (saleValue == 3) {
					priceText = GamePrefs.getInappsString(context, 66) + "$";
					primaryText = GamePrefs.getInappCost(context, 66) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 66) / 3 + " Coins";
				} else if (saleValue == 5) {
					priceText = GamePrefs.getInappsString(context, 43) + "$";
					primaryText = GamePrefs.getInappCost(context, 43) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 43) / 5 + " Coins";
					hasDivider = true;
				} else if (saleValue == 10) {
					priceText = GamePrefs.getInappsString(context, 47) + "$";
					primaryText = GamePrefs.getInappCost(context, 47) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 47) / 10 + " Coins";
					hasDivider = true;
				} else if (saleValue == 15) {
					priceText = GamePrefs.getInappsString(context, 51) + "$";
					primaryText = GamePrefs.getInappCost(context, 51) + " Coins";
			    	secondaryText = GamePrefs.getInappCost(context, 51) / 15 + " Coins";
					hasDivider = true;
				} else{
					priceText = GamePrefs.getInappsString(context, 18) + "$";
					primaryText = GamePrefs.getInappCost(context, 18) + " Coins";
				}
				// A sale value of 2 or more already forces hideSale to false, so this also covers
				// the 2 and 3 multipliers, which the branches above leave without a divider.
				if (saleValue >= 2 && !hideSale) {
					hasDivider = true;
				}
				// Row 6 carries badge 1 whatever the sale value.
				badgeValue = 1;
			}
			
			if (position == 7) {
				
				// Badge 4 shows only when the sale value is below 2.
				if (saleValue < 2) {
					badgeValue = 4;
				}
				url ="icon_coins_5";
				priceText = GamePrefs.getInappsString(context, 19) + "$";
				primaryText = GamePrefs.getInappCost(context, 19) + " Coins";
			}
			
			if (position == 8) {
				
				url = "icon_coins_6_2";
				priceText = GamePrefs.getInappsString(context, 20) + "$";
				primaryText = GamePrefs.getInappCost(context, 20) + " Coins";

				// Gets badge 2 when the sale value is below 2, but hideSale below resets it to 0
				// and leaves the divider off.
				if (saleValue < 2) {
					badgeValue = 2;
				}

				if (!hideSale) {
					hasDivider = true;
				} else {
					badgeValue = 0;
				}
			}
			
			if (position == 9) {
				
				url = "icon_coins_8";
				priceText = GamePrefs.getInappsString(context, 52) + "$";
				primaryText = GamePrefs.getInappCost(context, 52) + " Coins";
				
				// Rows 9 and 10 read one GamePrefs slot each regardless of the sale; only the
				// badge depends on it.
				if (saleValue < 2) {
					badgeValue = 2;
				}
			}
			
			if (position == 10) {
				priceText = GamePrefs.getInappsString(context, 53) + "$";
				primaryText = GamePrefs.getInappCost(context, 53) + " Coins";
				
				if (saleValue < 2) {
					badgeValue = 2;
				}
				
		    	// Row 10 always has a divider.
		    	hasDivider = true;
				url = "icon_coins_9";
			}
			
	        // The cast relies on a recycled view being a ShopListElementView2.
	        final ShopListElementView2 view =  (ShopListElementView2) convertView;

			// Binding runs only if every GamePrefs read above succeeded; an exception jumps
			// straight past it.
			view.bindItem( url, primaryText,  secondaryText, priceText, badgeValue, hasDivider, position, hideSale);
    	}catch (Exception e) {
    	}
    	
    	// Also reached after an exception. convertView is non-null unless creating it was what
    	// failed, in which case a fresh, unbound view is created.
    	if (null == convertView)
    		return new ShopListElementView2(context);
    		
			return convertView;
	}
}
