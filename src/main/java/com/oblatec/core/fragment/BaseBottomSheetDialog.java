/*
 * Base bottom-sheet dialog fragment that builds its view either from a layout or, when lazyLoad is
 * true, inside a status page whose loading, empty, error and content panels it cross-fades
 * between. In onCreate it creates a presenter by reflection from a RequiresPresenter annotation;
 * it starts the presenter once the view exists, resumes it in onResume and clears its disposables
 * on destroy. Visibility hints and lifecycle callbacks are turned into lazy hooks: onLazyLoad runs
 * once per view when the view exists and is visible, and the other hooks are gated on dataLoaded.
 * It also keeps one reusable message dialog and one progress dialog, and applies the stored
 * language when attached.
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
import android.support.design.widget.BottomSheetDialogFragment;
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
import unnamed.ListChangeBridge;
import unnamed.LogUtil;
import unnamed.LoadingDialog2;
import unnamed.RequiresPresenter;

/**
 * 懒加载BottomSheetDialogFragment
 */

@SuppressLint("ValidFragment")
public class BaseBottomSheetDialog<T extends BasePresenter> extends BottomSheetDialogFragment implements ListChangeBridge {
    /**
     * Argument key read in tryLazyLoad; passing false makes onLazyLoad run on view creation
     * without waiting for a visible hint.
     */
    public static final String LAZY_LOAD_KEY = "intent_boolean_lazyLoad";
    /**
     * The three HINT values record the last setUserVisibleHint call; HINT_UNSET means none came
     * yet, so tryLazyLoad asks getUserVisibleHint() instead.
     */
    private static final int HINT_UNSET = -1;
    private static final int HINT_FALSE = 0;
    private static final int HINT_TRUE = 1;
    protected LinearLayout emptyNoticeLayout;
    private final String tag = "SuperFragment";
    private T presenter;
    private int layoutResId;
    private boolean lazyLoad = false;
    private View rootView;
    private Bundle savedArguments;
    /**
     * True at start because the status page begins on the loading panel, so a first showLoading()
     * does not fade it in again.
     */
    private boolean loadingShown = true;
    private boolean contentShown = false;
    private boolean errorShown = false;
    /**
     * Set when onLazyLoad runs and cleared in onDestroyView, so a re-created view loads again.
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
    LoadingDialog2 progressDialog = null;
    private boolean lazyLoadEnabled = true;
    private int visibleHintState = HINT_UNSET;
    /**
     * Whether onVisible was the last visibility hook fired, so onStop sends onHidden only when it
     * was.
     */
    private boolean visibleToUser = false;

    /**
     * With lazyLoad true the layout is placed inside the status page; otherwise it is inflated
     * directly as the root.
     */
    @SuppressLint("ValidFragment")
    public BaseBottomSheetDialog(@LayoutRes int layoutResId, boolean lazyLoad) {
        this.layoutResId = layoutResId;
        this.lazyLoad = lazyLoad;
    }


    /**
     * layoutResId stays 0 and lazyLoad false, so onCreateView returns this view without calling
     * tryLazyLoad; onLazyLoad then runs only from a later setUserVisibleHint(true).
     */
    @SuppressLint("ValidFragment")
    public BaseBottomSheetDialog(View rootView) {
        this.rootView = rootView;
    }

    @SuppressLint("ValidFragment")
    public BaseBottomSheetDialog(@LayoutRes int layoutResId) {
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
     * Looks for RequiresPresenter among the class annotations, creates its value class through the
     * no-argument constructor and attaches this fragment. If creation fails, the exception is
     * logged and presenter stays null, which every later presenter call checks for.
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
        // The presenter is started only after the view exists, so it can act on the inflated
        // views.
        if (presenter != null) presenter.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the plain-layout branch calls tryLazyLoad; with the status page, onLazyLoad comes
        // only from setUserVisibleHint.
        if (lazyLoad) {
            initStatusPage(inflater, container);
        } else {
            if (layoutResId != 0) {
                rootView = inflater.inflate(layoutResId, container, false);
                tryLazyLoad(savedInstanceState);
            }
        }
        return rootView;
    }


    /**
     * Keeps the saved state for a later setUserVisibleHint, then decides whether to load now. The
     * HINT_UNSET path uses getUserVisibleHint(), true by default, so a lone dialog loads at once;
     * if setUserVisibleHint(false) came earlier, loading waits for a later true.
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
            hintVisible = visibleHintState == HINT_TRUE;
        }
        // With lazy loading off, onLazyLoad runs on each call whatever the hint or the dataLoaded
        // flag.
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
        visibleHintState = isVisibleToUser ? HINT_TRUE : HINT_FALSE;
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

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (dataLoaded) {
            onResumeVisible();
        }
        if (presenter != null) presenter.onResume();
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (dataLoaded) {
            onPauseLazy();
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if (dataLoaded) {
            onDestroyViewLazy();
        }
        dataLoaded = false;
    }

    /**
     * Subclass hook for loading data; receives the state bundle given to onCreateView.
     */
    protected void onLazyLoad(Bundle savedInstanceState) {
    }


