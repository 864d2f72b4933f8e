/*
 * Provides a card front for MindBlasterMiniCrossActivity with its own views and a
 * CompactLettersView board; its getters and image methods are overridden to act on these fields
 * instead of the parent's. onCreateView inflates once, and setupViews records the screen size and
 * per-cell size, creates the board, adds it to the container and wires touch and image-tap
 * handlers. updateBoard, unless smallScreen is set, reruns refreshLayout to pick up current
 * display metrics. It then configures the board at full width or narrowed and shifted right when
 * the width-to-height ratio exceeds 0.671. Touches are turned into row and column and sent to the
 * activity's onCellSelected.
 */
package com.cyvitia.word_royale.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.CompactLettersView;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class MiniCrossCardFragment extends CardFrontFragment {

    /**
     * Cached, so setupViews runs only on the first inflation.
     */
    private View root2;

    GridLayout grid2;
    ImageView image5;
    CompactLettersView board2;
    GridCell[][] lettersTable2;
    Context context2;

    /**
     * Returns the capture view found by setupViews.
     */
    @Override
    public ImageView getCaptureImage() {
        return captureImage2;
    }

    ImageView captureImage2;

    private int cellSize2;
    private int screenWidth11;
    private int screenHeight10;
    private float cellScale2;
    private boolean initFlag = false;
    private boolean hiddenFlag;
    /**
     * Set when gridSize is below 13; it makes updateBoard skip refreshLayout.
     */
    private boolean smallScreen = false;

    @Override
    public CompactLettersView getBoard() {
        return board2;
    }

    @Override
    public GridLayout getGrid() {
        return grid2;
    }

    @Override
    public void hideImage()
    {
        image5.setVisibility(View.GONE);
    }

    @Override
    public void showImage(String wordImage)
    {
        if(!isImageShown()) {
            loadImage(wordImage);
        }
        else
        {
            hideImage();
        }
    }

    @Override
    public boolean isImageShown()
    {
        return image5.getVisibility() != View.GONE;
    }

    /**
     * Same cache-then-async load as the parent, but it targets image5.
     */
    @Override
    public void loadImage(String url)
    {
        try {
            if(!new BitmapLoadTask(image5, getActivity(), false).loadCached(url)) {
                BitmapLoadTask task = new BitmapLoadTask(image5, getActivity(), false);
                task.execute(url);
            }
        }
        catch (Exception ex)
        {
            return;
        }
    }

    @Override
    public void updateBoard(GridCell[][] lettersTable, boolean refresh, boolean isShowWrongSelected)
    {

        // Rereads display metrics and reinstalls listeners before configuring. The null check
        // matters because image5 is assigned only when setupViews received a root.
        if(!smallScreen && image5 != null)
            refreshLayout();

        final int offsetBar = AppUtils.getNavigationBarSize(context2, screenWidth11, screenHeight10);
        // The navigation bar size is added to the height. Example: 1080 by 1920 with a 0 bar gives
        // 0.5625 and full width; 1080 by 1500 gives 0.72 and the narrow board.
        final float floatScreenRatio = screenWidth11 / ((float)screenHeight10 + offsetBar);

        // Wide screens get a narrower board shifted to the right
        if (floatScreenRatio > 0.671F) {
            // Wide screens draw the board at (gridSize - 3) / gridSize of full size. Example
            // with gridSize 13 and width 1080: cellSize2 83 gives 83*13*10/13 = 830, with offset
            // 1080/26*3 = 123.
            board2.configure(screenWidth11, cellSize2 * CrosswordApplication.gridSize * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize,
                    screenWidth11 / 26 * 3);
        } else {
            // Draws at full size, gridSize cells of cellSize2, with no offset.
            board2.configure(screenWidth11, cellSize2 * CrosswordApplication.gridSize, 0);
        }

        board2.setLettersTable(lettersTable);
        board2.setIsShowWrongSelected(isShowWrongSelected);

        board2.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(root2 == null) {
            root2 = inflater.inflate(R.layout.fragment_card_front, container, false);

            setupViews(root2);
        }

        return root2;
    }

    /**
     * context2 must be set before CompactLettersView is constructed from it; with a null root, no
     * views are looked up or added.
     */
    public void setupViews(View root2)
    {

        if(root2 != null) {
            context2 = root2.getContext();
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        cellSize2 = dm.widthPixels/ CrosswordApplication.gridSize;
        screenWidth11 = dm.widthPixels;
        screenHeight10 = dm.heightPixels;
        cellScale2 = dm.widthPixels/7/8* GameConstants.bufferSize/dm.densityDpi;

        if(root2 != null) {
            grid2 = (GridLayout) root2.findViewById(R.id.grid);
        }
        board2 = new CompactLettersView(context2);

        board2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int offsetBar = AppUtils.getNavigationBarSize(context2, screenWidth11, screenHeight10);
                final float floatScreenRatio = (float) screenWidth11 / ((float) screenHeight10 + offsetBar);

                // Uses the same ratio test as updateBoard, so taps are mapped with the geometry
                // the board was drawn with. Example with cellSize2 83 and gridSize 13: gap is 41*3
                // = 123, a narrow cell is 830/13 = 63 and taps count for x from 123 to 942. A tap
                // at x 300, y 200 gives row 3 and column 177/63 = 2.
                if (floatScreenRatio > 0.671F) {
                    int gap = (cellSize2/2)*3;
                    if(event.getX() >= gap &&
                            event.getX() <= gap + (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize * CrosswordApplication.gridSize))
                    {
                        // The cast requires the hosting activity to be
                        // MindBlasterMiniCrossActivity; otherwise it throws ClassCastException.
                        MindBlasterMiniCrossActivity activity = (MindBlasterMiniCrossActivity)getActivity();

                        activity.onCellSelected((int)(event.getY()) /
                                (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize),
                                ((int)event.getX() - gap) /
                                        (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize), false, false);
                    }
                } else {
                    MindBlasterMiniCrossActivity activity = (MindBlasterMiniCrossActivity)getActivity();
                    // Example with cellSize2 83: a tap at x 500, y 250 gives row 3 and column 6.
                    // No action type is checked, so down, move and up events each report a cell.
                    activity.onCellSelected((int)(event.getY()) / (cellSize2), (int)(event.getX()) / (cellSize2), false, false);
                }

                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        if(root2 != null) {
            RelativeLayout container = (RelativeLayout) root2.findViewById(R.id.grid_image_container);
            // The board is appended without clearing the container, which works here because
            // onCreateView calls this only on first inflation.
            container.addView(board2);

            image5 = (ImageView) root2.findViewById(R.id.image);
            image5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrosswordApplication.getAppServices().playClickSound();
                    image5.setVisibility(View.GONE);
                }
            });
        }
        if(root2 != null) {
            captureImage2 = (ImageView) root2.findViewById(R.id.image_capture);
        }

        // A grid below 13 marks smallScreen, so later updateBoard calls keep the sizes computed
        // here.
        if (CrosswordApplication.gridSize < 13)
            smallScreen = true;

    }

    /**
     * Recomputes the same sizes as setupViews from the current display metrics and replaces the
     * previous touch and click listeners with identical ones. It neither recreates the board nor
     * touches the container, and image5 must already be set.
     */
    public void refreshLayout()
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        cellSize2 = dm.widthPixels/ CrosswordApplication.gridSize;
        screenWidth11 = dm.widthPixels;
        screenHeight10 = dm.heightPixels;
        cellScale2 = dm.widthPixels/7/8* GameConstants.bufferSize/dm.densityDpi;

        board2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int offsetBar = AppUtils.getNavigationBarSize(context2, screenWidth11, screenHeight10);
                final float floatScreenRatio = (float) screenWidth11 / ((float) screenHeight10 + offsetBar);

                // Mirrors the mapping in setupViews; see that listener for a worked example.
                if (floatScreenRatio > 0.671F) {
                    int gap = (cellSize2/2)*3;
                    if(event.getX() >= gap &&
                            event.getX() <= gap + (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize * CrosswordApplication.gridSize))
                    {
                        MindBlasterMiniCrossActivity activity = (MindBlasterMiniCrossActivity)getActivity();

                        activity.onCellSelected((int)(event.getY()) /
                                        (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize),
                                ((int)event.getX() - gap) /
                                        (cellSize2 * (CrosswordApplication.gridSize - 3) / CrosswordApplication.gridSize), false, false);
                    }
                } else {
                    MindBlasterMiniCrossActivity activity = (MindBlasterMiniCrossActivity)getActivity();
                    activity.onCellSelected((int)(event.getY()) / (cellSize2), (int)(event.getX()) / (cellSize2), false, false);
                }

                return false;
            }
        });


        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getAppServices().playClickSound();
                image5.setVisibility(View.GONE);
            }
        });

        if (CrosswordApplication.gridSize < 13)
            smallScreen = true;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
