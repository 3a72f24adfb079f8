package com.oblatec.core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Annotation;

import unnamed.ActivityRegistry;
import unnamed.AppResourceIds;
import unnamed.BasePresenter;
import unnamed.LanguageUtils;
import unnamed.ListChangeBridge;
import unnamed.LoadingDialog2;
import unnamed.LogUtil;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;

/**
 * Base activity: creates the presenter named by {@link RequiresPresenter} and attaches this
 * screen to it, wraps the screen's layout in a status page (loading, empty, error, content) and
 * shows a loading dialog for the presenters.
 * <p>
 * The status page opens with the loading view over the content; a screen shows its content with
 * showContentView() once its views are bound (or with hideLoading() when its own loading ends). A
 * screen that turns the bar off with {@link #setBarEnabled(boolean)} before setContentView gets its
 * layout as is, with no status page.
 */
public class SuperActivity<P extends BasePresenter> extends AppCompatActivity implements ListChangeBridge {

    private static final String TAG = "SuperActivity";

    public Context context;

    protected Activity activity;

    protected Activity mActivity;

    /**
     * Root of the content: the status page holding the screen's layout, or the screen's layout
     * itself when the bar is off.
     */
    protected View rootView;

    /**
     * Same view as rootView.
     */
    protected View J;

    private boolean barEnabled = true;

    private P presenter;

    private ViewGroup contentLayout;

    private View loadingLayout;

    private View errorLayout;

    private View emptyLayout;

    private View currentPage;

    private LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The language is applied before super.onCreate, so everything created from here on uses
        // the chosen locale.
        LanguageUtils.applyLanguage(this, "language_pref_key");
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mActivity = this;
        // Registered here and unregistered in onDestroy.
        ActivityRegistry.register(this);
        // The presenter exists as soon as a subclass's super.onCreate returns, so getPresenter()
        // can be used right after it.
        createPresenter();
    }

    private void createPresenter() {
        // Only annotations on the concrete class are read; the presenter class needs an accessible
        // no-arg constructor, and on failure presenter stays null.
        Annotation[] annotations = getClass().getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof RequiresPresenter) {
                try {
                    // The class needs an accessible no-arg constructor; other failures, such as a
                    // constructor that throws, are not caught here.
                    presenter = (P) ((RequiresPresenter) annotation).value().newInstance();
                    presenter.attachView(this);
                } catch (InstantiationException e) {
                    LogUtil.logException(e);
                    Log.i(TAG, "SuperActivity : " + e.getMessage());
                } catch (IllegalAccessException e) {
                    LogUtil.logException(e);
                    Log.i(TAG, "SuperActivity : " + e.getMessage());
                }
            }
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public P l() {
        return getPresenter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (presenter != null) {
            // The presenter starts in onPostCreate, after the subclass's onCreate has finished, so
            // fields set there (such as memberId) can be read.
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter's own teardown runs before its disposables are cleared.
            presenter.onDestroy();
            presenter.clearDisposables();
        }
        ActivityRegistry.unregister(this);
    }

    /**
     * Called before setContentView: false gives the layout as is, without bar or status page.
     */
    public void setBarEnabled(boolean enabled) {
        barEnabled = enabled;
    }

    public void setTitleBarEnabled(boolean enabled) {
        setBarEnabled(enabled);
    }

    /**
     * The page the screen's layout is wrapped in.
     */
    @LayoutRes
    protected int getStatusPageLayout() {
        return AppResourceIds.layout.base_status_page;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        if (!barEnabled) {
            // Without the bar, no status page exists: contentLayout stays null and every status
            // call does nothing.
            rootView = inflater.inflate(layoutResID, null);
            J = rootView;
            super.setContentView(rootView);
            return;
        }
        rootView = inflater.inflate(getStatusPageLayout(), null);
        J = rootView;
        // Any layout returned by getStatusPageLayout must contain super_real_content,
        // loading_page, error_page, ll_empty and error_to_load_button.
        contentLayout = (ViewGroup) rootView.findViewById(AppResourceIds.id.super_real_content);
        inflater.inflate(layoutResID, contentLayout, true);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout = rootView.findViewById(AppResourceIds.id.loading_page);
        errorLayout = rootView.findViewById(AppResourceIds.id.error_page);
        emptyLayout = rootView.findViewById(AppResourceIds.id.ll_empty);
        rootView.findViewById(AppResourceIds.id.error_to_load_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLoadData(v);
            }
        });
        super.setContentView(rootView);
        // The screen opens on the loading page until showContentView() or hideLoading().
        showPage(loadingLayout);
    }

    /**
     * Shows one status page over the content, or none for the content itself. The content stays
     * laid out underneath, so its own controls (back, search box) and loading web views go on.
     */
    private void showPage(View page) {
        // Null when the bar is off or setContentView has not run yet.
        if (contentLayout == null) {
            return; // no status page
        }
        // Passing contentLayout matches none of the three, so all of them are hidden.
        loadingLayout.setVisibility(page == loadingLayout ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(page == errorLayout ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(page == emptyLayout ? View.VISIBLE : View.GONE);
        currentPage = page;
    }

    /**
     * The retry button of the error page; shows the loading page.
     */
    public void onClickErrorLoadData(View v) {
        // The base retry only shows the loading page; a screen that reloads must override this.
        showLoading();
    }

    /**
     * Shows the loading page.
     */
    public void showLoading() {
        showPage(loadingLayout);
    }

    /**
     * Shows the loading dialog with the message.
     *
     * @param cancelable whether back and a touch outside close the dialog
     */
    public void showLoading(String message, boolean cancelable) {
        // The dialog is made once and reused; later calls change only the message, so cancelable
        // from the first call stays.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this, message + "", cancelable);
        } else {
            loadingDialog.setMessage(message + "");
        }
        loadingDialog.show();
    }

    /**
     * Closes the loading dialog, and leaves the loading page for the content.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only the loading page gives way to the content; an error or empty page stays up.
        if (currentPage != null && currentPage == loadingLayout) {
            showContentView();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showProgressDialog(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void showEmptyView() {
        showPage(emptyLayout);
    }

    public void hideEmptyView() {
        // Only the empty page gives way; a loading or error page stays up.
        if (currentPage != null && currentPage == emptyLayout) {
            showContentView();
        }
    }

    public void showContentView() {
        showPage(contentLayout);
    }

    /**
     * A page came with data and more may follow: the content is shown.
     */
    public void showLoadMoreView() {
        showContentView();
    }

    public void showLoadMore() {
        showLoadMoreView();
    }

    public void onHasMore() {
        showLoadMoreView();
    }

    public void onCommentsLoaded() {
        showLoadMoreView();
    }

    public void hideNoMoreData() {
        showLoadMoreView();
    }

    /**
     * Nothing could be loaded: shows the error page, whose button retries.
     */
    public void showLoadFailed() {
        showPage(errorLayout);
    }

    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }
}
