/*
 * Shows a layout as a full-width sheet at the bottom of the screen and maps a click on each listed
 * button to the code at the same index in codes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvalin.dongxingport.R;

/**
 * Bottom sheet whose buttons each report a fixed code, with an empty value, to the listener; the
 * host closes it.
 */
public class ButtonSheetDialog extends AlertDialog implements View.OnClickListener {
    private int layoutRes;
    private int[] buttonIds;
    private int[] codes;
    private OnItemClickListener listener;

    /**
     * buttonIds and codes are read in pairs, so codes needs at least as many entries as buttonIds,
     * and every id must exist in layoutRes or onCreate throws a NullPointerException.
     */
    protected ButtonSheetDialog(Context context, int layoutRes, int[] buttonIds, int[] codes) {
        super(context, R.style.l4);
        this.layoutRes = layoutRes;
        this.buttonIds = buttonIds;
        this.codes = codes;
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
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.es);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // This assigns rather than adds, so it replaces every flag the window had with the dim
        // flag alone.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks that happen before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        for (int i = 0; i < buttonIds.length; i++) {
            // There is no break, so a button id listed twice reports each of its codes.
            if (v.getId() == buttonIds[i]) {
                listener.onItemClick(null, v, "", codes[i]);
            }
        }
    }

    public void close() {
        dismiss();
    }
}
