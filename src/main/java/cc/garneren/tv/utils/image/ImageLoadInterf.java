/*
 * Contract for loading an image from a URL into a view.
 */
package cc.garneren.tv.utils.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoadInterf {
    void load(Context context, String imgUrl, ImageView imageView);
}
