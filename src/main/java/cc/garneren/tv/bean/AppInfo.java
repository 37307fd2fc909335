/*
 * Plain data holder for the device's registration: identifiers, credentials and the location
 * fields, with getters and setters a JSON library can bind to. Each field is only stored and
 * handed back; nothing is checked or derived here.
 */
package cc.garneren.tv.bean;

/**
 * 设备信息：peerid、appid 和注册时服务器返回的位置信息，缓存在 key_app_info。
 */
public class AppInfo extends BaseBean {

    private String peerid;
    private String appid;
    private String deviceid;
    private String password;
    private String userid;
    private String ip;
    private String nation;
    private String province;
    private String city;
    /**
     * resnum is an int, so a missing value reads as 0 rather than null.
     */
    private int resnum;

    public String getPeerid() {
        return peerid;
    }

    public void setPeerid(String peerid) {
        this.peerid = peerid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getResnum() {
        return resnum;
    }

    public void setResnum(int resnum) {
        this.resnum = resnum;
    }
}
