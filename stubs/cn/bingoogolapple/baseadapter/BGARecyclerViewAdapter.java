// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter): a
// RecyclerView adapter over a list of models; each row inflates the item layout and is filled by
// the subclass's fillData.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {

    protected final int mDefaultItemLayoutId;
    protected RecyclerView mRecyclerView;
    protected List<M> mData = new ArrayList<>();

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        mRecyclerView = recyclerView;
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BGARecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mDefaultItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        fillData(holder.getViewHolderHelper(), position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    /** Shows the given list (kept, not copied); null or empty clears. */
    public void setData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            mData = data;
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /** Appends the models at the end of the list. */
    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
