package ads.attribution;

import io.reactivex.Observable;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The attribution server: reports of ad shows and of the app's attribution events, and the user's
 * attribution source. Each call sends the encrypted query as "sign" and the crypt version flag.
 */
public interface ReportApi {

    @POST("/clean-master/router/reportAdShow")
    Observable<AdReportResp> reportAdShow(@Header("sign") String sign, @Header("cryptVersion") String cryptVersion);

    @POST("/clean-master/router/reportAdShow")
    Observable<AdReportResp> report(@Header("sign") String sign, @Header("cryptVersion") String cryptVersion);

    @POST("/clean-master/router/reportAttribution")
    Observable<AdAttributionResp> reportAttribution(@Header("sign") String sign,
                                                    @Header("cryptVersion") String cryptVersion);

    @POST("/clean-master/router/attributionSource")
    Observable<AttributionSourceResp> fetchSource(@Header("sign") String sign,
                                                  @Header("cryptVersion") String cryptVersion);
}
