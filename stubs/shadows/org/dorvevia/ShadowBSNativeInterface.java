// Stand-in for the game's native (C++) half: a Robolectric shadow that takes BSNativeInterface.CallC,
// records each call and answers "".
package org.dorvevia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(BSNativeInterface.class)
public class ShadowBSNativeInterface {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	public static String CallC(String method, String param) {
		calls.add(method + ":" + param);
		return "";
	}
}
