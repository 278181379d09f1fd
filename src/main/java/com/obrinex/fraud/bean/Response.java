package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A server answer with a status, a message and its data.
 */
public class Response<T> implements Serializable {
    /**
     * A wrapper built locally around cached or bundled data (FeedTabPresenter, PhrasePresenter) sets
     * only the data, and ResponseTransformer passes only "1000": that is the status until the
     * server's answer says otherwise.
     */
    private String status = "1000";
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
