/*
 * Abstract source of tag views for a flow layout. Subclasses build one view per data item, and the
 * adapter reports the count and items, an enabled flag and selection hooks. Selection is a set of
 * positions that setSelected and setSelectedSet replace as a whole before notifying the single
 * registered listener.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.oblatec.core.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> data;
    private OnDataChangedListener listener;
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    @Deprecated
    public TagAdapter(T[] datas) {
        // The array is copied into a new ArrayList, so later changes to the array are not seen.
        // The list constructor, by contrast, keeps the caller's list itself.
        data = new ArrayList<T>(Arrays.asList(datas));
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        // Only one listener is kept; a new registration replaces the previous one, and null
        // removes it.
        this.listener = listener;
    }

    /**
     * 设置勾选集合
     */
    @Deprecated
    public void setSelected(final int... poses) {
        // Duplicate positions collapse in the set; for example, setSelected(2, 2, 5) selects {2,
        // 5}.
        Set<Integer> set = new HashSet<Integer>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedSet(set);
    }
    /**
     * 设置勾选集合
     */
    @Deprecated
    public void setSelectedSet(Set<Integer> selectedList) {
        selectedPositions.clear();
        if (selectedList != null) {
            selectedPositions.addAll(selectedList);
        }
        notifyDataChanged();
    }

    /**
     * 获取勾选集合
     */
    @Deprecated
    public HashSet<Integer> getSelectedSet() {
        // Returns the live set, so edits by the caller change the selection without any
        // notification.
        return selectedPositions;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean isEnabled(int position, T t) {
        // Returns false for every item unless a subclass overrides it.
        return false;
    }

    public int getCount() {
        // A null list gives a count of zero.
        return data == null ? 0 : data.size();
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void onSelected(int position, View view) {
        Log.d("flowtag", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("flowtag", "unSelected " + position);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
