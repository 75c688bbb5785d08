package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng's share image (no registry serves it): an image by its address. */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
