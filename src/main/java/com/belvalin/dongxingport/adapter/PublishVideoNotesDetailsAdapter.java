/*
 * Binds the rows of a video-note detail list: title, body text, author name and avatar, a follow
 * button and a video area. The adapter itself never follows, likes or plays anything. Each
 * tappable child reports to the OnItemChildActionListener with the row position, the item and an
 * action code: 1000 follow button, 1001 video thumbnail, 1002 mark icon, 1003 avatar or nickname,
 * and 1004 a double tap on an item not yet liked. userId must be set so the follow button can be
 * hidden on the viewer's own notes.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.widget.foldtextview.FoldTextView;

import unnamed.DoubleClickListener;
import unnamed.ImageLoader2;
import unnamed.OnItemChildActionListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class PublishVideoNotesDetailsAdapter extends BGARecyclerViewAdapter<PeopleMomentsNotesDetailsBean> {

    private Context context;
    private OnItemChildActionListener listener;
    /**
     * Compared as a string with each item's member_id; while it is null no row matches, so the
     * follow button stays visible on every row.
     */
    private String userId;

    public PublishVideoNotesDetailsAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener) {
        super(recyclerView, R.layout.bd);
        this.context = context;
        this.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final PeopleMomentsNotesDetailsBean item) {
        TextView tv_concern = (TextView) helper.getView(R.id.vl);
        TextView tv_title = (TextView) helper.getView(R.id.vu);
        // A title that is null, empty or the literal text "null" is hidden; both branches set
        // visibility because rows are recycled.
        if (item.title == null || item.title.equals("") || item.title.equals("null")) {
            tv_title.setText("");
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(item.title);
            tv_title.setVisibility(View.VISIBLE);
        }

        // member_id is turned into a string by concatenating it with "", so a member_id of 42
        // matches a userId of "42".
        if ((item.member_id + "").equals(getUserId())) {
            tv_concern.setVisibility(View.GONE);
        } else {
            tv_concern.setVisibility(View.VISIBLE);
        }
        FoldTextView tv_content = (FoldTextView) helper.getView(R.id.vk);
        // Body text follows the same null, empty or "null" rule as the title before it is shown in
        // the fold view.
        if (item.content == null || item.content.equals("") || item.content.equals("null")) {
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setContentTvColor(context.getResources().getColor(R.color.gj));
            tv_content.setText(item.content);
            tv_content.setVisibility(View.VISIBLE);
        }
        FrameLayout videoThumbnailLayout = (FrameLayout) helper.getView(R.id.vz);
        VideoView videoView = (VideoView) helper.getView(R.id.w1);
        ImageView ivMark = (ImageView) helper.getView(R.id.vt);
        TextView tvNickname = (TextView) helper.getView(R.id.vw);
        ImageView ivAvatar = (ImageView) helper.getView(R.id.vv);
        tvNickname.setText(item.member.nickname);
        ImageLoader2.loadAvatar(context, R.mipmap.b5, R.mipmap.b5, item.member.avatar, ivAvatar);

        // A double tap on the video only raises 1004 while is_support is 0, so a note already
        // liked sends nothing.
        videoView.setOnTouchListener(new DoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if (item.is_support.intValue() == 0) {
                    listener.onItemChildClick(null, position, null, item, 1004);
                }
            }
        }));
        // is_follow 1 gives the followed style with no icon; clearing the compound drawables
        // removes an icon left by a recycled row.
        if (item.is_follow.intValue() == 1) {
            tv_concern.setBackground(context.getResources().getDrawable(R.drawable.cg));
            tv_concern.setTextColor(context.getResources().getColor(R.color.ez));
            tv_concern.setText(context.getString(R.string.ec));
            tv_concern.setCompoundDrawables(null, null, null, null);
        } else {
            tv_concern.setBackground(context.getResources().getDrawable(R.drawable.cr));
            tv_concern.setTextColor(context.getResources().getColor(R.color.vk));
            tv_concern.setText(context.getString(R.string.eb));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ak);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_concern.setCompoundDrawables(drawable, null, null, null);
        }

        // Code 1000 only reports the tap; the listener decides what follow or unfollow means and
        // rebinds the row.
        tv_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1000);
            }
        });

        videoThumbnailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1001);
            }
        });

        ivMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1002);
            }
        });

        // Avatar and nickname share code 1003, so both taps lead the listener to the same action.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1003);
            }
        });

        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, v.getTag(), item, 1003);
            }
        });
    }

}
