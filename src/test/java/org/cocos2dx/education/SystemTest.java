/*
 * Checks the results that Android hands back to the game screen and the changes the system pushes
 * to it. A gallery pick reaches JS only when it succeeds, an update APK is downloaded from a local
 * HTTP server and its install started with or without storage permission, and brightness and
 * volume changes reach JS only while the player is shown.
 */
package org.cocos2dx.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Results Android hands back, the update download, and changes from the system. */
public class SystemTest extends GameScreenTest {

    @Test
    public void pickedAvatarReachesJsAndCancelledPickDoesNot() {
        ShadowActivity shadow = shadowOf(activity);
        EnergyCallNativeUtils.openGallery();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled pick must tell JS nothing.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(scripts().isEmpty());

        EnergyCallNativeUtils.openGallery();
        // The result intent is empty, so the reported path can only be the fixed avatar file,
        // ending in /face.jpg.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        String told = scripts().get(0);
        assertTrue(told, told.contains("nativeCllJsEngine_chooseImageComplete('/") && told.endsWith("/face.jpg')"));
    }

    private void assertInstalls(File apk, byte[] served) throws Exception {
        Intent install = null;
        // The check polls for up to 250 × 20 ms = 5 s, idling the main looper on each pass so that
        // work posted back to it can start the install intent.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // This is the MIME type Android uses for installable APK files.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly the bytes the server sent.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateDownloadsTheApkAndStartsItsInstall() throws Exception {
        byte[] apk = "PK the new version".getBytes("UTF-8");
        // Port 0 lets the system choose a free port; the URL is built from the port that was
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        try {
            // An empty URL starts nothing.
            EnergyCallNativeUtils.updateApk("");
            assertNull(shadowOf(activity).getNextStartedActivity());

            EnergyCallNativeUtils.updateApk(url);
            // Without the storage permission, a permission request is started before anything is
            // downloaded.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
            activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // A denied request still downloads, into the app's own Downloads directory on external
            // storage.
            assertInstalls(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Bazirim.apk"), apk);

            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EnergyCallNativeUtils.updateApk(url);
            // With the permission already granted, no request is made and the file goes to the
            // root of external storage.
            assertInstalls(new File(Environment.getExternalStorageDirectory(), "Bazirim.apk"), apk);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // bound.
            server.stop(0);
        }
    }

    /**
     * Writes one brightness change, sets one volume and sends one volume broadcast, then idles so
     * the observer and the receiver both run.
     */
    private void systemChanges(int brightness, int volume) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idleFor(0);
    }

    @Test
    public void brightnessAndVolumeChangesReachJsUntilPlayerIsHidden() {
        int max = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        systemChanges(51, max);
        // One change of each kind gives two scripts, brightness first: 51 / 255 = 0.2, and the
        // maximum volume gives 1.0.
        assertEquals(2, scripts().size());
        assertTrue(scripts().get(0).endsWith("nativeCllJsEngine_lightChanged('0.2' )"));
        assertToldJs("volumeChanged('1.0' )");

        EnergyCallNativeUtils.setFullPlayer(0);
        EnergyCallNativeUtils.hiddenPlayer();
        systemChanges(102, 1);
        // After full screen and hiddenPlayer, the same kinds of change tell JS nothing, and the
        // video is back beneath the game.
        assertEquals(2, scripts().size());
        assertTrue(videoBeneathGame());

        EnergyCallNativeUtils.showPlayer();
        systemChanges(255, max);
        // showPlayer restores forwarding, so the next pair of changes adds two scripts.
        assertEquals(4, scripts().size());
    }
}
