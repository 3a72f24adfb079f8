/*
 * Builds a confirmation dialog from an inflated layout that holds a title, a message area,
 * positive and negative buttons and a check box. The nested builder collects texts, listeners and
 * an optional custom view through chained setters. create() then inflates the layout, wires each
 * part and returns the dialog unshown. Check-box changes go straight to the CheckCallback given to
 * the builder constructor. The setters must run before create(), because create() reads the fields
 * only at that moment.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.widget.stateview.ICQStatedButton;

public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class ConfirmDialogBuilder {

		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		/**
		 * When a negative text is set, this decides whether the check box shows next to the
		 * negative button. With no negative text, the check box keeps the visibility the layout
		 * gives it.
		 */
		private boolean showCheckBox = true;
		/**
		 * create() overwrites this field with the check box from the inflated layout, so a box
		 * passed to setCheckBox is replaced.
		 */
		CheckBox checkBox;
		private CheckCallback checkListener;
		private View customView;
		/**
		 * Passed straight to Dialog.setCancelable; with false, the back key does not cancel the
		 * dialog.
		 */
		private boolean cancelable = false;

		public ConfirmDialogBuilder(Context context, CheckCallback callback, boolean showCheckBox, boolean cancelable) {
			this.context = context;
			this.checkListener = callback;
			this.showCheckBox = showCheckBox;
			this.cancelable = cancelable;
		}

		public ConfirmDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ConfirmDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public ConfirmDialogBuilder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public ConfirmDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public ConfirmDialogBuilder setCustomView(View v) {
			customView = v;
			return this;
		}

		public ConfirmDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Each call builds a separate dialog with the Dialog style, and every such dialog
			// shares this builder's listeners and callback.
			final ConfirmDialog dialog = new ConfirmDialog(context, AppResourceIds.style.Dialog);
			dialog.setCancelable(cancelable);
			View layout = inflater.inflate(AppResourceIds.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			checkBox = (CheckBox) layout.findViewById(AppResourceIds.id.cb_ignore);
			ICQStatedButton negativeButton = (ICQStatedButton) layout.findViewById(AppResourceIds.id.negativeButton);
			// checkListener is called without a null test, so the builder needs a non-null
			// callback before the box can be toggled.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					checkListener.onChecked(isChecked);
				}
			});
			((TextView) layout.findViewById(AppResourceIds.id.title)).setText(title);
			// set the confirm button
			if (positiveText != null) {
				((Button) layout.findViewById(AppResourceIds.id.positiveButton)).setText(positiveText);
				// The click handler only forwards to the listener with BUTTON_POSITIVE. The dialog
				// stays open unless the listener dismisses it, and without a listener the visible
				// button does nothing.
				if (positiveListener != null) {
					((Button) layout.findViewById(AppResourceIds.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(AppResourceIds.id.positiveButton).setVisibility(View.GONE);

			}
			// set the cancel button
			if (negativeText != null) {
				negativeButton.setText(negativeText);
				// Both branches show the negative button; only the check box visibility depends on
				// showCheckBox.
				if (showCheckBox) {
					negativeButton.setVisibility(View.VISIBLE);
					checkBox.setVisibility(View.VISIBLE);
				} else {
					negativeButton.setVisibility(View.VISIBLE);
					checkBox.setVisibility(View.GONE);
				}
				// As with the positive button, a click only forwards BUTTON_NEGATIVE to the
				// listener and does not dismiss the dialog by itself.
				if (negativeListener != null) {
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(AppResourceIds.id.negativeButton).setVisibility(View.GONE);

			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(AppResourceIds.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(AppResourceIds.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(AppResourceIds.id.content)).addView(customView,
						new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// A message takes priority over a custom view. The custom view replaces the children
			// of the content area only when no message is set, and if neither is set the layout's
			// own content stays.
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Receives each checked-state change of the dialog's check box, in order, as true or false.
	 */
	public interface CheckCallback {
		public void onChecked(boolean isChecked);
	}
}
