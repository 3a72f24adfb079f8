/*
 * A base fragment that builds a presenter named by a class annotation, inflates either a plain
 * layout or a status page that switches between loading, empty, error and content panels, and
 * defers the onLazyLoad hook until the fragment is visible to the user. Visibility comes from
 * setUserVisibleHint, stored in userVisibleState, and is checked again when the view is created.
 * dataLoaded gates the onFragment* and onUser* hooks and is reset in onDestroyView, so a recreated
 * view loads again. It also offers dialog, progress-dialog and toast helpers and applies the
 * language setting on attach.
 */
package com.oblatec.core.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.widget.MaterialDialog;

import java.lang.annotation.Annotation;

import unnamed.AppResourceIds;
import unnamed.LogUtil;
import unnamed.RequiresPresenter;
import unnamed.BasePresenter;
import unnamed.LanguageUtils;
import unnamed.ListChangeBridge;
import unnamed.LoadingDialog2;
import unnamed.ToastUtil;

@SuppressLint("ValidFragment")
public class ICQLazyFragment<T extends BasePresenter> extends Fragment implements ListChangeBridge {

    private final String logTag = "SuperFragment";

    /**
     * When true, onCreateView wraps the subclass layout in the status page and skips
     * dispatchLazyLoad, so onLazyLoad then runs only from setUserVisibleHint once rootView exists.
     */
    private boolean statusPageEnabled = false;

    protected LinearLayout emptyNoticeLayout;

    private LinearLayout loadingLayout;

    private LinearLayout errorLayout;

    private TextView errorRetryButton;

    private LinearLayout emptyLayout;

    private FrameLayout contentLayout;

    private AnimationDrawable loadingAnimation;

    private ImageView loadingImageView;

    /**
     * Starts true because initStatusPage makes loadingLayout the current view, so an early
     * showLoadingView does nothing.
     */
    private boolean isLoading = true;
    private boolean isContentShown = false;
    private boolean isErrorShown = false;
    /**
     * Set before onLazyLoad runs so it fires once per created view; onDestroyView clears it.
     */
    private boolean dataLoaded = false;
    /**
     * Default for when the arguments Bundle lacks LAZY_LOAD_EXTRA.
     */
    private boolean lazyLoad = true;

    /**
     * Three states so dispatchLazyLoad can tell that setUserVisibleHint was never called and fall
     * back to getUserVisibleHint().
     */
    private final static int VISIBLE_UNSET = -1;
    private final static int VISIBLE_TRUE = 1;
    private final static int VISIBLE_FALSE = 0;

    /**
     * Held so a deferred onLazyLoad from setUserVisibleHint gets the state passed to onCreateView.
     */
    private Bundle savedBundle;

    private int userVisibleState = VISIBLE_UNSET;

    /**
     * The status panel showing now; switchToView fades it out before showing the next.
     */
    private View currentView;

    private ObjectAnimator showAnimator;

    private ObjectAnimator hideAnimator;

    /**
     * 懒加载
     */
    public final static String LAZY_LOAD_EXTRA = "intent_boolean_lazyLoad";

    /**
     * Either built in onCreateView or given to the View constructor; in the latter case
     * layoutResId stays 0 and onDestroyView keeps the reference.
     */
    private View rootView;

    private MaterialDialog materialDialog;

    /**
     * Set only by setUserVisibleHint, so onStop reports invisibility only after a visible hint
     * arrived.
     */
    private boolean fragmentVisible = false;

    /**
     * 注意，如果启用了statusPageEnabled，传入的layoutResId是指你自己的布局，将会显示到contentLayout容器中
     *
     * @param layoutResId       自布局
     * @param statusPageEnabled 是否启用状态页面
     */
    @SuppressLint("ValidFragment")
    public ICQLazyFragment(@LayoutRes int layoutResId, boolean statusPageEnabled) {
        this.layoutResId = layoutResId;
        this.statusPageEnabled = statusPageEnabled;
    }

    /**
     * 存在rootview
     *
     * @param rootView
     */
    @SuppressLint("ValidFragment")
    public ICQLazyFragment(View rootView) {
        this.rootView = rootView;
    }


    /**
     * Plain layout without the status page.
     */
    @SuppressLint("ValidFragment")
    public ICQLazyFragment(@LayoutRes int layoutResId) {
        this(layoutResId, false);
    }

