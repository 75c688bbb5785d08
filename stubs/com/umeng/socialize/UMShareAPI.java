package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Umeng's third-party sign-in (a sign-in service, not rebuilt here). It answers "cancelled"
 * unless a test's own call to setSignedInAccount has set an account for that platform.
 */
public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the uid signed in on a platform, or null for none. */
    public static void setSignedInAccount(SHARE_MEDIA platform, String uid) {
        ACCOUNTS.put(platform, uid);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = ACCOUNTS.get(platform);
        if (uid == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, Collections.singletonMap("uid", uid));
        }
    }
}
