// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project).
// It builds the frame layout with the GL view and hands GL work to that view's thread; no
// native library is loaded.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    protected FrameLayout mFrameLayout = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        // No renderer is set on this view, unlike the engine's activity, which gives it a
        // Cocos2dxRenderer.
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