    /**
     * 创建presenter中
     */
    private T presenter;

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so onViewCreated and the lifecycle methods find the
        // presenter ready or null.
        createPresenter();
    }

    public void createPresenter() {
        // Only a RequiresPresenter annotation on the runtime class counts; its class is built with
        // the no-argument constructor and given this fragment as its view.
        Annotation[] annotations = this.getClass().getAnnotations();
        if (annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof RequiresPresenter) {
                    RequiresPresenter comp = (RequiresPresenter) annotation;
                    try {
                        presenter = (T) comp.value().newInstance();
                        presenter.attachView(this);
                    } catch (java.lang.InstantiationException e) {
                        // On failure presenter stays null, and every later presenter call is
                        // skipped by a null check.
                        LogUtil.logException(e);
                        Log.i(logTag, "ICQLazyFragment : "+e.getMessage());
                    } catch (IllegalAccessException e) {
                        LogUtil.logException(e);
                        Log.i(logTag, "ICQLazyFragment : "+e.getMessage());
                    }

                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            //MVP的initData初始化
            presenter.initData();
        }
    }

    /**
     * 0 means no layout to inflate: onCreateView then returns rootView as given.
     */
    private int layoutResId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (statusPageEnabled) {
            initStatusPage(inflater, container);
            return rootView;
        }
        if (layoutResId != 0) {
            rootView = inflater.inflate(layoutResId, container, false);
            // Example: in a pager that first called setUserVisibleHint(false), userVisibleState is
            // 0, so loading waits until setUserVisibleHint(true).
            dispatchLazyLoad(savedInstanceState);
        }
        return rootView;
    }

    private void dispatchLazyLoad(Bundle savedInstanceState) {
        this.savedBundle = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Passing false in the arguments loads at once each time the view is created.
            lazyLoad = bundle.getBoolean(LAZY_LOAD_EXTRA, lazyLoad);
        }
        // 1 is VISIBLE_TRUE; with no hint yet the framework's own value decides.
        boolean isVisible = userVisibleState == VISIBLE_UNSET ? getUserVisibleHint() : userVisibleState == 1;
        if (lazyLoad) {
            // lazy load
            if (isVisible && !dataLoaded) {
                dataLoaded = true;
                onLazyLoad(savedInstanceState);
            }
        } else {
            // common load
            dataLoaded = true;
            onLazyLoad(savedInstanceState);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleState = isVisibleToUser ? VISIBLE_TRUE : VISIBLE_FALSE;
        // rootView must exist so a hint that arrives before onCreateView only records the state
        // for dispatchLazyLoad.
        if (isVisibleToUser && !dataLoaded && rootView != null) {
            dataLoaded = true;
            onLazyLoad(savedBundle);
            // Order on the first visible hint: onLazyLoad, then onFragmentResume, then
            // onUserVisible from the block below, because dataLoaded is now true.
            onFragmentResume();
        }
        // Later hints toggle onUserVisible and onUserInvisible, but only after data has loaded.
        if (dataLoaded && rootView != null) {
            if (isVisibleToUser) {
                fragmentVisible = true;
                onUserVisible();
            } else {
                fragmentVisible = false;
                onUserInvisible();
            }
        }
    }

    /**
     * onStop, onResume and onPause are final so subclasses use the onFragment* hooks, which run
     * only once data has been loaded; onDestroyView may be overridden (calling super).
     */
    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        // getUserVisibleHint keeps a fragment that was hidden in a pager from reporting
        // invisibility a second time.
        if (dataLoaded && fragmentVisible && getUserVisibleHint()) {
            fragmentVisible = false;
            onUserInvisible();
        }
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        // Before the first load the subclass hook is held back, while the presenter below still
        // gets onResume.
        if (dataLoaded) {
            onFragmentResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (dataLoaded) {
            onFragmentPause();
        }
    }

    @Override
    @Deprecated
    public void onDestroyView() {
        super.onDestroyView();
        // Also for a view that never loaded: subclasses undo here what onCreateView did (event bus, bindings).
        onFragmentDestroyView();
        // Cleared so the next onCreateView or visible hint loads again.
        dataLoaded = false;
        if (layoutResId != 0) {
            // Fragments built around a given view keep it for reuse; inflated ones inflate again.
            rootView = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    private void initStatusPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so the match-parent params are set by hand.
        rootView = inflater.inflate(AppResourceIds.k.base_status_page, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(AppResourceIds.i.super_real_content);
        // The subclass layout is attached inside the content container, not returned as the root.
        inflater.inflate(layoutResId, contentLayout, true);
        // These lookups need rootView assigned above, because findViewById2 searches it.
        emptyLayout = findViewById2(AppResourceIds.i.ll_empty);
        emptyNoticeLayout = findViewById2(AppResourceIds.i.ll_empty_notice);
        errorRetryButton = (TextView) findViewById2(AppResourceIds.i.error_to_load_button);
        errorLayout = findViewById2(AppResourceIds.i.error_page);
        loadingLayout = findViewById2(AppResourceIds.i.loading_page);
        currentView = loadingLayout;
        errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetryClick(view);
            }
        });
    }

    /**
     * find view if exists
     *
     * @param id view id
     * @return the view,null when is not exists
     */
    public <V extends View> V findViewById2(@IdRes int id) {
        // Unchecked cast: a wrong V fails with ClassCastException at the caller, and a null
        // rootView fails here.
        return (V) rootView.findViewById(id);
    }

    /**
     * 点击重试按钮回调
     */
    public void onRetryClick(View view) {
        // Does nothing if the loading panel is already marked shown.
        showLoadingView();
    }

    /**
     * 设置内容为空的VIew
     */
    public void setEmptyNoticeView(View emptyNoticeView) {
        // Null unless the status page is enabled, so the call is then ignored; any old notice is
        // replaced.
        if (emptyNoticeLayout != null) {
            if (emptyNoticeLayout.getChildCount() > 0) {
                emptyNoticeLayout.removeAllViews();
            }
            emptyNoticeLayout.addView(emptyNoticeView);
        }

    }

    /**
     * 展示空的页面
     */
    public void showEmptyView() {
        // Unlike the other show methods there is no guard, so repeated calls replay the fade.
        switchToView(emptyLayout);
        isErrorShown = false;
        isContentShown = false;
        isLoading = false;
    }

    /**
     * 展示错误页面
     */
    public void showErrorView() {
        if (!isErrorShown) {
            switchToView(errorLayout);
            isErrorShown = true;
            isContentShown = false;
            isLoading = false;
        }
    }

    /**
     * 展示正在加载的页面
     */
    public void showLoadingView() {
        if (!isLoading) {
            switchToView(loadingLayout);
            isErrorShown = false;
            isContentShown = false;
            isLoading = true;
        }
    }

    /**
     * 展示正常内容的View
     */
    public void showContentView() {
        if (!isContentShown) {
            // Like the other panel switches, this needs the status page, since contentLayout is
            // otherwise never set.
            switchToView(contentLayout);
            isContentShown = true;
            isErrorShown = false;
            isLoading = false;
        }

    }

    /**
     * 在空布局错误布局和加载布局切换视图
     */
    public void switchToView(View targetView) {
        // Hides the old panel, then makes the target visible and fades it from alpha 0 to 1.
        fadeOut(currentView);
        currentView = targetView;
        targetView.setVisibility(View.VISIBLE);
        fadeIn(targetView);
    }

    /**
     * 淡入还有持续400毫秒
     */
    public void fadeIn(View targetView) {
        if (showAnimator != null) {
            // end() moves the previous fade to full alpha before the new one starts on another
            // view.
            showAnimator.end();
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    /**
     * 淡出还有持续400毫秒
     */
    public void fadeOut(View targetView) {
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        hideAnimator.setDuration(400);
        hideAnimator.start();
        // Visibility is set to GONE right after the fade starts, not when it finishes.
        targetView.setVisibility(View.GONE);
    }


    public void showSimpleDialog(String title, String content, DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener negativeListener) {
        showDialog(title, content, null, null, positiveListener, negativeListener);
    }

    public void showTitledDialog(String content, String positive, String negative,
                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        showDialog(null, content, positive, negative, positiveListener, negativeListener);
    }


    public void showDialog(String title, String content, String positive, String negative,
                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Built only once: later calls show the first dialog's text and listeners until
        // dismissDialog clears the field.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(getActivity())
                    .setTitle2(title)
                    .setContent(content)
                    .setPositiveText(positive).setNegativeText(negative)
                    .setPositiveListener(positiveListener)
                    .setNegativeListener(negativeListener).create();
        }
        materialDialog.show();
    }

    /**
     * 手动隐藏对话框
     */
    public void dismissDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    LoadingDialog2 progressDialog = null;

    public void showProgressDialog(String content, boolean isForce) {
        if (progressDialog == null) {
            // Appending an empty string turns a null content into the text "null"; isForce applies
            // only when the dialog is first built.
            progressDialog = new LoadingDialog2(getActivity(), content + "",isForce);
        } else {
            // The existing dialog is reused; dismissProgressDialog does not clear the field.
            progressDialog.setMessage(content + "");
        }
        progressDialog.show();
    }

    public void updateProgressMessage(String content, long delay) {

        if (progressDialog != null) {
            // Ignored when no progress dialog has been shown yet.
            progressDialog.setMessageThenDismiss(content + "", delay);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void showContent() {
        showContentView();
    }

    public void showEmpty() {
        showEmptyView();
    }

    /**
     * A page came with data and more may follow: the content is shown.
     */
    public void showLoadMore() {
        showContentView();
    }

    public void onHasMore() {
        showContentView();
    }

    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    public LoadingDialog2 getProgressDialog(){
        return progressDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending fades so they no longer run on the detached views.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        // After this getPresenter returns null.
        this.presenter = null;
    }

    /**
     * API 23 以下只回调 onAttach(Activity)，两处都会应用语言设置
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachLanguage(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 on, attachLanguage is left to onAttach(Context).
        if (Build.VERSION.SDK_INT < 23) {
            attachLanguage(activity);
        }
    }

    protected void attachLanguage(Context context) {
        LanguageUtils.applyLanguage(context, "language_pref_key");
    }

    /**
     * Default hooks do nothing; subclasses override the ones they need.
     */
    protected void onLazyLoad(Bundle savedInstanceState) {
    }

    protected void onFragmentResume() {
    }

    protected void onUserVisible() {
    }

    protected void onFragmentDestroyView() {
    }

    protected void onFragmentPause() {
    }

    protected void onUserInvisible() {
    }
}
