/*
 * Pages through full-size images, one prebuilt FrameLayout per page, each holding a
 * ScaleImageView. Page i shows views.get(i) loaded with imgUrls.get(i), so both lists are indexed
 * by the same position. In every mode except 1000, a tap forwards a "switch_img" event to the
 * listener with the page index, and a long press opens the same save-image dialog used by the grid
 * adapter. Pages are attached in instantiateItem and detached in destroyItem.
 */
package com.belvalin.dongxingport.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.ImageSaveUtil;
import unnamed.OnItemLongClickListener;
import unnamed.ToastUtil;

public class PublishImageNotesDetailsViewPagerAdapter extends PagerAdapter {

    /**
     * One page view per position; getCount uses this list's size, so imgUrls must hold at least as
     * many entries.
     */
    private List<FrameLayout> views;
    public ArrayList<String> imgUrls;
    private Context context;
    /**
     * Defaults to 0, which takes the interactive branch in instantiateItem.
     */
    private int mode;
    private OnItemLongClickListener listener;

    AlertDialog dialog;

    public PublishImageNotesDetailsViewPagerAdapter(Context context, List<FrameLayout> views, ArrayList<String> imgUrls) {
        this.views = views;
        this.imgUrls = imgUrls;
        this.context = context;
    }

    public List<FrameLayout> getViews() {
        return views;
    }

    public void setViews(List<FrameLayout> views) {
        this.views = views;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public OnItemLongClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return getViews().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getViews().get(position);
        FrameLayout frameLayout = (FrameLayout) view;
        // A view can have only one parent, and addView throws if it already has one, so the page
        // is detached first; removeAllViews clears every child of that parent, not just this page.
        ViewGroup parent = (ViewGroup) frameLayout.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        ScaleImageView imageView = (ScaleImageView) frameLayout.findViewById(R.id.s_);
        ImageLoader2.load(context, 0, 0, getImgUrls().get(position), imageView);
        // mode 1000: images are read-only
        if (getMode() == 1000) {
            imageView.setmOnClickListener(null);
            imageView.setOnLongClickListener(null);
            imageView.setEnabled(false);
        } else {
            imageView.setEnabled(true);
            // Taps go through ScaleImageView's own setmOnClickListener, and the listener gets a
            // "switch_img" tag with the page index; nothing happens if no listener is set.
            imageView.setmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemLongClick(null, null, "switch_img", position);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveImageDialog(getImgUrls().get(position));
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        // The same view is added and returned, matching the identity test in isViewFromObject.
        container.addView(getViews().get(position));
        return getViews().get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view for this position from the container; the FrameLayout stays in views
        // and is reused when the page is instantiated again.
        container.removeView(getViews().get(position));
    }

    private void showSaveImageDialog(final String img) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.d7));
        builder.setMessage(context.getString(R.string.kc));
        builder.setPositiveButton(context.getString(R.string.d5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (img == null || img.equals("")) {
                    ToastUtil.show(context, context.getString(R.string.d3));
                } else {
                    ToastUtil.show(context, context.getString(R.string.d4));
                    ImageSaveUtil.save(context, img);
                }
                // Dismisses through the field, which builder.show() set just below before any
                // button could be pressed.
                PublishImageNotesDetailsViewPagerAdapter.this.dialog.dismiss();
            }
        });
        dialog = builder.show();

    }

}
