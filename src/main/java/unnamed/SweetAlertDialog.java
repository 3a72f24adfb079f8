/*
 * Builds and immediately shows a two-button alert dialog from values collected in a chainable
 * builder. The builder stores the title, message, button labels and listeners, and build() passes
 * itself to the constructor. The constructor copies those values, inflates the layout, binds the
 * content and shows the dialog. Each button dismisses the dialog before calling its listener with
 * an index: 0 for left, 1 for right.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SweetAlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;

    private int titleRes;
    private String title;
    private String message;
    private CharSequence leftText;
    private CharSequence rightText;
    private boolean cancelable;

    private ButtonClickListener leftListener;
    private ButtonClickListener rightListener;

    private View divider;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Copies every builder value before createDialog runs, because binding reads these fields.
     * Constructing this object shows the dialog at once.
     */
    public SweetAlertDialog(SweetAlertBuilder builder) {
        context = builder.context;
        titleRes = builder.titleRes;
        title = builder.title;
        message = builder.message;
        cancelable = builder.cancelable;
        leftText = builder.leftText;
        rightText = builder.rightText;
        leftListener = builder.leftListener;
        rightListener = builder.rightListener;
        createDialog();
    }

    /**
     * All views are looked up before bindDialogContent, which depends on them. Touches outside the
     * dialog never close it.
     */
    private void createDialog() {
        View layout = LayoutInflater.from(context).inflate(AppResourceIds.layout.sweet_alert_dialog_view, null);

        titleView = (TextView) layout.findViewById(AppResourceIds.id.tv_dialog_title);
        messageView = (TextView)layout.findViewById(AppResourceIds.id.tv_dialog_message);
        leftButton = (TextView)layout.findViewById(AppResourceIds.id.dialog_left_txt);
        rightButton = (TextView)layout.findViewById(AppResourceIds.id.dialog_right_txt);
        divider = layout.findViewById(AppResourceIds.id.dialog_line);
        dialog = new Dialog(context, AppResourceIds.style.Sweet_Alert_Dialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        bindDialogContent();
        dialog.show();
    }

    private void bindDialogContent() {
        // The string title is applied after the resource title, so when both are set the string
        // wins.
        if (titleRes != 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleRes);
        }
        if (hasText(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (hasText(message)) {
            messageView.setText(message);
        }
        // While cancelable is true (the builder default), the left button appears even without a
        // label and falls back to a fixed default text. For example, setLeftButton(null, l) with
        // cancelable left true still shows the left button.
        if (hasText(leftText) || cancelable) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(hasText(leftText) ? leftText : "取消");
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then reports index 0 to the left listener, which may be
                    // null and is then skipped.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (leftListener != null) {
                        leftListener.onClick2(dialog, 0);
                    }
                }
            });
        }
        // Hides the left button and the divider only when the right button is the single button
        // being shown. With no label on either side and cancelable false, this step changes
        // nothing.
        if (!hasText(leftText) && !cancelable && hasText(rightText)) {
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (hasText(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal happens before the right listener receives index 1.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    rightListener.onClick2(dialog, 1);
                }
            });
        }
    }

    /**
     * Null and empty text are treated alike, so an empty label counts as absent.
     */
    public boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static class SweetAlertBuilder {

        private Context context;
        private int titleRes;
        private String title;
        private String message;
        /**
         * Starts as true, so a left button appears unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        private CharSequence leftText;
        private CharSequence rightText;

        private ButtonClickListener leftListener;
        private ButtonClickListener rightListener;

        public SweetAlertBuilder(Context context) {
            this.context = context;
        }

        public SweetAlertBuilder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public SweetAlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SweetAlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SweetAlertBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SweetAlertBuilder setLeftButton(CharSequence text, ButtonClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        public SweetAlertBuilder setRightButton(CharSequence text, ButtonClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }

        /**
         * The returned dialog is already showing.
         */
        public SweetAlertDialog build() {
            return new SweetAlertDialog(this);
        }
    }

    /**
     * The dialog passed in has already been dismissed, and which is 0 for the left button and 1
     * for the right.
     */
    public interface ButtonClickListener {
        public void onClick2(Dialog sweetAlertDialog, int which);
    }
}
