/*
 * Chainable setters that a holder of type VH offers for its child views: each takes the child's
 * view id, applies one property and returns VH so the next call can follow. The methods match
 * ViewBinder's one for one, so the same settings are available by id on a holder and on a single
 * wrapped view.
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
import android.support.v7.widget.RecyclerView;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

public interface ViewHolderOps<VH> {

    /**
     * alpha runs from 0, transparent, to 1, opaque.
     */
    VH setAlpha(int viewId, @FloatRange(from = 0, to = 1) float alpha);

    VH setTextColor(int viewId, int color);

    VH setTextColorStateList(int viewId, ColorStateList tint);

    VH setImageBitmap(int viewId, Bitmap bitmap);

    VH setColorFilter(int viewId, ColorFilter filter);

    VH setImageDrawable(int viewId, Drawable drawable);

    VH setImageUri(int viewId, Uri uri);

    /**
     * Two setAdapter overloads exist, one for RecyclerView.Adapter and one for the AdapterView
     * Adapter; a bare null argument is ambiguous between them.
     */
    VH setAdapter(int viewId, RecyclerView.Adapter adapter);

    VH setMovementMethod(int viewId, MovementMethod movementMethod);

    VH setOnClickListener(int viewId, View.OnClickListener listener);

    VH setOnLongClickListener(int viewId, View.OnLongClickListener listener);

    VH setOnTouchListener(int viewId, View.OnTouchListener listener);

    VH setAdapter(int viewId, Adapter adapter);

    VH setScaleType(int viewId, ImageView.ScaleType scaleType);

    VH setText(int viewId, CharSequence text);

    VH setTag(int viewId, Object tag);

    VH setEnabled(int viewId, boolean enabled);

    VH setRating(int viewId, float rating);

    VH setImageResource(int viewId, @DrawableRes int resId);

    VH setChecked(int viewId, boolean checked);

    VH setBackgroundColor(int viewId, @ColorInt int color);

    VH setBackgroundResource(int viewId, @DrawableRes int resId);

    /**
     * Tints with a plain color, where setColorFilter takes a ready ColorFilter.
     */
    VH setColorFilterColor(int viewId, int color);

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    VH setVisibility(int viewId, int visibility);

    VH setMax(int viewId, int max);

    VH setProgress(int viewId, int progress);
}
