package unnamed;

import android.content.Context;

import com.belvalin.dongxingport.R;

/**
 * Bottom sheet asking to confirm a delete. Reports 101 (delete) or 102 (cancel) with an empty
 * value; the host closes it.
 */
public class DeleteConfirmDialog extends ButtonSheetDialog {

    public DeleteConfirmDialog(Context context, int layoutRes) {
        // Ids and codes pair up by index: delete_confirm reports 101, delete_cancel reports 102.
        super(context, layoutRes, new int[]{R.id.delete_confirm, R.id.delete_cancel}, new int[]{101, 102});
    }
}
