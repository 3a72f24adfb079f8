// Stand-in for RealtimeBlurView (com.github.mmin18.widget.RealtimeBlurView), a view that shows what
// lies behind it blurred. Plain stand-in: a transparent view (no blur), so the layout and its
// visibility switches work.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
