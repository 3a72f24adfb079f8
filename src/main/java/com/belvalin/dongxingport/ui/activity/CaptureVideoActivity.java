/*
 * Runs a full-screen camera screen that either takes a photo (use type 100) or records a video of
 * up to five minutes (use type 200). It then hands the result to the caller through EventBus posts
 * chosen by the "capture_come_from" extra, and finishes. The SurfaceHolder callback opens and
 * configures the camera and starts preview; surface sizes come from camcorder profiles collected
 * at creation and from sizes picked in configureCameraParameters. Photos are decoded, rotated by
 * the last orientation reading, shown for confirmation and saved on a worker thread. Videos are
 * recorded with MediaRecorder, size-checked, replayed with MediaPlayer on the same surface, and
 * confirmed through a dialog that saves a thumbnail. The camera, recorder and player are shared
 * mutable fields, so the flows here release the held camera before opening it again.
 */
package com.belvalin.dongxingport.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UploadFileBean;
import com.belvalin.dongxingport.utils.FileUtil;
import com.oblatec.core.activity.SuperActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.LogUtil;
import unnamed.CameraSizeHelper;
import unnamed.MediaUtil;
import unnamed.ScreenUtil;
import unnamed.CountFormatter;
import unnamed.DateTimeUtils;
import unnamed.CommonDialog;
import unnamed.ImageUtils;
import unnamed.AppLog;
import unnamed.ToastUtil;

