/*
 * Reuses the invite banner layout, top_times_invite_button, but overwrites all four labels with
 * fixed text about sharing the app. init captures the display metrics and then calls
 * updateTextSizes, which sets the container height and the text sizes from them.
 * setOnInviteListener makes a tap call the application services' invite handler and then report
 * true to the given listener.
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
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.GameConstants;

public class TopTimesShareView extends RelativeLayout {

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
     * Pixel size and density of the display, set in init. Every size in updateTextSizes is derived
     * from them, so they must be read before that method runs.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int densityDpi = 0;

    public TopTimesShareView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int layoutId = ResourceHelper.getLayoutId(context, "top_times_invite_button");

        // Inflating into this makes the layout's views children of this view, which lets the
        // lookups below succeed.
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

    public TopTimesShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopTimesShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateTextSizes() {

        try {
            // If the container is missing or its parameters are not RelativeLayout parameters, the
            // exception is ignored and the inflated height stays.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            // Integer division truncates at each step. Width 720 gives 720/4=180, *37=6660,
            // /36=185, *80=14800, /55=269 pixels.
            params.height = screenWidth /4 * 37 /36 * 80 /55 ;
            containerLayout.setLayoutParams(params);
        } catch (Exception ex) {

        }
        // Float arithmetic in which screenWidth cancels, so the size tracks
        // screenHeight*bufferSize/densityDpi. The top line gets 5/12 of the base and the subtitle
        // 3/12, both scaled by 10/16.
        topText.setTextSize((float) (screenWidth / 13.0f * 5 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        topSubText.setTextSize((float) (screenWidth / 13.0f * 3 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        // Fixed strings replace whatever the shared layout defines, so this banner needs no
        // preference values.
        topText.setText("Play together with Your friends");
        topSubText.setText("Share this app to invite friends from Facebook");
        friendsText.setText("SHARE THIS APP!");
        friendsBottomText.setText("Tell your friends about this app");
        // The lower labels use 12/16 rather than 10/16, with 3/12 and 2/12 of the base.
        friendsText.setTextSize((float) (screenWidth / 13.0f * 3 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 12.f / 16));
        friendsBottomText.setTextSize((float) (screenWidth / 13.0f * 2 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 12.f / 16));
    }

    /**
     * Installs the tap handler, replacing any earlier one. onLoadFinished must not be null, since
     * every tap calls it.
     */
    public void setOnInviteListener(final OnLoadFinishedListener onLoadFinished) {
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CrosswordApplication.getAppServices().onInviteButtonClick();
                // Always reports true, after the application services have been asked to handle
                // the invite.
                onLoadFinished.onLoadFinished(true);
            }
        });
    }

}
