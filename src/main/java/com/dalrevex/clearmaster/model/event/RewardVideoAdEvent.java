package com.dalrevex.clearmaster.model.event;

/**
 * State of the reward video that a clean page waits for: 1 the video can be shown, 2 it could not
 * be loaded, 3 it was watched or closed.
 */
public class RewardVideoAdEvent {

    public int status;

    public RewardVideoAdEvent(int status) {
        this.status = status;
    }
}
