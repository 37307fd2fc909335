/*
 * Maps a loader type constant to an ImageLoadInterf implementation.
 */
package cc.garneren.tv.utils.image;

public class ImgLoaderClientFactory {
    /**
     * Each call builds a new GlideClient for any type, instead of reusing the getGlideClient
     * instance.
     */
    public static ImageLoadInterf getImageLoaderClient(int type){
        ImageLoadInterf imageLoaderClient;
        switch (type){
            //配置完成图片加载处理客户端
            case GLIDE:imageLoaderClient=new GlideClient();break;
            default:imageLoaderClient=new GlideClient();break;
        }
        return imageLoaderClient;
    }

    //配置各图片加载的type类型
    public static final int GLIDE=1;

}
