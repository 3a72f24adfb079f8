package unnamed;

import android.media.MediaPlayer;

/**
 * Playback controls wrapping a MediaPlayer that callers can get directly.
 */
public interface AudioPlayer {

    void play();

    void setDataSource(String dataSource);

    void pause();

    void stop2();

    boolean isPlaying();

    MediaPlayer getMediaPlayer();

}
