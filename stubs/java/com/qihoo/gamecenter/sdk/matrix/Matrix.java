// Stand-in for the 360 game SDK's Matrix. There is no 360 service: each screen is started and the
// callback gets the answer a test set for the intent's function_code, or "" (the user closed the
// screen) when none was set, so a payment stays unpaid unless a test says otherwise.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Matrix {
	public static final Map<Integer, String> answers = new ConcurrentHashMap<Integer, String>();
	public static final List<List<Object>> calls = new CopyOnWriteArrayList<List<Object>>();

	public static void init(Activity activity) {
		calls.add(Arrays.<Object>asList("init", activity));
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		String answer = answers.get(intent.getIntExtra("function_code", 0));
		callback.onFinished(answer == null ? "" : answer);
	}

	public static void destroy(Context context) {
		calls.add(Arrays.<Object>asList("destroy", context));
	}

	public static void statEvent(String id, String roleId, String roleName, String roleLevel, String zoneId,
			String serviceArea, String balance, String vip, String partyName, HashMap<String, String> extra) {
		calls.add(Arrays.<Object>asList("statEvent", id, roleId, roleName, roleLevel, zoneId, serviceArea,
				balance, vip, partyName, extra));
	}
}
