/*
 * Paging details for a slot config. Initializers run top to bottom, so lastTime, limit and offset
 * copy values that are already set, and all numbers start at 0.
 */
package com.vallaria.yoyoplat.bean;

public class PagingState {

    /**
     * 页码
     */
    private Integer count = 0;

    /**
     * 时长
     */
    private Long duration = 0L;
    /**
     * 上次请求结束时间
     */
    private Long lastTime = duration;

    /**
     * 分页名称
     */
    private String name = "";

    /**
     * limit 每页记录数值
     */
    private Integer limit = count;

    /**
     * offset 偏移量值
     */
    private Integer offset = limit;


}