    /**
     * Each default hook forwards to its ICQLazyFragment-named counterpart below, so subclasses may
     * override either name.
     */
    protected void onVisible() {
        onUserVisible();
    }


    protected void onResumeVisible() {
        onFragmentResume();
    }


    protected void onHidden() {
        onUserInvisible();
    }


    protected void onPauseLazy() {
        onFragmentPause();
    }


    protected void onDestroyViewLazy() {
        onFragmentDestroyView();
    }

    /* The same hooks under ICQLazyFragment's names. */

    protected void onUserVisible() {
    }

    protected void onFragmentResume() {
    }

    protected void onUserInvisible() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentDestroyView() {
    }

    public View getRootView() {
        return rootView;
    }

    /* ****************************
     * LoadingPage
     * *************************
     */
    private void initStatusPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so layout params are set on the next line; the subclass layout
        // is then inflated into the content frame, and the loading panel starts as the current
        // panel.
        this.rootView = inflater.inflate(
                AppResourceIds.layout.base_status_page,
                null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout = (FrameLayout) rootView.findViewById(AppResourceIds.id.super_real_content);
        inflater.inflate(layoutResId, contentLayout, true);
        emptyLayout = findView(AppResourceIds.id.ll_empty);
        emptyNoticeLayout = findView(AppResourceIds.id.ll_empty_notice);
        errorButton = findView(AppResourceIds.id.error_to_load_button);
        errorLayout = findView(AppResourceIds.id.error_page);
        loadingLayout = findView(AppResourceIds.id.loading_page);
        currentView = loadingLayout;
        // The error page button calls onErrorRetry, which by default returns to the loading panel.
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry(v);
            }
        });
    }

    /**
     * Generic lookup on rootView; the caller's chosen type must match the view or a
     * ClassCastException follows at the call site.
     */
    public <V extends View> V findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void onErrorRetry(View v) {
        showLoading();
    }

    /**
     * Replaces any existing notice view; does nothing outside the status page, where
     * emptyNoticeLayout stays null.
     */
    public void setNoticeView(View noticeView) {
        if (emptyNoticeLayout != null) {
            if (emptyNoticeLayout.getChildCount() > 0)
                emptyNoticeLayout.removeAllViews();
            emptyNoticeLayout.addView(noticeView);
        }
    }

    /**
     * Has no shown-flag guard, so each call switches panels; clearing all three flags lets the
     * next showLoading, showError or showContent switch again.
     */
    public void showEmpty() {
        switchToView(emptyLayout);
        loadingShown = errorShown = contentShown = false;
    }

    public void showEmptyView() {
        showEmpty();
    }

    /**
     * The flag guard skips a repeat fade when the error panel is already shown.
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

    public void showContentView() {
        showContent();
    }

    /**
     * A page came with data and more may follow: the content is shown.
     */
    public void showLoadMore() {
        // Same as showContent.
        showContent();
    }

    /**
     * Hides the current panel, then shows and fades in the target; calling it with the current
     * panel hides and re-shows it.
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
        // end() jumps the previous fade to its final alpha before a new animator replaces it, so
        // only one fade-in runs.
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
        // Likewise finishes any previous fade-out before starting the next one.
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
    public void showMessageDialog(String title, String message,
                                  DialogInterface.OnClickListener posetiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        showDialog(title, message, null, null, posetiveListener, negativeListener);
    }

    public void showSubtitleDialog(String message, String positiveText, String negativeText,
                                   DialogInterface.OnClickListener posetiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        showDialog(null, message, positiveText, negativeText, posetiveListener, negativeListener);
    }

    /**
     * The dialog is built only when none exists; later calls show that same dialog with its first
     * texts and listeners until dismissDialog() clears it.
     */
    public void showDialog(String title, String message, String positiveText, String negativeText,
                           DialogInterface.OnClickListener posetiveListener,
                           DialogInterface.OnClickListener negativeListener) {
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

    /**
     * Dropping the reference makes the next showDialog build a new dialog with the new texts.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reuses one progress dialog and only updates its text; "" + message turns a null message into
     * the text "null".
     */
    public void showProgress(String message, boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(getActivity(), "" + message, isCancelable);
        } else {
            progressDialog.setMessage("" + message);
        }
        progressDialog.show();
    }

    /**
     * 更新等待对话框提示语并在指定时间后消失
     */
    public void updateProgress(String message, long delayTime) {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.setMessageThenDismiss("" + message, delayTime);
        }
    }

    /**
     * The instance is kept, so a later showProgress reuses it.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public LoadingDialog2 getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onDestroy() {
        // Stops both fade animators and clears the presenter's disposables before dropping the
        // presenter.
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (presenter != null) {
            presenter.clearDisposables();
        }
        presenter = null;
    }

    /* ****************************
     * LoadingPage
     * *************************
     */

    /* ****************************
     * languages
     * *************************
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        // Applies the language stored under "language_pref_key" as soon as a context is attached.
        super.onAttach(context);
        applyLanguage(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API M only this Activity overload applies the language.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            applyLanguage(activity);
        }
    }

    protected void applyLanguage(Context context) {
        LanguageUtils.setLanguage(context, "language_pref_key");
    }
    /* **************************** languages *************************/
}
