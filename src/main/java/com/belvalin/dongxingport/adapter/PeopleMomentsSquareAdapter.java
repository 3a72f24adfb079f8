/*
 * Binds square-feed moment entries into rows of layout e8 for a RecyclerView through the BGA base
 * adapter. fillData fills the like count and title, sizes the thumbnail from the bean's itemWidth
 * and itemHeight, sets the video icon and like state, and loads the avatar and media images. Taps
 * go to the shared OnItemChildActionListener: 1000 for the thumbnail, 1001 for the like button and
 * 1004 for the avatar or name. Unlike the focus adapters, this one accepts a null member.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnValueSelectedListener;
import unnamed.OnItemChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

public class PeopleMomentsSquareAdapter extends BGARecyclerViewAdapter<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> {
    private OnItemChildActionListener listener;

    private Context context;
    private OnValueSelectedListener viewCallback;


    public PeopleMomentsSquareAdapter(RecyclerView recyclerView, Context context,
                                     OnItemChildActionListener listener,
                                     OnValueSelectedListener viewCallback) {
        // Rows use layout e8, whose ids fillData looks up.
        super(recyclerView, R.layout.e8);
        this.context = context;
        this.listener = listener;
        this.viewCallback = viewCallback;
    }

    List<Integer> itemHeights = new ArrayList<>();

    /**
     * Clears itemHeights whatever size is passed.
     */
    public void resetHeights(int size) {
        itemHeights.clear();
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleMomentsFocusBean.PeopleMomentsFocusBean1 item) {

        holder.setText(R.id.lr, CountFormatter.format(context,item.support_num));
        final TextView titleView = (TextView) holder.getView(R.id.ls);
        final ImageView thumbView = (ImageView) holder.getView(R.id.lp);
        final ImageView videoIcon = (ImageView) holder.getView(R.id.lv);
        final ImageView likeView = (ImageView) holder.getView(R.id.lq);
        final ImageView avatarView = (ImageView) holder.getView(R.id.lt);
        final TextView nameView = (TextView) holder.getView(R.id.lu);
        // Thumbnail pixel size comes from the bean, so cells in one list can differ in height.
        final ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = item.itemWidth;
        layoutParams.height = item.itemHeight;
        thumbView.setLayoutParams(layoutParams);


        // Each bind replaces these handlers, so a recycled row reports its current position and
        // item.
        thumbView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });
        // Avatar and name both report action 1004, so the host can tell them apart only by v.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1004);
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1004);
            }
        });

        // A null or empty title is hidden with GONE, so it takes no space.
        if(item.title != null && !item.title.equals("")){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        // Only is_support equal to 1 selects the like button; any other value clears it.
        if(item.is_support == 1){
            likeView.setSelected(true);
        }else {
            likeView.setSelected(false);
        }
        // note_type 2 shows the video icon and requests a frame of the first file; the thumbnail
        // load at the end targets the same view as well.
        if(item.note_type == 2){
            videoIcon.setVisibility(View.VISIBLE);
            if(item.file != null && item.file.length >  0){
                ImageLoader2.loadVideoFrame(context, 0,0, R.anim.o, item.file[0], thumbView, 12);
            }
        }else {
            videoIcon.setVisibility(View.GONE);
        }
        // With no member the name is cleared and the avatar shows the placeholder.
        if(item.member != null){
            nameView.setText(item.member.nickname);
            ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,item.member.avatar, avatarView);
        }else {
            nameView.setText("");
            ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,null, avatarView);
        }

        // Skipped when file is null or empty.
        if(item.file != null && item.file.length > 0){
            ImageLoader2.loadThumbnail(context,0, R.anim.o, item.file[0], thumbView, 12);
        }
    }

}
