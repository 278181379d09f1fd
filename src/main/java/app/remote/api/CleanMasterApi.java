package app.remote.api;

import com.dalrevex.clearmaster.bean.CleanConfigResp;
import com.dalrevex.clearmaster.bean.PhraseConfigResp;
import com.dalrevex.clearmaster.bean.SystemConfigResp;
import com.dalrevex.clearmaster.bean.UpdateBean;

import io.reactivex.Observable;

import retrofit2.l.l1u399ll;
import retrofit2.l.u399;

/**
 * Every call here sends the same two values, sign and cryptVersion, under those parameter names,
 * so callers must build both for each request.
 */
public interface CleanMasterApi {

    /**
     * The leading slash makes each path resolve from the host root, so any path part of the base
     * URL is dropped.
     */
    @u399(llΙΙΙ = "/clean-master/router/systemConfigInfo")
    Observable<SystemConfigResp> getSystemConfig(@l1u399ll(llΙΙΙ = "sign")
                                                         String sign, @l1u399ll(llΙΙΙ = "cryptVersion")
                                                         String cryptVersion);
    @u399(llΙΙΙ = "/clean-master/router/appVersionUpdate")
    Observable<UpdateBean> getAppVersionUpdate(@l1u399ll(llΙΙΙ = "sign")
                                                       String sign, @l1u399ll(llΙΙΙ = "cryptVersion")
                                                       String cryptVersion);

    @u399(llΙΙΙ = "/clean-master/router/listPhrase")
    Observable<PhraseConfigResp> listPhrases(@l1u399ll(llΙΙΙ = "sign")
                                                      String sign, @l1u399ll(llΙΙΙ = "cryptVersion")
                                                      String cryptVersion);

    @u399(llΙΙΙ = "/clean-master/router/cleanConfig ")
    Observable<CleanConfigResp> getCleanConfig(@l1u399ll(llΙΙΙ = "sign")
                                                       String sign, @l1u399ll(llΙΙΙ = "cryptVersion")
                                                       String cryptVersion);

}
