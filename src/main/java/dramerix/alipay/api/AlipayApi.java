package dramerix.alipay.api;

import dramerix.alipay.bean.AliSignResp;
import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.RtaResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every call sends its payload as one encrypted "sign" field. The two router calls also send
 * cryptVersion, which the callers in AlipayUtils pass as "1".
 */
public interface AlipayApi {

    /**
     * 获取RTA 是否分流
     *
     * @param sign 签名
     * @return 响应bean
     */
    @GET("/router/alipay/rta")
    Observable<RtaResp> getRta(@Header("sign") String sign);


    /**
     * 请求支付宝交易信息
     *
     * @param sign 需要提交的信息
     * @return 响应数据
     */
    @POST("/clean-master/router/aliTrans")
    Observable<AliTransResp> getAliTrans(@Header("sign") String sign, @Header("cryptVersion") String cryptVersion);

    /**
     * 向后台请求 支付宝签名链接
     *
     * @param sign 需要提交的信息
     * @return 响应数据
     */
    @POST("/clean-master/router/aliSignature")
    Observable<AliSignResp> getAliSignature(@Header("sign") String sign, @Header("cryptVersion") String cryptVersion);


}
