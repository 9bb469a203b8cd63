// Stand-in for the 17173 channel SDK's GameChannel. There is no 17173 service: calls are recorded,
// login answers with the JSON a test set (else onFail) and pay fails unless a test set success.
package com.game17173.channel.lib;

import android.app.Activity;

import com.yygame.myinterface.LoginCallBack;
import com.yygame.myinterface.PayCallBack;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameChannel {
	private static GameChannel instance;

	public static volatile String loginAnswer;
	public static volatile boolean paySucceeds;
	public static final List<List<Object>> calls = new CopyOnWriteArrayList<List<Object>>();

	private Activity activity;

	public static synchronized GameChannel createInstance(Activity activity) {
		if (instance == null) {
			instance = new GameChannel();
		}
		instance.activity = activity;
		return instance;
	}

	private void record(Object... call) {
		calls.add(Arrays.asList(call));
	}

	public void initPluginsResource(Activity activity) {
		record("initPluginsResource");
	}

	public void verifySign(boolean result) {
		record("verifySign", result);
	}

	public void login(boolean autoLogin, LoginCallBack callBack) {
		record("login", autoLogin);
		if (loginAnswer != null) {
			callBack.onSuccess(loginAnswer);
		} else {
			callBack.onFail();
		}
	}

	public void pay(String amount, String productName, String orderId, String userId, String userName,
			String productId, String productDesc, String extra, String cpOrderId, PayCallBack callBack) {
		record("pay", amount, productName, orderId, userId, userName, productId, productDesc, extra, cpOrderId);
		if (paySucceeds) {
			callBack.onSuccess();
		} else {
			callBack.onFail(-1, "unpaid");
		}
	}

	public void exit() {
		record("exit");
		activity.finish();
	}

	public void onStart(Activity activity) {
		record("onStart");
	}

	public void onResume(Activity activity) {
		record("onResume");
	}

	public void onPause(Activity activity) {
		record("onPause");
	}

	public void onStop(Activity activity) {
		record("onStop");
	}

	public void onDestory(Activity activity) {
		record("onDestory");
	}
}
