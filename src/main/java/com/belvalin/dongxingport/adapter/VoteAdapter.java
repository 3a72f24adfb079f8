/*
 * Lists plain strings, one row each, with no click handling.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;

import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class VoteAdapter extends BGARecyclerViewAdapter<String> {
    private Context context;

    public VoteAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.f6);
        this.context = context;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final String item) {
        // Shows the string as it is in R.id.ob.
        helper.setText(R.id.ob, item);
    }

}
