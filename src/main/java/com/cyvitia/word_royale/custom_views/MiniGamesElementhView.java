/*
 * A list row for a mini-game entry. Every constructor runs initViews, which inflates the row
 * layout, sizes it from the screen metrics and computes a text scale, so bind can rely on iconView
 * and textScale being set. bind then fills up to five labels, the separator and the arrow or lock
 * state, and an icon. Empty strings hide their label, and the icon comes from the cache when
 * possible or else from a background task.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class MiniGamesElementhView extends RelativeLayout {

    /**
     * Kept from construction and handed to each BitmapLoadTask.
     */
    private Context context;
    private ImageView iconView;
    /**
     * Base text size computed once in initViews; bind scales every label from it.
     */
    private int textScale;
    private String imageUrl;

    public MiniGamesElementhView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context1) {
        context = context1;

        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceHelper.getLayoutId(context, "minigame_list_item"), this);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int innerWidth = metrics.widthPixels / 10;
        // Starts from a quarter of a tenth of the screen width in integer division, e.g. 1080 px
        // wide gives 108 and then 27. The result grows with bufferSize and with the
        // height-to-width ratio measured against 16:9, and shrinks as densityDpi rises.
        textScale = (int) (innerWidth / 4 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        RelativeLayout.LayoutParams paramsData = (RelativeLayout.LayoutParams) findViewById(R.id.layout_container).getLayoutParams();
        // Row height is a third of the screen width, e.g. 1080 px gives 360 px.
        paramsData.height =  3 * (int) metrics.widthPixels / 9;
        findViewById(R.id.layout_container).setLayoutParams(paramsData);
        iconView = (ImageView)findViewById(R.id.img_icon);
    }

    /**
     * txt2, txt3, txt3small, txt4 and imageUrl must be non-null because their lengths are read.
     * Label sizes come from textScale: txt_1 is double, and txt_3_small is four fifths in integer
     * math, so textScale 7 gives 5.
     */
    public void bind(String imageUrl, String txt1, String txt2, String txt3, String txt3small, String txt4, boolean clickable, boolean last) {
        this.imageUrl = imageUrl;
        // The last row hides its separator with INVISIBLE, which keeps the separator's space,
        // while empty labels below use GONE.
        if (last)
            findViewById(R.id.img_bottom_separator).setVisibility(INVISIBLE);
        else
            findViewById(R.id.img_bottom_separator).setVisibility(VISIBLE);
        // Non-clickable rows swap the arrow for a lock icon.
        if (!clickable) {
            findViewById(R.id.img_arrow).setVisibility(GONE);
            findViewById(R.id.img_arrow_lock).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.img_arrow).setVisibility(VISIBLE);
            findViewById(R.id.img_arrow_lock).setVisibility(GONE);
        }
        // Optional labels drop out of the layout when empty; txt_1 is always shown.
        if (txt4.length()>0)
            findViewById(R.id.txt_4).setVisibility(VISIBLE);
        else
            findViewById(R.id.txt_4).setVisibility(GONE);
        if (txt3small.length()>0)
            findViewById(R.id.txt_3_small).setVisibility(VISIBLE);
        else
            findViewById(R.id.txt_3_small).setVisibility(GONE);
        if (txt2.length()<=0)
            findViewById(R.id.txt_2).setVisibility(GONE);
        else
            findViewById(R.id.txt_2).setVisibility(VISIBLE);
        if (txt3.length()<=0)
            findViewById(R.id.txt_3).setVisibility(GONE);
        else
            findViewById(R.id.txt_3).setVisibility(VISIBLE);
        ((TextView)findViewById(R.id.txt_1)).setText(txt1);
        ((TextView)findViewById(R.id.txt_2)).setText(txt2);
        ((TextView)findViewById(R.id.txt_3)).setText(txt3);
        ((TextView)findViewById(R.id.txt_3_small)).setText(txt3small);
        ((TextView)findViewById(R.id.txt_4)).setText(txt4);
        ((TextView)findViewById(R.id.txt_1)).setTextSize(2 * textScale);
        ((TextView)findViewById(R.id.txt_2)).setTextSize(textScale);
        ((TextView)findViewById(R.id.txt_3)).setTextSize(textScale);
        ((TextView)findViewById(R.id.txt_3_small)).setTextSize(textScale * 4 / 5);
        ((TextView)findViewById(R.id.txt_4)).setTextSize(textScale);
        // An empty URL skips loading and leaves the icon as it is. Otherwise loadCached is tried
        // first, and only a false result starts an asynchronous load into the same view.
        if (imageUrl.length()>0)
            if (!new BitmapLoadTask(iconView, context, false).loadCached(imageUrl+""))
                new BitmapLoadTask(iconView, context, false).execute(imageUrl+"");
    }

    /**
     * Exposes the row's background button from the inflated layout.
     */
    public ImageButton getBg() {
        return (ImageButton) findViewById(R.id.btn_puzzle_bg);
    }

    public MiniGamesElementhView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public MiniGamesElementhView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }


}
