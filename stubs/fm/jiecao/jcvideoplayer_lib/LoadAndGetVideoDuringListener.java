// Stand-in for the modified JieCaoVideoPlayer fork the app used
// (fm.jiecao.jcvideoplayer_lib.LoadAndGetVideoDuringListener, absent from the served 5.5.4): told the
// duration ("mm:ss") and the frame size of a list player's video once it is prepared, with the
// player's index in the list. Fired by com.belvalin.dongxingport.widget.IndexedVideoPlayer.
package fm.jiecao.jcvideoplayer_lib;

public interface LoadAndGetVideoDuringListener {

    void getDuring(String during, int position);

    void getVideoWidthHeight(int width, int height, int position);
}
