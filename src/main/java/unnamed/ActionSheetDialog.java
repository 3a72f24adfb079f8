/*
 * Shows a bottom sheet built from the layout passed to the constructor, with three item rows and
 * three text buttons. onCreate inflates that layout, and initViews registers the dialog itself as
 * the click handler for all six views and docks the window full-width at the bottom over a dimmed
 * backdrop. Each click becomes a numeric code for the OnItemLongClickListener, and then the sheet
 * dismisses itself. The mode field sets the ft button's label, whether fu is visible, and which
 * code ft reports.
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

import com.belvalin.dongxingport.R;

public class ActionSheetDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    LinearLayout itemOneLayout,itemTwoLayout,itemThreeLayout;
    TextView toggleButton, extraButton, cancelButton;
    private int layoutRes;
    private View contentView;
    private OnItemLongClickListener listener;
    /**
     * Only 101 and 102 are acted on; any other value leaves ft's label and fu's visibility as the
     * layout defines them, and makes an ft click report no code.
     */
    private int mode;

    /**
     * Only stores the layout id; no view is looked up until onCreate, so updateButtons can run
     * only after show().
     */
    public ActionSheetDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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
        itemOneLayout= (LinearLayout) findViewById(R.id.fx);
        itemTwoLayout= (LinearLayout) findViewById(R.id.fv);
        itemThreeLayout= (LinearLayout) findViewById(R.id.fw);

        toggleButton= (TextView) findViewById(R.id.ft);
        extraButton= (TextView) findViewById(R.id.fu);
        cancelButton= (TextView) findViewById(R.id.fs);

        itemOneLayout.setOnClickListener(this);
        itemTwoLayout.setOnClickListener(this);
        itemThreeLayout.setOnClickListener(this);

        toggleButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.es);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height and keyboard hidden; assigning flags rather than OR-ing
        // replaces the window's existing flag set with FLAG_DIM_BEHIND alone, dimmed to half.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Reads mode at call time, so call it after setMode to apply a new mode; in mode 101 fu is
     * hidden and in mode 102 it is shown.
     */
    public void updateButtons(){
        if (getMode()==101){
            toggleButton.setText(context.getString(R.string.cd));
            extraButton.setVisibility(View.GONE);
        }else if (getMode()==102){
            toggleButton.setText(context.getString(R.string.lb));
            extraButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The codes are fx 1001, fv 1002, fw 1003, fu 1008 and fs 1006, and ft gives 1009 in mode
        // 101 or 1007 in mode 102; the first and third arguments are null in every call.
        switch (view.getId()){
            case R.id.fx:
                listener.onItemLongClick(null,view,null,1001);
                break;
            case R.id.fv:
                listener.onItemLongClick(null,view,null,1002);
                break;
            case R.id.fw:
                listener.onItemLongClick(null,view,null,1003);
                break;
            case R.id.ft:
                if (getMode()==101){
                    listener.onItemLongClick(null,view,null,1009);
                }else if (getMode()==102){
                    listener.onItemLongClick(null,view,null,1007);
                }
                break;
            case R.id.fu:
                listener.onItemLongClick(null,view,null,1008);
                break;
            case R.id.fs:
                listener.onItemLongClick(null,view,null,1006);
                break;
        }
        // Runs for every click, including an ft click in a mode other than 101 or 102 that
        // reported nothing.
        this.dismiss();
    }
}
