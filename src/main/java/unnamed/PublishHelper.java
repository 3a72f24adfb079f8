package unnamed;

/**
 * Told by the publish grid's adapter whenever its files change, so the form can adjust to them
 * (the content length limit depends on the first file's kind).
 */
public interface PublishHelper {

    /**
     * Called after every change to the adapter's file list.
     */
    void notifyChanged();
}
