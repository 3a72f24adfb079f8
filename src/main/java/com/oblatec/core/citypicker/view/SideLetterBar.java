/*
 * Draws a fixed column of index labels spaced evenly down the view and maps finger position to one
 * of them. onDraw splits the height into equal rows and draws each label centred in its row, in a
 * deeper grey when it is the selected index. dispatchTouchEvent turns each touch's y into an
 * index; on down or move to a new in-range index it reports that label to the listener, records it
 * as selected and redraws, and shows it in the optional overlay TextView. On up the selection is
 * cleared and the overlay hidden.
 */
package com.oblatec.core.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.AppResourceIds;

/**
 * <p>字母分类表</p>
 */

public class SideLetterBar extends View {

    /**
     * 28 labels: two text entries followed by A to Z. An entry's position here is the index that
     * both drawing and touch mapping use.
     */
    private static final String[] letters = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no label is highlighted; it is set by touch down or move and reset to -1 on
     * ACTION_UP.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();
    private boolean touched = false;

    private TextView overlay;

    private OnLetterChangedListener letterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context) {
        super(context);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touched)
            canvas.drawColor(Color.TRANSPARENT);

        int height = getHeight();
        int width = getWidth();
        // Integer division gives equal rows, with any leftover pixels unused at the bottom; for
        // example a height of 570 gives rows of 20 and 10 spare pixels.
        int singleHeight = height / letters.length;

        //首字快速检索字体大小
        for (int i = 0; i < letters.length; i++) {
            // Text size, colour and anti-aliasing are set again on every pass because
            // paint.reset() at the end of the loop clears them.
            paint.setTextSize(getResources().getDimension(AppResourceIds.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(AppResourceIds.color.cp_gray));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(AppResourceIds.color.cp_gray_deep));
            }

            float xPosition = width / 2 - paint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of row i; with rows of 20, "A" at index 2 is
            // drawn at y = 60.
            float yPosition = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPosition, yPosition, paint);
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = letterChangedListener;
        // Scales y into the label range; with height 560 and y = 45 this is 45 / 560 * 28 = 2.25,
        // truncated to 2, which is "A". A y at or below the bottom gives 28 or more and is dropped
        // by the range check.
        final int newSelectedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touched = true;

                // Reports only when the finger reaches a different row. The selection, redraw and
                // overlay are updated only when a listener is set and the index is in range.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (listener != null) {
                        if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                            listener.onLetterChanged(letters[newSelectedIndex]);
                            selectedIndex = newSelectedIndex;
                            invalidate();

                            if (overlay != null) {
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters[newSelectedIndex]);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (oldSelectedIndex != newSelectedIndex) {
                    if (listener != null) {
                        if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                            listener.onLetterChanged(letters[newSelectedIndex]);
                            selectedIndex = newSelectedIndex;
                            invalidate();

                            if (overlay != null) {
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters[newSelectedIndex]);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Ending the gesture clears the highlight and hides the overlay, so the next touch
                // starts with no previous selection.
                touched = false;
                selectedIndex = -1;
                invalidate();

                if (overlay != null)
                    overlay.setVisibility(GONE);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view; onTouchEvent is
        // not reached from here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener letterChangedListener) {
        this.letterChangedListener = letterChangedListener;
    }

    /**
     * Receives the label text of the newly touched row, for example "A".
     */
    public interface OnLetterChangedListener {
        public void onLetterChanged(String letter);
    }

}
