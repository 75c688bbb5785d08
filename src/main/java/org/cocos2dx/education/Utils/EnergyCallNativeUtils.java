/*
 * Static entry points through which the game layer calls native Android: photo picking, vibration,
 * screen size, video player placement and control, brightness and volume, app update download and
 * install, sharing and third-party login. Most methods reach the screen through
 * MyApplication.getActivity or getActivityContext and cast the activity to AppActivity, so both
 * must be set before any call. View changes are posted to the main thread. The last player
 * geometry is kept in static fields, and pausing stores the position that continuePlay later seeks
 * back to.
 */
package org.cocos2dx.education.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.education.AppActivity;
import org.cocos2dx.education.MyApplication;
import org.cocos2dx.education.Player.IjkVideoView;
import org.json.JSONArray;
import org.json.JSONException;

public class EnergyCallNativeUtils {

    @SuppressLint("SdCardPath")
    public static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/face.jpg";// 保存的指定图片路径

    /**
     * Passed as EXTRA_OUTPUT, so the cropped picture is written to the same face.jpg path that
     * NativeCallEnergyUtils reports back to the game.
     */
    private static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);// 真实的图片路径

    /**
     * Center point and size from the last changePlayerPosition call whose width was positive.
     */
    public static float pos_x = 0;
    public static float pos_y = 0;

    public static float play_width = 0;
    public static float play_height = 0;

    /**
     * Set to true by setFullPlayer.
     */
    public static Boolean isFullPlay = false;
    /**
     *  选择照片
     */
    public static void openGallery() {
        // Asks the picker to crop a 1:1 square as a 180x180 JPEG and write it to imageUri instead
        // of returning the bitmap. The result comes back through startActivityForResult with
        // request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        MyApplication.getActivity().startActivityForResult(intent, 0);
    }

    /**
     * 轻微震动
     */
    public static void shortShake() {        //震动100毫秒
        Vibrator vib = (Vibrator) MyApplication.getActivityContext().getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(100);
    }

    /**
     * 重复震动
     */
    public static void longShake() {
        Vibrator vib = (Vibrator) MyApplication.getActivityContext().getSystemService(Service.VIBRATOR_SERVICE);   //震动时间间隔，振动，停止，振动，停止，振动
        // The first value is the wait before vibrating. That gives three 200 ms pulses over 900
        // ms, and a repeat index of -1 plays the pattern once.
        long[] pattern = new long[]{100, 200, 100, 200, 100, 200};
        vib.vibrate(pattern, -1);
    }


    /**
     * @return screenWidth
     */
    public static int getScreenWidth() {
        Resources resources = MyApplication.getActivityContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Pixel size of the display, taken from the activity context's resources.
        return dm.widthPixels;
    }

    /**
     * @return getHeight
     */
    public static int getScreenHeight() {
        Resources resources = MyApplication.getActivityContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     *  播放器改变位置
     * @param pos_x
     * @param pos_y
     * @param width
     * @param height
     */
    public static void changePlayerPosition(final float pos_x,final  float pos_y,final float width,final float height, final float duration){

        // With a width of zero or below, the stored geometry keeps its old values, although the
        // posted layout still uses the arguments. stopPlay passes 0 and setFullPlayer passes -1.
        if (width > 0){
            EnergyCallNativeUtils.pos_x = pos_x;
            EnergyCallNativeUtils.pos_y = pos_y;

            EnergyCallNativeUtils.play_width = width;
            EnergyCallNativeUtils.play_height = height;
        }

        // The layout update must run on the UI thread, so it is posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IjkVideoView videoView = ((AppActivity) MyApplication.getActivity()).mVideoView;

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
                // The caller gives a center point, so each margin subtracts half the size. For
                // example, center (500, 300) with a 400x200 player gives left 300 and top 200.
                layoutParams.leftMargin = (int)(pos_x - width/2);
                layoutParams.topMargin = (int)(pos_y - height/2);
                // A size of -1 from setFullPlayer equals MATCH_PARENT, which fills the parent with
                // zero margins. A size of 0 from stopPlay collapses the view.
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                videoView.requestFocus();
                videoView.setFocusable(true);
                videoView.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     *  开始播放
     * @param url
     */
    public static void startPlay(final String url) {
        // The view is looked up on the calling thread, but setVideoPath and start run on the main
        // thread.
        final IjkVideoView videoView = ((AppActivity)MyApplication.getActivity()).mVideoView;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //播放地址
                videoView.setVideoPath(url);
                //开始播放
                videoView.start();
            }
        });
    }

    /**
     *  停止播放
     */
    public static void stopPlay() {

        final IjkVideoView videoView = ((AppActivity)MyApplication.getActivity()).mVideoView;
        // runOnUiThread runs at once only when already on the UI thread; otherwise stopPlayback is
        // queued and the calls below run first.
        MyApplication.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.stopPlayback();
            }
        });

        ((AppActivity) MyApplication.getActivity()).moveVideo2bottom();
        ((AppActivity) MyApplication.getActivity()).endTimer();
        // The zero size collapses the view at (0,0) and leaves the stored geometry unchanged.
        changePlayerPosition(0,0,0,0,0);
    }

    /* 暂停 */
    private static int currentTime = 0;

    /**
     * Pauses and saves the position from getCurrentPosition for continuePlay. This acts on the
     * view directly on the calling thread.
     */
    public static void parsePlay() {
        IjkVideoView videoView = ((AppActivity) MyApplication.getActivity()).mVideoView;
        videoView.pause();

        currentTime = videoView.getCurrentPosition();
    }

    /**
     * Seeks to the position saved by the last parsePlay, or to 0 if it was never called, then
     * resumes.
     */
    public static void continuePlay() {

        IjkVideoView videoView = ((AppActivity) MyApplication.getActivity()).mVideoView;
        videoView.seekTo(currentTime);
        videoView.start();
    }

    /*进度条拖到 */
    public static void seekToPosition(float pos) {

        IjkVideoView videoView = ((AppActivity) MyApplication.getActivity()).mVideoView;
        // pos is a fraction of the duration: 0.25 of a 200000 duration seeks to 50000. Values
        // outside 0..1 are passed on unchanged.
        int time = (int)(videoView.getDuration() * pos);
        videoView.seekTo(time);
    }

    /**
     * @return UUID
     */
    public static String getUUID() {

        // A new GetDeviceIdUtils is built on the activity context for each call.
        GetDeviceIdUtils deviceIdUtils = new GetDeviceIdUtils(MyApplication.getActivityContext());
        return deviceIdUtils.getDeviceUuid();
    }

    /**
     * @return AppVer
     */
    public static String getAppVersion() {

        return MyApplication.version;
    }

    /**
     * @return versionNumber
     */
    public static String getPhoneSystemVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     *  更新App
     * @param downloadUrl
     */
    public static void updateApk(final String downloadUrl) {
        // A null or empty URL does nothing. Otherwise the URL is stored on MyApplication before
        // the permission check.
        if (!TextUtils.isEmpty(downloadUrl)){
            MyApplication.downloadUrl = downloadUrl;
            // From Android 6.0 on, writing to storage needs a runtime grant. Without it, the
            // system dialog opens with request code 0 and no download starts here. With the grant,
            // or on older versions, the APK goes to the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(ContextCompat.checkSelfPermission(MyApplication.getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyApplication.getActivity(), new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                     downloadApk(downloadUrl,true);
                }
            }else {
                 downloadApk(downloadUrl,true);
            }

        }
    }

    /**
     *  设置屏幕亮度
     * @param  brightness 范围（0-1），-1 表示跟随系统
     */
    public static void setLight(final float  brightness){

        MyApplication.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Brightness is set as an override on this activity's window, so the system
                // brightness setting is not changed. Values above 1 are passed on unchanged.
                Window window = MyApplication.getActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // 跟随系统亮度
                if (brightness == -1){
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                }else {
                    // 非正值按最大亮度处理
                    lp.screenBrightness = brightness <= 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : brightness;
                }
                window.setAttributes(lp);
            }
        });

    }

    /**
     *  得到系统屏幕亮度，换算为 0 - 1，读取失败返回 -1
     */
    public static float getLight(){

        /*获取系统亮度 范围0 - 255*/
        float brightness = -1;
        try {

            int temp = Settings.System.getInt(MyApplication.getActivityContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Turns the 0–255 system setting into a fraction, so 128 gives about 0.502. This reads
            // the system value, not the window override set by setLight.
            brightness = (float) temp / 255 ;

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            brightness = -1;
        }
        return brightness;
    }

    /**
     *  设置系统音量
     * @param  volume 范围（0-1）
     */
    public static void  setStreamVolume(float volume){

        AudioManager mAudioManager = (AudioManager) MyApplication.getActivityContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            int max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The fraction is scaled to the music stream's steps and truncated, so 0.5 with a
            // maximum of 15 gives 7. FLAG_PLAY_SOUND plays the feedback tone.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max_volume * volume),
                    AudioManager.FLAG_PLAY_SOUND);

        } catch (NullPointerException e) {
            // ignore
        }
    }

    /**
     *  得到系统音量
     * @return
     */
    public static float getStreamVolume(){
        float value = 0;
        AudioManager mAudioManager = (AudioManager) MyApplication.getActivityContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            float max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Ratio of the current to the maximum music volume; for example, 7 of 15 gives about
            // 0.467. The value stays 0 if a NullPointerException is caught.
            value = volume /max_volume;

        } catch (NullPointerException e) {
            // ignore
        }
        return value;
    }

    /**
     *  全屏幕播放
     */
    public static void setFullPlayer(float dur){
        ((AppActivity)MyApplication.getActivity()).moveFrame2bottom();
        // A size of -1 becomes MATCH_PARENT with zero margins, filling the parent. Because the
        // width is not positive, the stored small-player geometry is left as it was.
        changePlayerPosition(0,0,-1,-1,0);
        isFullPlay = true;
    }


    /**
     * 用于安卓分享
     */
    public static void openShare(String titile, String imgUrl) {
        ((AppActivity)MyApplication.getActivity()).openShareBroad(titile, imgUrl);
    }

    /**
     *  腾讯授权登录
     */
    public static void loginByTencent() {
        ((AppActivity)MyApplication.getActivity()).loginByThird(SHARE_MEDIA.QQ);
    }

    /**
     *  微信登录
     */
    public static void loginByWebchat() {
        ((AppActivity)MyApplication.getActivity()).loginByThird(SHARE_MEDIA.WEIXIN);
    }


    /**
     * 退出
     */
    public static void hiddenPlayer() {
        /**  解绑Observer */
        ((AppActivity)MyApplication.getActivity()).unregisterOberver();
        ((AppActivity)MyApplication.getActivity()).unRegisterReceiver();
        ((AppActivity) MyApplication.getActivity()).moveVideo2bottom();
    }

    /**
     *  Resume
     * */
    public static void showPlayer(){
        ((AppActivity)MyApplication.getActivity()).registerOberver();
        ((AppActivity)MyApplication.getActivity()).registerReceiver();
    }

    /**
     *  隐藏闪屏
     */
    public static void hiddenLauncher(){
        ((AppActivity)MyApplication.getActivity()).hiddenLauncher();
    }


    /**
     * Parses the items as a JSON array and opens a 600x600 wheel whose corner is placed 100 px up
     * and left of the given point. Malformed JSON only prints a stack trace, and no wheel is
     * shown.
     */
    public static void callWheel(String wheelData,float pos_x,float pos_y,float width,float height){
        try {
            JSONArray array = new JSONArray(wheelData);

            ((AppActivity)MyApplication.getActivity()).initWheel(array,600,600,(int)(pos_x - 100),(int)(pos_y - 100));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出全屏
     */
    public static void go2smallPlayer() {
        ((AppActivity)MyApplication.getActivity()).go2smallPlayer();
    }

    /**
     *  下载App
     */
    public static void downloadApk(final String url,final  Boolean hasPermission){

        // A new client is made for each call, and enqueue runs the callbacks on OkHttp's
        // background thread.
        OkHttpClient okHttpClient = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try{
                    // A response without a 2xx code goes to onFailure, which only prints the stack
                    // trace. The finally block still closes the response.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("Unexpected code " + response));
                        return;
                    }
                    InputStream is = response.body().byteStream();
                    File file;
                    // With permission, the file goes to the root of external storage; otherwise it
                    // goes to the app's own downloads folder. The file name is fixed, so each
                    // download overwrites the last one.
                    if (hasPermission){
                        file = new File(Environment.getExternalStorageDirectory(),"Bazirim.apk");
                    }else {
                        file = new File(MyApplication.getActivityContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"Bazirim.apk");
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // Copies in 128-byte chunks until read returns -1. The inner finally
                        // closes the file even if a write throws.
                        byte[] temp = new byte[128];
                        int length = 0;

                        while ((length = is.read(temp))!= -1){
                            fileOutputStream.write(temp,0,length);
                        }

                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    is.close();

                    // Opens the saved file with the APK MIME type so that the system package
                    // installer handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    MyApplication.getActivity().startActivity(intent);

                }catch (NullPointerException e){
                    //ignore
                }finally {
                    // The response is closed on every path: after success, after a caught
                    // NullPointerException, and after an IOException that propagates.
                    response.close();
                }


            }
        });

    }





}
