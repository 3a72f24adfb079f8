/*
 * Checks, hides and shows the soft keyboard through the system InputMethodManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static boolean isKeyboardActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            return true;
        } else {
            return false;
        }

    }

    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        View view = activity.getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        if (imm.isActive() && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText editText){
        // Focus is taken first so the input method targets this EditText when asked to show.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
