/*
 * A vertical layout holding a text view and a toggle label. When the text runs past a set line
 * count, only those lines show along with the toggle, and a click on either view animates the
 * height between folded and full. setText marks the view for re-measure. onMeasure then lays out
 * the uncapped text to learn its height, caps the lines if folded and records the folded height,
 * which onClick uses as the target. While an animation runs, touches go to this layout rather than
 * its children, and at the end the status listener hears the new state.
 */
package com.belvalin.dongxingport.widget.foldtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

import unnamed.ResourceTable;
import unnamed.FoldAnimation;
import unnamed.FoldStatusListener;

public class FoldTextView extends LinearLayout implements View.OnClickListener{
    private int foldLines;
    private int animDuration;
    private float lineSpacingMultiplier;
    private int contentTextSize;
    private int contentTextColor;
    private String expandText;
    private String collapseText;

    private int gravityMode;
    private int toggleTextColor;
    private boolean needsMeasure;
    /**
     * Starts true, so new text is shown folded.
     */
    private boolean folded = true;
    private FoldStatusListener statusListener;
    private TextView contentView;
    private TextView toggleView;
    /**
     * Height of the uncapped text plus compound padding, taken in onMeasure. onClick uses it to
     * size the unfold target.
     */
    private int fullTextHeight;
    /**
     * Measured height of this whole layout in the folded state, which is the target when folding.
     */
    private int collapsedHeight;
    private boolean animating;
    /**
     * Layout height minus text view height, read after layout through the posted runnable below
     * and passed to each animation.
     */
    private int heightDiff;

    /**
     * Posted so it runs after the folded layout pass, when both getHeight values reflect that
     * pass.
     */
    private Runnable measureOffsetRunnable = new Runnable() {
        @Override public void run() {
            heightDiff = getHeight() - contentView.getHeight();
        }
    };

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        // Attributes are read and the child views are set up here, so the view also works when
        // created in code.
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Inflating here, before initViews runs, is what lets its findViewById calls find the two
        // children.
        LayoutInflater.from(context).inflate(R.layout.f7, this, true);
        setOrientation(VERTICAL);
        // Indices are positions in the styleable array. The defaults are 3 lines, 300 ms, 16sp and a
        // line spacing of 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceTable.Styleable.FoldTextView);
        foldLines = ta.getInt(6, 3);
        animDuration = ta.getInt(0, 300);
        contentTextSize = ta.getDimensionPixelSize(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        lineSpacingMultiplier = ta.getFloat(1, 1);
        contentTextColor = ta.getColor(2, 0xFF000000);
        // A missing attribute string falls back to a string resource. The same holds for the
        // expand text.
        collapseText = ta.getString(10) != null ? ta.getString(10) : context.getString(R.string.n9);
        expandText = ta.getString(5) != null ? ta.getString(5) : context.getString(R.string.n_);
        // The default value 2 becomes Gravity.END in initViews.
        gravityMode = ta.getInt(8, 2);
        toggleTextColor = ta.getColor(7,
                context.getResources().getColor(R.color.ga));

        ta.recycle();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.a0i);
        contentView.setTextColor(contentTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setLineSpacing(0, lineSpacingMultiplier);
        contentView.setOnClickListener(this);

        toggleView = (TextView) findViewById(R.id.a11);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Values outside 0..2 leave the toggle's gravity unset.
        switch (gravityMode) {
            case 0:
                params.gravity = Gravity.START;
                break;
            case 1:
                params.gravity = Gravity.CENTER;
                break;
            case 2:
                params.gravity = Gravity.END;
                break;
        }
        toggleView.setLayoutParams(params);
        toggleView.setTextColor(toggleTextColor);
        toggleView.setCompoundDrawablePadding(10);
        toggleView.setOnClickListener(this);

        // Sets the label for the folded start state.
        updateToggleText();
    }

    private int measureTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // The top of the line after the last one equals the height of all lines. This needs a
        // layout, so it is only called after a measure pass.
        int textHeight = layout.getLineTop(textView.getLineCount());
        return textHeight + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    private void updateToggleText() {
        toggleView.setText(folded ? expandText : collapseText);
    }

    public void setStatusListener(FoldStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setText(CharSequence text) {
        // Makes the next onMeasure redo the fold check. Empty text hides the whole view, and
        // onMeasure skips the check while the view is gone.
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setContentTvColor(int color) {
        contentView.setTextColor(color);
    }

    @Override public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            // The constructor path calls this with VERTICAL, so only later horizontal requests
            // reach the throw.
            throw new IllegalArgumentException("目前只支持垂直布局！");
        }
        super.setOrientation(orientation);
    }

    @Nullable
    public CharSequence getText() {
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True during an animation, so children get no taps until it ends.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Normal measure unless new text is waiting to be checked.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        toggleView.setVisibility(GONE);
        // Removes any earlier cap and hides the toggle so the first pass counts the real lines.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text leaves the toggle hidden, and onClick then does nothing.
        if (contentView.getLineCount() <= foldLines) {
            return;
        }

        // Taken before the cap below, so it is always the full height.
        fullTextHeight = measureTextHeight(contentView);
        if (folded) {
            contentView.setMaxLines(foldLines);

        }
        toggleView.setVisibility(VISIBLE);
        // The second pass includes the line cap and the visible toggle. When unfolded,
        // collapsedHeight keeps its earlier value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (folded) {
            contentView.post(measureOffsetRunnable);
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override public void onClick(View v) {
        // No visible toggle means the text fits, so clicks are ignored.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        // Flipped before animating, so the toggle already names the action for the new state.
        folded = !folded;
        updateToggleText();
        animating = true;

        Animation animation;
        if (folded) {
            // Folding shrinks from the current height to the folded height recorded in onMeasure.
            animation = new FoldAnimation(this, getHeight(), collapsedHeight, contentView, animDuration, heightDiff);
        } else {
            // Unfolding grows by the hidden part of the text. Example: layout 200, text view 150
            // and full text 400 give a target of 200 + 400 - 150 = 450.
            animation = new FoldAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight(), contentView, animDuration, heightDiff);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {
                // Once the animation is cleared, touches reach the children again because
                // animating is reset.
                clearAnimation();
                animating = false;
                if (statusListener != null) {
                    statusListener.onFoldStatusChanged(contentView, folded);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
        // Any earlier animation is cleared before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }
}
