package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvitia.word_royale.helpers.ResourceHelper;

/**
 * ImageView that plays the progress_bar frame animation as its background for as long as it
 * exists; every constructor calls startSpinner, so there is no idle state.
 */
public class Loader extends ImageView {

    public Loader(Context context, AttributeSet attr) {
        super(context, attr);
        startSpinner(context);
    }

    public Loader(Context context, AttributeSet attr, int x) {
        super(context, attr, x);

        startSpinner(context);
    }

    /**
     * The progress_bar drawable must be an animation list, otherwise the cast below throws
     * ClassCastException while the view is being constructed.
     */
    private void startSpinner(Context context) {

        // set the ImageView bg to the progress_bar drawable
        this.setBackgroundResource(ResourceHelper.getDrawableId(context,"progress_bar"));

        // Get the background as an AnimationDrawable object.
        final AnimationDrawable animationDrawable = (AnimationDrawable) this.getBackground();

        // Start the animation once the view is attached.
        this.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    public Loader(Context context) {
        super(context);

        startSpinner(context);
    }
}
