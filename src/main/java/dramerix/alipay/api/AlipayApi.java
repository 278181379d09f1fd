package dramerix.alipay.api;

import dramerix.alipay.bean.AliSignResp;
import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.RtaResp;

import io.reactivex.Observable;

import retrofit2.l.l1u399l;
import retrofit2.l.l1u399ll;
import retrofit2.l.u399;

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
    @l1u399l(llΙΙΙ = "/router/alipay/rta")
    Observable<RtaResp> getRta(@l1u399ll(llΙΙΙ = "sign") String sign);


    /**
     * 请求支付宝交易信息
     *
     * @param sign 需要提交的信息
     * @return 响应数据
     */
    @u399(llΙΙΙ = "/clean-master/router/aliTrans")
    Observable<AliTransResp> getAliTrans(@l1u399ll(llΙΙΙ = "sign") String sign, @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    /**
     * 向后台请求 支付宝签名链接
     *
     * @param sign 需要提交的信息
     * @return 响应数据
     */
    @u399(llΙΙΙ = "/clean-master/router/aliSignature")
    Observable<AliSignResp> getAliSignature(@l1u399ll(llΙΙΙ = "sign") String sign, @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);


}
