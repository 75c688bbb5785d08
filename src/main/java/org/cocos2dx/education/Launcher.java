/*
 * Splash screen that shows the launcher layout and, two seconds later, starts AppActivity as the
 * root of a new task, so back navigation never returns to this screen.
 */
package org.cocos2dx.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

public class Launcher extends Activity{

    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // CLEAR_TASK together with NEW_TASK removes this splash activity from the task before
            // AppActivity opens.
            Intent intent = new Intent(Launcher.this,AppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_launcher);

        Message message = new Message();
        // The empty message serves only as a 2000 ms timer, because dispatchMessage ignores its
        // content.
        handler.sendMessageDelayed(message,2000L);
    }
}
