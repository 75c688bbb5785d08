/*
 * Produces a device identifier that stays fixed once it has been made. The first call derives a
 * name-based UUID from ANDROID_ID, or a random UUID when that is null, and stores it in private
 * preferences; later calls return the stored value.
 */
package org.cocos2dx.education.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识: 首次由 ANDROID_ID 生成 (取不到时随机), 保存后每次返回同一个值.
 */
public class GetDeviceIdUtils {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_uuid";

    private final Context context;

    public GetDeviceIdUtils(Context context) {
        this.context = context;
    }

    public String getDeviceUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String uuid = prefs.getString(PREFS_DEVICE_ID, null);
        if (uuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The same ANDROID_ID always maps to the same UUID, so clearing app data brings back
            // the same id unless ANDROID_ID is null.
            uuid = (androidId == null ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so an immediate second call returns it.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
        }
        return uuid;
    }
}
