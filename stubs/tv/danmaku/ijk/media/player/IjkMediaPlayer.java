// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): no native library is loaded; the stand-in player views
// play through android.widget.VideoView.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
