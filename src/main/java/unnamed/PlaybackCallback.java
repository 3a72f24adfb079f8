/*
 * Callbacks for playback events: start, stop, buffering, seek, progress, prepared, completion and
 * error.
 */
package unnamed;

public interface PlaybackCallback {

    public void onPlayStart();

    public void onStop2();

    public void onBuffering(int percent);

    public void onSeekTo(int position);

    public void onProgress(int progress);

    public void onPrepared();

    public void onCompletion();

    public void onPlayError();

}
