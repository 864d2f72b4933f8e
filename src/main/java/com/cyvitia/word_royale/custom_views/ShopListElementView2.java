/*
 * Builds one row of a shop list: an icon, a price text, several copies of a description text, sale
 * badges and a background frame, all inflated from a layout whose name is resolved at runtime. The
 * constructor inflates that layout into this RelativeLayout, caches the child views and the screen
 * metrics, and sizes texts and containers from those metrics through applyTextSizes. bindItem then
 * fills the texts and, driven by uilevel, orderIndex, highLevel and flags read from GamePrefs,
 * picks which text copy and badges show, hides the whole row when its offer is unavailable, and
 * adjusts layout weights. It hands background setup to applyBackgroundLayout and row height to
 * updateContainerHeight, which zeroes the height in the same cases that hide the row. Many
 * branches change visibility in one direction only, so a reused row can keep states set by an
 * earlier bind.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

public class ShopListElementView2 extends RelativeLayout {
    /**
     * Application context, used for inflation, GamePrefs reads and resource lookups throughout the
     * row.
     */
    private final Context appContext;
    private final ImageView iconImage;
    private final ImageView glowImage;
    private final ImageView favoriteImage;
    /**
     * byeText, byeYellowText, byeGoldText and byeYellowGoldText all receive the same description
     * in bindItem; orderIndex and the sale state decide which one is visible.
     */
    private final TextView byeText;
    private final TextView byeYellowText;
    private final TextView byeGoldText;
    private final TextView byeYellowGoldText;
    /**
     * The two bottom texts only have their visibility switched in bindItem; their content comes
     * from the layout.
     */
    private final TextView byeBottomGreenText;
    private final TextView byeBottomOrangeText;
    private final WhiteDefaultTextViewCoast coastText;
    private final RelativeLayout commonContainer;
    private final LinearLayout bottomContainer;
    /**
     * Pixel sizes and densityDpi are captured once in the constructor; every size and weight rule
     * below reads these values, so they do not follow a later rotation or display change.
     */
    private final int screenWidth;
    private final int screenHeight;
    private final int screenDensity;
    private boolean dirty;

    public ShopListElementView2(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();

        LayoutInflater mInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate with this as root attaches the inflated children to this view,
        // which is why findViewById below can find them.
        LayoutInflater.from(appContext).inflate(ScreenResourceUtils.getLayoutId(appContext, "shop_list_elementh"), this);

        // Lookups must follow inflation; each cast assumes the layout declares that view type for
        // the id.
        iconImage = (ImageView) findViewById(R.id.img_icon);
        glowImage = (ImageView) findViewById(R.id.img_glow);
        favoriteImage = (ImageView) findViewById(R.id.img_favorite);
        byeText = (TextView) findViewById(R.id.txt_bye);
        byeYellowText = (TextView) findViewById(R.id.txt_bye_yellow);
        byeGoldText = (TextView) findViewById(R.id.txt_bye_gold);
        byeYellowGoldText = (TextView) findViewById(R.id.txt_bye_yellow_gold);
        byeBottomGreenText = (TextView) findViewById(R.id.txt_bye_bottom_green);
        byeBottomOrangeText = (TextView) findViewById(R.id.txt_bye_bottom_orange);
        coastText = (WhiteDefaultTextViewCoast) findViewById(R.id.txt_coast);
        commonContainer = (RelativeLayout) findViewById(R.id.common_container);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;

        // Runs last because it reads the cached views and screen sizes assigned above.
        applyTextSizes();
    }

    /**
     * Sets commonContainer to the default card height or to zero. The checks run in order and
     * later ones can only force zero; e.g. type 1 with a positive server coast but video ads
     * disabled at the shop ends at 0. If an exception is thrown, for example because the params
     * are not RelativeLayout.LayoutParams, the height keeps its previous value.
     */
    private void updateContainerHeight(int type, boolean hiLevel){
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonContainer.getLayoutParams();
            if ((type == 1) && (GamePrefs.getVideoCoastFromServer(appContext) <= 0)){
                params.height = 0;
            } else if ((type == 0) && GamePrefs.isNoAdsPurchased(appContext)) {
                params.height = 0;
            } else {
                // Integer arithmetic that divides before multiplying: width 1080 gives 1080/4=270,
                // then 270*38=10260, then /36=285 pixels.
                params.height = screenWidth / 4 * 38 / 36;
            }
            if (!GamePrefs.shouldShowVideoAdAtShop(appContext) && (type == 1)){
                params.height = 0;
            }
            if (!GamePrefs.isOfferWallShownInShop(appContext) && (type == 2)){
                params.height = 0;
            }
            // Types 3 and 4 collapse when hiLevel is true, and 9 and 10 when it is false; types 5
            // to 8 always keep the default height.
            if ((type == 3) && hiLevel) {
                params.height = 0;
            }
            if ((type == 4) && hiLevel) {
                params.height = 0;
            }
            if ((type == 9) && !hiLevel) {
                params.height = 0;
            }
            if ((type == 10) && !hiLevel) {
                params.height = 0;
            }
            commonContainer.setLayoutParams(params);
        } catch (Exception ex){

        }
    }

    /**
     * Variant 0, or any variant once no-ads is purchased, hides the frame and the no-ads label and
     * shows the bottom text container. Variants 1 to 3 show the frame and set the LinearLayout
     * weights of its parts. Any other variant changes nothing unless no-ads is purchased.
     */
    private void applyBackgroundLayout(int variant){
        if ((variant == 0) || GamePrefs.isNoAdsPurchased(appContext)){
            // INVISIBLE keeps the frame's space in the layout, while GONE removes the no-ads
            // container entirely.
            findViewById(R.id.img_bg_container).setVisibility(INVISIBLE);
            findViewById(R.id.txt_no_ads_container).setVisibility(GONE);
            findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
        } else {
            // small, wide screens get slightly adjusted weights
            float factor = 0;
            int factor2 = 0;
            // Example: 720x1080 gives a sum of 1800 and a ratio of 1.5, so factor2=5 and
            // factor=0.8; 1080x1920 fails on the sum. An exact 1.6 ratio, such as 800x1280, also
            // fails because the test is strict.
            if ((screenHeight + screenWidth < 2100) && (((float) screenHeight) / screenWidth < 1.6f)) {
                factor2 = 5;
                factor = 0.8f;
            }
            if (variant == 1) {
                findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);

                findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    // Top and bottom weights sum to 196 in variants 1 and 3, so factor2 moves 5
                    // units from the top to the bottom without changing the total: 51 and 145 on
                    // small screens.
                    params.weight = 46 + factor2;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception ex){
                }

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    params.weight = 150 - factor2;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception ex) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    params.weight = 12 + factor;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception ex){
                }

            } else if (variant == 2){
                findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
                // Variant 2 drops the bottom text container and shows the green padding at weight
                // 0.7. This overrides the 0.4 that bindItem sets for orderIndex 0 or 4, because
                // bindItem calls this method afterwards.
                findViewById(R.id.txt_bye_bottom_container).setVisibility(GONE);
                findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.7f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception ex){
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    // Here the weights also total 196 (65 plus 131), so the bottom part gets 19
                    // more units than in variant 1.
                    params.weight = 65 + factor2;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception ex){
                }

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    params.weight = 150 - 19 - factor2;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception ex){
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    params.weight = 12 + factor;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception ex){
                }

            } else if (variant == 3){
                findViewById(R.id.img_bg_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_no_ads_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_bye_bottom_container).setVisibility(VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_bottom).getLayoutParams();
                    params.weight = 46 + factor2;
                    findViewById(R.id.img_bg_container_bottom).setLayoutParams(params);
                } catch (Exception ex){
                }

                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_top).getLayoutParams();
                    params.weight = 150 - factor2;
                    findViewById(R.id.img_bg_container_top).setLayoutParams(params);
                } catch (Exception ex) {
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_bg_container_right).getLayoutParams();
                    // Only the right weight differs from variant 1: 9.15 instead of 12, plus 0.8
                    // on small screens.
                    params.weight = 9.15f + factor;
                    findViewById(R.id.img_bg_container_right).setLayoutParams(params);
                } catch (Exception ex){
                }

            }
        }
    }

    /**
     * Steps run in this order: texts, then sale badges and the old-description block, then
     * description copies by orderIndex, then per-uilevel visibility and background, then height,
     * then icon and column weights. descriptionOld has length() called when the sale type is above
     * 1 and uilevel is 3 or more, so it must be non-null in that case.
     */
    public void bindItem(String imageUrl, String description, String descriptionOld, String coast, int orderIndex, boolean lastOne, int uilevel, boolean highLevel){
        coastText.setText(coast);
        byeText.setText(description);
        byeYellowText.setText(description);
        byeGoldText.setText(description);
        byeYellowGoldText.setText(description);

        // Read once into a local here, but several later blocks call GamePrefs.getSaleType again
        // instead of using it.
        int saleType = GamePrefs.getSaleType(appContext);
        if (uilevel == 0) {
            long registeredTime = GamePrefs.getAccountCreateDate(appContext);
            // The stored timer correction is subtracted from the device clock before comparing
            // against the account creation time.
            long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(appContext);
            // Whole days since account creation at 86400000 ms per day, truncated, so 5.9 days
            // gives 5. A remainder above 0 shows the badge on three days of each four-day cycle:
            // day 6 (6%4=2) shows it, day 8 does not. On a 0 remainder the badge is left as it
            // was. A negative difference gives a remainder of 0 or less, so the badge is not
            // shown.
            int dayCount = (int) ((currentTime - registeredTime) / 86400000L + 0);
            if (dayCount % 4 > 0) {
                findViewById(R.id.img_sale).setVisibility(VISIBLE);
            }
        } else {
            findViewById(R.id.img_sale).setVisibility(GONE);
        }

        // Only the badge matching the current sale type is toggled: shown from uilevel 3 upward
        // and hidden below. Badges for other sale types are not touched, and sale types other than
        // 2, 3, 5, 10 and 15 toggle none.
        if (uilevel > 2) {
            if (saleType == 2) {
                findViewById(R.id.img_sale2).setVisibility(VISIBLE);
            }
            if (saleType == 3) {
                findViewById(R.id.img_sale3).setVisibility(VISIBLE);
            }
            if (saleType == 5) {
                findViewById(R.id.img_sale5).setVisibility(VISIBLE);
            }
            if (saleType == 10) {
                findViewById(R.id.img_sale10).setVisibility(VISIBLE);
            }
            if (saleType == 15) {
                findViewById(R.id.img_sale15).setVisibility(VISIBLE);
            }
        } else {
            if (saleType == 2) {
                findViewById(R.id.img_sale2).setVisibility(GONE);
            }
            if (saleType == 3) {
                findViewById(R.id.img_sale3).setVisibility(GONE);
            }
            if (saleType == 5) {
                findViewById(R.id.img_sale5).setVisibility(GONE);
            }
            if (saleType == 10) {
                findViewById(R.id.img_sale10).setVisibility(GONE);
            }
            if (saleType == 15) {
                findViewById(R.id.img_sale15).setVisibility(GONE);
            }
        }
        // With a sale type above 1 and uilevel 3 or more, the lower block shows descriptionOld and
        // the upper block is hidden; in every other case the upper block is shown instead.
        if (saleType > 1){
            if (uilevel >= 3) {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(VISIBLE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(GONE);

                ((TextView)findViewById(R.id.txt_bye_top_old)).setText(descriptionOld);

                // Values of up to 8 characters also show the right-hand part; e.g. an 8-character
                // value shows it and a 9-character value hides it.
                if (descriptionOld.length() < 9){
                    findViewById(R.id.txt_bye_top_old_right).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.txt_bye_top_old_right).setVisibility(GONE);
                }
            } else {
                findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
                findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
            }
        } else {
            findViewById(R.id.txt_bye_top_old_container).setVisibility(GONE);
            findViewById(R.id.txt_bye_top_old_container_up).setVisibility(VISIBLE);
        }

        // orderIndex 0 and 4 show the plain text, or its gold copy during a sale at uilevel 3 or
        // more, and hide the other copies and both bottom texts. Both purchase states give the
        // green padding weight 0.4.
        if ((orderIndex == 0) || (orderIndex == 4)){
            if (!GamePrefs.isNoAdsPurchased(appContext)) {
                findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception ex) {
                }
            } else {
                try {
                    findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                    params.weight = 0.4f;
                    findViewById(R.id.bottom_green_padding).setLayoutParams(params);
                } catch (Exception ex) {
                }
            }
            if ((uilevel >= 3) && (GamePrefs.getSaleType(appContext) > 1)){
                byeText.setVisibility(INVISIBLE);
                byeGoldText.setVisibility(VISIBLE);
            } else {
                byeText.setVisibility(VISIBLE);
                byeGoldText.setVisibility(INVISIBLE);
            }
            byeYellowText.setVisibility(INVISIBLE);
            byeYellowGoldText.setVisibility(INVISIBLE);
            byeBottomGreenText.setVisibility(INVISIBLE);
            byeBottomOrangeText.setVisibility(INVISIBLE);
        }
        // orderIndex 1 and 2 differ only in which bottom text shows: orange for 1, green for 2.
        // Both show the yellow copy, or its gold copy during a sale at uilevel 3 or more, and set
        // the padding weight to 0.7. Other orderIndex values leave every text visibility as it
        // was.
        if (orderIndex == 1) {
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            byeText.setVisibility(INVISIBLE);
            byeGoldText.setVisibility(INVISIBLE);
            if ((uilevel >= 3) && (GamePrefs.getSaleType(appContext) > 1)){
                byeYellowText.setVisibility(INVISIBLE);
                byeYellowGoldText.setVisibility(VISIBLE);
            } else {
                byeYellowText.setVisibility(VISIBLE);
                byeYellowGoldText.setVisibility(INVISIBLE);
            }
            byeBottomGreenText.setVisibility(INVISIBLE);
            byeBottomOrangeText.setVisibility(VISIBLE);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception ex){
            }
        }
        if (orderIndex == 2) {
            findViewById(R.id.bottom_green_padding).setVisibility(VISIBLE);
            byeText.setVisibility(INVISIBLE);
            byeGoldText.setVisibility(INVISIBLE);
            if ((uilevel >= 3) && (GamePrefs.getSaleType(appContext) > 1)){
                byeYellowText.setVisibility(INVISIBLE);
                byeYellowGoldText.setVisibility(VISIBLE);
            } else {
                byeYellowText.setVisibility(VISIBLE);
                byeYellowGoldText.setVisibility(INVISIBLE);
            }
            byeBottomGreenText.setVisibility(VISIBLE);
            byeBottomOrangeText.setVisibility(INVISIBLE);
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bottom_green_padding).getLayoutParams();
                params.weight = 0.7f;
                findViewById(R.id.bottom_green_padding).setLayoutParams(params);
            } catch (Exception ex){
            }
        }
        // Reset before the switch because uilevel 7 to 10 hide commonContainer for orderIndex 0;
        // without this, a reused row would stay hidden for other positions.
        commonContainer.setVisibility(VISIBLE);
        // Each uilevel decides whether the whole row shows, which background variant applies and
        // whether favoriteImage shows. Every case that sets the row GONE is matched by a zero
        // height from updateContainerHeight below. Values outside 0 to 10 change neither row
        // visibility nor background.
        switch (uilevel){
            case 0: //ads banner
                applyBackgroundLayout(0);
                if (GamePrefs.isNoAdsPurchased(appContext)){
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                favoriteImage.setVisibility(GONE);
                break;
            case 1: //video ad
                // Video rows need both the shop flag and a positive server coast;
                // updateContainerHeight applies the same two checks to the height.
                if (GamePrefs.shouldShowVideoAdAtShop(appContext) && (GamePrefs.getVideoCoastFromServer(appContext) > 0)) {
                    applyBackgroundLayout(0);
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                favoriteImage.setVisibility(GONE);
                break;
            case 2: //offer wall
                if (!GamePrefs.isOfferWallShownInShop(appContext)) {
                    setVisibility(GONE);
                } else {
                    applyBackgroundLayout(0);
                    setVisibility(VISIBLE);
                }
                favoriteImage.setVisibility(GONE);
                break;
            case 3:
                applyBackgroundLayout(0);
                if (highLevel) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                favoriteImage.setVisibility(GONE);
                break;
            case 4:
                applyBackgroundLayout(0);
                if (highLevel) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                favoriteImage.setVisibility(GONE);
                break;
            case 5:
                applyBackgroundLayout(0);
                setVisibility(VISIBLE);
                favoriteImage.setVisibility(GONE);
                break;
            case 6:
                // Rows at orderIndex 0 or 4, or any row while the sale type is 2 or more, use the
                // plain background; all others use variant 1.
                if ((orderIndex == 0) || (orderIndex == 4) || (saleType >= 2)) {
                    applyBackgroundLayout(0);
                } else {
                    applyBackgroundLayout(1);
                }
                setVisibility(VISIBLE);
                favoriteImage.setVisibility(GONE);
                break;
            case 7:
                if (orderIndex == 0){
                    commonContainer.setVisibility(GONE);
                }
                applyBackgroundLayout(2);
                setVisibility(VISIBLE);
                favoriteImage.setVisibility(GONE);
                break;
            case 8:
                if (orderIndex == 0){
                    commonContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                // For case 8, highLevel replaces the variant 3 frame and favorite icon with the
                // plain layout; the row stays visible either way.
                if (highLevel) {
                    applyBackgroundLayout(0);
                    favoriteImage.setVisibility(GONE);
                } else {
                    applyBackgroundLayout(3);
                    favoriteImage.setVisibility(VISIBLE);
                }
                break;
            case 9:
                if (orderIndex == 0){
                    commonContainer.setVisibility(GONE);
                }
                // Cases 9 and 10 are the reverse of 3 and 4: shown only when highLevel is true,
                // with the variant 3 frame and the favorite icon.
                applyBackgroundLayout(3);
                favoriteImage.setVisibility(VISIBLE);
                if (highLevel) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                break;
            case 10:
                if (orderIndex == 0){
                    commonContainer.setVisibility(GONE);
                }
                applyBackgroundLayout(3);
                favoriteImage.setVisibility(VISIBLE);
                if (highLevel) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // Runs after the switch so the height matches the visibility chosen for this uilevel.
        updateContainerHeight(uilevel, highLevel);

        // imageUrl is passed to ScreenResourceUtils.getDrawableId, and the returned id loads a
        // packaged drawable from resources.
        iconImage.setImageDrawable(appContext.getResources().getDrawable(ScreenResourceUtils.getDrawableId(appContext, imageUrl)));
        // Icon and text column weights sum to 847 in both layouts. The orderIndex 2 row at uilevel
        // 3 or more widens the icon to 360 and narrows the text to 487, but only when the sale
        // type is 1 or less; otherwise its weights stay as set before.
        if (!((orderIndex == 2) && (uilevel >= 3))){
            // lastOne hides the bottom container only at uilevel 6 here, but at any uilevel in the
            // branch below. INVISIBLE keeps its space.
            if (lastOne && (uilevel == 6)) {
                bottomContainer.setVisibility(INVISIBLE);
            } else {
                bottomContainer.setVisibility(VISIBLE);
            }
            try {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findViewById(R.id.img_icon_container).getLayoutParams();
                params1.weight = 320;
                findViewById(R.id.img_icon_container).setLayoutParams(params1);
            } catch (Exception ex){
            }
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_text_container).getLayoutParams();
                params.weight = 527;
                findViewById(R.id.img_text_container).setLayoutParams(params);
            } catch (Exception ex){
            }
        } else {
            if (lastOne) {
                bottomContainer.setVisibility(INVISIBLE);
            } else {
                bottomContainer.setVisibility(VISIBLE);
            }
            if (GamePrefs.getSaleType(appContext) <= 1){
                try {
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findViewById(R.id.img_icon_container).getLayoutParams();
                    params1.weight = 360;
                    findViewById(R.id.img_icon_container).setLayoutParams(params1);
                } catch (Exception ex){
                }
                try {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.img_text_container).getLayoutParams();
                    params.weight = 487;
                    findViewById(R.id.img_text_container).setLayoutParams(params);
                } catch (Exception ex){
                }
            }
        }
    }

    /**
     * updateContainerHeight(1, false) gives an initial height under the video-ad rules; bindItem
     * recomputes it for the real uilevel.
     */
    public void applyTextSizes() {
        updateContainerHeight(1, false);
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // Integer math: width 1080 gives 5400/720 = 7 pixels.
            params.height = screenWidth * 5 / 720;
            bottomContainer.setLayoutParams(params);
        } catch (Exception ex){
        }

        // Every size has the form width/divisor * bufferSize / densityDpi * height/width * ratio,
        // so width cancels out except for truncation. Here the first steps are integer divisions:
        // 1080/11=98, then /4=24, so fractions are dropped before bufferSize is applied.
        coastText.setTextSize(screenWidth / 11 / 4 * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9 / 16);

        // TextView.setTextSize(float) takes scaled pixels, so the user's font scale is applied on
        // top of this value.
        byeText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9f / 16f);

        TextView txtBegeYourText =(TextView) findViewById(R.id.txt_bye_top_old);
        // Dividing by 3 instead of 2 makes the old description two thirds the size of the main
        // description texts.
        txtBegeYourText.setTextSize(screenWidth / 15f / 3f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9f / 16f);
        byeGoldText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9f / 16f);
        byeYellowGoldText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9f / 16f);
        byeYellowText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 9f / 16f);
        // The bottom texts and the no-ads label use 5/18 instead of 9/16, about 0.49 of the
        // description size.
        byeBottomGreenText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 5f / 18f);
        byeBottomOrangeText.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 5f / 18f);
        TextView txtNoADS =(TextView) findViewById(R.id.txt_no_ads);
        txtNoADS.setTextSize(screenWidth / 15f / 2f * GameConstants.bufferSize / screenDensity * screenHeight / screenWidth * 5f / 18f);
        ImageView coinsButton = (ImageView) findViewById(R.id.btn_coins);
        // Negative vertical padding of width/30: -36 pixels at top and bottom on a 1080-pixel-wide
        // screen.
        coinsButton.setPadding(0, -screenWidth/30, 0, -screenWidth/30);
    }
}
