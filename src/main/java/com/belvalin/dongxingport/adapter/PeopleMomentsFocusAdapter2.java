/*
 * A plain RecyclerView adapter over a list of PeopleMomentsFocusBean that inflates layout e8 for
 * each row; onBindViewHolder writes nothing to the views, so each row shows the layout as
 * inflated.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeopleMomentsFocusBean;

import java.util.List;

public class PeopleMomentsFocusAdapter2 extends RecyclerView.Adapter<PeopleMomentsFocusAdapter2.PeopleMomentsFocusViewHolder> {
    private List<PeopleMomentsFocusBean> items;
    private Context context;

    public PeopleMomentsFocusAdapter2(Context context, List<PeopleMomentsFocusBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PeopleMomentsFocusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so layout params resolve, with attachToRoot false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e8, parent, false);
        return new PeopleMomentsFocusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeopleMomentsFocusViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The list is held by reference and must be non-null; after changing it, the caller must
        // use the adapter's notify methods.
        return items.size();
    }

    /**
     * Only cover is looked up (view lp); the other fields stay null.
     */
    public class PeopleMomentsFocusViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView titleView;
        ImageView thumbView;
        ImageView cover;
        TextView nameView;
        ImageView avatarView;
        public PeopleMomentsFocusViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.lp);
        }
    }
}
