// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.constant.SpinnerStyle): how a
// header or footer moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The library's enum also has FixedBehind, FixedFront and MatchLayout.
     */
    Translate, Scale
}
