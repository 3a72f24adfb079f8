package unnamed;

/**
 * Progress of a file upload, called on the main thread while the file is being sent.
 */
public interface UploadProgressListener {
    /**
     * Called only when the whole percent changes, not for every segment sent.
     */
    void onUploadProgress(long uploadedBytes, long totalBytes);
}
