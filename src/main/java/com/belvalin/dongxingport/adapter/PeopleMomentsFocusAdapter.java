/*
 * Binds focus-feed moment entries into rows of layout e8 for a RecyclerView through the BGA base
 * adapter. fillData sets the like count, nickname and title, sizes the thumbnail from the bean,
 * and loads the avatar and media images. Taps go to the shared OnItemChildActionListener: 1000 for
 * the thumbnail, 1001 for the like button and 1004 for the avatar or name. randomizeHeights fills
 * itemHeights with random values, while fillData takes sizes from the bean and does not read that
 * list.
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
import java.util.Random;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnValueSelectedListener;
import unnamed.OnItemChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

public class PeopleMomentsFocusAdapter extends BGARecyclerViewAdapter<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> {
    private OnItemChildActionListener listener;

    private Context context;
    private OnValueSelectedListener viewCallback;

    public PeopleMomentsFocusAdapter(RecyclerView recyclerView, Context context,
                                     OnItemChildActionListener listener,
                                     OnValueSelectedListener viewCallback) {
        // Rows use layout e8, whose ids (lp, lq, ls and the rest) fillData looks up.
        super(recyclerView, R.layout.e8);
        this.context = context;
        this.listener = listener;
        this.viewCallback = viewCallback;
    }

    List<Integer> itemHeights = new ArrayList<>();

    /**
     * Replaces itemHeights with size entries, each from nextInt(200) + 200, so values run from 200
     * to 399; a draw of 57 gives 257. A size of 0 or less leaves the list empty.
     */
    public void randomizeHeights(int size) {
        itemHeights.clear();
        for (int i = 0; i < size; i++) {
            // A new Random is created on every iteration of the loop.
            int height = new Random().nextInt(200) + 200;
            itemHeights.add(height);
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleMomentsFocusBean.PeopleMomentsFocusBean1 item) {

        holder.setText(R.id.lr, CountFormatter.format(context,item.support_num));
        final TextView titleView = (TextView) holder.getView(R.id.ls);
        final ImageView thumbView = (ImageView) holder.getView(R.id.lp);
        final ImageView videoIcon = (ImageView) holder.getView(R.id.lv);
        final ImageView likeView = (ImageView) holder.getView(R.id.lq);
        final TextView nameView = (TextView) holder.getView(R.id.lu);
        ImageView avatarView = (ImageView) holder.getView(R.id.lt);

        // Requires item.member to be non-null; the check below then rewrites the name, using an
        // empty string for a null or empty nickname.
        nameView.setText(item.member.nickname);

        if (item.member.nickname != null && !item.member.nickname.equals("")) {
            nameView.setText(item.member.nickname);
        }else {
            nameView.setText("");
        }
        // An empty or null title is hidden with GONE, so it takes no space in the row.
        if(item.title != null && !item.title.equals("")){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        // Thumbnail pixel size comes from the bean's itemWidth and itemHeight.
        final ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = item.itemWidth;
        layoutParams.height = item.itemHeight;
        thumbView.setLayoutParams(layoutParams);
        // Handlers are replaced on each bind and capture this bind's position and item; the avatar
        // and name both report 1004.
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
        // Only is_support equal to 1 selects the like button.
        if(item.is_support == 1){
            likeView.setSelected(true);
        }else {
            likeView.setSelected(false);
        }

        ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,item.member.avatar,avatarView);

        // The first file is loaded as an image before the video check, so for note_type 2 a second
        // request, for a video frame, targets the same view afterwards.
        if(item.file != null && item.file.length > 0){
            ImageLoader2.loadImage(context,0, R.anim.o, item.file[0], thumbView, 12);
        }
        // note_type 2 shows the video icon; any other value hides it.
        if(item.note_type == 2){
            videoIcon.setVisibility(View.VISIBLE);
            if(item.file != null && item.file.length >  0){
                ImageLoader2.loadVideoFrame(context, 0,0, R.anim.o, item.file[0], thumbView, 12);
            }
        }else {
            videoIcon.setVisibility(View.GONE);
        }


    }
}
