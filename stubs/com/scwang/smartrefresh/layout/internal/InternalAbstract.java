// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.internal.InternalAbstract): the
// common base of the stock headers and footers; a plain view painted in the layout's primary colour.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * This stub draws only a background. The library's stock headers and footers draw text or
 * animations.
 */
public abstract class InternalAbstract extends View {

    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected InternalAbstract(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }
}
