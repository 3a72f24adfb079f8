// Stand-in for the modified JieCaoVideoPlayer fork the app used (fm.jiecao.jcvideoplayer_lib.VideoClickListener,
// absent from the served 5.5.4): told when the user starts a list player, with the player's index in
// the list, its tag and its state after the click. Fired by com.belvalin.dongxingport.widget.IndexedVideoPlayer.
package fm.jiecao.jcvideoplayer_lib;

public interface VideoClickListener {

    void clickVideoIndex(int position, Object tag, int index);
}
