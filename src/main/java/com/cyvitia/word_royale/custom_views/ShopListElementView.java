/*
 * Builds one row of the shop list as a RelativeLayout inflated from a layout looked up by name,
 * and fills it per item through bindItem. The constructor caches the child views and the screen
 * metrics, then updateTextSizes scales fonts, the bottom strip height and the coin button padding
 * from those metrics. bindItem sets the texts, chooses sale badges and the old-price display from
 * the sale type in GamePrefs, styles the row by sortOrder, and picks a layout mode and visibility
 * per item index through applyLayoutMode. It then calls updateCommonHeight, which sets the main
 * container to zero height for rows that GamePrefs rules out, and splits the icon and text weights
 * depending on whether the row is last.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.GameConstants;

public class ShopListElementView extends RelativeLayout {
    private final Context context;
    private final ImageView iconImage;
    private final ImageView glowImage;
    private final TextView byeText;
    private final TextView byeYellowText;
    private final TextView bottomGreenText;
    private final TextView bottomOrangeText;
    /**
     * Shows the price string passed to bindItem.
     */
    private final WhiteDefaultTextViewCoast coastText;
    /**
     * Screen width, height and density are read once in the constructor and drive every size,
     * weight threshold and font calculation below.
     */
    private final int screenWidth;
    private final int screenHeight;
    private final int screenDensityDpi;
    /**
     * Main row container whose height updateCommonHeight sets, either to a width-based value or to
     * zero to remove the row visually.
     */
    private final RelativeLayout commonContainer;
    /**
     * Thin strip under the row, sized to 5/720 of the screen width and hidden for the last row.
     */
    private final LinearLayout bottomContainer;
    private boolean unusedFlag;

    public ShopListElementView(Context context) {
        super(context);
        // The application context is kept rather than the passed one and is the context used for
        // all GamePrefs and resource lookups.
        this.context = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is resolved by name at runtime and inflated with this view as parent, so
        // the children found below belong to this row.
        LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "shop_list_elementh"), this);

        iconImage = findViewById(R.id.img_icon);
        glowImage = findViewById(R.id.img_glow);
        byeText = findViewById(R.id.txt_bye);
        byeYellowText = findViewById(R.id.txt_bye_yellow);
        bottomGreenText = findViewById(R.id.txt_bye_bottom_green);
        bottomOrangeText = findViewById(R.id.txt_bye_bottom_orange);
        coastText = findViewById(R.id.txt_coast);
        commonContainer = findViewById(R.id.common_container);
        bottomContainer = findViewById(R.id.bottom_container);


        // get screen size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These fields must be set before updateTextSizes runs, because every size in it divides
        // or multiplies by them.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;

        updateTextSizes();
    }

    /**
     * Computes the main container height for the row at index i, starting from the width-based
     * default and forcing zero for rows that should not show. Each later check can only lower the
     * height to zero, so a row is collapsed when any one condition holds. Failures in the
     * layout-param cast are caught and ignored, leaving the current height.
     */
    private void updateCommonHeight(int i, int mSaleType) {
        try {
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) commonContainer.getLayoutParams();
            // Integer arithmetic, applied left to right: for a width of 1080, 1080/4 = 270, 270*38
            // = 10260, 10260/36 = 285 pixels.
            par.height = screenWidth / 4 * 38 / 36;
            // Index 1 collapses when the video cost from GamePrefs is zero or negative, and index
            // 0 collapses once the no-ads purchase is recorded.
            if (i == 1 && GamePrefs.getVideoCoastFromServer(context) <= 0) {
                par.height = 0;
            } else if (i == 0 && GamePrefs.isNoAdsPurchased(context)) {
                par.height = 0;
            } else par.height = screenWidth / 4 * 38 / 36;

            // These two checks match the conditions bindItem uses to set index 1 and index 2 to
            // GONE, so height and visibility agree for those rows.
            if (!GamePrefs.shouldShowVideoAdAtShop(context) && i == 1) {
                par.height = 0;
            }
            if (!GamePrefs.isOfferWallShownInShop(context) && i == 2) {
                par.height = 0;
            }

            // Items 7 and 8 collapse whenever the sale type is 2 or more.
            if (i == 7 || i == 8) {
                if (mSaleType >= 2) par.height = 0;
            }
            commonContainer.setLayoutParams(par);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses how the background, no-ads text and bottom text containers are shown, and sets their
     * LinearLayout weights. Mode 0, or any mode once no-ads is purchased, hides the background and
     * no-ads text and shows the bottom text. Modes 1 and 3 differ only in the right-hand weight
     * (12 versus 9.15), and mode 2 hides the bottom text and shows the green padding.
     */
    private void applyLayoutMode(int lMode) {
        if (lMode == 0 || GamePrefs.isNoAdsPurchased(context)) {
            this.findViewById(R.id.img_bg_container).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.txt_no_ads_container).setVisibility(View.GONE);
            this.findViewById(R.id.txt_bye_bottom_container).setVisibility(View.VISIBLE);
        } else {

            float optimalRatio = 1.6f;
            int optimalAdditionalSize = 200;
            int optimalTextAdditionalSizeOffset = 5;
            float optimalTextAdditionalFontOffset = 0.8f;

            int currentTextAdditionalWeight = 0;
            float currentTextAdditionalFont = 0;

            // small screens that are not too elongated get adjusted weights
            if (screenHeight + screenWidth < 1000 + optimalAdditionalSize + 900 && ((float)screenHeight) / screenWidth < optimalRatio) {
                // Worked example: a 1024x768 screen sums to 1792, under 2100, with a ratio of
                // about 1.33, under 1.6, so the top weight loses 5, the bottom weight gains 5 and
                // the right weight gains 0.8. A 1280x720 screen sums to 2000, but its ratio of
                // about 1.78 keeps the offsets at zero.
                currentTextAdditionalWeight = optimalTextAdditionalSizeOffset;
                currentTextAdditionalFont = optimalTextAdditionalFontOffset;
            }

            if (lMode == 1) {
                this.findViewById(R.id.img_bg_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_no_ads_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_bye_bottom_container).setVisibility(View.VISIBLE);

                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    // Bottom and top weights always sum to 196 here, so the offset only moves
                    // space between them.
                    lparam.weight = 46 + currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_bottom).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_top).getLayoutParams();
                    lparam.weight = 150 - currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_top).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_right).getLayoutParams();
                    lparam.weight = 12 + currentTextAdditionalFont;
                    this.findViewById(R.id.img_bg_container_right).setLayoutParams(lparam);
                } catch (Exception e) {
                }
            }
            if (lMode == 2) {
                this.findViewById(R.id.img_bg_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_no_ads_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_bye_bottom_container).setVisibility(View.GONE);
                this.findViewById(R.id.bottom_green_padding).setVisibility(View.VISIBLE);
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.bottom_green_padding).getLayoutParams();
                    // 7 / 10f is a float division, giving a weight of 0.7.
                    lparam.weight = 7 / 10f;
                    this.findViewById(R.id.bottom_green_padding).setLayoutParams(lparam);
                } catch (Exception e) {
                }

                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    // In mode 2 the top and bottom weights sum to 196 as in mode 1, but the split
                    // is 65 to 131 before any small-screen offset.
                    lparam.weight = 65 + currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_bottom).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_top).getLayoutParams();
                    lparam.weight = 131 - currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_top).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_right).getLayoutParams();
                    lparam.weight = 12 + currentTextAdditionalFont;
                    this.findViewById(R.id.img_bg_container_right).setLayoutParams(lparam);
                } catch (Exception e) {
                }
            }

            if (lMode == 3) {
                //special
                this.findViewById(R.id.img_bg_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_no_ads_container).setVisibility(View.VISIBLE);
                this.findViewById(R.id.txt_bye_bottom_container).setVisibility(View.VISIBLE);

                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    lparam.weight = 46 + currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_bottom).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_top).getLayoutParams();
                    lparam.weight = 150 - currentTextAdditionalWeight;
                    this.findViewById(R.id.img_bg_container_top).setLayoutParams(lparam);
                } catch (Exception e) {
                }
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_bg_container_right).getLayoutParams();
                    // Mode 3 keeps the mode 1 top and bottom weights and narrows only the
                    // right-hand part, from 12 to 9.15.
                    lparam.weight = 9.15f + currentTextAdditionalFont;
                    this.findViewById(R.id.img_bg_container_right).setLayoutParams(lparam);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fills the row for the item at indexOfItem: sets price and text, shows sale badges and the
     * old price by sale type, styles the texts by sortOrder, then chooses layout mode and
     * visibility by index. updateCommonHeight runs after the switch, so the row height is decided
     * last from the same index and sale type. textOld must be non-null when the sale type is above
     * 1 and the index is 3 or more, since its length is read there.
     */
    public void bindItem(String image, String text, String textOld, String price, int sortOrder, boolean isLast, int indexOfItem) {

        coastText.setText(price);
        this.byeText.setText(text);
        // The same text goes to both the plain and the yellow view; sortOrder later decides which
        // one is visible.
        this.byeYellowText.setText(text);

        int mSaleType = GamePrefs.getSaleType(context);

        int daysFromDBCreation = 0;
        if (indexOfItem == 0) {
            long dateCreate = GamePrefs.getAccountCreateDate(context);
            // The current time is shifted by the stored correction before the account age is
            // measured.
            long mEventStartsDate = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
            long diff = mEventStartsDate - dateCreate;
            // Milliseconds are divided by 86,400,000 and truncated to whole days; for example 9.5
            // days gives 9.
            daysFromDBCreation = (int) (diff / (1000 * 60 * 60 * 24));

            // The sale image shows when the day count is not a multiple of 4: 9 gives 9 % 4 = 1
            // and shows it, while 8 gives 0 and leaves it as it was.
            if (daysFromDBCreation % 4 > 0) {
                findViewById(R.id.img_sale).setVisibility(VISIBLE);

            }
        } else findViewById(R.id.img_sale).setVisibility(GONE);

        // Only sale types 2, 3, 5, 10 and 15 have a badge; items above index 2 show the badge for
        // the current type, and lower items hide it.
        if (indexOfItem > 2) {
            if (mSaleType == 2) findViewById(R.id.img_sale2).setVisibility(VISIBLE);
            if (mSaleType == 3) findViewById(R.id.img_sale3).setVisibility(VISIBLE);
            if (mSaleType == 5) findViewById(R.id.img_sale5).setVisibility(VISIBLE);
            if (mSaleType == 10) findViewById(R.id.img_sale10).setVisibility(VISIBLE);
            if (mSaleType == 15) findViewById(R.id.img_sale15).setVisibility(VISIBLE);
        } else {
            if (mSaleType == 2) findViewById(R.id.img_sale2).setVisibility(GONE);
            if (mSaleType == 3) findViewById(R.id.img_sale3).setVisibility(GONE);
            if (mSaleType == 5) findViewById(R.id.img_sale5).setVisibility(GONE);
            if (mSaleType == 10) findViewById(R.id.img_sale10).setVisibility(GONE);
            if (mSaleType == 15) findViewById(R.id.img_sale15).setVisibility(GONE);
        }


        if (mSaleType > 1) {
            // With a sale running, items from index 3 show the old price in its own container
            // instead of the upper one.
            if (indexOfItem >= 3) {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(GONE);
                ((TextView) findViewById(R.id.txt_bye_top_old)).setText(textOld);
                // The extra right-hand view is only shown for old-price strings shorter than 9
                // characters.
                if (textOld.length() < 9) {
                    findViewById(R.id.txt_bye_top_old_right).setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
            }
        } else {
            findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
            findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
        }

        // sortOrder 0 shows the plain text with all other text variants hidden, and gives the
        // green padding a weight of 0.4 whether or not no-ads is purchased.
        if (sortOrder == 0) {
            if (!GamePrefs.isNoAdsPurchased(context)) {
                findViewById(R.id.bottom_green_padding).setVisibility(View.VISIBLE);
                try {
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.bottom_green_padding).getLayoutParams();
                    lparam.weight = 4 / 10f;
                    this.findViewById(R.id.bottom_green_padding).setLayoutParams(lparam);
                } catch (Exception e) {
                }
            } else {
                try {
                    this.findViewById(R.id.bottom_green_padding).setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.bottom_green_padding).getLayoutParams();
                    lparam.weight = 4 / 10f;
                    this.findViewById(R.id.bottom_green_padding).setLayoutParams(lparam);
                } catch (Exception e) {
                }
            }

            this.byeText.setVisibility(VISIBLE);
            this.byeYellowText.setVisibility(INVISIBLE);
            this.bottomGreenText.setVisibility(INVISIBLE);
            this.bottomOrangeText.setVisibility(INVISIBLE);
        }

        // sortOrder 1 shows the yellow text together with the orange bottom text and a green
        // padding weight of 0.7.
        if (sortOrder == 1) {
            this.findViewById(R.id.bottom_green_padding).setVisibility(View.VISIBLE);
            this.byeText.setVisibility(INVISIBLE);
            this.byeYellowText.setVisibility(VISIBLE);
            this.bottomGreenText.setVisibility(INVISIBLE);
            this.bottomOrangeText.setVisibility(VISIBLE);

            try {
                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.bottom_green_padding).getLayoutParams();
                lparam.weight = 7 / 10f;
                this.findViewById(R.id.bottom_green_padding).setLayoutParams(lparam);
            } catch (Exception e) {
            }

        }

        // sortOrder 2 shows only the yellow text; the padding weight is 0.7, but its visibility is
        // left as set earlier.
        if (sortOrder == 2) {
            this.byeText.setVisibility(INVISIBLE);
            this.byeYellowText.setVisibility(VISIBLE);
            this.bottomGreenText.setVisibility(INVISIBLE);
            this.bottomOrangeText.setVisibility(INVISIBLE);

            try {
                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.bottom_green_padding).getLayoutParams();
                lparam.weight = 7 / 10f;
                this.findViewById(R.id.bottom_green_padding).setLayoutParams(lparam);
            } catch (Exception e) {
            }
        }

        // Per-index handling: indexes 0, 1 and 2 can hide the whole row based on GamePrefs, 3 to 5
        // and 7 use layout mode 0, 6 uses mode 1 unless sortOrder is 0 or 4 or the sale type is 2
        // or more, and 8 uses mode 3. Any other index keeps its current layout mode and
        // visibility.
        switch (indexOfItem) {
            case 7: {
                if (sortOrder == 0) {
                    // For items 7 and 8, sortOrder 0 hides the main container entirely, not just
                    // its height.
                    this.commonContainer.setVisibility(GONE);
                }
                applyLayoutMode(0);

                this.setVisibility(VISIBLE);
                break;
            }
            case 8: {
                if (sortOrder == 0) {
                    this.commonContainer.setVisibility(GONE);
                }

                // extra special
                applyLayoutMode(3);
                this.setVisibility(VISIBLE);
                break;
            }

            case 6: {
                if (sortOrder == 0 || sortOrder == 4 || mSaleType >= 2) {
                    applyLayoutMode(0);
                } else {
                    applyLayoutMode(1);
                }
                this.setVisibility(VISIBLE);
                break;
            }
            case 3: {
                applyLayoutMode(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 4: {
                applyLayoutMode(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 5: {
                applyLayoutMode(0);
                this.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                if (GamePrefs.isOfferWallShownInShop(context)) {
                    applyLayoutMode(0);
                    this.setVisibility(VISIBLE);
                } else this.setVisibility(GONE);
                break;
            }
            case 1: {
                // The video row appears only when video ads are enabled for the shop and the
                // server cost is positive, the same rules that set its height to zero.
                if (GamePrefs.shouldShowVideoAdAtShop(context) && GamePrefs.getVideoCoastFromServer(context) > 0) {
                    applyLayoutMode(0);
                    this.setVisibility(VISIBLE);
                } else this.setVisibility(GONE);
                break;
            }
            case 0: {
                applyLayoutMode(0);
                // Index 0 sets the main container back to VISIBLE before its row visibility is
                // decided by the no-ads purchase.
                this.commonContainer.setVisibility(VISIBLE);
                if (GamePrefs.isNoAdsPurchased(context)) this.setVisibility(GONE);
                else this.setVisibility(VISIBLE);
                break;
            }
            default: {
                break;
            }
        }

//adjust height of the container
        updateCommonHeight(indexOfItem, mSaleType);
        // The icon drawable is resolved from the image name through ResourceHelper, using the
        // application context's resources.
        iconImage.setImageDrawable(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, image)));

        // Icon and text weights sum to 847 in both branches (360 + 487 and 320 + 527), so the last
        // row only shifts space from text to icon. Its bottom strip is made INVISIBLE, which keeps
        // its space.
        if (isLast) {
            bottomContainer.setVisibility(INVISIBLE);
            try {

                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_icon_container).getLayoutParams();
                lparam.weight = 360;
                this.findViewById(R.id.img_icon_container).setLayoutParams(lparam);
            } catch (Exception e) {
            }
            try {

                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_text_container).getLayoutParams();
                lparam.weight = 487.0f;
                this.findViewById(R.id.img_text_container).setLayoutParams(lparam);
            } catch (Exception e) {
            }
        } else {
            bottomContainer.setVisibility(VISIBLE);
            try {

                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_icon_container).getLayoutParams();
                lparam.weight = 320;
                this.findViewById(R.id.img_icon_container).setLayoutParams(lparam);
            } catch (Exception e) {
            }
            try {

                LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) this.findViewById(R.id.img_text_container).getLayoutParams();
                lparam.weight = 527;
                this.findViewById(R.id.img_text_container).setLayoutParams(lparam);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes texts, the bottom strip and the coin button padding from the cached screen metrics. It
     * first sets the row height as if it were item 1 with no sale; bindItem later recomputes it
     * for the real index.
     */
    public void updateTextSizes() {
        updateCommonHeight(1, 0);

        try {
            RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) this.bottomContainer.getLayoutParams();
            // For a width of 1080, 5*1080/720 gives a 7-pixel strip; the multiplication happens
            // before the integer division, so precision is kept.
            lparam.height = 5 * screenWidth / 720;
            this.bottomContainer.setLayoutParams(lparam);
        } catch (Exception e) {
        }

        // The first two divisions run on ints and truncate: 1080/11 = 98, 98/4 = 24. The
        // height/width*9/16 factor equals 1 on a 16:9 screen, so fonts grow on taller screens and
        // shrink on wider ones.
        coastText.setTextSize(screenWidth / 11 / 4 * GameConstants.bufferSize / screenDensityDpi * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_bye_top_old)).setTextSize(screenWidth / (float) 15 / 3.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 9.0f / 16.0f);
        // The float casts keep every step fractional; the plain and yellow texts use identical
        // sizes so swapping between them by sortOrder does not change the layout.
        byeText.setTextSize(screenWidth / (float) 15 / 2.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 9.0f / 16.0f);
        byeYellowText.setTextSize(screenWidth / (float) 15 / 2.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 9.0f / 16.0f);
        // The bottom texts and no-ads text use a 5/18 factor instead of 9/16, so they come out a
        // little under half the size of the main text on the same screen.
        bottomGreenText.setTextSize(screenWidth / (float) 15 / 2.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 5.0f / 18.0f);
        bottomOrangeText.setTextSize(screenWidth / (float) 15 / 2.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 5.0f / 18.0f);
        ((TextView) findViewById(R.id.txt_no_ads)).setTextSize(screenWidth / (float) 15 / 2.0f * GameConstants.bufferSize / screenDensityDpi * screenHeight / (float) screenWidth * 5.0f / 18.0f);


        ((ImageView) findViewById(R.id.btn_coins)).setPadding(0, -screenWidth / 30, 0, -screenWidth / 30);
    }
}
