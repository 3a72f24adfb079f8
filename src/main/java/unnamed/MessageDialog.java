/*
 * Builds message dialogs through the nested Builder. The builder collects a title, a message, a
 * positive text, two listeners and a cancelable flag. create() inflates layout f4 into a new
 * dialog styled id, fills three text views and wires the fn button and the fd image. Listeners
 * receive the dialog and the standard BUTTON_POSITIVE or BUTTON_NEGATIVE code, and neither control
 * closes the dialog by itself. The cancelable flag governs the back key, through setCancelable,
 * and taps on the outer pb area.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.oblatec.core.widget.stateview.ICQStatedButton;

/**
 * 功能描述： 消息对话框
 */

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String titleText, messageText, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private boolean cancelableFlag;

        /**
         * The flag is fixed here with no setter; create() feeds it to setCancelable and to the
         * outer-area tap handler.
         */
        public Builder(Context context, boolean cancelable) {
            this.cancelableFlag = false;
            this.context = context;
            this.cancelableFlag = cancelable;

        }

        /**
         * 设置取消动作
         *
         * @param listener
         * @return
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            // Only stored; create() attaches it to the fd image when it is non-null, so set it
            // before create().
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置确定动作
         *
         * @param listener
         * @return
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the Dialog negativeText together with the negativeListener
         */
        public Builder setNegativeButton(String positiveText,
                                         DialogInterface.OnClickListener listener) {
            // Writes the same listener field as setNegativeListener, so whichever of the two is
            // called last wins.
            this.negativeText = positiveText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the Dialog titleText
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        /**
         * Set the Dialog messageText
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        /**
         * Set the Dialog vice text
         *
         * @param str
         * @return
         */
        public Builder setPositiveText(String str) {
            this.positiveText = str;
            return this;
        }

        /**
         * 创建Dialog对象
         *
         * @return Dialog
         */
        public MessageDialog create() {
            // Each call builds a new dialog from the builder's current fields, so setter calls
            // made afterwards do not reach dialogs already created.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context,
                    R.style.id);
            dialog.setCancelable(cancelableFlag);
            View layout = inflater.inflate(R.layout.f4, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            ICQStatedButton bt_sure = (ICQStatedButton) layout
                    .findViewById(R.id.fn);
            ImageView iv_cancel = (ImageView) layout
                    .findViewById(R.id.fd);
            TextView tv_leftStr = (TextView) layout
                    .findViewById(R.id.g5);
            TextView tv_rightStr = (TextView) layout
                    .findViewById(R.id.g4);
            TextView tv_verticalStr = (TextView) layout
                    .findViewById(R.id.g3);

            //外部区域只在可取消时响应
            View view_outer = layout.findViewById(R.id.pb);
            view_outer.setClickable(cancelableFlag);
            view_outer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelableFlag) {
                        dialog.dismiss();
                    }
                }
            });

            // set the texts
            tv_leftStr.setText(positiveText + "");
            tv_rightStr.setText(messageText + "");
            tv_verticalStr.setText(titleText + "");

            // set the cancel button
            if (negativeListener != null) {
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                });
            }

            //set confirm Listener
            if (positiveListener != null) {
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is passed so that the listener can dismiss it; the button
                        // does not dismiss it.
                        positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                });
            }

            // Makes layout the dialog's content view; the three texts and the handlers were
            // already set on it above.
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Callback carrying a single boolean outcome.
     */
    public interface OnResultListener {
        void onResult(boolean result);
    }
}
