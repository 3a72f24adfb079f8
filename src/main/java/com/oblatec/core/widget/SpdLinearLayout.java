/*
 * Gives a LinearLayout a rounded, stroked background and, when a click color is set, a separate
 * pressed look. The constructor reads the SpeedyView attributes into fields and builds the
 * background once through applyBackground, which makes a normal and a pressed GradientDrawable and
 * wraps them in a StateListDrawable. The fluent setters only store values, converting dimensions
 * from dp, so refreshBackground must be called afterwards for them to show. Registering itself as
 * click listener makes the layout clickable, which the pressed state relies on.
 */
package com.oblatec.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AppResourceIds;

/**
 * 带点击效果的LinearLayout
 */
public class SpdLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Dimension fields below hold pixels; colors default to Color.TRANSPARENT when the attribute
     * is absent.
     */
    private int bgColor;//背景颜色
    private int bgClickColor;//点击背景颜色
    private int bgCircleAngle;//圆角半径
    private int normalStrokeWidth;//正常描边宽度
    private int normalStrokeColor; //正常描边颜色
    private int pressStrokeWidth;//点击后描边宽度
    private int pressStrokeColor;//点击后描边颜色
    private int topLeftRadius;//左上角圆角半径,如果有bgCircleAngle属性,则没有该属性
    private int topRightRadius;//右上角圆角半径,如果有bgCircleAngle属性,则没有该属性
    private int bottomLeftRadius;//左下角圆角半径,如果有bgCircleAngle属性,则没有该属性
    private int bottomRightRadius;//右下角圆角半径,如果有bgCircleAngle属性,则没有该属性
    private int pressTextColor;//按下TextView颜色
    /**
     * Kept so the dp setters can read the display density.
     */
    private Context context;

    public SpdLinearLayout(Context context) {
        // Passes null attributes, so every styled value falls back to its default.
        this(context, null);
    }

    public SpdLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpdLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Setting a click listener also makes the view clickable, so it receives press events and
        // the pressed background state can show.
        this.setOnClickListener(this);
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResourceIds.styleable.SpeedyView);
        bgColor = typedArray.getColor(AppResourceIds.styleable.SpeedyView_bgColor, Color.TRANSPARENT);
        bgClickColor = typedArray.getColor(AppResourceIds.styleable.SpeedyView_bgClickColor, Color.TRANSPARENT);
        // getDimensionPixelOffset converts the XML dimension to pixels, truncating any fraction.
        bgCircleAngle = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_bgCircleAngle, 0);
        normalStrokeWidth = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_normalStorkeWidth, 0);
        normalStrokeColor = typedArray.getColor(AppResourceIds.styleable.SpeedyView_normalStorkeColor, Color.TRANSPARENT);
        pressStrokeWidth = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_pressStorkeWidth, 0);
        pressStrokeColor = typedArray.getColor(AppResourceIds.styleable.SpeedyView_pressStorkeColor, Color.TRANSPARENT);
        topLeftRadius = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_topLeftCA, 0);
        topRightRadius = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_topRightCA, 0);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_buttomLeftCA, 0);
        // Each bottom corner reads its own attribute.
        bottomRightRadius = typedArray.getDimensionPixelOffset(AppResourceIds.styleable.SpeedyView_buttomRightCA, 0);
        pressTextColor = typedArray.getColor(AppResourceIds.styleable.SpeedyView_pressTextColor,Color.TRANSPARENT);
        typedArray.recycle();
        // Only this constructor and refreshBackground build the background; the setters alone
        // change nothing visible.
        applyBackground(bgColor, bgCircleAngle, bgClickColor, normalStrokeWidth, normalStrokeColor,
                pressStrokeWidth, pressStrokeColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 应用到背景上
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int bgColor, int bgCircleAngle, int bgClickColor, int normalStrokeWidth,
                                 int normalStrokeColor, int pressStrokeWidth, int pressStrokeColor,
                                 int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        // setBackground needs API 16, hence the target annotation; normal and pressed shapes share
        // the same corners so only fill and stroke differ between states.
        GradientDrawable normalDrawable;
        GradientDrawable pressDrawable;
        // A nonzero uniform radius wins over all four per-corner radii; the corner values are used
        // only when it is 0.
        if (bgCircleAngle != 0) {
            normalDrawable = createSolidDrawable(bgCircleAngle, bgColor, normalStrokeWidth, normalStrokeColor);
            pressDrawable = createSolidDrawable(bgCircleAngle, bgClickColor, pressStrokeWidth, pressStrokeColor);
        } else {
            normalDrawable = createRoundedDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, bgColor, normalStrokeWidth, normalStrokeColor);
            pressDrawable = createRoundedDrawable(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, bgClickColor, pressStrokeWidth, pressStrokeColor);
        }
        // With a transparent click color no state list is made, so the pressed drawable, including
        // its stroke settings, is built but never shown.
        if (bgClickColor != Color.TRANSPARENT) {
            setBackground(createStateDrawable(normalDrawable, pressDrawable));
        } else {
            setBackground(normalDrawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressTextColor != Color.TRANSPARENT) {
            event.getAction();
        }
        return super.onTouchEvent(event);
    }

    private StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable pressDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first matching entry and the empty state set
        // matches everything, so the pressed entry must come first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * 创建只有颜色和圆角半径的 drawable
     *
     * @param bgCircleAngle      圆角半径
     * @param bgColor            背景色
     * @param normalStrokeWidth  描边宽度
     * @param normalStrokeColor  描边颜色
     */
    private GradientDrawable createSolidDrawable(int bgCircleAngle, int bgColor, int normalStrokeWidth, int normalStrokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // One radius applies to all four corners.
        gradientDrawable.setCornerRadius(bgCircleAngle);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(normalStrokeWidth, normalStrokeColor);
        return gradientDrawable;
    }

    /**
     * 创建结合圆角矩形的 drawable
     */
    private GradientDrawable createRoundedDrawable(float topLeftRadius, float topRightRadius, float bottomLeftRadius,
                                                   float bottomRightRadius, int bgColor, int normalStrokeWidth, int normalStrokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes x and y radius pairs clockwise from top-left, which is why
        // bottom-right precedes bottom-left. Example: corners 8, 8, 0, 0 for top-left, top-right,
        // bottom-left, bottom-right round only the top edge.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        drawable.setCornerRadii(radii);
        drawable.setColor(bgColor);
        drawable.setStroke(normalStrokeWidth, normalStrokeColor);
        return drawable;
    }

    /**
     * Colors are stored as given; like every setter here, this has no visible effect until
     * refreshBackground runs.
     */
    public SpdLinearLayout setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * Takes dp and stores pixels; for example, 8 at density 3 stores 24.
     */
    public SpdLinearLayout setBgCircleAngle(int bgCircleAngle) {
        this.bgCircleAngle = toPixels(bgCircleAngle);
        return this;
    }

    public SpdLinearLayout setBgClickColor(int bgClickColor) {
        this.bgClickColor = bgClickColor;
        return this;
    }

    public SpdLinearLayout setNormalStrokeWidth(int normalStrokeWidth) {
        this.normalStrokeWidth = toPixels(normalStrokeWidth);
        return this;
    }

    public SpdLinearLayout setNormalStrokeColor(int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
        return this;
    }

    public SpdLinearLayout setPressStrokeWidth(int pressStrokeWidth) {
        this.pressStrokeWidth = toPixels(pressStrokeWidth);
        return this;
    }

    public SpdLinearLayout setPressStrokeColor(int pressStrokeColor) {
        this.pressStrokeColor = pressStrokeColor;
        return this;
    }

    public SpdLinearLayout setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = toPixels(topLeftRadius);
        return this;
    }

    public SpdLinearLayout setTopRightRadius(int topRightRadius) {
        this.topRightRadius = toPixels(topRightRadius);
        return this;
    }

    public SpdLinearLayout setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = toPixels(bottomLeftRadius);
        return this;
    }

    public SpdLinearLayout setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = toPixels(bottomRightRadius);
        return this;
    }

    public SpdLinearLayout setPressTextColor(int pressTextColor) {
        this.pressTextColor = pressTextColor;
        return this;
    }

    /**
     * Rebuilds both drawables from the current fields and replaces the background; call it after
     * any chain of setters.
     */
    public void refreshBackground() {
        applyBackground(bgColor, bgCircleAngle, bgClickColor, normalStrokeWidth, normalStrokeColor,
                pressStrokeWidth, pressStrokeColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Converts a dp value using this view's own context.
     */
    private int toPixels(int recivedVal) {
        return dpToPx(context, recivedVal);
    }

    /**
     * Adds 0.5 before truncating so positive results round to the nearest pixel. Example: 3dp at
     * density 1.5 is 4.5, plus 0.5 is 5.0, giving 5; 3dp at 2.75 is 8.25, giving 8.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }
}
