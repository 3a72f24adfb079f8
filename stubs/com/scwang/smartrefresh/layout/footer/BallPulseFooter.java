// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.footer.BallPulseFooter): the
// pulsing-balls load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * No balls are drawn, unlike the library's pulsing-ball footer.
 */
public class BallPulseFooter extends InternalAbstract implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }
}
