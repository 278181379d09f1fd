/*
 * Declares Retrofit POST endpoints for system configuration, app version update, phrase list and
 * clean configuration, each answered as an RxJava Observable of its response bean. No method sends
 * a body; every request carries only the sign and cryptVersion headers, so the caller must compute
 * both before calling.
 */
package app.remote.api;

import com.dalrevex.clearmaster.bean.CleanConfigResp;
import com.dalrevex.clearmaster.bean.PhraseConfigResp;
import com.dalrevex.clearmaster.bean.SystemConfigResp;
import com.dalrevex.clearmaster.bean.UpdateBean;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CleanMasterApi {

    /**
     * A path starting with a slash resolves against the host of the Retrofit base URL and replaces
     * any path that the base URL already has.
     */
    @POST("/clean-master/router/systemConfigInfo")
    Observable<SystemConfigResp> getSystemConfig(@Header("sign")
                                                         String sign, @Header("cryptVersion")
                                                         String cryptVersion);
    @POST("/clean-master/router/appVersionUpdate")
    Observable<UpdateBean> getAppVersionUpdate(@Header("sign")
                                                       String sign, @Header("cryptVersion")
                                                       String cryptVersion);

    @POST("/clean-master/router/listPhrase")
    Observable<PhraseConfigResp> listPhrases(@Header("sign")
                                                      String sign, @Header("cryptVersion")
                                                      String cryptVersion);

    @POST("/clean-master/router/cleanConfig ")
    Observable<CleanConfigResp> getCleanConfig(@Header("sign")
                                                       String sign, @Header("cryptVersion")
                                                       String cryptVersion);

}
