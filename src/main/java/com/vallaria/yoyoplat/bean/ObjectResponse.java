/*
 * BaseResponse with an untyped Object payload; it adds no members of its own.
 */
package com.vallaria.yoyoplat.bean;

import com.vallaria.yoyoplat.api.BaseResponse;

public class ObjectResponse extends BaseResponse<Object> {
}
