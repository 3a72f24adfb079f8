/*
 * A six-box code entry widget. After every non-empty edit, and whenever a box gains focus, it
 * scans the boxes in list order, moves focus to the first empty one and hides the cursor of the
 * filled boxes before it. Once all boxes are filled, it joins their text into one string for the
 * listener and toggles the soft keyboard. Delete pressed in an empty box clears the previous box
 * and moves focus back. setText fills every box from a six-character string or clears them all.
 * The order of editTexts fixes the order of scanning, joining and delete navigation.
 */
package com.belvalin.dongxingport.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends RelativeLayout implements View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Receives the text of all boxes joined in list order.
     */
    public interface CodeCompleteListener {
        void onCodeComplete(String code);
    }

    private CodeCompleteListener inputListener;
    private EditText firstDigit;
    private EditText secondDigit;
    private EditText thirdDigit;
    private EditText fourthDigit;
    private EditText fifthDigit;
    private EditText sixthDigit;
    /**
     * Filled in initViews with the six boxes in on-screen order. Scanning, joining and delete
     * handling all walk this list.
     */
    private List<EditText> editTexts;

    public VerifyCodeView(Context context){
        this(context, null);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Created before initViews because initViews adds to it.
        editTexts = new ArrayList<>();
        initViews();
    }

    private void initViews(){
        // Attaches the inflated children to this view, so the findViewById lookups below find the
        // six boxes.
        LayoutInflater.from(getContext()).inflate(R.layout.ej, this, true);
        firstDigit = (EditText) findViewById(R.id.gn);
        secondDigit = (EditText) findViewById(R.id.gr);
        thirdDigit = (EditText) findViewById(R.id.gt);
        fourthDigit = (EditText) findViewById(R.id.gp);
        fifthDigit = (EditText) findViewById(R.id.go);
        sixthDigit = (EditText) findViewById(R.id.gs);

        editTexts.add(firstDigit);
        editTexts.add(secondDigit);
        editTexts.add(thirdDigit);
        editTexts.add(fourthDigit);
        editTexts.add(fifthDigit);
        editTexts.add(sixthDigit);

        firstDigit.setFocusable(true);
        // Each box gets its own watcher, and a non-empty change in any of them reruns the scan.
        firstDigit.addTextChangedListener(new CodeTextWatcher());
        secondDigit.addTextChangedListener(new CodeTextWatcher());
        thirdDigit.addTextChangedListener(new CodeTextWatcher());
        fourthDigit.addTextChangedListener(new CodeTextWatcher());
        fifthDigit.addTextChangedListener(new CodeTextWatcher());
        sixthDigit.addTextChangedListener(new CodeTextWatcher());

        // This view is the focus and key listener for every box, so the handlers below find the
        // box they act on by searching the list.
        firstDigit.setOnFocusChangeListener(this);
        secondDigit.setOnFocusChangeListener(this);
        thirdDigit.setOnFocusChangeListener(this);
        fourthDigit.setOnFocusChangeListener(this);
        fifthDigit.setOnFocusChangeListener(this);
        sixthDigit.setOnFocusChangeListener(this);

        firstDigit.setOnKeyListener(this);
        secondDigit.setOnKeyListener(this);
        thirdDigit.setOnKeyListener(this);
        fourthDigit.setOnKeyListener(this);
        fifthDigit.setOnKeyListener(this);
        sixthDigit.setOnKeyListener(this);

    }

    public List<EditText> getmEdits(){
        return editTexts;
    }
    /**
     * Replacing the list does not rewire any listeners, and setText still writes to the six fields
     * directly.
     */
    public void setmEdits(List<EditText> editTexts){
        this.editTexts = editTexts;
    }


    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent){
        // Acts only on key press, and only when the focused box is already empty. It returns
        // false, so the box still handles delete itself. If
        // no box is focused, index stays 0 and nothing happens.
        if (KeyEvent.KEYCODE_DEL == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            //找到当前的EditText
            int index = 0;
            for (int ii = 0; ii < editTexts.size(); ii++) {
                if (editTexts.get(ii).isFocused()) {
                    index = ii;
                    break;
                }
            }
            //如果删除第一个EditText的文字
            //则不执行操作
            if((index-1) < 0 || editTexts.get(index).getText().length() > 0)
                return false;

            //清除当前EditText文字内容
            //清除上一个EditText文字内容
            editTexts.get(index).setText("");
            // Example: delete in the empty fourth box (index 3) clears boxes 3 and 2 and moves
            // focus to box 2.
            editTexts.get(index - 1).setText("");
            //使前一个获取焦点
            editTexts.get(index - 1).requestFocus();

            return false;
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled){
        // Does not call super, so only the children change state. The layout's own enabled flag
        // keeps its old value.
        for(int i=0, size=getChildCount(); i<size; ++i){
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b){
        // Acts only on gaining focus. Because the scan itself can request focus on another box,
        // one focus change may trigger a second scan, which then finds the same box.
        if(b){
            checkInputAndSubmit();
        }
    }

    public void setmInputListener(CodeCompleteListener inputListener) {
        this.inputListener = inputListener;
    }

    private void checkInputAndSubmit(){
        // Stops at the first empty box and focuses it, so the user is always sent to the lowest
        // gap. Filled boxes before it lose their cursor.
        for(int i=0; i<editTexts.size(); ++i){
            EditText child = editTexts.get(i);
            if(child.getText().length() < 1){
                child.requestFocus();
                return;
            }
            child.setCursorVisible(false);
        }

        EditText last = editTexts.get(editTexts.size() - 1);
        if(last.getText().length() > 0){
            //所有输入框都填充了
            getResponse();
            // Runs only after the listener has been called with the full code.
            last.setCursorVisible(false);
            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);     }
    }

    public void getResponse(){
        Log.e("CodeView", "ok");
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the boxes in list order. With all six filled, that makes the complete code.
        for(int i=0; i<editTexts.size(); ++i){
            stringBuilder.append(editTexts.get(i).getText().toString());
        }
        if(inputListener != null){
            inputListener.onCodeComplete(stringBuilder.toString());
        }
    }

    public void setText(String str){
        // Each setText on a box fires its watcher, so filling box by box scans after each one, and
        // the sixth box triggers the listener. Example: "123456" puts "1" in the first box through
        // "6" in the sixth. Any other length, empty included, goes to the else branch.
        if(str.length() == editTexts.size())
        {
            StringBuilder stringBuilder = new StringBuilder(str);
            firstDigit.setText(stringBuilder.substring(0,1));
            secondDigit.setText(stringBuilder.substring(1,2));
            thirdDigit.setText(stringBuilder.substring(2,3));
            fourthDigit.setText(stringBuilder.substring(3,4));
            fifthDigit.setText(stringBuilder.substring(4,5));
            sixthDigit.setText(stringBuilder.substring(5,6));
        }else{
            //验证码无效，清空输入框并获取焦点
            firstDigit.setText("");
            secondDigit.setText("");
            thirdDigit.setText("");
            fourthDigit.setText("");
            fifthDigit.setText("");
            sixthDigit.setText("");

            firstDigit.requestFocus();
        }
    }

    class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
        }

        @Override
        public void afterTextChanged(Editable s){
            // Empty text, as after a delete, starts no scan, so removing a character does not move
            // focus.
            if(s.length() != 0){
                checkInputAndSubmit();
            }
        }

    }
}
