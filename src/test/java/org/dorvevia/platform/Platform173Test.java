/*
 * Tests the 173 platform through native calls that name platform "173". It covers plugin setup,
 * login answered by GameChannel.loginAnswer, the login state counter, payment arguments, the quit
 * dialog and feedback. The cached platforms in BSPlatformFactory are cleared before launch, so
 * each test gets a new platform with fresh login state. The GameChannel and native call records
 * are emptied after launch, so calls made during launch are not counted.
 */
package org.dorvevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alvelio.MyHokage.MyHokageActivity;
import com.game17173.channel.lib.GameChannel;
import com.umeng.fb.ConversationActivity;

import java.util.Arrays;
import java.util.List;

import org.dorvevia.Launched;
import org.dorvevia.ShadowBSNativeInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Platform173Test {
	private MyHokageActivity activity;

	@Before
	public void launch() throws Exception {
		Launched.newProcess(BSPlatformFactory.class, "platform360", "platform173", "current");
		activity = Launched.launch();
		GameChannel.calls.clear();
		GameChannel.loginAnswer = null;
		ShadowBSNativeInterface.calls.clear();
	}

	private static String call(String method, String param) {
		return Launched.invoke(method, param, "173");
	}

	/**
	 * One recorded GameChannel call: the method name followed by its arguments.
	 */
	private static List<Object> sdkCall(Object... call) {
		return Arrays.asList(call);
	}

	@Test
	public void setAppIdAndKeyInitialisesPlugins() {
		call("PlatformSetAppIdAndKey", "id###key");
		assertEquals(Arrays.asList(sdkCall("initPluginsResource")), GameChannel.calls);
	}

	@Test
	public void loginAnswers() {
		// A code of 0 with a userId counts as success; any other code, and a null answer, count as
		// failure.
		GameChannel.loginAnswer = "{\"result\":{\"code\":0,\"userId\":\"U\"}}";
		call("PlatformLogin", "");
		assertFalse(activity.isReallyNeedPause);
		assertEquals(Arrays.asList(sdkCall("login", true), sdkCall("verifySign", true)), GameChannel.calls);
		// SetUserId reaches native code at once, while the login result is posted to the main
		// looper and appears only after idling.
		assertEquals(Arrays.asList("SetUserId:U"), ShadowBSNativeInterface.calls);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("SetUserId:U", "PlatformLogin:success"), ShadowBSNativeInterface.calls);

		String[] failing = { "{\"result\":{\"code\":1}}", null };
		for (String answer : failing) {
			ShadowBSNativeInterface.calls.clear();
			GameChannel.loginAnswer = answer;
			call("PlatformLogin", "");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList("PlatformLogin:fail"), ShadowBSNativeInterface.calls);
		}
	}

	@Test
	public void loginStateFollowsSetLoginStateToTrue() {
		assertEquals("0", call("PlatformGetLoginState", ""));
		assertEquals("1", call("setLoginStateToTrue", ""));
		// The login state reads 0 until setLoginStateToTrue, which itself returns 1, and reads 2
		// after it.
		assertEquals("2", call("PlatformGetLoginState", ""));
	}

	@Test
	public void buyGoodPaysThroughGameChannelAndStaysUnpaid() {
		// The price field 6 is sent as 600, that is, multiplied by 100. p1 fills three product
		// arguments and o1 fills two. The token, the notify URL and the last field are not passed
		// on.
		call("PlatformBuyGood", "s1###p1###o1###6###1###tok###http://notify###u1###Naruto###q1");
		assertEquals(Arrays.asList(sdkCall("pay", "600", "我是火影", "o1", "u1", "Naruto", "p1", "p1", "p1", "o1")),
				GameChannel.calls);
		// On this platform, paying reports nothing back to native code.
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());
	}

	private AlertDialog quitDialog() {
		call("PlatformQuitGame", "");
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void quitDialogButtons() {
		// The negative button only closes the dialog: there is no native call and the activity
		// keeps running.
		quitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowBSNativeInterface.calls.isEmpty());
		assertFalse(activity.isFinishing());

		quitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button tells native code QuitGame with an empty argument, calls GameChannel
		// exit and finishes the activity.
		assertEquals(Arrays.asList("QuitGame:"), ShadowBSNativeInterface.calls);
		assertEquals(Arrays.asList(sdkCall("exit")), GameChannel.calls);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackAndUserId() {
		call("PlatformFeedback", "u1");
		assertEquals(ConversationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// This platform answers an empty string for the user id.
		assertEquals("", call("PlatformGetUserID", ""));
	}
}
