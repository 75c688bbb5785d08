/*
 * Checks the share board, third-party login and the wheel picker through the calls JS makes on
 * EnergyCallNativeUtils. The share is read back as the chooser intent it starts, login results as
 * the scripts sent to JS, and the wheel as the popup window the application last showed.
 */
package org.cocos2dx.education;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/** The share board, QQ / WeChat login and the wheel picker. */
public class ShareLoginWheelTest extends GameScreenTest {

    @Test
    public void shareHandsTitleAndImageToTheChooser() {
        EnergyCallNativeUtils.openShare("I learnt 20 words today", "https://img.example/star.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The title and image URL are joined by a newline into the shared text.
        assertEquals("I learnt 20 words today\nhttps://img.example/star.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginTellsJsTheUidOfEachPlatformAndNothingWhenCancelled() {
        EnergyCallNativeUtils.loginByTencent();
        // With no signed-in account, the login completes nothing and JS is told nothing.
        assertTrue(scripts().isEmpty());
        try {
            // Marks an account as signed in for the platform, so the next login returns that uid.
            UMShareAPI.setSignedInAccount(SHARE_MEDIA.QQ, "qq-4711");
            EnergyCallNativeUtils.loginByTencent();
            assertToldJs("thirdLogin('qq-4711','qq')");
            UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, "o'wx");
            EnergyCallNativeUtils.loginByWebchat();
            // The apostrophe in the uid is escaped as \' so it cannot end the JS string literal
            // early; the second argument names the platform, 'qq' or 'wx'.
            assertToldJs("thirdLogin('o\\'wx','wx')");
        } finally {
            // The signed-in accounts are held statically, so they are reset in finally to keep
            // them from leaking into other tests.
            UMShareAPI.setSignedInAccount(SHARE_MEDIA.QQ, null);
            UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void wheelShowsItemsSendsPicksAndClosesOnOutsideTouch() {
        ShadowApplication app = shadowOf(activity.getApplication());
        EnergyCallNativeUtils.callWheel("not a list", 300, 250, 0, 0);
        // Text that is not a JSON array opens no popup.
        assertNull(app.getLatestPopupWindow());

        EnergyCallNativeUtils.callWheel("[\"3\",\"4\",\"5\"]", 300, 250, 0, 0);
        PopupWindow first = app.getLatestPopupWindow();
        EnergyCallNativeUtils.callWheel("[\"boy\",\"girl\"]", 300, 250, 0, 0);
        PopupWindow wheel = app.getLatestPopupWindow();
        // Opening a second wheel dismisses the first, since only one wheel is kept.
        assertFalse(first.isShowing());
        View window = wheel.getContentView().getRootView();
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) window.getLayoutParams();
        // Fixes the on-screen position that callWheel gives the popup window for these arguments.
        assertArrayEquals(new int[]{200, 150}, new int[]{place.x, place.y});

        NumberPicker picker = (NumberPicker) wheel.getContentView();
        assertArrayEquals(new String[]{"boy", "girl"}, picker.getDisplayedValues());
        // Moving to value 1 has to send the item at index 1, 'girl'.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 1);
        assertToldJs("pickViewSelected('girl')");

        // An outside touch on the popup's root view closes it, because the window is focusable and
        // accepts outside touches.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(wheel.isShowing());
    }
}
