package com.oblatec.core.superadapter;

import android.support.v7.util.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DiffUtil callback between an adapter's current items and the list that replaces them. Items
 * and contents are compared with equals(); subclasses may compare ids instead.
 */
public class DefaultDiffCallback<T> extends DiffUtil.Callback {

    /**
     * Both lists are never null; a null argument becomes an empty list.
     */
    private final List<T> oldList;
    private final List<T> newList;

    public DefaultDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList == null ? new ArrayList<T>() : oldList;
        this.newList = newList == null ? new ArrayList<T>() : newList;
    }

    /**
     * The list the adapter holds once the diff is applied.
     */
    public List<T> getNewList() {
        return newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Same test as areContentsTheSame. An item that is not equal() is therefore removed and
     * re-inserted, never reported as changed. Example: old [a, b], new [a, c] gives b removed and
     * c inserted.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return equal(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return equal(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * Null-tolerant equals: two nulls match, and null never matches an object.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
