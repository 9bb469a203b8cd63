// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine and its GL view are not part of
// this project). There is no GL thread here: runOnGLThread posts to the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	public boolean isReallyNeedPause = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the engine's activity, this builds no GL view.
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
	}

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
