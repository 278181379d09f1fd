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

import retrofit2.l.IIIlu399;
import retrofit2.l.l1u399ll;
import retrofit2.l.llu399u399u399_2;
import retrofit2.l.u399;
import retrofit2.l.u399l;

/**
 * Router paths take the same sign and cryptVersion pair as CleanMasterApi. submitUserAppInfo
 * instead sends its whole payload as the request body, and getHotBoard takes only channel_id.
 */
public interface FraudApi {

    @u399(llΙΙΙ = "/clean-master/router/configInfo")
    Observable<ConfigResp> getConfig(@l1u399ll(llΙΙΙ = "sign") String sign,
                                     @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    @u399(llΙΙΙ = "/clean-master/router/fraudPreventionConfigInfo")
    Observable<AntifraudConfigResp> getAntifraudConfig(@l1u399ll(llΙΙΙ = "sign") String sign,
                                                       @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);
    /**
     * 提交用户app信息
     */
    @u399(llΙΙΙ = "/clean-master/router/submitUserAppInfo")
    Observable<BaseBean_> submitUserAppInfo(@llu399u399u399_2 RequestBody body);

    /**
     * 获取app拦截黑名单
     */
    @u399(llΙΙΙ = "/clean-master/router/systemConfigInfo")
    Observable<BlackAppListBeanResp> getBlackAppList(@l1u399ll(llΙΙΙ = "sign") String sign,
                                                     @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * 获取广告包名列表
     */
    @u399(llΙΙΙ = "/clean-master/router/listAdPackageNames")
    Observable<AdAppListBeanResp> listAdPackages(@l1u399ll(llΙΙΙ = "sign") String sign,
                                                 @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * 上报数据
     */
    @u399(llΙΙΙ = "/clean-master/router/reportData")
    Observable<BaseBean_> reportData(@l1u399ll(llΙΙΙ = "sign") String sign,
                                     @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * 重置用户黑名单数据
     */
    @u399(llΙΙΙ = "/clean-master/router/removeUserBlacklistData")
    Observable<BaseBean_> removeBlacklistData(@l1u399ll(llΙΙΙ = "sign") String sign,
                                              @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * 获取资讯tabs
     */
    @u399(llΙΙΙ = "/clean-master/router/newsColumn")
    Observable<FeedTabBeanResp> getNewsColumn(@l1u399ll(llΙΙΙ = "sign") String sign,
                                              @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * This path is a full URL, so it replaces the base URL instead of resolving against it. The
     * response body comes back as a plain String.
     */
    @IIIlu399
    @u399(llΙΙΙ = "http://hotboard.example/api/hotboard")
    Observable<String> getHotBoard(@u399l(llΙΙΙ = "channel_id") String channelId);
    /**
     * 上报用户黑名单数据
     */
    @u399(llΙΙΙ = "/clean-master/router/reportUserBlacklistData")
    Observable<BaseBean_> reportUserBlacklistData(@l1u399ll(llΙΙΙ = "sign") String sign,
                                                  @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    @u399(llΙΙΙ = "/clean-master/router/newsList")
    Observable<NewsListAdBean> getNewsList(@l1u399ll(llΙΙΙ = "sign") String sign,
                                           @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);
}
