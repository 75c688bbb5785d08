/*
 * Hosts the Cocos2d-x game screen together with the native views that JS controls: a video view
 * kept in mFrameLayout under or over the GL surface, a splash view on top until hiddenLauncher
 * removes it, and a popup wheel picker. Player callbacks, a one-second progress loop, system
 * brightness changes and volume broadcasts are reported to JS through NativeCallEnergyUtils.
 * Brightness and volume pass through BroadcastManager, which calls this activity back as its
 * listener in notifyLight and notifyAudio. Switching between small and full-screen playback only
 * moves the GL view, while the full-screen flag and the saved small-player geometry are static
 * fields of EnergyCallNativeUtils. onCreate must run first, since it builds the views and
 * registers every listener.
 */
package org.cocos2dx.education;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.cocos2dx.education.Broadcast.BroadcastListener;
import org.cocos2dx.education.Broadcast.BroadcastManager;
import org.cocos2dx.education.Player.IjkVideoView;
import org.cocos2dx.education.Utils.EnergyCallNativeUtils;
import org.cocos2dx.education.Utils.NativeCallEnergyUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;

import java.util.Map;

/**
 * Bound as the BroadcastManager listener in onCreate, so the brightness and volume readings pushed
 * by the observer and receiver below come back here through notifyLight and notifyAudio.
 */
public class AppActivity extends Cocos2dxActivity implements BroadcastListener {

    /**
     * Inserted as child 0 of mFrameLayout with 0×0 layout params, so it takes no space until a
     * position is set for it.
     */
    public IjkVideoView mVideoView;

    /**
     * Added as the last child in onCreate, so it covers both the video and the GL view until
     * hiddenLauncher detaches it.
     */
    private View mLauncherView;
    /**
     * Holds only the latest wheel popup, and is null until the first initWheel call; each new call
     * dismisses the one held here before replacing it.
     */
    private PopupWindow mWheelWindow;

