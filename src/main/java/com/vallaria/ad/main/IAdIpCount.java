package com.vallaria.ad.main;

import org.json.JSONObject;

/** Per-ad show counts the server keeps for this IP. */
public interface IAdIpCount {
    void adIpCounts(String[] adIds, JSONObject counts);
}
