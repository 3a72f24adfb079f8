/*
 * Holds at most one ProgressDialog in its field and shows or dismisses it on request. The
 * constructors differ: the Activity one builds a cancelable, indeterminate dialog without showing
 * it, the Context one shows its dialog at once, and the no-argument one leaves the field null
 * until setDialog or showDialog. dismiss clears the field, so show then does nothing until a new
 * dialog is supplied.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    ProgressDialog dialog;
    private Activity activity;

    public ProgressDialogHelper() {

    }

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setTitle("Please wait");
        dialog.setMessage("Loading");
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);

    }

    public ProgressDialogHelper(Context context, String title, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    public void setDialog(ProgressDialog dialog) {
        // Only a showing dialog is dismissed; one that is not showing is simply replaced.
        dismiss();
        this.dialog = dialog;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showDialog(Context context, String title, String message) {

        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(context, title, message);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Only the Activity constructor sets activity, so this relies on that constructor having been
     * used.
     */
    public void dismissOnUiThread() {
        if (dialog != null && dialog.isShowing()) {
            // the field is cleared below before the runnable may run
            final ProgressDialog shownDialog = dialog;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shownDialog.dismiss();
                }
            });
            dialog = null;
        }
    }

    public void hide() {
        dismiss();
    }
}
