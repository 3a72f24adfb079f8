package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

/**
 * The views of one ObjectListAdapter row (found by id and remembered) with the row's position and
 * the adapter's listeners. The row itself takes clicks only while an item (long) click listener
 * is set, so without one the AdapterView's own item click still works.
 */
public class ItemHolder extends BGAViewHolderHelper {

    /**
     * Set on every bind. Recycled rows reuse this holder, and the listeners read position when
     * they fire.
     */
    private int position;
    private OnItemClickListener3 itemClickListener;
    private OnItemLongClickListener3 itemLongClickListener;
    private CheckedChangeCallback itemChildCheckedChangeListener;

    public ItemHolder(View convertView) {
        super(convertView);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnItemClickListener(OnItemClickListener3 listener) {
        itemClickListener = listener;
        if (listener != null) {
            // setOnClickListener also makes the row clickable, so the row takes the touch instead
            // of the AdapterView.
            mConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position, 0);
                }
            });
        } else if (mConvertView.hasOnClickListeners()) {
            mConvertView.setOnClickListener(null);
            mConvertView.setClickable(false);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener3 listener) {
        itemLongClickListener = listener;
        if (listener != null) {
            mConvertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(v, position, 0);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        } else if (mConvertView.isLongClickable()) {
            mConvertView.setOnLongClickListener(null);
            mConvertView.setLongClickable(false);
        }
    }

    public void setOnItemChildClickListener(CheckedChangeCallback listener) {
        itemChildCheckedChangeListener = listener;
    }

    /**
     * Reports the checked changes of the row's CompoundButton with this id to the adapter's
     * CheckedChangeCallback.
     */
    public void setItemChildCheckedChangeListener(int viewId) {
        // The view must be a CompoundButton. The listener reads the current callback and position
        // fields, so it stays correct after a rebind.
        CompoundButton button = getView(viewId);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The callback may be set later or cleared, so it is checked at each change.
                if (itemChildCheckedChangeListener != null) {
                    itemChildCheckedChangeListener.onItemChildCheckedChanged(
                            (ViewGroup) mConvertView, buttonView, position, isChecked);
                }
            }
        });
    }
}
