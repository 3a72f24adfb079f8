/*
 * Shows one upload's place in a batch and its percentage in a modal dialog, using the views of the
 * layout passed to the constructor. The state lives in three int fields, which render copies into
 * the views. updateProgress and close re-post themselves to the main thread when called from
 * another thread, so the views are only touched there.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

/**
 * Centred, non-cancellable box showing an upload: which file ("2/5") and how far it is (a bar and
 * "40%"). updateProgress may be called from the uploader's thread.
 */
public class UploadProgressDialog extends AlertDialog {
    private int layoutRes;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView countText;
    private int progress;
    private int current;
    private int total;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadProgressDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.layoutRes = layoutRes;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        getWindow().setGravity(Gravity.CENTER);
        progressBar = (ProgressBar) findViewById(R.id.upload_progress);
        percentText = (TextView) findViewById(R.id.upload_percent);
        countText = (TextView) findViewById(R.id.upload_count);
        // With a maximum of 100 the clamped percentage maps straight onto the bar; the render here
        // shows any values set before the dialog was created.
        progressBar.setMax(100);
        render();
    }

    /**
     * progress: percent (0..100) of the file being sent; current: its number from 1; total: the
     * number of files.
     */
    public void updateProgress(final int progress, final int current, final int total) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(progress, current, total);
                }
            });
            return;
        }
        // Out-of-range percentages are clamped, so -5 shows 0% and 120 shows 100%; current and
        // total are shown as given.
        this.progress = Math.max(0, Math.min(100, progress));
        this.current = current;
        this.total = total;
        render();
    }

    private void render() {
        // The views exist only after onCreate, so until then an update just stores its values.
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
        countText.setText(current + "/" + total);
    }

    public void close() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        dismiss();
    }
}
