/*
 * Builds an invite banner by inflating a layout named top_times_invite_button into itself, then
 * picking out its four text views, its button and its container. Every constructor ends in init.
 * init reads the display metrics before calling updateTextSizes, because that method derives the
 * container height and all text sizes from them. A caller then attaches a listener with
 * setOnInviteListener. A tap on the button first asks the application services to start an invite
 * and then reports true to that listener.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.GameConstants;

public class TopTimesInviteView extends RelativeLayout {

    private Context context;
    private boolean expanded;
    private boolean showing;
    private TextView friendsBottomText;
    private TextView friendsText;
    private TextView topSubText;
    private TextView topText;

    private String label;
    private String subtitle;

    private ImageButton inviteButton;
    private RelativeLayout containerLayout;

    /**
     * Display size in pixels and density, copied once in init. While they are still zero the
     * height formula gives 0 and the text-size formulas divide zero by zero (NaN), so they must be
     * filled before updateTextSizes runs.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int densityDpi = 0;

    public TopTimesInviteView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout resource is resolved from its name through ResourceHelper. Every id searched
        // below must exist in that layout.
        int layoutId = ResourceHelper.getLayoutId(context, "top_times_invite_button");

        // Passing this as the root attaches the inflated views as children of this RelativeLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(layoutId, this);

        topText = findViewById(R.id.txt_invite_button_top);
        topSubText = findViewById(R.id.txt_invite_button_top2);
        friendsText = findViewById(R.id.txt_dialog_invite_friends);
        friendsBottomText = findViewById(R.id.txt_dialog_invite_friends_bottom);
        inviteButton = findViewById(R.id.btn_invite);
        containerLayout = findViewById(R.id.layout_container);
        this.context = context;

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        updateTextSizes();
    }

    public TopTimesInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopTimesInviteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateTextSizes() {
        try {
            // If the container is absent or its parameters are not RelativeLayout parameters, the
            // exception is swallowed and the height from the layout stays.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            // Integer arithmetic, evaluated left to right and truncated at each division. For a
            // 1080-pixel-wide screen: 1080/4=270, *37=9990, /36=277, *80=22160, /55=402 pixels.
            params.height = screenWidth /4 * 37 /36 * 80 /55 ;
            containerLayout.setLayoutParams(params);
        } catch (Exception ex) {

        }
        // The 13.0f turns the rest into float arithmetic. screenWidth is multiplied in and later
        // divided out, so the size follows screenHeight*bufferSize/densityDpi, scaled by 5/12,
        // 10/16 and 1/13. setTextSize(float) takes scaled pixels.
        topText.setTextSize((float) (screenWidth / 13.0f * 5 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        topSubText.setTextSize((float) (screenWidth / 13.0f * 3 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        // Both counts are read from GamePrefs when the view is built. updateTextSizes is only
        // called from init, so later preference changes are not shown by this instance.
        topText.setText("Get " + GamePrefs.getInviteCost( context) + " more Gems for FREE");
        topSubText.setText("Invite "+ GamePrefs.getFriendsToInviteAwardCount(context)+ " friends from Facebook");
        friendsText.setTextSize((float) (screenWidth / 13.0f * 3 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 12.f / 16));
        friendsBottomText.setTextSize((float) (screenWidth / 13.0f * 2 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 12.f / 16));
    }

    /**
     * Installs the button's click handler and replaces any earlier one. onLoadFinished must not be
     * null, since every click calls it.
     */
    public void setOnInviteListener(final OnLoadFinishedListener onLoadFinished) {
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // invite friends
                CrosswordApplication.getAppServices().onInviteButtonClick();
                // Runs after the invite request has been handed to the application services, and
                // always passes true.
                onLoadFinished.onLoadFinished(true);
            }
        });
    }

}
