/*
 * Declares the editing contract an adapter offers over its list of T items: insert, remove,
 * replace and set by position or by value, bulk variants, a full reset, and applying a
 * DefaultDiffCallback.
 */
package unnamed;

import com.oblatec.core.superadapter.DefaultDiffCallback;

import java.util.List;

/**
 * 对适配器数据进行操作的接口
 * @param <T> Adapter内部数据的类型
 */
public interface AdapterOperations<T> {

    /**
     * 清除内部所有数据
     */
    void clear();

    void removeAt(int position);

    void insert(int position, T data);

    void insertAll(int position, List<T> data);

    void applyDiff(DefaultDiffCallback<T> callback);

    void add(T data);

    void replace(T data, T newData);

    void addAll(List<T> data);

    /**
     * updateAt takes the same arguments as set, which is the non-deprecated method of that shape.
     */
    @Deprecated
    void updateAt(int position, T data);

    void remove(T data);

    void removeAll(List<T> data);

    void set(int position, T newData);

    void setAll(List<T> data);

    boolean contains(T data);

    void reset(List<T> data);

    /**
     * 删除所有的不给定数据相等的数据
     * @param data t数据集合
     */
    boolean retainAll(List<T> data);
}
