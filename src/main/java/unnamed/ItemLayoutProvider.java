package unnamed;

import android.support.annotation.LayoutRes;

/**
 * 构造Item的ViewType的提供者
 */
public interface ItemLayoutProvider<T> {

    /**
     * 获取ItemViewType的数量
     *
     * @return view类型的数量
     */
    int getItemCount();

    /**
     * 获取对应ViewType的ItemView布局的Id
     *
     * @param viewType 视图类型
     * @return 对应ItemView布局的id
     */
    @LayoutRes
    int getLayoutId(int viewType);

    /**
     * 获取对应位置的链接内部数据的View的类型
     * @return viewType
     */
    int getItemType(int position, T data);
}
