/*
 * A centred dialog over a caller-supplied layout, set up through its constructors and fluent
 * setters and built in onCreate. Title, message, hints, button texts, checked states and overlay
 * are copied into the views only in onCreate, which runs on the first show, so later setter calls
 * change only the fields. Each id in buttonIds gets this dialog as its click listener. A click
 * dismisses the dialog and then hands the dialog and the clicked view to the listener from
 * setOnOptionClickListener, which can still read both inputs through getInputText and
 * getSecondInputText.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int[] buttonIds;
    private int layoutId;
    private TextView titleView;
    private TextView messageView;
    private EditText inputView;
    private TextView rightView;
    private TextView secondaryView;
    private EditText secondInput;
    private String title = "";
    private String message = "";
    /**
     * An empty hint hides the input view gu and keeps the message view; the constructors may also
     * pass null, which onCreate handles the same way.
     */
    private String hint = "";
    private String secondHint = "";
    /**
     * Text of the confirm button (g0); null keeps the layout's or buttonTexts' text.
     */
    private String buttonText;
    private View divider;
    /**
     * 是否以系统提示窗口覆盖显示，默认不覆盖
     */
    boolean overlay;
    private GuideDialogClickListener listener;
    private String[] buttonTexts;
    /**
     * Per-button visibility, matched by index to buttonIds; null or empty leaves every button as
     * the layout has it.
     */
    boolean[] checkedStates = null;
    boolean showSecond = true;
    boolean showMessage = true;
    /**
     * The second input gv is hidden unless this is true, and only the ten-argument constructor can
     * set it.
     */
    boolean showSecondInput = false;

    public interface GuideDialogClickListener {
        void onClick(CommonDialog dialog, View v);
    }

    public CommonDialog(Context context, int layoutId, int[] buttonIds) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
    }

    public CommonDialog(Context context, int layoutId, int[] buttonIds, String hint) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
        this.hint = hint;
    }

    public CommonDialog(Context context, int layoutId, int[] buttonIds, String[] buttonTexts) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
        this.buttonTexts = buttonTexts;
    }

    public CommonDialog(Context context, int layoutId, int[] buttonIds, String[] buttonTexts, boolean[] checkedStates, boolean showMessage, boolean showSecond, String hint) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
        this.buttonTexts = buttonTexts;
        this.checkedStates = checkedStates;
        this.showSecond = showSecond;
        this.showMessage = showMessage;
        this.hint = hint;
    }

    public CommonDialog(Context context, int layoutId, int[] buttonIds, String[] buttonTexts, boolean[] checkedStates, boolean showMessage, boolean showSecond, boolean showSecondInput, String hint, String secondHint) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
        this.buttonTexts = buttonTexts;
        this.checkedStates = checkedStates;
        this.showSecond = showSecond;
        this.showMessage = showMessage;
        this.hint = hint;
        this.showSecondInput = showSecondInput;
        this.secondHint = secondHint;
    }


    public void setOverlay(boolean isCover) {
        this.overlay = isCover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // g1, g2, gu and gv are used below without null checks, so the layout must contain them;
        // a2l may be absent.
        titleView = (TextView) findViewById(R.id.g1);
        messageView = (TextView) findViewById(R.id.g2);
        inputView = (EditText) findViewById(R.id.gu);
        secondInput = (EditText) findViewById(R.id.gv);
        divider = findViewById(R.id.a2l);
        secondaryView = (TextView) findViewById(R.id.f0);
        rightView = (TextView) findViewById(R.id.g0);
        // A null hint becomes the text null here, but the branch below then hides the input view,
        // so that text is never seen.
        inputView.setHint(hint + "");
        if (hint == null || hint.equals("")) {
            inputView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            inputView.setHint(hint);
        }
        titleView.setText(title);
        messageView.setText(message);
        if (message != null && message.length() == 0) {
            messageView.setVisibility(View.GONE);
        }
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.e1);
        // 获得窗口对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口位置
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // The window type is set only here, so setOverlay must be called before the first show;
        // TYPE_SYSTEM_ALERT also needs the SYSTEM_ALERT_WINDOW permission.
        if (overlay) {
            // 屏幕覆盖
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Every id in buttonIds must exist in the layout, since the findViewById result is used
        // unchecked.
        for (int id : buttonIds) {
            View v = findViewById(id);
            v.setOnClickListener(this);
        }
        // buttonTexts[i] goes to buttonIds[i], and extra entries on either side are skipped; with
        // texts {"OK", "No", "Later"} and two ids, Later is never shown.
        if (buttonTexts != null && buttonTexts.length != 0) {
            // 自定义按钮上的文字
            for (int i = 0; i < buttonTexts.length; i++) {
                for (int j = 0; j < buttonIds.length; j++) {
                    if (i == j) {
                        TextView bt = (TextView) findViewById(buttonIds[j]);
                        bt.setText(buttonTexts[i]);
                    }
                }
            }
        }

        // The divider view is optional; when present it is shown only with more than one button.
        if (buttonIds.length == 1 && divider != null) {
            divider.setVisibility(View.GONE);
        } else if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        // checkedStates must be no longer than buttonIds, since index i is used on both arrays;
        // {true, false} shows the first button and hides the second.
        if (checkedStates != null && checkedStates.length > 0) {
            // 对话框中的按钮是否显示
            for (int i = 0; i < checkedStates.length; i++) {
                boolean ischecked = checkedStates[i];
                View v = findViewById(buttonIds[i]);
                v.setVisibility(ischecked ? View.VISIBLE : View.GONE);

            }
        }
        // Set last, showMessage (true by default) has the final say over the message view's
        // visibility, whatever the hint and empty-message checks chose.
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        // This runs after the buttonTexts loop, so it wins when g0 is also one of the buttonIds.
        if (buttonText != null) {
            rightView.setText(buttonText);
        }
        secondInput.setHint(secondHint);
        secondInput.setVisibility(showSecondInput ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the same fields from an already inflated view tree and applies the same hint, title,
     * message and centring as onCreate. It wires no buttons and leaves the divider, checked
     * states, overlay and second hint untouched.
     */
    private void bindViews(View view) {

        titleView = (TextView) view.findViewById(R.id.g1);
        messageView = (TextView) view.findViewById(R.id.g2);
        inputView = (EditText) view.findViewById(R.id.gu);
        secondInput = (EditText) view.findViewById(R.id.gv);
        divider = view.findViewById(R.id.a2l);
        rightView = (TextView) view.findViewById(R.id.g0);
        secondaryView = (TextView) view.findViewById(R.id.f0);
        inputView.setHint(hint + "");
        if (hint == null || hint.equals("")) {
            inputView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            inputView.setHint(hint);
        }
        titleView.setText(title);
        messageView.setText(message);
        if (message != null && message.length() == 0) {
            messageView.setVisibility(View.GONE);
        }
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.e1);
        // 获得窗口对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口位置
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setOnOptionClickListener(GuideDialogClickListener listener) {
        this.listener = listener;
    }

    public void setOnDialogClickListener(GuideDialogClickListener listener) {
        setOnOptionClickListener(listener);
    }

    public void setCancelableAll(boolean isCancel) {
        this.setCancelable(isCancel);
        this.setCanceledOnTouchOutside(isCancel);
    }

    /**
     * Copied into titleView only in onCreate; after the first show, the visible title changes only
     * through getTitleView.
     */
    public CommonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Fluent form of setTitleText, for a String title.
     */
    public CommonDialog setTitle(String title) {
        // This is an overload, not an override: an argument whose static type is not String still
        // reaches Dialog.setTitle(CharSequence), which sets the window title rather than g1.
        return setTitleText(title);
    }

    /**
     * Text of the confirm button; like the title, set it before the first show().
     */
    public CommonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * Like the title, it is read only in onCreate, where a non-empty hint also swaps the message
     * view out for the input view.
     */
    public CommonDialog setHintText(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Surrounding whitespace is trimmed, so "  42 " gives "42"; inputView stays null until
     * onCreate has run.
     */
    public String getInputText() {
        String text = inputView.getText().toString().trim();
        return text;
    }

    public String getSecondInputText() {
        String text = secondInput.getText().toString().trim();
        return text;
    }

    public EditText getSecondInput() {
        return secondInput;
    }

    public void setSecondInput(EditText secondInput) {
        this.secondInput = secondInput;
    }

    public TextView getSecondaryView() {
        return secondaryView;
    }

    /**
     * The cancel button (f0), as getSecondaryView.
     */
    public TextView getCancelView() {
        return secondaryView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setSecondaryView(TextView secondaryView) {
        this.secondaryView = secondaryView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setRightView(TextView rightView) {
        this.rightView = rightView;
    }

    public View getDivider() {
        return divider;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * The message view (g2), as getMessageView.
     */
    public TextView getContentView() {
        return messageView;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }
    /**
     * Read only in onCreate; an empty string hides the message view there unless showMessage shows
     * it again.
     */
    public CommonDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so the listener sees a closed dialog whose
        // views still hold their text; a listener must be set before any button is clicked, as it
        // is called without a null check.
        this.dismiss();
        listener.onClick(this, v);
    }
}
