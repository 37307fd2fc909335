package cc.garneren.tv.api;

import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.PageList;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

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
    Observable<ApiResultBean<JSONObject>> getLauncherInfo();

    /**
     * 增加视频观看次数
     */
    @FormUrlEncoded
    @POST("/tv/watch_count_add")
    Observable<ApiResultBean<JSONObject>> addWatchCount(@Field("type") int type, @Field("url") String url, @Field("appid") String appid, @Field("name") String name);


    /**
     * 获取PEERID
     */
    @GET("/common/peerid")
    Observable<ApiResultBean<JSONObject>> getPeerid(@Query("clienttype") String clienttype);

    /**
     * 获取页面数据
     */
    @GET("/tv/page_list")
    Observable<ApiResultBean<PageList>> getPageList(@Query("type") String type, @Query("pagenum") int pagenum);


    /**
     * 获取影视信息
     */
    @GET("/tv/info")
    Observable<ApiResultBean<JSONObject>> getTvInfo(@Query("type") String type, @Query("id") String id);


    /**
     * 获取首页数据
     */
    @GET("/tv/homepage")
    Observable<ApiResultBean<JSONObject>> getHomepage();


    /**
     * 上传设备信息
     */
    @FormUrlEncoded
    @POST("/tv/device_info")
    Observable<ApiResultBean<JSONObject>> uploadDeviceInfo(@Field("deviceid") String deviceid);


    /**
     * 获取页面数据
     */
    @GET("/tv/page_list")
    Observable<ApiResultBean<JSONObject>> getPageData(@Query("type") String type, @Query("pagenum") int pagenum);

    /**
     * 查询视频信息
     */
    @GET("/search/search_info")
    Observable<ApiResultBean<JSONArray>> getSearchInfo(@Query("type") String type, @Query("url") String url);


    /**
     * 获取JS数据
     */
    @GET("/tv/js_data")
    Observable<ApiResultBean<JSONObject>> getJsData();

    /**
     * 搜索
     */
    @GET("/search/search_list")
    Observable<ApiResultBean<JSONArray>> getSearchList(@Query("searchword") String searchword);

    /**
     * 获取收藏列表
     */
    @GET("/tv/favorite_list")
    Observable<ApiResultBean<PageList>> getFavoriteList(@Query("appid") String appid, @Query("pagenum") int pagenum);

    /**
     * 直播电视列表
     */
    @GET("/tv/live_list")
    Observable<ApiResultBean<JSONArray>> getLiveList();

    /**
     * 获取二维码链接
     */
    @GET("/weixin/qrcode_url")
    Observable<ApiResultBean<JSONObject>> getQrcodeUrl(@Query("appid") String appid);

    /**
     * 获取已收藏的TV集合
     */
    @GET("/tv/favorite_tv_list")
    Observable<ApiResultBean<JSONObject>> getFavoriteTvList(@Query("appid") String appid, @Query("pathid") int pathid);

    /**
     * TV列表
     */
    @GET("/tv/tv_list")
    Observable<ApiResultBean<JSONArray>> getTvList();

    /**
     * 获取用户设备信息
     */
    @GET("/user/device_info")
    Observable<ApiResultBean<JSONObject>> getUserDeviceInfo(@Query("appid") String appid);


    /**
     * 影视搜索标签
     */
    @GET("/search/search_tag_list")
    Observable<ApiResultBean<JSONArray>> getSearchTagList();

    /**
     * 获取用户信息
     */
    @GET("/user/user_info")
    Observable<ApiResultBean<JSONObject>> getUserInfo(@Query("userid") String userid);


    /**
     * 获取开关配置
     */
    @GET("/tv/config_switch")
    Observable<ApiResultBean<JSONObject>> getConfigSwitch();


    /**
     * 获取邻居
     */
    @GET("/user/neighbor_list")
    Observable<ApiResultBean<JSONObject>> getNeighborList(@Query("appid") String appid);


    /**
     * 获取排行
     */
    @GET("/user/rank_list")
    Observable<ApiResultBean<JSONArray>> getRankList(@Query("appid") String appid);


    /**
     * 获取公众号关注信息
     */
    @GET("/weixin/subscribe_info")
    Observable<ApiResultBean<JSONObject>> getSubscribeInfo(@Query("appid") String appid);

    /**
     * 获取登录令牌
     */
    @GET("/user/login_token")
    Observable<ApiResultBean<JSONObject>> getLoginToken(@Query("deviceid") String deviceid);

    /**
     * 获取设备登录用户
     */
    @GET("/user/device_user_info")
    Observable<ApiResultBean<JSONObject>> getDeviceUserInfo(@Query("token") String token, @Query("session") String session);

    /**
     * 获取会话用户信息
     */
    @GET("/user/session_user_info")
    Observable<ApiResultBean<JSONObject>> getSessionUserInfo(@Query("session") String session);

    /**
     * 开始抽奖
     */
    @FormUrlEncoded
    @POST("/user/roulette_start")
    Observable<ApiResultBean<JSONObject>> startRoulette(@Field("session") String session);

    /**
     * 获取达人列表
     */
    @GET("/expert/expert_list")
    Observable<ApiResultBean<JSONObject>> getExpertList(@Query("session") String session);

    /**
     * 获取举报原因
     */
    @GET("/expert/report_reasons")
    Observable<ApiResultBean<JSONObject>> getExpertReportReasons();

    /**
     * 举报达人
     */
    @FormUrlEncoded
    @POST("/expert/report")
    Observable<ApiResultBean<JSONObject>> reportExpert(@Field("session") String session, @Field("appid") String appid, @Field("reasons") String reasons);

    /**
     * 创建支付信息
     */
    @FormUrlEncoded
    @POST("/expert/payment_info")
    Observable<ApiResultBean<JSONObject>> createPaymentInfo(@Field("session") String session, @Field("appid") String appid);
}
