/*
 * Holds a response's code, message and typed payload; the fields have getters but no setters.
 */
package com.vallaria.yoyoplat.api;

public class BaseResponse<T> {

    private String code;

    private String message;

    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
