/*
 * Serializable holder for launcher screen data with four string properties. Each KEY_ constant
 * holds exactly the name of one field, so the same keys can address these values in a JSON object.
 */
package cc.garneren.tv.bean;

public class LauncherInfo extends BaseBean {

    public static final String KEY_LAUNCHERID = "launcherid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IMGURL = "imgurl";

    /**
     * The ymdhms key is kept apart from the other three, and its value is stored as a raw string
     * with no parsing or format check.
     */
    public static final String KEY_YMDHMS = "ymdhms";


    private String launcherid;
    private String title;
    private String imgurl;
    private String ymdhms;

    public String getLauncherid() {
        return launcherid;
    }

    public void setLauncherid(String launcherid) {
        this.launcherid = launcherid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getYmdhms() {
        return ymdhms;
    }

    public void setYmdhms(String ymdhms) {
        this.ymdhms = ymdhms;
    }
}
