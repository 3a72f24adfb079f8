/*
 * Shows a horizontal progress dialog while a background thread downloads an APK over HTTP into a
 * storage directory, then launches the package installer on the file. A record file named after
 * the URL holds "total,downloaded". It is rewritten every ten buffers and on stop, and the
 * constructor reads it back so that a later show() resumes with a Range request. Progress and
 * errors from the worker thread reach the dialog as ProgressHandler messages, handled on the
 * looper of the thread that built the dialog. When the record shows total equal to downloaded,
 * show() skips the network and installs the existing file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK的dialog，支持断点下载
 * 
 */
public class DownloadDialog extends ProgressDialog {
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_ERROR = 2;

	private static final int STATE_RUNNING = 1;
	private static final int STATE_STOPPED = 3;
	/** -1:未知下载状态 */
	private int totalLength, downloaded;
	/**
	 * onStop sets this to STATE_STOPPED. The download loop checks it after each buffer and breaks,
	 * leaving the saved record for a later resume.
	 */
	private int state = STATE_RUNNING;

	private Context context;
	private ProgressHandler handler;
	private String url, saveDir;

	public DownloadDialog(Context context, String url) {
		super(context);
		this.context = context;
		handler = new ProgressHandler(this);
		this.url = url;
		this.saveDir = StorageDirs.getDir(context).getAbsolutePath();
		restoreState(false);
	}

	public DownloadDialog(Context context, String url, boolean isForceUpdate) {
		super(context);
		this.context = context;
		handler = new ProgressHandler(this);
		this.url = url;
		this.saveDir = StorageDirs.getDir(context).getAbsolutePath();
		restoreState(isForceUpdate);
	}

	@Override
	public void show() {
		if (url == null) {
			AppLog.logDebug("TSXDownLoadDialogdown_url is null");
			return;
		}
		// 这里分两种情况：1、开始下载；2、下载完成；
		if (totalLength != downloaded) { // 开始下载
			// Example: a record of 2048000,1024000 leaves the two values unequal, so the download
			// resumes at byte 1024000. A fresh state of -1 and 0 also lands here, while
			// 2048000,2048000 goes to installApk.
			startDownload();
		} else { // 下载完成
			installApk(false);
		}
		super.show();
	}

    // 重启下载进度
    @SuppressLint("NewApi")
	private void restoreState(boolean isForceUpdate) {
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// startDownload later replaces this max with the total in KiB, so progress and max are
		// both in KiB, shown by the number format as, for example, 512k/2000k.
		setMax(100);
		setMessage("文件下载进度：");
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setProgressNumberFormat("%1dk/%2dk");
		String fileName = FileNames.fromUrl(url);
		File recordFile = new File(saveDir, fileName); // 记录下载进度的文件
		File apkFile = new File(saveDir, fileName + ".apk"); // 下载的APK文件
		// A forced update discards both files, so the download starts from zero.
		if (isForceUpdate) { // 强制更新情况下：下载记录文件和APK文件全删除
			if (apkFile.exists()) {
				apkFile.delete();
			}
			if (recordFile.exists()) {
				recordFile.delete();
			}
		} else { // 直接获取下载记录
			// A record counts only when the APK file also exists. A line that does not split into
			// exactly two fields falls through to the reset below.
			if (recordFile.exists() && apkFile.exists()) {// 至少有下载记录的文件和APK文件才去读取记录
				String record = readRecord(recordFile);
				String[] recordValue = record.split(",");
				if (recordValue.length == 2) {
					totalLength = Integer.valueOf(recordValue[0]);
					downloaded = Integer.valueOf(recordValue[1]);
					return;
				}
			}
		}
		// This reset state makes show() start a download. Because the total is -1, the request
		// carries no Range header and the total comes from the response.
		downloaded = 0;
		totalLength = -1;
	}


