/*
 * Holds one adapter row and caches its child views by id, so binding code can set text, images,
 * listeners and state on them through chained calls. Each setter goes through bind, which resolves
 * the view with getView and wraps it in a ViewBinder. The cache lives as long as the holder, so a
 * recycled row reuses its earlier lookups. For ListView and GridView rows, get keeps the holder in
 * the row view's tag, so a recycled convertView brings its holder back.
 */
package com.oblatec.core.superadapter;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import unnamed.ViewBinder;
import unnamed.ViewHolderOps;

/**
 * One row of a SuperAdapter-style adapter, for RecyclerView as well as ListView/GridView. Child
 * views are looked up by id once and then kept; the setters find the view and hand it to a
 * ViewBinder, so they can be chained.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder implements ViewHolderOps<SuperViewHolder> {

    /**
     * Maps a view id to the child found under itemView. getView fills it lazily and nothing
     * removes entries, so a child replaced under the same id after the first lookup would still
     * resolve to the old view.
     */
    private final SparseArray<View> childViews = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The holder a recycled ListView row was made with (kept as the row's tag), or a new one for
     * itemView when there is none.
     */
    public static SuperViewHolder get(View convertView, View itemView) {
        // A recycled row carries its holder in its tag. If convertView is null or its tag is
        // something else, a new holder is made for itemView and tagged on itemView. The caller
        // must then return itemView as the row view, so the next recycle finds the holder.
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder) {
            return (SuperViewHolder) convertView.getTag();
        }
        SuperViewHolder holder = new SuperViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Only a non-null result is in effect cached. An id with no matching child stores null,
        // and since SparseArray.get also returns null for it, the next call searches the tree
        // again.
        View view = childViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            childViews.put(viewId, view);
        }
        // The cast is unchecked: V is inferred from the caller's target type. Asking for a
        // TextView at an id that holds an ImageView therefore fails with ClassCastException at the
        // caller, not here.
        return (V) view;
    }

    /**
     * Every setter below uses this step. It resolves the view through the cache, so a setter on an
     * id missing from the row hands ViewBinder.of a null view.
     */
    private ViewBinder bind(int viewId) {
        return ViewBinder.of(getView(viewId));
    }

    /**
     * Each setter returns this so calls can be chained, for example holder.setText(titleId,
     * t).setVisibility(iconId, View.GONE).
     */
    @Override
    public SuperViewHolder setAlpha(int viewId, float alpha) {
        bind(viewId).alpha(alpha);
        return this;
    }

    @Override
    public SuperViewHolder setTextColor(int viewId, int color) {
        bind(viewId).textColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setTextColorStateList(int viewId, ColorStateList tint) {
        bind(viewId).textColorStateList(tint);
        return this;
    }

    @Override
    public SuperViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        bind(viewId).imageBitmap(bitmap);
        return this;
    }

    @Override
    public SuperViewHolder setColorFilter(int viewId, ColorFilter filter) {
        bind(viewId).colorFilter(filter);
        return this;
    }

    @Override
    public SuperViewHolder setImageDrawable(int viewId, Drawable drawable) {
        bind(viewId).imageDrawable(drawable);
        return this;
    }

    @Override
    public SuperViewHolder setImageUri(int viewId, Uri uri) {
        bind(viewId).imageUri(uri);
        return this;
    }

    /**
     * There are two setAdapter overloads, one for RecyclerView adapters and one for
     * android.widget.Adapter (ListView, GridView). Java picks one by the argument's static type,
     * so a bare null literal as the adapter does not compile, because it matches both.
     */
    @Override
    public SuperViewHolder setAdapter(int viewId, RecyclerView.Adapter adapter) {
        bind(viewId).adapter(adapter);
        return this;
    }

    @Override
    public SuperViewHolder setMovementMethod(int viewId, MovementMethod movementMethod) {
        bind(viewId).movementMethod(movementMethod);
        return this;
    }

    @Override
    public SuperViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        bind(viewId).onClickListener(listener);
        return this;
    }

    @Override
    public SuperViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        bind(viewId).onLongClickListener(listener);
        return this;
    }

    @Override
    public SuperViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        bind(viewId).onTouchListener(listener);
        return this;
    }

    @Override
    public SuperViewHolder setAdapter(int viewId, Adapter adapter) {
        bind(viewId).adapter(adapter);
        return this;
    }

    @Override
    public SuperViewHolder setScaleType(int viewId, ImageView.ScaleType scaleType) {
        bind(viewId).scaleType(scaleType);
        return this;
    }

    @Override
    public SuperViewHolder setText(int viewId, CharSequence text) {
        bind(viewId).text(text);
        return this;
    }

    @Override
    public SuperViewHolder setTag(int viewId, Object tag) {
        bind(viewId).tag(tag);
        return this;
    }

    @Override
    public SuperViewHolder setEnabled(int viewId, boolean enabled) {
        bind(viewId).enabled(enabled);
        return this;
    }

    @Override
    public SuperViewHolder setRating(int viewId, float rating) {
        bind(viewId).rating(rating);
        return this;
    }

    @Override
    public SuperViewHolder setImageResource(int viewId, int resId) {
        bind(viewId).imageResource(resId);
        return this;
    }

    @Override
    public SuperViewHolder setChecked(int viewId, boolean checked) {
        bind(viewId).checked(checked);
        return this;
    }

    @Override
    public SuperViewHolder setBackgroundColor(int viewId, int color) {
        bind(viewId).backgroundColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setBackgroundResource(int viewId, int resId) {
        bind(viewId).backgroundResource(resId);
        return this;
    }

    @Override
    public SuperViewHolder setColorFilterColor(int viewId, int color) {
        bind(viewId).colorFilterColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setVisibility(int viewId, int visibility) {
        bind(viewId).visibility(visibility);
        return this;
    }

    /**
     * A ProgressBar clamps progress to its current max. When both values change, call setMax
     * before setProgress.
     */
    @Override
    public SuperViewHolder setMax(int viewId, int max) {
        bind(viewId).max(max);
        return this;
    }

    @Override
    public SuperViewHolder setProgress(int viewId, int progress) {
        bind(viewId).progress(progress);
        return this;
    }
}
