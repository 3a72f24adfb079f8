// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.RefreshFooter): the
// indicator shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);
}
