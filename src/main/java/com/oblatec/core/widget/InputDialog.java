package com.oblatec.core.widget;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppResourceIds;

/**
 * Dialog with a title, one text input and two buttons, built from the dialog_input layout.
 */
public class InputDialog extends AppCompatDialog {

    private TextView titleView,negativeButton,positiveButton;
    private EditText inputView;
    private Context context;

    public InputDialog(Context context) {
        this(context, AppResourceIds.style.MaterialDialogStyle);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        initView();
    }

    /**
     * This constructor skips initView, so every view field stays null and the setters throw.
     */
    protected InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public void initView(){
        // context must already be assigned here, which is why the constructor sets it before
        // calling this method.
        View decorView= LayoutInflater.from(context).inflate(AppResourceIds.layout.dialog_input,null);
        titleView= (TextView) decorView.findViewById(AppResourceIds.id.title);
        inputView= (EditText) decorView.findViewById(AppResourceIds.id.input_content);
        negativeButton= (TextView) decorView.findViewById(AppResourceIds.id.passive_button);
        positiveButton= (TextView) decorView.findViewById(AppResourceIds.id.positive_button);
        // The window feature must be requested before setContentView, otherwise the framework
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(decorView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Installs a no-op handler so the negative button responds even before a listener is set.
        setNegativeListener(null);
    }

    /**
     * bind the positive button listener
     * @param onClickListener which called when the positive button clicked
     */
    public void setPositiveListener(final OnClickListener onClickListener){
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    // The positive button reports 0 as the "which" value and does not dismiss; the
                    // caller must dismiss.
                    onClickListener.onClick(InputDialog.this,0);
                }
            }
        });
    }

    /**
     * bind the negative button listener
     * @param onClickListener which called when the negative button clicked
     */
    public void setNegativeListener(final OnClickListener onClickListener){
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    // The negative button reports 1 and does not dismiss on its own.
                    onClickListener.onClick(InputDialog.this,1);
                }
            }
        });
    }

    /**
     * get the user input.
     * @return user input,return a not null String.
     */
    public String getInput(){
        return inputView.getText().toString();
    }

    /**
     * get the input view in dialog.
     * @return EditText view
     */
    public EditText getInputView() {
        return inputView;
    }

    /**
     * get the negative button view in dialog.
     * @return TextView
     */
    public TextView getNegativeButton() {
        return negativeButton;
    }

    /**
     * get the positive button view in dialog.
     * @return TextView
     */
    public TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * set the title to dialog.
     * @param title which set to the dialog on view
     */
    public void setTitleText(String title){
        titleView.setText(title);
    }

    /**
     * to set the hint string to the input view.
     * @param hint hint string to set
     */
    public void setInputHint(String hint){
        inputView.setHint(hint);
    }

    /**
     * to set default input content,you can set a not null string or null.
     * @param inputText default input string
     */
    public void setInputText(String inputText){
        inputView.setText(inputText);
    }

    public String getTitleText(){
        return titleView.getText().toString();
    }
}
