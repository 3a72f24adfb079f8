package unnamed;

/**
 * End of a file upload, called on the main thread. On success the String is the raw callback
 * body (see UpYunUploader.parseCallback); on failure it is the reply or the error message.
 */
public interface UploadResultListener {
    /**
     * result may be null: a failure without a message, or a reply without a body.
     */
    void onUploadResult(boolean success, String result);
}
