/*
 * Shows a bottom sheet with a three-item scroll picker and two buttons. initViews wires the
 * buttons, docks the window full-width at the bottom with a dimmed backdrop, styles the LoopView
 * and fills it with three strings. Each selection the picker reports rewrites selectedValue as a
 * one-based position string. A button click hands that string to the OnItemClickListener with code
 * 1003 or 1004 and leaves the dialog open until dismissDialog is called.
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
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    TextView firstButton,secondButton;
    LoopView loopView;
    private int layoutRes;
    private OnItemClickListener listener;
    /**
     * The picker opens on its first item, so that is the value until it reports a selection.
     */
    private String selectedValue = "1";

    /**
     * The layout passed here must contain fo, fp and fq, since initViews uses all three lookups
     * without a check.
     */
    public NumberPickerDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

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
        firstButton= (TextView) findViewById(R.id.fo);
        secondButton= (TextView) findViewById(R.id.fp);
        loopView= (LoopView) findViewById(R.id.fq);

        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.es);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height, keyboard hidden, and FLAG_DIM_BEHIND as the only window flag
        // at half dim.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);

        loopView.setCenterTextColor(context.getResources().getColor(R.color.f4));

        loopView.setOuterTextColor(context.getResources().getColor(R.color.ht));
        loopView.setTextSize(24);
        loopView.setNotLoop(false);
        // Converts the zero-based index into a one-based string, for example index 0 gives "1" and
        // index 2 gives "3".
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedValue=index+1+"";
            }
        });
        // The order of the items fixes the reported values: g3 maps to "1", e3 to "2" and kk to
        // "3".
        List<String> list =new ArrayList<>();
        list.add(context.getString(R.string.g3));
        list.add(context.getString(R.string.e3));
        list.add(context.getString(R.string.kk));
        loopView.setItems(list);
    }

    @Override
    public void onClick(View v) {
        // fo reports 1003 and fp reports 1004, both with the same selected value, and neither
        // click closes the dialog.
        switch (v.getId()){
            case R.id.fo:
                getListener().onItemClick(null,v,selectedValue, 1003);
                break;
            case R.id.fp:
                getListener().onItemClick(null,v,selectedValue, 1004);
                break;
        }
    }

    public void dismissDialog(){
        dismiss();
    }
}
