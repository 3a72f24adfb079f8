/*
 * Fluent setters around a single View: of(view) wraps it, and each method casts the view to the
 * widget type the setting needs, applies it and returns the same binder so calls chain, e.g.
 * ViewBinder.of(title).text(name).textColor(color). When the view is not of that type the cast
 * throws ClassCastException, as with text on an ImageView. Methods that use only View members work
 * on any view. Nothing is cached; every of call makes a new binder.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * View 绑定
 */
public class ViewBinder {
    /**
     * Not null-checked: a null view throws NullPointerException at the first setter.
     */
    private View view;

    private ViewBinder(View view) {
        this.view = view;
    }

    public static ViewBinder of(View view) {
        return new ViewBinder(view);
    }

    /**
     * Casts to TextView, so Button and EditText, which extend it, are accepted too.
     */
    public ViewBinder text(CharSequence value) {
        TextView v = ((TextView) view);
        v.setText(value);
        return this;
    }


    /**
     * One color for every state; textColorStateList gives colors per state.
     */
    public ViewBinder textColor(int color) {
        TextView v = ((TextView) view);
        v.setTextColor(color);
        return this;
    }

    public ViewBinder textColorStateList(ColorStateList tint) {
        TextView v = ((TextView) view);
        v.setTextColor(tint);
        return this;
    }

    public ViewBinder movementMethod(MovementMethod movementMethod) {
        TextView v = ((TextView) view);
        v.setMovementMethod(movementMethod);
        return this;
    }

    /**
     * Sets the image content; backgroundResource sets the background instead.
     */
    public ViewBinder imageResource(@DrawableRes int resId) {
        ImageView v = ((ImageView) view);
        v.setImageResource(resId);
        return this;
    }

    public ViewBinder imageDrawable(Drawable drawable) {
        ImageView v = ((ImageView) view);
        v.setImageDrawable(drawable);
        return this;
    }

    public ViewBinder imageBitmap(Bitmap bitmap) {
        ImageView v = ((ImageView) view);
        v.setImageBitmap(bitmap);
        return this;
    }

    public ViewBinder imageUri(Uri uri) {
        ImageView v = ((ImageView) view);
        v.setImageURI(uri);
        return this;
    }

    public ViewBinder scaleType(ImageView.ScaleType scaleType) {
        ImageView v = ((ImageView) view);
        v.setScaleType(scaleType);
        return this;
    }

    public ViewBinder backgroundColor(@ColorInt int color) {
        View v = (view);
        v.setBackgroundColor(color);
        return this;
    }

    public ViewBinder backgroundResource(@DrawableRes int resId) {
        View v = (view);
        v.setBackgroundResource(resId);
        return this;
    }

    public ViewBinder colorFilter(ColorFilter filter) {
        ImageView v = ((ImageView) view);
        v.setColorFilter(filter);
        return this;
    }

    /**
     * Tints with a plain color, where colorFilter takes a ready ColorFilter.
     */
    public ViewBinder colorFilterColor(int color) {
        ImageView v = ((ImageView) view);
        v.setColorFilter(color);
        return this;
    }

    /**
     * ViewCompat keeps this working on API levels whose View has no setAlpha; 0 is transparent and
     * 1 opaque.
     */
    public ViewBinder alpha(@FloatRange(from = 0, to = 1) float alpha) {
        ViewCompat.setAlpha(view, alpha);
        return this;
    }


    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public ViewBinder visibility(int visibility) {
        View v = (view);
        v.setVisibility(visibility);
        return this;
    }

    /**
     * Set max before progress, since ProgressBar clamps progress to the current max: with max 100,
     * progress(150) then max(200) leaves 100, while max(200) then progress(150) gives 150.
     */
    public ViewBinder max(int max) {
        ProgressBar v = ((ProgressBar) view);
        v.setMax(max);
        return this;
    }

    public ViewBinder progress(int progress) {
        ProgressBar v = ((ProgressBar) view);
        v.setProgress(progress);
        return this;
    }


    /**
     * RatingBar extends ProgressBar, so max and progress work on it as well.
     */
    public ViewBinder rating(float rating) {
        RatingBar v = ((RatingBar) view);
        v.setRating(rating);
        return this;
    }

    public ViewBinder tag(Object tag) {
        view.setTag(tag);
        return this;
    }

    public ViewBinder enabled(boolean enable) {
        view.setEnabled(enable);
        return this;
    }


    /**
     * Covers ListView, GridView, Spinner and other AdapterView subclasses.
     */
    public ViewBinder adapter(Adapter adapter) {
        AdapterView adapterView = ((AdapterView) view);
        adapterView.setAdapter(adapter);
        return this;
    }

    /**
     * Overload for RecyclerView; a bare null argument is ambiguous between the two adapter methods
     * and must be cast to the wanted type.
     */
    public ViewBinder adapter(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = ((RecyclerView) view);
        recyclerView.setAdapter(adapter);
        return this;
    }

    public ViewBinder checked(boolean checked) {
        // Checkable is an interface, so CheckBox, Switch, RadioButton or any custom Checkable view
        // works.
        Checkable v = ((Checkable) view);
        v.setChecked(checked);
        return this;
    }

    public ViewBinder onClickListener(View.OnClickListener onClickListener) {
        // Replaces any click listener already set on the view.
        view.setOnClickListener(onClickListener);
        return this;
    }

    public ViewBinder onLongClickListener(View.OnLongClickListener onLongClickListener) {
        view.setOnLongClickListener(onLongClickListener);
        return this;
    }

    public ViewBinder onTouchListener(View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(onTouchListener);
        return this;
    }

}
