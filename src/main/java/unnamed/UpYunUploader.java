/*
 * Sends one local file per call to an upload endpoint as a multipart form, then reports back to
 * listeners on the main thread. upload builds the form with a ProgressFileBody for the file and
 * enqueues it on a shared, lazily built OkHttp client. Both a network failure and a server reply
 * go through postResult, while ProgressFileBody calls postProgress from the writing thread as
 * bytes go out. Success means the reply parsed to a callback whose code is 200, whatever the HTTP
 * status.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belvalin.dongxingport.model.bean.UPYunCallBackBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads note media and report images to the file service (UPYun form upload): a multipart
 * POST with the remote path (text part "path") and the file (part "file") to the URL in the
 * system property "dongxingport.upload". The request runs on a background thread; progress is
 * reported while the body is written and the result at the end, both on the main thread. The
 * reply is the callback JSON (UPYunCallBackBean): code 200 is success.
 */
public class UpYunUploader {

    /**
     * A system property overrides the endpoint; uploadUrl reads it again on each call, so a change
     * applies from the next upload on.
     */
    public static final String UPLOAD_PROPERTY = "dongxingport.upload";
    public static final String DEFAULT_UPLOAD_URL = "https://upload.service.example/upload";

    /**
     * Remote folders: note images, note videos, report images.
     */
    public static final String IMAGE_DIR = "/note/image/";
    public static final String VIDEO_DIR = "/note/video/";
    public static final String baseUrl = "/report/image/";

    /**
     * At most 8 KiB is moved from the file per read, which bounds how many bytes pass between
     * progress checks.
     */
    private static final long SEGMENT_SIZE = 8 * 1024;

    /**
     * Built on first use under the class lock, then shared by every instance, so all uploads use
     * one connection pool.
     */
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String uploadUrl() {
        return System.getProperty(UPLOAD_PROPERTY, DEFAULT_UPLOAD_URL);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Parses the callback body of a successful upload.
     */
    public static UPYunCallBackBean parseCallback(String body) {
        return new Gson().fromJson(body, UPYunCallBackBean.class);
    }

    public void upload(File file, String path, final UploadProgressListener progressListener,
                       final UploadResultListener resultListener) {
        // The content type is guessed from the remote path's extension, not from the local file:
        // "/note/image/a.jpg" gives image/jpeg. If the guess finds nothing, a path ending in .mp4
        // gets video/mp4 and any other path a generic binary type.
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            type = path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("path", path)
                .addFormDataPart("file", file.getName(),
                        new ProgressFileBody(file, MediaType.parse(type), progressListener))
                .build();
        Request request = new Request.Builder()
                .url(uploadUrl())
                .post(body)
                .build();
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread and reach listeners only through the handler.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.logError("upload failed: " + e);
                postResult(resultListener, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string before the response is closed. An empty or
                // unparsable reply leaves success false but is still passed on as the result text.
                String reply = response.body() == null ? null : response.body().string();
                response.close();
                boolean success = false;
                try {
                    UPYunCallBackBean bean = parseCallback(reply);
                    // code is checked for null before the comparison, because the reply JSON may
                    // leave it out; a missing code counts as failure.
                    success = bean != null && bean.code != null && bean.code == 200;
                } catch (RuntimeException e) {
                    AppLog.logError("upload reply not understood: " + reply);
                }
                postResult(resultListener, success, reply);
            }
        });
    }

    private void postResult(final UploadResultListener listener, final boolean success, final String result) {
        // With a null listener nothing is posted at all.
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadResult(success, result);
            }
        });
    }

    private void postProgress(final UploadProgressListener listener, final long uploaded, final long total) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadProgress(uploaded, total);
            }
        });
    }

    /**
     * The file part: written in segments, with a progress report each time the percentage moves.
     */
    private class ProgressFileBody extends RequestBody {
        private final File file;
        private final MediaType contentType;
        private final UploadProgressListener listener;

        ProgressFileBody(File file, MediaType contentType, UploadProgressListener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            long lastPercent = -1;
            Source source = Okio.source(file);
            try {
                long read;
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    // Flushing after each segment pushes the bytes on toward the connection, so
                    // the count below follows data handed to the connection rather than data left
                    // in the buffer.
                    sink.flush();
                    written += read;
                    // Progress is posted only when the whole percentage changes. A 100000-byte
                    // file read in full 8192-byte segments reports 8, 16, 24 and so on up to 100,
                    // so one file never posts more than 101 times.
                    long percent = written * 100 / total;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(listener, written, total);
                    }
                }
            } finally {
                // The file source is closed in finally, so a write that fails midway does not
                // leave the file open.
                source.close();
            }
        }
    }
}
