// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter.BGARecyclerViewHolder): the row
// holder of a BGARecyclerViewAdapter, giving access to its BGAViewHolderHelper.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(View itemView) {
        super(itemView);
        mViewHolderHelper = new BGAViewHolderHelper(itemView);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }
}
