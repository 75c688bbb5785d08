/*
 * Holds, as constants, the app keys and secrets for the analytics set-up and for each social share
 * platform. Application start hands them to the Umeng analytics and platform configuration.
 */
package org.cocos2dx.education;

/**
 * 第三方平台配置. 此处为占位值, 发布时换成各平台申请的真实 key.
 */
public class Config {

    public static final String UMENG_APP_ID = "your_umeng_app_key";

    public static final String WEBCHAT_APP_ID = "your_wechat_app_id";
    public static final String WEBCHAT_APP_SECRET = "your_wechat_app_secret";

    public static final String SINA_APP_ID = "your_sina_app_key";
    public static final String SINA_APP_SECRET = "your_sina_app_secret";

    public static final String QQ_APP_ID = "your_qq_app_id";
    public static final String QQ_APP_SECRET = "your_qq_app_key";
}
