/*
 * Binds PeopleCommentsNotesBean1 notes into cards with a support count, a cover sized from the
 * bean, a like state, the author's avatar and name, a type tag and a select marker. In search mode
 * the title is drawn through CountFormatter.highlight with the keyword; otherwise it is set as
 * plain text. Taps on the cover, the like icon and the select marker (only while shown) reach the
 * OnItemChildActionListener with codes 1000, 1001 and 1003. setKeyword and setSearchMode take
 * effect only when rows are bound again.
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

import unnamed.CountFormatter;
import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import unnamed.OnValueSelectedListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class MyCollectionAdapter extends BGARecyclerViewAdapter<PeopleCommentsNotesBean.PeopleCommentsNotesBean1> {
    List<Integer> ids = new ArrayList<>();
    private OnItemChildActionListener listener;
    private OnValueSelectedListener actionListener;
    private Context context;
    private String keyword;
    private boolean searchMode;

    public MyCollectionAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener, OnValueSelectedListener l) {
        super(recyclerView, R.layout.fj);
        this.context = context;
        this.listener = listener;
        this.actionListener = l;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchMode(boolean is) {
        this.searchMode = is;
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, final int position, final PeopleCommentsNotesBean.PeopleCommentsNotesBean1 item) {

        holder.setText(R.id.rk, CountFormatter.format(context, item.support_num));
        final TextView noteTitle = holder.getView(R.id.rl);
        final TextView noteAuthor = holder.getView(R.id.rn);
        ImageView cover = holder.getView(R.id.rh);
        ImageView tag = holder.getView(R.id.ro);
        final View select = holder.getView(R.id.ri);
        final ImageView like = holder.getView(R.id.rj);
        ImageView avatar = holder.getView(R.id.rm);
        // The cover takes its exact size from itemWidth and itemHeight, so whoever fills the list
        // must compute both before the row binds.
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        params.width = item.itemWidth;
        params.height = item.itemHeight;
        cover.setLayoutParams(params);

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });

        // Only is_support == 1 marks the like icon as selected; any other value shows it
        // unselected.
        if (item.is_support == 1) {
            like.setSelected(true);
        } else {
            like.setSelected(false);
        }

        // When the marker is hidden, its listener is cleared, so a recycled row cannot fire a 1003
        // click for a previous bean.
        if (item.isShow) {
            select.setVisibility(View.VISIBLE);
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChildClick(v, position, v.getTag(), item, 1003);
                }
            });
        } else {
            select.setVisibility(View.GONE);
            select.setOnClickListener(null);
        }

        if (item.isSelect) {
            select.setSelected(true);
        } else {
            select.setSelected(false);
        }

        // note_type 2 shows the tag and, when a file exists, loads the first file with a
        // placeholder; every other type hides the tag.
        if (item.note_type == 2) {
            tag.setVisibility(View.VISIBLE);
            if (item.file != null && item.file.length > 0) {
                ImageLoader2.loadRoundedPlaceholder(context, 0, 0, R.anim.o, item.file[0], cover, 12);
            }
        } else {
            tag.setVisibility(View.GONE);
        }

        // In search mode, noteTitle is written only when both the title and the keyword are
        // non-empty; a missing member gives an empty author name.
        if (searchMode) {
            String title = item.title;
            String nickname = item.member != null ? item.member.nickname : "";
            if (title != null && !title.equals("")) {
                if (keyword != null && !keyword.equals(""))
                    CountFormatter.highlight(context, R.color.ga, noteTitle, title, keyword);
            }
            noteAuthor.setText(nickname);
        } else {
            noteTitle.setText(item.title);
            if (item.member != null) {
                noteAuthor.setText(item.member.nickname);
            } else {
                noteAuthor.setText("");
            }
        }

        // With no member, the avatar still goes through the loader, using a null URL and the
        // R.mipmap.b5 resources.
        if (item.member != null) {
            ImageLoader2.loadImageWithTransform(context, R.mipmap.b5, R.mipmap.b5, item.member.avatar, avatar);
        } else {
            ImageLoader2.loadImageWithTransform(context, R.mipmap.b5, R.mipmap.b5, null, avatar);
        }

        // Any note with at least one file gets its first file loaded as a rounded thumbnail here,
        // whatever its type.
        if (item.file != null && item.file.length > 0) {
            ImageLoader2.loadRoundedThumbnail(context, 0, R.anim.o, item.file[0], cover, 12);
        }

    }

    public void onItemChanged(int position) {
    }
}
