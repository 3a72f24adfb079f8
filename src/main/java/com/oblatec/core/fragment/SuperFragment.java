package com.oblatec.core.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;

import unnamed.BasePresenter;

/**
 * The lazy-loading base fragment under its core name: presenter from RequiresPresenter, optional
 * status page.
 */
@SuppressLint("ValidFragment")
public class SuperFragment<P extends BasePresenter> extends ICQLazyFragment<P> {

    /**
     * Both arguments go unchanged to ICQLazyFragment: the layout to inflate and whether the status
     * page is used.
     */
    @SuppressLint("ValidFragment")
    public SuperFragment(@LayoutRes int layoutResId, boolean statusPageEnabled) {
        super(layoutResId, statusPageEnabled);
    }
}
