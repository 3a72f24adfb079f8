package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of ObjectListAdapter: inflates the row layout once and keeps itself in the row's tag,
 * so a recycled convertView gives back the same holder and its ItemHolder.
 */
public class ViewHolder2 {

    private final View rootView;
    private final ItemHolder helper;

    private ViewHolder2(View rootView) {
        this.rootView = rootView;
        this.helper = new ItemHolder(rootView);
        // The tag is how obtain finds this holder again, so the row's tag must stay this holder.
        rootView.setTag(this);
    }

    /**
     * Reuses the holder of convertView, or inflates layoutId into a new row (not attached to the
     * parent).
     */
    public static ViewHolder2 obtain(View convertView, ViewGroup parent, int layoutId) {
        // A convertView tagged with anything else is not reused, and a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder2) {
            return (ViewHolder2) convertView.getTag();
        }
        // With attachToRoot false, parent only supplies the layout params. The list adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder2(view);
    }

    public ItemHolder getHelper() {
        return helper;
    }

    public View getRootView() {
        return rootView;
    }
}
