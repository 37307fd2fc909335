/*
 * Adapts Glide to the banner library's ImageLoader so banner slides load any path Glide accepts.
 * It caches both source and resized images on disk, shows a tenth-size thumbnail first and
 * cross-fades in.
 */
package cc.garneren.tv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .crossFade()
                .into(imageView);
    }
}
