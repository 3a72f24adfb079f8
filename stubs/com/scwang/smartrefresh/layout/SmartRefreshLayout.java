// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// that shows its content full size; pulling the content down at its top calls the refresh listener,
// pulling it up at its end (or lifting the finger there, with auto load-more) calls the load-more
// listener, until the app calls finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;

    private final int mTouchSlop;
    private final float mTriggerDistance; // content offset that starts a refresh / load more
    private float mDownY;
    private int mDragDirection; // 1 pulling down (refresh), -1 pulling up (load more), 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 30 * getResources().getDisplayMetrics().density;
        if (sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(context, this));
        }
        if (sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(context, this));
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- RefreshLayout

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        mManualLoadMore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null && !mManualLoadMore) {
            mEnableLoadMore = true; // as the library does: a load-more listener turns loading more on
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        resetContent();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        resetContent();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        resetContent();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        if (header != null && mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        if (footer != null && mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    // ---- pulling

    private void startRefresh() {
        if (mRefreshing || mLoading) {
            return;
        }
        mRefreshing = true;
        mNoMoreData = false; // a refresh starts the list over
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading || mNoMoreData) {
            return;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void resetContent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mRefreshing && !mLoading && !mNoMoreData;
    }

    /** Whether the content (a list inside it included) can still scroll that way (-1 up, 1 down). */
    private boolean contentCan(int direction) {
        return canScroll(this, direction);
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragDirection == 0 && mEnableAutoLoadMore
                && canLoadMore() && contentCan(-1) && !contentCan(1)) {
            startLoadMore(); // the user scrolled the content to its end
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev) && ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && (canRefresh() || canLoadMore());
        }
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection != 0) {
                    offset = mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationY(offset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                resetContent();
                if (mDragDirection > 0 && offset >= mTriggerDistance) {
                    startRefresh();
                } else if (mDragDirection < 0 && -offset >= mTriggerDistance) {
                    startLoadMore();
                }
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                resetContent();
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** Follows a gesture; true once it is a pull this layout handles. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && canRefresh() && !contentCan(-1)) {
                mDragDirection = 1;
            } else if (dy < -mTouchSlop && canLoadMore() && !contentCan(1)) {
                mDragDirection = -1;
            }
        }
        return mDragDirection != 0;
    }

    // ---- layout: every child fills the layout, inside its margins

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(fill(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    fill(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private static int fill(int parentSpec, int used, int childDimension) {
        if (MeasureSpec.getMode(parentSpec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), MeasureSpec.EXACTLY);
        }
        return getChildMeasureSpec(parentSpec, used, childDimension);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
