/*
 * Tests the 360 platform through native calls. The Matrix SDK opens ContainerActivity screens
 * keyed by function code (257 login, 258 account switch, 1025 pay, 2050 quit) and answers from
 * Matrix.answers, which each test fills per code. Results come back as native calls recorded by
 * ShadowBSNativeInterface. The cached platforms are cleared before launch, so login state and the
 * stored access token start empty. The quit tests move the main looper's clock forward to drive
 * the delayed checks that come before the process is killed.
 */
package org.dorvevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alvelio.MyHokage.MyHokageActivity;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.umeng.fb.ConversationActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.dorvevia.Launched;
import org.dorvevia.ShadowBSNativeInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class Platform360Test {
	private static final String LOGGED_IN = "{\"errno\":0,\"data\":{\"access_token\":\"T\"}}";
	private MyHokageActivity activity;

	@Before
	public void launch() throws Exception {
		Launched.newProcess(BSPlatformFactory.class, "platform360", "platform173", "current");
		activity = Launched.launch();
		Matrix.answers.clear();
		Matrix.calls.clear();
		ShadowBSNativeInterface.calls.clear();
	}

	private static String call(String method, String param) {
		return Launched.invoke(method, param, "360");
	}

	/**
	 * Takes the next started activity and checks that it is the container screen for the given
	 * function code; a missing extra reads as 0.
	 */
	private Intent openedScreen(int functionCode) {
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(functionCode, screen.getIntExtra("function_code", 0));
		return screen;
	}

	private static List<String> nativeCalls(String... calls) {
		return Arrays.asList(calls);
	}

	@Test
	public void setAppIdAndKeyInitialisesMatrix() {
		call("PlatformSetAppIdAndKey", "id###key");
		assertEquals(Arrays.<Object>asList("init", activity), Matrix.calls.get(0));
	}

	@Test
	public void loginAnswers() {
		Matrix.answers.put(257, LOGGED_IN);
		call("PlatformLogin", "");
		Intent screen = openedScreen(257);
		// The login screen is opened with login_bg_transparent and screen_orientation both false.
		// The true defaults used here would show if those extras were missing.
		assertFalse(screen.getBooleanExtra("login_bg_transparent", true));
		assertFalse(screen.getBooleanExtra("screen_orientation", true));
		assertFalse(activity.isReallyNeedPause);
		// A successful answer sends its access_token to native code as SendAuthorizationCode.
		assertEquals(nativeCalls("SendAuthorizationCode:T"), ShadowBSNativeInterface.calls);

		Matrix.answers.remove(257);
		// No answer counts as cancel, and an answer with a nonzero errno counts as fail.
		call("PlatformLogin", "");
		assertEquals("PlatformLogin:cancel", ShadowBSNativeInterface.calls.get(1));

		Matrix.answers.put(257, "{\"errno\":4010201}");
		call("PlatformLogin", "");
		assertEquals("PlatformLogin:fail", ShadowBSNativeInterface.calls.get(2));
	}

	@Test
	public void loginStateIsKeptByTheOneInstanceAndAccountSwitchResetsIt() {
		assertEquals("0", call("PlatformGetLoginState", ""));
		assertEquals("1", call("setLoginStateToTrue", ""));
		assertEquals("2", call("PlatformGetLoginState", ""));
		// Any name the factory does not know gets the platform picked last, so the placeholder
		// call sees the same login state.
		assertSame(BSPlatformFactory.getPlatformImpl("360"), BSPlatformFactory.getPlatformImpl("no-need"));
		assertEquals("2", Launched.invoke("PlatformGetLoginState", "", "no need"));

		Matrix.answers.put(258, LOGGED_IN);
		call("PlatformAccountManagement", "");
		openedScreen(258);
		// An account switch resets the login state to 0 and, given a good answer, sends the new
		// authorisation code.
		assertEquals("0", call("PlatformGetLoginState", ""));
		assertEquals(nativeCalls("SendAuthorizationCode:T"), ShadowBSNativeInterface.calls);
	}

	@Test
	public void buyGoodOpensPayScreenWithOrderAndReportsResult() {
		Matrix.answers.put(257, LOGGED_IN);
		call("PlatformLogin", "");
		// Logs in first to store the token T that the payment needs, then discards the login
		// screen and its native call.
		shadowOf(activity).getNextStartedActivity();
		ShadowBSNativeInterface.calls.clear();
		String order = "s1###p1###o1###6###1###tok###http://notify###u1###Naruto###q1";

		call("PlatformBuyGood", order);
		// The price 6 becomes an amount of 600, and the access token comes from the login, not
		// from the tok field of the order.
		Intent pay = openedScreen(1025);
		String[][] extras = { { "access_token", "T" }, { "amount", "600" }, { "product_name", "p1" },
				{ "product_id", "p1" }, { "notify_uri", "http://notify" }, { "app_user_id", "u1" },
				{ "app_user_name", "Naruto" }, { "app_order_id", "o1" }, { "qihoo_user_id", "q1" } };
		for (String[] extra : extras)
			assertEquals(extra[0], extra[1], pay.getStringExtra(extra[0]));
		// Without an answer for 1025, no result is reported.
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());

		// error_code 0 means success, -1 means cancel, and any other value means fail.
		String[][] results = { { "0", "success" }, { "-1", "cancel" }, { "1", "fail" }, { "2", "fail" } };
		for (String[] result : results) {
			ShadowBSNativeInterface.calls.clear();
			Matrix.answers.put(1025, "{\"error_code\":" + result[0] + "}");
			call("PlatformBuyGood", order);
			assertEquals(nativeCalls("PlatformBuyGood:" + result[1]), ShadowBSNativeInterface.calls);
		}
	}

	@Test
	public void buyGoodWithTooFewFieldsOpensNothing() {
		// Five fields are too few: the call returns an empty string and opens no screen.
		assertEquals("", call("PlatformBuyGood", "s1###p1###o1###6###1"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Makes the given package the top activity of the single running task, which the quit checks
	 * read.
	 */
	private void topTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, "Top");
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void assertQuit() {
		assertEquals(nativeCalls("QuitGame:"), ShadowBSNativeInterface.calls);
		assertTrue(activity.isFinishing());
		// A full quit tells native code QuitGame, finishes the activity, calls Matrix destroy with
		// the activity and kills the process.
		assertEquals(Arrays.<Object>asList("destroy", activity), Matrix.calls.get(0));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void quitByKillingProcessOrNot() {
		// An answer of which 0 means stay, so nothing happens even after a second. An answer of
		// which 2 quits on the next idle.
		Matrix.answers.put(2050, "{\"which\":0}");
		call("PlatformQuitGame", "");
		openedScreen(2050);
		idleFor(1000);
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());

		Matrix.answers.put(2050, "{\"which\":2}");
		call("PlatformQuitGame", "");
		idleFor(0);
		assertQuit();
	}

	@Test
	public void quitInProcessAfterChooserHasShownAndGone() {
		// For which 1 the checks run on the main looper. While another package is on top nothing
		// happens; once this app is back on top, the next check quits.
		topTask("android");
		Matrix.answers.put(2050, "{\"which\":1}");
		call("PlatformQuitGame", "");
		idleFor(1000);
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());
		topTask(activity.getPackageName());
		idleFor(200);
		assertQuit();
	}

	@Test
	public void quitInProcessOnFourthCheckWhenChooserNeverShows() {
		// This app is on top from the start and no other package ever appears. The quit still
		// comes by 600 ms, on the fourth check.
		topTask(activity.getPackageName());
		Matrix.answers.put(2050, "{\"which\":1}");
		call("PlatformQuitGame", "");
		idleFor(400);
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());
		idleFor(200);
		assertQuit();
	}

	@Test
	public void feedbackAndEmptyCalls() {
		call("PlatformFeedback", "u1");
		assertEquals(ConversationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Unlike the 173 platform, this one answers null for the user id.
		assertNull(call("PlatformGetUserID", ""));
		// These calls have no effect the test can see and each returns an empty string.
		for (String method : new String[] { "PlatformSetIsDebugMode", "PlatformUpdateVersion", "PlatformEnterAppBBS",
				"PlatformEnterForeground", "setPlatformLoginName" })
			assertEquals("", call(method, "true"));
	}

	@Test
	public void roleInfoReportsEnterOrLevelUpWithExtraOnEverySecondCall() {
		BSPlatformAndroid360 platform = (BSPlatformAndroid360) BSPlatformFactory.getPlatformImpl("360");
		// Three calls with last argument 2, 1 and 0. The first records levelUp and the others
		// enterServer. The ints are passed on as strings and a fixed text fills the ninth slot.
		// Only the second call carries the key1/key2 extra map.
		platform.setRoleInfo("r1", "10", "s1", "Naruto", 100, 3, 2);
		platform.setRoleInfo("r1", "10", "s1", "Naruto", 100, 3, 1);
		platform.setRoleInfo("r1", "10", "s1", "Naruto", 100, 3, 0);
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("key1", "value1");
		extra.put("key2", "value2");
		assertEquals(Arrays.<Object>asList("statEvent", "levelUp", "r1", "Naruto", "10", "1", "s1", "100", "3", "无帮派", null),
				Matrix.calls.get(0));
		assertEquals("enterServer", Matrix.calls.get(1).get(1));
		assertEquals(extra, Matrix.calls.get(1).get(10));
		assertEquals("enterServer", Matrix.calls.get(2).get(1));
		assertNull(Matrix.calls.get(2).get(10));
	}
}
