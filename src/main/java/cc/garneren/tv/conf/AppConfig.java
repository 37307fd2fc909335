/*
 * Holds the client type label and a list of video URL patterns. It also has a helper that reports
 * whether a URL fully matches any pattern in a given array.
 */
package cc.garneren.tv.conf;

public class AppConfig {

    public final static String CLIENT_TYPE = "android" ;
    /**
     * The first three patterns accept http or https URLs naming mp4 or m3u8 with no '=' before
     * that part. The rest each accept one particular host or path.
     */
    public final static String[] VIDEO_REGEXS = {"^http[s]?:\\/\\/[^=]+\\.(mp4|m3u8)$",
            "^http[s]?:\\/\\/[^=]+\\.(mp4|m3u8)[?&\\/].*",
            "^http[s]?:\\/\\/[^=]+[\\/\\_]+m3u8.*?",
            "^http[s]?:\\/\\/.*video\\.duoduotv\\.bid.*",
            "^http[s]?:\\/\\/.*\\.lecloud.*",
            "^http[s]?:\\/\\/.*pl-ali\\.youku.*",
            "^http[s]?:\\/\\/vhoth.dnion\\.videocdn\\.qq\\.com.*",
            "^http[s]?:\\/\\/player\\.lsmmr\\.com\\/api\\/url\\.php\\?.*",
            "^http:\\/\\/disp\\.titan\\.mgtv\\.com\\/vod\\.do.*"} ;


    /**
     * String.matches must match the whole URL. A null or empty URL returns false before any
     * pattern is tried, and the first pattern that matches ends the scan.
     */
    public static boolean isMatchedUrl(String[] regex,String url){
        if(url==null||url.isEmpty()) return false ;
        for (int i=0;i<regex.length;i++){
            if(url.matches(regex[i])){
                return true ;
            }
        }
        return false ;
    }
}
