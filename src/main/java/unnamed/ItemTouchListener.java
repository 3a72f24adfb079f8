package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Callbacks for drag and other gestures on list items.
 */
interface ItemTouchListener {

    /**
     * 操作事件处理时回调
     *
     * @param action 具体操作
     */
    void onItemAction(long second, ItemAction action);

    /**
     * item被选择时回调
     *
     * @param current 选中的ViewHolder
     */
    void onItemSelected(RecyclerView.ViewHolder current);

    /**
     * 是否处理手势拖动事件
     *
     * @param dragEnabled 是否处理手势拖动事件
     */
    void setDragEnabled(boolean dragEnabled);

    /**
     * 手势拖动开始事件
     */
    void onDragStart();

    /**
     * Pairs with onDragStart.
     */
    void onDragEnd();
}
