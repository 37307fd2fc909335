package cc.garneren.tv.api;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.e_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * TV接口
 */

public interface TvApi {


    /**
     * 获取启动画面广告
     */
    @GET("/tv/launcher_info")
    e_2<ApiResultBean<JSONObject>> getLauncherInfo();

    /**
     * 增加视频观看次数
     */
    @FormUrlEncoded
    @POST("/tv/watch_count_add")
    e_2<ApiResultBean<JSONObject>> addWatchCount(@Field("type") int type, @Field("url") String url, @Field("appid") String appid, @Field("name") String name);


    /**
     * 获取PEERID
     */
    @GET("/common/peerid")
    e_2<ApiResultBean<JSONObject>> getPeerid(@Query("clienttype") String clienttype);

    /**
     * 获取页面数据
     */
    @GET("/tv/page_list")
    e_2<ApiResultBean<PageList>> getPageList(@Query("type") String type, @Query("pagenum") int pagenum);


    /**
     * 获取影视信息
     */
    @GET("/tv/info")
    e_2<ApiResultBean<JSONObject>> getTvInfo(@Query("type") String type, @Query("id") String id);


    /**
     * 获取首页数据
     */
    @GET("/tv/homepage")
    e_2<ApiResultBean<JSONObject>> getHomepage();


    /**
     * 上传设备信息
     */
    @FormUrlEncoded
    @POST("/tv/device_info")
    e_2<ApiResultBean<JSONObject>> uploadDeviceInfo(@Field("deviceid") String deviceid);


    /**
     * 获取页面数据
     */
    @GET("/tv/page_list")
    e_2<ApiResultBean<JSONObject>> getPageData(@Query("type") String type, @Query("pagenum") int pagenum);

    /**
     * 查询视频信息
     */
    @GET("/search/search_info")
    e_2<ApiResultBean<JSONArray>> getSearchInfo(@Query("type") String type, @Query("url") String url);


    /**
     * 获取JS数据
     */
    @GET("/tv/js_data")
    e_2<ApiResultBean<JSONObject>> getJsData();

    /**
     * 搜索
     */
    @GET("/search/search_list")
    e_2<ApiResultBean<JSONArray>> getSearchList(@Query("searchword") String searchword);

    /**
     * 获取收藏列表
     */
    @GET("/tv/favorite_list")
    e_2<ApiResultBean<PageList>> getFavoriteList(@Query("appid") String appid, @Query("pagenum") int pagenum);

    /**
     * 直播电视列表
     */
    @GET("/tv/live_list")
    e_2<ApiResultBean<JSONArray>> getLiveList();

    /**
     * 获取二维码链接
     */
    @GET("/weixin/qrcode_url")
    e_2<ApiResultBean<JSONObject>> getQrcodeUrl(@Query("appid") String appid);

    /**
     * 获取已收藏的TV集合
     */
    @GET("/tv/favorite_tv_list")
    e_2<ApiResultBean<JSONObject>> getFavoriteTvList(@Query("appid") String appid, @Query("pathid") int pathid);

    /**
     * TV列表
     */
    @GET("/tv/tv_list")
    e_2<ApiResultBean<JSONArray>> getTvList();

    /**
     * 获取用户设备信息
     */
    @GET("/user/device_info")
    e_2<ApiResultBean<JSONObject>> getUserDeviceInfo(@Query("appid") String appid);


    /**
     * 影视搜索标签
     */
    @GET("/search/search_tag_list")
    e_2<ApiResultBean<JSONArray>> getSearchTagList();

    /**
     * 获取用户信息
     */
    @GET("/user/user_info")
    e_2<ApiResultBean<JSONObject>> getUserInfo(@Query("userid") String userid);


    /**
     * 获取开关配置
     */
    @GET("/tv/config_switch")
    e_2<ApiResultBean<JSONObject>> getConfigSwitch();


    /**
     * 获取邻居
     */
    @GET("/user/neighbor_list")
    e_2<ApiResultBean<JSONObject>> getNeighborList(@Query("appid") String appid);


    /**
     * 获取排行
     */
    @GET("/user/rank_list")
    e_2<ApiResultBean<JSONArray>> getRankList(@Query("appid") String appid);
}
