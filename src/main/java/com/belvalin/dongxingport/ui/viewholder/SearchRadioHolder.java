/*
 * Shows a search-result row with a title and a name, highlighting the search keyword in either one
 * where it occurs, and reports row clicks to the listener passed to bind. Views are looked up once
 * in the constructor; the Context, item and listener all arrive with each bind call.
 */
package com.belvalin.dongxingport.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsBean;

import unnamed.CountFormatter;
import unnamed.OnChildActionListener;

public class SearchRadioHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView nameView;
    RelativeLayout itemLayout;

    public SearchRadioHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.hr);
        titleView = (TextView) itemView.findViewById(R.id.hs);
        nameView = (TextView) itemView.findViewById(R.id.hp);

    }

    /**
     * The contains checks are case-sensitive exact matches. When a text holds the keyword,
     * CountFormatter fills that view; otherwise the raw text is set with an explicit colour, so
     * this path always gives a defined colour.
     */
    public void bind(final Context context, final NewsBean news, final int position, final OnChildActionListener listener, boolean isNight, String keyStr) {
        // Replaced on every bind so the click reports this binding's position and item.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, position, v.getTag(), news);
            }
        });

        if (news.title.contains(keyStr)) {
            CountFormatter.highlightKeyword(context, R.color.g7, titleView, news.title, keyStr);
        } else {
            titleView.setText(news.title);
            titleView.setTextColor(context.getResources().getColor(R.color.f4));
        }

        if (news.full_name.contains(keyStr)) {
            CountFormatter.highlightKeyword(context, R.color.g7, nameView, news.full_name, keyStr);
        } else {
            nameView.setText(news.full_name);
            nameView.setTextColor(context.getResources().getColor(R.color.f4));
        }
    }
}
