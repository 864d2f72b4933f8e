/*
 * Builds one category list row. init inflates the row layout into this RelativeLayout, sets the
 * row height and a text size from the screen metrics, and keeps the icon view. bind then fills the
 * row with its titles, lock state, separator and icon. A row can be bound again with new data,
 * because bind sets every visibility and enabled state in both directions.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class CategoriesElementhView extends RelativeLayout {

    private Context context;
    private int textSize;

    public CategoriesElementhView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout id is looked up by name through ResourceHelper; inflating into this view
        // makes the row's children reachable through findViewById.
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context,"category_list_item"), this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int length = displayMetrics.widthPixels;
        // Integer math evaluated left to right, so each division truncates; for a 1080 pixel width
        // the first steps give 1080 / 10 / 4 = 27, before the density, height and 9/16 factors
        // apply. TextView.setTextSize(float) reads the result in sp.
        textSize = length /10 / 4 * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / length  * 9 / 16;

        // The cast holds only while layout_container sits inside a RelativeLayout. The row height
        // becomes a third of the screen width, 360 for 1080 pixels.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)findViewById(R.id.layout_container).getLayoutParams();
        rlp.height = displayMetrics.widthPixels * 3 / 9;
        findViewById(R.id.layout_container).setLayoutParams(rlp);
        icon = (ImageView)findViewById(R.id.img_icon);
    }

    private ImageView icon;

    private String imageUrl;

    public void bind(String imageUrl, String titleCategory, String titlePuzzle, String titleDate, String titleType, String titleScore, boolean isEnableForClick, boolean isLastElement) {
        this.imageUrl = imageUrl;

        // INVISIBLE keeps the separator's space, so the last row keeps the same height as the
        // others.
        if (isLastElement)
            findViewById(R.id.img_bottom_separator).setVisibility(View.INVISIBLE);
        else
            findViewById(R.id.img_bottom_separator).setVisibility(View.VISIBLE);

        if (!isEnableForClick) {
            findViewById(R.id.btn_puzzle_bg).setEnabled(false);
            findViewById(R.id.img_arrow).setVisibility(View.GONE);
            findViewById(R.id.img_arrow_lock).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_puzzle_bg).setEnabled(true);
            findViewById(R.id.img_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.img_arrow_lock).setVisibility(View.GONE);
        }

        // titlePuzzle and imageUrl must not be null, since their lengths are read; an empty puzzle
        // title removes txt_2 from the layout.
        if (titlePuzzle.length() > 0) {
            findViewById(R.id.txt_2).setVisibility(View.VISIBLE);
        } else findViewById(R.id.txt_2).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.txt_1)).setText(titleCategory);
        ((TextView)findViewById(R.id.txt_2)).setText(titlePuzzle);

        ((TextView)findViewById(R.id.txt_1)).setTextSize(textSize*2);
        ((TextView)findViewById(R.id.txt_2)).setTextSize(textSize);

        // load the icon only when it is not already cached
        if (this.imageUrl.length() > 0 && !new BitmapLoadTask(icon, context, false).loadCached("" + imageUrl)) {
            // Runs only when loadCached returned false. An empty imageUrl skips both steps and
            // keeps the icon from the previous bind.
            new BitmapLoadTask(icon, context, false).execute("" + imageUrl);
        }

    }

    /**
     * Gives callers the background button whose enabled state bind toggles.
     */
    public ImageButton getBg() {
        return (ImageButton) findViewById(R.id.btn_puzzle_bg);
    }

    public CategoriesElementhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoriesElementhView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
