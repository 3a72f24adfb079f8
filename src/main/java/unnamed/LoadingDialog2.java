package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * LoadingDialog with a message: the text goes into the layout's message view.
 */
public class LoadingDialog2 extends LoadingDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This runs on the main looper. The isShowing check makes a late run on an already closed
     * dialog do nothing.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * @param cancelable whether back and a touch outside close the dialog
     */
    public LoadingDialog2(Context context, String message, boolean cancelable) {
        super(context);
        setCanceledOnTouchOutside(cancelable);
        setMessage(message);
    }

    public void setMessage(String message) {
        // Any new message cancels a pending timed close, so a later plain message keeps the dialog
        // open.
        handler.removeCallbacks(dismissTask);
        // This is null when the layout has no message view; the text is then dropped.
        TextView messageView = (TextView) findViewById(AppResourceIds.id.message);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Shows the message, then closes the dialog after delayMillis.
     */
    public void setMessageThenDismiss(String message, long delayMillis) {
        setMessage(message);
        handler.postDelayed(dismissTask, delayMillis);
    }
}
