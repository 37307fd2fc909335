// Stand-in for the dl7 player's ijkplayer view (com.dl7.player.media): an android.widget.VideoView with the
// calls and listeners its callers use. It draws no title or controls, and its listeners get no IMediaPlayer (null).
package com.dl7.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkTvPlayerVideoView extends VideoView {

    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    /** The position when stop() was called, -1 before. */
    private long stoppedPosition = -1;
    /** Set once the player has prepared the video: nothing plays before that. */
    private boolean prepared;

    public IjkTvPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(null, what, extra);
                }
                // Handled here: VideoView's own error dialog would report a completion.
                return true;
            }
        });
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            }
        });
    }

    public IjkTvPlayerVideoView init() {
        return this;
    }

    /** VideoView decodes as the platform chooses. */
    public IjkTvPlayerVideoView setMediaCodec(boolean useMediaCodec) {
        return this;
    }

    /** Live streams play like any other here. */
    public IjkTvPlayerVideoView setTVLive() {
        return this;
    }

    public IjkTvPlayerVideoView setTitle(String title) {
        return this;
    }

    public IjkTvPlayerVideoView setVideoPath(Uri uri, Map<String, String> headers) {
        setVideoURI(uri, headers);
        return this;
    }

    public IjkTvPlayerVideoView setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public IjkTvPlayerVideoView setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public IjkTvPlayerVideoView setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
        return this;
    }

    @Override
    public boolean isPlaying() {
        return prepared && super.isPlaying();
    }

    public void stop() {
        stoppedPosition = getCurrentPosition();
        stopPlayback();
    }

    /** The current position, or after stop() the position it stopped at. */
    public long getRecordPosition() {
        return stoppedPosition >= 0 ? stoppedPosition : getCurrentPosition();
    }

    public void seekToRecord(long position) {
        seekTo((int) position);
    }

    public interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        boolean onPrepared(IMediaPlayer mp);
    }

    public interface OnCompletionListener {
        boolean onCompletion(IMediaPlayer mp);
    }
}
