/*
 * Drives a RecyclerView that mixes news layouts and search results from one NewsBean list.
 * getItemViewType picks a view type from each bean's info_type, and for essays from essay.type.
 * onCreateViewHolder inflates the layout and holder class for that type. onBindViewHolder chooses
 * the bind call by holder class, passing the shared context, OnChildActionListener, showFlag and
 * keyword. The video and item listeners are read only when a holder is created, while keyword is
 * read at every bind.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;
import com.belvalin.dongxingport.ui.viewholder.NewsList1Holder;
import com.belvalin.dongxingport.ui.viewholder.NewsList2Holder;
import com.belvalin.dongxingport.ui.viewholder.NewsList3Holder;
import com.belvalin.dongxingport.ui.viewholder.NewsList4Holder;
import com.belvalin.dongxingport.ui.viewholder.NewsListVideoHolder;
import com.belvalin.dongxingport.ui.viewholder.SearchMyFocusHolder;
import com.belvalin.dongxingport.ui.viewholder.SearchPeopleCommentsHolder;
import com.belvalin.dongxingport.ui.viewholder.SearchPeopleCommentsOpinionHolder;
import com.belvalin.dongxingport.ui.viewholder.SearchRadioHolder;

import fm.jiecao.jcvideoplayer_lib.VideoClickListener;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.InfoConstants.InfoType;
import unnamed.OnValueSelectedListener;
import unnamed.OnChildActionListener;

/**
 * 首页新闻适配器
 *
 */
