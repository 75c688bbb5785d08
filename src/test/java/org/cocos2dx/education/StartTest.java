/*
 * Checks start-up: that the application registered its context and handed the Config keys to
 * analytics and share set-up; that the Launcher screen opens the game screen after two seconds in
 * a fresh task; and that the game screen stacks video, GL view and splash in that order until JS
 * hides the splash.
 */
package org.cocos2dx.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app starts, the splash opens the game screen, which shows a splash until JS hides it. */
public class StartTest extends GameScreenTest {

    @Test
    public void appStartInitialisesAnalyticsAndSharePlatforms() {
        // The application must publish itself as the context that the static helpers use.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        // Each platform has to have received the app id from Config when the application started.
        assertEquals(Config.UMENG_APP_ID, UMConfigure.appKey);
        assertEquals(Config.WEBCHAT_APP_ID, PlatformConfig.APP_IDS.get(SHARE_MEDIA.WEIXIN));
        assertEquals(Config.SINA_APP_ID, PlatformConfig.APP_IDS.get(SHARE_MEDIA.SINA));
        assertEquals(Config.QQ_APP_ID, PlatformConfig.APP_IDS.get(SHARE_MEDIA.QQ));
    }

    @Test
    public void launcherOpensGameScreenAfterTwoSeconds() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Nothing may start at 1 900 ms; the game screen must have started once 2 000 ms have
        // passed.
        idleFor(1900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // Clearing the task keeps the Launcher out of the back stack behind the game screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void gameScreenShowsSplashOverGameUntilJsHidesIt() {
        assertSame(activity, MyApplication.getActivity());
        assertSame(activity, MyApplication.getActivityContext());
        // The child order is video at 0, GL view at 1 and splash at 2, as onCreate builds it.
        assertEquals(3, frame.getChildCount());
        assertSame(activity.mVideoView, frame.getChildAt(0));
        assertSame(activity.getGLSurfaceView(), frame.getChildAt(1));
        View splash = frame.getChildAt(2);

        EnergyCallNativeUtils.hiddenLauncher();
        // No idling is needed, because runOnUiThread runs at once when it is called on the UI
        // thread.
        assertNull(splash.getParent());
    }
}
