/*
 * Home-screen item bean holding block, data and page ids plus a raw JSON string in data. Its
 * constants name the fields inside that JSON, the home block keys, and the type values.
 * getJsonData turns the raw string into a JSONObject on demand.
 */
package cc.garneren.tv.mvp.bean;

import cc.garneren.tv.bean.BaseBean;
import cc.garneren.tv.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

public class ItemData extends BaseBean {

    /**
     * Field keys used against the object returned by getJsonData.
     */
    public static final String KEY_ID = "ID" ;

    public static final String KEY_TYPE  = "type"  ;
    public final static String KEY_DATA    =   "data" ;
    public final static String KEY_IMAGES   =  "images" ;

    public static final String KEY_POISITON = "position" ;
    public static final String KEY_YMD = "ymd" ;
    public static final String KEY_TAGS = "tags" ;
    public static final String KEY_IMGURL_RES = "imgurl_res" ;



    /**
     * KEY_TYPE_* and LIST_TYPE_* share several values. For example, KEY_TYPE_MOVIE and
     * LIST_TYPE_MOVIE are both "movie", so a comparison against either gives the same result.
     */
    public final static String KEY_TYPE_LIVE  = "live" ;
    public final static String KEY_TYPE_SLIDE  = "slide" ;
    public final static String KEY_TYPE_MOVIE = "movie" ;
    public final static String KEY_TYPE_DOCUMENTARY  = "documentary" ;
    public final static String KEY_TYPE_VIDEO  = "video" ;
    public final static String KEY_TYPE_RECOMMENT  = "recomment" ;


    /**
     * Block keys; all but block_dramas_list also appear as field names in HomeData.
     */
    public final static String KEY_LIVE_LIST = "block_live_list" ;
    public final static String KEY_SLIDE = "block_slide" ;
    public final static String KEY_MOVIE_LIST = "block_movie_list" ;
    public final static String KEY_VIDEO_LIST = "block_video_list" ;
    public final static String KEY_DOCUMENTARY_LIST= "block_documentary_list" ;
    public final static String KEY_DRAMAS_LIST = "block_dramas_list" ;

    public final static String LIST_TYPE_LIVE  = "live" ;
    public final static String LIST_TYPE_DOCUMENTARY = "documentary" ;
    public final static String LIST_TYPE_MOVIE  = "movie" ;
    public final static String LIST_TYPE_VIDEO  = "video" ;
    public final static String LIST_TYPE_DRAMAS  = "dramas" ;

    /**
     * Same string as HomeData's daily_recomment field.
     */
    public final static String KEY_RECOMMENT = "daily_recomment" ;

    public final static String KEY_TITLE  = "title" ;
    public final static String KEY_SRCURL  = "srcurl" ;
    public final static String KEY_VIDEOURL  = "videourl" ;
    public final static String KEY_SOURCE  = "source" ;

    public final static String KEY_JS_DATA  = "js" ;


    public final static String KEY_PRODUCER  = "producer" ;

    public final static String KEY_YEAR  = "year" ;
    public final static String KEY_DESCRIPTION  = "description" ;
    public final static String KEY_ACTOR  = "actor" ;
    public final static String KEY_DIRECTOR  = "director" ;
    public final static String KEY_DESC  = "desc" ;
    public final static String KEY_ATEA  = "area" ;
    public final static String KEY_ORDERNO  = "orderno" ;
    public final static String KEY_PAGEURL  = "pageurl" ;
    public final static String KEY_RESNUM  = "resnum" ;
    public final static String KEY_IMAGE  = "image" ;
    public final static String KEY_SCORE  = "score" ;
    public final static String KEY_DURATIONS  = "durations" ;

    public final static String KEY_SERIES  = "series" ;
    public final static String KEY_SERIESNAME  = "seriesname" ;
    public final static String KEY_INDEX  = "index" ;
    public final static String KEY_STATUS  = "status" ;
    public final static String KEY_SPANCOUNT  = "spancount" ;
    public final static String KEY_APPID  = "appid" ;
    public final static String KEY_REGEX  = "regex" ;

    public final static String KEY_PROFILE= "profile" ;


    private String blockid ;
    private String dataid ;
    private String pageid ;
    private String data ;
    private JSONObject jsonData ;

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JSONObject getJsonData() {
        // Parses data on every call, so each call returns a new JSONObject and edits to it never
        // reach data. When StringUtils.isEmpty reports data empty, the result is an empty object,
        // not null. Malformed JSON makes fastjson's parseObject throw.
        return !StringUtils.isEmpty(data)?JSONObject.parseObject(data):new JSONObject();
    }
}
