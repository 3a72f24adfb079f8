/*
 * Full-screen image viewer that pages through the image URLs passed in the Intent. It zooms the
 * pager in from the thumbnail's on-screen bounds and shrinks it back to them on exit. onCreate
 * reads the extras, then initViews finds the views and waits for the first pre-draw, when the
 * pager has a size and screen position, to compute offsets and scales. The enter and exit
 * animations share those values. createPageViews and setupViewPager build one page per URL plus a
 * dot indicator. The adapter and progress dialog report option picks to onItemLongClick, which
 * closes the screen, shows a toast, or shares after a login check.
 */
package com.belvalin.dongxingport.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PublishImageNotesDetailsViewPagerAdapter;
import com.oblatec.core.activity.SuperActivity;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AccountRequests;
import unnamed.AuthInterceptor;
import unnamed.OnItemLongClickListener;
import unnamed.WeiboShare;
import unnamed.WeChatShare;
import unnamed.StatusBarHelper;
import unnamed.OptionDialog;
import unnamed.ToastUtil;

/**
 * Registered with EventBus in onCreate and unregistered in onDestroy, so closePictureScan receives
 * events only while the activity exists.
 */
public class PictureScanActivity extends SuperActivity implements View.OnClickListener,OnItemLongClickListener {

    /**
     * Loading mode shows the progress dialog and hides the close button.
     */
    public static final int UI_TYPE_LOADING = 1000;
    public static final int UI_TYPE_NORMAL = 1001;

    private ArrayList<String> imgUrls;

    /**
     * Read from the "uiType" extra; a missing extra gives 0, which matches neither constant, so
     * the screen behaves as in normal mode.
     */
    private int UITYPE = 0;

    /** 指示器容器 */
    LinearLayout ll;

    /** 当前页标号 */
    int currentPage;

    int scrollIndex;

    /** 指示器 */
    PageIndicator pageIndicator;

    /**
     * Shared by the pager zoom and the background fade, so both run in step on enter and exit.
     */
    public static final int ANIMATION_DURATION_MS = 200;
    /**
     * The four thumbnail bounds are compared with getLocationOnScreen, so they are screen pixel
     * coordinates; each defaults to 0.
     */
    public static final String EXTRA_TOP = "top";
    public static final String EXTRA_LEFT = "left";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";

    SViewPager viewPager;

    private TextView closeButton;

    /**
     * Its alpha is animated from 0 to 255 on enter and back to 0 on exit.
     */
    private ColorDrawable backgroundDrawable;

    OptionDialog progressDialog;

    PublishImageNotesDetailsViewPagerAdapter publishImageNotesDetailsViewPagerAdapter;

    private int thumbTop;
    private int thumbLeft;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Set only in the pre-draw listener from initViews. After a restore from saved state they stay
     * 0, so the exit animation scales the pager to 0 at its own position.
     */
    private int offsetX;
    private int offsetY;
    private float startScaleX;
    private float startScaleY;

    private String imgURL;
    private String videoURL;
    private String shareTitle;
    private String shareLink;
    private String noteType;
    /**
     * Guards only the "switch_img" close path, so only the first end action that runs calls
     * finish.
     */
    private boolean isFinishing;

