/*
 * Calls from native Android back into the game's JavaScript. Each method queues an evalString on
 * the game's GL thread through AppActivity.runOnGLThread. The script finds a Canvas child by tag
 * (501 with UserCenterScene, 502 with VideoPlayerScene, 504 with LoginScene) and calls a handler
 * on that component. Arguments are spliced into single-quoted JS string literals, and only the
 * login id and the wheel data go through escapeJs first.
 */
package org.cocos2dx.education.Utils;

import android.os.Environment;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.education.AppActivity;
import org.cocos2dx.education.MyApplication;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeCallEnergyUtils {

    /**
     * Same face.jpg path that EnergyCallNativeUtils.openGallery asks the picker to write.
     */
    private static String imgPath = Environment.getExternalStorageDirectory().getPath() + "/face.jpg";// 真实的图片路径

    /**
     *  转义后放入 JS 单引号字符串
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added for a quote would be doubled again. For example, a'b\ becomes a\'b\\. Null stays
        // null and is spliced in as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 通知 ui 层图片选择完成
     */
    public static void returnImagePath(String crop){

        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Reports the fixed imgPath, and logs the script before evaluating it.
                LogUtils.e("cc","cc.find('Canvas').getChildByTag(501).getComponent('UserCenterScene').nativeCllJsEngine_chooseImageComplete('"+imgPath+"')");
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(501).getComponent('UserCenterScene').nativeCllJsEngine_chooseImageComplete('"+imgPath+"')");

            }
        });

    }

    /**
     *  将播放进度传给ui层
     * @param playSec
     * @param totalSec
     */
    public static void updatePlayerProgress(final String playSec,final String totalSec) {
            ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Both strings are inserted between single quotes exactly as given.
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_updatePlayerProgress('" + playSec + "','" + totalSec + "')");
            }
        });
    }

    /**
     *  开始缓冲
     */
    public static void startPlayerLoading() {

            ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Paired with endPlayerLoading around a buffering period: playStutter at the
                    // start and playKeep at the end.
                    Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_playStutter()");
                }
            });
    }

    /**
     *  结束缓冲
     */
    public static void endPlayerLoading() {
        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_playKeep()");
            }
        });
    }

    /**
     *  播放视频总时长
     */
    public static void setVideoTotalTime(final String time){

        ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_startPlaying('" + time + "')");
            }
        });

    }

    /**
     *  播放失败
     */

    public static void playError(){

        ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_playingFailed()");
            }
        });
    }


    /**
     *  播放完成
     */
    public static void playFinished(){
        ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_playbackFinished()");
            }
        });
    }

    /**
     * 第三方登录回调
     */
    public static void thirdLoginCallBack(final SHARE_MEDIA share_media,String loginId) {
        // Escaped on the calling thread before queuing. QQ maps to 'qq' and WEIXIN to 'wx'; any
        // other SHARE_MEDIA value sends nothing.
        final String openId = escapeJs(loginId);
        ((AppActivity) MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                switch (share_media) {
                    case QQ:
                        //qq
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(504).getComponent('LoginScene').nativeCllJsEngine_thirdLogin('"+openId+"','qq')");
                        break;
                    case WEIXIN:
                        Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(504).getComponent('LoginScene').nativeCllJsEngine_thirdLogin('"+openId+"','wx')");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     *  声音改变
     * @param audio
     */
    public static void changeAudio(final float audio){

        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The float is concatenated as text, so 0.5f arrives as '0.5'.
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_volumeChanged('" + audio + "' )");
            }
        });
    }

    /**
     *  亮度改变
     * @param light
     */
    public static void changeLight(final float light){
        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same float-to-text form as changeAudio, sent to lightChanged.
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_lightChanged('" + light + "' )");
            }
        });
    }

    /**
     *  由全屏到小屏幕
     */
    public static void backSmallScreen(){
        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(502).getComponent('VideoPlayerScene').nativeCllJsEngine_backSmallScreen()");
            }
        });
    }

    public static void changeWheel(String data){
        // Escaped so that quotes or backslashes in the data cannot end the JS string literal.
        final String json = escapeJs(data);
        ((AppActivity)MyApplication.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getChildByTag(501).getComponent('UserCenterScene').nativeCllJsEngine_pickViewSelected('"+json+"')");
            }
        });
    }


}
