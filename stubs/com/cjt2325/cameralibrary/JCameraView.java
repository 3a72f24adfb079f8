// Stand-in for CameraView (com.cjt2325.cameralibrary.JCameraView), a camera preview with capture and
// record buttons. The camera is a device: this plain stand-in keeps the settings and listeners it is
// given and shows an empty preview; nothing is captured.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    private String saveVideoPath;
    private int features; // 257 capture only, 258 record only, 259 both
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private boolean previewing;

    public JCameraView(Context context) {
        super(context);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        features = state;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }
}
