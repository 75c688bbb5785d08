package com.umeng.socialize.bean;

/** Stand-in for Umeng's list of share and sign-in platforms (no registry serves it). */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
