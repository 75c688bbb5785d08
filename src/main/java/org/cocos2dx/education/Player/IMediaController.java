/*
 * Contract for a media controller: it can be shown, with or without a timeout, or hidden, and it
 * can be anchored, enabled and bound to a player.
 */
package org.cocos2dx.education.Player;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);

}
