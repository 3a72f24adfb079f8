/*
 * Shows a dialog in one of two forms, chosen by the constructor. The sheet form, from the type
 * constructor, docks full-width at the bottom and turns clicks on four rows, two side buttons and
 * a cancel button into codes for the OnItemLongClickListener before dismissing. Type 100 shows the
 * side buttons with labels picked by two label states, and type 101 hides them. The confirm form,
 * from the button-id constructor, reuses the layout, hides the sheet-only views, centres the
 * window, lists options through refreshOptions, and forwards the given buttons to the
 * OptionDialogClickListener without dismissing. Both forms are set up in onCreate, so views exist
 * only after show().
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.belvalin.dongxingport.R;

public class OptionDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    TextView titleView, leftButton, rightButton, cancelButton;
    LinearLayout itemOneLayout, itemTwoLayout, itemThreeLayout,itemFourLayout;
    private View contentView;
    View leftDivider, rightDivider;
    private int layoutRes;
    /**
     * 0 picks the first label of each pair (cq on the left, cv on the right); any other value
     * picks the second (bg, bh).
     */
    private int leftLabelState, rightLabelState;
    /**
     * 100 and 101 are the only values acted on; any other value leaves leftButton and rightButton
     * unassigned.
     */
    private int dialogType;
    private OnItemLongClickListener listener;

    /**
     * Confirm form (built with button ids): a centred box with a title, the given options listed
     * one per row inside the first item (f9), and the buttons, each reported to the
     * OptionDialogClickListener.
     */
    public interface OptionDialogClickListener {
        void onOptionDialogClick(OptionDialog dialog, View v);
    }

    /**
     * Non-null only through the second constructor; whether it is set, not dialogType, selects the
     * confirm form.
     */
    private int[] buttonIds;
    private String title;
    /**
     * setOptions never stores null here, and it keeps the caller's list by reference, so changes
     * the caller makes to it appear at the next refreshOptions.
     */
    private List<String> options = new ArrayList<>();
    private OptionDialogClickListener dialogClickListener;

    public OptionDialog(Context context, int layoutRes, int type) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
        this.dialogType = type;
    }

    public OptionDialog(Context context, int layoutRes, int[] buttonIds) {
        // Delegates with type 101, though for this form initViews returns before the type is read.
        this(context, layoutRes, 101);
        this.buttonIds = buttonIds;
    }

    /**
     * Title of the confirm form; shown from the next show() on.
     */
    public OptionDialog setTitle(String title) {
        this.title = title;
        // titleView is null until onCreate; until then the value is kept in title, and
        // initConfirmViews applies it.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public void setOnDialogClickListener(OptionDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOptions(List<String> options) {
        this.options = options == null ? new ArrayList<String>() : options;
    }

    /**
     * Lists the options set by setOptions in the confirm form; call it after show().
     */
    public void refreshOptions() {
        // Returns quietly before onCreate, while itemOneLayout is still null; options are not
        // listed until it is called again after show().
        if (itemOneLayout == null) {
            return;
        }
        // Clearing first stops repeated calls from stacking duplicate rows; each call adds one
        // TextView per option with 8 px above and below, so an empty list leaves the row empty.
        itemOneLayout.removeAllViews();
        for (String option : options) {
            TextView row = new TextView(context);
            row.setText(option);
            row.setPadding(0, 8, 0, 8);
            itemOneLayout.addView(row);
        }
    }

    private void initConfirmViews() {
        titleView = (TextView) findViewById(R.id.f4);
        itemOneLayout = (LinearLayout) findViewById(R.id.f9);
        titleView.setText(title);
        itemOneLayout.setVisibility(View.VISIBLE);
        // Only the given buttons and the option list belong to this form.
        int[] sheetOnly = {R.id.fc, R.id.f8, R.id.f_, R.id.f6, R.id.f7, R.id.fa, R.id.fb, R.id.f5};
        // The null check lets layouts that lack some of these ids still be used.
        for (int id : sheetOnly) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        // Every id must exist in the layout, because the lookup result is used directly; the
        // listener gets the clicked view and can tell the buttons apart by getId().
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogClickListener != null) {
                        dialogClickListener.onOptionDialogClick(OptionDialog.this, v);
                    }
                }
            });
        }
        // Only gravity changes here; the full width, dim and animation set up for the sheet form
        // are not applied to this form.
        getWindow().setGravity(Gravity.CENTER);
    }

    public int getLeftLabelState() {
        return leftLabelState;
    }

    /**
     * Read when the sheet form is built in onCreate; once the dialog is showing, refreshLeftLabel
     * must run for a change to appear.
     */
    public void setLeftLabelState(int leftLabelState) {
        this.leftLabelState = leftLabelState;
    }

    public int getRightLabelState() {
        return rightLabelState;
    }

    public void setRightLabelState(int rightLabelState) {
        this.rightLabelState = rightLabelState;
    }

    public OnItemLongClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initViews();
    }

    private void initViews() {
        // The confirm form returns here, so none of the sheet fields below are assigned and the
        // dialog is not the click handler for any view.
        if (buttonIds != null) {
            initConfirmViews();
            return;
        }
        titleView = (TextView) findViewById(R.id.f4);
        itemOneLayout = (LinearLayout) findViewById(R.id.f9);
        itemTwoLayout = (LinearLayout) findViewById(R.id.fc);
        itemThreeLayout = (LinearLayout) findViewById(R.id.f8);
        itemFourLayout= (LinearLayout) findViewById(R.id.f_);
        cancelButton = (TextView) findViewById(R.id.f5);

        itemOneLayout.setOnClickListener(this);
        itemTwoLayout.setOnClickListener(this);
        itemThreeLayout.setOnClickListener(this);
        itemFourLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (this.dialogType == 100) {
            leftButton = (TextView) findViewById(R.id.f6);
            rightButton = (TextView) findViewById(R.id.fa);
            leftDivider = findViewById(R.id.f7);
            rightDivider = findViewById(R.id.fb);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);

            if (getLeftLabelState() == 0) {
                leftButton.setText(R.string.cq);
            } else {
                leftButton.setText(R.string.bg);
            }

            if (getRightLabelState() == 0) {
                rightButton.setText(R.string.cv);
            } else {
                rightButton.setText(R.string.bh);
            }

        } else if (this.dialogType == 101) {
            leftButton = (TextView) findViewById(R.id.f6);
            rightButton = (TextView) findViewById(R.id.fa);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }

        // Assigning flags rather than OR-ing leaves FLAG_DIM_BEHIND as the only window flag, with
        // the backdrop dimmed to half.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.es);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
    }

    public void setDismissible(boolean dismissible){
        // Controls the back key only; taps outside the window are handled by
        // setOutsideTouchDismissible.
        this.setCancelable(dismissible);
    }

    public void setOutsideTouchDismissible(boolean dismissible){
        this.setCanceledOnTouchOutside(dismissible);
    }

    @Override
    public void onClick(View view) {
        // The sheet-form codes are f9 1000, fc 1001, f8 1002, f_ 1003, f6 1004, fa 1005 and f5
        // 1006; the dividers f7 and fb get no handler.
        switch (view.getId()) {
            case R.id.f9:
                listener.onItemLongClick(OptionDialog.this, view, null, 1000);
                break;
            case R.id.fc:
                listener.onItemLongClick(OptionDialog.this, view, null, 1001);
                break;
            case R.id.f8:
                listener.onItemLongClick(OptionDialog.this, view, null, 1002);
                break;
            case R.id.f_:
                listener.onItemLongClick(OptionDialog.this, view, null, 1003);
                break;
            case R.id.f6:
                listener.onItemLongClick(OptionDialog.this, view, null, 1004);
                break;
            case R.id.fa:
                listener.onItemLongClick(OptionDialog.this, view, null, 1005);
                break;
            case R.id.f5:
                listener.onItemLongClick(OptionDialog.this, view, null, 1006);
                break;
        }
        // Every click that reaches this method closes the dialog, including one whose id matched
        // no case.
        OptionDialog.this.dismiss();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Uses leftButton, which initViews assigns only in the sheet form with type 100 or 101, so
     * call this after show() in that form.
     */
    public void refreshLeftLabel(){
        if (getLeftLabelState() == 0) {
            leftButton.setText(R.string.cq);
        } else {
            leftButton.setText(R.string.bg);
        }
    }

    /**
     * Same rule as refreshLeftLabel, applied to rightButton with the labels cv and bh.
     */
    public void refreshRightLabel(){
        if (getRightLabelState() == 0) {
            rightButton.setText(R.string.cv);
        } else {
            rightButton.setText(R.string.bh);
        }
    }

    public void dismissDialog(){
        dismiss();
    }
}
