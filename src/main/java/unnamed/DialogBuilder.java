/*
 * A Dialog subclass whose nested Builder collects texts and listeners, and whose create()
 * assembles a dialog in theme id from layout d4. create puts contentText into TextView g5, sends
 * clicks on Button fn to the positive listener and closes the dialog from ImageButton g6.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

public class DialogBuilder extends Dialog {
    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String title;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private String contentText;
        /**
         * create passes this to setCancelable, so it governs cancelling with the back key; touches
         * outside never cancel, as create sets that to false.
         */
        private boolean canceledOnTouchOutside = false;
        private Context context;

        public Builder(Context context, boolean canceledOnTouchOutside) {
            this.context = context;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public DialogBuilder create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is built on every call and the Builder keeps no reference to it, so
            // each create gives an independent dialog.
            final DialogBuilder dialog = new DialogBuilder(context, R.style.id);
            dialog.setCancelable(canceledOnTouchOutside);
            View layout = inflater.inflate(R.layout.d4, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            final Button leftBtn = (Button) layout.findViewById(R.id.fn);
            final TextView tvContentText = (TextView) layout.findViewById(R.id.g5);
            layout.findViewById(R.id.pb);

            ImageButton closeIcon = (ImageButton) layout.findViewById(R.id.g6);

            // Concatenation shows an unset contentText as the word null instead of leaving the
            // view empty.
            tvContentText.setText(contentText + "");
            // set the confirm button
            if (positiveListener != null) {
                // With no positive listener, fn gets no click listener at all. With one, a click
                // does not dismiss the dialog: the listener receives the dialog and
                // BUTTON_POSITIVE and must close it itself.
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }


                });
            }

            // The close icon dismisses the dialog without calling any listener.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }

    public interface OnResultListener {
        void onResult(boolean result);
    }

}
