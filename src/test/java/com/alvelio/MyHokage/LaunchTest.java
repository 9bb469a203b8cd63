/*
 * Robolectric tests of what a launch of MyHokageActivity does: it registers itself with
 * BSNativeInterface, keeps the screen on and broadcasts exactly one home-screen shortcut install
 * that opens the activity again. A native md5 call is also checked against a known digest.
 */
package com.alvelio.MyHokage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.dorvevia.BSNativeInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Keeps only the launcher shortcut-install broadcasts this activity has sent and ignores any
	 * other broadcast.
	 */
	private static List<Intent> shortcuts(MyHokageActivity activity) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(activity).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
				found.add(intent);
		}
		return found;
	}

	@Test
	public void launchInstallsOneShortcutAndKeepsScreenOn() {
		MyHokageActivity activity = Robolectric.buildActivity(MyHokageActivity.class).setup().get();

		assertSame(activity, BSNativeInterface.activity);
		// A nonzero result of the AND means the keep-screen-on bit is set in the window flags.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		List<Intent> shortcuts = shortcuts(activity);
		assertEquals(1, shortcuts.size());
		Intent.ShortcutIconResource icon = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.alvelio.MyHokageAndroidUC.uc:drawable/icon", icon.resourceName);
		Intent opens = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MyHokageActivity.class.getName(), opens.getComponent().getClassName());

		// A second launch must take over the static activity reference, while its own broadcasts
		// still hold only one shortcut install.
		MyHokageActivity again = Robolectric.buildActivity(MyHokageActivity.class).setup().get();
		assertSame(again, BSNativeInterface.activity);
		assertEquals(1, shortcuts(again).size());
	}

	@Test
	public void md5OfNativeInvoke() {
		Robolectric.buildActivity(MyHokageActivity.class).setup();
		// The expected value is the well-known MD5 test vector for "abc", as 32 lower-case hex
		// digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", BSNativeInterface.NativeInvoke("md5", "abc", "360"));
	}
}
