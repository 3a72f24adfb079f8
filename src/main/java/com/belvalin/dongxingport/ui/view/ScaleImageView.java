/*
 * Shows a picture through an image matrix that the view manages itself. fitImage builds a fitted,
 * centred matrix and records baseScale; gestures then scale or translate that same matrix, and
 * applyMatrix centres or clamps it before showing it. getZoom divides the matrix's x scale by
 * baseScale, so 1 means fitted whatever the picture's size. onTouchEvent feeds every event to both
 * detectors and claims the whole gesture, which is why taps and long presses are raised from the
 * detector callbacks. A new drawable or a new view size refits the picture and drops any zoom.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * Image view for looking at a picture: the picture starts fitted and centred, pinch zooms it (up
 * to MAX_SCALE), a double tap toggles between fitted and DOUBLE_TAP_SCALE, and a zoomed picture
 * can be dragged. Because the view takes the touches, a single tap goes to the listener given
 * to setmOnClickListener; a long press still reaches the normal OnLongClickListener.
 */
public class ScaleImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * Reused by getZoom for Matrix.getValues, so reading the scale on each touch event needs no
     * new array.
     */
    private final float[] values = new float[9];
    /** Scale of the fitted picture; zoom is measured relative to it. */
    private float baseScale = 1f;
    private OnClickListener mOnClickListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The matrix scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getZoom();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom to 1..MAX_SCALE and rescales the step to land on it:
                // at zoom 3.5 a factor of 1.5 would give 5.25, so the target is 4 and the applied
                // factor is 4 / 3.5, about 1.14. The lower bound stops a pinch from shrinking the
                // picture below fitted.
                float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling about the pinch focus keeps the point between the fingers still;
                // applyMatrix then pulls back any exposed edge.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(ScaleImageView.this);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Comparing with 1.01 rather than 1 absorbs float error from repeated scaling, so
                // a picture back at fit counts as unzoomed.
                if (getZoom() > 1.01f) {
                    fitImage();
                } else {
                    // The factor is relative to the current zoom: at zoom 1 it is 2, which reaches
                    // DOUBLE_TAP_SCALE about the tapped point.
                    float factor = DOUBLE_TAP_SCALE / getZoom();
                    matrix.postScale(factor, factor, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouchEvent never passes events on to the ImageView, so the long press is
                // raised here to reach the OnLongClickListener.
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A fitted picture is not dragged, which leaves the swipe to the parent.
                if (getZoom() <= 1.01f) {
                    return false;
                }
                // The distances are the previous position minus the new one, so negating them
                // moves the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setmOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the drag from the surrounding pager.
        ViewParent parent = getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            // A second finger also counts as zoomed, so the pager cannot take over a pinch that
            // starts at fit; on up or cancel the parent gets interception back.
            boolean zoomed = getZoom() > 1.01f || event.getPointerCount() > 1;
            parent.requestDisallowInterceptTouchEvent(zoomed && action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        // Returning true keeps every later event of the gesture coming to this view.
        return true;
    }

    /**
     * Fits the whole picture into the view, centred.
     */
    private void fitImage() {
        if (matrix == null) {
            // Called from the super constructor (an android:src image), before the fields exist;
            // onSizeChanged fits it later.
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits both sides: a 2000x1000 picture in a 1000x1000 content area gives
        // min(0.5, 1) = 0.5, so it shows 1000x500 and is offset 250 down inside the padding.
        baseScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        // Reset discards any zoom or drag before the fitted transform is rebuilt.
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate(getPaddingLeft() + (viewWidth - dw * baseScale) / 2f,
                getPaddingTop() + (viewHeight - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getZoom() {
        matrix.getValues(values);
        // The zero check guards the division; baseScale starts at 1 and fitImage sets it only from
        // positive sizes.
        return baseScale == 0 ? 1f : values[Matrix.MSCALE_X] / baseScale;
    }

    /**
     * Keeps the picture covering the view where it is larger than the view, centred where it is
     * smaller, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the matrix to find where the picture sits in the view
        // now, measured against the full view size, padding included.
        matrix.mapRect(rect);
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            // Narrower than the view, the picture is centred: for width 1080 and a picture 800
            // wide at left 100, dx = 140 - 100 = 40. Wider than the view, an edge that has come
            // inside the view is pulled back so no gap shows.
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            // The same rule applies vertically.
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
