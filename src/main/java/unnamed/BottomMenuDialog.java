/*
 * A menu dialog pinned to the bottom of the screen with three tappable text items. onCreate
 * inflates the layout given to the constructor. initViews then wires the three items to this
 * dialog as their click listener and makes the window full width with a half-strength dim. onClick
 * forwards each tap to the listener set through setListener, with a fixed code for each item.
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

public class BottomMenuDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    TextView firstItem;
    TextView secondItem;
    TextView thirdItem;

    private int layoutRes;
    private int itemHeight = 50;
    private OnItemClickListener listener;

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    /**
     * The layout passed here must contain the three item ids looked up in initViews, because the
     * found views are used directly.
     */
    public BottomMenuDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, so findViewById can resolve the items inside the
     * inflated layout.
     */
    private void initViews(){
        firstItem = (TextView) findViewById(R.id.fk);
        secondItem = (TextView) findViewById(R.id.fl);
        thirdItem = (TextView) findViewById(R.id.fj);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.es);;
        window.getDecorView().setPadding(0, 0, 0, 0);

        // MATCH_PARENT width with zero decor padding makes the sheet span the screen edge to edge.
        // FLAG_DIM_BEHIND with 0.5 darkens the content behind by half. Assigning flags replaces
        // any window flags set before.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The first item gives code 103, the second 104 and the third 105. The parent argument is
        // null and the text is empty, so the listener tells items apart only by the code or the
        // view. A listener must be set before any tap.
        switch (v.getId()){
            case R.id.fk:
                getListener().onItemClick(null,v,"",103);
                break;
            case R.id.fl:
                getListener().onItemClick(null,v,"",104);
                break;
            case R.id.fj:
                getListener().onItemClick(null,v,"",105);
                break;
        }
    }


    /**
     * 使Dialog消失
     */
    public void dismissDialog() {
        dismiss();
    }
}
