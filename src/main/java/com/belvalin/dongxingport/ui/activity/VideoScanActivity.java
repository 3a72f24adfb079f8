/*
 * Plays a video, whose location and length arrive as intent extras, full screen on a SurfaceView,
 * with a seek bar, play/pause button, time labels and show/hide bars. Playback begins only once
 * the surface exists: surfaceCreated calls startPlayback, which resets and loads the player and
 * prepares it asynchronously, and onPrepared starts it, sizes the surface and starts a polling
 * Runnable. That Runnable and the seek-bar listener share seekPosition, duration and the seeking
 * flag, and resumePlayback applies a pending seek. onStop releases and nulls the player and
 * handler, onRestart rebuilds them, and the next surfaceCreated restarts playback from the start.
 */
package com.belvalin.dongxingport.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.service.RadioService;
import com.oblatec.core.activity.SuperActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.ImageLoader2;
import unnamed.LogUtil;
import unnamed.OnItemLongClickListener;
import unnamed.OptionDialog;
import unnamed.DateTimeUtils;
import unnamed.ToastUtil;

public class VideoScanActivity extends SuperActivity implements
		SurfaceHolder.Callback, OnItemLongClickListener {

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout bottomControls;
    private FrameLayout controlToggle;
    private FrameLayout topBar;
    private TextView backButton;
    private ImageView coverImage;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private String videoUrl;
    /**
     * Posts progressUpdater on the main thread; onStop sets it to null and onRestart recreates it.
     */
    private Handler handler = new Handler();
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPlayback refuses to load without
     * it because the player needs a display.
     */
    private boolean surfaceReady = false;
    protected String videoTime;
    protected String coverUrl;
    /**
     * Set in adjustVideoLayout by parsing videoTime, and compared with MediaPlayer positions, so
     * it is in the same milliseconds; it stays 0 until the player reports a non-zero video size.
     */
    protected int duration = 0;//视频时长
    private int screenWidth, screenHeight;
    /**
     * Written in two ways: the poller stores the current player position, and a seek-bar drag
     * stores the target position that resumePlayback later seeks to.
     */
    private int seekPosition = 0;//拖动进度条位置
    /**
     * True from the start of a seek-bar drag until resumePlayback consumes it, so
     * onProgressChanged only recomputes seekPosition for drags and not for the poller's own
     * setProgress calls.
     */
    private boolean seeking = false;//是否正在拖放进度条
    public static final int UI_TYPE_DIALOG = 1000;
    public static final int UI_TYPE_SIMPLE = 1001;
    /**
     * Read from the "uiType" extra with a default of 0; only UI_TYPE_DIALOG changes behaviour, by
     * opening the option dialog in onCreate.
     */
    private int uiType;
    //是否是应用打开时手动点击暂停
    boolean pausedByUser;

    /**
     * 根据历史播放进度及总进度获取需要设置的播放进度
     *
     * @param seekPos  进度
     * @param duration 总长度
     */
    public int computeProgress(int seekPos, int duration) {
        // Requires duration > 0; with 0 the float ratio becomes infinite or NaN and the BigDecimal
        // constructor throws, which is why the poller only calls this with a positive duration.
        float ratio = (float) seekPos / duration;
        BigDecimal decimal = new BigDecimal(ratio);
        //最后一个参数为四舍五入,小数点取两位
        BigDecimal result = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        //得到具体数值后的值需要*100
        double valueDouble = result.doubleValue() * 100;
        // Example: seekPos 12345 and duration 60000 give ratio 0.20575, rounded to 0.21, times 100
        // gives 21 as the seek-bar progress (range 0 to 100).
        return (int) valueDouble;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second start if the callback fires again before surfaceDestroyed has
        // cleared the flag.
        if (!surfaceReady) {
            surfaceReady = true;
            playButton.setSelected(true);
            bottomControls.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            // This is the only automatic start, so every new surface (the first one, and the one
            // after a restart) reloads the video from the beginning.
            startPlayback();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        surfaceReady = false;
    }

    //定时获取播放进度
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // When playback is paused or the player is null the Runnable simply does not repost,
            // which ends polling until resumePlayback or onPrepared posts it again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // With no known duration the current-time label is hidden and polling stops after
                // this tick, since the repost sits only in the else branch.
                if (duration <= 0) {
                    currentTimeView.setVisibility(View.INVISIBLE);
                } else {
                    currentTimeView.setVisibility(View.VISIBLE);
                    long currentTime = DateTimeUtils.fromMillis(mediaPlayer.getCurrentPosition());
                    seekPosition = mediaPlayer.getCurrentPosition();
                    currentTimeView.setText(DateTimeUtils.formatDuration((int) currentTime));
                    seekBar.setProgress(computeProgress(mediaPlayer.getCurrentPosition(), duration));
                    // Reposts itself every 500 ms while the video plays.
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        setContentView(R.layout.bo);
        rootView.setFitsSystemWindows(false);
        showContentView();
        videoUrl = getIntent().getStringExtra("videoURL");
        videoTime = getIntent().getStringExtra("videoTime");

        uiType = getIntent().getIntExtra("uiType", 0);
        // If the radio service's player is playing, it is stopped and the notification with that
        // id is cancelled, so two sounds never play at once.
        if (RadioService.getInstance().getBinder() != null) {
            if (RadioService.getInstance().getBinder().getMediaPlayer().isPlaying()) {
                RadioService.getInstance().getBinder().stopPlayback();
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(10086);
            }
        }
        // initViews registers the surface callback, but surfaceCreated only arrives after layout,
        // so the player created on the next line already exists when startPlayback runs.
        initViews();
        mediaPlayer = new MediaPlayer();
        uiType = getIntent().getIntExtra("uiType", 0);
        if (uiType == UI_TYPE_DIALOG) {
            showOptionDialog();
        }
    }

    private void setupWindowFlags() {
        // Immersive, edge-to-edge layout with transparent system bars on API 21 and above; older
        // versions keep the default window.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both player and handler were nulled in onStop, so each is rebuilt here before the new
        // surface triggers startPlayback.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            handler = new Handler();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on stop and the field set to null; onRestart makes a new one, and
        // the next surfaceCreated starts playback again.
        releasePlayer();
        if (handler != null && progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
        mediaPlayer = null;
        // After this the handler is null until onRestart; pausePlayback, resumePlayback and the
        // player callbacks call it without a null check, so none of them may run in between.
        handler = null;
    }


    OptionDialog optionDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still showing when the activity is destroyed.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onItemLongClick(OptionDialog dialog, View v, Object item, int position) {
        // Each of the codes 1000 to 1005 only shows a toast; any other position does nothing here.
        switch (position) {
            case 1000:
                //分享到百姓圈
                ToastUtil.show(this, "百姓圈：未开放......");
                break;
            case 1001:
                //分享到微信
                ToastUtil.show(this, "微信：未开放......");
                break;
            case 1002:
                //分享到朋友圈
                ToastUtil.show(this, "朋友圈：未开放......");
                break;
            case 1003:
                //分享到新浪微博
                ToastUtil.show(this, "新浪微博：未开放......");
                break;
            case 1004:
                //视频关注
                ToastUtil.show(this, "视频关注：未开放......");
                break;
            case 1005:
                //视频点赞
                ToastUtil.show(this, "视频点赞：未开放......");
                break;
            default:
                break;
        }
        // Every choice, including unmatched positions, closes the player with the same exit
        // animation as the back button.
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    private void initViews() {
        topBar = (FrameLayout) findViewById(R.id.a1z);
        backButton = (TextView) findViewById(R.id.a2f);
        controlToggle = (FrameLayout) findViewById(R.id.a2c);
        bottomControls = (RelativeLayout) findViewById(R.id.ue);
        coverImage = (ImageView) findViewById(R.id.a2g);
        surfaceView = (SurfaceView) findViewById(R.id.a1x);
        playButton = (ImageView) findViewById(R.id.u6);
        totalTimeView = (TextView) findViewById(R.id.a2b);
        currentTimeView = (TextView) findViewById(R.id.a1y);
        seekBar = (SeekBar) findViewById(R.id.a2d);

        // The surface keeps this background until startPlayback has set a data source and clears
        // it.
        surfaceView.setBackground(getResources().getDrawable(R.color.ex));
        surfaceHolder = surfaceView.getHolder();
        // Push-buffer type is set because MediaPlayer draws into the surface itself.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        ImageLoader2.loadBitmapIntoView(this, coverImage, coverUrl);
        setListeners();
    }

    /**
     * 处理视频画面大小及位置
     */
    private void adjustVideoLayout() {
        // Called from onPrepared and onConfigurationChanged; after onStop the player is null, so
        // this returns early.
        if (mediaPlayer == null) {
            return;
        }
        int vwidth = mediaPlayer.getVideoWidth();
        int vheight = mediaPlayer.getVideoHeight();
        // A zero width or height, for example a stream with no video track, leaves the layout,
        // duration and total-time label unchanged.
        if (vwidth > 0 && vheight > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dw = dm.widthPixels;
            int dh = dm.heightPixels;
            float initRatio = (float) vwidth / vheight;
            float deviceRatio = (float) dw / dh;
            // A screen relatively wider than the video fits the height and letterboxes the sides;
            // otherwise it fits the width and letterboxes top and bottom.
            if (deviceRatio > initRatio) {
                //放置到手机屏幕的中间
                vwidth = vwidth * dh / vheight;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(vwidth, dh);
                //设置边距,确保视频居中
                int margin = (dw - vwidth) / 2;
                layoutParams.setMargins(margin, 0, margin, 0);
                surfaceView.setLayoutParams(layoutParams);
            } else {
                //放置到手机屏幕的中间
                vheight = vheight * dw / vwidth;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dw, vheight);
                //设置边距,确保视频居中
                int margin = (dh - vheight) / 2;
                layoutParams.setMargins(0, margin, 0, margin);
                surfaceView.setLayoutParams(layoutParams);
            }
            //设置总时间
            duration = Integer.parseInt(videoTime);
            long totalTime = DateTimeUtils.fromMillis(duration);
            totalTimeView.setText(DateTimeUtils.formatDuration((int) totalTime));
            //初始化进度
            seekBar.setProgress(0);
        }
    }

    private void setListeners() {
        //返回按钮监听
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.z);
            }
        });

        //视频控制中心
        controlToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top and bottom bars are always shown or hidden together, keyed on the bottom
                // bar's current state.
                if (bottomControls.getVisibility() == View.VISIBLE) {
                    bottomControls.setVisibility(View.GONE);
                    topBar.setVisibility(View.GONE);
                } else {
                    bottomControls.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                }
            }
        });

        //开始或停止播放
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing pauses and sets the flag; a tap while stopped uses the flag
                // to decide between a full reload with startPlayback and resuming at the current
                // position.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    playButton.setSelected(false);
                    pausedByUser = true;
                    pausePlayback();
                } else {
                    playButton.setSelected(true);
                    if (!pausedByUser) {
                        pausedByUser = true;
                        startPlayback();
                    } else {
                        pausedByUser = false;
                        resumePlayback();
                    }
                }
            }
        });
        //进度条事件监听
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // resumePlayback sees seeking still true, seeks to the dragged position and
                // restarts the player and poller.
                resumePlayback();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Pausing also removes the poller so it cannot overwrite the seek bar during the
                // drag.
                pausePlayback();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seeking) {
                    // Locale.US fixes '.' as the decimal separator so Float.parseFloat can read
                    // the string in locales that would print a comma. Example: progress 25 gives
                    // "0.25", and with duration 60000 seekPosition becomes 15000.
                    float ratio = seekBar.getProgress() / 100.0f;
                    DecimalFormat decimalFormat = new DecimalFormat(
                            "0.00", new DecimalFormatSymbols(Locale.US));
                    String processStr = decimalFormat.format(ratio);
                    seekPosition = (int) (duration * Float.parseFloat(processStr));
                }
            }
        });
    }

    private void showOptionDialog() {
        // Created once and reused; this activity is its listener, so choices arrive in
        // onItemLongClick.
        if (optionDialog == null) {
            optionDialog = new OptionDialog(VideoScanActivity.this, R.layout.cv, 101);
            optionDialog.setListener(this);
        }
        optionDialog.show();
        optionDialog.getTitleView().setText(getString(R.string.j1));
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is only valid in playing or paused states, so it is called only while playing;
            // reset and release run in every case.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    protected void pausePlayback() {
        // Removing the poller only when actually paused keeps its posting in step with playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
        }
    }

    protected void resumePlayback() {
        // Nothing happens while already playing, so a pending seek is only applied to a paused or
        // stopped player.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (seeking) {
                seeking = false;
                mediaPlayer.seekTo(seekPosition);
            }
            mediaPlayer.start();
            handler.postDelayed(progressUpdater, 100);
        }
    }

    protected void startPlayback() {
        if (mediaPlayer != null) {
            // A playing player is stopped and reloaded from scratch; a stopped one needs the
            // surface and gets it attached as its display first.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else if (!surfaceReady) {
                Toast.makeText(this, getString(R.string.g2), Toast.LENGTH_SHORT).show();
                return;
            } else {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // reset returns the player to idle, the only state in which setDataSource is allowed.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(videoUrl);
                surfaceView.setBackground(null);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.g2), Toast.LENGTH_SHORT).show();
                LogUtil.logException(e);
                // On failure the player stays idle, with no listeners set and no prepare started.
                return;
            }
            setPlayerListeners();
            // Preparation runs in the background; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        }
    }

    private void setPlayerListeners() {
        //播放完成之后触发事件
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The poller may have last run up to 500 ms before the end, so the bar is forced
                // to 100 and the button shown as stopped.
                mp.pause();
                handler.removeCallbacks(progressUpdater);
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(100);
                }
                playButton.setSelected(false);
            }
        });
        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Hands the same path, prefixed as a file URI, to another app's viewer and
                    // closes this one.
                    intent.setDataAndType(Uri.parse("file://" + videoUrl), "video/3gp");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, R.anim.z);
                } catch (Exception e) {
                    Toast.makeText(VideoScanActivity.this, getString(R.string.g2), Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        //进入播放准备状态触发事件,可在此时进行播放或调用播放前的准备方法
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Uses the field, not mp; both refer to the same player because these listeners
                // are attached to it in startPlayback.
                mediaPlayer.start();
                adjustVideoLayout();
                // A short delay before the first poll; the poller then keeps itself going every
                // 500 ms.
                handler.postDelayed(progressUpdater, 100);
            }
        });
    }

    private void adjustForVideoSize(MediaPlayer mp, int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        if (mediaPlayer.getVideoWidth() > mediaPlayer.getVideoHeight()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (videoWidth > videoHeight) {
            videoWidth = screenHeight * videoWidth / videoHeight;
            //设置边距,确保视频居中
            int margin = (screenWidth - videoWidth) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            surfaceView.setLayoutParams(layoutParams);
        } else {
            videoHeight = screenWidth * videoHeight / videoWidth;
            //设置边距,确保视频居中
            int margin = (screenHeight - videoHeight) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, margin, 0, margin);
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    private void adjustSurfaceLayout() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        float sh;

        /*
         * Initial screen width/height ratio, depending on configuration.
		 */
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            sh = (float) screenWidth / (float) screenHeight;
        } else {
            sh = (float) screenHeight / (float) screenWidth;
        }

        /*
         * Predict surface height/width based off video and screen dimensions.
		 */
        if (videoWidth > videoHeight) {
            screenHeight = (int) (screenWidth * sh);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!(Math.abs(((float) videoWidth / (float) screenHeight) - sh) < 0.3)) {
                screenWidth = (int) (((float) videoWidth) / sh);
            }
        } else {
            screenWidth = (int) (screenHeight * sh);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits the surface to the new screen size and re-reads the duration and total-time
        // label, with seek-bar progress set back to 0.
        adjustVideoLayout();
    }
}
