/*
 * Full-screen camera screen built on JCameraView. onCreate binds the view and calls initCamera,
 * which sets the video save folder, the feature flags and two listeners. Errors and capture
 * results are only logged, and the view's quit callback closes the activity. The camera view is
 * paused in every onPause and resumed in onResume while shouldResume is true.
 */
package com.belvalin.dongxingport.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjt2325.cameralibrary.JCameraView;
import com.belvalin.dongxingport.R;
import com.oblatec.core.activity.SuperActivity;

import java.io.File;

import org.simple.eventbus.EventBus;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import unnamed.StatusBarHelper;

public class CameraActivity extends SuperActivity {

    /**
     * Gate read by onResume; nothing in this class sets it to false.
     */
    private boolean shouldResume = true;

    @BindView(R.id.ab)
    JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBar(CameraActivity.this, false, R.color.ez, true);
        setContentView(R.layout.ag);
        mActivity = this;
        EventBus.getDefault().register(this);
        // ButterKnife.bind must run before initCamera, which calls methods on jCameraView.
        ButterKnife.bind(this);
        showContentView();
        initCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera resume depends on shouldResume, which this class initialises to true. The
        // view is paused on every onPause.
        if (shouldResume) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    private void initCamera() {
        // Recorded video goes under the external storage root; a root of "/storage/emulated/0"
        // gives "/storage/emulated/0/JCamera".
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setFeatures(259);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                // Both error callbacks only write to the log and stdout; the screen stays open.
                Log.i("CJT", "open camera error");
                System.out.println("================================= 失败onError()   ");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
                System.out.println("================================= 失败AudioPermissionError()   ");
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                System.out.println("================================= 拍照成功：captureSuccess  " + bitmap.getByteCount());
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Needs a non-null first frame; its byte count and the saved file's url are
                // printed.
                System.out.println("================================= 视频成功：recordSuccess  " + firstFrame.getByteCount() + "     " + url);
            }

            @Override
            public void quit() {
                // The camera view's quit callback closes this activity.
                CameraActivity.this.finish();
            }
        });
    }
}
