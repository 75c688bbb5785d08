/*
 * Application subclass that installs multidex before anything else and, on start, sets up Umeng
 * analytics and the WeChat, Sina Weibo and QQ share platforms. It also holds process-wide static
 * references that the utility classes read: the application context, the current activity and its
 * context, the version string and the pending download URL. The activity references stay null
 * until a caller sets them, so any code that reads them must run after that.
 */
package org.cocos2dx.education;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends MultiDexApplication {

    /**
     * 此类是程序Application的子类.当程序启动时系统会把这个类初始化.
     * 可用于全局变量和函数的传递.
     */

    private static Context mContext;
    /**
     * Stays null until setIwxapi is called.
     */
    public IWXAPI iwxapi;

    /**
     * Returned as-is by EnergyCallNativeUtils.getAppVersion.
     */
    public static String version = "1.0.0_Android_earlyedu_release";
    /**
     * Written by EnergyCallNativeUtils.updateApk before its storage permission check.
     */
    public static String downloadUrl;

    private static Context mActivityContext;
    private static Activity mActivity;

    /**
     * 初始化友盟统计及第三方分享平台
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // Umeng setup with a fixed channel name and the phone device type.
        UMConfigure.init(this, Config.UMENG_APP_ID, "VIVO",UMConfigure.DEVICE_TYPE_PHONE,"");

        PlatformConfig.setWeixin(Config.WEBCHAT_APP_ID, Config.WEBCHAT_APP_SECRET);
        PlatformConfig.setSinaWeibo(Config.SINA_APP_ID, Config.SINA_APP_SECRET,"http://sns.whalecloud.com");
        PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_SECRET);
    }

    /*----------------------------- 对外提供的静态方法 -------------------------------*/

    /**
     * 全局上下文
     * @return Context
     */
    public static Context getContext() {
        return mContext;
    }

    public static Context getActivityContext() {
        return mActivityContext;
    }

    public static void setActivityContext(Context activityContext) {
        MyApplication.mActivityContext = activityContext;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        MyApplication.mActivity = activity;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex has to be installed here, before onCreate, so that classes kept in secondary
        // dex files can load.
        MultiDex.install(this);
    }
}
