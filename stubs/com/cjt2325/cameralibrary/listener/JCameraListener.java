// Stand-in for CameraView (com.cjt2325.cameralibrary.listener.JCameraListener): receives a taken
// photo, a recorded video (file and first frame), and the user's quitting the camera.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();
}
