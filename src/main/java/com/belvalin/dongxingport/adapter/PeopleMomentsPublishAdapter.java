/*
 * Lays out the media picked for a new post as square cells of layout g2, one UploadFileBean per
 * cell. Each bean's typeCode chooses the cell: 100 shows a fixed add image, 101 an image, and 102
 * a video thumbnail with delete and play marks. Taps on the image send action 100 and taps on the
 * play mark send action 102 to the shared OnItemChildActionListener. Every bind calls
 * notifyChanged on the PublishHelper, which must be set with setHelper before the first row is
 * bound.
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

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.ScreenUtil;
import unnamed.PublishHelper;
import unnamed.OnItemChildActionListener;
import unnamed.ImageLoader2;

public class PeopleMomentsPublishAdapter extends BGARecyclerViewAdapter<UploadFileBean> {
    private OnItemChildActionListener listener;
    private Context context;
    private int itemSize;
    private PublishHelper helper;

    public PublishHelper getHelper() {
        return helper;
    }

    public void setHelper(PublishHelper helper) {
        this.helper = helper;
    }

    public PeopleMomentsPublishAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.g2);
        this.context = context;
        this.listener = listener;
        // Fits three cells per row after subtracting 20 px four times for gaps; a 1080 px screen
        // gives (1080 - 80) / 3 = 333, with integer division dropping any remainder.
        this.itemSize = (ScreenUtil.getScreenWidth(context) - 20 * 4) / 3;
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final UploadFileBean item) {
        ImageView thumbView = (ImageView) holder.getView(R.id.td);
        final ImageView deleteView = (ImageView) holder.getView(R.id.te);
        final ImageView playView = (ImageView) holder.getView(R.id.tb);

        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        thumbView.setLayoutParams(layoutParams);
        // Runs on every bind, so the helper is notified once per row drawn rather than once per
        // data change.
        getHelper().notifyChanged();
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 100);
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 102);
            }
        });

        // typeCode 100 shows resource ah centred without enlarging it and hides both marks; a
        // typeCode outside 100 to 102 leaves scale type, image and visibilities as the recycled
        // view had them.
        if (item.typeCode == 100) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbView.setImageResource(R.mipmap.ah);
            deleteView.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
        } else if (item.typeCode == 101) {
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            deleteView.setVisibility(View.GONE);
            // With exactly two entries the play mark of an image cell is hidden; any other count
            // shows it.
            if (getData().size() == 2) {
                playView.setVisibility(View.GONE);
            } else {
                playView.setVisibility(View.VISIBLE);
            }
            // Loaded at itemSize on both sides to match the square cell.
            ImageLoader2.loadResizedImage(context, 0, R.anim.o, item.url, thumbView, itemSize, itemSize);
        } else if (item.typeCode == 102) {
            // For a video, the thumbnail comes from videoThumbUrl rather than url, and the delete
            // and play marks are both shown.
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadResizedImage(context, 0, R.anim.o, item.videoThumbUrl, thumbView, itemSize, itemSize);
            deleteView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.VISIBLE);

        }
    }

}