    /**
     * Starting page index from the "position" extra; also used to mark the first indicator dot.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.ex,false);
        setContentView(R.layout.g7);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        showContentView();

        imgURL = getIntent().getStringExtra("imgURL");
        thumbTop = getIntent().getIntExtra(EXTRA_TOP, 0);
        thumbLeft = getIntent().getIntExtra(EXTRA_LEFT, 0);
        thumbWidth = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        thumbHeight = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        thumbHeight = getIntent().getIntExtra(EXTRA_HEIGHT, 0);

        shareLink = getIntent().getStringExtra("shareLink");
        shareTitle = getIntent().getStringExtra("shareTitle");
        noteType = getIntent().getStringExtra("noteType");
        videoURL = getIntent().getStringExtra("videoURL");
        position = getIntent().getIntExtra("position", 0);
        // Must be present: createPageViews is sized by imgUrls.size() just below.
        imgUrls = getIntent().getStringArrayListExtra("imgList");
        UITYPE = getIntent().getIntExtra("uiType",0);

        // Must run before setupViewPager, which uses the viewPager and ll assigned here.
        initViews(savedInstanceState);

        ArrayList<FrameLayout> layouts = createPageViews(imgUrls.size());
        setupViewPager(layouts, imgUrls);

        if (UITYPE == UI_TYPE_LOADING) {
            showProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed if still showing so its window is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.u4) {
            finish();
            // No enter animation for the screen underneath; R.anim.z is used as this activity's
            // exit.
            overridePendingTransition(0, R.anim.z);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the shrink-back animation's end action, and the zero transition
        // keeps that animation as the only visible exit.
        playExitAnimation(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }

    @Override
    public void onItemLongClick(OptionDialog optionDialog, View xml, Object data, int position) {
        // Closes like the back button instead of treating the pick as a numbered option.
        if (data != null && data.toString().equals("switch_img")) {
            playExitAnimation(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing) {
                        isFinishing = true;
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });
            return;
        }
        // Here position is the option code from the parameter, which shadows the page-index field.
        switch (position) {
            case 1006:
                finish();
                overridePendingTransition(0, R.anim.z);
                break;

            // Options 1000, 1004 and 1005 only show a toast; nothing else happens.
            case 1000:
                ToastUtil.show(this, "百姓圈：未开放......");
                break;

            case 1003:
                // If no user info or an empty or null auth token exists, LoginActivity opens and
                // nothing is shared.
                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                // Normalizes a null title to "". A non-empty title is kept unchanged.
                if (shareTitle != null && !shareTitle.equals("") && AccountRequests.getInstance().getUserInfo() != null) {

                } else {
                    shareTitle = "";
                }
                // A user with no nickname still gets the "@" prefix, e.g. "@ " followed by
                // R.string.kx.
                String nickname = AccountRequests.getInstance().getUserInfo().nickname;
                String descString = "";
                if (nickname != null && !nickname.equals("")) {
                    descString = nickname;
                }

                WeiboShare.getInstance().shareWebpage(this, shareLink, shareTitle,
                        "@" + descString + " " + getString(R.string.kx), imgURL);
                break;

            case 1004:
                ToastUtil.show(this, "视频关注：未开放......");
                break;

            case 1005:
                ToastUtil.show(this, "视频点赞：未开放......");
                break;

            case 1001: {

                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }

                if (shareTitle != null && !shareTitle.equals("") && AccountRequests.getInstance().getUserInfo() != null) {

                } else {
                    shareTitle = "";
                }

                String nickname2 = AccountRequests.getInstance().getUserInfo().nickname;
                String descString2 = "";
                if (nickname2 != null && !nickname2.equals("")) {
                    descString2 = nickname2;
                }
                // Same flow as the Weibo case, but through WeChat with scene argument 0.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 0, shareLink, shareTitle, "@" + descString2 + " " + getString(R.string.kx), imgURL);
            }
            break;

            case 1002: {

                if (AccountRequests.getInstance().getUserInfo() == null || AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.y, 0);
                    return;
                }
                // Unlike 1001, the title is passed as is (possibly null) and the description is
                // empty.
                WeChatShare.getInstance().shareWebpageWithImageUrl(this, 1, shareLink, shareTitle, "", imgURL);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Any object posted under this tag closes the viewer; the payload is ignored.
     */
    @Subscriber(tag = "close_picture_scan")
    public void closePictureScan(Object object) {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    private void initViews(Bundle savedInstanceState) {
        closeButton = (TextView) findViewById(R.id.u4);
        viewPager = (SViewPager) findViewById(R.id.u3);
        ll = ((LinearLayout) findViewById(R.id.u2));

        backgroundDrawable = new ColorDrawable(Color.BLACK);
        closeButton.setOnClickListener(this);

        // Installed only on first creation. The listener removes itself first, so it runs once, at
        // the first pre-draw, when the pager has been laid out and its width, height and screen
        // location are valid.
        if (savedInstanceState == null) {
            viewPager.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                            int[] screenLocation = new int[2];
                            viewPager.getLocationOnScreen(screenLocation);
                            // Example: thumbnail at left 100, top 300, 200×200, pager at screen
                            // (0, 75) sized 1080×1800. This gives offsetX 100, offsetY 225,
                            // startScaleX about 0.185 and startScaleY about 0.111.
                            offsetX = thumbLeft - screenLocation[0];
                            offsetY = thumbTop - screenLocation[1];
                            startScaleX = (float) thumbWidth / viewPager.getWidth();
                            startScaleY = (float) thumbHeight / viewPager.getHeight();
                            playEnterAnimation();
                            return true;
                        }
                    });

        }

        if (UITYPE == UI_TYPE_LOADING) {
            closeButton.setVisibility(View.GONE);
        }
    }

    private void showProgressDialog() {
        // Created once and reused. Its listener is this activity, so option picks in the dialog
        // arrive at onItemLongClick.
        if (progressDialog == null) {
            progressDialog = new OptionDialog(
                    this, R.layout.cv, 101);
            progressDialog.setListener(PictureScanActivity.this);
        }
        progressDialog.show();
        // These flags are set after show(), on every call.
        progressDialog.setDismissible(true);
        progressDialog.setOutsideTouchDismissible(false);
        progressDialog.getTitleView().setText(getString(R.string.j1));
    }

    public void playEnterAnimation() {
        // A top-left pivot makes scale plus translation place the pager's top-left corner exactly
        // on the thumbnail's corner. Animating to scale 1 and translation 0 then fills the pager's
        // own bounds.
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        viewPager.setScaleX(startScaleX);
        viewPager.setScaleY(startScaleY);
        viewPager.setTranslationX(offsetX);
        viewPager.setTranslationY(offsetY);
        DecelerateInterpolator sDecelerator = new DecelerateInterpolator();
        viewPager
                .animate()
                .setDuration(ANIMATION_DURATION_MS)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(sDecelerator);

        // ObjectAnimator drives ColorDrawable.setAlpha in parallel with the view animation.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(backgroundDrawable,
                "alpha", 0, 255);
        bgAnim.setDuration(ANIMATION_DURATION_MS);
        bgAnim.start();
    }

    public void playExitAnimation(Runnable endAction) {
        AccelerateInterpolator sAccelerator = new AccelerateInterpolator();

        // Reverses the enter transform with acceleration. withEndAction runs endAction only after
        // the view animation completes.
        viewPager.animate().setDuration(ANIMATION_DURATION_MS)
                .scaleX(startScaleX)
                .scaleY(startScaleY)
                .translationX(offsetX).translationY(offsetY)
                .setInterpolator(sAccelerator).withEndAction(endAction);

        // With one value, the fade starts from the drawable's current alpha and ends at 0.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(backgroundDrawable,
                "alpha", 0);
        bgAnim.setDuration(ANIMATION_DURATION_MS);
        bgAnim.start();
    }

    /**
     * Inflated with a null parent, so the layout root's own params are not applied here. The
     * adapter receives the detached pages.
     */
    private ArrayList<FrameLayout> createPageViews(int count) {
        ArrayList<FrameLayout> FrameLayoutList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FrameLayout damoPage = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fk, null, false);
            FrameLayoutList.add(damoPage);// 装入集合
        }
        return FrameLayoutList;
    }

    /**
     * In onCreate the adapter is still null, so the first branch builds the adapter and indicator.
     * The else branch tears down the old dots and pages before rebuilding them.
     */
    private void setupViewPager(ArrayList<FrameLayout> viewList, ArrayList<String> imgUrls) {
        if (publishImageNotesDetailsViewPagerAdapter == null) {
            publishImageNotesDetailsViewPagerAdapter = new PublishImageNotesDetailsViewPagerAdapter(this, viewList, imgUrls);
            publishImageNotesDetailsViewPagerAdapter.setListener(PictureScanActivity.this);

            pageIndicator = new PageIndicator(this, ll, viewList.size());

            viewPager.setAdapter(publishImageNotesDetailsViewPagerAdapter);
            // The indicator is added as a listener only after the jump to the start page, so that
            // jump does not reach it. updateSelection below marks the dot explicitly.
            viewPager.setCurrentItem(position);
            viewPager.setCanScroll(true);
            viewPager.addOnPageChangeListener(pageIndicator);
        } else {
            ll.removeAllViews();
            publishImageNotesDetailsViewPagerAdapter.getViews().clear();
            publishImageNotesDetailsViewPagerAdapter.imgUrls = null;
            viewPager.removeAllViews();

            // Must be updated before createDots, which loops over pageCount.
            pageIndicator.pageCount = viewList.size();
            pageIndicator.createDots(this, ll);
            publishImageNotesDetailsViewPagerAdapter.setImgUrls(imgUrls);
            publishImageNotesDetailsViewPagerAdapter.setViews((List) viewList);
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(position);
        }

        // Moves the selected dot from dot 0, chosen at creation, to the starting page.
        pageIndicator.updateSelection(position);
    }

    /**
     * 页面指示器
     */

    public class PageIndicator implements ViewPager.OnPageChangeListener {
        /**
         * 页数
         */
        public int pageCount;
        /**
         * 创建的点
         */
        private List<ImageView> dotViews;
        /**
         * 选中和未选中的点背景
         */
        private int selectedDotRes, normalDotRes;

        /**
         * 构造函数
         */
        public PageIndicator(Context mContext, LinearLayout parentLayout,
                             int pageCount) {
            // Set before createDots because the dot loop reads pageCount.
            this.pageCount = pageCount;
            createDots(mContext, parentLayout);
        }

        /**
         * 创建点
         */
        public void createDots(Context mContext, LinearLayout parentLayout) {

            // A fresh list each call drops references to earlier dots. Their views are removed
            // from the layout separately, by the caller.
            dotViews = new ArrayList<>();
            selectedDotRes = R.drawable.b9;
            normalDotRes = R.drawable.b6;

            for (int i = 0; i < pageCount; i++) {
                ImageView dotView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                // Margins and size are raw pixels, so dot spacing varies with screen density.
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.height = 25;
                params.width = 25;

                // 装载dot, 显示状态
                if (i == 0) {
                    dotView.setBackgroundResource(selectedDotRes);
                } else {
                    dotView.setBackgroundResource(normalDotRes);
                }
                parentLayout.addView(dotView, params);
                dotViews.add(dotView);
            }
        }

        /**
         * 状态更新
         */
        public void updateSelection(int position) {
            for (int i = 0; i < pageCount; i++) {
                // Example: position 7 with pageCount 5 selects dot 2. With pageCount 0 the loop
                // body never runs, so the modulo is never evaluated.
                if (position % pageCount == i) {
                    dotViews.get(i).setBackgroundResource(selectedDotRes);
                } else {
                    dotViews.get(i).setBackgroundResource(normalDotRes);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * 更新状态
         */
        @Override
        public void onPageSelected(int position) {
            // Stores the new page in the enclosing activity's currentPage field.
            currentPage = position;
            // 更新指示点
            for (int i = 0; i < pageCount; i++) {
                if (position % pageCount == i) {
                    dotViews.get(i).setBackgroundResource(selectedDotRes);
                } else {
                    dotViews.get(i).setBackgroundResource(normalDotRes);
                }
            }
        }
    }
}
