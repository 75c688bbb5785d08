package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). Its content is a
 * FrameLayout holding one plain view in place of the engine's GL view; the "GL thread" is the caller's.
 */
public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;
    private View mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new View(this);
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
