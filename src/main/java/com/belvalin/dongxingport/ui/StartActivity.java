/*
 * Splash screen that requests phone-state and storage permissions on API 23 and above, then waits
 * two seconds before routing the user. The permission callbacks only set two flags, and onFinish
 * then either shows a dialog that asks again or calls scheduleSplash, which posts the delayed
 * message. When the message arrives, a saved guide flag picks the route. If the flag is unset, the
 * presenter loads guide data and answers through onInsert or onRemoveAt, and both open
 * GuideAppActivity; if it is set, MainActivity opens as the root of a fresh task. onDestroy drops
 * the pending message so no route fires after the activity is gone.
 */
package com.belvalin.dongxingport.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.activity.GuideAppActivity;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.oblatec.core.activity.SuperActivity;

import java.util.ArrayList;

import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.RequiresPresenter;
import unnamed.StartPresenter;

@RequiresPresenter(StartPresenter.class)
public class StartActivity extends SuperActivity<StartPresenter> implements ListChangeListener {
    private boolean isFirstLaunch = false;
    private Intent intent;
    private AlertDialog dialog;
    /**
     * Delay in milliseconds between scheduleSplash and routing; 2000 gives a two-second splash.
     */
    private final int splashDelayMillis = 2000;
    /**
     * Message code that handleMessage answers and onDestroy removes; any other code is ignored.
     */
    private final int splashMessageWhat = 2;

    private boolean permissionsGranted = false;
    /**
     * Set by onNeverAskAgain and never cleared, so once true every later onFinish goes to
     * scheduleSplash.
     */
    private boolean permissionsNeverAskAgain = false;

    /**
     * Created while the activity is constructed, so it is bound to the looper of that thread,
     * normally the main thread, and handleMessage runs there.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == splashMessageWhat) {
                // Closes the permission dialog if it is still showing before the activity moves
                // on.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SharedPreferences preferences = getSharedPreferences("note_image_details_guide",
                        Context.MODE_PRIVATE);
                // Defaults to false when the key has never been written, so a fresh install takes
                // the guide path.
                boolean firstGuide = preferences.getBoolean("note_image_details_guide_key", false);
                if (!firstGuide){
                    // Records the device language on the App instance before the guide request
                    // starts.
                    App.getInstance().language = CountFormatter.getLanguage(StartActivity.this);
                    getPresenter().loadGuides();
                }else {
                    intent = new Intent(context, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity in a
                    // new task, so Back from it does not return to the splash.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    // Called after finish so the custom enter and exit animations replace the
                    // default transition.
                    overridePendingTransition(R.anim.y, R.anim.x);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending message keeps handleMessage from starting another activity or
        // calling finish after destruction.
        splashHandler.removeMessages(splashMessageWhat);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 21 and up get a transparent status bar with content laid out beneath it, API 19 and
        // 20 fall back to a translucent bar, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.bi);
        // Lets the layout extend under the status bar set up above instead of being padded below
        // it.
        rootView.setFitsSystemWindows(false);
        hideLoading();

        // Runtime permissions exist only from API 23, so older versions go straight to the timed
        // splash.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        } else {
            scheduleSplash();
        }
    }

    private void scheduleSplash() {
        SharedPreferences preferences =
                getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstLaunch = preferences.getBoolean("isFirstIn", true);
        // Routing happens splashDelayMillis later, in handleMessage.
        splashHandler.sendEmptyMessageDelayed(splashMessageWhat, splashDelayMillis);
    }

    private void requestPermissions() {
        // 获取读写内存权限
        String[] ps = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // Each call starts a fresh request; the callbacks overwrite permissionsGranted, while
        // permissionsNeverAskAgain keeps any earlier true value.
        PermissionHelper.with(this)
                .permissions(ps)
                .request(new PermissionCallback() {
                    // The callbacks only record the outcome; the decision waits for onFinish, so
                    // a denial reported before the final callback still shows the dialog.
                    @Override
                    public void onGranted() {
                        // 允许权限
                        permissionsGranted = true;
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        // 拒绝权限
                        permissionsGranted = false;
                    }

                    @Override
                    public void onNeverAskAgain(String[] permissions) {
                        // 禁止后不再询问
                        permissionsGranted = false;
                        permissionsNeverAskAgain = true;
                    }

                    @Override
                    public void onFinish() {

                        // A refusal shows the dialog, whose button asks again; once the system
                        // will no longer ask, the splash starts without the permissions.
                        if (!permissionsGranted && !permissionsNeverAskAgain) {
                            showPermissionDialog();
                        } else {
                            scheduleSplash();
                        }
                    }
                });
    }

    /**
     * The dialog is kept in the field so both the button handler and handleMessage can dismiss it.
     * Its button re-runs requestPermissions, so a user who keeps refusing moves between the system
     * prompt and this dialog until the permissions are granted or never-ask-again is reported.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(2131689810));
        builder.setMessage(getString(R.string.id));
        builder.setPositiveButton(getString(R.string.ie), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StartActivity.this.dialog.dismiss();
                requestPermissions();
            }
        });
        dialog = builder.show();
    }
    @Override
    public void onInsert(Object data, int key) {
        // Key 100 is a successful guide load; data must be an ArrayList, whose elements are taken
        // as strings, or the cast throws ClassCastException.
        if (key == 100) {
            ArrayList<String> mData = (ArrayList<String>) data;
            intent = new Intent(context, GuideAppActivity.class);
            intent.putExtra("guide_list",mData);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.y, R.anim.x);
        }
    }

    /**
     * These list events do not affect the splash, so they do nothing.
     */
    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int key) {

    }

    @Override
    public void onRemoveAt(int key) {
        // A failed guide load (StartPresenter.CODE_GUIDE_FAILED) opens the guide screen with no
        // "guide_list" extra, so GuideAppActivity must cope without it.
        if (key == StartPresenter.CODE_GUIDE_FAILED) {
            intent = new Intent(context, GuideAppActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.y, R.anim.x);
        }
    }
}
