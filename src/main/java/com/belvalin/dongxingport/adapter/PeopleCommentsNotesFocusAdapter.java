/*
 * Binds focus-feed moment entries into rows of layout ea, the same row layout as the notes list,
 * for a RecyclerView via the BGA base adapter. fillData writes the title, nickname and formatted
 * like count straight into the views, sizes the thumbnail from the bean, and loads the avatar and
 * media images. Thumbnail taps go to the shared OnItemChildActionListener as action 1000 and like
 * taps as 1001.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class PeopleCommentsNotesFocusAdapter extends BGARecyclerViewAdapter<PeopleMomentsFocusBean.PeopleMomentsFocusBean1> {
    private OnItemChildActionListener listener;

    private Context context;
    private OnValueSelectedListener viewCallback;


    public PeopleCommentsNotesFocusAdapter(RecyclerView recyclerView, Context context,
                                      OnItemChildActionListener listener,
                                      OnValueSelectedListener viewCallback) {
        // Inflates layout ea for each row, so the ids read in fillData refer to that layout.
        super(recyclerView, R.layout.ea);
        this.context = context;
        this.listener = listener;
        this.viewCallback = viewCallback;
    }

    List<Integer> itemHeights = new ArrayList<>();


    public void resetHeights(int size) {
        itemHeights.clear();
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleMomentsFocusBean.PeopleMomentsFocusBean1 item) {

        // Title and nickname are set without null checks or visibility changes, so item.member
        // must be non-null.
        holder.setText(R.id.m8, item.title);
        holder.setText(R.id.m_, item.member.nickname);
        holder.setText(R.id.m7, CountFormatter.format(context,item.support_num));
        final ImageView thumbView = (ImageView) holder.getView(R.id.m5);
        final ImageView videoIcon = (ImageView) holder.getView(R.id.ma);

        // Thumbnail size comes from the bean's itemWidth and itemHeight in pixels.
        final ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = item.itemWidth;
        layoutParams.height = item.itemHeight;
        thumbView.setLayoutParams(layoutParams);


        // Each bind replaces the handler, capturing this bind's position and item for the
        // callback.
        thumbView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });
        final ImageView likeView = (ImageView) holder.getView(R.id.m6);

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });
        // Only is_support equal to 1 marks the like button selected; any other value clears it.
        if(item.is_support == 1){
            likeView.setSelected(true);
        }else {
            likeView.setSelected(false);
        }

        // Video notes (note_type 2) show the play icon and request a frame of the first file into
        // the thumbnail view.
        if(item.note_type == 2){
            videoIcon.setVisibility(View.VISIBLE);
            if(item.file != null && item.file.length >  0){
                ImageLoader2.loadVideoFrame(context, 0,0, R.anim.o, item.file[0], thumbView, 12);
            }
        }else {
            videoIcon.setVisibility(View.GONE);
        }

        // The avatar loads with b5 as placeholder and error image; no tap handler is attached to
        // it in this adapter.
        ImageView avatarView = (ImageView) holder.getView(R.id.m9);
        ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,item.member.avatar,avatarView);

        // Skipped for a null or empty file array.
        if(item.file != null && item.file.length > 0){
            ImageLoader2.loadThumbnail(context,0, R.anim.o, item.file[0], thumbView, 12);
        }

    }
}
