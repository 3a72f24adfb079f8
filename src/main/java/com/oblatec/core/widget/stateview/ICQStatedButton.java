package com.oblatec.core.widget.stateview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button that shows its state by itself: dimmed while pressed, faded while disabled, so
 * a plain colour background is enough.
 */
public class ICQStatedButton extends AppCompatTextView {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float DISABLED_ALPHA = 0.4f;

    public ICQStatedButton(Context context) {
        this(context, null);
    }

    public ICQStatedButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ICQStatedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A TextView is not clickable by default, and without this it never reaches the pressed
        // state that drawableStateChanged reacts to.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled is checked first, so a disabled view stays at 0.4 even while it is touched.
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else if (isPressed()) {
            setAlpha(PRESSED_ALPHA);
        } else {
            setAlpha(1f);
        }
    }
}
