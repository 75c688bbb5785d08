/*
 * Checks the device helpers on EnergyCallNativeUtils against the game screen that GameScreenTest
 * starts before each test. The checks cover vibration length and pattern, screen size, a stable
 * device id with the app and OS versions, window brightness, the system brightness reading and the
 * music-stream volume share.
 */
package org.cocos2dx.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

/** Vibration, screen size, device info, brightness and volume. */
public class DeviceTest extends GameScreenTest {

    @Test
    public void shortAndLongShakeVibrate() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        EnergyCallNativeUtils.shortShake();
        assertEquals(100, vibrator.getMilliseconds());
        EnergyCallNativeUtils.longShake();
        // In a vibrate pattern the first entry is a pause, so this is three 200 ms buzzes, each
        // preceded by 100 ms of rest; the short shake is a single 100 ms buzz.
        assertArrayEquals(new long[]{100, 200, 100, 200, 100, 200}, vibrator.getPattern());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void screenSizeIsInPixels() {
        // The mdpi qualifier means one pixel per dp, so a 640×360 dp screen must be reported as
        // 640×360 pixels.
        assertEquals(640, EnergyCallNativeUtils.getScreenWidth());
        assertEquals(360, EnergyCallNativeUtils.getScreenHeight());
    }

    @Test
    public void deviceInfoKeepsOneIdPerDevice() {
        String uuid = EnergyCallNativeUtils.getUUID();
        assertFalse(uuid.isEmpty());
        // The second call has to return the first value, since the id is meant to stay fixed on
        // the device.
        assertEquals(uuid, EnergyCallNativeUtils.getUUID());
        assertEquals(MyApplication.version, EnergyCallNativeUtils.getAppVersion());
        assertEquals(Build.VERSION.RELEASE, EnergyCallNativeUtils.getPhoneSystemVersion());
    }

    @Test
    public void brightnessSetsWindowAndReadsSystemSetting() {
        EnergyCallNativeUtils.setLight(0.4f);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0);
        // The test expects 0 to become full brightness 1, while -1 (the window's 'no override',
        // which follows the system setting) is kept as it is.
        EnergyCallNativeUtils.setLight(0);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0);
        EnergyCallNativeUtils.setLight(-1);
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);

        // Before any brightness setting is written, the reading is expected to be -1.
        assertEquals(-1f, EnergyCallNativeUtils.getLight(), 0);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // 51 of the 0–255 system brightness scale is 51 / 255 = 0.2.
        assertEquals(0.2f, EnergyCallNativeUtils.getLight(), 1e-6);
    }

    @Test
    public void volumeIsAShareOfTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        EnergyCallNativeUtils.setStreamVolume(0.5f);
        // The target is half the maximum with the remainder dropped; with a maximum of 15, 0.5
        // gives 7 steps and reads back as 7/15 ≈ 0.467.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((max / 2) / (float) max, EnergyCallNativeUtils.getStreamVolume(), 1e-6);
    }
}
