/*
 * Binds each note page: text fields with the literal "null" blanked, an inner image pager built
 * anew on each bind, an "n/m" label, and a touch listener that turns note pages at the image
 * edges. The inner pager adapter calls back through its listener hook to open the full-screen
 * viewer. Turning to another note is left to the PageCallback.
 */
package com.belvalin.dongxingport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.PeopleMomentsNotesDetailsBean;
import com.belvalin.dongxingport.ui.activity.PictureScanActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.OnItemChildActionListener;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import unnamed.PageCallback;

/**
 * Pages of image notes, the image twin of PublishVideoNotesDetailsAdapter: each note shows its
 * images in a pager (with "n/m"), its title, text and date. Tapping an image opens
 * PictureScanActivity on it (with the note's share link and title). Swiping past the first image
 * asks the page callback for the previous note, and past the last image for the next one.
 */
public class PublishImageNotesDetailsAdapter extends BGARecyclerViewAdapter<PeopleMomentsNotesDetailsBean> {

    /** A horizontal drag longer than this (px) at an edge image turns the note page. */
    private static final int EDGE_SWIPE_DISTANCE = 60;

    private Context context;
    private OnItemChildActionListener listener;
    private PageCallback pageCallback;

    public PublishImageNotesDetailsAdapter(RecyclerView recyclerView, Context context, OnItemChildActionListener listener, PageCallback pageCallback) {
        super(recyclerView, R.layout.item_image_note_details);
        this.context = context;
        this.listener = listener;
        this.pageCallback = pageCallback;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final PeopleMomentsNotesDetailsBean item) {
        // A title or content equal to the text "null" is shown empty, just like a real null.
        helper.setText(R.id.tv_note_title, item.title == null || item.title.equals("null") ? "" : item.title);
        helper.setText(R.id.tv_note_content, item.content == null || item.content.equals("null") ? "" : item.content);
        helper.setText(R.id.tv_note_date, item.publish_date == null ? "" : item.publish_date);

        // The file array is copied into an ArrayList so the same list can feed the pager adapter
        // and the viewer intent; with no files the list and the pager stay empty.
        final ArrayList<String> images = new ArrayList<>();
        if (item.file != null) {
            images.addAll(Arrays.asList(item.file));
        }
        final ViewPager pager = (ViewPager) helper.getView(R.id.vp_note_images);
        final TextView index = (TextView) helper.getView(R.id.tv_note_image_index);
        ArrayList<FrameLayout> pages = new ArrayList<>();
        // One frame per image, inflated without a parent; frames and URLs reach the pager adapter
        // as parallel lists of equal length.
        for (int i = 0; i < images.size(); i++) {
            pages.add((FrameLayout) LayoutInflater.from(context).inflate(R.layout.fk, null, false));
        }
        PublishImageNotesDetailsViewPagerAdapter pagerAdapter = new PublishImageNotesDetailsViewPagerAdapter(context, pages, images);
        // Only imagePosition is used from this callback, to open that image in the viewer; the
        // dialog, view and data arguments are ignored.
        pagerAdapter.setListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(OptionDialog dialog, View view, Object data, int imagePosition) {
                openImage(pager, item, images, imagePosition);
            }
        });
        pager.setAdapter(pagerAdapter);
        // A new adapter starts on the first image, hence "1/m"; with no images the label stays
        // blank.
        index.setText(images.isEmpty() ? "" : "1/" + images.size());
        // Listeners from an earlier bind of this recycled pager are removed first, or a stale one
        // would keep writing the old note's count into the label.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                index.setText((page + 1) + "/" + images.size());
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            // The pager takes the gesture over once it drags, so the down may have gone to an
            // image: the first move seen starts the drag then.
            private float startX;
            private boolean tracking;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        tracking = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!tracking) {
                            startX = event.getX();
                            tracking = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // dx is end minus start, so a rightward drag is positive. For example,
                        // start 100 and end 180 give 80, past 60, which on the first image asks
                        // for the previous note. Start 300 and end 200 give -100, which on the
                        // last image asks for the next.
                        float dx = event.getX() - startX;
                        if (tracking && dx > EDGE_SWIPE_DISTANCE && pager.getCurrentItem() == 0) {
                            pageCallback.onPreviousPage();
                        } else if (tracking && dx < -EDGE_SWIPE_DISTANCE && pager.getCurrentItem() >= images.size() - 1) {
                            pageCallback.onNextPage();
                        }
                        tracking = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Tracking ends on up and on cancel, so a later move that arrives without
                        // a down starts a fresh drag.
                        tracking = false;
                        break;
                }
                // the pager still handles the gesture
                return false;
            }
        });
    }

    /**
     * Hands the viewer the pager's on-screen position and size, the whole image list with the
     * chosen index, and the note's share link and title.
     */
    private void openImage(ViewPager pager, PeopleMomentsNotesDetailsBean item, ArrayList<String> images, int imagePosition) {
        int[] location = new int[2];
        pager.getLocationOnScreen(location);
        Intent intent = new Intent(context, PictureScanActivity.class)
                .putExtra("imgURL", images.get(imagePosition))
                .putExtra(PictureScanActivity.EXTRA_LEFT, location[0])
                .putExtra(PictureScanActivity.EXTRA_TOP, location[1])
                .putExtra(PictureScanActivity.EXTRA_WIDTH, pager.getWidth())
                .putExtra(PictureScanActivity.EXTRA_HEIGHT, pager.getHeight())
                .putStringArrayListExtra("imgList", images)
                .putExtra("position", imagePosition)
                .putExtra("shareLink", item.share_link)
                .putExtra("shareTitle", item.title);
        // The context is cast to Activity right after the viewer starts, so it must be one; both
        // transition animations are set to none.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
