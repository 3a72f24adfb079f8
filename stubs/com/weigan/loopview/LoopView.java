// Stand-in for LoopView (com.weigan.loopview.LoopView): a wheel picker. It draws its items around the
// selected one (centre colour) and others (outer colour); dragging turns the wheel item by item, by
// default around in a loop, and lifting the finger reports the selected index to the listener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private boolean loop = true;
    private int selectedIndex;
    private float downY;
    private int downIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** false: the wheel goes round from the last item to the first (the default); true: it stops at the ends. */
    public void setNotLoop(boolean notLoop) {
        loop = !notLoop;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        selectedIndex = 0;
        invalidate();
    }

    private float itemHeight() {
        return paint.getFontSpacing() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Draws five flat rows at fixed spacing, whereas the library's wheel draws its items on a
        // curved drum.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = selectedIndex + offset;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(offset == 0 ? centerTextColor : outerTextColor);
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), x, baseline, paint);
        }
    }

    /**
     * The wheel moves only while the finger drags and reports the index as soon as the finger
     * lifts, whereas the library's wheel also flings with inertia, glides to the nearest item and
     * reports once it has stopped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = items.size();
        if (count == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int index = downIndex + Math.round((downY - event.getY()) / itemHeight());
                if (loop) {
                    index = ((index % count) + count) % count;
                } else {
                    index = Math.max(0, Math.min(count - 1, index));
                }
                selectedIndex = index;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onItemSelected(selectedIndex);
                }
                return true;
            default:
                return true;
        }
    }
}
