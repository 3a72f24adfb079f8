// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator):
// makes the footer of every SmartRefreshLayout that gets none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
