package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StartUserPathConfigBean implements Serializable {
    private List<StartUserPathIdsBean> startUserPathIds;//启动项点位规则

    private boolean isSort = false;
    /**
     * Sorts the list in place by ascending priorLevel, on the first call only. A list passed to
     * setStartUserPathIds later comes back unsorted, because isSort is already true.
     */
    public List<StartUserPathIdsBean> getStartUserPathIds() {
        if (startUserPathIds != null && !isSort) {
            isSort = true;
            Collections.sort(startUserPathIds, new Comparator<StartUserPathIdsBean>() {
                @Override
                public int compare(StartUserPathIdsBean o1, StartUserPathIdsBean o2) {
                    return o1.getPriorLevel() - o2.getPriorLevel();
                }
            });
        }
        return startUserPathIds;
    }

    public void setStartUserPathIds(List<StartUserPathIdsBean> startUserPathIds) {
        this.startUserPathIds = startUserPathIds;
    }

    private List<StartConfigBean> startConfigs;//用户配置的启动项字段

    public List<StartConfigBean> getStartConfigs() {
        return startConfigs;
    }

    public void setStartConfigs(List<StartConfigBean> startConfigs) {
        this.startConfigs = startConfigs;
    }

}
