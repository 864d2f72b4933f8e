/*
 * Builds the header of the top times list from an inflated layout and sizes its parts from screen
 * metrics read once in the constructor. Each height takes a fraction of the screen width and
 * multiplies it by height / width * 9 / 16, which is 1 on a 16:9 screen, so taller screens get
 * taller parts. The bottom flag hides the background block but keeps its space.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * Header view of the top times list
 */

public class TopTimesHeaderView extends RelativeLayout {
    private final int screenWidth;
    private final int densityDpi;

    public TopTimesHeaderView(Context context, boolean bottom) {
        super(context);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        densityDpi = metrics.densityDpi;

        //inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.dialog_tart_list_top_view, this);
        LinearLayout bg = (LinearLayout) this.findViewById(R.id.profile_best_bg);
        TextView topTimesTxt = (TextView) this.findViewById(R.id.txt_top_times);

        //get size of screen and set elements
        topTimesTxt.setTextSize(screenWidth / 13 / 4 * 5 / 4 * GameConstants.bufferSize / densityDpi * metrics.heightPixels / metrics.widthPixels *9 / 16);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bg.getLayoutParams();
        // Integer arithmetic truncates at each step; e.g. 1080 x 1920 gives 1080 * 78 / 1000 = 84,
        // then 84 * 1920 / 1080 = 149, then 149 * 9 / 16 = 83 px.
        params.height = (screenWidth * 78 / 1000) * metrics.heightPixels / metrics.widthPixels *9 / 16;
        // If applying the new height throws, the exception is ignored and the block keeps the
        // height from the layout.
        try {
            bg.setLayoutParams(params);
        } catch (Exception ex) {
        }
        // INVISIBLE instead of GONE, so the hidden block still takes up its height.
        if (bottom)
            bg.setVisibility(INVISIBLE);

        View itemView = this.findViewById(R.id.profile_best_bg_header);
        android.view.ViewGroup.LayoutParams params2 = itemView.getLayoutParams();
        params2.height = (screenWidth * 40 / 1000) * metrics.heightPixels / metrics.widthPixels *9 / 16;
        try {
            this.findViewById(R.id.profile_best_bg_header).setLayoutParams(params2);
        } catch (Exception ex) {
        }
        View itemView3 = this.findViewById(R.id.profile_best_bg_footer);
        android.view.ViewGroup.LayoutParams params3 = itemView3.getLayoutParams();
        // Divides by 160 instead of 16, so 1080 x 1920 gives 1080 * 12 / 100 = 129, then 129 *
        // 1920 / 1080 = 229, then 229 * 9 / 160 = 12 px.
        params3.height = (screenWidth * 12 / 100) * metrics.heightPixels / metrics.widthPixels *9 / 160;
        try {
            this.findViewById(R.id.profile_best_bg_footer).setLayoutParams(params3);
        } catch (Exception ex) {
        }
    }
}
