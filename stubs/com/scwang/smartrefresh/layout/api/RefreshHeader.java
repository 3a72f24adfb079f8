// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.RefreshHeader): the
// indicator shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);
}
