/*
 * Draws a blurred, rounded rectangle behind a TextView's text, giving the label a soft glowing
 * backdrop whose colour can be changed at runtime from a colour resource.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

public class BlurMaskFilterView extends TextView {
    private Context context;


    public BlurMaskFilterView(Context context) {
        super(context);
        initPaint(context);
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        // Hardware-accelerated canvases do not draw BlurMaskFilter, so the view renders in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.ga));
        // SOLID keeps the shape opaque inside and blurs 15 pixels outward.
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
    }

    private Paint paint;

    /**
     * Takes a colour resource id, not a colour value, and then redraws.
     */
    public void setPaintColor(int colorId) {
        paint.setColor(context.getResources().getColor(colorId));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by the 15-pixel blur radius so the glow stays inside the view,
        // and it is drawn before super so the text lies on top. Example: a 200 by 80 view gets the
        // rectangle from 15,15 to 185,65 with corner radius 12.
        canvas.drawRoundRect(new RectF(15, 15, getWidth() - 15, getHeight() - 15), 12, 12, paint);
        super.onDraw(canvas);

    }

}
