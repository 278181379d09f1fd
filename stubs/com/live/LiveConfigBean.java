// Stand-in for com.live.LiveConfigBean, the keep-alive settings of a private library (not
// published). The app only carries it inside its config; no field of it is read.
package com.live;

public class LiveConfigBean {
}
