/*
 * Broadcast receiver that posts a reminder notification opening AndroidLauncher, titled with the
 * app name and showing one of four fixed messages chosen at random. On Android O and later it
 * first registers a notification channel and uses the framework builder. Older releases use
 * NotificationCompat, with a simpler icon setup below API 21. The notification id comes from the
 * intent's "id" extra, so posts with the same id replace one another.
 */
package com.elnonix.chess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elnonix.chess.util.RandomHolder;

public class MyReceiver extends BroadcastReceiver{
	/**
	 * Holds the reminder texts; onReceive draws nextInt(4), which matches these four entries.
	 */
	public static String[] messages = new String[]{"Tap here to enjoy one round of chess!", "Come back and try some chess challenge!", "Hey, why not take some rest and play some chess!", "Check this out, one brand new chess round is awaiting!"};
	String accentColor = "#53c95b";
	/**
	 * Used for both the channel and the O+ builder, so both must keep the same value.
	 */
	String channelId = "my_channel_01";
	String channelName = "ChessChannelName";
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
    		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        	String contentTitle = context.getResources().getString(R.string.app_name);
        	int index = RandomHolder.getRandom().nextInt(4);
            // Fallback if the index is out of range; with nextInt(4) and four messages, the check
            // below always passes.
            String contentText = messages[2];
            if (index >= 0 && index < messages.length) {
            	contentText = messages[index];
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);             
                	
                 mNotificationManager.createNotificationChannel(notificationChannel);
                 Notification.Builder notificationBuilder = new Notification.Builder(context, channelId);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent, updated on each post.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    // A missing extra yields id 0.
                    int id = intent.getIntExtra("id", 0);
                    Notification notification = notificationBuilder.setSmallIcon(R.drawable.icon_notification).
                    		setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    					.setContentIntent(contentIntent).setContentTitle(contentTitle).setContentText(contentText).build();

                    mNotificationManager.notify(id, notification);  
                    Log.i("Notification", "onReceive"+messages);
               
            } else {
            	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class), PendingIntent.FLAG_UPDATE_CURRENT);
                int id = intent.getIntExtra("id", 0);
                // The large icon is set only on API 21 and above; older releases use the launcher
                // icon as the small icon instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setSmallIcon(R.drawable.icon_notification).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setContentIntent(contentIntent).setContentTitle(contentTitle).setContentText(contentText);
                    mNotificationManager.notify(id, builder.build());
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).setContentTitle(contentTitle).setContentText(contentText);
                    mNotificationManager.notify(id, builder.build());
                }
                Log.i("Notification", "onReceive"+messages);
            }
		} catch(Exception e) {
			// NoClassDefFoundError is an Error rather than an Exception, so it is caught
			// separately below and ignored.
			e.printStackTrace();
		}catch (java.lang.NoClassDefFoundError e){
		}
    }
}
