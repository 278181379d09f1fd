package com.vallaria.ad.main;

import com.vallaria.ad.bean.AdConfigListBean;

import java.util.List;

/** Answer of a config load: the ad sources configured for one ad position. */
public interface IAdSource {
    void success(List<AdConfigListBean> adConfigs);

    void fail(int positionId, long requestId, String errorCode, String errorInfo);
}
