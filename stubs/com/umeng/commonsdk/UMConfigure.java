package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics set-up (no registry serves it): it only keeps the app key given.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }
}
