/*
 * Wraps one row view for a RecyclerView, caches child lookups by id and offers chainable setters
 * for common widget properties. The root view's tag points back to its holder, which is how obtain
 * gets the holder back from a view it did not inflate. Each setter finds its view through
 * findView, casts it to the widget type it needs and returns this, so calls can be chained in one
 * statement.
 */
package com.oblatec.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    /**
     * Keyed by view id; a stored null reads the same as absent, so an id missing from the layout
     * is searched again on every call.
     */
    private SparseArray<View> views;

    private int position;
    private int layoutId;

    public RecyclerViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // The tag links the view back to this holder; obtain relies on it when handed an existing
        // view.
        rootView.setTag(this);
    }

    /**
     * With a null itemView the row is inflated with attachToRoot false, since RecyclerView
     * attaches rows itself, and layoutId is recorded; otherwise the view's tag must be a
     * RecyclerViewHolder, and only its position changes.
     */
    public static RecyclerViewHolder obtain(Context context, View itemView, ViewGroup parent, int layoutId, int position) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        } else {
            RecyclerViewHolder holder = (RecyclerViewHolder) itemView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * T is inferred from the assignment target and the cast is unchecked here, so a wrong widget
     * type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public RecyclerViewHolder setText2(int viewId, String value) {
        TextView textView = findView(viewId);
        textView.setText(value);
        return this;
    }



    public RecyclerViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }
    public RecyclerViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public RecyclerViewHolder setTextColor2(int viewId, int textColor) {
        TextView textView = findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }
    public RecyclerViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = (TextView) findView(viewId);
        // Resolves a color resource id to its color value, whereas setTextColor2 takes the color
        // value itself.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }
    @SuppressLint("NewApi")
    public RecyclerViewHolder setAlpha2(int viewId, float value) {
        // View.setAlpha exists from API 11; below that a zero-length AlphaAnimation with fillAfter
        // holds the view at the given alpha.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder autoLink(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses
        // clickable.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public RecyclerViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // OR keeps the view's existing paint flags and adds subpixel text rendering.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public RecyclerViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // The maximum is set before the progress, so a value above the old maximum is not clamped
        // to it.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public RecyclerViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // The maximum is set first so the rating is applied against the new maximum.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public RecyclerViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public RecyclerViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public RecyclerViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or Switch, or the cast fails.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }


    public RecyclerViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Zero unless the holder came from obtain inflating a new view; the constructor alone does not
     * set it.
     */
    public int getLayoutId() {
        return layoutId;
    }
}
