// Stand-in for SmartRefreshHeader 1.1.0 (com.scwang.smartrefresh.header.MaterialHeader): the Material
// spinner header, optionally drawn over a bezier wave.
package com.scwang.smartrefresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    private boolean mShowBezierWave;

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        invalidate();
        return this;
    }
}
