package com.oblatec.core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import unnamed.AppResourceIds;

/**
 * Dialog whose views are assigned only by Builder.create; instances from other constructors have
 * null view fields.
 */
public class MaterialDialog extends AppCompatDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;
    private final String TAG = "MaterialDialog";

    public MaterialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MaterialDialog(Context context,
                             boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
    }

    public MaterialDialog(Context context) {
        this(context, AppResourceIds.style.MaterialDialogStyle);
        Log.i(TAG, "MaterialDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * set title text,usually called by builder.
     * @param title the title string to set
     */
    @Override
    public void setTitle(CharSequence title){
        // Empty or null titles are ignored, so the layout's default title stays.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**
     * set the content text.
     * @param content content to set
     */
    public void setContentText(CharSequence content){
        // Only ever makes the content visible; create hides it when the content is empty.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void bindPositiveListener(final DialogInterface.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Positive click passes 0 and leaves the dialog open.
                    listener.onClick(MaterialDialog.this,0);
                }
            }
        });
    }

    private void bindNegativeListener(final DialogInterface.OnClickListener listener) {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative click dismisses first and then notifies the listener with 1.
                dismiss();
                if (listener!=null){
                    listener.onClick(MaterialDialog.this,1);
                }
            }
        });
    }

    /**
     * get the title text
     */
    public CharSequence getTitleText() {
        return titleView.getText();
    }

    /**
     * get the content text
     */
    public CharSequence getContentText(){
        return contentView.getText();
    }

    /**
     * the underlying dialogParam,use to store the dialog configurations,
     * for example, title, content, positive button...
     */
    static class Params {
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        boolean cancelable = true;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        private Params() {}
    }

    /**
     * builder class which will create the target dialog instance.
     */
    public static class Builder {
        private Params params = new Params();

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * set the dialog title
         *
         * @param title the title of dialog
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setTitle2(CharSequence title) {
            return setTitle(title);
        }

        /**
         * set the content for dialog
         *
         * @param content the content to display
         */
        public Builder setContent(CharSequence content) {
            params.content = content;
            return this;
        }

        /**
         * set the text for positive button
         *
         * @param positiveText the text to set for positive button
         */
        public Builder setPositiveText(CharSequence positiveText) {
            params.positiveText = positiveText;
            return this;
        }

        /**
         * set the text for negative button
         *
         * @param negativeText the text to set for negative button
         */
        public Builder setNegativeText(CharSequence negativeText) {
            params.negativeText = negativeText;
            return this;
        }

        /**
         * set whether the dialog can be canceled
         *
         * @param cancelable true by default
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * set the click listener for positive button
         *
         * @param onClickListener the listener to set
         */
        public Builder setPositiveListener(OnClickListener onClickListener) {
            params.positiveListener = onClickListener;
            return this;
        }

        /**
         * set the click listener for negative button
         *
         * @param onClickListener the listener to set
         */
        public Builder setNegativeListener(OnClickListener onClickListener) {
            params.negativeListener = onClickListener;
            return this;
        }

        /**
         * Create a MaterialDialog instance.
         */
        public MaterialDialog create() {
            // Uses the default MaterialDialogStyle theme whatever the builder's context theme.
            MaterialDialog dialog = new MaterialDialog(this.context);
            View decorView = LayoutInflater.from(context).inflate(AppResourceIds.layout.dialog_material, null);
            dialog.titleView = (TextView) decorView.findViewById(AppResourceIds.id.title);
            dialog.contentView = (TextView) decorView.findViewById(AppResourceIds.id.content);
            dialog.positiveButton = (TextView) decorView.findViewById(AppResourceIds.id.positive_button);
            dialog.negativeButton = (TextView) decorView.findViewById(AppResourceIds.id.passive_button);
            // Empty button texts keep whatever text the layout supplies.
            if (!TextUtils.isEmpty(params.positiveText))
                dialog.positiveButton.setText(params.positiveText);
            if (!TextUtils.isEmpty(params.negativeText))
                dialog.negativeButton.setText(params.negativeText);
            if (!TextUtils.isEmpty(params.title))
                dialog.setTitle(params.title);
            if (!TextUtils.isEmpty(params.content)){
                dialog.setContentText(params.content);
                dialog.contentView.setVisibility(View.VISIBLE);
            }else{
                dialog.contentView.setVisibility(View.GONE);
            }
            // Listeners are always bound, even when null, so the click handlers are installed in
            // every case.
            dialog.bindPositiveListener(params.positiveListener);
            dialog.bindNegativeListener(params.negativeListener);
            dialog.setCancelable(params.cancelable);
            // This must precede setContentView.
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(decorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        /**
         * Create a MaterialDialog instance and show it.
         */
        public void show() {
            create().show();
        }
    }
}
