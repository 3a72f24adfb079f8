/*
 * Shows a full-screen guide whose image and text are chosen by the "from_a" extra, and records in
 * private preferences that this guide has been shown. Value 100 picks the image-and-text guide and
 * 200 the video guide, each with its own preferences file and key. A click on the image, or a
 * touch released anywhere on the screen, closes it. EventBus registration happens in onCreate and
 * is undone in onStop.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.dongxingport.R;
import com.oblatec.core.activity.SuperActivity;

import org.simple.eventbus.EventBus;

public class NoteGuideActivity extends SuperActivity {
    @BindView(R.id.c0)
    ImageView mImageView;

    @BindView(R.id.c1)
    TextView textTv;
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.b2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();

        // When the extra is missing it defaults to 0, which matches neither branch, so the
        // layout's own image and text stay and no flag is stored.
        fromType = getIntent().getIntExtra("from_a",0);
        if (fromType == 100){//图文
            mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.cz));
            textTv.setText(getString(R.string.h7));
            SharedPreferences.Editor editor = getSharedPreferences("note_image_details_guide", MODE_PRIVATE).edit();
            editor.putBoolean("note_image_details_guide_key",true);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }else if (fromType == 200){//视频
            mImageView.setImageDrawable(getResources().getDrawable(R.mipmap.d0));
            textTv.setText(getString(R.string.h8));
            SharedPreferences.Editor editor = getSharedPreferences("note_video_details_guide", MODE_PRIVATE).edit();
            editor.putBoolean("note_video_details_guide_key",true);
            editor.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @OnClick({R.id.c0})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.c0) {
            finish();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so this closes the
        // guide on a release outside the clickable image; the image closes it through
        // onViewClicked instead.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
