/*
 * Edits which channels appear as home tabs and in what order. My channels start from a copy of the
 * cached tabs. The presenter later delivers all channels through onInsert, which fills more
 * channels with each one not already mine. Both lists are the ones the adapters hold, so a move
 * edits them in place and then only needs a notify. Leaving posts an update only if the ids differ
 * from a snapshot taken when the screen opened.
 */
package com.belvalin.dongxingport.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.ChanneDefineAdapter;
import com.belvalin.dongxingport.adapter.ChanneMoreAdapter;
import com.belvalin.dongxingport.model.bean.ChannelBean;
import com.belvalin.dongxingport.widget.DragChangeRecyclerviewHelper;
import com.oblatec.core.activity.SuperActivity;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CacheManager;
import unnamed.ChannelPresenter;
import unnamed.InfoConstants.InfoType;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;

/**
 * 频道管理: "my channels" (the home tabs, cached under "info_news_channel_tab") over "more channels"
 * (the server's other channels). In edit mode a tap moves a channel between the two lists and a long
 * press drags it; the first four channels stay fixed. Leaving posts "channel_update" with my channels
 * when they changed; a tap on one of my channels outside edit mode posts "channel_router_index" and
 * leaves.
 */
@RequiresPresenter(ChannelPresenter.class)
public class ChannelActivity extends SuperActivity<ChannelPresenter> implements ListChangeListener, OnItemChildActionListener {

    private TextView editTv;
    private ChanneDefineAdapter defineAdapter;
    private ChanneMoreAdapter moreAdapter;
    private List<ChannelBean> myChannels;
    private List<ChannelBean> moreChannels;
    /** Ids of my channels when the screen opened, in order, to tell whether they changed. */
    private List<Integer> openedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setTitleBarEnabled(false);
        setContentView(R.layout.activity_channel);
        showContentView();

        editTv = (TextView) findViewById(R.id.channel_edit);
        RecyclerView defineRv = (RecyclerView) findViewById(R.id.channel_define_list);
        RecyclerView moreRv = (RecyclerView) findViewById(R.id.channel_more_list);

        // The cached list is copied, so edits here reach the home screen only through the posted
        // event, not by changing the cache's list.
        ArrayList<ChannelBean> cached = (ArrayList<ChannelBean>) CacheManager.getInstance(this).get("info_news_channel_tab");
        defineAdapter = new ChanneDefineAdapter(defineRv, this, this);
        defineAdapter.setData(cached == null ? new ArrayList<ChannelBean>() : new ArrayList<>(cached));
        // The activity keeps the list returned by getData and edits it directly before notifying,
        // so it relies on that being the list the adapter draws.
        myChannels = defineAdapter.getData();
        // The extra, 0 when absent, is passed as the selected position, so without it the first
        // channel is marked.
        defineAdapter.setSelectedPosition(getIntent().getIntExtra("currentChannelCode", 0));
        defineRv.setLayoutManager(new GridLayoutManager(this, 4));
        defineRv.setAdapter(defineAdapter);
        // The drag helper gets the same list, so long-press drags reorder myChannels itself.
        new ItemTouchHelper(new DragChangeRecyclerviewHelper(this, defineAdapter, myChannels)).attachToRecyclerView(defineRv);
        // Snapshot of ids in their order when the screen opened; onInsert may add to it.
        for (ChannelBean channel : myChannels) {
            openedIds.add(channel.id);
        }

        moreAdapter = new ChanneMoreAdapter(moreRv, this, this);
        moreChannels = moreAdapter.getData();
        moreRv.setLayoutManager(new GridLayoutManager(this, 4));
        moreRv.setAdapter(moreAdapter);

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole grid is redrawn so each item picks up the new edit state.
                defineAdapter.setEditable(!defineAdapter.isEditable());
                editTv.setText(defineAdapter.isEditable() ? R.string.channel_done : R.string.channel_edit);
                defineAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All channels arrive later through onInsert; until then more channels is empty.
        getPresenter().loadChannels();
    }

    @Override
    public void onBackPressed() {
        // The update is posted before the activity finishes; the close button goes through here
        // too.
        postChannelUpdate();
        super.onBackPressed();
    }

    /** Posts my channels to the home screen if their set or order changed since the screen opened. */
    private void postChannelUpdate() {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean channel : myChannels) {
            ids.add(channel.id);
        }
        // An empty list is never posted. Order counts because List.equals compares position by
        // position, so ids 1,2,3,4,7 against 1,2,3,7,4 is a change. After posting, the snapshot
        // becomes the current ids, so a later call with no change posts nothing.
        if (!ids.isEmpty() && !ids.equals(openedIds)) {
            EventBus.getDefault().post(new ArrayList<>(myChannels), "channel_update");
            openedIds = ids;
        }
    }

    private static boolean isFixed(ChannelBean channel) {
        // Ids 1 to 4 are fixed: they cannot be removed in edit mode and they make up my channels
        // when nothing is cached.
        return channel.id == 1 || channel.id == 2 || channel.id == 3 || channel.id == 4;
    }

    /**
     * Code 0: all channels. Without cached tabs my channels are the fixed ones, as on the home
     * screen; more channels are all the others.
     */
    @Override
    public void onInsert(Object data, int code) {
        if (code == ChannelPresenter.CHANNEL_ALL) {
            List<ChannelBean> all = (List<ChannelBean>) data;
            // Only when my channels are empty. The fixed ones also go into the snapshot, so
            // showing just them does not count as a change on leaving.
            if (myChannels.isEmpty()) {
                for (ChannelBean channel : all) {
                    if (isFixed(channel)) {
                        myChannels.add(channel);
                        openedIds.add(channel.id);
                    }
                }
                defineAdapter.notifyDataSetChanged();
            }
            moreChannels.clear();
            // Channels are matched by id, not by object, so a cached channel and the server's copy
            // count as the same. For example, all ids 1 to 6 and mine 1,2,3,4,6 leave more
            // channels with 5.
            for (ChannelBean channel : all) {
                boolean mine = false;
                Iterator<ChannelBean> iterator = myChannels.iterator();
                while (iterator.hasNext() && !mine) {
                    mine = iterator.next().id.equals(channel.id);
                }
                if (!mine) {
                    moreChannels.add(channel);
                }
            }
            moreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(View view, int position, Object tag, Object model, int type) {
        ChannelBean channel = (ChannelBean) model;
        if (type == InfoType.CHANNEL_DEFINE) {
            if (defineAdapter.isEditable()) {
                // A non-fixed channel tapped in edit mode moves to the end of more channels; fixed
                // ones ignore the tap.
                if (!isFixed(channel)) {
                    myChannels.remove(channel);
                    moreChannels.add(channel);
                    defineAdapter.notifyDataSetChanged();
                    moreAdapter.notifyDataSetChanged();
                }
            } else {
                // Any change is posted before the index, so the index is taken from my channels in
                // their current order.
                postChannelUpdate();
                EventBus.getDefault().post(myChannels.indexOf(channel), "channel_router_index");
                finish();
            }
        } else if (type == InfoType.CHANNEL_MORE) {
            moreChannels.remove(channel);
            myChannels.add(channel);
            moreAdapter.notifyDataSetChanged();
            defineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Long presses and the other list callbacks do nothing on this screen.
     */
    @Override
    public void onItemChildLongClick(View view, int position, Object tag, Object model, int type) {
    }

    @Override
    public void onAdd(Object data) {
    }

    @Override
    public void onUpdate(Object data, int code) {
    }

    @Override
    public void onRemoveAt(int code) {
    }
}
