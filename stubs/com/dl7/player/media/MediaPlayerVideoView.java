// Stand-in for the dl7 player's MediaPlayer view (com.dl7.player.media): an android.widget.VideoView with the
// calls and listeners its callers use. It draws no title or controls.
package com.dl7.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Map;

/**
 * Registers VideoView's own error, prepared and completion callbacks once in the constructor, and
 * each passes the MediaPlayer to the listener last set through the chainable setters. Errors
 * always count as handled. stop() keeps the position, so getRecordPosition() still returns it
 * afterwards.
 */
public class MediaPlayerVideoView extends VideoView {

    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    /** The position when stop() was called, -1 before. */
    private long stoppedPosition = -1;

    public MediaPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(mp, what, extra);
                }
                // Handled here: VideoView's own error dialog would report a completion.
                return true;
            }
        });
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public MediaPlayerVideoView init() {
        return this;
    }

    public MediaPlayerVideoView setTitle(String title) {
        return this;
    }

    public MediaPlayerVideoView setVideoPath(Uri uri, Map<String, String> headers) {
        setVideoURI(uri, headers);
        return this;
    }

    public MediaPlayerVideoView setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public MediaPlayerVideoView setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    public MediaPlayerVideoView setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
        return this;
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
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        boolean onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        boolean onCompletion(MediaPlayer mp);
    }
}
