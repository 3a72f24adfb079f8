// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter.BGAViewHolderHelper): finds (and
// remembers) the views of one row by id and sets their content.
package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BGAViewHolderHelper {

    protected final View mConvertView;
    protected final SparseArray<View> mViews = new SparseArray<>();

    public BGAViewHolderHelper(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
