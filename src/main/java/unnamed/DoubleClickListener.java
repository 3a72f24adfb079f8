/*
 * Turns raw touch-down events on a view into a double-tap callback. Two presses less than 250 ms
 * apart fire onDoubleClick and reset the state. A slower second press starts a new pair.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class DoubleClickListener implements View.OnTouchListener {

    private final String logTag = this.getClass().getSimpleName();
    private final int doubleClickInterval;
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private OnDoubleClickListener listener;

    public DoubleClickListener(OnDoubleClickListener listener) {
        doubleClickInterval = 250;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            if (1 == clickCount) {
                firstClickTime = System.currentTimeMillis();
            } else if (2 == clickCount) {
                secondClickTime = System.currentTimeMillis();
                // With presses at 1000 and 1200 ms, 200 < 250 and the callback fires. With presses
                // at 1000 and 1300 ms, the second press becomes the new first press and the count
                // returns to 1.
                if (secondClickTime - firstClickTime < doubleClickInterval) {
                    //至此已判断为双击事件，下面处理真正的任务
                    if (listener != null) {
                        listener.onDoubleClick();
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                } else {//不符合俩次click事件间隔小于doubleClickInterval则把第二次点击作为第一次点击处理
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                }
                secondClickTime = 0;
            }
        }
        // Returns true for every event, so the view consumes all touches, not just double taps.
        return true;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

}
