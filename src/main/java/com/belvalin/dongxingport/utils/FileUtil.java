/*
 * Static helpers for path strings, MIME types, size formatting, file and directory copying, bitmap
 * saving, deletion and media metadata. The path helpers work on plain strings by finding the last
 * '.' or '/', and getMimeType builds on getExtension. Most I/O helpers catch their own exceptions
 * and either log them through LogUtil or drop them instead of throwing. Callers learn of a failure
 * only through a false or null return, or not at all. compressBitmap is the one instance method;
 * the rest need no object.
 */
package com.belvalin.dongxingport.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.belvalin.dongxingport.App;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UploadFileBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.LogUtil;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * True only if a '.' exists and is not the last character: "photo.jpg" gives true, "photo."
     * gives false.
     */
    public static boolean hasExtension(String path) {
        int i = path.lastIndexOf('.');
        return (i > -1) && (i < (path.length() - 1));
    }

    /**
     * Returns the text after the last '.', so "a.tar.gz" gives "gz"; null, empty input, no dot or
     * a trailing dot give "".
     */
    public static String getExtension(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            if (i > -1 && i < (filePath.length() - 1)) {
                return filePath.substring(i + 1);
            }
        }
        return "";
    }

    /**
     * Returns the part after the last '/'. With no slash, a trailing slash, null or empty input,
     * the argument itself is returned, so "dir/" comes back whole.
     */
    public static String getFileName(String url) {
        if (url != null && url.length() > 0) {
            int i = url.lastIndexOf('/');
            if (i > -1 && i < (url.length() - 1)) {
                return url.substring(i + 1);
            }
        }
        return url;
    }

    /**
     * Unlike getExtension, a trailing dot still counts: "name." becomes "name" and "a.b.c" becomes
     * "a.b"; input without a dot is returned as given.
     */
    public static String removeExtension(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            if (i > -1 && i < filePath.length()) {
                return filePath.substring(0, i);
            }
        }
        return filePath;
    }

    /**
     * Returns "" for empty input, otherwise the MimeTypeMap type for the lower-cased extension. If
     * none is found and the path ends with "aac", audio/aac is used; otherwise the result can be
     * null.
     */
    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String type = null;
        String extension = getExtension(url.toLowerCase());
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        AppLog.logInfo("FileUtil url:" + url + " type:" + type);

        if (TextUtils.isEmpty(type)) {
            if (url.endsWith("aac")) {
                type = "audio/aac";
            }
        }
        return type;
    }

    public static enum SizeUnit {
        Byte, KB, MB, GB, TB, Auto,
    }

    public static String formatSize(long size) {
        return formatSize(size, SizeUnit.Auto);
    }

    /**
     * Negative sizes yield a fixed string resource. Auto picks the largest unit the size reaches:
     * 1536 becomes KB and prints "1.50KB", and 1048576 prints "1.00MB". Locale.US keeps '.' as the
     * decimal separator.
     */
    public static String formatSize(long size, SizeUnit sizeUnit) {
        if (size < 0) return App.getInstance().getString(R.string.od);
        if (sizeUnit == SizeUnit.Auto) {
            if (size < 1024d) {
                sizeUnit = SizeUnit.Byte;
            } else if (size < (1024d * 1024)) {
                sizeUnit = SizeUnit.KB;
            } else if (size < (1024d * 1024 * 1024)) {
                sizeUnit = SizeUnit.MB;
            } else if (size < (1024d * 1024 * 1024 * 1024)) {
                sizeUnit = SizeUnit.GB;
            } else {
                sizeUnit = SizeUnit.TB;
            }
        }
        switch (sizeUnit) {
            case Byte:
            // Byte, and any unit without its own case, prints the raw count with no decimals.
            default:
                return size + "B";
            case KB:
                return String.format(Locale.US, "%.2fKB", (double) size / 1024);
            case MB:
                return String.format(Locale.US, "%.2fMB", (double) size / (1024 * 1024));
            case GB:
                return String.format(Locale.US, "%.2fGB", (double) size / (1024 * 1024 * 1024));
            case TB:
                return String.format(Locale.US, "%.2fTB", (double) size / (1024d * 1024 * 1024 * 1024));
        }
    }

    /**
     * Does nothing if the source is missing; errors are logged, not thrown. Both streams are
     * closed when the copy ends.
     */
    public static void copyFile(final String from, final String to) {
        try {
            int bytesum = 0;
            int byteread = 0;
            if (!new File(from).exists()) return;
            try (InputStream inStream = new FileInputStream(from);
                 FileOutputStream fs = new FileOutputStream(to)) {
                // Each pass writes only byteread bytes, since the last read can fill the buffer
                // only partly; the running total is printed to standard output after every chunk.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Same behavior as the path-based overload.
     */
    public static void copyFile(final File f, final String to) {
        copyFile(f.getAbsolutePath(), to);
    }

    /**
     * Creates the destination tree first, then copies each plain file in 5 KB chunks and recurses
     * into subdirectories. Any exception is logged and ends the whole copy, so later entries are
     * not copied.
     */
    public static void copyDirectory(final String from, final String to) {
        try {
            (new File(to)).mkdirs();
            File file = new File(from);
            String[] filePaths = file.list();
            for (int i = 0; i < filePaths.length; i++) {
                // Avoids a doubled separator when the source path already ends with one.
                File temp = from.endsWith(File.separator) ? new File(from + filePaths[i]) : new File(from + File.separator + filePaths[i]);
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(to + ("/" + (temp.getName()).toString()));
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {//如果是子文件夹
                    copyDirectory(from + "/" + filePaths[i], to + "/" + filePaths[i]);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Treats a null bitmap, or one with zero width or height, as empty.
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * Returns false for an empty bitmap without touching the file. Quality 100 is passed for every
     * format. The bitmap is recycled only when isRecycle is set and the write did not throw.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean isRecycle) {
        if (isBitmapEmpty(bitmap)) {
            return false;
        }
        boolean ret = false;
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            ret = bitmap.compress(format, 100, bos);
            bos.close();
            if (isRecycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return ret;
    }

    /**
     * Catches Throwable, so a null bitmap or a failed write is logged rather than propagated.
     */
    public static void saveBitmapAsPng(Bitmap destBitmap, File file) {
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            destBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Throwable tth) {
            LogUtil.logException(tth);
        }
    }

    /**
     * Lowers JPEG quality in steps of 10 from 100 until the data is at most 20 KB by integer
     * division (under 21504 bytes) or quality reaches 0, so at most 10 recompressions run. The
     * result is written to the external storage root under a name made from the current second.
     * The File is returned even if writing failed.
     */
    public File compressBitmap(Bitmap bitmap) {
        //质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 20 && options > 0) {    //循环判断如果压缩后图片是否大于20kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            int length = baos.toByteArray().length;
        }
        String currentDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())); // 日期格式化
        File file = new File(Environment.getExternalStorageDirectory(), currentDate + ".png");
        //存储到底层SD卡
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        } catch (FileNotFoundException e) {
            LogUtil.logException(e);
        }
        Log.d("=-=-=-=-=-", "compressImage: " + file);
        return file;
    }

    /**
     * Renames the file within its own directory to the current millis plus "_tmp". If the rename
     * fails, the original File is returned, so the caller still has a valid target.
     */
    private static File renameToTemp(File file) {
        String temp = file.getParent() + "/" + System.currentTimeMillis() + "_tmp";
        File tempFile = new File(temp);
        if (file.renameTo(tempFile)) {
            return tempFile;
        }
        return file;
    }

    /**
     * Returns false for an empty path or a missing file. Otherwise it deletes the renamed file, or
     * the original when renaming fails, and returns the result of that delete.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (file.exists()) {
            file = renameToTemp(file);
            return file.delete();
        }
        return false;
    }

    /**
     * Registers an existing file for deletion when the virtual machine terminates; empty or
     * missing paths are ignored.
     */
    public static void deleteOnExit(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            file.deleteOnExit();
        }
    }

    /**
     * 创建文件夹
     */
    public static void createDirectory(String path) {
        File file = new File(path);
        // mkdirs also creates any missing parents; its result is not returned, so a failure goes
        // unreported.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /***
     * 读取音视频播放信息
     */
    public static UploadFileBean getMediaInfo(String path) {
        // Reads duration, width and height into a bean. Any exception yields null, and the
        // retriever is released in finally on both paths.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            if (path != null) {
                retriever.setDataSource(path);
            }
            String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            UploadFileBean fileBean = new UploadFileBean();
            fileBean.typeCode = 102;
            // size holds "width,height"; a key missing from the media comes back as null and shows
            // up as "null" in that string.
            fileBean.size = width + "," + height;
            fileBean.url = path;
            fileBean.duration = dur;
            return fileBean;

        } catch (Exception e) {
        } finally {
            try {
                // Declared to throw IOException by newer platform versions.
                retriever.release();
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }
        return null;
    }

    /**
     * Resolves the intent's data URI. Without a cursor, the URI's own path is returned; otherwise
     * the MediaStore DATA column of the first row is returned. Any exception, such as a missing
     * column, gives null.
     */
    public static String getPathFromIntent(Context context, Intent imageIntent) {
        Uri uri = imageIntent.getData();
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (null == cursor) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            return imgPath;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Recursively empties dir but keeps dir itself, and delete failures are ignored. A null
     * listing, as for a missing path or a plain file, does nothing.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                    try {
                        file.delete();
                    } catch (Exception e) {

                    }
                } else {
                    if (file.exists()) {
                        //文件存在
                        deleteContents(file);
                        try {
                            file.delete();
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }
    }

}
