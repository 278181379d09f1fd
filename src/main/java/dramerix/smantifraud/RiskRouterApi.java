package dramerix.smantifraud;

import io.reactivex.Observable;

import retrofit2.l.l1u399ll;
import retrofit2.l.u399;

public interface RiskRouterApi {

    /**
     * Paths start with '/', so they resolve from the host root of the base URL, not from its path.
     * Both calls send sign and cryptVersion.
     */
    @u399(llΙΙΙ = "/yy-rc/router/call")
    Observable<CallResultResp> call(@l1u399ll(llΙΙΙ = "sign") String sign,
                                    @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);

    @u399(llΙΙΙ = "/yy-rc/router/event")
    Observable<SmResultResp> event(@l1u399ll(llΙΙΙ = "sign") String sign,
                                   @l1u399ll(llΙΙΙ = "cryptVersion") String cryptVersion);
}
