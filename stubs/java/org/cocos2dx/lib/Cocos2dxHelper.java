// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the writable path is the activity's files
// directory, as the engine gives it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static String writablePath;

	public static void init(Activity activity) {
		writablePath = activity.getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxWritablePath() {
		return writablePath;
	}
}
