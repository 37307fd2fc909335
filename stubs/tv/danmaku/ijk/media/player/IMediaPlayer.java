// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player type its views' listeners take.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
