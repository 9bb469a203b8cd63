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

	/** The process outlives one test here: sets a class's static fields back as a new process has them. */
	public static void newProcess(Class<?> owner, String... fields) throws Exception {
		// Names must be declared on owner itself; inherited fields are not found.
		for (String field : fields) {
			Field cached = owner.getDeclaredField(field);
			cached.setAccessible(true);
			// int fields go back to 0 and all others to null, so a field of another primitive type
			// would fail here.
			cached.set(null, cached.getType() == int.class ? (Object) 0 : null);
		}
	}
}
