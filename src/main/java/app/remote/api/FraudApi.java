/*
 * Retrofit declarations for the configuration, app list, reporting and news endpoints of the same
 * server, plus one form-encoded request to an absolute URL. Most methods send only the sign and
 * cryptVersion headers with an empty POST body. submitUserAppInfo instead sends a RequestBody
 * built by the caller, and getHotBoard sends one form field and receives the raw text.
 */
package app.remote.api;

import com.obrinex.fraud.bean.AdAppListBeanResp;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.BlackAppListBeanResp;
import com.obrinex.fraud.bean.ConfigResp;
import com.obrinex.fraud.bean.FeedTabBeanResp;
import com.obrinex.fraud.feed.bean.NewsListAdBean;
import com.vallaria.ad.utils.BaseBean_;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Field;

public interface FraudApi {

    @POST("/clean-master/router/configInfo")
    Observable<ConfigResp> getConfig(@Header("sign") String sign,
                                     @Header("cryptVersion") String cryptVersion);

    @POST("/clean-master/router/fraudPreventionConfigInfo")
    Observable<AntifraudConfigResp> getAntifraudConfig(@Header("sign") String sign,
                                                       @Header("cryptVersion") String cryptVersion);
    /**
     * 提交用户app信息
     */
    @POST("/clean-master/router/submitUserAppInfo")
    Observable<BaseBean_> submitUserAppInfo(@Body RequestBody body);

    /**
     * 获取app拦截黑名单
     */
    @POST("/clean-master/router/systemConfigInfo")
    Observable<BlackAppListBeanResp> getBlackAppList(@Header("sign") String sign,
                                                     @Header("cryptVersion") String cryptVersion);

    /**
     * 获取广告包名列表
     */
    @POST("/clean-master/router/listAdPackageNames")
    Observable<AdAppListBeanResp> listAdPackages(@Header("sign") String sign,
                                                 @Header("cryptVersion") String cryptVersion);

    /**
     * 上报数据
     */
    @POST("/clean-master/router/reportData")
    Observable<BaseBean_> reportData(@Header("sign") String sign,
                                     @Header("cryptVersion") String cryptVersion);

    /**
     * 重置用户黑名单数据
     */
    @POST("/clean-master/router/removeUserBlacklistData")
    Observable<BaseBean_> removeBlacklistData(@Header("sign") String sign,
                                              @Header("cryptVersion") String cryptVersion);

    /**
     * 获取资讯tabs
     */
    @POST("/clean-master/router/newsColumn")
    Observable<FeedTabBeanResp> getNewsColumn(@Header("sign") String sign,
                                              @Header("cryptVersion") String cryptVersion);

    @FormUrlEncoded
    @POST("http://hotboard.example/api/hotboard")
    Observable<String> getHotBoard(@Field("channel_id") String channelId);
    /**
     * 上报用户黑名单数据
     */
    @POST("/clean-master/router/reportUserBlacklistData")
    Observable<BaseBean_> reportUserBlacklistData(@Header("sign") String sign,
                                                  @Header("cryptVersion") String cryptVersion);

    @POST("/clean-master/router/newsList")
    Observable<NewsListAdBean> getNewsList(@Header("sign") String sign,
                                           @Header("cryptVersion") String cryptVersion);
}
