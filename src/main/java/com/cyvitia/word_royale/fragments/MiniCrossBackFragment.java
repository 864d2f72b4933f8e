/*
 * Variant of CardBackFragment for a MindBlasterMiniCrossActivity host, which it casts to, that
 * lists rows through a MiniCrossListAdapter and follows a highlighted row instead of row 0.
 * updateItems asks the adapter's findHighlightedIndex for the row matching the activity's
 * direction, scrolls to it when it lies outside the visible range, and in the non-recreate path
 * repaints the row colors. Scrolling goes through ClearFocusAndScroll or ScrollIfHiddenTask, which
 * clear focus and then post setSelection on the list.
 */
package com.cyvitia.word_royale.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.word_royale.adapters.MiniCrossListAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.WordGridItem;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import java.util.ArrayList;

public class MiniCrossBackFragment extends CardBackFragment {

    /**
     * Private and separate from the parent's private setItems, which this class never calls.
     */
    private void setItems(ArrayList<WordGridItem> itemsArray) {
        items = itemsArray;	    
    	
		adapter = new MiniCrossListAdapter(getActivity(), R.layout.back_fragment_elementh, items) ;

        listView.setAdapter(adapter);         
        listView.setTextFilterEnabled(true);        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
              @Override
              public void onItemClick(AdapterView<?> av, View v, int pos, long id) { 
            	  
              } 
        });         
        listView.invalidate(); 
    }	
	
	@Override
	public void updateItems(final ArrayList<WordGridItem> itemsArray, final boolean recreate) {
		if (recreate) {
			if(itemsArray != null && itemsArray.size() > 0){
				setItems(itemsArray);
			}
			
			// Runs even when itemsArray was null or empty and no new adapter was set, using the
			// adapter from before.
			int index = adapter.findHighlightedIndex(itemsArray, ((MindBlasterMiniCrossActivity)getActivity()).isHorizontalDirection());
			int firstPosition = listView.getFirstVisiblePosition();
			int lastPosition = listView.getLastVisiblePosition();		

			// With rows 2 to 6 visible, index 8 scrolls and index 4 does not; the range is read
			// here, before the posted task runs.
			if (index<firstPosition || index>lastPosition) {
				getActivity().runOnUiThread(new ClearFocusAndScroll(this, index));
			}
		} else {
			int index = adapter.findHighlightedIndex(itemsArray, ((MindBlasterMiniCrossActivity)getActivity()).isHorizontalDirection());

			// A negative index leaves the scroll position and row colors untouched.
			if (index>=0) {
				// The visibility check is repeated inside the task, on the UI thread, when it
				// runs.
				getActivity().runOnUiThread(new ScrollIfHiddenTask(this, index));
				
				if (index < 0) {
					adapter.getItem(0).setBgCommonViewColor(getActivity().getResources().getColor(R.color.colorGameLineItemSelectBG)); 
				} else {
			    	// Only the row at index gets the select color; with index 2 in 4 rows, rows 0,
			    	// 1 and 3 are set to 0.
			    	for (int i = 0; i < adapter.getCount(); i++) {
			    		if (index==i) {
			    			adapter.getItem(i).setBgCommonViewColor(getActivity().getResources().getColor(R.color.colorGameLineItemSelectBG)); 
			    		} else {
			    			adapter.getItem(i).setBgCommonViewColor(0); 
			    		}
			    	
			    	}
				}
		    	
				adapter.notifyDataSetChanged();		
			}	
		}
	}
	
    /**
     * This and the overrides below repeat the parent's bodies, so edits to CardBackFragment do not
     * reach them.
     */
    @Override
	public void setListEnabled(boolean value) {
		try {
	         if (value) {
	        	 listView.setEnabled(true);
	         }  else {	   	                           
	        	 listView.setEnabled(false);         
	         }	    	       
	    }
	    catch (Exception ex) {
	    }
	}

    @Override
	public ListView getListView() {
		return listView;
	}
	
    @Override
	public ImageView getCaptureImage() {
		return captureImage;
	}	
	
    @Override
	public void hideImage() {
		cardImage.setVisibility(View.GONE);
	}
	
    @Override
	public void showImage(String wordImage) {
		if (!isImageVisible()) {
			loadImage(wordImage);
		} else {
			hideImage();
		}
	}
	
    @Override
	public boolean isImageVisible() {
		return (cardImage.getVisibility() != View.GONE);
	}
	
    @Override
	public void selectPosition(int item) {		
		if (listView!=null) {
			listView.setSelection(item);
		}
	}
	
    @Override
	public void loadImage(String wordImage) {
		try {
			boolean loadCached = new BitmapLoadTask(cardImage, getActivity(), false).loadCached(wordImage);
			
			if (!loadCached) {
				new BitmapLoadTask(cardImage, getActivity(), false).execute(wordImage);
			}	
		}
		catch (Exception ex) { }	 		
	}
	
	/**
	 * Same setup as the parent, plus a call that hides the activity's grid fragment, so under any
	 * other host activity the cast throws ClassCastException.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View itemView = inflater.inflate(R.layout.fragment_card_back, container, false);
		
		listView = (ListView) itemView.findViewById(R.id.listView);
		DisplayMetrics dm = getResources().getDisplayMetrics();		
		screenWidth = dm.widthPixels;
		
		captureImage = (ImageView) itemView.findViewById(R.id.image_capture);
		
		cardImage = (ImageView) itemView.findViewById(R.id.image);			
		cardImage.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	            	CrosswordApplication.getAppServices().playClickSound();
	            	cardImage.setVisibility(View.GONE);
	            }
	        });

		((MindBlasterMiniCrossActivity)getActivity()).hideGridFragment();		
		
		setListEnabled(true);
		
		return itemView;
	}


}
