package org.cocos2dx.education.Player;

import android.content.Context;
import android.widget.VideoView;

/**
 * 视频播放视图. ijkplayer 不可得, 播放由 Android 自带的 VideoView 完成.
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }
}
