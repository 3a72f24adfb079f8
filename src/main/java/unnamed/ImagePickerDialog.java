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
 * Bottom sheet for getting a picture: camera, album, cancel. Reports 1000 (camera), 1001 (album)
 * or 1002 (cancel) with an empty value; the host closes it.
 */
public class ImagePickerDialog extends AlertDialog implements View.OnClickListener {
    private int layoutRes;
    private OnItemClickListener listener;

    public ImagePickerDialog(Context context, int layoutRes) {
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
        findViewById(R.id.photo_camera).setOnClickListener(this);
        findViewById(R.id.photo_album).setOnClickListener(this);
        findViewById(R.id.photo_cancel).setOnClickListener(this);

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
        if (id == R.id.photo_camera) {
            listener.onItemClick(null, v, "", 1000);
        } else if (id == R.id.photo_album) {
            listener.onItemClick(null, v, "", 1001);
        } else if (id == R.id.photo_cancel) {
            listener.onItemClick(null, v, "", 1002);
        }
    }

    public void close() {
        dismiss();
    }
}
