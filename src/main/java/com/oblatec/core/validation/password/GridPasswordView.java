/*
 * Collects a fixed-length password in an invisible EditText and copies each entered character into
 * a row of TextView cells, which mask it unless visibility is switched on. The EditText's length
 * filter and the cell count both come from DEFAULT_LENGTH, so input can never outgrow the cells. A
 * TextWatcher repaints the cells and informs the listener on each change. A click on the row
 * focuses the EditText and asks for the soft keyboard.
 */
package com.oblatec.core.validation.password;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.MaskedPasswordTransformation2;
import unnamed.PasswordInputView;

/**
 * A row of cells, one character each, for entering a fixed-length password or PIN. Input goes to
 * a hidden EditText; the cells show its characters, masked unless the password is made visible.
 * Touching the row brings up the keyboard.
 */
public class GridPasswordView extends LinearLayout implements PasswordInputView {

    /**
     * Sets both the input's maximum length and the number of cells; onInputFinished relies on the
     * two being equal.
     */
    private static final int DEFAULT_LENGTH = 6;

    /**
     * Told of every change of the entered password, and once more when all cells are filled.
     */
    public interface OnPasswordChangedListener {
        void onPasswordChanged(String password);

        void onInputFinished(String password);
    }

    private final TextView[] cells;
    private final EditText input;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The EditText stays in the layout at 1×1 px with no background, no cursor and invisible
        // text (colour 0 is fully transparent). It can hold focus and take keystrokes while only
        // the cells are seen.
        input = new EditText(context);
        input.setBackground(null);
        input.setCursorVisible(false);
        input.setTextColor(0);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_LENGTH)});
        addView(input, new LayoutParams(1, 1));
        cells = new TextView[DEFAULT_LENGTH];
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Width 0 with weight 1 splits the row's width equally among the cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        // These defaults are applied before the watcher is attached, so they raise no listener
        // calls.
        setPasswordType(PasswordType.NUMBER);
        setPasswordVisibility(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showInCells(s);
                if (listener != null) {
                    String password = s.toString();
                    listener.onPasswordChanged(password);
                    // onPasswordChanged fires on every edit, including deletions and
                    // clearPassword. onInputFinished follows only when the text reaches the cell
                    // count, for example at the sixth digit, and fires again if a digit is deleted
                    // and re-entered.
                    if (password.length() == cells.length) {
                        listener.onInputFinished(password);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
    }

    private void showInCells(CharSequence text) {
        for (int i = 0; i < cells.length; i++) {
            // Example: text "12" fills the first two cells with "1" and "2" and blanks the other
            // four, so deleting a character also clears its cell.
            cells[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    @Override
    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void setPassword(String pass) {
        // Null becomes empty. setText passes through the length filter, so a longer value is cut
        // to six characters, and the watcher runs as for typed input. The caret is then moved to
        // the end so further typing appends.
        input.setText(pass == null ? "" : pass);
        input.setSelection(input.length());
    }

    @Override
    public void clearPassword() {
        input.setText("");
    }

    @Override
    public void setPasswordType(PasswordType type) {
        input.setInputType(type.inputType);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        for (TextView cell : cells) {
            cell.setTransformationMethod(visible ? null : MaskedPasswordTransformation2.getInstance());
        }
    }

    @Override
    public void showKeyboard() {
        // The view is focused first, because the input method only opens for a focused view.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener txtListener) {
        this.listener = txtListener;
    }
}
