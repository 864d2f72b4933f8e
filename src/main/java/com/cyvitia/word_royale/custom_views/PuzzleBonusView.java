/*
 * One entry in a list of puzzle bonuses, showing a title, a description, a subtitle and an icon
 * loaded from a URL. The constructor inflates the layout by name and applies the free, paid and
 * last-entry variants. It then loads the icon and sets sizes and text. Callers get the background
 * button through getBtnBG to handle taps.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class PuzzleBonusView extends RelativeLayout
{
    final private Context context;
    private int screenWidth;
    private int screenHeight;
    final private int densityDpi;

    private String imageUrl, puzzleTitle, puzzleDescription, puzzleSubtitle;

    private ImageView iconView;
    private TextView topText, centreText, centreText2;
    private ImageButton bgButton;
    private RelativeLayout container;

    public PuzzleBonusView(Context context, String imageUrl, String title, boolean isFree, String description, String subtitle, boolean isLastBonus)
    {
        super(context);

        this.imageUrl = imageUrl;
        this.puzzleTitle = title;
        this.puzzleDescription = description;
        this.puzzleSubtitle = subtitle;

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rawView = LayoutInflater.from(context).inflate(ScreenResourceUtils.getLayoutId(context,"puzzle_bonus_description_view"), this);

        topText = (TextView) findViewById(R.id.txt_puzzle_top);
        centreText = (TextView) findViewById(R.id.txt_puzzle_centre);
        centreText2 = (TextView) findViewById(R.id.txt_puzzle_centre2);
        bgButton = (ImageButton) findViewById(R.id.btn_puzzle_bg);
        container = (RelativeLayout) findViewById(R.id.layout_container);

        this.context = context;
        iconView = (ImageView) findViewById(R.id.img_puzzle_icon);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;

        // The last bonus in a list has no bottom separator.
        if (isLastBonus)
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);

        // Free bonuses hide the coin holder. Paid ones recolour the description, which requires
        // the layout's centre text to be an OrangeBonusTextView.
        if (isFree)
        {
            findViewById(R.id.img_coins_holder).setVisibility(View.GONE);
        }
        else
        {
            ((OrangeBonusTextView)centreText).setColorsToYellow(context);
        }

        loadIcon();
        resizeViews();
    }

    /**
     * The cached bitmap is tried first. The async load runs only when loadCached reports a miss.
     */
    private void loadIcon()
    {
        BitmapLoadTask loadTask = new BitmapLoadTask(iconView, this.context, false);
        if (!loadTask.loadCached(imageUrl))
        {
            loadTask = new BitmapLoadTask(iconView, this.context, false);
            loadTask.execute(imageUrl);
        }
    }

    /**
     * All sizes are in pixels from the screen width, using integer math. For a width of 1080, the
     * container is 1080/4 = 270 and 270·37/36 = 277 px, and the background button is 270·375/360 =
     * 281 px.
     */
    private void resizeViews()
    {
        RelativeLayout.LayoutParams lp;

        lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
        lp.height = screenWidth / 4 * 37 / 36;
        try
        {
            container.setLayoutParams(lp);
        }
        catch (Exception ex)
        {
        }

        lp = (RelativeLayout.LayoutParams)bgButton.getLayoutParams();
        lp.height = screenWidth / 4 * 375 / 360;
        try
        {
            bgButton.setLayoutParams(lp);
        }
        catch (Exception ex)
        {
        }

        // The text sizes are in sp. They are scaled by width over density and by
        // (height/width)·9/16, which is 1 on a 16:9 portrait screen.
        topText.setTextSize(screenWidth / 13.0f * 9.0f / 16.0f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9.0f / 16.0f);
        topText.setText(puzzleTitle);

        centreText.setTextSize(screenWidth / 13.0f / 4.0f * 165.0f / 160.0f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9.0f / 16.0f);
        centreText.setText(puzzleDescription);

        centreText2.setTextSize(screenWidth / 13.0f / 6.0f * 165.0f / 160.0f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9.0f / 16.0f);
        centreText2.setText(puzzleSubtitle);
    }

    public ImageButton getBtnBG()
    {
        return bgButton;
    }

}
