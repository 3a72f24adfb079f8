/*
 * Shows a grid of image URLs as square thumbnails and lets the user open or save each one. The
 * square size comes from computeItemSize and is applied to every row in fillData. A tap opens
 * PictureScanActivity with the tapped image, its on-screen bounds, the whole URL list and its
 * index. A long press opens a confirm dialog whose positive button saves the image through
 * ImageSaveUtil. The shared dialog field lets that button close the dialog that was shown.
 */
package com.belvalin.dongxingport.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.activity.PictureScanActivity;

import java.util.ArrayList;

import unnamed.ScreenUtil;
import unnamed.ImageLoader2;
import unnamed.ImageSaveUtil;
import unnamed.ToastUtil;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

public class PublishImageNotesDetailsImgsAdapter extends BGARecyclerViewAdapter<String> {

    /**
     * Holds the dialog most recently shown by showSaveImageDialog, so the positive button's
     * handler can dismiss it.
     */
    AlertDialog dialog;
    private Context context;
    /**
     * Side length in pixels of each thumbnail; it stays 0 until computeItemSize runs, and rows
     * bound before that get zero width and height.
     */
    public int itemSize;

    public PublishImageNotesDetailsImgsAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.gd);
        this.context = context;
    }

    /**
     * Subtracts 32 px from the screen width and splits the rest evenly, truncating: a 1080 px
     * screen with spanCount 3 gives (1080 - 32) / 3 = 349.
     */
    public void computeItemSize(int spanCount) {
        int w = ScreenUtil.getScreenWidth(context);
        itemSize = (w - 32) / spanCount;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, final int position, final String imgUrl) {
        // Width and height are both forced to itemSize so every cell is square whatever the layout
        // file declares.
        final ImageView imageView = (ImageView) helper.getView(R.id.v7);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        imageView.setLayoutParams(layoutParams);
        ImageLoader2.load(context, 0, 0, imgUrl, imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveImageDialog(imgUrl);
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes the thumbnail's screen position and size so the viewer can start
                // from the thumbnail's bounds.
                Intent intent = new Intent(context, PictureScanActivity.class);
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                // The cast of getData() only succeeds when the adapter's data list is an
                // ArrayList; "position" lets the viewer open on the tapped image.
                intent.putExtra("imgURL", imgUrl)
                        .putExtra("left", location[0])
                        .putExtra("top", location[1])
                        .putExtra("width", imageView.getWidth())
                        .putExtra("height", imageView.getHeight())
                        .putStringArrayListExtra("imgList", (ArrayList<String>) getData())
                        .putExtra("position", position);
                // Casting context to Activity needs this adapter to be built with an Activity
                // context; overridePendingTransition(0, 0) turns off the default window animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
    }

    private void showSaveImageDialog(final String img) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.d7));
        builder.setMessage(context.getString(R.string.kc));
        builder.setPositiveButton(context.getString(R.string.d5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or empty URL only shows a toast; otherwise a toast is shown and then the
                // save starts.
                if (img == null || img.equals("")) {
                    ToastUtil.show(context, context.getString(R.string.d3));
                } else {
                    ToastUtil.show(context, context.getString(R.string.d4));
                    ImageSaveUtil.save(context, img);
                }
                // The dialog is closed through the field rather than the callback argument, so it
                // closes whichever dialog was shown last.
                PublishImageNotesDetailsImgsAdapter.this.dialog.dismiss();
            }
        });
        // show() returns the dialog before any button can be pressed, so the field is set before
        // the handler reads it.
        dialog = builder.show();
    }

}
