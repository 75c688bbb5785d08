/*
 * Drives the video view through EnergyCallNativeUtils as JS would and checks what reaches JS, by
 * firing the player's listeners by hand and advancing the main looper. It covers placement and
 * layering, prepare, the one-second progress reports, pause and resume, seeking, buffering,
 * errors, completion, stop, and switching between full screen and the small player. The back key
 * is covered too.
 */
package org.cocos2dx.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** JS drives the video view and hears back what the player does. */
public class PlayerTest extends GameScreenTest {

    /**
     * Compares the video's margins and size, plus whether it lies beneath the GL view, in one
     * assertion each.
     */
    private void assertPlace(int left, int top, int width, int height, boolean beneathGame) {
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) activity.mVideoView.getLayoutParams();
        assertArrayEquals(new int[]{left, top, width, height},
                new int[]{place.leftMargin, place.topMargin, place.width, place.height});
        assertEquals(beneathGame, videoBeneathGame());
    }

    private void assertTellsNothingIn2s() {
        // The script count is read before and after two seconds of main-looper time. A live
        // progress loop would add a report each second, so an equal count means the loop is
        // stopped or the video is not playing.
        int told = scripts().size();
        idleFor(2000);
        assertEquals(told, scripts().size());
    }

    @Test
    public void playReportsProgressPauseSeekBufferingErrorEndAndStop() {
        EnergyCallNativeUtils.changePlayerPosition(300, 200, 160, 90, 0);
        EnergyCallNativeUtils.startPlay("file:///sdcard/lesson1.mp4");
        idleFor(0);
        // The expected margins treat (300, 200) as the centre of the player: 300 − 160/2 = 220 and
        // 200 − 90/2 = 155.
        assertPlace(220, 155, 160, 90, true);
        ShadowVideoView player = shadowOf(activity.mVideoView);
        assertEquals("file:///sdcard/lesson1.mp4", player.getVideoPath());
        player.setDuration(65_000);
        // Prepare reports the total time in seconds (65 000 ms gives '65') and starts the progress
        // loop.
        player.getOnPreparedListener().onPrepared(null);
        assertToldJs("startPlaying('65')");

        activity.mVideoView.seekTo(3_000);
        // After one second the first tick reports 3 000 ms as '3'.
        idleFor(1000);
        assertToldJs("updatePlayerProgress('3','65')");
        EnergyCallNativeUtils.parsePlay();
        // While paused, ticks still run but report nothing, which the two-second check confirms.
        activity.mVideoView.seekTo(0);
        assertTellsNothingIn2s();
        EnergyCallNativeUtils.continuePlay();
        idleFor(1000);
        // The test expects playback to resume at 3 s, even though the view was set back to 0 while
        // paused.
        assertToldJs("updatePlayerProgress('3','65')");
        EnergyCallNativeUtils.seekToPosition(0.5f);
        idleFor(1000);
        // Half of 65 000 ms is 32 500 ms, which reports as '32' after integer division.
        assertToldJs("updatePlayerProgress('32','65')");

        // The info listener is read from the view's mOnInfoListener field by reflection.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(activity.mVideoView, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertToldJs("playStutter()");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertToldJs("playKeep()");
        player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertToldJs("playingFailed()");
        player.getOnCompletionListener().onCompletion(null);
        // Completion ends the progress loop, so the following two seconds add nothing.
        assertToldJs("playbackFinished()");
        assertTellsNothingIn2s();

        // A new prepare restarts the loop, so the silence after stopPlay shows that stopping also
        // ends it.
        player.getOnPreparedListener().onPrepared(null);
        EnergyCallNativeUtils.setFullPlayer(0);
        EnergyCallNativeUtils.stopPlay();
        idleFor(0);
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        // Stopping leaves a 0×0 player beneath the game, even though full screen was on.
        assertPlace(0, 0, 0, 0, true);
        assertTellsNothingIn2s();
    }

    @Test
    public void fullScreenAndBackToTheSmallPlace() {
        EnergyCallNativeUtils.changePlayerPosition(300, 200, 160, 90, 0);
        EnergyCallNativeUtils.setFullPlayer(0);
        idleFor(0);
        // Full screen fills the frame with the video placed over the game.
        assertPlace(0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        EnergyCallNativeUtils.go2smallPlayer();
        idleFor(0);
        assertPlace(220, 155, 160, 90, true);

        EnergyCallNativeUtils.setFullPlayer(0);
        // The first back press in full screen tells JS and restores the saved small place.
        pressBack();
        assertToldJs("backSmallScreen()");
        assertPlace(220, 155, 160, 90, true);
        int told = scripts().size();
        // With full screen already left, back goes to Android's own handling and tells JS nothing.
        pressBack();
        assertEquals("back on the small player is Android's own", told, scripts().size());
    }

    private void pressBack() {
        // Both down and up are sent, as a real key press would, and the looper is then idled so
        // posted UI work runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(0);
    }
}
