/*
 * Shows a list of WordGridItem rows through a WordListAdapter, plus a tappable image that overlays
 * it. onCreateView binds listView, captureImage and cardImage, so every other method needs it to
 * have run first. updateItems either rebuilds the adapter from a new list or, with recreate false,
 * repaints the existing rows so row 0 is highlighted. In both branches a scroll back to the top is
 * done on the UI thread by clearing focus and then posting setSelection(0) to the list.
 */
package com.cyvitia.word_royale.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.WordListAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.WordGridItem;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import java.util.ArrayList;

public class CardBackFragment extends Fragment {

	protected  int screenWidth;
    protected WordListAdapter adapter = null;	
	protected ListView listView;
	protected ImageView captureImage;
	protected ImageView cardImage;
	protected ArrayList<WordGridItem> items;
	
	/**
	 * Private, so the subclass's own setItems does not override it; each class's updateItems
	 * reaches only its own copy.
	 */
	private void setItems(ArrayList<WordGridItem> itemsArray) {
        items = itemsArray;	    
    	
		adapter = new WordListAdapter(getActivity(), R.layout.back_fragment_elementh, items) ;

        listView.setAdapter(adapter);         
        listView.setTextFilterEnabled(true);        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
              @Override
              public void onItemClick(AdapterView<?> av, View v, int pos, long id) { 
            	  
              } 
        });         
        listView.invalidate(); 
    }
	
	public void updateItems(final ArrayList<WordGridItem> itemsArray, final boolean recreate) {
			if (recreate) {
				// A null or empty array keeps the previous adapter and rows.
				if(itemsArray != null && itemsArray.size() > 0){
					setItems(itemsArray);
				}
			
				// True when the list is scrolled past row 0, or when it shows no rows yet and the
				// last visible position is -1.
				if (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() < 0) {
					getActivity().runOnUiThread(new Runnable() {
						
						 @Override
						 public void run() {
							 listView.clearFocus();

							 // setSelection is posted so it runs as a later message on the list's
							 // queue, after the focus has been cleared.
							 listView.post(new Runnable() {

								 @Override
								 public void run() {
									 listView.setSelection(0);
								 }
							 });
						 }
					 });
				}
			} else {

				getActivity().runOnUiThread(new Runnable() {
					
					 @Override
					 public void run() {
								// Here the check runs inside the UI-thread task, against the list
								// as it is when the task runs.
								if ( listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() < 0) {
									listView.clearFocus();

									listView.post(new Runnable() {

										 @Override
										 public void run() {
											 listView.setSelection(0);
										 }
									 });
								}		 		
					 }
				 });
				
				
			 	// Needs an adapter from an earlier recreate call; with 3 rows, row 0 gets the
			 	// select color and rows 1 and 2 get 0.
			 	for (int i = 0; i < adapter.getCount(); i++) {						    		
	    	
			 		if (i == 0) {
		    			adapter.getItem(i).setBgCommonViewColor(getActivity().getResources().getColor(R.color.colorGameLineItemSelectBG)); 
			 		} else {
			 			adapter.getItem(i).setBgCommonViewColor(0); 
			 	    }
				}				    	
				// Tells the list that the row colors changed, so it redraws them.
				adapter.notifyDataSetChanged();
	    
		 	
		 	}
	}

	public void setListEnabled(boolean value) {
		// Any exception, such as listView still being null before onCreateView, is swallowed.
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

	public ListView getListView() {
		return listView;
	}

	public ImageView getCaptureImage() {
		return captureImage;
	}	
	
	public void hideImage() {
		cardImage.setVisibility(View.GONE);
	}
	
	public void showImage(String wordImage) {
		// Toggles: a GONE image starts a load, while VISIBLE or INVISIBLE hides it.
		if (!isImageVisible()) {
			loadImage(wordImage);
		} else {
			hideImage();
		}
	}
	
	public boolean isImageVisible() {
		return (cardImage.getVisibility() != View.GONE);
	}
	
	public void selectPosition(int item) {		
		if (listView!=null) {
			listView.setSelection(item);
		}
	}
	
	public void loadImage(String wordImage) {
		try {
			// Tries the cache first and only on a miss starts a second BitmapLoadTask with
			// execute; any exception is dropped.
			boolean loadCached = new BitmapLoadTask(cardImage, getActivity(), false).loadCached(wordImage);
			
			if (!loadCached) {
				new BitmapLoadTask(cardImage, getActivity(), false).execute(wordImage);
			}	
		}
		catch (Exception ex) { }	 		
	}
	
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

				
		setListEnabled(true);
		
		return itemView;
	}


}
