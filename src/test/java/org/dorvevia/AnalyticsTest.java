/*
 * Tests that the analytics native calls reach MobclickAgent and TalkingDataGA, whose recorded
 * events, sessions and online config map the tests read. It also covers the handshake that tells
 * native code once the online config is ready, and checks that the lifecycle hooks reach the
 * session trackers and the platform that was picked last.
 */
package org.dorvevia;

import static org.dorvevia.Launched.invoke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvelio.MyHokage.MyHokageActivity;
import com.game17173.channel.lib.GameChannel;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private static String call(String method, String param) {
		return invoke(method, param, "360");
	}

	@Test
	public void mobClickLogsEventsWithAndWithoutLabel() {
		Launched.launch();
		call("MobClickLog", "level_up");
		// A "name###label" parameter is logged as "name:label", and a bare name is logged on its
		// own.
		call("MobClickLog", "buy###sword");
		assertEquals(Arrays.asList("level_up", "buy:sword"), MobclickAgent.events);
	}

	@Test
	public void mobClickConfigParamOrEmpty() {
		Launched.launch();
		MobclickAgent.onlineConfig.put("notice", "hello");
		assertEquals("hello", call("MobClickGetConfigParam", "notice"));
		// An unknown key gives an empty string rather than null.
		assertEquals("", call("MobClickGetConfigParam", "missing"));
	}

	@Test
	public void updateConfigTellsNativeOnceConfigIsReady() throws Exception {
		Launched.launch();
		List<String> success = Collections.singletonList("UpdateConfigSuccess:Success");
		call("MobClickUpdateConfig", "");
		// While the config lacks the DO-NOT-DELETE key, waiting 1.5 s must produce no native
		// callback.
		Thread.sleep(1500);
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());

		MobclickAgent.onlineConfig.put("DO-NOT-DELETE", "1");
		// Polls up to 50 times at 100 ms for is_already_config. The callback is then posted to the
		// main looper, so nothing arrives until the looper is idled.
		for (int waited = 0; !BSNativeInterface.is_already_config && waited < 50; waited++)
			Thread.sleep(100);
		Thread.sleep(500);
		assertTrue("not called from the polling thread", ShadowBSNativeInterface.calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(success, ShadowBSNativeInterface.calls);

		ShadowBSNativeInterface.calls.clear();
		// Once the config is ready, a second call answers at once on the calling thread, with no
		// idling needed.
		call("MobClickUpdateConfig", "");
		assertEquals(success, ShadowBSNativeInterface.calls);
	}

	@Test
	public void lifecycleReachesAnalyticsAndPickedPlatform() {
		MobclickAgent.sessions.clear();
		TalkingDataGA.sessions.clear();
		ActivityController<MyHokageActivity> controller = Robolectric.buildActivity(MyHokageActivity.class).create();
		// Asking for the 173 platform makes it the current one, so the lifecycle hooks, which name
		// no platform of their own, reach GameChannel.
		invoke("PlatformGetLoginState", "", "173");
		controller.start().resume().pause().stop().destroy();

		// Only resume and pause reach the session trackers; start, stop and destroy do not.
		assertEquals(Arrays.asList("resume", "pause"), MobclickAgent.sessions);
		assertEquals(Arrays.asList("resume", "pause"), TalkingDataGA.sessions);
		assertEquals(Arrays.asList(Arrays.asList("onStart"), Arrays.asList("onResume"), Arrays.asList("onPause"),
				Arrays.asList("onStop"), Arrays.asList("onDestory")), GameChannel.calls);
	}
}