    /**
     * 播放进度计时器, 每秒一次
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Progress is reported in whole seconds through integer division, for example 32 500 ms of a
     * 65 000 ms video becomes '32' of '65'.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The loop keeps running while the video is paused and only stays silent, so a pause
            // needs no call to endTimer.
            if (mVideoView.isPlaying()) {
                NativeCallEnergyUtils.updatePlayerProgress(String.valueOf(mVideoView.getCurrentPosition() / 1000),
                        String.valueOf(mVideoView.getDuration() / 1000));
            }
            // The task reschedules itself without condition, so only endTimer (removeCallbacks)
            // stops it; posting it twice without endTimer would run two loops.
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 系统亮度变化
     */
    private final ContentObserver mLightObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Each source passes only its own reading and gives 0 for the other argument; the
            // reading itself comes from getLight and is not the changed setting value.
            BroadcastManager.getInstance().sendBroadcast(0, EnergyCallNativeUtils.getLight());
        }
    };

    /**
     * 系统音量变化
     */
    private final BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the current music-stream share is read again
            // through getStreamVolume.
            BroadcastManager.getInstance().sendBroadcast(EnergyCallNativeUtils.getStreamVolume(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are published before the views are built, so that static helpers reaching the
        // activity through MyApplication find this instance.
        MyApplication.setActivity(this);
        MyApplication.setActivityContext(this);

        // 播放器在 GL 视图之下
        mVideoView = new IjkVideoView(this);
        // Index 0 places the video beneath the GL surface and the splash; the 0×0 size keeps it
        // invisible until a position is given.
        mFrameLayout.addView(mVideoView, 0, new FrameLayout.LayoutParams(0, 0));
        initPlayerListeners();

        // 闪屏盖在最上层, 直到 JS 调用 hiddenLauncher
        mLauncherView = getLayoutInflater().inflate(R.layout.ui_launcher, mFrameLayout, false);
        mFrameLayout.addView(mLauncherView);

        // From here on, each brightness setting change and each volume broadcast is forwarded to
        // JS. The registrations are undone only by unregisterOberver and unRegisterReceiver.
        BroadcastManager.getInstance().bindListener(this);
        registerOberver();
        registerReceiver();
    }

    private void initPlayerListeners() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The total time is reported first, then any running loop is removed before a new
                // one is posted. A second prepare of the same view therefore restarts the loop
                // instead of doubling it, and the first tick comes one second after prepare.
                NativeCallEnergyUtils.setVideoTotalTime(String.valueOf(mVideoView.getDuration() / 1000));
                endTimer();
                mTimerHandler.postDelayed(mProgressTask, 1000);
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end are mapped, to startPlayerLoading and
                // endPlayerLoading; returning false leaves every info code to the view's default
                // handling.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    NativeCallEnergyUtils.startPlayerLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    NativeCallEnergyUtils.endPlayerLoading();
                }
                return false;
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                NativeCallEnergyUtils.playError();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own. The progress loop is not stopped here.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                NativeCallEnergyUtils.playFinished();
                // Stopping the loop on completion means no further progress reaches JS until the
                // next prepare.
                endTimer();
            }
        });
    }

    public void endTimer() {
        // This does nothing when no tick is pending, so callers may call it without checking
        // whether the loop is running.
        mTimerHandler.removeCallbacks(mProgressTask);
    }

    /**
     * 视频移到 GL 视图之下
     */
    public void moveVideo2bottom() {
        placeGLView(true);
    }

    /**
     * GL 视图移到视频之下 (全屏播放)
     */
    public void moveFrame2bottom() {
        placeGLView(false);
    }

    /* 只移动 GL 视图, 视频视图不离开窗口, 播放不中断 */
    private void placeGLView(final boolean overVideo) {
        // Posted to the UI thread because the callers can run on other threads, while view
        // hierarchy changes must happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View glView = getGLSurfaceView();
                mFrameLayout.removeView(glView);
                // With the children [video, gl, splash], removing gl leaves [video, splash].
                // overVideo true inserts at index 1, giving [video, gl, splash], with the game
                // over the video. false inserts at index 0, giving [gl, video, splash], with the
                // video over the game. The splash stays on top in both cases.
                mFrameLayout.addView(glView, mFrameLayout.indexOfChild(mVideoView) + (overVideo ? 1 : 0));
            }
        });
    }

    /**
     * 退出全屏, 回到上次的小窗位置和大小
     */
    public void go2smallPlayer() {
        // The flag is cleared first, so the next back press falls through to the default handling
        // in onKeyDown.
        EnergyCallNativeUtils.isFullPlay = false;
        moveVideo2bottom();
        // Restores the small-player geometry saved in EnergyCallNativeUtils, so the video returns
        // to where it was before full screen.
        EnergyCallNativeUtils.changePlayerPosition(EnergyCallNativeUtils.pos_x, EnergyCallNativeUtils.pos_y,
                EnergyCallNativeUtils.play_width, EnergyCallNativeUtils.play_height, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only during full-screen playback; it then shrinks the player and
        // tells JS, instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && EnergyCallNativeUtils.isFullPlay) {
            go2smallPlayer();
            NativeCallEnergyUtils.backSmallScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hiddenLauncher() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(mLauncherView);
            }
        });
    }

    /* 头像选择结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the gallery pick. A cancelled pick reports nothing, and the returned
        // intent is ignored, so JS always receives the fixed IMAGE_FILE_LOCATION path.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            NativeCallEnergyUtils.returnImagePath(EnergyCallNativeUtils.IMAGE_FILE_LOCATION);
        }
    }

    /* 存储权限结果, 然后下载安装包 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // The download goes ahead whether or not the permission was granted, and only the flag
            // tells downloadApk which case applies. An empty grantResults array, as when the
            // request is interrupted, counts as denied.
            EnergyCallNativeUtils.downloadApk(MyApplication.downloadUrl,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public void registerOberver() {
        // Passing true for notifyForDescendants makes the observer fire for the brightness URI and
        // for any URI beneath it.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mLightObserver);
    }

    public void unregisterOberver() {
        getContentResolver().unregisterContentObserver(mLightObserver);
    }

    public void registerReceiver() {
        // The volume action is a string the system broadcasts without a public constant, so it is
        // spelled out here.
        registerReceiver(mVolumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    public void unRegisterReceiver() {
        unregisterReceiver(mVolumeReceiver);
    }

    @Override
    public void notifyLight(float number) {
        NativeCallEnergyUtils.changeLight(number);
    }

    @Override
    public void notifyAudio(float number) {
        NativeCallEnergyUtils.changeAudio(number);
    }

    public void openShareBroad(String title, String imgUrl) {
        // Opens the Umeng share board with the title as text and the image loaded from imgUrl,
        // limited to the five listed platforms.
        new ShareAction(this).withText(title).withMedia(new UMImage(this, imgUrl))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .open();
    }

    public void loginByThird(SHARE_MEDIA media) {
        // Only the platform and its "uid" entry are forwarded to JS. A cancelled login has an
        // empty handler, so JS hears nothing.
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                NativeCallEnergyUtils.thirdLoginCallBack(platform, data.get("uid"));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * 在游戏上方 (x, y) 处显示滚轮选择器, 点击外部关闭
     */
    public void initWheel(final JSONArray array, final int width, final int height, final int x, final int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any wheel still open is closed first, so at most one wheel is on screen.
                if (mWheelWindow != null) {
                    mWheelWindow.dismiss();
                }
                final String[] items = new String[array.length()];
                for (int i = 0; i < items.length; i++) {
                    // optString turns each JSON element into text, so numbers show as their string
                    // form.
                    items[i] = array.optString(i);
                }
                NumberPicker picker = new NumberPicker(AppActivity.this);
                picker.setDisplayedValues(items);
                picker.setMinValue(0);
                picker.setMaxValue(items.length - 1);
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Because the minimum value is 0, the picker value is also the index into
                        // items, so the shown text is what JS receives.
                        NativeCallEnergyUtils.changeWheel(items[newVal]);
                    }
                });
                // The popup is focusable and touchable outside it, which lets a tap outside close
                // it.
                mWheelWindow = new PopupWindow(picker, width, height, true);
                mWheelWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                mWheelWindow.setOutsideTouchable(true);
                // x and y are offsets from the top-left corner of the game frame.
                mWheelWindow.showAtLocation(mFrameLayout, Gravity.TOP | Gravity.START, x, y);
            }
        });
    }
}
