package com.obrinex.fraud.bean;

/**
 * A name shown among those who liked a lock-screen item (assets/likes.json).
 */
public class LikeBean {
    private String name;

    public String getName() {
        return name;
    }
}
