/*
 * Callbacks for progress changes and text changes, each tagged with a source.
 */
package unnamed;

public interface ProgressListener {

    public void onProgressChanged(int progress, int max, int source);

    public void onTextChanged(String text, String source);

}
