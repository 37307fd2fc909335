// Stand-in for Crosswalk's media player bridge (org.chromium.media): the engine's media player asks the registered
// filter before it opens a media URL.
package org.chromium.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class MediaPlayerBridge {

    private static ResourceLoadingFilter filter;

    public static void setResourceLoadingFilter(ResourceLoadingFilter resourceLoadingFilter) {
        filter = resourceLoadingFilter;
    }

    /** The stand-in engine's media player opening uri (it plays nothing). */
    public static void open(Context context, Uri uri) {
        if (filter != null) {
            MediaPlayer player = new MediaPlayer();
            filter.shouldOverrideResourceLoading(player, context, uri);
            player.release();
        }
    }

    public static class ResourceLoadingFilter {

        /** True keeps the engine from loading uri itself. */
        public boolean shouldOverrideResourceLoading(MediaPlayer mediaPlayer, Context appContext, Uri uri) {
            return false;
        }
    }
}
