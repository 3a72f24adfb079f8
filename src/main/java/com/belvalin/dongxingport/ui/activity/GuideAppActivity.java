/*
 * Runs a full-screen guide pager with one page per GuideBean and a row of dot indicators beneath
 * it. On the last page it hides the dots, turns off pager scrolling and shows an enter button.
 * That button, or presenter callback onRemoveAt(1001), stores a seen flag in shared preferences
 * and replaces the task with MainActivity. Guides come from the "guide_list" intent extra; when it
 * is absent, empty pages are built and GuidePresenter.loadGuide() is called, whose result arrives
 * through onInsert at index 0 and rebuilds the pages. The inner PageIndicator shares viewPager,
 * enterButton and currentPage with the activity.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.adapter.GuideAppViewPagerAdapter;
import com.belvalin.dongxingport.model.bean.GuideBean;
import com.oblatec.core.activity.SuperActivity;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.GuidePresenter;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;

@RequiresPresenter(GuidePresenter.class)
public class GuideAppActivity extends SuperActivity<GuidePresenter> implements
        ListChangeListener {

    /**
     * Null until the first setupPages call; setupPages uses it to choose between first-time setup
     * and rebuilding existing pages.
     */
    GuideAppViewPagerAdapter adapter;
    PageIndicator pageIndicator;

    private SViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Button enterButton;
    /**
     * Written by PageIndicator.onPageSelected with the most recently selected position.
     */
    int currentPage; //当前导航页
    int pageCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setBarEnabled(false), this shows the guide without the system status bar
        // or the activity's bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setBarEnabled(false);
        setContentView(R.layout.al);
        EventBus.getDefault().register(this);

        viewPager = (SViewPager) findViewById(R.id.as);
        indicatorLayout = (LinearLayout) findViewById(R.id.aq);
        enterButton = (Button) findViewById(R.id.ar);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterMainActivity();
            }
        });
        ArrayList<GuideBean> guideList = new ArrayList<>();

        // A missing extra yields null and replaces the list made above; an extra of another type
        // would make this cast throw.
        guideList = (ArrayList<GuideBean>) getIntent().
                getSerializableExtra("guide_list");

        // Pages are still built from an empty list so the adapter and indicator exist; the loaded
        // guides later refill them through onInsert.
        if (guideList == null) {
            guideList = new ArrayList<>();
            getPresenter().loadGuide();
        }
        setupPages(guideList);
    }


    /**
     * First call creates the adapter and indicator and attaches them; later calls reuse both,
     * clearing old dots, views and guides before filling in the new list.
     */
    private void setupPages(ArrayList<GuideBean> guideList) {
        if (adapter == null) {
            // Exactly one view per guide, so the indicator built from viewList.size() gets one dot
            // per page.
            ArrayList<FrameLayout> viewList = createPageViews(guideList.size());


            adapter = new GuideAppViewPagerAdapter(GuideAppActivity.this);

            pageIndicator =
                    new PageIndicator(GuideAppActivity.this, indicatorLayout,
                            viewList.size());


            adapter.setGuides(guideList);
            adapter.setViews(viewList);


            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            viewPager.setCanScroll(true);

            // Added only on the first call, so a rebuild keeps this same listener with an updated
            // pageCount.
            viewPager.addOnPageChangeListener(pageIndicator);
        } else {

            ArrayList<FrameLayout> viewList = createPageViews(guideList.size());
            // Old dots must go first because initIndicators appends to the layout without clearing
            // it.
            indicatorLayout.removeAllViews();
            adapter.getViews().clear();
            adapter.guides = null;
            viewPager.removeAllViews();

            // Set before initIndicators, whose loop uses pageCount to decide how many dots to
            // create.
            pageIndicator.pageCount = guideList.size();
            pageIndicator.initIndicators(GuideAppActivity.this, indicatorLayout);


            adapter.setGuides(guideList);
            adapter.setViews(viewList);

            // Tells the pager the data changed after views and guides were swapped.
            adapter.notifyDataSetChanged();

            viewPager.setCurrentItem(0);
        }

    }


    /**
     * Inflates with no parent and no attach, so each page is a standalone FrameLayout; a count of
     * zero returns an empty list.
     */
    private ArrayList<FrameLayout> createPageViews(int pageCount) {
        ArrayList<FrameLayout> pageList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout itemView = (FrameLayout) LayoutInflater.
                    from(GuideAppActivity.this).inflate(R.layout.ei, null, false);
            pageList.add(itemView);
        }
        return pageList;
    }


    // 进入主页码
    private void enterMainActivity() {
        // commit writes synchronously, so the flag is saved before MainActivity starts.
        SharedPreferences sp = this.
                getSharedPreferences("note_image_details_guide", this.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("note_image_details_guide_key", true);
        editor.commit();

        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the main screen
        // cannot return to this guide.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // Called right after finish so these animations apply to this transition.
        overridePendingTransition(R.anim.y, R.anim.x);
    }

    @Override
    public void onInsert(Object data, int index) {
        // Only index 0 is handled, and its data must be an ArrayList of GuideBean; other indexes
        // are ignored.
        switch (index) {
            case 0:
                ArrayList<GuideBean> guideList = (ArrayList<GuideBean>) data;
                setupPages(guideList);
                break;
        }
    }

    @Override
    public void onRemoveAt(int index) {
        // Index 1001 jumps straight to the main screen; any other index is ignored.
        switch (index) {
            case 1001:
                enterMainActivity();
                break;
        }
    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int index) {

    }


    /**
     * Keeps one ImageView per page in the given layout and swaps each between the selected and
     * normal drawables as pages change.
     */
    public class PageIndicator implements ViewPager.OnPageChangeListener {
        public int pageCount;
        private List<ImageView> indicatorViews;
        /**
         * 选中时的资源文件
         */
        private int selectedRes;

        /**
         * 未选中时的资源文件
         */
        private int normalRes;
        private LinearLayout layout;

        public PageIndicator(Context context, LinearLayout indicatorLayout, int pageCount) {
            this.pageCount = pageCount;
            this.layout = indicatorLayout;
            initIndicators(context, layout);
        }

        /**
         * Builds a fresh list every call and appends new views without removing old ones, so the
         * caller clears the layout first. The first dot starts selected.
         */
        public void initIndicators(Context context, LinearLayout indicatorLayout) {
            indicatorViews = new ArrayList<>();
            selectedRes = R.drawable.b4;
            normalRes = R.drawable.b5;

            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                // Layout params are in pixels: each dot is 25 by 25 with 10 on each side, which
                // overrides the WRAP_CONTENT values above.
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.height = 25;
                params.width = 25;

                // 默认选中第一张图片
                if (i == 0) {
                    imageView.setBackgroundResource(selectedRes);
                } else {
                    imageView.setBackgroundResource(normalRes);
                }
                indicatorLayout.addView(imageView, params);
                indicatorViews.add(imageView);
            }
        }

        /**
         * 更新指示器
         *
         * @param currentPage 当前页
         */
        public void updateIndicator(int currentPage) {


            // The modulo maps a position onto a dot; for example, with 3 pages position 4 selects
            // dot 1. With pageCount 0 the loop never runs, so no modulo by zero occurs.
            for (int i = 0; i < pageCount; i++) {
                if (currentPage % pageCount == i) {
                    indicatorViews.get(i).setBackgroundResource(selectedRes);
                } else {
                    indicatorViews.get(i).setBackgroundResource(normalRes);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int currentPage) {
            GuideAppActivity.this.currentPage = currentPage;
            for (int i = 0; i < pageCount; i++) {
                if (currentPage % pageCount == i) {
                    indicatorViews.get(i).setBackgroundResource(selectedRes);
                } else {
                    indicatorViews.get(i).setBackgroundResource(normalRes);
                }
            }

            // With 3 dots the last position is 2; reaching it turns off pager scrolling, hides the
            // dots and shows the enter button, and nothing in this class reverses those changes.
            if (currentPage == indicatorViews.size() - 1) {
                viewPager.setCanScroll(false);//设置到最后一页时不能滑动到空界面;
                layout.setVisibility(View.GONE);
                enterButton.setVisibility(View.VISIBLE);

            }
        }
    }
}
