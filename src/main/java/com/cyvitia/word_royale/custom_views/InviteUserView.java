/*
 * One row of an invite list, showing a user name, the invite reward from GamePrefs, a checkbox and
 * a coin icon. The constructor inflates the row and sizes it from the screen metrics. bind then
 * fills it for one user and sets it up as either disabled and fixed, or toggleable. Both the
 * checkbox and a tap on the whole row flip the shared `selected` flag, switch the coin image to
 * match, and report the new state to the listener.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

public class InviteUserView extends RelativeLayout
{
    private final Context context;

    private int screenWidth;
    private int screenHeight;
    private final int densityDpi;

    private String imageUrl, userName;
    private boolean isSelected, selected, isLast, isDisabled;

    private TextView nameText, countText;
    private ImageView coinIcon;
    private CheckBox checkBox;

    private RelativeLayout container;

    public InviteUserView(Context context)
    {
        super(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_user_view_new, this);

        nameText = (TextView) findViewById(R.id.txt_user_name);
        countText = (TextView) findViewById(R.id.txt_count);
        checkBox = (CheckBox) findViewById(R.id.user_selected);
        container = (RelativeLayout) findViewById(R.id.layout_container);
        coinIcon = (ImageView) findViewById(R.id.list_item_coin_bg);

        this.context = context;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        densityDpi = dm.densityDpi;

        resizeViews();
    }

    /**
     * Sizes the row and checkbox in pixels from the screen width, using integer math. For a width
     * of 1080, the row height is 1080·2/11 = 196, then 196·370/375 = 193 px. The checkbox side is
     * 1080/5 = 216, 216·37/34 = 235, 235/3 = 78, and 78·2 = 156 px.
     */
    private void resizeViews()
    {
        RelativeLayout.LayoutParams lp;

        lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
        lp.height = screenWidth * 2 / 11 * 370 / 375;
        try
        {
            container.setLayoutParams(lp);
        }
        catch (Exception ex)
        {
        }

        // The sp size scales with width over density and is multiplied by (height/width)·9/16.
        nameText.setTextSize(screenWidth / 13.0f * 4.0f / 10.0f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9.0f / 16.0f);

        countText.setTextSize(screenWidth / 13.0f * 3.0f / 10.0f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9.0f / 16.0f);

        ViewGroup.LayoutParams checkLp = checkBox.getLayoutParams();
        checkLp.height = screenWidth / 5 * 37 / 34 / 3 * 2;
        checkLp.width = screenWidth / 5 * 37 / 34 / 3 * 2;
        try
        {
            checkBox.setLayoutParams(checkLp);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * It can be called again for each user. Every call overwrites the state, the listeners and the
     * images, so a reused row does not keep its previous user's setup.
     */
    public void bind(String imageUrl, String userName, boolean isLast, final OnLoadFinishedListener listener, boolean isSelected, boolean isChecked, boolean isDisabled)
    {
        this.isSelected = isSelected;
        this.isDisabled = isDisabled;
        this.isLast = isLast;
        this.imageUrl = imageUrl;
        this.userName = userName;

        if (isLast)
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
        else
            findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);

        nameText.setText(userName);
        countText.setText("+" + GamePrefs.getInviteCost(context));

        // A disabled row keeps showing whether it was selected, but it is dimmed, uses the "off_2"
        // coin image and cannot be tapped.
        if (isDisabled)
        {
            if (isSelected)
            {
                selected = true;
                checkBox.setChecked(true);
            }
            else
            {
                selected = false;
                checkBox.setChecked(false);
            }
            nameText.setAlpha(0.45f);

            coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_off_2"));
            checkBox.setActivated(false);
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
        }
        else
        {
            nameText.setAlpha(1.0f);
            checkBox.setActivated(true);
            checkBox.setClickable(true);
            checkBox.setEnabled(true);
            selected = isSelected;

            if (selected)
                coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_on"));
            else
                coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_off"));

            // The CheckBox already flips its own checked state on click. Flipping `selected` here
            // keeps the two in step.
            checkBox.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selected = !selected;

                    if (selected)
                        coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_on"));
                    else
                        coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_off"));

                    listener.onLoadFinished(selected);
                }
            });

            // The checked state is set here, after the listener is installed. setChecked does not
            // call an OnClickListener, so binding does not report a change.
            checkBox.setChecked(isSelected);
        }

        // A tap on the whole row works only while the checkbox is enabled. It sets the checkbox
        // with setChecked, which does not fire the checkbox's click listener, so the listener is
        // notified once per tap.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkBox.isEnabled())
                {
                    selected = !selected;
                    checkBox.setChecked(selected);

                    if (selected)
                        coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_on"));
                    else
                        coinIcon.setImageResource(ScreenResourceUtils.getDrawableId(context,"list_item_coin_bg_off"));

                    listener.onLoadFinished(selected);
                }
            }
        });
    }

    public boolean isChecked()
    {
        return checkBox.isChecked();
    }
}
