/*
 * Builds the front face of a card: it inflates one layout, creates a LettersGridView board, places
 * it in the grid/image container and sizes it from the screen width or from a supplied width.
 * layoutBoard computes cellSize and boardWidth. updateBoard and relayoutBoard pass those values to
 * the board's configure call along with a centring offset, and updateBoard also hands over the
 * letters table. An ImageView overlays the board, and showImage toggles between loading a word
 * image and hiding it. Board touches and image clicks first check the tutorial finish state read
 * from GamePrefs.
 */
package com.cyvitia.word_royale.fragments;

import android.app.Activity;
import android.app.Fragment;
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
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.LettersGridView;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class CardFrontFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the view tree and its listeners are built only once for
     * the life of the fragment.
     */
    private View root;

    private RelativeLayout container;
    GridLayout grid;
    ImageView image;
    LettersGridView board;
    GridCell[][] lettersTable;
    Context context;

    public ImageView getCaptureImage() {
        return captureImage;
    }

    ImageView captureImage;

    /**
     * cellSize and boardWidth are written only by layoutBoard and read by updateBoard and
     * relayoutBoard; until layoutBoard runs, both are 0.
     */
    private int cellSize;
    private int boardWidth;
    private int screenWidth;
    private int screenHeight;
    private float cellScale;
    private boolean unusedFlag;

    public LettersGridView getBoard() {
        return board;
    }

    public CardFrontFragment() {
        // Required empty public constructor
    }

    public GridLayout getGrid() {
        return grid;
    }

    public void hideImage()
    {
        image.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls return the cached root instead of inflating again.
        if(root==null) {
            // Inflate the layout for this fragment
            root = inflater.inflate(R.layout.fragment_card_front, container, false);
            context = root.getContext();
            grid = (GridLayout)root.findViewById(R.id.grid);
            image = (ImageView)root.findViewById(R.id.image);
            this.container = (RelativeLayout)root.findViewById(R.id.grid_image_container);
            captureImage = (ImageView)root.findViewById(R.id.image_capture);
            board = new LettersGridView(context);

            // Passing 0 lays out from the screen width and leaves layoutFlagSet false, so a later
            // call with a measured width can still lay the board out again.
            layoutBoard(0);
        }

        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Once called with a positive realWidth, layoutFlagSet becomes true and every further call
     * returns at once. With 0, it uses the screen width and may be repeated.
     */
    public void layoutBoard(int realWidth)
    {

        View root = this.root;
        if(layoutFlagSet) return;

        if(realWidth > 0) {
            layoutFlagSet = true;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Forces the common container to the full display size; the cast requires its parent to be
        // a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)root.findViewById(R.id.container_common).getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // gridSize must not be 0. Example: a width of 1080 with gridSize 13 gives a cellSize
        // of 83, with the remainder dropped.
        cellSize = (realWidth > 0? realWidth: screenWidth) / CrosswordApplication.gridSize;
        // With realWidth 0 on a 1080-pixel-wide display, boardWidth is 1080; with realWidth 900 it
        // is 900.
        boardWidth = realWidth > 0? realWidth: screenWidth;

        cellScale = dm.widthPixels/13/8* GameConstants.bufferSize/dm.densityDpi;

        board.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both paths return false, so the event is never consumed here and reaches the
                // board's own handling whatever the tutorial state.
                if(GamePrefs.getFinishState(context) != GameConstants.TutorialStep.FINISH &&
                    GamePrefs.getFinishState(context) != GameConstants.TutorialStep.OFF &&
                        GamePrefs.getFinishState(context) != GameConstants.TutorialStep.STEP11_NEW)
                    return false;

                int h = screenWidth;
                int w = screenHeight;
                final int offsetBar = AppUtils.getNavigationBarSize(context, screenWidth, screenHeight);
                int leftMargin = (screenWidth - boardWidth) / 2;

                return false;
            }
        });

        // A view can have only one parent, so re-adding the board on a repeated call without
        // clearing the container would throw.
        container.removeAllViews();
        container.addView(board);

        // The click sound plays on every tap, but the image hides only when the tutorial state is
        // FINISH, OFF or STEP11_NEW.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrosswordApplication.getAppServices().playClickSound();

                if( GamePrefs.getFinishState(context) != GameConstants.TutorialStep.FINISH &&
                        GamePrefs.getFinishState(context) != GameConstants.TutorialStep.OFF &&
                        GamePrefs.getFinishState(context) != GameConstants.TutorialStep.STEP11_NEW)
                {
                    return;
                }

                image.setVisibility(View.GONE);
            }
        });

        // Pushes the freshly computed sizes to the board.
        relayoutBoard();

        root.invalidate();
        board.invalidate();
        grid.invalidate();
        container.invalidate();
    }

    /**
     * Acts as a toggle: a hidden image starts a load, and a visible one is hidden.
     */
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

    public boolean isImageShown()
    {
        return image.getVisibility() != View.GONE;
    }

    /**
     * Tries the cache first through one BitmapLoadTask and only on a miss runs a second task
     * asynchronously. Any exception is swallowed, leaving the image as it was.
     */
    public void loadImage(String url)
    {
        try {
            if(!new BitmapLoadTask(image, getActivity(), false).loadCached(url)) {
                BitmapLoadTask task = new BitmapLoadTask(image, getActivity(), false);
                task.execute(url);
            }
        }
        catch (Exception ex)
        {
            return;
        }
    }

    /**
     * Depends on layoutBoard having run; otherwise configure receives zero sizes.
     */
    public void updateBoard(GridCell[][] lettersTable, boolean refresh, boolean isShowWrongSelected)
    {
        final int offsetBar = AppUtils.getNavigationBarSize(context, screenWidth, screenHeight);

        // The drawn size is cellSize * gridSize, which can fall a few pixels short of boardWidth
        // because of rounding. The offset centres boardWidth on the screen.
        board.configure(boardWidth, cellSize * CrosswordApplication.gridSize, (screenWidth - boardWidth) / 2);

        board.setLettersTable(lettersTable);
        board.setIsShowWrongSelected(isShowWrongSelected);

        board.invalidate();
    }

    /**
     * Performs the same configure step as updateBoard without replacing the letters table.
     */
    public void relayoutBoard()
    {

        final int offsetBar = AppUtils.getNavigationBarSize(context, screenWidth, screenHeight);
        board.configure(boardWidth, cellSize * CrosswordApplication.gridSize,
                (screenWidth - boardWidth)/ 2);

        board.invalidate();
    }

    /**
     * Latches true after the first layoutBoard call with a positive width.
     */
    private boolean layoutFlagSet = false;
}
