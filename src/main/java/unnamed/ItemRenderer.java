package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * SuperBaseAdapter.getView passes ListView's recycled row as convertView. It is null when no row
 * can be reused.
 */
interface ItemRenderer<T, VH> {

    /**
     * ViewHolder的构建
     */
    VH createViewHolder(@Nullable View convertView, ViewGroup parent, int viewType);

    /**
     * ViewHolder的绑定
     *
     * @param holder   view的承载者
     * @param viewType 视图类型
     * @param position 位置
     * @param data     内部数据
     */
    void bindViewHolder(VH holder, int viewType, int position, T data);

}
