/*
 * Helpers for popup windows and for a countdown shown on a text view. Each popup factory inflates
 * a layout and builds a focusable PopupWindow, either wrap-sized or full-width. On dismiss, each
 * popup sets the activity window alpha back to 1, undoing any dimming the caller applied with
 * setWindowAlpha before showing it. The factories return the popup unshown, so the caller chooses
 * the anchor and position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupUtils {

    /**
     * Alpha applies to the whole activity window; for example, 0.5 makes it half transparent and
     * 1.0 fully opaque.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void startCountdown(final TextView textView, final int maxSec) {
        startCountdownWithFormat(textView, "%ss", maxSec);
    }

    public static void startCountdownWithFormat(final TextView textView, final String format, int maxSec) {
        // The view stays disabled for the whole countdown, so it cannot be clicked again until
        // onFinish enables it and sets its text from the get_code string resource.
        textView.setEnabled(false);
        // The timer runs maxSec seconds with one tick per second. Remaining milliseconds are
        // truncated to whole seconds, so 59999 ms shows as 59s with the default format.
        CountDownTimer countDownTimer = new CountDownTimer(maxSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(String.format(format, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(AppResourceIds.StringRes2.get_code);
            }
        };
        countDownTimer.start();
    }

    /**
     * A loading popup whose title comes from the on_load string resource. It is not set to be
     * dismissed by outside touches.
     */
    public static PopupWindow createLoadingPopup(final Activity activity){
        View contentView = LayoutInflater.from(activity).inflate(AppResourceIds.layout.pw_load, null, false);
        ((TextView)contentView.findViewById(AppResourceIds.id.tv_pw_title)).setText(AppResourceIds.StringRes2.on_load);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.anim.abc_popup_enter);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
        return mPopupWindow;
    }

    /**
     * Does nothing for a null popup or one that is not showing.
     */
    public static void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static PopupWindow createPopup(final Activity activity, int contentViewId) {
        View contentView = LayoutInflater.from(activity).inflate(contentViewId, null, false);

        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Without a background drawable, older Android versions do not dismiss a PopupWindow on
        // outside touches or the back key; this transparent one enables both.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
        return mPopupWindow;
    }

    public static PopupWindow createBottomPopup(final Activity activity, int contentViewId) {
        View contentView = LayoutInflater.from(activity).inflate(contentViewId, null, false);

        // Spans the full width and uses the pw_slide animation style; otherwise it is set up like
        // createPopup.
        final PopupWindow mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(AppResourceIds.style.pw_slide);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });
        return mPopupWindow;
    }
}
