/*
 * Draws section decoration for a RecyclerView laid out by a LinearLayoutManager: a divider above
 * ordinary items and a colored text band above items whose position is a key in headerTexts.
 * getItemOffsets reserves the gap above each item, and onDraw paints dividers and bands into those
 * gaps. onDrawOver paints a pinned copy of the current section's band at the top, pushed upward as
 * the next section's band arrives. headerHeight starts at 0, so bands take no space until
 * setHeaderHeight is called, and setHeaderTexts should be called before layout.
 */
package com.oblatec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final String tag = "FloatingItemDecoration";
    private static final int[] attrs = new int[]{android.R.attr.listDivider};
    private int headerHeight;
    private Paint textPaint;
    private float textBottom;
    private float textHeight;
    private Paint backgroundPaint;
    private Context context;
    /**
     * Keys are positions where a section starts; getHeaderText finds the section of any position
     * by searching down to the nearest key.
     */
    private Map<Integer,String> headerTexts =new HashMap<>();
    private boolean floatingEnabled=true;

    //divider
    private int dividerHeight;
    private int dividerWidth;
    private Drawable divider;
    public FloatingItemDecoration(Context context){
        // Reads the theme's listDivider drawable; its intrinsic height becomes the gap above each
        // non-header item.
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        divider=typedArray.getDrawable(0);
        typedArray.recycle();
        dividerHeight=divider.getIntrinsicHeight();
        dividerWidth=divider.getIntrinsicWidth();
        initPaints(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int divider) {
        this.divider=ContextCompat.getDrawable(context,divider);
        dividerHeight=this.divider.getIntrinsicHeight();
        dividerWidth=this.divider.getIntrinsicWidth();
        initPaints(context);
    }

    public FloatingItemDecoration(Context context, @ColorInt int color,
                                  @Dimension float width, @Dimension float height){
        // A ColorDrawable has no intrinsic size, so the width and height arguments, given in dp,
        // are converted to pixels and used instead.
        this.divider=new ColorDrawable(color);
        dividerWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width,context.getResources().getDisplayMetrics());
        dividerHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,height,context.getResources().getDisplayMetrics());
        initPaints(context);
    }

    private void initPaints(Context context){
        this.context =context;
        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,context.getResources().getDisplayMetrics()));
        textPaint.setColor(0xffffffff);
        Paint.FontMetrics fontMetrics=textPaint.getFontMetrics();
        // Full text height from font top to bottom; together with textBottom it centers the
        // baseline inside the band.
        textHeight=fontMetrics.bottom-fontMetrics.top;
        textBottom=fontMetrics.bottom;

        backgroundPaint=new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffff00ff);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawItems(c,parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if(!floatingEnabled)return;
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        int topPosition=((LinearLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        if(topPosition==RecyclerView.NO_POSITION){
            return;
        }
        String headerText = getHeaderText(topPosition);
        if(TextUtils.isEmpty(headerText)){
            return;
        }
        boolean needRestore=false;
        // When the item after the top one belongs to another section and the top item's bottom
        // edge has risen above headerHeight, the canvas is shifted up by the shortfall so the
        // incoming band pushes the pinned one out. Example: headerHeight 40 and a top item ending
        // at 25 translate by -15.
        if(getHeaderText(topPosition+1)!=null&&!headerText.equals(getHeaderText(topPosition+1))) {
            View firstView = parent.findViewHolderForAdapterPosition(topPosition).itemView;
            int viewBottom = firstView.getTop() + firstView.getMeasuredHeight();
            if (viewBottom < headerHeight) {
                c.save();
                c.translate(0, firstView.getTop() + firstView.getMeasuredHeight() - headerHeight);
                needRestore = true;
            }
        }
        int offsetX=parent.getPaddingLeft();
        int offsetX2=parent.getWidth()-parent.getPaddingRight();
        int offsetY=parent.getPaddingTop();
        int offsetY2=offsetY+headerHeight;
        c.drawRect(offsetX, offsetY, offsetX2, offsetY2, backgroundPaint);
        final float textX= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,context.getResources().getDisplayMetrics());
        // Baseline is the band bottom minus half the spare space minus the font's bottom. Example:
        // band bottom 60, headerHeight 60, textHeight 24 and textBottom 5 give 60 - 18 - 5 = 37.
        final float textY=offsetY2-(headerHeight-textHeight)/2-textBottom;
        c.drawText(headerText,textX,textY,textPaint);
        if(needRestore){
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Header items get headerHeight of space above them and all others get dividerHeight;
        // onDraw fills exactly these gaps.
        int childAdapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
        if(!headerTexts.containsKey(childAdapterPosition)){
            outRect.set(0, dividerHeight, 0, 0);
        }else{
            outRect.set(0, headerHeight, 0, 0);
        }

    }

    /**
     * Walks down from position to the nearest header key and returns its text, or null if no key
     * is at or below it. Example: with keys 0 and 5, position 7 returns the text for 5.
     */
    private String getHeaderText(int position) {
        int p=position;
        while (p >= 0) {
            if(headerTexts.containsKey(p)){
                return headerTexts.get(p);
            }

            --p;
        }
        return null;
    }

    private void drawItems(Canvas c, RecyclerView parent) {
        final int left=parent.getPaddingLeft();
        final int right=parent.getWidth()-parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View itemView=parent.getChildAt(i);
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if(!headerTexts.containsKey(params.getViewLayoutPosition())) {
                // The divider occupies the dividerHeight gap directly above the item's top margin.
                final int dividerTop = itemView.getTop() - params.topMargin - dividerHeight;
                final int dividerBottom = dividerTop + dividerHeight;
                divider.setBounds(left, dividerTop, right, dividerBottom);
                divider.draw(c);

            }else{
                // The band spans from headerHeight above the item's top margin down to that
                // margin.
                int bottom = itemView.getTop() - params.topMargin - headerHeight;
                int top = bottom + headerHeight;
                c.drawRect(left, bottom, right, top, backgroundPaint);
                final float textX= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,context.getResources().getDisplayMetrics());
                final float textY=top-(headerHeight-textHeight)/2-textBottom;
                c.drawText(headerTexts.get(params.getViewLayoutPosition()),textX,textY,textPaint);
            }
        }
    }

    /**
     * Turning this off only skips the pinned band in onDrawOver; inline bands are still drawn in
     * onDraw.
     */
    public void setFloatingEnabled(boolean floatingEnabled) {
        this.floatingEnabled = floatingEnabled;
    }

    public void setHeaderTexts(Map<Integer,String> headerTexts){
        // Entries are copied into the owned map, so later edits to the caller's map have no
        // effect.
        this.headerTexts.clear();
        this.headerTexts.putAll(headerTexts);
    }

    public void setHeaderHeight(int height) {
        this.headerHeight = height;
    }
}
