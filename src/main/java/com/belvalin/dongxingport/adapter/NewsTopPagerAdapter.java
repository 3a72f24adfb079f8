/*
 * Pages a prebuilt list of FrameLayout views, and each page reads the NewsWheelsBean at the same
 * index. instantiateItem detaches the view from any old parent, wires the cover tap, loads the
 * banner image and adds the view to the container. destroyItem removes the view again, and the
 * page key is the view itself. A tap shows a toast when background data is off; otherwise it opens
 * InfoNewsDetailsActivity with the news id, an empty originID and the cover URL, then applies a
 * custom enter transition.
 */
package com.belvalin.dongxingport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.NewsWheelsBean;
import com.belvalin.dongxingport.ui.activity.InfoNewsDetailsActivity;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.NetworkUtils;
import unnamed.ToastLogger;

public class NewsTopPagerAdapter extends PagerAdapter {
    /**
     * getCount counts only views, and each page reads wheels at its own index, so wheels needs at
     * least as many entries as views and in the same order.
     */
    private List<FrameLayout> views;
    private List<NewsWheelsBean> wheels;
    private Context context;

    public NewsTopPagerAdapter(Context context, List<FrameLayout> views, List<NewsWheelsBean> wheels) {
        this.views = views;
        this.wheels = wheels;
        this.context = context;
    }

    public List<FrameLayout> getViews() {
        return views;
    }

    public void setViews(List<FrameLayout> vs) {
        this.views = vs;
    }

    public List<NewsWheelsBean> getWheels() {
        return wheels;
    }

    public void setWheels(List<NewsWheelsBean> ws) {
        this.wheels = ws;
    }

    @Override
    public int getCount() {
        return getViews().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout frameLayout = getViews().get(position);
        // 判断对象，如果已经有父级则移除
        ViewGroup parent = (ViewGroup) frameLayout.getParent();
        if (parent != null) {
            // A view can have only one parent, and addView below would fail on an attached frame;
            // note that removeAllViews clears every child of that old parent, not just this frame.
            parent.removeAllViews();
        }
        ImageView cover = (ImageView) frameLayout.findViewById(R.id.ht);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isBackgroundDataEnabled(context)) {
                    ToastLogger.show(context, context.getString(R.string.nn));
                } else {
                    // The cover URL extra is always present: it is the image_path when that is
                    // non-empty, and an empty string otherwise.
                    if (wheels.get(position).image_path != null && !wheels.get(position).image_path.equals("")) {
                        // news_id is sent as text, built by joining "" with information_id.
                        context.startActivity(new Intent(context, InfoNewsDetailsActivity.class)
                                .putExtra("news_id", "" + wheels.get(position).information_id)
                                .putExtra("originID", "")
                                .putExtra("news_item_cover_img_url", wheels.get(position).image_path));
                    } else {
                        context.startActivity(new Intent(context, InfoNewsDetailsActivity.class)
                                .putExtra("news_id", "" + wheels.get(position).information_id)
                                .putExtra("originID", "")
                                .putExtra("news_item_cover_img_url", ""));
                    }
                    ((Activity) context).overridePendingTransition(R.anim.y, 0);
                }
            }
        });
        ImageLoader2.loadRoundedImageWithFade(context, 0, R.anim.o, getWheels().get(position).image_path, cover, 12);
        container.addView(getViews().get(position));
        return getViews().get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is found by position in views; the object argument is not consulted.
        container.removeView(getViews().get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }
}
