/*
 * Binds note entries into rows of a RecyclerView. The BGA base adapter inflates layout ea for each
 * row and calls fillData with the row's position and bean. fillData fills the like count, author
 * name and title, and sizes the thumbnail from the bean's own itemWidth and itemHeight. It then
 * starts the avatar and media image loads and wires taps on the thumbnail, like button, avatar and
 * name to the shared OnItemChildActionListener with an action code (1000, 1001, 1004), leaving the
 * response to the host. The listener must be non-null by the time a row is tapped.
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
import com.belvalin.dongxingport.model.bean.PeopleCommentsNotesBean;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import unnamed.OnValueSelectedListener;
import unnamed.OnItemChildActionListener;
import unnamed.CountFormatter;
import unnamed.ImageLoader2;

public class PeopleCommentsNotesAdapter extends BGARecyclerViewAdapter<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> {
    private OnItemChildActionListener listener;

    private Context context;
    private OnValueSelectedListener viewCallback;


    public PeopleCommentsNotesAdapter(RecyclerView recyclerView, Context context,
                                      OnItemChildActionListener listener,
                                      OnValueSelectedListener viewCallback) {
        // The base adapter keeps the RecyclerView and inflates layout ea for every row it creates.
        super(recyclerView, R.layout.ea);
        this.context = context;
        this.listener = listener;
        this.viewCallback = viewCallback;
    }

    List<Integer> itemHeights = new ArrayList<>();


    /**
     * Empties itemHeights; the size argument does not change the result.
     */
    public void resetHeights(int size) {
        itemHeights.clear();
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleCommentsNotesBean.PeopleCommentsNotesBean1 item) {
        holder.setText(R.id.m7, CountFormatter.format(context,item.support_num));
        final TextView titleView = (TextView) holder.getView(R.id.m8);
        final ImageView thumbView = (ImageView) holder.getView(R.id.m5);
        final ImageView videoIcon = (ImageView) holder.getView(R.id.ma);
        TextView nameView = (TextView) holder.getView(R.id.m_);
        final ImageView likeView = (ImageView) holder.getView(R.id.m6);
        ImageView avatarView = (ImageView) holder.getView(R.id.m9);
        // item.member must be non-null here; a null or empty nickname writes an empty string, so a
        // recycled row never keeps the previous author's name.
        if (item.member.nickname != null && !item.member.nickname.equals("")) {
            nameView.setText(item.member.nickname);
        }else {
            nameView.setText("");
        }
        // GONE rather than INVISIBLE, so an empty or null title takes no space in the row.
        if(item.title != null && !item.title.equals("")){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.title);
        }else {
            titleView.setVisibility(View.GONE);
        }

        // Each thumbnail gets the pixel size stored on its bean, so rows can differ in height; the
        // same LayoutParams object is edited and set back so the view lays out again.
        final ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = item.itemWidth;
        layoutParams.height = item.itemHeight;
        thumbView.setLayoutParams(layoutParams);


        // Listeners are replaced on every bind and capture this bind's position and item, so a
        // recycled view reports the entry it currently shows.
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
        // Only is_support equal to 1 selects the like button; any other value, such as 0, clears
        // it.
        if(item.is_support == 1){
            likeView.setSelected(true);
        }else {
            likeView.setSelected(false);
        }

        // For note_type 2 the video icon shows and a frame of the first file is requested; the
        // thumbnail load further down targets the same view as well.
        if(item.note_type == 2){
            videoIcon.setVisibility(View.VISIBLE);
            if(item.file != null && item.file.length >  0){
                ImageLoader2.loadVideoFrame(context, 0,0, R.anim.o, item.file[0], thumbView, 12);
            }
        }else {
            videoIcon.setVisibility(View.GONE);
        }
        // Avatar and name both report action code 1004, so the host can tell these taps apart only
        // by v.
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
        // Resource b5 serves as both placeholder and error image for the avatar.
        ImageLoader2.loadAvatar(context,R.mipmap.b5,R.mipmap.b5,item.member.avatar,avatarView);

        // A null or empty file array skips the load, leaving whatever image the recycled view
        // held.
        if(item.file != null && item.file.length > 0){
            ImageLoader2.loadThumbnail(context,0, R.anim.o, item.file[0], thumbView, 12);
        }

    }
}
