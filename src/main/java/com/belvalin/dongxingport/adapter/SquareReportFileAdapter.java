/*
 * Lays out a three-column grid of report attachments: an add button, image thumbnails and video
 * thumbnails with a play mark. Taps on a cell report code 1001 and taps on its close mark report
 * code 1002 to the listener with the position and item. The listener adds or removes files and
 * refreshes the adapter.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UploadFileBean;

import unnamed.ScreenUtil;
import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class SquareReportFileAdapter extends BGARecyclerViewAdapter<UploadFileBean> {
    private Context context;
    private OnItemChildActionListener listener;
    public int itemSize;

    public SquareReportFileAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.g2);
        this.context = context;
        this.listener = listener;
        // Takes 100 px off the screen width and splits the rest into three, truncating: 1080 px
        // gives (1080 - 100) / 3 = 326.
        itemSize = (ScreenUtil.getScreenWidth(this.context) - 100) / 3;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final UploadFileBean item) {
        ImageView ivUploadFile = (ImageView) helper.getView(R.id.td);
        ImageView ivVideoPlayMark = (ImageView) helper.getView(R.id.te);
        ImageView ivCloseMark = (ImageView) helper.getView(R.id.tb);
        ViewGroup.LayoutParams layoutParams = ivUploadFile.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        ivUploadFile.setLayoutParams(layoutParams);
        // Listeners are attached before the type branch, so the add cell also reports 1001 on tap;
        // its close mark is hidden, so it cannot report 1002.
        ivUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });
        ivCloseMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1002);
            }
        });
        // typeCode: 100 add button, 101 image, 102 video
        if (item.typeCode == 100) {
            // The add cell keeps its icon at its own size inside the square; media cells use
            // FIT_XY and fill it.
            ivUploadFile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivUploadFile.setImageResource(R.mipmap.ah);
            ivVideoPlayMark.setVisibility(View.GONE);
            ivCloseMark.setVisibility(View.GONE);
        } else if (item.typeCode == 101) {
            ivUploadFile.setScaleType(ImageView.ScaleType.FIT_XY);
            ivVideoPlayMark.setVisibility(View.GONE);
            ivCloseMark.setVisibility(View.VISIBLE);
            // Image cells load from url, video cells from videoThumbUrl; a typeCode outside 100 to
            // 102 changes no image or visibility, so a recycled cell keeps its old look.
            ImageLoader2.loadThumbnail(context, 0, R.anim.o, item.url, ivUploadFile, 2);
        } else if (item.typeCode == 102) {
            ivUploadFile.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadThumbnail(context, 0, R.anim.o, item.videoThumbUrl, ivUploadFile, 2);
            ivVideoPlayMark.setVisibility(View.VISIBLE);
            ivCloseMark.setVisibility(View.VISIBLE);
        }
    }

}