public class CaptureVideoActivity extends SuperActivity implements
        SurfaceHolder.Callback {

    private static final String LOG_TAG = "video-----》";
    /**
     * Intent extra key for the path of the video output file; readIntentExtras stores it in
     * outputFilePath, and the cancel, back and discard paths delete that file.
     */
    public static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";
    /**
     * Intent extra key for the use type: 100 selects photo mode and 200 video mode, with 100 as
     * the default when the extra is absent.
     */
    public static final String CAMERA_USE_TYPE = "camera_use_type";
    /**
     * Recording cap in seconds, enforced twice: the timer tick stops recording once 300 s have
     * elapsed, and MediaRecorder.setMaxDuration receives 300 * 1000 ms.
     */
    private static final int MAX_RECORD_SECONDS = 300;
    /**
     * Size cap in megabytes, given to MediaRecorder.setMaxFileSize as 50 * 1024 * 1024 = 52428800
     * bytes and checked again after recording in checkRecordedVideo.
     */
    private static final int MAX_FILE_SIZE_MB = 50;
    /**
     * Static, so these keep the last chosen preview size across instances;
     * configureCameraParameters overwrites both, and configureRecorderProfile reads them only when
     * no 480p profile is available.
     */
    private static int previewWidth = 320;
    private static int previewHeight = 240;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private TextView timeText;
    private ImageView flashButton;
    private TextView cancelButton;
    private ImageView recordIndicator;
    private ImageView captureButton;
    private ImageView switchCameraButton;
    private ImageView photoPreview;
    private LinearLayout bottomBar;
    private TextView ratioText;
    private TextView photoModeText;
    private TextView photoSaveText;
    private LinearLayout photoActions;
    private LinearLayout videoActions;
    private TextView videoModeText;
    private ImageView playButton;
    private TextView videoSaveText;
    /**
     * Camera index passed to Camera.open; updatePreviewLayout treats 0 as the back camera and any
     * other index as the front one.
     */
    private int cameraId = 0;
    /**
     * Flash toggle state: 0 means flash off, 1 means torch on.
     */
    private int flashState = 0;
    /**
     * Set by a successful startPreview and cleared on release, so stopPreviewAndReleaseCamera
     * calls stopPreview only when preview was actually started.
     */
    private boolean previewing = false;
    /**
     * Set by updateCameraSwitchVisibility when more than one camera exists; openCameraSafely then
     * opens by cameraId instead of the default camera.
     */
    private boolean hasMultipleCameras = false;
    private boolean recording = false;
    private String outputFilePath;
    /**
     * Wall-clock start of recording in milliseconds; each timer tick subtracts it from the current
     * time to get the elapsed seconds.
     */
    private long recordStartTime;
    private long currentTime;
    private long elapsedMillis = 0;
    private boolean destroyed = false;
    private int cameraAngle = 0;
    /**
     * Candidate video frame sizes per camera, in the order collectVideoSizes appends them (480p,
     * CIF, QVGA, low); updatePreviewLayout reads only the first entry.
     */
    private LinkedList<Point> backPreviewSizes = new LinkedList<Point>();
    private LinkedList<Point> frontPreviewSizes = new LinkedList<Point>();
    public int useType = 100;
    /**
     * Pixel size for the SurfaceView layout. A value of 0 or less means unset, and
     * updatePreviewLayout then falls back to the profile frame size.
     */
    int layoutWidth = 0;
    int layoutHeight = 0;
    /**
     * Photo held between capture and the keep or retake choice; it is recycled and cleared on
     * retake, on back press and by the save thread.
     */
    Bitmap capturedBitmap;
    OrientationEventListener orientationListener;
    /**
     * Last coarse orientation code from the listener: 3, 8 and 1 for the 45-135, 135-225 and
     * 225-315 degree bands, 6 otherwise, and 0 before the first reading.
     */
    int deviceOrientation;
    private Point previewSize = null;
    /**
     * True makes configureCameraParameters pick 1.77 aspect sizes with a full-screen layout. False
     * picks 1.33 sizes with a layout 1.33 times the screen width tall. The ratio label toggles it.
     */
    private boolean squareRatio;

    // 10085: recording timer tick, 10086: photo saved, 10087: video thumbnail saved
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Elapsed time is recomputed from the wall clock on every tick rather than counted, so
            // late messages do not add drift. E.g. a start at 1000 ms and a tick at 62500 ms give
            // 61 s, formatted by DateTimeUtils ahead of the fixed /05:00 suffix.
            if (msg.what == 10085) {
                currentTime = new Date().getTime();
                elapsedMillis = currentTime - recordStartTime;
                int recordSeconds = (int) (elapsedMillis / 1000);
                timeText.setText(DateTimeUtils.formatSeconds(recordSeconds) + "/05:00");
                // Blinks the indicator: drawn on even seconds and cleared on odd ones.
                if (recordSeconds % 2 == 0) {
                    recordIndicator
                            .setBackgroundResource(R.drawable.ba);
                } else {
                    recordIndicator.setBackgroundResource(0);
                }
                // At the cap the tick stops rescheduling itself and recording is stopped and
                // checked; otherwise the next tick is queued one second later.
                if (recordSeconds >= MAX_RECORD_SECONDS) {
                    captureButton.setSelected(false);
                    stopRecording();
                    checkRecordedVideo();
                } else {
                    handler.sendEmptyMessageDelayed(10085, 1000L);
                }
            } else if (msg.what == 10086) {
                dismissLoading();
                String photoUrl = msg.obj.toString();
                int[] size = MediaUtil.getImageSize(photoUrl);
                String sizeStr = "";
                if (size != null && size.length >= 2) {
                    sizeStr = size[0] + "," + size[1];
                }
                final UploadFileBean fileBean = new UploadFileBean();
                fileBean.typeCode = 101;
                fileBean.size = sizeStr;
                fileBean.url = photoUrl;
                fileBean.isTakeCamera = true;
                // The result is posted only for the two known origins; any other value still
                // finishes without a post. comeFrom must be non-null here, since equals is called
                // on it.
                if (comeFrom.equals("capture_come_from_people_moments_home")) {
                    EventBus.getDefault().post(fileBean,
                            "select_take_picture_from_people_moments_home");
                    EventBus.getDefault().post("", "finish_photopicker");
                } else if (comeFrom.equals("capture_come_from_people_moments_publish")) {
                    EventBus.getDefault().post(fileBean, "select_take_picture");
                }
                finish();
                overridePendingTransition(0, R.anim.z);
            } else if (msg.what == 10087) {
                dismissLoading();
                final UploadFileBean fileBean = FileUtil.getMediaInfo(outputFilePath);
                String thumbUrl = msg.obj.toString();
                if (fileBean != null && outputFilePath != null) {
                    fileBean.videoThumbUrl = thumbUrl;
                    if (comeFrom
                            .equals("capture_come_from_people_moments_home")) {
                        EventBus.getDefault().post(fileBean,
                                "capture_come_from_people_moments_home");
                        EventBus.getDefault().post("", "finish_photopicker");
                    } else if (comeFrom
                            .equals("capture_come_from_people_moments_publish")) {
                        EventBus.getDefault().post(fileBean,
                                "select_take_video");
                    }
                    finish();
                    overridePendingTransition(0, R.anim.z);
                } else {
                    ToastUtil.show(CaptureVideoActivity.this,
                            getString(R.string.hk));
                }
            }
        }
    };
    /**
     * Created on first use and then reused; dialogType tells the single click listener which
     * variant is currently showing.
     */
    private CommonDialog dialog;
    private int dialogType;
    boolean discarded;
    private String comeFrom;
    MediaPlayer mediaPlayer;
    /**
     * Set to 1 or 3 by setRecorderOrientation only for the two sideways holds. Other holds leave
     * the earlier value in place, and adjustPreviewForRatio reshapes the preview only for 1 or 3.
     */
    int recordOrientation;
    /**
     * Size text built by checkRecordedVideo and shown as the body of the keep-or-discard dialog.
     */
    String fileSizeInfo = "";

    /**
     * Starts this screen for a result from an activity, passing the output file name, use type and
     * origin tag, and plays the enter animation.
     */
    public static void startForActivity(Activity activity, String fileName, int requestCode,
                             int type, String comeFrom) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, fileName);
        intent.putExtra(CAMERA_USE_TYPE, type);
        intent.putExtra("capture_come_from", comeFrom);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.y, 0);
    }

    /**
     * Same launch as startForActivity, but the result returns to the fragment and the animation
     * runs on its host activity.
     */
    public static void startForFragment(Fragment fragment, String fileName, int requestCode,
                             int type, String comeFrom) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), CaptureVideoActivity.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, fileName);
        intent.putExtra(CAMERA_USE_TYPE, type);
        intent.putExtra("capture_come_from", comeFrom);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.y, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Translucent pixel format and the full-screen flag are applied to the window before the
        // layout is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.c3);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        showContentView();
        setTitle(R.string.ow);
        // Extras must be read before bindViews, because useType decides which action views are
        // looked up and whether a MediaPlayer is created.
        readIntentExtras();
        bindViews();
        initCameraSwitch();
        setClickListeners();
        updateCaptureButton();
        // Profile sizes must be collected before the surface callback fires, since
        // updatePreviewLayout reads the first entry of those lists.
        initPreviewSizes();
        surfaceView = (SurfaceView) findViewById(R.id.a1x);
        SurfaceHolder holder = surfaceView.getHolder();
        // Only registers the callback; the camera opens later, when surfaceCreated runs.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        startOrientationListener();
        muteSystemSound();
    }

    /**
     * Reads the three launch extras. getExtras() is dereferenced directly, so the intent must
     * carry extras, as both start helpers provide.
     */
    private void readIntentExtras() {
        outputFilePath = getIntent().getExtras().getString(EXTRA_DATA_FILE_NAME);
        useType = getIntent().getExtras().getInt(CAMERA_USE_TYPE, 100);
        comeFrom = getIntent().getExtras().getString("capture_come_from");
    }

    /**
     * Looks up the shared views, then only the photo-mode or video-mode action views; for any
     * other useType those action fields stay null.
     */
    private void bindViews() {
        timeText = (TextView) findViewById(R.id.we);
        flashButton = (ImageView) findViewById(R.id.mz);
        recordIndicator = (ImageView) findViewById(R.id.wf);
        captureButton = (ImageView) findViewById(R.id.wc);
        cancelButton = (TextView) findViewById(R.id.a2e);
        switchCameraButton = (ImageView) findViewById(R.id.yv);
        photoPreview = (ImageView) findViewById(R.id.ot);
        bottomBar = (LinearLayout) findViewById(R.id.wd);
        ratioText = (TextView) findViewById(R.id.e0);
        // Photo mode hides the timer and sets the still-capture image on the capture button.
        if (useType == 100) {
            photoModeText = (TextView) findViewById(R.id.z5);
            photoSaveText = (TextView) findViewById(R.id.z4);
            photoActions = (LinearLayout) findViewById(R.id.z3);
            timeText.setVisibility(View.GONE);
            captureButton.setImageDrawable(getResources().getDrawable(
                    R.mipmap.c9));
        } else if (useType == 200) {
            videoActions = (LinearLayout) findViewById(R.id.z6);
            videoModeText = (TextView) findViewById(R.id.z9);
            playButton = (ImageView) findViewById(R.id.z8);
            videoSaveText = (TextView) findViewById(R.id.z7);
            captureButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.fl));
            createMediaPlayer();
        }
    }

    private void initCameraSwitch() {
        updateCameraSwitchVisibility();
    }

    private void setClickListeners() {
        // Cancel stops any recording, deletes the output file and closes without setting a result.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopRecording();
                FileUtil.deleteFile(outputFilePath);
                finish();
                overridePendingTransition(0, R.anim.z);
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does nothing if no camera is open, for example after a failed open.
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                // Toggles between torch and off by writing the flash mode back through
                // setParameters.
                if (flashState == 0) {
                    flashState = 1;
                    flashButton.setSelected(true);
                    parameters.setFlashMode("torch");
                    camera.setParameters(parameters);
                } else {
                    flashState = 0;
                    flashButton.setSelected(false);
                    parameters.setFlashMode("off");
                    camera.setParameters(parameters);
                }
            }
        });
        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Photo mode hides the ratio label and takes one picture; the callback in
                // takePhoto does the rest.
                if (useType == 100) {
                    ratioText.setVisibility(View.GONE);
                    takePhoto();
                } else if (useType == 200) {
                    // The retake flow releases the player and sets it to null, so it is recreated
                    // here before any playback.
                    if (mediaPlayer == null) {
                        createMediaPlayer();
                    }
                    // Second press stops recording. Only a recording that passes the size checks
                    // is replayed, with the preview reshaped first for sideways recordings.
                    if (recording) {
                        captureButton.setSelected(false);
                        stopRecording();
                        if (checkRecordedVideo()) {
                            playButton.setSelected(true);
                            adjustPreviewForRatio();
                            playVideo(outputFilePath);
                        }
                    } else {
                        captureButton.setSelected(true);
                        switchCameraButton.setVisibility(View.INVISIBLE);
                        ratioText.setVisibility(View.GONE);
                        startVideoRecording();
                    }
                }
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchCamera();
            }
        });
        ratioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips squareRatio and the label text, then reopens the camera so
                // configureCameraParameters picks sizes for the new ratio.
                if (squareRatio) {
                    squareRatio = false;
                    ratioText.setText("9:16");
                } else {
                    squareRatio = true;
                    ratioText.setText("1:1");
                }
                restartCapture();
            }
        });
        // Photo review buttons: retake restores the switch and ratio controls and goes back to
        // live preview, while save writes the held bitmap.
        if (useType == 100) {
            photoModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchCameraButton.setVisibility(View.VISIBLE);
                    ratioText.setVisibility(View.VISIBLE);
                    resetCaptureMode(false);
                }
            });
            photoSaveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetCaptureMode(true);
                }
            });
        } else if (useType == 200) {
            // Video retake restores the capture controls, releases the player, deletes the
            // recording and reopens the preview.
            videoModeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flashButton.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    ratioText.setVisibility(View.VISIBLE);
                    videoActions.setVisibility(View.GONE);
                    stopPreviewAndRelease();
                    discardRecording();
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play toggles between pause and resume; resuming reshapes the preview first
                    // in the same way as the first playback.
                    if (isPlaybackRunning()) {
                        playButton.setSelected(false);
                        pausePlayback();
                    } else {
                        playButton.setSelected(true);
                        adjustPreviewForRatio();
                        resumePlayback();
                    }
                }
            });
            videoSaveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored once the activity is finishing or destroyed, so no dialog is shown
                    // on a closing window.
                    if (isFinishing() || destroyed) {
                        return;
                    }
                    playButton.setSelected(false);
                    pausePlayback();
                    // Dialog type 0 offers keep or discard, with the recorded size as its text.
                    showDialog(0, fileSizeInfo, getString(R.string.av));
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void switchCamera() {
        if (Build.VERSION.SDK_INT >= 9) {
            // Cycles through cameras by index: with two cameras, 0 becomes 1 and 1 becomes 0.
            // Below API 9 the index stays the same and that camera is reopened.
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        }
        // The held camera is released before the next one opens, and the layout is resized before
        // preview starts so the surface matches the new camera.
        stopPreviewAndReleaseCamera();
        openCameraSafely();
        updatePreviewLayout();
        startPreview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the screen on while the activity is in the foreground; onPause clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().setFlags(
                0,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A running recording is stopped and checked on pause; otherwise only the camera is
        // released.
        if (recording) {
            stopRecording();
            checkRecordedVideo();
        } else {
            stopPreviewAndReleaseCamera();
        }
    }

    /**
     * Turns off the orientation listener and releases the camera, then marks the activity
     * destroyed so the save button stops reacting, and finally releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        stopPreviewAndReleaseCamera();
        destroyed = true;
        stopPreviewAndRelease();
    }

    @Override
    public void onBackPressed() {
        // Back deletes the file of a recording in progress, frees the held photo, releases the
        // camera and returns RESULT_CANCELED.
        if (recording) {
            stopRecording();
            FileUtil.deleteFile(outputFilePath);
        }
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
        }
        capturedBitmap = null;
        stopPreviewAndReleaseCamera();
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    /**
     * Release, reopen, resize and restart preview, so a changed squareRatio or cameraId takes
     * effect through configureCameraParameters.
     */
    private void restartCapture() {
        stopPreviewAndReleaseCamera();
        openCameraSafely();
        updatePreviewLayout();
        startPreview();
    }

    /**
     * Passes false to setStreamMute, which clears the mute flag on the system stream.
     */
    @SuppressWarnings("deprecation")
    private void muteSystemSound() {
        AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        localAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
    }

    @SuppressLint("NewApi")
    private void collectVideoSizes(boolean isFrontCamera) {
        // This local shadows the field: it holds the facing constant (back 0, front 1) and is
        // passed directly as the camera index for CamcorderProfile.
        int cameraId = 0;
        if (Build.VERSION.SDK_INT >= 9) {
            if (isFrontCamera) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
        CamcorderProfile localCamcorderProfile;
        // On API 11+, 480p and CIF profiles are appended when the device has them, then QVGA as
        // well on API 15+, in that order.
        if (Build.VERSION.SDK_INT >= 11) {
            if (CamcorderProfile.hasProfile(cameraId,
                    CamcorderProfile.QUALITY_480P)) {
                localCamcorderProfile = CamcorderProfile.get(cameraId,
                        CamcorderProfile.QUALITY_480P);
                if (localCamcorderProfile != null) {
                    Point size = new Point();
                    size.x = localCamcorderProfile.videoFrameWidth;
                    size.y = localCamcorderProfile.videoFrameHeight;
                    if (isFrontCamera) {
                        frontPreviewSizes.addLast(size);
                    } else {
                        backPreviewSizes.addLast(size);
                    }
                }
            } else {
                AppLog.logError(LOG_TAG
                        + (isFrontCamera ? "Back Camera" : "Front Camera")
                        + " no QUALITY_480P");
            }

            if (CamcorderProfile.hasProfile(cameraId,
                    CamcorderProfile.QUALITY_CIF)) {
                localCamcorderProfile = CamcorderProfile.get(cameraId,
                        CamcorderProfile.QUALITY_CIF);
                if (localCamcorderProfile != null) {
                    Point size = new Point();
                    size.x = localCamcorderProfile.videoFrameWidth;
                    size.y = localCamcorderProfile.videoFrameHeight;
                    if (isFrontCamera) {
                        frontPreviewSizes.addLast(size);
                    } else {
                        backPreviewSizes.addLast(size);
                    }
                }
            } else {
                AppLog.logError(LOG_TAG
                        + (isFrontCamera ? "Back Camera" : "Front Camera")
                        + " no QUALITY_CIF");
            }

            if (Build.VERSION.SDK_INT >= 15) {
                if (CamcorderProfile.hasProfile(cameraId,
                        CamcorderProfile.QUALITY_QVGA)) {
                    localCamcorderProfile = CamcorderProfile.get(cameraId,
                            CamcorderProfile.QUALITY_QVGA);
                    if (localCamcorderProfile != null) {
                        Point size = new Point();
                        size.x = localCamcorderProfile.videoFrameWidth;
                        size.y = localCamcorderProfile.videoFrameHeight;
                        if (isFrontCamera) {
                            frontPreviewSizes.addLast(size);
                        } else {
                            backPreviewSizes.addLast(size);
                        }
                    }
                } else {
                    AppLog.logError(LOG_TAG
                            + (isFrontCamera ? "Back Camera" : "Front Camera")
                            + " no QUALITY_QVGA");
                }
            }
        }

        // On API 9+ a low-quality size is appended whatever the checks above found, falling back
        // to 320x240 when no profile is returned, so each collected list ends up with at least one
        // entry.
        if (Build.VERSION.SDK_INT >= 9) {
            localCamcorderProfile = CamcorderProfile.get(cameraId,
                    CamcorderProfile.QUALITY_LOW);
            if (localCamcorderProfile == null) {
                Point size = new Point();
                size.x = 320;
                size.y = 240;
                if (isFrontCamera) {
                    frontPreviewSizes.addLast(size);
                } else {
                    backPreviewSizes.addLast(size);
                }
                AppLog.logError(LOG_TAG
                        + (isFrontCamera ? "Back Camera" : "Front Camera")
                        + " no QUALITY_LOW");
            } else {
                Point size = new Point();
                size.x = localCamcorderProfile.videoFrameWidth;
                size.y = localCamcorderProfile.videoFrameHeight;
                if (isFrontCamera) {
                    frontPreviewSizes.addLast(size);
                } else {
                    backPreviewSizes.addLast(size);
                }
            }
        } else {
            // Below API 9 only the back camera is queried, through the default profile; the front
            // list is left untouched.
            if (!isFrontCamera) {
                localCamcorderProfile = CamcorderProfile.get(0);
                if (localCamcorderProfile == null) {
                    Point size = new Point();
                    size.x = 320;
                    size.y = 240;
                    backPreviewSizes.addLast(size);
                } else {
                    Point size = new Point();
                    size.x = localCamcorderProfile.videoFrameWidth;
                    size.y = localCamcorderProfile.videoFrameHeight;
                    backPreviewSizes.addLast(size);
                }
            }
        }
    }

    /**
     * Rebuilds both size lists. The front list is filled only when at least two cameras exist, so
     * on a single-camera device it stays empty.
     */
    @SuppressLint("NewApi")
    private void initPreviewSizes() {
        backPreviewSizes.clear();
        frontPreviewSizes.clear();
        collectVideoSizes(false);
        if (Build.VERSION.SDK_INT >= 9) {
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras >= 2) {
                collectVideoSizes(true);
            }
        }
    }

    /**
     * Takes the first size collected for the active camera. Layout sizes already set by
     * configureCameraParameters or adjustPreviewForRatio take priority; the profile size is used
     * only when either is 0 or less. E.g. a 720x480 profile with no layout size gives a 720x480 px
     * surface.
     */
    private void updatePreviewLayout() {
        if (cameraId == 0) {
            previewSize = backPreviewSizes.getFirst();
        } else {
            previewSize = frontPreviewSizes.getFirst();
        }
        if (layoutWidth <= 0 || layoutHeight <= 0) {
            layoutWidth = previewSize.x;
            layoutHeight = previewSize.y;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Copies the recording flag into the capture button's selected state.
     */
    public void updateCaptureButton() {
        if (recording) {
            captureButton.setSelected(true);
        } else {
            captureButton.setSelected(false);
        }
    }

    /**
     * Returns early when no camera is open. The ratio resets to 9:16 before capture, so the next
     * full reopen uses the 1.33 sizes.
     */
    private void takePhoto() {
        if (camera == null) return;
        showLoading(getString(R.string.ci), false);
        squareRatio = false;
        ratioText.setText("9:16");
        // Only a JPEG callback is given. In it, the camera is released first, the bytes are
        // decoded and rotated, the photo replaces the preview, and openCamera reopens the camera
        // without setting parameters or starting preview.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                releaseCamera();
                capturedBitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                // Rotation by orientation code: 1 gives -90 degrees, 3 gives 90 and 8 gives 180,
                // while 6 or 0 keep the decoded image. createBitmap with the matrix returns a
                // rotated copy.
                if (deviceOrientation == 1) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(-90);
                    capturedBitmap = Bitmap
                            .createBitmap(capturedBitmap, 0, 0, capturedBitmap
                                    .getWidth(), capturedBitmap.getHeight(),
                                    matrix, true);
                } else if (deviceOrientation == 3) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(90);
                    capturedBitmap = Bitmap
                            .createBitmap(capturedBitmap, 0, 0, capturedBitmap
                                    .getWidth(), capturedBitmap.getHeight(),
                                    matrix, true);
                } else if (deviceOrientation == 8) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(180);
                    capturedBitmap = Bitmap
                            .createBitmap(capturedBitmap, 0, 0, capturedBitmap
                                    .getWidth(), capturedBitmap.getHeight(),
                                    matrix, true);
                }
                photoPreview.setImageBitmap(capturedBitmap);
                photoPreview.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                ratioText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                flashButton.setVisibility(View.GONE);
                photoActions.setVisibility(View.VISIBLE);
                dismissLoading();
                openCamera(cameraId);
            }
        });
    }

    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int arg0) {
                // Maps degrees to codes: 45-134 is 3, 135-224 is 8, 225-314 is 1, and everything
                // else, including the unknown value -1, is 6. E.g. 100 degrees gives 3, so a photo
                // is rotated by 90.
                if (45 <= arg0 && arg0 < 135) {
                    deviceOrientation = 3;
                } else if (135 <= arg0 && arg0 < 225) {
                    deviceOrientation = 8;
                } else if (225 <= arg0 && arg0 < 315) {
                    deviceOrientation = 1;
                } else {
                    deviceOrientation = 6;
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Writes the bitmap as a timestamped JPEG under DCIM/Camera on a new thread. It then posts the
     * full path to the handler with code 10086 in photo mode or 10087 in video mode, and the
     * handler delivers the result on the main thread.
     */
    private void saveBitmap(final Bitmap bitmap) {
        showLoading(getString(R.string.ci), false);
        new Thread(new Runnable() {
            public void run() {
                // A null bitmap shows a toast and returns without posting any message to the
                // handler.
                if (bitmap == null) {
                    ToastUtil.show(getString(R.string.ei));
                    return;
                }
                String path = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera";
                String fileName = "dxp_" + System.currentTimeMillis() + ".jpg";
                File file = ImageUtils.getOrCreateFile(path, fileName);
                FileUtil.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                // The held photo field is recycled and cleared only after the file has been
                // written; in video mode the bitmap written is the thumbnail, not this field.
                if (capturedBitmap != null) {
                    capturedBitmap.recycle();
                }
                capturedBitmap = null;
                Message message = new Message();
                message.obj = path + File.separator + fileName;
                // Any other useType leaves what at 0, which matches none of the handler's codes.
                if (useType == 100) {
                    message.what = 10086;
                } else if (useType == 200) {
                    message.what = 10087;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Restores the live-preview controls after a photo. Saving hands the bitmap to saveBitmap
     * without reopening the camera. Retaking, or having no bitmap, releases and fully reopens the
     * camera and frees the bitmap.
     */
    private void resetCaptureMode(boolean isSaveBitmap) {
        recording = false;
        updateCaptureButton();
        photoPreview.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        ratioText.setVisibility(View.VISIBLE);
        photoActions.setVisibility(View.GONE);
        flashButton.setVisibility(View.VISIBLE);
        if (isSaveBitmap && capturedBitmap != null) {
            saveBitmap(capturedBitmap);
        } else {
            stopPreviewAndReleaseCamera();
            openCameraSafely();
            updatePreviewLayout();
            startPreview();
            if (capturedBitmap != null) {
                capturedBitmap.recycle();
            }
            capturedBitmap = null;
        }
    }

    /**
     * Detaches and releases the camera in order: preview callback, preview, display, then release.
     * camera is set to null only when every step succeeds, so a failure part-way leaves the field
     * set.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.release();
                camera = null;
                Log.i(LOG_TAG, "=== Stop Camera ===");
            } catch (IOException e) {
                LogUtil.logException(e);
            } catch (Exception localException) {
                LogUtil.logException(localException);
            }
        }
    }

    /**
     * Opens the camera by index without setting parameters or starting preview; an open failure is
     * swallowed and leaves camera unchanged. Above API 17 the shutter sound is turned off.
     */
    private void openCamera(int id) {
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
                && camera != null) {
            try {
                camera.enableShutterSound(false);
            } catch (Exception e) {
                LogUtil.logException(e);
                Log.e("CAM", "enable shutter sound faild");
            }
        }
    }

    /**
     * Needs the audio and video sources to be set first, since setProfile is applied to the
     * recorder. Starts from the default camera's 480p profile and overrides the frame size with
     * previewSize, the container with MPEG-4, and the codecs by device model and API level.
     */
    @SuppressLint("NewApi")
    private void configureRecorderProfile() {
        CamcorderProfile profile = CamcorderProfile
                .get(CamcorderProfile.QUALITY_480P);
        if (profile != null) {
            if (previewSize != null) {
                profile.videoFrameWidth = previewSize.x;
                profile.videoFrameHeight = previewSize.y;
            }
            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // The three listed device models get numeric video codec 1 instead of H.264.
            if (Build.MODEL.equalsIgnoreCase("MB525")
                    || Build.MODEL.equalsIgnoreCase("C8812")
                    || Build.MODEL.equalsIgnoreCase("C8650")) {
                profile.videoCodec = 1;
            } else {
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            }
            // Audio codec value 3 is used on API 14+; below that it is used only when
            // Build.DISPLAY contains the listed marker string, and otherwise AMR-NB.
            if (Build.VERSION.SDK_INT >= 14) {
                profile.audioCodec = 3;
            } else {
                if (Build.DISPLAY == null
                        || Build.DISPLAY.indexOf("MIUI") < 0) {
                    profile.audioCodec = MediaRecorder.AudioEncoder.AMR_NB;
                } else {
                    profile.audioCodec = 3;
                }
            }

            mediaRecorder.setProfile(profile);
        } else {
            // Without a 480p profile, the format, encoders and size are set one by one, using the
            // static preview size last chosen by configureCameraParameters (320x240 until the
            // first call).
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoSize(previewWidth, previewHeight);
        }
    }

    /**
     * Sets the rotation hint stored in the output from the latest orientation code: 1 gives 0, 3
     * gives 180, 8 gives 270, and any other code gives the camera's mounted orientation. Below API
     * 9 no hint is set.
     */
    @SuppressLint("NewApi")
    private void setRecorderOrientation() {
        if (Build.VERSION.SDK_INT >= 9) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (deviceOrientation == 1) {
                mediaRecorder.setOrientationHint(0);
                recordOrientation = 1;
            } else if (deviceOrientation == 3) {
                mediaRecorder.setOrientationHint(180);
                recordOrientation = 3;
            } else if (deviceOrientation == 8) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(info.orientation);
            }
        }
    }

    /**
     * Only for sideways recordings: the width becomes the screen width and the height becomes that
     * width times CountFormatter.divide of screen width by screen height. E.g. with a 1080-wide
     * screen and a ratio of 0.5625, the surface becomes 1080x607; updatePreviewLayout then applies
     * it.
     */
    private void adjustPreviewForRatio() {
        if (recordOrientation == 1 || recordOrientation == 3) {
            layoutWidth = ScreenUtil.getScreenWidth(activity);
            double ratio = CountFormatter.divide(layoutWidth,
                    ScreenUtil.getScreenHeight(activity));
            layoutHeight = (int) (ScreenUtil.getScreenWidth(activity) * ratio);
            updatePreviewLayout();
        }
    }

    /**
     * Reopens the camera with fresh parameters, then configures the recorder in the order
     * MediaRecorder needs: sources, profile or format, preview surface, limits, output file and
     * orientation hint, then prepare and start. Returns false only when the camera fails to open;
     * recorder errors are thrown to the caller.
     */
    private boolean startRecording() throws Exception {
        stopPreviewAndReleaseCamera();
        if (!openCameraSafely()) {
            return false;
        }
        mediaRecorder = new MediaRecorder();
        // unlock passes camera control to the recorder and must come before setCamera.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        configureRecorderProfile();
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setMaxDuration(MAX_RECORD_SECONDS * 1000);
        mediaRecorder.setMaxFileSize(MAX_FILE_SIZE_MB * 1024 * 1024);
        mediaRecorder.setOutputFile(outputFilePath);
        setRecorderOrientation();
        mediaRecorder.prepare();
        mediaRecorder.start();
        return true;
    }

    /**
     * Returns the lower bound of the first supported preview range at or above 20 fps, converted
     * from thousandths of a frame: a range starting at 24000 gives 24. Returns 4 when no range
     * qualifies.
     */
    private int getPreviewFps() {
        Camera.Parameters parameters = this.camera.getParameters();
        List<int[]> fpss = parameters.getSupportedPreviewFpsRange();
        for (int[] fps : fpss) {
            if (fps[0] >= 20000) {
                return fps[0] / 1000;
            }
        }
        return 4;
    }

    /**
     * A failed camera open only resets the button. An exception releases whatever recorder and
     * camera were built and then restarts preview; if that restart also throws, the camera is
     * released again.
     */
    private void startVideoRecording() {
        try {
            if (!startRecording()) {
                updateCaptureButton();
                return;
            }
        } catch (Exception e) {
            AppLog.logError(LOG_TAG + "start MediaRecord failed: " + e);
            Toast.makeText(this, getString(R.string.lz),
                    Toast.LENGTH_SHORT).show();
            // If openCameraSafely failed, startRecording returns false without throwing and is
            // handled above. If it threw before the recorder was created, mediaRecorder is null
            // here.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
            updateCaptureButton();
            try {
                restartCapture();
            } catch (Exception restartException) {
                LogUtil.logException(restartException);
                stopPreviewAndReleaseCamera();
            }
            return;
        }
        // On success the first timer tick is queued after 200 ms; from then on handleMessage
        // reschedules it every second.
        recording = true;
        recordStartTime = new Date().getTime();
        handler.sendEmptyMessageDelayed(10085, 200L);
        timeText.setText("00:00/05:00");
        updateCaptureButton();
    }

    /**
     * Skips the recorder and camera when they are null. A failing stop shows a toast, but the
     * recorder is still released. Pending timer ticks are cancelled and the indicator is left
     * drawn.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.m1), Toast.LENGTH_SHORT)
                        .show();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        handler.removeMessages(10085);
        recordIndicator.setBackgroundResource(R.drawable.ba);
        recording = false;
        updateCaptureButton();
    }

    /**
     * Builds fileSizeInfo from the file length. Recordings under 10 KB or over 50 MB get a notice
     * dialog and return false; otherwise the review actions replace the capture controls and it
     * returns true. A missing file skips the size checks and is accepted. E.g. 3145728 bytes gives
     * 3072 KB and 3.0 MB, so the megabyte text is used.
     */
    private boolean checkRecordedVideo() {
        File file = new File(outputFilePath);
        if (file.exists()) {
            int fileSize = (int) file.length() / 1024;

            float fileSizeMB = fileSize / 1024f;
            fileSizeInfo = "";
            fileSizeInfo += fileSizeMB > 1 ? getString(R.string.bk, fileSizeMB) :
                    getString(R.string.bj, fileSize);
            fileSizeInfo += getString(R.string.f2);
            System.out.println("=====================================视频大小：" + fileSizeInfo);


            //删除10KB以下的视频
            if (fileSizeMB <= 1 && fileSize < 10) {
                showDiscardDialog();
                return false;
            }
            // Over the cap, the notice shows the truncated megabyte count; the file is deleted
            // only when the notice is acknowledged, through discardRecording.
            if (fileSizeMB > MAX_FILE_SIZE_MB) {
                showTooLargeDialog((int) fileSizeMB);
                return false;
            }
        }
        flashButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        ratioText.setVisibility(View.GONE);
        videoActions.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Deletes the short recording and reopens the preview before showing the single-button notice;
     * acknowledging the notice runs discardRecording again.
     */
    private void showDiscardDialog() {
        discardRecording();
        showDialog(1, getString(R.string.p1),
                getString(R.string.ep));
    }

    private void showTooLargeDialog(int fileSizeMB) {
        showDialog(1, getString(R.string.oz, fileSizeMB),
                getString(R.string.ep));
    }

    // type 0: keep or discard the recorded video, type 1: notice with a single button
    private void showDialog(int type, final String contentText,
                            String okButtonText) {
        dialogType = type;
        if (dialog == null) {
            dialog = new CommonDialog(CaptureVideoActivity.this,
                    R.layout.f3, new int[]{R.id.g0, R.id.f0})
                    .setTitle(getString(R.string.bn));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {

                @Override
                public void onClick(CommonDialog clickedDialog, View v) {
                    switch (v.getId()) {
                        case R.id.f0:
                            flashButton.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.VISIBLE);
                            ratioText.setVisibility(View.VISIBLE);
                            videoActions.setVisibility(View.GONE);
                            stopPreviewAndRelease();
                            discardRecording();
                            break;
                        case R.id.g0:
                            if (dialogType == 0) {
                                Bitmap bitmap = MediaUtil.getVideoThumbnail(outputFilePath);
                                if (bitmap != null) {
                                    saveBitmap(bitmap);
                                } else {
                                    ToastUtil.show(CaptureVideoActivity.this,
                                            getString(R.string.ej));
                                }
                            } else if (dialogType == 1) {
                                discardRecording();
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        // Type 1 hides the cancel button and the divider, leaving a single button; type 0 shows
        // both.
        if (type == 1) {
            dialog.getCancelView().setVisibility(View.GONE);
            dialog.getDivider().setVisibility(View.GONE);
        } else if (type == 0) {
            dialog.getCancelView().setVisibility(View.VISIBLE);
            dialog.getDivider().setVisibility(View.VISIBLE);
            dialog.getCancelView().setTextColor(
                    getResources().getColor(R.color.f3));
        }

        dialog.getRightView().setText(okButtonText);
        dialog.getContentView().setText(contentText);
        // Back and outside touches cannot dismiss the dialog, so the user has to pick a button.
        dialog.setCancelableAll(false);
        dialog.getRightView().setTextColor(
                getResources().getColor(R.color.gg));
        dialog.getContentView().setTextColor(
                getResources().getColor(R.color.f3));

    }

    /**
     * Deletes the output file, resets the timer text and reopens the live preview with fresh
     * parameters, then refreshes the camera switch button.
     */
    private void discardRecording() {
        discarded = false;
        FileUtil.deleteFile(outputFilePath);
        timeText.setText("00:00/05:00");
        stopPreviewAndReleaseCamera();
        openCameraSafely();
        updatePreviewLayout();
        startPreview();
        updateCameraSwitchVisibility();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Plays the file on the surface the camera used, looping, and starts once asynchronous
     * preparation completes; stopRecording has already released the camera by then. An IOException
     * is only logged.
     */
    private void playVideo(String path) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
        } catch (IOException mIE) {
            LogUtil.logException(mIE);
        }
    }

    /**
     * This helper and the pause, status and stop helpers below call mediaPlayer directly, so each
     * needs a player that has been created and not yet released.
     */
    private void resumePlayback() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private boolean isPlaybackRunning() {
        return mediaPlayer.isPlaying();
    }

    private void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Stops the player if it is playing and releases it, then sets the field to null so the
     * capture button recreates it on demand; a null player is skipped.
     */
    private void stopPreviewAndRelease() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the switch button only when two or more cameras exist. hasMultipleCameras is only ever
     * set to true here, never back to false.
     */
    @SuppressLint("NewApi")
    public void updateCameraSwitchVisibility() {
        if (Build.VERSION.SDK_INT >= 9) {
            if (Camera.getNumberOfCameras() > 1) {
                hasMultipleCameras = true;
                switchCameraButton.setVisibility(View.VISIBLE);
            } else {
                switchCameraButton.setVisibility(View.GONE);
            }
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens by cameraId when several cameras exist, else the default camera. A RuntimeException is
     * logged, shown as a toast and returns false. After a successful open,
     * configureCameraParameters also sets the layout size and the static preview size.
     */
    @SuppressLint("NewApi")
    private boolean openCameraSafely() {
        boolean result = false;
        try {
            if (hasMultipleCameras) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
        } catch (RuntimeException localRuntimeException) {
            AppLog.logError(LOG_TAG + "init camera failed: "
                    + localRuntimeException);
            Toast.makeText(this, getString(R.string.c1),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (camera != null) {
            configureCameraParameters();
        }
        result = camera != null;
        return result;
    }

    @SuppressLint("NewApi")
    private void configureCameraParameters() {
        Camera.Parameters localParameters = camera.getParameters();
        boolean videoStabilizationSupported = false;
        // Video stabilization and continuous video focus are turned on only when the device
        // reports support for them.
        if (Build.VERSION.SDK_INT >= 15) {
            videoStabilizationSupported = localParameters
                    .isVideoStabilizationSupported();
            if (videoStabilizationSupported) {
                localParameters.setVideoStabilization(true);
            }
        }

        List<String> supportedFocusModes = localParameters
                .getSupportedFocusModes();
        if (supportedFocusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            localParameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        if (localParameters != null) {
            // Computes and applies the display orientation; the stored angle is only logged
            // afterward.
            cameraAngle = calculateDisplayOrientation(CaptureVideoActivity.this, cameraId, camera);
            AppLog.logError(LOG_TAG + "camera angle = " + cameraAngle);

        }
        Camera.Size mPictureSize = null;
        Camera.Size mPreviewSize = null;

        // The picture size is matched to the screen width and the preview size to 800, both at the
        // mode's aspect ratio. The layout becomes full screen for 1.77, or width times 1.33
        // otherwise. E.g. a 1080-wide screen gives a 1080x1436 surface in the 1.33 case.
        if (squareRatio) {
            mPictureSize = CameraSizeHelper
                    .getInstance().findBestSize(
                            camera.getParameters()
                                    .getSupportedPictureSizes(),
                            ScreenUtil.getScreenWidth(activity), 1.77f);
            mPreviewSize = CameraSizeHelper
                    .getInstance().findBestSizeFallback(
                            camera.getParameters()
                                    .getSupportedPreviewSizes(), 800, 1.77f);
            layoutWidth = ScreenUtil.getScreenWidth(activity);
            layoutHeight = ScreenUtil.getScreenHeight(activity);
        } else {
            mPictureSize = CameraSizeHelper
                    .getInstance().findBestSize(
                            camera.getParameters()
                                    .getSupportedPictureSizes(),
                            ScreenUtil.getScreenWidth(activity), 1.33f);
            mPreviewSize = CameraSizeHelper
                    .getInstance().findBestSizeFallback(
                            camera.getParameters()
                                    .getSupportedPreviewSizes(), 800, 1.33f);
            layoutWidth = ScreenUtil.getScreenWidth(activity);
            layoutHeight = (int) (ScreenUtil.getScreenWidth(activity) * 1.33f);
        }

        // The helper throws only for an empty size list; that exception is not caught here.
        localParameters.setPictureSize(mPictureSize.width,
                mPictureSize.height);
        localParameters.setPreviewSize(mPreviewSize.width,
                mPreviewSize.height);

        // Saved to the static fields that the recorder reads when no 480p profile exists.
        previewWidth = mPreviewSize.width;
        previewHeight = mPreviewSize.height;

        // JPEG rotation is fixed at 270 when cameraId equals the front-facing constant and at 90
        // otherwise; it does not follow deviceOrientation, which takePhoto applies separately to
        // the bitmap.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            localParameters.setRotation(270);
        } else {
            localParameters.setRotation(90);
        }
        // A rejected parameter set is only logged, and the camera stays open with its previous
        // parameters.
        try {
            camera.setParameters(localParameters);
        } catch (RuntimeException localRuntimeException) {
            AppLog.logError(LOG_TAG + "setParameters failed  "
                    + localRuntimeException);
        }
    }

    /**
     * Does nothing when no camera is held. Otherwise it stops preview only if it was started, then
     * releases the camera and clears both the field and the previewing flag.
     */
    private void stopPreviewAndReleaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * Only records the holder; size changes do not restart preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceHolder = holder;
    }

    /**
     * Starts live preview: stores the holder, releases any held camera, opens and configures one,
     * sizes the view and starts preview. Nothing is shown if the open fails.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        stopPreviewAndReleaseCamera();
        if (!openCameraSafely()) {
            return;
        }
        updatePreviewLayout();
        startPreview();
    }

    /**
     * Only clears the two references; the camera is released by onPause or onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        mediaRecorder = null;
    }

    /**
     * Any failure, including a null camera or holder, shows the camera error toast and releases
     * the camera.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception localException) {
            Toast.makeText(this, getString(R.string.c1),
                    Toast.LENGTH_SHORT).show();
            stopPreviewAndReleaseCamera();
            LogUtil.logException(localException);
        }
    }

    private void noOp() {
    }

    /**
     * Combines the sensor's mounted angle with the display rotation and applies the result with
     * setDisplayOrientation. Front: (sensor + rotation) % 360, mirrored as (360 - x) % 360, so
     * sensor 270 at rotation 0 gives 270, then 90. Back: (sensor - rotation + 360) % 360, so 90 at
     * rotation 90 gives 0. Below API 9 both angles default to 90.
     */
    @SuppressLint("NewApi")
    public int calculateDisplayOrientation(Context context, int currentCameraId,
                                           Camera camera) {
        boolean isFrontCamera = currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int cameraDisplayOrientation = 90;
        int cameraOrientation = 90;
        if (Build.VERSION.SDK_INT >= 9) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(currentCameraId, cameraInfo);
            cameraOrientation = cameraInfo.orientation;
            isFrontCamera = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        // Determine the rotation of the device
        int screenRotation = rotationToDegrees(((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation());

        if (isFrontCamera) {
            /*
             * Front-facing cameras are mirrored images. Compensate for this
             * quirk
             */
            cameraDisplayOrientation = (cameraOrientation + screenRotation) % 360;
            cameraDisplayOrientation = (360 - cameraDisplayOrientation) % 360;
        } else {
            int rearOrientation = (cameraOrientation - screenRotation + 360) % 360;
            String phoneName = Build.MANUFACTURER + "_" + Build.MODEL;
            // this model keeps the default of 90 degrees
            if (!"Xiaomi_MI-ONE Plus".equalsIgnoreCase(phoneName)) {
                cameraDisplayOrientation = rearOrientation;
            }
        }
        camera.setDisplayOrientation(cameraDisplayOrientation);
        return cameraDisplayOrientation;
    }

    /**
     * Converts a Surface.ROTATION_* constant to degrees; any other value gives 0.
     */
    private int rotationToDegrees(int rotation) {
        int cameraDisplayOrientation = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                cameraDisplayOrientation = 0;
                break;
            case Surface.ROTATION_90:
                cameraDisplayOrientation = 90;
                break;
            case Surface.ROTATION_180:
                cameraDisplayOrientation = 180;
                break;
            case Surface.ROTATION_270:
                cameraDisplayOrientation = 270;
                break;
            default:
                break;
        }
        return cameraDisplayOrientation;
    }
}
