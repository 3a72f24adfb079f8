/*
 * Shows a two-button bottom sheet. onCreate inflates the caller's layout, makes the dialog the
 * click handler for both buttons, and anchors the window full-width at the bottom over a dimmed
 * background. A click reports 100 for fz or 101 for fy to the OnItemClickListener, with an empty
 * string as the value. The dialog stays open until the caller calls dismissDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

public class ChoiceDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    TextView firstButton, secondButton;
    private int layoutRes;
    private OnItemClickListener listener;

    /**
     * Only stores the layout id, which must contain fz and fy, since initViews uses both lookups
     * without a check.
     */
    public ChoiceDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Set this before the first click, because onClick calls the listener through getListener
     * without a check.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initViews();
    }

    private void initViews() {
        firstButton= (TextView) findViewById(R.id.fz);
        secondButton= (TextView) findViewById(R.id.fy);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.es);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height and soft keyboard hidden; assigning flags leaves
        // FLAG_DIM_BEHIND as the only window flag, at half dim.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fz:
                getListener().onItemClick(null,v,"",100);
                break;
            case R.id.fy:
                getListener().onItemClick(null,v,"",101);
                break;
        }
    }

    public void dismissDialog(){
        dismiss();
    }
}
