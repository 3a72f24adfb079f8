/*
 * Builds and shows a single PopupWindow through a fluent Builder, with all state held in static
 * fields so there is only one current popup. A caller takes the Builder from getInstance, sets
 * layout, size, background, animation, touch and dim options, then calls create. create inflates
 * the layout, configures the popup and can dim the host Activity's window. The returned
 * PopupManager offers show methods that place that popup relative to an anchor view. Dismissing,
 * by code or by the popup itself, restores the Activity window's alpha.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupManager {
    /**
     * These fields are shared by every Builder and PopupManager, so each create replaces the
     * popup, content view and dimmed window of the previous one.
     */
    private static PopupWindow popupWindow;
    private static View contentView;
    private static Builder builder;
    private static Window window;

    public interface OnPopupInitListener {
        /**
         * 在这里可以进行popup的操作
         * @param popupWindow popup对象
         * @param contentView 加载的根view
         * @param layoutRes 布局id
         */
        void onPopupInit(PopupWindow popupWindow, View contentView, @LayoutRes int layoutRes);
    }


    /**
     * Also replaces the shared Builder with a fresh one, so after create the next getInstance call
     * starts from default settings.
     */
    private PopupManager() {
        builder = new Builder();
    }

    public static Builder getInstance() {
        if (builder == null) {
            builder = new Builder();
        }
        return builder;
    }

    /**
     * Returns the content view's measured width, which applyConfig measured when no fixed size was
     * given. Returns 0 when no popup has been created.
     */
    public int getWidth() {
        if (popupWindow != null) {
            return contentView.getMeasuredWidth();
        }
        return 0;
    }

    public int getHeight() {
        if (popupWindow != null) {
            return contentView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * 在anchor正下方显示
     */
    public PopupManager showBelow(View anchor) {
        // Positions here use gravity 0 with absolute screen coordinates. A GONE anchor has no
        // usable position, so the popup goes to the top-left corner instead. For an anchor at (40,
        // 200) that is 60 px tall, the popup appears at (40, 260).
        if (anchor.getVisibility() == View.GONE) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                popupWindow.showAtLocation(anchor, 0, location[0], location[1] + anchor.getHeight());
            }
        }
        return this;
    }

    /**
     * 在anchor正上方显示
     */
    public PopupManager showAbove(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                // y is the anchor's top minus the anchor's own height, so the offset does not
                // depend on the popup's height.
                popupWindow.showAtLocation(anchor, 0, location[0], location[1] - anchor.getHeight());
            }
        }

        return this;
    }

    /**
     * 在anchor左边显示
     */
    public PopupManager showToLeft(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                // Shifts left by the popup's measured width so its right edge meets the anchor's
                // left edge. An anchor at x 300 with a popup 120 wide gives x 180.
                popupWindow.showAtLocation(anchor, 0,
                        location[0] - getWidth(),
                        location[1]);
            }
        }

        return this;
    }

    /**
     * 在anchor右边显示
     */
    public PopupManager showToRight(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                // x is the anchor's left edge plus its width, so the popup's left edge touches the
                // anchor's right edge.
                popupWindow.showAtLocation(anchor, 0, location[0] + anchor.getWidth(), location[1]);
            }
        }

        return this;
    }

    public PopupManager showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }

        return this;
    }

    public PopupManager showAtBottom(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            popupWindow.showAtLocation(anchor, 0, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (popupWindow != null) {
                // Places the popup at the bottom of the anchor's window with no offset.
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        }

        return this;
    }

    public PopupManager showAtLocation(View anchor, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchor, gravity,x,y);
        }

        return this;
    }

    public static class Builder implements PopupWindow.OnDismissListener{
        private int layoutRes;
        private Context context;
        private int width;
        private int height;
        private Drawable background;
        private OnPopupInitListener onInitListener;
        private boolean touchable = true;//是否响应触摸
        private boolean focusable = true;//是否可聚焦
        private boolean outsideTouchable = true;//设置外部是否可触摸
        private boolean dimBackground = false;//背景是否灰色显示
        private float dimAmount = 1.0f;//背景灰色显示的透明度
        private int animationStyle;

        /**
         * The shared builder is replaced by the PopupManager constructor before applyConfig runs
         * on this one. The init listener runs only when a layout was set, after the popup is fully
         * configured, so it can look up views in contentView.
         */
        public PopupManager create(Context context) {
            this.context = context;
            PopupManager popupManager = new PopupManager();
            applyConfig();
            if (onInitListener != null && layoutRes != 0) {
                onInitListener.onPopupInit(popupWindow, contentView,layoutRes);
            }
            return popupManager;
        }

        private void applyConfig(){
            if (layoutRes != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutRes, null);
            }

            // When either dimension is 0, both fall back to WRAP_CONTENT; setSize(300, 0)
            // therefore yields a wrapped popup.
            if (width == 0 || height == 0) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popupWindow = new PopupWindow(contentView, width, height);
            }

            popupWindow.setTouchable(touchable);
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);

            if (background != null) {
                popupWindow.setBackgroundDrawable(background);
            } else {
                // An empty ColorDrawable is used when no background was given, so the popup always
                // has a background drawable.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
            }

            // animationStyle defaults to 0, which passes this check, so 0 is applied unless a
            // style was set.
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }

            //预测量
            if (width == 0 || height == 0) {
                // The measured size is written back into width and height. A later create on this
                // same Builder would then use that fixed size.
                measureView(contentView);
                width = popupWindow.getContentView().getMeasuredWidth();
                height = popupWindow.getContentView().getMeasuredHeight();
            }

            //设置背景透明度
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null && dimBackground) {
                float backgroundAlpha = 0.7f;
                // dimAmount becomes the Activity window's alpha, and values outside 0 to 1 fall
                // back to 0.7: 0.5 gives alpha 0.5 and 1.5 gives 0.7. This runs only for an
                // Activity context with dimming on, and the window is saved for dismissPopup to
                // restore.
                if (dimAmount >= 0 && dimAmount <= 1) {
                    backgroundAlpha = dimAmount;
                }

                window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = backgroundAlpha;
                window.setAttributes(lp);
            }

            // Dismissal by an outside touch or back press routes through dismissPopup, which
            // restores the window alpha. By then the popup is no longer showing, so dismiss is not
            // called again.
            popupWindow.setOnDismissListener(this);
            //刷新popup
            popupWindow.update();
        }

        @Override
        public void onDismiss() {
            dismissPopup();
        }

        private void measureView(View view){
            // (1 << 30) - 1 is the largest size a MeasureSpec can carry. With AT_MOST the view
            // measures to its wrapped content size up to that bound.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }

        /**
         * Builder setter - 方法命名遵守与属性一致
         */
        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            // Clearing the shared view means a later create without a layout does not reuse the
            // previous popup's view.
            PopupManager.contentView = null;//清除之前的contentView
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        public Builder setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOnInitListener(OnPopupInitListener onInitListener) {
            this.onInitListener = onInitListener;

            return this;
        }
    }

    /**
     * Resets the saved Activity window to full alpha and dismisses the popup if it is showing. It
     * does nothing when no popup exists and no window was dimmed.
     */
    public static void dismissPopup() {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
