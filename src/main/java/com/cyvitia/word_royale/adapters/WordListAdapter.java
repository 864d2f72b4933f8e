/*
 * Renders crossword clue rows: a key, the clue text with an optional picture icon at its end, and
 * a WordRowView showing the word's letters, with sizes scaled from the screen width. The adapter
 * reads rows from its own copy of the items, while the superclass counts rows from the caller's
 * list; add appends to both so they stay in step. findHighlightedIndex writes live grid data into
 * the copy and returns the index of the last word in the chosen direction that has a highlighted
 * cell. Subclasses change behaviour through openImage and fillWordHolder; getView calls
 * fillWordHolder for each described item and sets the rendered flag once one succeeds.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.IconSpan;
import com.cyvitia.word_royale.custom_views.WordRowView;
import com.cyvitia.word_royale.data.WordGridItem;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

public class WordListAdapter extends ArrayAdapter<WordGridItem> {
    /**
     * The copy that getView reads; findHighlightedIndex overwrites its entries in place.
     */
    private ArrayList<WordGridItem> items;
    private final int densityDpi;
    private final int textSize;
    /**
     * Full display width in pixels, used for row sizes here and for touch mapping in subclasses.
     */
    protected final int screenWidth;

    /**
     * Package-private so subclasses can cast it to their own Activity type.
     */
    Activity activity;
    /**
     * Set true once any row's word holder is filled and never reset.
     */
    private boolean rendered = false;

    public WordListAdapter(Activity context, int textViewResourceId,
                           ArrayList<WordGridItem> items) {
        super(context, textViewResourceId, items);

        this.activity = context;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        densityDpi = displayMetrics.densityDpi;
        int widthPixels = displayMetrics.widthPixels;
        // All-integer arithmetic evaluated left to right, so each division truncates: for width
        // 1080 the first steps give 1080/13 = 83, /8 = 10, *3 = 30, before scaling by bufferSize,
        // density and the height-to-width ratio.
        textSize =   widthPixels / 13 / 8 * 3 * GameConstants.bufferSize / densityDpi *
                displayMetrics.heightPixels / widthPixels * 9 / 16;

        screenWidth = widthPixels;

        // Copied so that findHighlightedIndex changes only this list, not the one the caller
        // passed in.
        this.items = new ArrayList<WordGridItem>();
        this.items.addAll(items);
    }

    /**
     * ArrayAdapter.add may notify observers, so appending to the copy first lets getView find the
     * new item at its index.
     */
    @Override
    public void add(WordGridItem object) {
        // Appends to the copy and to the list the superclass counts.
        items.add(object);
        super.add(object);
    }

    /**
     * Replaces the contents of item_word_holder with a fresh WordRowView for the item;
     * MiniCrossListAdapter overrides this to turn touches into cell selections.
     */
    protected void fillWordHolder(View convertView, final WordGridItem item) {

        int offset = 0;

        WordRowView wordRow = new WordRowView(activity, item);
        wordRow.setScreenWidth(screenWidth);
        wordRow.setVisibility(View.VISIBLE);

        // Spare columns to the right of the word, e.g. gridSize 9 and a 7-letter word gives 2.
        int rightOffset = CrosswordApplication.gridSize - (item.getGridWord().getWord().length());

        // Below 8 columns the touch grid is padded to 13 cells, e.g. gridSize 5 gives offset 8.
        // Otherwise 2 extra cells are added only when fewer than 3 are spare.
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
                    int pos = (int) event.getX() / (screenWidth / (CrosswordApplication.gridSize + touchOffset));
                    int len = item.getGridWord().getWord().length();
                } else {
                    int pos = (int) event.getX() / (screenWidth / (CrosswordApplication.gridSize + touchOffset));
                    int len = item.getGridWord().getWord().length();
                }

                // The touch is not consumed, so the view's own touch handling still runs.
                return false;
            }
        });



        ((LinearLayout)convertView.findViewById(R.id.item_word_holder)).removeAllViews();
        ((LinearLayout)convertView.findViewById(R.id.item_word_holder)).addView(wordRow);
    }

    /**
     * Lets callers check whether at least one word row has been built.
     */
    public boolean isRendered() {
        return rendered;
    }

    /**
     * Returns -1 when nothing matches; otherwise the last match wins, e.g. if entries 2 and 5 both
     * qualify it returns 5.
     */
    public int findHighlightedIndex(ArrayList<WordGridItem> liveData, boolean horizontal) {

        int highlightedIndex = -1;

        for (int i = 0; i < liveData.size(); i++){
            // A copy shorter than liveData makes items.get throw; the exception is swallowed, so
            // extra live entries are never added to the copy.
            try {
                if (items.get(i) != null) {
                    items.set(i, liveData.get(i));
                }
            } catch (Exception e){}
            for (int j = 0; j < liveData.get(i).getGridWord().getWord().length(); j++) {
                // A word matches when any of its letters has either highlight color and its
                // direction equals the requested one; both colors are looked up again for each
                // letter.
                if (((activity.getResources().getColor(R.color.colorCalendarGridElementBGGoldStrongSelectedGradientBegin) == liveData.get(i).getBgColor(j)) || (activity.getResources().getColor(R.color.colorMainGridRedGradientBegin) == liveData.get(i).getBgColor(j)))
                    && ((liveData.get(i).getGridWord().isHorizontal() && horizontal)
                        || (!liveData.get(i).getGridWord().isHorizontal() && !horizontal))) {
                    highlightedIndex = i;
                }
            }
        }

        return highlightedIndex;
    }

    /**
     * No-op by default; subclasses override it to open a clue image.
     */
    public void openImage(String imageUrl){

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Read from the copy, so position must be within it or get throws.
        final WordGridItem item = items.get(position);

        View v = convertView;

        // Text sizes and the base height of 214/1080 of the width (214 px on a 1080 px screen) are
        // set only when a new row is inflated, not on recycled rows.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the cast below relies on the layout params defined in
            // the layout file.
            v = vi.inflate(R.layout.back_fragment_elementh, null);
            ((TextView)v.findViewById(R.id.item_index)).setTextSize(textSize);
            ((TextView)v.findViewById(R.id.item_description)).setTextSize(textSize);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.findViewById(R.id.common_layout).getLayoutParams();

            int width = screenWidth;
            params.width = width;

            params.height = 214 * width / 1080;

            try {
                v.findViewById(R.id.common_layout).setLayoutParams(params);
            } catch (Exception e){

            }
        }

        // Rows whose item or description is null are returned as inflated or recycled, without new
        // text or word cells.
        if (item != null && item.getDescription() != null) {

            ViewGroup.LayoutParams params = v.findViewById(R.id.common_layout).getLayoutParams();
            if (params != null) {
                int width = screenWidth;
                params.width = width;

                params.height = width / CrosswordApplication.gridSize + 4;

                try {
                    v.findViewById(R.id.common_layout).setLayoutParams(params);
                } catch (Exception e){

                }
            }

            ((TextView)v.findViewById(R.id.item_index)).setText(item.getWordKey());

            // Three trailing spaces leave room for the icon, which covers the second-to-last
            // character: "Cat" becomes "Cat   " (length 6) with the span on 4–5.
            final Spannable spannable = new SpannableString(item.getDescription() + "   ");
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorBase)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final SpannableStringBuilder mBuilder = new SpannableStringBuilder("");

            mBuilder.append(spannable);

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

            float ratio = (float)metrics.heightPixels / metrics.widthPixels;

            // Tall screens, above a 1.6 height-to-width ratio such as 1920x1080, keep the line
            // height; shorter ones enlarge the icon by 1.2.
            float mult = ratio > 1.6 ? 1f : 1.2f;

            int size = (int) (mult * ((TextView)v.findViewById(R.id.item_description)).getLineHeight());

            // An image string longer than 5 characters counts as present here and in the click
            // handler below.
            if (item.getImage().length() > 5) {

                // The drawable is cast to NinePatchDrawable, so the resource must be a nine-patch;
                // bounds use the icon size for width and 0 for height.
                NinePatchDrawable d = (NinePatchDrawable) activity.getResources().getDrawable(R.drawable.picture_button_new_2);
                d.setBounds(0, 0, size, 0);

                mBuilder.setSpan(new IconSpan(d, DynamicDrawableSpan.ALIGN_BASELINE, size), spannable.length() - 2, spannable.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Lengths include the 3 padding spaces: above 90 the row is 304/1080 of the width tall
            // with text weight 172, 46–90 gives 254 and 122, otherwise 214 and 82; a 50-letter
            // clue (53 with padding) takes the middle case.
            if (spannable.length() > 45) {
                if (spannable.length() > 90) {
                    // Same params object as the row's, so the new height overrides the one set
                    // above.
                    FrameLayout.LayoutParams newParams= (FrameLayout.LayoutParams) v.findViewById(R.id.common_layout).getLayoutParams();
                    newParams.height = screenWidth * 304 / 1080;

                    try {
                        v.findViewById(R.id.common_layout).setLayoutParams(newParams);
                    } catch (Exception e){

                    }

                    // The cast requires text_container to sit inside a LinearLayout.
                    LinearLayout.LayoutParams p1= (LinearLayout.LayoutParams) v.findViewById(R.id.text_container).getLayoutParams();
                    p1.weight = 172f;

                    try {
                        v.findViewById(R.id.text_container).setLayoutParams(p1);
                    } catch (Exception e){

                    }

                } else {

                    FrameLayout.LayoutParams newParams= (FrameLayout.LayoutParams) v.findViewById(R.id.common_layout).getLayoutParams();
                    newParams.height = screenWidth * 254 / 1080;

                    try {
                        v.findViewById(R.id.common_layout).setLayoutParams(newParams);
                    } catch (Exception e){

                    }

                    LinearLayout.LayoutParams p1= (LinearLayout.LayoutParams) v.findViewById(R.id.text_container).getLayoutParams();
                    p1.weight = 122f;

                    try {
                        v.findViewById(R.id.text_container).setLayoutParams(p1);
                    } catch (Exception e){

                    }

                }
            } else {
                FrameLayout.LayoutParams newParams= (FrameLayout.LayoutParams) v.findViewById(R.id.common_layout).getLayoutParams();

                newParams.height = screenWidth * 214 / 1080;

                try {
                    v.findViewById(R.id.common_layout).setLayoutParams(newParams);
                } catch (Exception e){

                }

                LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) v.findViewById(R.id.text_container).getLayoutParams();
                p2.weight = 82f;

                try {
                    v.findViewById(R.id.text_container).setLayoutParams(p2);
                } catch (Exception e){

                }
            }

            ((TextView)v.findViewById(R.id.item_description)).setText(mBuilder, TextView.BufferType.SPANNABLE);
            ((TextView)v.findViewById(R.id.item_description)).setLineSpacing(0, 1);

            ((TextView)v.findViewById(R.id.item_description)).setOnClickListener(new View.OnClickListener() {
                // Taps on the clue text open the image only when one is present.
                @Override
                public void onClick(View v) {
                    if (item.getImage().length() > 5) {
                        openImage(item.getImage());
                    }
                }
            });

            ((LinearLayout)v.findViewById(R.id.item_word_holder)).removeAllViews();

            // If filling the word cells throws, the row is returned early with rendered and the
            // background color left unchanged.
            try {

                fillWordHolder(v, item);

            } catch (Exception e) {
                return v;
            }

            rendered = true;

            // The background color is applied only after the word cells were filled without error.
            v.setBackgroundColor(item.getBgCommonViewColor());

        }
        return v;
    }


    private class ViewHolder {
        private TextView index;
        private TextView description;
        private LinearLayout textContainer;
        private LinearLayout commonLayout;
        private LinearLayout wordHolder;
        private RelativeLayout root;
        private ImageView image;

        public LinearLayout getCommonLayout() {
            return commonLayout;
        }

        public TextView getDescription() {
            return description;
        }

        public TextView getIndex() {
            return index;
        }

        public LinearLayout getTextContainer() {
            return textContainer;
        }

        public LinearLayout getWordHolder() {
            return wordHolder;
        }

        public void setCommonLayout(LinearLayout commonLayout) {
            this.commonLayout = commonLayout;
        }


        public void setDescription(TextView description) {
            this.description = description;
        }

        public void setIndex(TextView index) {
            this.index = index;
        }

        public void setTextContainer(LinearLayout textContainer) {
            this.textContainer = textContainer;
        }

        public void setWordHolder(LinearLayout wordHolder) {
            this.wordHolder = wordHolder;
        }
    }

}
