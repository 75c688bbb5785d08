package org.cocos2dx.education;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

/** Starts the game screen; what JS was told is read back from the engine bridge's stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameScreenTest {

    protected AppActivity activity;
    protected FrameLayout frame;

    @Before
    public void startGameScreen() {
        scripts().clear();
        EnergyCallNativeUtils.isFullPlay = false; // static: as in a new process
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        frame = (FrameLayout) activity.getGLSurfaceView().getParent();
    }

    protected boolean videoBeneathGame() {
        return frame.indexOfChild(activity.mVideoView) < frame.indexOfChild(activity.getGLSurfaceView());
    }

    protected static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.getScripts();
    }

    /** The newest script calls this JS scene function with these arguments. */
    protected static void assertToldJs(String call) {
        String last = scripts().isEmpty() ? "(nothing)" : scripts().get(scripts().size() - 1);
        assertTrue(last, last.endsWith("nativeCllJsEngine_" + call));
    }

    protected static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
