// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.header.ClassicsHeader): the
// classic pull-to-refresh header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * No text, arrow or progress shows, unlike the library's header.
 */
public class ClassicsHeader extends InternalAbstract implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }
}
