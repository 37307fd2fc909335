/*
 * Serializable holder for four string settings: a script module and three regular expression
 * strings, for video URLs, for web pages that cannot load data, and for ads. Each KEY_ constant
 * matches a field name, although KEY_WEB_REGEXS maps to no_webpage_regex and not to a name like
 * its own.
 */
package cc.garneren.tv.bean;

/**
 * WebMatchMapping
 * <p>
 */

public class WebMatchData extends BaseBean {

    /**
     * js
     */
    public static final String KEY_JS = "ffvideojs";
    /**
     * 网页正则表达式
     */
    public static final String KEY_WEB_REGEXS = "no_webpage_regex";
    /**
     * URL正则表达式
     */
    public static final String KEY_VIDEO_REGEXS = "video_regexs";
    /**
     * 广告正则表达式
     */
    public static final String KEY_AD_REGEXS = "ad_regexs";

    /**
     * JS模块
     */
    private String ffvideojs;

    /**
     * 视频URL正则表达式
     */
    private String video_regexs;
    /**
     * 非视频正则表达式，不能加载数据的网页
     */
    private String no_webpage_regex;
    /**
     * 广告正则表达式
     */
    private String ad_regexs;

    public String getFfvideojs() {
        return ffvideojs;
    }

    public void setFfvideojs(String ffvideojs) {
        this.ffvideojs = ffvideojs;
    }

    /**
     * Returns the raw string; nothing here compiles it or splits it into separate patterns.
     */
    public String getVideo_regexs() {
        return video_regexs;
    }

    public void setVideo_regexs(String video_regexs) {
        this.video_regexs = video_regexs;
    }

    /**
     * Singular in name, unlike the other regex fields; KEY_WEB_REGEXS holds exactly this string.
     */
    public String getNo_webpage_regex() {
        return no_webpage_regex;
    }

    public void setNo_webpage_regex(String no_webpage_regex) {
        this.no_webpage_regex = no_webpage_regex;
    }

    public String getAd_regexs() {
        return ad_regexs;
    }

    public void setAd_regexs(String ad_regexs) {
        this.ad_regexs = ad_regexs;
    }
}
