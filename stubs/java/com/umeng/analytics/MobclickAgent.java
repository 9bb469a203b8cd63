// Stand-in for Umeng analytics' MobclickAgent. Events and sessions are recorded in memory; the
// online config has no server behind it, so only a test's own call puts a value into it.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
	public static final List<String> events = new CopyOnWriteArrayList<String>();
	public static final List<String> sessions = new CopyOnWriteArrayList<String>();
	public static final Map<String, String> onlineConfig = new ConcurrentHashMap<String, String>();

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}

	public static void onResume(Context context) {
		sessions.add("resume");
	}

	public static void onPause(Context context) {
		sessions.add("pause");
	}

	public static String getConfigParams(Context context, String key) {
		String value = onlineConfig.get(key);
		return value == null ? "" : value;
	}

	public static void updateOnlineConfig(Context context) {
	}
}
