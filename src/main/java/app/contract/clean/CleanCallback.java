package app.contract.clean;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.CommonCleanBean;

import java.util.List;

/**
 * View of the step presenters (BoostPresenter, ScreenCleanPresenter): receives the clean steps,
 * each with its wait time and the cumulative percentage reached when it ends.
 */
public interface CleanCallback extends AutoDisposeProvider {

    void getDataSuccess(List<CommonCleanBean> list);
}
