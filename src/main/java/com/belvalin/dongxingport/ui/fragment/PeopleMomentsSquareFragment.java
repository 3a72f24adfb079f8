/*
 * Hosts the square's tab strip and swipeable pager. Tab types arrive from the presenter through
 * onInsert with flag 100, or from the cache through onRemoveAt with flag 101. Fresh lists get a
 * fixed tab with id 0 in front and one with id -100 at the end, and are then cached. Swipes
 * reported by SideViewPager move the selected tab and post its id so the list fragments reload, or
 * flip the pager page at the last tab.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.PeopleMomentsSquareTabAdapter;
import com.belvalin.dongxingport.model.bean.PeolpeMomentsType;
import com.belvalin.dongxingport.ui.view.SideViewPager;
import com.oblatec.core.fragment.ICQLazyFragment;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import unnamed.CacheManager;
import unnamed.ListChangeListener;
import unnamed.PeopleMomentsSquarePresenter;
import unnamed.RequiresPresenter;

@RequiresPresenter(PeopleMomentsSquarePresenter.class)
public class PeopleMomentsSquareFragment extends
		ICQLazyFragment<PeopleMomentsSquarePresenter> implements
		SideViewPager.SwipeListener, ListChangeListener {
	@BindView(R.id.mk)
	TabLayout mTabLayout;
	@BindView(R.id.ml)
	SViewPager mSViewPager;

	private Unbinder unbinder;
	public CacheManager cache;
	private ArrayList<PeolpeMomentsType> tabTypes;
	PeopleMomentsSquareTabAdapter tabAdapter;
	/**
	 * Index of the selected tab, kept by the tab listener and by both swipe handlers.
	 */
	int currentTab;
	/**
	 * Static, so every instance shares it; set by setUserVisibleHint and read by onViewCreated to
	 * decide whether to request types.
	 */
	public static boolean isVisibleToUser;

	protected Context context;

	/**
	 * True while a type request started in onViewCreated is pending, so setUserVisibleHint does
	 * not start another.
	 */
	private boolean loading;
	public PeopleMomentsSquareFragment() {
		super(R.layout.ec, true);
	}

	@Override
	public void onAdd(Object object) {

	}

	@Override
	public void onInsert(Object data, int flag) {
		if (flag == 100) {
			// Unchecked cast. Example: a presenter list [A, B] becomes [id 0 tab, A, B, id -100
			// tab].
			ArrayList<PeolpeMomentsType> array = (ArrayList<PeolpeMomentsType>) data;
			if (tabTypes != null)
				tabTypes.clear();
			tabTypes.addAll(array);
			loading = false;
			PeolpeMomentsType item = new PeolpeMomentsType();
			item.id = 0;
			item.name = context.getString(R.string.az);
			item.isSelected = false;

			PeolpeMomentsType frist_item = new PeolpeMomentsType();
			frist_item.id = -100;
			frist_item.name = context.getString(R.string.iv);
			frist_item.isSelected = false;

			tabTypes.add(0, item);
			tabTypes.add(frist_item);

			// Old tabs are removed first, because addTabs addresses the new tabs by index from 0.
			mTabLayout.removeAllTabs();
			addTabs(mTabLayout, tabTypes);
			mTabLayout.setScrollPosition(0, 1f, true);
			tabAdapter.setTabs(tabTypes);
			mSViewPager.getAdapter().notifyDataSetChanged();

			mSViewPager.setCurrentItem(0);
			// Stored under the same key that loadTabTypes reads.
			cache.remove("people_comments_publish_type_list");
			cache.put("people_comments_publish_type_list",
					tabTypes);
		}
	}

	@Override
	public void onUpdate(Object object, int flag) {

	}

	@Override
	public void onRemoveAt(int flag) {
		if (flag == 101) {
			// Tabs are rebuilt only if the cache holds a non-empty list; otherwise the current
			// tabs stay, and the pager is reset only when they are non-empty.
			loadTabTypes();
			if (tabTypes != null && tabTypes.size() > 0) {
				mTabLayout.setScrollPosition(0, 1f, true);
				tabAdapter.setTabs(tabTypes);
				mSViewPager.getAdapter().notifyDataSetChanged();
				mSViewPager.setCurrentItem(0);
			}
			loading = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showContentView();
		initTabs();
		// initTabs has just set tabTypes to an empty list, so types are requested whenever the
		// static visibility flag is set.
		if (tabTypes == null || tabTypes.size() <= 0) {
			if (isVisibleToUser) {
				loading = true;
				getPresenter().loadTypes();
			}
		}
	}

	@Override
	protected void onUserVisible() {
		super.onUserVisible();
	}

	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
	}

	@Override
	protected void onFragmentDestroyView() {
		super.onFragmentDestroyView();
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
	}

	@Override
	protected void onFragmentPause() {
		super.onFragmentPause();
	}

	@Override
	protected void onUserInvisible() {
		super.onUserInvisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			PeopleMomentsSquareFragment.isVisibleToUser = true;
			if (tabTypes == null || tabTypes.size() <= 0) {
				// getActivity() is null before attach, and then the request is skipped; loading
				// blocks a second request while the one from onViewCreated is pending.
				if (getActivity() != null && !loading) {
					getPresenter().loadTypes();
				}
			}
		} else {
			PeopleMomentsSquareFragment.isVisibleToUser = false;
		}
	}

	@Override
	public void onSwipeLeft() {
        // Example with 4 tabs: moving from 1 to 2 posts tabTypes.get(2).id for the list fragments
        // to reload; moving from 2 to 3, the last tab, turns the pager to page 1 instead.
        currentTab++; // 切换SideViewPager

		mTabLayout.getTabAt(currentTab).select();
		if (currentTab != mTabLayout.getTabCount() - 1) {
			EventBus.getDefault().post(tabTypes.get(currentTab).id,
					"flush_people_comments_square_list");
		} else {
			mSViewPager.setCurrentItem(1, true);
		}
	}

	@Override
	public void onSwipeRight() {
        // No move at the first tab. Example with 4 tabs: moving from 3 to 2, which equals count
        // minus 2, returns the pager to page 0; moving from 2 to 1 posts tabTypes.get(1).id.
        if (currentTab <= 0)
            return;
        currentTab--;
		mTabLayout.getTabAt(currentTab).select();
		if (currentTab == mTabLayout.getTabCount() - 2) {
			mSViewPager.setCurrentItem(0, true);
		} else {
			EventBus.getDefault().post(tabTypes.get(currentTab).id,
					"flush_people_comments_square_list");
		}
	}

	private void initTabs() {
		cache = CacheManager.get(getActivity());
		tabTypes = new ArrayList<>();
		tabAdapter = new PeopleMomentsSquareTabAdapter(
				getChildFragmentManager());
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Keeping currentTab in sync lets swipes continue from a tab the user tapped.
				currentTab = tab.getPosition();
				View customView = tab.getCustomView();
				if (customView != null && customView instanceof LinearLayout) {
					mTabLayout.setEnabled(true);
					((TextView) customView.findViewById(R.id.mm))
							.setTextSize(16f);
					((TextView) customView.findViewById(R.id.mm)).setAlpha(1f);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View customView = tab.getCustomView();
				if (customView != null && customView instanceof LinearLayout) {
					((TextView) customView.findViewById(R.id.mm))
							.setTextSize(14f);
					((TextView) customView.findViewById(R.id.mm))
							.setAlpha(0.5f);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		mSViewPager.setAdapter(tabAdapter);
		mSViewPager.setCanScroll(true);
		// Keeps one page on each side of the current page alive.
		mSViewPager.setOffscreenPageLimit(1);
		mSViewPager.setCurrentItem(0);
		mTabLayout.setupWithViewPager(mSViewPager);
		currentTab = 0;
	}

	private void loadTabTypes() {
		// Unchecked cast; the cached list object replaces tabTypes outright.
		ArrayList<PeolpeMomentsType> cached = (ArrayList<PeolpeMomentsType>) cache.getAsObject("people_comments_publish_type_list");
		if (cached != null && cached.size() > 0) {
			tabTypes = cached;
			mTabLayout.removeAllTabs();
			addTabs(mTabLayout, tabTypes);
		}
	}

	private void addTabs(TabLayout tabLayout, ArrayList<PeolpeMomentsType> tabs) {
		// Each new tab is fetched back by index i, which matches only if the layout was empty;
		// both callers clear it first.
		for (int i = 0; i < tabs.size(); i++) {
			tabLayout.addTab(tabLayout.newTab());
			TabLayout.Tab tableTab = tabLayout.getTabAt(i);
			if (tableTab != null) {
				tableTab.setCustomView(R.layout.ef);
				TextView text = (TextView) tableTab.getCustomView()
						.findViewById(R.id.mm);
				if (i == 0) {
					text.setSelected(true);
					text.setTextSize(16f);
					text.setAlpha(1f);
				} else {
					text.setSelected(false);
					text.setTextSize(14f);
					text.setAlpha(0.5f);
				}
				text.setText(tabs.get(i).name);
				text.setTextColor(context.getResources().getColor(
						R.color.hq));
			}
		}
		// Needs at least one tab; both callers pass a non-empty list, and the first tab's text
		// gets its own color after the loop.
		TextView text = (TextView) tabLayout.getTabAt(0).getCustomView()
				.findViewById(R.id.mm);
		text.setTextSize(16f);
		text.setAlpha(1f);
		text.setTextColor(ContextCompat.getColor(context,
				R.color.fw));
	}
}
