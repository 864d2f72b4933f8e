package com.cyvitia.word_royale.mindblasters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvitia.word_royale.data.WordLine;

public class InputGrid extends FrameLayout {

    private static final String TAG = "CrossWordLayout";

    private WordLine wordLine;                    // Слово
    private InputGrid.InputListener inputListener;         // Действие поиска недостающей или использования буквы
    private int width;                            // Ширина сетки в пикселях
    private int height;                           // Высота сетки в пикселях
    private int rowCount;                         // Количество рядов
    private int columnCount;                      // Количество столбцов
    /**
     * Indexed as [column][row], not [row][column].
     */
    private InputView[][] views;                  // Массив ячеек

    public InputGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Действие при нажатии на ячейку ввода
     *
     * @param view
     */
    private void onInputViewClicked(View view) {
        InputView inputView = (InputView)view;
        // Режим 1 - буква доступна, режим 2 - буква использована
        if(inputView.getMode() == 1 && wordLine.getWord().length() > getInactiveCount()) {
            inputView.setMode(2);
            // inputListener must be set through setInputAction before any click or lookup reaches
            // it.
            inputListener.onLetterUsed(inputView.getCurrentLetter());
            inputView.invalidate();
        }
    }

    /**
     * Вернуть количество неактивных ячеек
     */
    private int getInactiveCount() {
        int count = 0;
        for (int c = 0; c < columnCount; c++)
            for (int r = 0; r < rowCount; r++)
                if(views[c][r].getMode() == 2)
                    count++;
        return count;
    }

    /**
     * Освободить букву
     *
     * @param letter
     */
    public void releaseLetter(String letter) {
        // Only the first used cell with this letter, scanning row by row, is released. Duplicate
        // letters are freed one per call.
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                InputView view = views[c][r];
                if(TextUtils.equals(view.getCurrentLetter(), letter) && view.getMode() == 2) {
                    view.setMode(1);
                    view.invalidate();
                    return;
                }
            }
        }
    }

    /**
     * Очистить ввод
     */
    public void clearViews() {
        // Only the child views are removed; views, rowCount and columnCount keep the old grid.
        removeAllViews();
    }

    /**
     * Использование буквы
     * @param letter
     */
    public void useLetter(String letter) {
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                InputView view = views[c][r];
                if(TextUtils.equals(view.getCurrentLetter(), letter) && view.getMode() == 1) {
                    view.setMode(2);
                    view.invalidate();
                    return;
                }
            }
        }
        // The listener hears about a letter only when no available cell holds it.
        inputListener.onLetterMissing(letter);
    }

    /**
     * Постройка сетки
     *
     * @param wordLine
     */
    public void buildGrid(WordLine wordLine) {
        // width and height stay 0 until the first onSizeChanged. A grid built earlier is laid out
        // against a zero size.
        Log.d(TAG, "width="+width+" height="+height);

        this.wordLine = wordLine;

        // Прежде всего очистить от ранее созданных ячеек
        removeAllViews();

        String word = wordLine.getHint();

        // Letters fill two rows, so the column count is the letter count halved and rounded up.
        // Example: 7 letters give 4 columns, leaving the eighth cell without a letter.
        int columns = 0;
        if(word.length() % 2 == 0)
            columns = word.length() / 2;
        else
            columns = word.length() / 2 + 1;

        // Количество строк и столбцов в ячейках
        columnCount = columns;
        rowCount = 2;

        // Verify and adjust cell sizes to avoid overflow
        InputView.computeCellSize(width, height, rowCount, columnCount);

        // Create an array of views for gridView
        views = new InputView[columnCount][rowCount];

        // Calculate margin from both left and right sides
        int xOffset = (width - columnCount * InputView.cellSize) / 2;
        int yOffset = (height - rowCount * InputView.cellSize) / 2;

        // Loading font
        Typeface avenir = Typeface.createFromAsset(getContext().getAssets(), "fonts/SFUIDisplay_Heavy.ttf");

        int counter = 0;
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                InputView view = new InputView(getContext(), avenir);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(InputView.cellSize, InputView.cellSize);
                // Cells are placed absolutely through margins inside the FrameLayout.
                params.setMargins(c * InputView.cellSize + xOffset, r * InputView.cellSize + yOffset, 0, 0);
                view.setLayoutParams(params);

                // The length check comes first, so an empty word never reaches substring. Cells
                // past the word get no letter and no mode.
                if(word.length() > counter && !TextUtils.isEmpty(word.substring(0, 1))) {
                    view.setCurrentLetter(word.substring(counter, counter + 1));
                    view.setMode(1);
                    counter++;
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInputViewClicked(v);
                    }
                });

                // Storing view in views

                views[c][r] = view;

                // Adding view to the frame layout

                addView(view);
            }
        }
    }

    /**
     * Each call rebuilds the whole grid, discarding used/available state.
     */
    public void setWordLine(WordLine word) {
        buildGrid(word);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Getting View Width and Height
        width = w;
        height = h;
    }

    /**
     * Установка поведения
     *
     * @param action
     */
    public void setInputAction(InputGrid.InputListener action) {
        inputListener = action;
    }

    /*********************************
     * Interface
     *********************************/

    /**
     * Интерфейс действий
     */
    public interface InputListener {

        void onLetterMissing(String letter);

        void onLetterUsed(String letter);
    }
}
