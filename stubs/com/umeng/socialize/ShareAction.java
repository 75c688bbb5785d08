package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share board (no registry serves it): open() hands the text and the image's
 * address on to Android's own share chooser.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /** The chooser lists the apps the device has, not these platforms. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + image.getUrl());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
