/*
 * Declares the view callback for a version check. Through AutoDisposeProvider, the view also
 * supplies an auto-dispose scope.
 */
package app.presenter;

import app.feed.base.AutoDisposeProvider;

import com.dalrevex.clearmaster.bean.UpdateBean;

public interface UpdateContract {
    interface UpdateView extends AutoDisposeProvider {
        void checkVersionStatus(boolean isUpdate, UpdateBean.RespDataBean updateInfo, long id, String path, boolean isForceUpdateShown);
    }
}
