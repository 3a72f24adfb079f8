/*
 * A LinearLayout that keeps a checked flag and exposes it as the state_checked drawable state, so
 * a state-list background can change when the layout is checked or toggled.
 */
package com.oblatec.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLayout extends LinearLayout implements Checkable {

    private boolean checked;
    private static final int[] checkedStateSet = {android.R.attr.state_checked};

    public CheckableLayout(Context context) {
        super(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean b) {
        // Only a real change triggers refreshDrawableState, which makes the framework call
        // onCreateDrawableState again and rebuild the state set.
        if (b != checked) {
            checked = b;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }


    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append
        // state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
            mergeDrawableStates(drawableState, checkedStateSet);
        return drawableState;
    }
}
