/*
 * Starts a scale animation on a PuzzleDescriptionView's icon through the view's package-private
 * iconView, iconAnimation, iconAnimating and context fields. The view's stopIconAnimation clears
 * the flag and the attached animation, and only after that can run() start the animation again.
 */
package com.cyvitia.word_royale.custom_views;

import android.view.animation.AnimationUtils;

import com.cyvitia.word_royale.helpers.ActionCallback;

class IconAnimationStarter implements Runnable{
	
	final PuzzleDescriptionView view;

	IconAnimationStarter(PuzzleDescriptionView view){
		this.view = view;
	}

	@Override
	public void run() {	
		
		// A second run returns at once while the flag is set or any animation is still attached,
		// so starts never stack.
		if(view.iconAnimating || view.iconView.getAnimation() != null){
			return;
		}
		
		view.iconAnimating = true;
		
       if(view.iconAnimation == null)
    	   view.iconAnimation = AnimationUtils.loadAnimation(view.context, (view.context.getResources().getIdentifier("icon_scale", "anim", view.context.getPackageName())));

          view.iconView.setScaleX(1);
          view.iconView.setScaleY(1);
          view.iconAnimation.setStartOffset(2000);
          view.iconView.setCallback(new ActionCallback() {              
        	  @Override
        	  public void onCancel() {
		          
              }
        	  @Override
        	  public void onAccept() {
            		
            		   // The same Animation object is reused. run() sets its offset back to 2000
            		   // ms before its own first start.
            		   if(view.iconAnimation == null)
            			   view.iconAnimation = AnimationUtils.loadAnimation(view.context, (view.context.getResources().getIdentifier("icon_scale", "anim", view.context.getPackageName())));
            		   view.iconAnimation.setStartOffset(3000);
            		   view.iconView.startAnimation(view.iconAnimation);
            	   
              }
          });
          
          view.iconView.startAnimation(view.iconAnimation);
		
	}  

}