public class InfoNewsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so appending here also changes the list the caller passed in,
     * and rows read it directly at each bind.
     */
    private List<NewsBean> newsList;
    private Context context;
    private List<Integer> headerTypes = null;
    private VideoClickListener videoListener;
    private OnChildActionListener listener;
    private OnValueSelectedListener itemListener;
    /**
     * Fixed at construction and passed unchanged to every bind except the two search-comment
     * holders.
     */
    private boolean showFlag;
    /**
     * Null until setKeyword is called; handed to every holder's bind.
     */
    private String keyword;

    public InfoNewsFragmentAdapter(List<NewsBean> newsList, Context context, OnChildActionListener listener,boolean showFlag) {
        this.newsList = newsList;
        this.context = context;
        this.listener = listener;
        this.showFlag = showFlag;
    }

    public VideoClickListener getVideoListener() {
        return videoListener;
    }

    public void setVideoListener(VideoClickListener videoListener) {
        this.videoListener = videoListener;
    }

    public OnValueSelectedListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(OnValueSelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    public void addNews(NewsBean news) {
        // Inserting at index size appends: with 3 items the bean lands at index 3, and
        // notifyItemInserted(3) animates just that row.
        newsList.add(newsList.size(), news);
        notifyItemInserted(newsList.size() - 1);
    }

    /**
     * Creates the list on first use if it is null; otherwise appends in place. Example: 5 rows
     * plus 3 new notify the range starting at 5 with count 3, positions 5 to 7.
     */
    public void addAllNews(List<NewsBean> newsList) {
        if(this.newsList == null){
            this.newsList = new ArrayList<>();
        }
        int start = this.newsList.size();
        this.newsList.addAll(this.newsList.size(), newsList);
        // The parameter shadows the field here, so the count comes from the added list while the
        // field is reached through this.
        notifyItemRangeInserted(start, newsList.size());
    }
    public void setKeyword(String keyword) {
        // Does not notify; rows already on screen keep the old keyword until they are rebound.
        this.keyword = keyword;
    }
    public void onItemRemoved(int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Video beans map to NEWS_LIST_VIDEO, and essays map by essay.type when it equals one of
        // NEWS_LIST_1 to NEWS_LIST_4. SEARCH_RADIO and SEARCH_MY_FOCUS map to themselves. Beans
        // with info_type 1004 or 1006 reuse that number as the view type.
        NewsBean newsBean = newsList.get(position);
        if (newsBean.info_type == InfoType.INFO_TYPE_VIDEO) {
            return InfoType.NEWS_LIST_VIDEO;
        } else if (newsBean.info_type == InfoType.INFO_TYPE_ESSAY) {
            if (newsBean.essay.type == InfoType.NEWS_LIST_1)
                return InfoType.NEWS_LIST_1;
            if (newsBean.essay.type == InfoType.NEWS_LIST_2)
                return InfoType.NEWS_LIST_2;
            if (newsBean.essay.type == InfoType.NEWS_LIST_3)
                return InfoType.NEWS_LIST_3;
            if (newsBean.essay.type == InfoType.NEWS_LIST_4)
                return InfoType.NEWS_LIST_4;
        }else if(newsBean.info_type == InfoType.SEARCH_RADIO){
            return InfoType.SEARCH_RADIO;
        }else if(newsBean.info_type == InfoType.SEARCH_MY_FOCUS){
            return InfoType.SEARCH_MY_FOCUS;
        }else if(newsBean.info_type == 1004){
            return 1004;
        }else if(newsBean.info_type == 1006){
            return 1006;
        }
        // Any other bean, including an essay whose type matches none of the four list types, gets
        // RecyclerView.Adapter's default, which is 0.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type pairs with one layout and one holder class. A new type needs a branch in
        // getItemViewType, here and in onBindViewHolder.
        if (viewType == InfoType.NEWS_LIST_1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dd, parent, false);
            return new NewsList1Holder(v);
        } else if (viewType == InfoType.NEWS_LIST_2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.de, parent, false);
            return new NewsList2Holder(v);
        } else if (viewType == InfoType.NEWS_LIST_3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.df, parent, false);
            return new NewsList3Holder(v);
        } else if (viewType == InfoType.NEWS_LIST_4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dg, parent, false);
            return new NewsList4Holder(v);
        } else if (viewType == InfoType.NEWS_LIST_VIDEO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh, parent, false);
            NewsListVideoHolder holder = new NewsListVideoHolder(v);
            // The listener is copied into the holder only here, so setVideoListener must be called
            // before video rows are created; later changes do not reach existing holders.
            holder.setVideoClickListener(getVideoListener());
            return holder;
        }else if (viewType == InfoType.SEARCH_RADIO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.db, parent, false);
            return new SearchRadioHolder(v);
        }else if (viewType == InfoType.SEARCH_MY_FOCUS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_, parent, false);
            return new SearchMyFocusHolder(v);
        }else if (viewType == 1004) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gh, parent, false);
            // Both search-comment holders receive context and listener at creation; only this one
            // also gets the item listener, under the same timing rule as the video listener.
            return new SearchPeopleCommentsHolder(v, context, listener, getItemListener());
        }else if (viewType == 1006) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gi, parent, false);
            return new SearchPeopleCommentsOpinionHolder(v, context, listener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the call falls through to the full bind below.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
                NewsBean news = newsList.get(position);
                for(int i = 0; i < payloads.size(); i++){
                    int type = ((Integer) payloads.get(i)).intValue();
                    if(type == InfoType.NEWS_LIST_1 ||
                            type == InfoType.NEWS_LIST_4||
                            type == InfoType.NEWS_LIST_2||
                            type == InfoType.NEWS_LIST_3 ||
                            type == InfoType.NEWS_LIST_VIDEO  ||
                            type == InfoType.SEARCH_RADIO||
                            type == InfoType.SEARCH_MY_FOCUS ){

                        break;
                    }
                }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch rereads newsList at the position and binds by the holder's class rather than
        // by view type. The two search-comment holders get only the bean, position and keyword.
        if (holder instanceof NewsList1Holder) {
            NewsBean news = newsList.get(position);
            ((NewsList1Holder) holder).bind(context, news, position, listener, showFlag,keyword);

        } else if (holder instanceof NewsList2Holder) {
            NewsBean news = newsList.get(position);
            ((NewsList2Holder) holder).bind(context, news, position, listener, showFlag,keyword);
        } else if (holder instanceof NewsList3Holder) {
            NewsBean news = newsList.get(position);
            ((NewsList3Holder) holder).bind(context, news, position, listener, showFlag,keyword);
        } else if (holder instanceof NewsList4Holder) {
            NewsBean news = newsList.get(position);
            ((NewsList4Holder) holder).bind(context, news, position, listener, showFlag,keyword);
        } else if (holder instanceof NewsListVideoHolder) {
            NewsBean news = newsList.get(position);
            ((NewsListVideoHolder) holder).bind(context, news, position, listener, showFlag,keyword);
        }else if (holder instanceof SearchRadioHolder) {
            NewsBean news = newsList.get(position);
            ((SearchRadioHolder) holder).bind(context, news, position, listener, showFlag,keyword);
        }else if (holder instanceof SearchMyFocusHolder) {
            NewsBean news = newsList.get(position);
            ((SearchMyFocusHolder) holder).bind(context, news, position, listener, showFlag,keyword);
        }else if (holder instanceof SearchPeopleCommentsHolder) {
            NewsBean news = newsList.get(position);
            ((SearchPeopleCommentsHolder) holder).bind(news, position, keyword);
        }else if (holder instanceof SearchPeopleCommentsOpinionHolder) {
            NewsBean news = newsList.get(position);
            ((SearchPeopleCommentsOpinionHolder) holder).bind(news, position, keyword);
        }
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list: an adapter built with null throws here unless addAllNews has run
        // first.
        return newsList.size();
    }

}
