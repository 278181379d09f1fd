package app.contract.wechat;

import app.feed.base.AutoDisposeProvider;

import com.obrinex.fraud.bean.WechatCleanBean;

import java.util.List;

/**
 * View of WechatCleanPresenter: receives the WeChat clean rows, each with the cumulative
 * percentage reached when its scan step ends.
 */
public interface ScanProgressListener extends AutoDisposeProvider {

    void getClearWechatDataSuccess(List<WechatCleanBean> list);
}
