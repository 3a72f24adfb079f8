// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.footer.ClassicsFooter): the
// classic load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * No text, arrow or progress shows, unlike the library's footer.
 */
public class ClassicsFooter extends InternalAbstract implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }
}
