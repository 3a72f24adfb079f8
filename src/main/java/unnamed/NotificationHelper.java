/*
 * Keeps one player-style notification up to date from a single shared instance. The first
 * updateNotification call builds the Notification.Builder and a RemoteViews layout whose buttons
 * send "radio_bar" broadcasts, and posts it under id 10086. Later calls reuse that builder and
 * RemoteViews, change the channel and artist text and the play/pause icon, and repost under the
 * same id so the notification is replaced. If notifications are disabled, it shows a permission
 * dialog instead. That dialog's buttons can open the system notification settings, and both set a
 * flag that stops further checks.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.activity.MainActivity;

public class NotificationHelper {
    NotificationManager notificationManager;
    Notification.Builder builder;
    RemoteViews remoteViews;
    static NotificationHelper instance;
    private CommonDialog permissionDialog;
    /**
     * Set by either button of the permission dialog and never reset. After the user answers once,
     * updates are posted even when notifications stay disabled.
     */
    boolean skipPermissionCheck;

    /**
     * Lazy singleton: the builder, remote views, dialog and flag live as long as this one
     * instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private void createNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.a);//小图
        builder.setContentTitle("播放中");//标题
        builder.setContentText("我的音乐播放器");//内容
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);//自动取消

        // 初始化remote view
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.gg);
        remoteViews.setImageViewResource(R.id.w8,R.mipmap.e);
        // Every button broadcast has the same action and differs only in extras, which Intent
        // matching ignores. The distinct request codes 100 to 104 keep these PendingIntents apart.
        // FLAG_UPDATE_CURRENT rewrites their extras if a matching PendingIntent already exists.
        remoteViews.setOnClickPendingIntent(R.id.wa, PendingIntent.getBroadcast(context,100,new Intent("radio_bar").putExtra("radio_key","radio_pre"), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.w_,PendingIntent.getBroadcast(context,101,new Intent("radio_bar").putExtra("radio_key","radio_play_pause").putExtra("radio_key_from_bar","from_bar"),PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.w9,PendingIntent.getBroadcast(context,102,new Intent("radio_bar").putExtra("radio_key","radio_next"),PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.w7,PendingIntent.getBroadcast(context,103,new Intent("radio_bar").putExtra("radio_key","radio_delete"),PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContent(remoteViews);
        builder.setDeleteIntent(PendingIntent.getBroadcast(context,104,new Intent("radio_bar").putExtra("radio_key","radio_listener_delete"), PendingIntent.FLAG_UPDATE_CURRENT));


        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(contentIntent);
        Notification notification;
        notification = builder.build();
        // This first post carries the builder's fixed title and text; updateNotification
        // overwrites the remote view content right after.
        notificationManager.notify(10086, notification);

    }

    public void updateNotification(Context context, String channelName, String artistName, boolean isPlaying){

        // With notifications off and no answer yet, the method shows the dialog and returns
        // without creating or posting anything.
        if(!checkNotificationsEnabled(context) && !skipPermissionCheck){
            showPermissionDialog(context);
            return;
        }

        if(builder == null) {
            createNotification(context);
        }

        remoteViews.setTextViewText(R.id.wb,channelName);
        remoteViews.setTextViewText(R.id.w6,artistName);
        // The play/pause button shows one icon while playing and the other while paused.
        if (isPlaying){
            remoteViews.setImageViewResource(R.id.w_,R.mipmap.bo);
        } else {
            remoteViews.setImageViewResource(R.id.w_,R.mipmap.bn);
        }
        // Builds and posts on the calling thread (the main thread), so updates and the
        // cancel(10086) calls apply in the order they are made.
        notificationManager.notify(10086,builder.build());


    }

    /**
     * The dialog is built once with the first context and reused on later calls. Both buttons mark
     * the check as skipped and dismiss the dialog; only the first also opens the settings page.
     */
    private void showPermissionDialog(final Context context) {
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(context, R.layout.f3, new int[]{
                    R.id.g0, R.id.f0,
            }).setTitle(context.getString(R.string.hy))
                    .setMessageText(context.getString(R.string.fr));

            permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            permissionDialog.setOnDialogClickListener(new CommonDialog.GuideDialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog, View v) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.g0: {
                            skipPermissionCheck = true;
                            openNotificationSettings(context);
                            break;
                        }
                        case R.id.f0: {
                            skipPermissionCheck = true;
                            break;
                        }
                    }
                    permissionDialog.dismiss();

                }
            });
        }

        permissionDialog.show();
        permissionDialog.getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from the query is logged and counts as disabled, which leads to the permission
     * dialog.
     */
    private boolean checkNotificationsEnabled(Context context) {
        boolean notificationEnable = false;
        try {
            notificationEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return notificationEnable;
    }


    /**
     * 跳转到应用的通知设置页面
     */
    private void openNotificationSettings(Context packageContext) {
        // API 26 and up pass the package through the documented Settings extra. API 21 to 25 use
        // the "app_package" and "app_uid" extras on the same action. Older versions open the app's
        // details screen instead.
        Intent intent = new Intent();
        // 根据版本跳转新版本
        if(android.os.Build.VERSION.SDK_INT >= 26) {
            // 8.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageContext.getPackageName());
        } else if(Build.VERSION.SDK_INT >= 21) {
            // 5.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", packageContext.getPackageName());
            intent.putExtra("app_uid", packageContext.getApplicationInfo().uid);
        } else {
            // 其他版本
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageContext.getPackageName(), null));
        }
        // NEW_TASK lets the settings screen start even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }
}
