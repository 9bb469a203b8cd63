/*
 * Tests the alarm and notification native calls. StartAlarm takes "message###seconds" and
 * schedules an RTC_WAKEUP alarm whose intent starts BSPushMessageService; the service then posts a
 * notification whose id is the alarm's number. The fire helper does the system's part by resolving
 * and starting that service. CancelAllNotification removes the alarms and notifications and
 * restarts the numbering, while a relaunch keeps the count.
 */
package org.dorvevia;

import static org.dorvevia.Launched.invoke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alvelio.MyHokage.BSPushMessageService;
import com.alvelio.MyHokage.MyHokageActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private MyHokageActivity activity;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void launch() throws Exception {
		// settings and alarm_num are set back to their fresh-process values, so the first alarm in
		// every test gets ID 0.
		Launched.newProcess(BSNativeInterface.class, "settings", "alarm_num");
		activity = Launched.launch();
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String call(String method, String param) {
		return invoke(method, param, "360");
	}

	private List<ScheduledAlarm> scheduled() {
		return shadowOf(alarms).getScheduledAlarms();
	}

	/** What the system does when the alarm goes off: resolves the service from the manifest and starts it. */
	private void fire(ScheduledAlarm alarm) {
		// The alarm's PendingIntent holds the service intent. Resolving it through the package
		// manager checks that the manifest maps it to BSPushMessageService.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		ResolveInfo resolved = activity.getPackageManager().resolveService(intent, 0);
		assertEquals(BSPushMessageService.class.getName(), resolved.serviceInfo.name);
		// startCommand(0, 1) delivers the intent with no flags and start id 1, the way a started
		// service receives it.
		Robolectric.buildService(BSPushMessageService.class, new Intent(intent)).create().startCommand(0, 1);
	}

	@Test
	public void alarmsPostNotificationsAndCancelAllClearsThem() {
		long now = ShadowSystem.currentTimeMillis();
		call("StartAlarm", "first###60");
		call("StartAlarm", "second###3600");
		List<ScheduledAlarm> set = scheduled();
		assertEquals(2, set.size());
		for (ScheduledAlarm alarm : set) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			fire(alarm);
		}
		// The trigger time is now plus the seconds field in milliseconds: 60 gives now + 60000 and
		// 3600 gives now + 3600000.
		assertEquals(now + 60_000, set.get(0).getTriggerAtMs());
		assertEquals(now + 3_600_000, set.get(1).getTriggerAtMs());

		String[] messages = { "first", "second" };
		// Notification ids follow the order of the alarms: the first alarm posts id 0 and the
		// second id 1, each with its own message as the text.
		for (int id = 0; id < 2; id++) {
			Notification shown = shadowOf(notifications).getNotification(id);
			assertEquals(messages[id], shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("我是火影", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(com.alvelio.MyHokageAndroidUC.uc.R.drawable.icon, shown.icon);
			Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals(MyHokageActivity.class.getName(), opens.getComponent().getClassName());
		}

		call("CancelAllNotification", "");
		assertTrue(scheduled().isEmpty());
		assertEquals(0, shadowOf(notifications).size());
		// After the cancel the numbering starts over, so the next alarm carries ID 0 again.
		call("StartAlarm", "again###1");
		assertEquals(0, shadowOf(scheduled().get(0).operation).getSavedIntent().getIntExtra("ID", -1));
	}

	@Test
	public void relaunchKeepsCountSoEarlierAlarmsCanBeCancelled() throws Exception {
		call("StartAlarm", "first###60");
		call("StartAlarm", "second###60");
		// Only alarm_num is reset. The relaunch must bring the count back to two, so the third
		// alarm gets ID 2 and the cancel still reaches the alarms set before it.
		Launched.newProcess(BSNativeInterface.class, "alarm_num");
		Launched.launch();
		call("StartAlarm", "third###60");
		assertEquals(2, shadowOf(scheduled().get(2).operation).getSavedIntent().getIntExtra("ID", -1));
		call("CancelAllNotification", "");
		assertTrue(scheduled().isEmpty());
	}

	@Test
	public void serviceWithNullIntentPostsNothing() {
		// A null intent passed to onStart must be tolerated and must post nothing.
		Robolectric.buildService(BSPushMessageService.class).create().get().onStart(null, 1);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void startAlarmWithoutSecondsSetsNothing() {
		// Without the ### separator there is no seconds field, so the call returns an empty string
		// and schedules nothing.
		assertEquals("", call("StartAlarm", "message"));
		assertTrue(scheduled().isEmpty());
	}
}
