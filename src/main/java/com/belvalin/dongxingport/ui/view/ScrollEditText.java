package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Multi-line EditText inside a scrolling page: while its own text can scroll, a drag scrolls the
 * text instead of the page around it.
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while the text itself can scroll; otherwise the page keeps the drag.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            if (getParent() != null) {
                int action = event.getActionMasked();
                boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                // The claim is released on up or cancel, so the page can intercept the next
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(!release);
            }
        }
        return super.onTouchEvent(event);
    }
}
