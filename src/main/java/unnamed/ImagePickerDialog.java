package unnamed;

import android.content.Context;

import com.belvalin.dongxingport.R;

/**
 * Bottom sheet for getting a picture: camera, album, cancel. Reports 1000 (camera), 1001 (album)
 * or 1002 (cancel) with an empty value; the host closes it.
 */
public class ImagePickerDialog extends ButtonSheetDialog {

    public ImagePickerDialog(Context context, int layoutRes) {
        // The ids and codes pair up by index, so both arrays must keep the same order and length.
        super(context, layoutRes, new int[]{R.id.photo_camera, R.id.photo_album, R.id.photo_cancel},
                new int[]{1000, 1001, 1002});
    }
}
