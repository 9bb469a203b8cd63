/*
 * Tests the WeChat share native calls and the pay entry activity. BSShareRegisterApp has to come
 * first and stores the app id; after it, link and image shares start a timeline share aimed at the
 * WeChat package. When WeChat is not installed, a toast is shown and nothing starts. The static
 * wxapi is cleared before every launch, so each test starts unregistered.
 */
package org.dorvevia;

import static org.dorvevia.Launched.invoke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.alvelio.MyHokage.MyHokageActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTest {
	/**
	 * The toast text shown when WeChat is missing; it is compared exactly.
	 */
	private static final String NO_WECHAT = "主人，您还没有安装微信哦!";
	private MyHokageActivity activity;

	@Before
	public void launch() throws Exception {
		Launched.newProcess(BSNativeInterface.class, "wxapi");
		activity = Launched.launch();
	}

	private static String call(String method, String param) {
		return invoke(method, param, "360");
	}

	/**
	 * Installing a package named WXAPIFactory.WECHAT_PACKAGE is what lets the share calls see
	 * WeChat as present.
	 */
	private void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(weChat);
	}

	private Intent sentToWeChat() {
		// Every share goes to the timeline scene and must leave isReallyNeedPause clear.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
		assertFalse(activity.isReallyNeedPause);
		return sent;
	}

	private static Bitmap decoded(Intent sent) {
		// The thumbnail travels as encoded image bytes, which are decoded here to check its size.
		byte[] thumb = sent.getByteArrayExtra("thumbData");
		return BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
	}

	private void assertToldWeChatIsMissing() {
		// The toast is posted to the main looper, so the looper is idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareLinkSendsWebpageToWeChat() {
		installWeChat();
		call("BSShareRegisterApp", "wx123");
		// The parameter is title###url, and the title is used as both the title and the
		// description.
		call("BSShareShareLink", "Come play###http://example.com/game");
		Intent sent = sentToWeChat();
		assertEquals("wx123", sent.getStringExtra("appId"));
		assertTrue(sent.getStringExtra("transaction").startsWith("webpage"));
		assertEquals("http://example.com/game", sent.getStringExtra("webpageUrl"));
		assertEquals("Come play", sent.getStringExtra("title"));
		assertEquals("Come play", sent.getStringExtra("description"));
		// The link thumbnail is 48 pixels wide.
		assertEquals(48, decoded(sent).getWidth());
	}

	@Test
	public void shareImageSendsWritableFilesToWeChat() throws Exception {
		installWeChat();
		call("BSShareRegisterApp", "wx123");
		// Image file names are resolved against the cocos2d-x writable path, so the test writes
		// its files there.
		String dir = Cocos2dxHelper.getCocos2dxWritablePath() + "/";
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(dir + "shot.png"));
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(dir + "thumb.png"));
		// The parameter is thumb file###image file###title. The image is sent at full size (30
		// wide) and the thumbnail at its own width of 6.
		call("BSShareShareImage", "thumb.png###shot.png###My win");
		Intent sent = sentToWeChat();
		assertTrue(sent.getStringExtra("transaction").startsWith("img"));
		assertEquals("My win", sent.getStringExtra("title"));
		assertEquals(30, ((Bitmap) sent.getParcelableExtra("image")).getWidth());
		assertEquals(6, decoded(sent).getWidth());
	}

	@Test
	public void withoutWeChatSharesOnlyToast() {
		call("BSShareRegisterApp", "wx123");
		call("BSShareShareLink", "Come play###http://example.com/game");
		assertToldWeChatIsMissing();
		ShadowToast.reset();
		// Image shares give the same toast, even though the files they name were never written.
		call("BSShareShareImage", "thumb.png###shot.png###My win");
		assertToldWeChatIsMissing();
	}

	@Test
	public void shareBeforeRegisterReturnsEmpty() {
		installWeChat();
		// Without a prior registration, a share returns an empty string and starts nothing.
		assertEquals("", call("BSShareShareLink", "Come play###http://example.com/game"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payEntryLogsWeChatsResponse() {
		Intent response = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, response).setup();
		// WXPayEntryActivity logs the err code from the response intent under the cocos2d-x debug
		// tag.
		assertEquals("onPayFinish, errCode = 0", ShadowLog.getLogsForTag("cocos2d-x debug info").get(0).msg);
	}
}
