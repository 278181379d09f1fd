/*
 * Describes the ad slot sent with a request: size, request count, paging state and image urls.
 */
package com.vallaria.yoyoplat.bean;

import java.util.ArrayList;
import java.util.List;

public class AdSlotConfig {

    /**
     * paging is always a new PagingState; a null urls argument keeps the initial empty list
     * instead of storing null.
     */
    public AdSlotConfig(Integer width, Integer height, Integer count,List<String> urls) {
        this.width = width;
        this.height = height;
        this.count = count;
        this.paging=new PagingState();
        if(urls!=null){
            this.urls=urls;
        }
    }

    /**
     * 广告位宽
     */
    private Integer width;

    /**
     * 广告位高
     */
    private Integer height;

    /**
     * 当前请求的总次数
     */
    private Integer count;

    /**
     * 分页信息
     */
    private PagingState paging;

    /**
     * 图片下发地址
     */
    private List<String> urls=new ArrayList<>();



}
