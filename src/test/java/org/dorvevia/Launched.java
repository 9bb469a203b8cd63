package org.dorvevia;

import com.alvelio.MyHokage.MyHokageActivity;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** Starts MyHokageActivity as the system would, so native calls run against it. */
public class Launched {

	public static MyHokageActivity launch() {
		return Robolectric.buildActivity(MyHokageActivity.class).setup().get();
	}

	public static String invoke(String method, String param, String platform) {
		return BSNativeInterface.NativeInvoke(method, param, platform);
	}

	/** The process outlives one test here: drops a class's cached preferences, as a new process would. */
	public static void newProcess(Class<?> owner, String field) throws Exception {
		Field cached = owner.getDeclaredField(field);
		cached.setAccessible(true);
		cached.set(null, null);
	}
}
