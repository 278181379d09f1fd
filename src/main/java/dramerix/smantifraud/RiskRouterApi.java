/*
 * Declares two Retrofit POST endpoints on the risk router. Each sends only a sign header and a
 * cryptVersion header, with no body, and emits the parsed response as an RxJava Observable.
 */
package dramerix.smantifraud;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RiskRouterApi {

    @POST("/yy-rc/router/call")
    Observable<CallResultResp> call(@Header("sign") String sign,
                                    @Header("cryptVersion") String cryptVersion);

    @POST("/yy-rc/router/event")
    Observable<SmResultResp> event(@Header("sign") String sign,
                                   @Header("cryptVersion") String cryptVersion);
}
