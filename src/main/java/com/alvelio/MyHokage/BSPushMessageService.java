/*
 * Turns each start intent's "message" text and "ID" number into a status-bar notification that
 * brings MyHokageActivity forward when tapped, then stops the service for that start request.
 */
package com.alvelio.MyHokage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alvelio.MyHokageAndroidUC.uc.R;

public class BSPushMessageService extends Service
{

	@Override
	public void onStart(Intent intent, int startId)
	{
		if (intent != null)
		{
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Intent notificationIntent = new Intent(this, MyHokageActivity.class);
			// With CLEAR_TOP plus SINGLE_TOP, an existing activity instance receives the intent
			// through onNewIntent rather than being recreated.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder ncb = new NotificationCompat.Builder(this);
			ncb.setAutoCancel(true);
			ncb.setContentIntent(contentIntent);
			ncb.setDefaults(Notification.DEFAULT_ALL);

			ncb.setContentTitle("我是火影");
			ncb.setContentText(intent.getExtras().getString("message"));
			ncb.setSmallIcon(R.drawable.icon);
			// Posting with an ID that is already shown replaces that notification instead of
			// adding another.
			mNotificationManager.notify(intent.getExtras().getInt("ID"), ncb.build());
		}
		// Stops the service only if no newer start request has arrived since this one.
		stopSelf(startId);

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
