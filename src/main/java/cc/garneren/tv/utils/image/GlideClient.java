/*
 * Loads an image URL into an ImageView with Glide's default options, behind the ImageLoadInterf
 * contract.
 */
package cc.garneren.tv.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideClient implements ImageLoadInterf {

    private static GlideClient glideClient;
    /**
     * Locking on the class makes concurrent first calls share one instance; every later call still
     * takes the lock.
     */
    public static GlideClient getGlideClient() {
        synchronized (GlideClient.class) {
            if (glideClient == null) {
                glideClient = new GlideClient();
            }
        }
        return glideClient;
    }

    @Override
    public void load(Context context, String imgUrl, ImageView view){
        Glide.with(context).load(imgUrl).into(view);
    }
}
