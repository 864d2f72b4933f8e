/*
 * Builds a four-way directional pad from an inflated layout and turns each tap into a
 * CrosswordController.moveCursor call with a fixed direction code: left 0, right 1, top 2, bottom
 * 3. The click listeners capture the controller at construction. disableButtons and enableButtons
 * switch all four buttons together.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.CrosswordController;

public class CircleSegmentedButton extends RelativeLayout {
	private ImageButton rightButton;
	private ImageButton leftButton;
	private ImageButton bottomButton;
	private ImageButton topButton;
	
	public CircleSegmentedButton(final Context context, final CrosswordController controller) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater localInflater = LayoutInflater.from(context);
		// Inflating into this view attaches the layout's children, which the findViewById calls
		// below need. If they ran first, they would return null.
		localInflater.inflate(R.layout.circle_segmented_button, this);
		
		
		leftButton = (ImageButton) findViewById(R.id.btn_left);
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		topButton = (ImageButton) findViewById(R.id.btn_top);
		bottomButton = (ImageButton) findViewById(R.id.btn_bottom);
		
		// Each of the four buttons has its system click sound turned off before its listener is
		// set.
		leftButton.setSoundEffectsEnabled(false);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.moveCursor(0);
			}
		});
		
		rightButton.setSoundEffectsEnabled(false);
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.moveCursor(1);
			}
		});
		
		bottomButton.setSoundEffectsEnabled(false);
		bottomButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Bottom sends 3 and top sends 2, so the codes do not follow the field order.
				controller.moveCursor(3);
			}
		});
		
		topButton.setSoundEffectsEnabled(false);
		topButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				controller.moveCursor(2);
			}
		});
	}
	
	
	/**
	 * While disabled, the buttons ignore taps, so no moveCursor call reaches the controller until
	 * enableButtons runs.
	 */
	public void disableButtons() {
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
		topButton.setEnabled(false);
		bottomButton.setEnabled(false);
	}
	
	
	public void enableButtons() {
		leftButton.setEnabled(true);
		rightButton.setEnabled(true);
		topButton.setEnabled(true);
		bottomButton.setEnabled(true);
	}
}
