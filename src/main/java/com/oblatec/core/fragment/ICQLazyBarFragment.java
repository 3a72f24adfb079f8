/*
 * Base support Fragment with the same lazy-loading and status-page scheme, where the status page
 * can also hold a header layout inflated into a header bar. onCreateView builds either the status
 * page or the plain layout and, in both cases, calls tryLazyLoad, which runs onLazyLoad once the
 * view exists and the fragment is visible or lazy loading is off. setUserVisibleHint and the
 * lifecycle callbacks then drive empty hooks for subclasses, gated on dataLoaded. A presenter
 * named by a RequiresPresenter annotation is created in onCreate, started with the view, and
 * destroyed and cleared in onDestroy.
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
import unnamed.BasePresenter;
import unnamed.LanguageUtils;
import unnamed.LogUtil;
import unnamed.RequiresPresenter;

/**
 * 懒加载Fragment，可带标题栏
 */

@SuppressLint("ValidFragment")
public class ICQLazyBarFragment<T extends BasePresenter> extends Fragment {
    /**
     * Argument key read in tryLazyLoad; false loads as soon as the view is created.
     */
    public static final String LAZY_LOAD_KEY = "intent_boolean_lazyLoad";
    /**
     * The HINT values remember the last setUserVisibleHint call; HINT_UNSET sends tryLazyLoad to
     * getUserVisibleHint().
     */
    private static final int HINT_UNSET = -1;
    private static final int HINT_HIDDEN = 0;
    private static final int HINT_VISIBLE = 1;
    protected LinearLayout emptyNoticeLayout;
    /** toolbar */
    protected LinearLayout headerBar;
    /**
     * -1 means no header layout; any other value is inflated into headerBar.
     */
    protected int headerLayoutRes = -1;
    private final String tag = "SuperFragment";
    private T presenter;
    private int layoutResId;
    private boolean useStatusPage = false;
    private View rootView;
    private Bundle savedArguments;
    /**
     * Starts true because the status page opens on the loading panel.
     */
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;
    /**
     * Set when onLazyLoad runs, cleared in onDestroyView.
     */
    private boolean dataLoaded = false;
    private FrameLayout contentLayout;
    private LinearLayout emptyLayout;
    private TextView errorButton;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    private View currentView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private MaterialDialog dialog;
    private boolean lazyLoadEnabled = true;
    private int visibleHintState = HINT_UNSET;
    /**
     * Tracks whether onVisible was the last hook fired, so onStop reports onHidden only once.
     */
    private boolean visibleToUser = false;

    @SuppressLint("ValidFragment")
    public ICQLazyBarFragment(@LayoutRes int layoutResId, boolean useStatusPage) {
        this.layoutResId = layoutResId;
        this.useStatusPage = useStatusPage;
    }

    /**
     * The header layout is used only when useStatusPage is true, since only initStatusPage reads
     * it.
     */
    @SuppressLint("ValidFragment")
    public ICQLazyBarFragment(@LayoutRes int layoutResId, boolean useStatusPage, @LayoutRes int headerLayoutRes) {
        this.layoutResId = layoutResId;
        this.useStatusPage = useStatusPage;
        this.headerLayoutRes = headerLayoutRes;
    }

    /**
     * layoutResId stays 0, so onCreateView returns this view without calling tryLazyLoad, and
     * onDestroyView keeps it.
     */
    @SuppressLint("ValidFragment")
    public ICQLazyBarFragment(View rootView) {
        this.rootView = rootView;
    }

