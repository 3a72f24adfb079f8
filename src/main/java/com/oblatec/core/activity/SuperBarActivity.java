package com.oblatec.core.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import unnamed.AppResourceIds;
import unnamed.BasePresenter;

/**
 * SuperActivity with a top bar: the status page has a header bar above the content. The screen
 * fills the bar through TopBarHelper.show(this, barView, ...); the bar fields are set by
 * setContentView and hold the page's root, which contains the bar.
 */
public class SuperBarActivity<P extends BasePresenter> extends SuperActivity<P> {

    protected Context mContext;

    protected Context activityContext;

    protected Context hostContext;

    protected View barView;

    protected View mBarView;

    protected View topBarView;

    protected View titleBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activityContext = this;
        hostContext = this;
    }

    public P getBarPresenter() {
        // Gives the same presenter as getPresenter().
        return getPresenter();
    }

    @LayoutRes
    @Override
    protected int getStatusPageLayout() {
        return AppResourceIds.layout.base_fragment_status_page;
    }

    /**
     * The bar fields are read from rootView after super.setContentView has run, so they hold the
     * page root it left; until the first call they are null.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        barView = rootView;
        mBarView = rootView;
        topBarView = rootView;
        titleBarView = rootView;
    }

    /**
     * Passes straight to showLoading; cancelable is handed on unchanged.
     */
    public void showProgress(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void dismissProgress() {
        hideLoading();
    }
}
