/*
 * Shows a centred loading dialog from a fixed layout, using a default style unless the caller
 * gives one. Tapping the layout dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingDialog extends Dialog {

	private Context context;

	public LoadingDialog(Context context) {
		this(context, AppResourceIds.style.TFXProgressDialog);
	}

	public LoadingDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(AppResourceIds.layout.progress_dialog_layout, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a dialog that is currently showing is dismissed.
				if (LoadingDialog.this != null && LoadingDialog.this.isShowing()) {
					LoadingDialog.this.dismiss();
				}
			}
		});
		this.setContentView(view);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void setCanceledOnTouchOutside(boolean isOutside) {
		super.setCanceledOnTouchOutside(isOutside);
		// Ties back-key cancelling to the outside-touch setting, so passing false blocks both ways
		// of cancelling.
		setCancelable(isOutside);
	}
}
