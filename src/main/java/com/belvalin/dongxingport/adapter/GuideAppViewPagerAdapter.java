/*
 * Pages through prebuilt guide FrameLayouts. setViews supplies the pages and setGuides the
 * matching GuideBean list. When the pager creates a page, the URL at the same index is loaded into
 * that page's image.
 */
package com.belvalin.dongxingport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.GuideBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;

public class GuideAppViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<FrameLayout> views;


	public List<FrameLayout> getViews() {
		return views;
	}

	public void setViews(List<FrameLayout> views) {
		this.views = views;
	}

	public ArrayList<GuideBean> getGuides() {
		return guides;
	}

	public void setGuides(ArrayList<GuideBean> guides) {
		this.guides = guides;
	}

	public ArrayList<GuideBean> guides;

	public GuideAppViewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from views only, so setViews must run before the pager asks, and guides
		// must hold at least as many entries as views.
		return getViews().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		FrameLayout layoutView =  getViews().get(position);
		// A page may still sit in an old parent; clearing that parent first lets container.addView
		// accept it instead of throwing for a view that already has a parent.
		ViewGroup vg = (ViewGroup) layoutView.getParent();
		if (vg != null) {
			vg.removeAllViews();
		}
		ImageView view = (ImageView) layoutView
				.findViewById(R.id.ms);
		ImageLoader2.loadImage(context, 0, 0,
				getGuides().get(position).url, view);
		container.addView(getViews().get(position));
		return getViews().get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(getViews().get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
