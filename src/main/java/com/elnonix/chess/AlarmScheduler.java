package com.elnonix.chess;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elnonix.chess.util.RandomHolder;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules six wake-up alarms on a fixed day pattern and can cancel them along with every shown
 * notification. scheduleAlarms takes a midnight base from getNextAlarmTime and sets one broadcast
 * to MyReceiver for each id from 1 to 6. cancelAlarms rebuilds the intents with the same receiver,
 * action and request codes through getAlarmPendingIntent, so the alarm manager matches and drops
 * them.
 */
public class AlarmScheduler {
    private static boolean isMorning = false;
    /**
     * Day offsets from the base midnight, indexed by alarm id. scheduleAlarms reads indices 1 to
     * 6, which gives days 0, 1, 2, 3, 6 and 13.
     */
    static int[] dayOffsets = {0,0,1,2,3,6,13};
    
    static long getNextAlarmTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // the coming midnight from 19:00 on, otherwise today's midnight
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        if (hour >= 19) {
            isMorning = false;
            // Hour 24 rolls the lenient calendar over to 00:00 of the next day.
            cal.set(Calendar.HOUR_OF_DAY, 24);
        } else {
            isMorning = true;
            cal.set(Calendar.HOUR_OF_DAY, 0);
        }

        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime().getTime();
    }
    public static PendingIntent getAlarmPendingIntent(Context context, int id, int flag)
    {
        Intent alarmIntent = new Intent(context, MyReceiver.class).setAction(AndroidLauncher.class.getName())
      		  .putExtra("id", id);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, alarmIntent, flag);
        
        return sender;
    }
    
    public static void scheduleAlarms(Context context) {
        try {
            long start = getNextAlarmTime();
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            for (int i = 1; i <= 6; i++) {
                // Base midnight plus 19 hours plus whole days. Called at 10:00, the base is
                // today's midnight, so id 1 fires today between 19:00 and 19:59 and id 6 fires
                // thirteen days later. Called at 20:30, the base is the coming midnight, so id 1
                // fires tomorrow evening.
                long time = start + ((19 - 0) + (dayOffsets[i]-0) * 24) * 60 * 60 * 1000;
                // random minute within the hour from 19:00
                time += RandomHolder.getRandom().nextInt(60) * 60*1000;
                Intent intent = new Intent(context, MyReceiver.class).setAction(AndroidLauncher.class.getName());
                intent.putExtra("id", i);
                // The id is the request code, so each alarm has its own PendingIntent, and calling
                // this again replaces the alarms rather than adding more.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAlarms(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 1; i <= 6; i++) {
            PendingIntent pIntent = getAlarmPendingIntent(context, i, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pIntent);
        }
    }
}
