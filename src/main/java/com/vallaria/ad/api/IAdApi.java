/*
 * Declares the Retrofit endpoints of the ad config server as RxJava Observables. Every call
 * carries its payload in one "sign" query parameter. The router calls map their bodies to beans,
 * while the last two also send user and transaction ids and return the raw body.
 */
package com.vallaria.ad.api;

import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.JsonStringBean;
import com.vallaria.ad.bean.YoYoAdBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IAdApi {


    @Deprecated
    @GET(value = "router/qryAdSource")
    Observable<JsonStringBean> qryAdSource(@Query(value = "sign") String data);

    @GET(value = "router/qryCIpShowCount")
    Observable<JsonStringBean> qryCIpShowCount(@Query(value = "sign") String data);
    @GET(value = "router/qryAdConfigShowList")
    Observable<AdConfig> qryAdConfigList(@Query(value = "sign") String data);
    @GET(value = "router/addCIpShowCount")
    Observable<JsonStringBean> addCIpShowCount(@Query(value = "sign") String data);
    @GET(value = "router/addBounded")
    Observable<JsonStringBean> addBounded(@Query(value = "sign") String data);
    @GET(value = "router/addEventBounded")
    Observable<JsonStringBean> addEventBounded(@Query(value = "sign") String data);
    @GET(value = "router/qryYoyoAdConfig")
    Observable<YoYoAdBean> qryYoyoAdConfig(@Query(value = "sign") String data);

    /**
     * Lies outside the router path and returns the body as a plain String, so it suits a service
     * built with createService and gsonFactory false, which installs the string converter instead
     * of Gson.
     */
    @GET(value = "V100/getData")
    Observable<String> getAdxAd(@Query(value = "user_id") String user_id, @Query(value = "trans_id") String trans_id, @Query(value = "sign") String data);

    @GET(value = "getRewardVideo")
    Observable<String> getRewardVideo(@Query(value = "user_id") String user_id, @Query(value = "trans_id") String trans_id, @Query(value = "sign") String data);

    }
