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
 * Bottom sheet asking to confirm a delete. Reports 101 (delete) or 102 (cancel) with an empty
 * value; the host closes it.
 */
public class DeleteConfirmDialog extends AlertDialog implements View.OnClickListener {
    private int layoutRes;
    private OnItemClickListener listener;

    public DeleteConfirmDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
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
        findViewById(R.id.delete_confirm).setOnClickListener(this);
        findViewById(R.id.delete_cancel).setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.es);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.delete_confirm) {
            listener.onItemClick(null, v, "", 101);
        } else if (id == R.id.delete_cancel) {
            listener.onItemClick(null, v, "", 102);
        }
    }

    public void close() {
        dismiss();
    }
}
