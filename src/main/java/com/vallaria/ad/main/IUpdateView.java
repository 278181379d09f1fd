package com.vallaria.ad.main;

/** Told when a report reached the server. */
public interface IUpdateView {
    void success();
}
