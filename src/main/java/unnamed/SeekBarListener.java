package unnamed;

import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Seeks the player when the user lets go of the progress bar. The bar's range maps onto the
 * whole track: progress p of max m goes to p / m of the duration.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MediaPlayer mediaPlayer;

    public SeekBarListener(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A max of 0 would divide by zero below, and a negative max would reverse the mapping.
        if (mediaPlayer == null || seekBar.getMax() <= 0) {
            return;
        }
        try {
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // The product is taken in long before dividing, so long tracks cannot overflow
                // int. Progress 250 of max 1000 on a 600000 ms track seeks to 150000 ms.
                mediaPlayer.seekTo((int) ((long) duration * seekBar.getProgress() / seekBar.getMax()));
            }
        } catch (IllegalStateException e) {
            // The player is not prepared (nothing loaded yet): nothing to seek.
            LogUtil.logException(e);
        }
    }
}