    @SuppressLint("ValidFragment")
    public ICQLazyBarFragment(@LayoutRes int layoutResId) {
        this(layoutResId, false);
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Creates the annotated presenter class through its no-argument constructor and attaches this
     * fragment; on failure the error is logged and presenter stays null.
     */
    public void initPresenter() {
        Annotation[] as = getClass().getAnnotations();
        if (as.length > 0) {
            for (Annotation a : as) {
                if (a instanceof RequiresPresenter) {
                    RequiresPresenter rp = (RequiresPresenter) a;
                    try {
                        presenter = (T) rp.value().newInstance();
                        presenter.attachView(this);
                    } catch (java.lang.InstantiationException e) {
                        LogUtil.logException(e);
                        Log.i(tag, "ICQLazyFragment : " + e.getMessage());
                    } catch (IllegalAccessException e) {
                        LogUtil.logException(e);
                        Log.i(tag, "ICQLazyFragment : " + e.getMessage());
                    }
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both branches call tryLazyLoad, so status-page fragments can load on creation too.
        if (useStatusPage) {
            initStatusPage(inflater, container);
            tryLazyLoad(savedInstanceState);
        } else {
            if (layoutResId != 0) {
                rootView = inflater.inflate(layoutResId, container, false);
                tryLazyLoad(savedInstanceState);
            }
        }
        return rootView;
    }

    /**
     * Decides whether to load now. Example: inside a pager that called setUserVisibleHint(false)
     * before the view existed, hintVisible is false and loading waits; with no hint call,
     * getUserVisibleHint() is true by default and loading runs at once.
     */
    private void tryLazyLoad(Bundle savedInstanceState) {
        savedArguments = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoadEnabled = bundle.getBoolean(LAZY_LOAD_KEY, lazyLoadEnabled);
        }

        boolean hintVisible;
        if (visibleHintState == HINT_UNSET) {
            hintVisible = getUserVisibleHint();
        } else {
            hintVisible = visibleHintState == HINT_VISIBLE;
        }

        if (lazyLoadEnabled) {
            if (hintVisible && !dataLoaded) {
                dataLoaded = true;
                onLazyLoad(savedInstanceState);
            }
        } else {
            dataLoaded = true;
            onLazyLoad(savedInstanceState);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleHintState = isVisibleToUser ? HINT_VISIBLE : HINT_HIDDEN;
        if (isVisibleToUser && !dataLoaded && rootView != null) {
            dataLoaded = true;
            onLazyLoad(savedArguments);
            onResumeVisible();
        }

        if (dataLoaded && rootView != null) {
            if (isVisibleToUser) {
                visibleToUser = true;
                onVisible();
            } else {
                visibleToUser = false;
                onHidden();
            }
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (dataLoaded && visibleToUser && getUserVisibleHint()) {
            visibleToUser = false;
            onHidden(); //View已经创建，fragment隐藏

        }
    }

    /**
     * Not final; an override must call super to keep onResumeVisible firing after data has loaded.
     */
    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        if (dataLoaded) {
            onResumeVisible();
        }
    }

    @Override
    @Deprecated
    public void onPause() {
        super.onPause();
        if (dataLoaded) {
            onPauseLazy();
        }
    }

    /**
     * Clears dataLoaded and, for layout-built fragments, rootView, so a visible hint before the
     * next onCreateView does not load into the old view.
     */
    @Override
    @Deprecated
    public void onDestroyView() {
        super.onDestroyView();
        if (dataLoaded) {
            onDestroyViewLazy();
        }
        dataLoaded = false;
        if (layoutResId != 0) {
            rootView = null;
        }
    }

    /**
     * Subclass hook, run once per created view while lazy loading is on.
     */
    protected void onLazyLoad(Bundle savedInstanceState) {
    }


    /**
     * The visibility and lifecycle hooks are empty by default; subclasses override the ones they
     * need.
     */
    protected void onVisible() {
    }


    protected void onHidden() {
    }


    protected void onResumeVisible() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public View getRootView() {
        return rootView;
    }

    /* ****************************
     * LoadingPage
     * **************************/
    private void initStatusPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so layout params are set explicitly; the subclass layout then
        // goes into the content frame.
        this.rootView = inflater.inflate(
                AppResourceIds.layout.base_fragment_status_page,
                null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(AppResourceIds.id.super_real_content);
        inflater.inflate(layoutResId, contentLayout, true);

        // The header bar comes from the status page layout; the header resource is inflated into
        // it only when one was given.
        headerBar = (LinearLayout) rootView.findViewById(AppResourceIds.id.layout_headerbar);
        if (headerLayoutRes != -1) {
            inflater.inflate(headerLayoutRes, headerBar, true);
        }

        emptyLayout = findView(AppResourceIds.id.ll_empty);
        emptyNoticeLayout = findView(AppResourceIds.id.ll_empty_notice);
        errorButton = findView(AppResourceIds.id.error_to_load_button);
        errorLayout = findView(AppResourceIds.id.error_page);
        loadingLayout = findView(AppResourceIds.id.loading_page);
        // The loading panel is the starting panel, matching loadingShown being true.
        currentView = loadingLayout;
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry(v);
            }
        });
    }

    /**
     * Typed lookup on rootView; a mismatched type fails at the caller's assignment.
     */
    public <V extends View> V findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void onErrorRetry(View v) {
        showLoading();
    }

    /**
     * Replaces the current notice view; a no-op without the status page.
     */
    public void setNoticeView(View noticeView) {
        if (emptyNoticeLayout != null) {
            if (emptyNoticeLayout.getChildCount() > 0)
                emptyNoticeLayout.removeAllViews();
            emptyNoticeLayout.addView(noticeView);
        }
    }

    /**
     * Unguarded, and clears all flags so any following show call switches panels.
     */
    public void showEmpty() {
        switchToView(emptyLayout);
        loadingShown = errorShown = contentShown = false;
    }

    /**
     * Skips the switch when the error panel is already up.
     */
    public void showError() {
        if (!errorShown) {
            switchToView(errorLayout);
            errorShown = true;
            loadingShown = contentShown = false;
        }
    }

    public void showLoading() {
        if (!loadingShown) {
            switchToView(loadingLayout);
            errorShown = contentShown = false;
            loadingShown = true;
        }
    }

    public void showContent() {
        if (!contentShown) {
            switchToView(contentLayout);
            contentShown = true;
            loadingShown = errorShown = false;
        }
    }

    /**
     * Fades out the current panel and fades in the target, which becomes the new current panel.
     */
    public void switchToView(View to) {
        fadeOutView(currentView);

        currentView = to;
        to.setVisibility(View.VISIBLE);
        fadeInView(to);
    }

    /**
     * 渐显动画
     */
    public void fadeInView(View view) {
        // Ends the previous fade-in at full alpha before replacing it, so two fade-ins never
        // overlap.
        if (showAnimator != null) {
            showAnimator.end();
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    /**
     * 渐隐动画
     */
    public void fadeOutView(View view) {

        // Finishes any running fade-out before starting a new one.
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(400);
        hideAnimator.start();
        view.setVisibility(View.GONE);
    }


    /**
     * 显示AlertDialog
     */
    public void showMessageDialog(String title, String message, DialogInterface.OnClickListener posetiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        showDialog(title, message, null, null, posetiveListener, negativeListener);
    }

    public void showSubtitleDialog(String message, String positiveText, String negativeText, DialogInterface
            .OnClickListener posetiveListener, DialogInterface.OnClickListener negativeListener) {
        showDialog(null, message, positiveText, negativeText, posetiveListener, negativeListener);
    }

    /**
     * Builds the dialog only once; later calls reshow it with its first texts until
     * dismissDialog() drops it.
     */
    public void showDialog(String title, String message, String positiveText, String negativeText, DialogInterface
            .OnClickListener posetiveListener, DialogInterface.OnClickListener negativeListener) {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(getActivity())
                    .setTitle2(title)
                    .setContent(message)
                    .setPositiveText(positiveText)
                    .setNegativeText(negativeText)
                    .setPositiveListener(posetiveListener)
                    .setNegativeListener(negativeListener)
                    .create();
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * False both when no dialog has been built and after dismissDialog() cleared it.
     */
    public boolean isDialogShowing() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        // Cancels both animators, then lets the presenter run onDestroy before its disposables are
        // cleared.
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter.clearDisposables();
        }
        presenter = null;
    }

    /* ****************************
     * LoadingPage
     * **************************/

    /* ****************************
     * languages
     * **************************/
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        // Applies the language stored under "language_pref_key" on attach.
        super.onAttach(context);
        applyLanguage(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload applies the language only below API M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            applyLanguage(activity);
        }
    }

    protected void applyLanguage(Context context) {
        LanguageUtils.setLanguage(context, "language_pref_key");
    }
    /* **************************** languages *************************/
}
