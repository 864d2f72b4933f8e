/*
 * Builds a banner that offers gems for connecting to Facebook. It inflates top_times_login_button,
 * finds its text views, button and container, and then sizes them from the display metrics
 * captured in init. updateTextSizes runs once, at the end of init, so the award shown in the top
 * line is read at construction time. setOnInviteListener wires the button: a tap calls the
 * application services' invite handler and then reports true to the caller's listener.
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

public class TopTimesLoginView extends RelativeLayout {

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
     * Display pixels and density, filled in init before updateTextSizes reads them. Left at zero,
     * they would give a zero height and NaN text sizes.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int densityDpi = 0;

    public TopTimesLoginView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int layoutId = ResourceHelper.getLayoutId(context, "top_times_login_button");

        // Inflating with this as the root makes the layout's views children of this view, so the
        // findViewById calls below can locate them.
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

    public TopTimesLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopTimesLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateTextSizes() {
        try {
            // A missing container, or parameters of another type, throws here. The exception is
            // swallowed and the height from the layout is kept.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            // Integer steps, truncated at each division, with an extra *74/64 at the end. A width
            // of 1080 gives 1080/4=270, *37/36=277, *80/55=402, *74=29748, /64=464 pixels.
            params.height = screenWidth /4 * 37 /36 * 80 /55 * 74/64 ;
            containerLayout.setLayoutParams(params);
        } catch (Exception ex) {

        }

        // The float literal makes the whole expression float. The width cancels out, leaving
        // screenHeight*bufferSize/densityDpi scaled by the constant fractions. The value is taken
        // as scaled pixels.
        topText.setTextSize((float) (screenWidth / 13.0f * 5 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        topSubText.setTextSize((float) (screenWidth / 13.0f * 3 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 10.f / 16));
        // The gem amount comes from GamePrefs.getAwardCoast with the argument 2. The subtitle
        // below is fixed text.
        topText.setText("Get " + GamePrefs.getAwardCoast( context, 2) + " more Gems for FREE");
        topSubText.setText("Connect to Facebook");
        // friendsText uses 13/14 where friendsBottomText uses 13/16, so it comes out 8/7 times as
        // large for the same 2/12 base.
        friendsText.setTextSize((float) (screenWidth / 13.0f * 2 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 13.f / 14));
        friendsBottomText.setTextSize((float) (screenWidth / 13.0f * 2 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 13.f / 16));
        // This third bottom label is looked up here rather than in init. The layout must contain
        // this id, because the result is used without a null check.
        TextView friendsBottomText3 = findViewById(R.id.txt_dialog_invite_friends_bottom3);
        friendsBottomText3.setTextSize((float) (screenWidth / 13.0f * 2 / 12 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 12.f / 16));
    }

    /**
     * Sets the button's click handler and replaces any earlier one. The listener is called on
     * every tap, so it must be non-null.
     */
    public void setOnInviteListener(final OnLoadFinishedListener onLoadFinished) {
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connect banner triggers the same application-service call as the invite
                // banner before notifying the listener.
                CrosswordApplication.getAppServices().onInviteButtonClick();
                onLoadFinished.onLoadFinished(true);
            }
        });
    }

}
