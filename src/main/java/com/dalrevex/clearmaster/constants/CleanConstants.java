package com.dalrevex.clearmaster.constants;

/**
 * Kinds of clean dialog that MindCleanService may offer, one for each value of its 1 to 7 draw.
 */
public final class CleanConstants {

    public static final int TYPE_POWER = 1;
    public static final int TYPE_COOLDOWN = 2;
    public static final int TYPE_VIRUS_UPDATE = 3;
    public static final int TYPE_ACCELERATE = 4;
    public static final int TYPE_SAFE_SCAN = 5;
    public static final int TYPE_WECHAT = 6;
    public static final int TYPE_QUICK_CLEAN = 7;

    private CleanConstants() {
    }
}
