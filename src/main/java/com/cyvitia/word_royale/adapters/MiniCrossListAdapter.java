/*
 * Specializes WordListAdapter for the mini crossword screen, so the hosting Activity must be a
 * MindBlasterMiniCrossActivity; both overrides cast to it. Tapping the clue text opens the clue
 * image through the activity. Each word row turns a horizontal touch position into a letter index
 * and asks the activity to select the matching grid cell. The index uses the same padded cell
 * count as the base class, so touches line up with how wide WordRowView draws each letter.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.WordRowView;
import com.cyvitia.word_royale.data.WordGridItem;

import java.util.ArrayList;

public class MiniCrossListAdapter extends WordListAdapter {

    public MiniCrossListAdapter(Activity context, int textViewResourceId, ArrayList<WordGridItem> items) {
        super(context, textViewResourceId, items);
    }

    /**
     * A ClassCastException follows if this adapter is hosted by any other Activity.
     */
    @Override
    public void openImage(String imageUrl){
        ((MindBlasterMiniCrossActivity)activity).loadPuzzleFromUrl(imageUrl);
    }

    @Override
    protected void fillWordHolder(View convertView, final WordGridItem item) {


        int offset = 0;

        WordRowView wordRow = new WordRowView(activity, item);
        wordRow.setScreenWidth(screenWidth);
        wordRow.setVisibility(View.VISIBLE);

        // Spare columns to the right of the word, e.g. gridSize 9 and a 4-letter word gives 5.
        int rightOffset = CrosswordApplication.gridSize - (item.getGridWord().getWord().length());

        // Grids under 8 columns are padded to 13 touch cells (gridSize 6 gives offset 7); wider
        // grids get 2 extra only when fewer than 3 columns are spare.
        if (CrosswordApplication.gridSize < 8){
            offset = (13 - CrosswordApplication.gridSize);
        } else {
            if (rightOffset < 3){
                offset = 2;
            }
        }

        // Copied into a final local so the anonymous listener can capture it.
        final int touchOffset = offset;

        wordRow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (item.getGridWord().isHorizontal()) {
                    // Integer division gives the cell index: screenWidth 1080, gridSize 5, offset
                    // 8 gives 1080/13 = 83 px per cell, so x = 200 maps to index 2 and selects
                    // column col+2.
                    int pos = (int) event.getX() / (screenWidth / (CrosswordApplication.gridSize + touchOffset));
                    int len = item.getGridWord().getWord().length();

                    // Touches beyond the word's last letter are ignored.
                    if (pos < len) {
                        ((MindBlasterMiniCrossActivity) activity).onCellSelected(item.getGridWord().getRow(), item.getGridWord().getCol() + pos, true, true);
                    }
                } else {

                    // Vertical words are also drawn as a horizontal row, so the x position still
                    // picks the letter, but the selection moves down by rows from the word's
                    // start.
                    int pos = (int) event.getX() / (screenWidth / (CrosswordApplication.gridSize + touchOffset));
                    int len = item.getGridWord().getWord().length();

                    if (pos < len) {
                        ((MindBlasterMiniCrossActivity) activity).onCellSelected(item.getGridWord().getRow() + pos, item.getGridWord().getCol(), true, false);
                    }
                }

                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });



        ((LinearLayout)convertView.findViewById(R.id.item_word_holder)).removeAllViews();
        ((LinearLayout)convertView.findViewById(R.id.item_word_holder)).addView(wordRow);


    }

}