	// 读取下载过的记录
	private String readRecord(File configFile) {
		String record = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(configFile));
			String text = reader.readLine();
			// An empty or unreadable file yields an empty string. That splits into a single field,
			// so restoreState treats it as having no record.
			record = (text == null) ? "" : text;
			reader.close();
		} catch (Exception e) {
		}
		return record;
	}

	// 保存下载的进度
	private void saveState() {
		try {
			String fileName = FileNames.fromUrl(url);
			File configFile = new File(saveDir, fileName);
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(configFile));
				// Overwrites the single line as total,downloaded, for example 2048000,40960.
				writer.write(totalLength + "," + downloaded);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				LogUtil.logException(e);
			}
		} catch (Exception e) {
		}
	}

	// 开始下载
	private void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream input = null;
				HttpURLConnection conn = null;
				RandomAccessFile raf = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setReadTimeout(5000);
					conn.setConnectTimeout(5000);
					// On a resume, the request asks for bytes from the downloaded offset onward,
					// and the response is written starting at that offset.
					if (totalLength != -1) {
						conn.setRequestProperty("Range", "bytes=" + downloaded + "-" + totalLength);
					}
					input = conn.getInputStream();
					if (input != null) {
						String fileName = FileNames.fromUrl(url);
						// With the rwd mode, each write of file content reaches the storage device
						// before the call returns.
						raf = new RandomAccessFile(saveDir + "/" + fileName + ".apk", "rwd");
						if (totalLength == -1) {
							// getContentLength returns -1 when the server sends no length. In that
							// case setLength uses 0 through Math.max, and the max becomes 0 KiB.
							totalLength = conn.getContentLength();
							downloaded = 0;
						}
						// The file is pre-sized to the full length, and seek moves to the resume
						// offset, so bytes already on disk are kept.
						raf.setLength(Math.max(totalLength, 0));
						raf.seek(downloaded);

						DownloadDialog.this.setMax(totalLength / 1024); // 设置进度条总长
						byte[] buffer = new byte[4 * 1024];
						int len;
						int count = 0;
						boolean complete = false; // 下载是否完成
						while ((len = input.read(buffer)) != -1) { // 要写入的字节
							raf.write(buffer, 0, len); // 写入文件
							downloaded += len;
							count += 1;
							// Progress is posted in KiB after every buffer; for example, 40960
							// bytes downloaded posts 40.
							handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, downloaded / 1024));
							if (state != STATE_STOPPED) {
								// Saving every tenth buffer means a resume after a crash repeats
								// at most ten buffers of up to 4 KiB each.
								if (count == 10) {
									saveState(); // 每隔10次保存一次记录
									count = 0; // 重新计数
								}
							} else {
								break;
							}
						}
						// len is -1 only when the stream ended. A break on stop leaves it
						// non-negative, so a stopped download is not installed.
						if (len == -1) {
							complete = true;
						}
						if (complete) { // 下载完成，安装APK
							installApk(true);
						}
					} else {
						throw new RuntimeException("stream is null");
					}
				} catch (Exception e) {
					LogUtil.logException(e);
					// Any failure, including a null stream, posts MSG_ERROR, which dismisses the
					// dialog and shows a toast.
					handler.sendMessage(handler.obtainMessage(MSG_ERROR, e));
				} finally {
					try {
						input.close();
						raf.close();
						conn.disconnect();
					} catch (Exception e) {
						LogUtil.logException(e);
					}
				}
			}
		}).start();
	}

	/**
	 * @param complete
	 *            下载是否完成
	 */
	private void installApk(boolean complete) {
		String fileName = FileNames.fromUrl(url) + ".apk";
		File apkFile = new File(saveDir, fileName);
		final Intent change = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 安装APK适配
			change.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.getPackageName();
			change.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile),
					"application/vnd.android.package-archive");
		} else {
			change.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			change.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// After a finished download, the installer starts at once. When show() finds the file
		// already complete, the start is posted 50 ms later, after super.show() has run.
		if (complete) {
			context.startActivity(change);
			dismiss();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					context.startActivity(change);
					dismiss();
				}
			}, 50);
		}
	}

	// 设置弹出框关闭下载线程随之结束，并保存进度
	@Override
	protected void onStop() {
		// Stopping the dialog halts the worker loop at its next buffer and saves the current
		// progress.
		state = STATE_STOPPED;
		saveState();
		super.onStop();
	}


	/**
	 * MSG_PROGRESS carries the KiB count as an Integer. MSG_ERROR carries the exception, which the
	 * handler does not read.
	 */
	static final class ProgressHandler extends Handler {
		private DownloadDialog dialog;

		public ProgressHandler(DownloadDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				dialog.setProgress((Integer) msg.obj);
				break;
			case MSG_ERROR:
				dialog.dismiss();
				Toast.makeText(dialog.context, "下载APK出错了！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
