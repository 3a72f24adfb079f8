/*
 * A bottom-anchored input dialog that inflates the layout given at construction and caps the
 * EditText at id f1 to maxLength characters. When the view at id f2 is clicked, it hands the typed
 * text to the registered OnItemClickListener. The layout, the length cap and the window attributes
 * are applied once, in onCreate, which runs on the first show.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

public class BaseListItem extends AlertDialog implements View.OnClickListener {

    private Context context;
    private int layoutId;
    private OnItemClickListener listener;
    TextView sendButton;
    EditText contentInput;
    /**
     * Default cap of 50 characters; it is read only in initViews, so a setMaxLength call after the
     * first show leaves the filter as it was.
     */
    private int maxLength = 50;

    public BaseListItem(Context context, int layoutId) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutId = layoutId;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        initViews();
    }

    private void initViews() {
        sendButton = (TextView) findViewById(R.id.f2);
        contentInput = (EditText) findViewById(R.id.f1);
        // setFilters replaces any filters the layout declared with this single LengthFilter, so
        // typed or pasted text beyond maxLength is cut off.
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        sendButton.setOnClickListener(this);
        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.es);

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 获得窗口对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        // Plain assignment replaces every flag already on the attributes with FLAG_DIM_BEHIND
        // alone; the dimAmount of 0.5 then darkens the content behind the dialog by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.f2) {
            String content = contentInput.getText().toString();
            // The listener is called without a null check, so setListener must have been called
            // before f2 is clicked; it receives null, the clicked view, the untrimmed text and
            // 1000.
            getListener().onItemClick(null, view, content, 1000);
        }
    }

    public EditText getContentInput() {
        return contentInput;
    }

    public void setContentInput(EditText contentInput) {
        this.contentInput = contentInput;
    }

    /**
     * The text field, as getContentInput.
     */
    public EditText getInputView() {
        return contentInput;
    }

    public void clearAndDismiss() {
        // The views are built once, so without emptying the field first the old text would still
        // be there on the next show.
        contentInput.setText("");
        dismiss();
    }
}
