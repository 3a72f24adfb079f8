/*
 * Downloads an APK from a configured URL into a fixed directory on a background thread, optionally
 * asking the user first and showing progress. checkAndUpdate is the entry point: it needs a
 * non-empty URL and file name, then either starts the download at once (silent) or shows a confirm
 * dialog whose download button opens a progress dialog and starts the same download. The worker
 * thread writes the file and stores a percentage in a shared field. A Handler on the constructing
 * thread applies that percentage to the progress views and, at the end, marks the download
 * finished and calls the listener's onRefresh. Static helpers compare dotted version strings and
 * open the uninstall screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater {

    /**
     * Notified through onRefresh when a download finishes; it must be set before checkAndUpdate,
     * since the finish branch of the handler calls it directly.
     */
    private RefreshLoadListener listener;
    /**
     * When true, no dialogs are involved: progress messages are not sent and the finish branch
     * skips dismissing the progress dialog.
     */
    private boolean silentDownload;
    private String version;

    public RefreshLoadListener getListener() {
        return listener;
    }

    public void setListener(RefreshLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the handler on the finish message and read as the loop condition of the download
     * thread.
     */
    private boolean downloadFinished;

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    private String apkFileName = "dxp_release.apk";  //保存名称
    private Context context;

    /**
     *保存软件更新apk的路径
     */
    private String saveDir;

    private String updateMessage = "有最新的软件包哦，亲快下载吧~";

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private String downloadUrl; //下载地址

    private Dialog updateDialog;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * 记录进度条数量
     */
    private int progress;


    private Thread downloadThread;

    /**
     * These are constant values, so they can serve as case labels in the handler's switch.
     */
    private final int progressMessage = 1;
    private final int finishMessage = 2;
    /**
     * A Handler created with no arguments binds to the looper of the thread constructing this
     * object, so its messages run on that thread, where the dialog views can be updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case progressMessage:
                    // 设置进度条位置
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                // Silent downloads never create the progress dialog, so it is dismissed and
                // cleared only for the dialog path.
                case finishMessage:
                    if (!silentDownload) {
                        progressDialog.dismiss();
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    downloadFinished = true;
                    getListener().onRefresh();

                    break;
                default:
                    break;
            }
        };
    };

    public AppUpdater(Context context) {
        // The trailing slash matters because later paths are built by plain concatenation of
        // saveDir and the file name.
        saveDir = InfoConstants.FILE_DIR + "/";
        this.context = context;
    }

    /**
     * Returns without doing anything when the URL or file name is null or empty. Both paths clear
     * the save directory and recreate an empty target file before the download starts.
     */
    public void checkAndUpdate(boolean silent) {
        if(getDownloadUrl() == null || getDownloadUrl().equals("")){
            return;
        }

        if(getApkFileName() == null || getApkFileName().equals("")){
            return;
        }
        silentDownload = silent;
        if (silent) {
            FileUtil.deleteContents(new File(saveDir));
            recreateFile(saveDir, getApkFileName());
            startDownload();
        } else {
            //展示下载对话框
            showUpdateDialog();
        }

    }


    /**
     * Compares segment by segment: a longer segment counts as larger, equal lengths fall back to
     * String.compareTo, and if all shared segments match, the one with more segments is larger.
     * For "1.10" vs "1.9" the second segments differ in length, so it returns 1; for "1.2" vs
     * "1.2.0" it returns 2-3 = -1; for "1.3" vs "1.5" it returns '3'-'5' = -2, so only the sign is
     * meaningful.
     */
    public static int compareVersion(String v1, String v2) {
        if(TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)){
            return 0;
        }
        if(TextUtils.isEmpty(v1)){
            return -1;
        } else if(TextUtils.isEmpty(v2)){
            return 1;
        }
        // split takes a regular expression, so the dot must be escaped.
        String[] v1Arr = v1.split("\\.");
        String[] v2Arr = v2.split("\\.");
        int minLen, diff = 0;
        minLen = Math.min(v1Arr.length, v2Arr.length);
        String v1Item, v2Item;
        for (int i = 0; i < minLen; i++) {
            v1Item = v1Arr[i];
            v2Item = v2Arr[i];
            diff = v1Item.length()-v2Item.length();
            if(0 != diff){
                break;
            }
            diff = v1Item.compareTo(v2Item);
            if(0 != diff){
                break;
            }
        }

        // Segment counts decide only when no shared segment differed.
        diff = 0==diff?v1Arr.length-v2Arr.length:diff;
        return diff;
    }


    /**
     * 显示软件更新对话框
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMessage);
        // The progress dialog is shown before the download starts so that progressBar and
        // progressText exist when the first progress message is handled.
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                showProgressDialog();
                FileUtil.deleteContents(new File(saveDir));
                recreateFile(saveDir, getApkFileName());
                startDownload();

            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        updateDialog = builder.create();
        // A system alert window type lets the dialog appear from a context that is not an
        // activity, which needs the system alert window permission.
        updateDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        updateDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user cannot close it mid-download; the handler's
     * finish branch dismisses it and clears the field, which the failure path checks.
     */
    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.d9));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.gz, null);
        progressBar = (ProgressBar) v.findViewById(R.id.u_);
        progressText = (TextView)v.findViewById(R.id.a0a);
        builder.setView(v);
        progressDialog = builder.create();
        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 重建文件
     * @param filePath
     */
    private void  recreateFile(String filePath, String fileName){
        // Deletes any existing file and creates an empty one; an IOException, such as one raised
        // for a missing parent directory, is only logged.
        File file = new File(filePath, fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.log(e);
        }
    }

    /**
     * Each call starts a new thread running downloadRunnable and keeps its reference in
     * downloadThread.
     */
    private void startDownload(){
        //下载文件,为该链接创建一个线程来进行操作
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * Runs on the worker thread and never touches views directly; it reports back only through
     * handler messages and a posted Runnable.
     */
    private Runnable downloadRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(getDownloadUrl());
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                // mkdir creates only the last directory level, before the output stream opens the
                // APK inside it.
                File file = new File(saveDir);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveDir + getApkFileName());
                FileOutputStream fos = new FileOutputStream(apkFile);
                // Running total of bytes read, the numerator of the progress percentage.
                int count = 0;
                // 缓存
                byte[] buf = new byte[1024];
                // 写入到文件中
                do {
                    int numRead = is.read(buf);

                    // The float cast keeps the division from truncating to 0: with 512000 of
                    // 1024000 bytes read, 0.5 * 100 gives 50.
                    count += numRead;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    if (!silentDownload) {
                        handler.sendEmptyMessage(progressMessage);
                    }
                    // A read of zero or fewer bytes ends the download: the finish message is sent
                    // and nothing is written for that read.
                    if (numRead <= 0) {
                        // 下载完成
                        handler.sendEmptyMessage(finishMessage);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!downloadFinished);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // MalformedURLException is caught here before the broader IOException handler, so
                // this case is only logged.
                LogUtil.log(e);

            } catch (IOException e) {
                LogUtil.log(e);
                // Posted to the handler so the dialog and toast are handled on its thread; in
                // silent mode progressDialog is null, so no toast appears.
                handler.post(new Runnable() {
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Builds a plain file URI with no FileProvider and no new-task flag; installApkCompat adds
        // both where needed.
        File apkFile = new File(saveDir + getApkFileName());
        System.out.println(saveDir + getApkFileName() + "///////////////////--1------------" + apkFile.getAbsolutePath());

        if (!apkFile.exists()) {
            System.out.println("///////////////////--2------------");
            return;
        }

        System.out.println("///////////////////--3------------");
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(i);
    }



    /**
     * Opens the package installer for the downloaded file and does nothing if the file is missing.
     */
    private void installApkCompat() {
        File apkFile = new File(saveDir + getApkFileName());
        System.out.println(saveDir + getApkFileName() + "///////////////////--1------------" + apkFile.getAbsolutePath());

        if (!apkFile.exists()) {
            System.out.println("///////////////////--2------------");
            return;
        }
        System.out.println("///////////////////--3------------"+context.getPackageName());
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed to start an activity from a context that is not itself an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, handing a file URI to another app throws, so a FileProvider content URI
        // is used, with the package name plus ".fileprovider" as authority and read access granted
        // to the installer. That authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.out.println("///////////////////--4------------"+context.getPackageName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            System.out.println("///////////////////--5------------"+context.getPackageName());
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Both Exception and Error are caught, logged and reported with a short toast.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log(e);
            Toast.makeText(context, "安装失败1111111111", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            LogUtil.log(e);
            Toast.makeText(context, "安装失败22222222222222", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system uninstall prompt for pkg through a package: URI; the given context must be
     * able to start activities.
     */
    public static void uninstallPackage(Context context, String pkg) {
        Uri packageURI = Uri.parse("package:"+pkg);
        Intent i = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(i);

    }

}
