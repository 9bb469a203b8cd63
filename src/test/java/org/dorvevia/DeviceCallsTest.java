/*
 * Tests the device and system native calls against Robolectric shadows. It covers system info
 * fields, the carrier picked from the IMSI prefix, the stored device id and the order of its
 * fallbacks, storage and directory calls, boot time, text measuring, Wi-Fi state, view intents,
 * the model name and the black edge bars. The static settings of DeviceIdHelper are reset before
 * each launch, so no test sees an id cached by an earlier one.
 */
package org.dorvevia;

import static org.dorvevia.Launched.invoke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alvelio.MyHokage.MyHokageActivity;

import java.io.File;
import java.time.Duration;

import org.dorvevia.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceCallsTest {
	private MyHokageActivity activity;
	private TelephonyManager telephony;

	@Before
	public void launch() throws Exception {
		// Without this reset, a device id cached by an earlier test in the same process would leak
		// into this one.
		Launched.newProcess(DeviceIdHelper.class, "settings");
		activity = Launched.launch();
		telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String call(String method, String param) {
		return invoke(method, param, "360");
	}

	@Test
	public void systemInfo() {
		shadowOf(telephony).setDeviceSoftwareVersion("v7");
		ShadowBuild.setVersionRelease("4.4.2");
		assertEquals("4.4.2", call("GetSystemInfo", "system_version"));
		// These values come from the test build: version name 1.0, its package name and the uc
		// channel.
		assertEquals("1.0", call("GetSystemInfo", "version_name"));
		assertEquals("com.alvelio.MyHokageAndroidUC.uc", call("GetSystemInfo", "package_name"));
		assertEquals("uc", call("GetSystemInfo", "channel"));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
		assertEquals("a1", call("GetSystemInfo", "device_id"));
	}

	@Test
	public void phoneChannelFollowsImsiPrefix() {
		// The first five IMSI digits pick the carrier: 46000, 46002 and 46007 give YiDong, 46001
		// and 46006 give LianTong, and 46003 and 46011 give DianXin. Any other prefix, such as
		// 31026, and a null IMSI give NoNumber.
		String[][] cases = { { "460001234", "YiDong" }, { "460021234", "YiDong" }, { "460011234", "LianTong" },
				{ "460031234", "DianXin" }, { "460071234", "YiDong" }, { "460061234", "LianTong" },
				{ "460111234", "DianXin" }, { "310261234", "NoNumber" }, { null, "NoNumber" } };
		for (String[] c : cases) {
			shadowOf(telephony).setSubscriberId(c[0]);
			// The IMSI is passed as the assertion message, so a failing case names itself.
			assertEquals(c[0], c[1], call("GetSystemInfo", "phone_channel"));
		}
	}

	/**
	 * Clears both the stored id in the LocalUniqueId preferences and the static cache, so the next
	 * call has to derive the id again.
	 */
	private void forgetDeviceId() throws Exception {
		activity.getSharedPreferences("LocalUniqueId", Context.MODE_PRIVATE).edit().clear().commit();
		Launched.newProcess(DeviceIdHelper.class, "settings");
	}

	@Test
	public void deviceIdTakesFirstSourceAndKeepsIt() throws Exception {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(telephony).setDeviceId("imei-1");

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		// Sources are tried in this order: ANDROID_ID, then the Wi-Fi MAC, then the IMEI. The
		// first id found is stored, so changing ANDROID_ID to android-2 still returns android-1.
		assertEquals("android-1", call("GetSystemInfo", "device_id"));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-2");
		assertEquals("android-1", call("GetSystemInfo", "device_id"));

		forgetDeviceId();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("aa:bb:cc:dd:ee:ff", call("GetSystemInfo", "device_id"));

		forgetDeviceId();
		shadowOf(info).setMacAddress(null);
		assertEquals("imei-1", call("GetSystemInfo", "device_id"));

		forgetDeviceId();
		shadowOf(telephony).setDeviceId(null);
		String uuid = call("GetSystemInfo", "device_id");
		// With no source left, a random UUID is made in lower-case 8-4-4-4-12 form. The second
		// call returns the same UUID from storage.
		assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals(uuid, call("GetSystemInfo", "device_id"));
	}

	@Test
	public void storageAndBootTime() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted card gives its directory with a trailing slash; otherwise the call returns the
		// fixed text "no sd card".
		assertEquals(Environment.getExternalStorageDirectory() + "/", call("GetSDCardPath", ""));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("no sd card", call("GetSDCardPath", ""));

		File dir = new File(activity.getFilesDir(), "a/b");
		assertEquals("true", call("MKDir", dir.getPath()));
		assertTrue(dir.isDirectory());
		// MKDir creates the missing parent directories and answers "true" again when the directory
		// already exists. It answers "false" when the directory cannot be made.
		assertEquals("true", call("MKDir", dir.getPath()));
		assertEquals("false", call("MKDir", "/proc/no/such/dir"));

		ShadowSystemClock.advanceBy(Duration.ofMillis(90_500));
		// The answer is elapsedRealtime divided by 1000 in integer arithmetic, so milliseconds
		// below a whole second are dropped.
		assertEquals(SystemClock.elapsedRealtime() / 1000 + "", call("GetSystemBootTime", ""));
	}

	@Test
	public void measureStringWidthScalesWithSizeAndKeepsTypeface() {
		// The parameter is text###font asset###size, and the font is set on the shared
		// BSNativeInterface.paint.
		int small = Integer.parseInt(call("MeasureStringWidth", "Hokage###DejaVuSerifCondensed-Bold.ttf###20"));
		Typeface loaded = BSNativeInterface.paint.getTypeface();
		int large = Integer.parseInt(call("MeasureStringWidth", "Hokage###DejaVuSerifCondensed-Bold.ttf###40"));
		assertTrue(small > 20);
		// Doubling the size from 20 to 40 must double the width to within 2 pixels, which allows
		// for rounding.
		assertTrue(Math.abs(large - 2 * small) <= 2);
		// A repeat call with the same font name keeps the Typeface already on the paint, and the
		// name stays in BSNativeInterface.typeface.
		assertSame(loaded, BSNativeInterface.paint.getTypeface());
		assertEquals("DejaVuSerifCondensed-Bold.ttf", BSNativeInterface.typeface);
		// Narrow glyphs of the same count must measure differently, so the width depends on the
		// text and not only on its length.
		assertNotEquals(call("MeasureStringWidth", "iiiiii###DejaVuSerifCondensed-Bold.ttf###20"), small + "");
	}

	@Test
	public void usingWifiOnlyWhenWifiIsConnected() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("1", call("IsUsingWifi", ""));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// A connected mobile network with Wi-Fi disconnected answers "0".
		assertEquals("0", call("IsUsingWifi", ""));
	}

	@Test
	public void openUrlAndBbsStartViewIntents() {
		call("OpenUrl", "http://example.com/a");
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/a", open.getDataString());
		// OpenUrl starts the view intent at once and sets isReallyNeedPause. PlatformEnterANDBBS
		// posts its intent to the main looper and leaves the flag clear.
		assertTrue(activity.isReallyNeedPause);

		call("PlatformEnterANDBBS", "http://example.com/bbs");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.com/bbs", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isReallyNeedPause);
	}

	@Test
	public void deviceModelNameAddsManufacturerOnlyWhenMissing() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("GT-I9300");
		// The manufacturer is capitalised and put in front of the model, unless the model already
		// starts with it in any case.
		assertEquals("Samsung GT-I9300", call("GetDeviceModelName", ""));
		ShadowBuild.setModel("samsung GT-I9300");
		assertEquals("Samsung GT-I9300", call("GetDeviceModelName", ""));
	}

	@Test
	public void makeEdgeShowsBlackBarsAtBothSides() {
		call("makeEdge", "");
		// makeEdge adds its bars through the main looper, so the looper must be idled before the
		// bars are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		View left = decor.findViewById(R.id.leftedgeview);
		View right = decor.findViewById(R.id.rightedgeview);
		for (View bar : new View[] { left, right }) {
			assertEquals(0xff000000, ((ColorDrawable) bar.getBackground()).getColor());
			assertTrue(bar.getWidth() > 0);
			assertEquals(decor.getHeight(), bar.getHeight());
		}
		// Both bars are opaque black and full height. The left bar starts at the window's left
		// edge and the right bar ends at its right edge.
		assertEquals(0, left.getLeft());
		assertEquals(decor.getWidth(), right.getRight());
	}

	@Test
	public void tooFewFieldsGiveEmptyResult() {
		// With one field instead of three, the call returns an empty string.
		assertEquals("", call("MeasureStringWidth", "Hokage"));
	}
}
