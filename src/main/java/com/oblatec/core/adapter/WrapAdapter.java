/*
 * Shows an inner adapter with header views before its items and footer views after, mapping
 * wrapper positions onto inner ones. Headers and footers get negative view types counted up from
 * -1024 and -2048, and onCreateViewHolder decodes those back to a list index to wrap the stored
 * view in a plain holder; other types go to the inner adapter. configureLayoutManager makes
 * headers and footers span the full width in grid and staggered grid layouts, and the staggered
 * flag it sets is read when holders are created.
 */
package com.oblatec.core.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/***
 * Wraps an adapter and adds header and footer views around its items.
 * Set the layout manager on the recycler view before calling configureLayoutManager.
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final T adapter;
    /**
     * The literal -1024 and -2048 offsets in the methods below are these two bases.
     */
    private static final int TYPE_HEADER_BASE = -1024;
    private static final int TYPE_FOOTER_BASE = -2048;

    private ArrayList<ViewInfo> headers = new ArrayList<>();
    private ArrayList<ViewInfo> footers = new ArrayList<>();

    private boolean staggered;

    public WrapAdapter(T adapter) {
        this.adapter = adapter;
    }

    public T getInnerAdapter() {
        return adapter;
    }

    public void addHeaderView(View extraView) {
        if (extraView == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        ViewInfo extra = new ViewInfo();
        extra.view = extraView;
        // Types follow insertion order; the third header gets -1024 + 2 = -1022.
        extra.viewType = headers.size() - 1024;
        headers.add(extra);
        notifyDataSetChanged();
    }

    /**
     * Add footer view.
     *
     * @param extraView
     * @param decreaseHeaders    If true, reassign the viewType of all footer views in reverse order.
     */
    public void addFooterView(View extraView, boolean decreaseHeaders) {
        if (extraView == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        ViewInfo extra = new ViewInfo();
        extra.view = extraView;
        extra.viewType = footers.size() - 2048;
        footers.add(extra);
        if(decreaseHeaders){
            for(int i = 0; i < footers.size(); i ++){
                // With the flag set, footer i gets size - 2048 - i - 1, so three footers take
                // types -2046, -2047 and -2048, and all still fall in the range isFooterType
                // accepts.
                footers.get(i).viewType = footers.size() - 2048 - i - 1;
            }
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View extraView){
        addFooterView(extraView, false);
    }

    public List<View> getHeaderViews() {
        List<View> views = new ArrayList<>(getHeaderCount());
        for (ViewInfo info : headers) {
            views.add(info.view);
        }
        return views;
    }

    public List<View> getFooterViews() {
        List<View> views = new ArrayList<>(getHeaderCount());
        for (ViewInfo info : footers) {
            views.add(info.view);
        }
        return views;
    }

    public void configureLayoutManager(final RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean header = isHeaderPosition(position);
                    boolean footer = isFooterPosition(position);
                    // With span count 3, a header or footer takes all 3 columns while each inner
                    // item takes 1.
                    return header || footer ? layoutManager.getSpanCount() : 1;
                }
            });
        }

        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Read by createStaticViewHolder, which gives header and footer views full-span layout
            // params.
            staggered = true;
        }
    }

    public class ViewInfo {
        public View view;
        public int viewType;
    }

    public void setHeadersVisible(boolean visible) {
        for (ViewInfo info : headers) {
            // Hidden headers keep their positions and still count in getItemCount; only their
            // views collapse.
            info.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    public void setFootersVisible(boolean visible) {
        for (ViewInfo info : footers) {
            info.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    private boolean isHeaderType(int viewType) {
        // Header types fill [-1024, -1024 + header count), so with 2 headers the types -1024 and
        // -1023 match.
        return viewType >= TYPE_HEADER_BASE && viewType < (headers.size() - 1024);
    }

    private boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER_BASE && viewType < footers.size() - 2048;
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= (headers.size() + adapter.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // Reverses the type assignment: -1022 + 1024 = 2, the third header.
            int pos = Math.abs(viewType + 1024);
            return createStaticViewHolder(headers.get(pos).view);
        }
        if (isFooterType(viewType)) {
            int pos = Math.abs(viewType + 2048);
            return createStaticViewHolder(footers.get(pos).view);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder createStaticViewHolder(View view) {
        if (staggered) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; full span lays the view
            // across every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the static
        // view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only inner positions are bound, shifted by the header count; with 2 headers, position 2
        // binds inner item 0. Header and footer views are passed in whole and need no binding.
        if (position >= headers.size() && position < (headers.size() + adapter.getItemCount())) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headers.get(position).viewType;
        }
        if (isFooterPosition(position)) {
            // The footer index is what remains after headers and inner items; with 2 headers and 5
            // items, position 8 is footer 1.
            return footers.get(position - headers.size() - adapter.getItemCount()).viewType;
        }
        // Inner view types are returned unchanged, so they must not fall in the header or footer
        // ranges.
        return adapter.getItemViewType(position - headers.size());
    }
}
