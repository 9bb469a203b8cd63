// Stand-in for TalkingData's game analytics: records the session calls in memory.
package com.tendcloud.tenddata;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
	public static final List<String> sessions = new CopyOnWriteArrayList<String>();

	public static void onResume(Activity activity) {
		sessions.add("resume");
	}

	public static void onPause(Activity activity) {
		sessions.add("pause");
	}
}
