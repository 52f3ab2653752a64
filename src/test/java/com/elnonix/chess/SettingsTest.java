/*
 * Drives the running app through GameDriver to check the settings dialog, the rate-the-app dialog
 * and the evening reminder alarms. Segment taps in the dialog are checked against SettingsStorage
 * and against their effect on the activity: screen orientation, move hints, which side the player
 * takes and whether sounds play. Sound is observed through the "Sound" log tag. Reminders are
 * checked with Robolectric's shadow AlarmManager and NotificationManager: pausing the activity
 * schedules them, firing one posts a notification, and turning notifications off cancels
 * everything on the next pause.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.esotericsoftware.spine.AnimationState;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.board.AnimationActor;
import com.elnonix.chess.storage.SettingsStorage;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The settings dialog, the rate dialog and the reminder notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsSegmentsAreStoredAndApplied() {
        GameDriver game = new GameDriver().menu();
        // The app starts in sensor landscape; tapping view_label_1 later switches it to sensor
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.activity.getRequestedOrientation());
        game.tap("btn_setting");
        // Opening the dialog plays a sound, which the "Sound" log tag shows; that entry is the
        // only one the log will hold by the end of the test.
        assertTrue(game.waitFor(() -> !ShadowLog.getLogsForTag("Sound").isEmpty(), 5));
        float sliding = game.find("dialog_setting").getX();
        game.run(0.5);
        // The dialog slides in from the right, so its x has shrunk after half a second of frames.
        assertTrue(sliding > game.find("dialog_setting").getX());
        game.tap("view_label_1");
        // In this test the second segment of each setting stores 1, so sound_label_1 turns sound
        // off for the rest of the test.
        game.tap("sound_label_1");
        game.tap("notification_label_1");
        game.tap("btn_rate");
        assertStorePageOpened(game);
        closeSettings(game);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.activity.getRequestedOrientation());
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(SettingsStorage.getOrientation(),
                SettingsStorage.getSound(), SettingsStorage.getNotification()));

        // In a game: help on shows the pawn's two moves, off none; alternate applies from the next game.
        startLevel(game, 0);
        // With help at its default, tapping the pawn on square 12 lists its one-step and two-step
        // moves.
        game.tapSquare(12);
        assertEquals(2, ((Array<?>) GameDriver.field(game.board(), "legalMoves")).size);
        game.tap("btn_setting");
        game.run(0.5);
        game.tap("help_label_1");
        // The side change is only stored now and shown as a tip; the current game keeps its side.
        game.tap("playAs_label_2");
        assertEquals("You will change the play role in next game.", game.tip());
        game.tap("view_label_2");
        closeSettings(game);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, game.activity.getRequestedOrientation());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(SettingsStorage.getHelp(), SettingsStorage.getPlayAs()));
        // The side still reads 0, because the playAs change waits for the next game.
        assertEquals(0, GameState.getInstance().getLevel());
        game.tapSquare(11);
        assertEquals(11, GameDriver.field(game.board(), "selectedFrom"));
        // The piece on square 11 is selected, but with help off no legal moves are listed.
        assertEquals(0, ((Array<?>) GameDriver.field(game.board(), "legalMoves")).size);

        retry(game);
        // Alternate play flips the side for each new game, so the first retry gives 1.
        assertEquals(1, GameState.getInstance().getLevel());
        // The computer now plays White and moves first, silently: sound is off.
        assertTrue(game.waitFor(() -> game.label("move_info").endsWith("Black's Move"), 10));
        // Lets the computer's opening move finish before the next retry.
        game.run(1);
        retry(game);
        assertEquals(0, GameState.getInstance().getLevel());
        // Retrying once more flips the side back to 0. The log still holds only the dialog-open
        // sound from the start, because sound was turned off before any moves were played.
        assertEquals(1, ShadowLog.getLogsForTag("Sound").size());
    }

    @Test
    public void rateDialogAfterFirstLevelThreeWin() throws Exception {
        // Presets level states so the saved level 3 game can be opened from the menu.
        GameDriver.levelStates(4, 4, 2);
        GameDriver game = new GameDriver().menu();
        winSavedLevelThree(game);
        assertTrue(game.waitFor(() -> game.find("dialog_rate") != null, 10));
        assertNotNull(game.find("dialog_success"));
        // The flag is set as soon as the dialog is shown, which is why a second win below offers
        // no dialog.
        assertTrue(SettingsStorage.isRated());
        List<String> played = new ArrayList<String>();
        ((AnimationActor) game.find("animation/star.json")).getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                played.add(entry.toString());
            }
        });
        assertTrue(game.waitFor(() -> played.contains("2"), 5));
        // OK opens the store page and closes only the rate dialog; the success dialog stays open.
        game.tap("btn_ok");
        assertStorePageOpened(game);
        game.run(0.5);
        assertNull(game.find("dialog_rate"));
        assertNotNull(game.find("dialog_success"));

        // Winning level 3 again offers no rate dialog.
        game.tap("btn_menu");
        game.menu();
        winSavedLevelThree(game);
        game.run(2);
        assertNull(game.find("dialog_rate"));
    }

    @Test
    public void pauseSetsRemindersAndAnAlarmPostsTheNotification() {
        GameDriver game = new GameDriver().menu();
        NotificationManager manager = (NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        new Instrumentation().callActivityOnPause(game.activity);
        // Pausing the activity schedules six reminder alarms, the same count that
        // alarmsFallOnTheComingEvenings checks in detail.
        assertEquals(6, alarms().getScheduledAlarms().size());
        // Firing the shadow alarm delivers its intent to the receiver, which posts one
        // notification after a few frames.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        game.run(0.2);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Chess", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is one of MyReceiver.messages, and tapping the notification opens
        // AndroidLauncher.
        assertTrue(Arrays.asList(MyReceiver.messages).contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With notifications turned off, the next pause cancels the shown one and the reminders.
        new Instrumentation().callActivityOnResume(game.activity);
        game.run(0.5);
        game.tap("btn_setting");
        game.run(0.5);
        // This tap on the same segment as in settingsSegmentsAreStoredAndApplied turns reminders
        // off.
        game.tap("notification_label_1");
        closeSettings(game);
        new Instrumentation().callActivityOnPause(game.activity);
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** Six RTC_WAKEUP alarms at 19:xx local time, 0, 1, 2, 3, 6 and 13 days after the first evening to come. */
    @Test
    public void alarmsFallOnTheComingEvenings() {
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int hour : new int[] {10, 21}) {
                // Picks the whole-hour offset, from -12 to +11, whose local time is at the wanted
                // hour. For example, at 15:xx UTC and hour 10 the offset is floorMod(10 - 15 + 12,
                // 24) - 12 = -5; for hour 21 it is floorMod(18, 24) - 12 = 6.
                ZoneOffset zone = ZoneOffset.ofHours(Math.floorMod(hour - LocalDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12);
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                // At 10:xx local the first evening is today; at 21:xx, past 19:00, it is tomorrow.
                LocalDate first = LocalDate.now(zone).plusDays(LocalDateTime.now(zone).getHour() < 19 ? 0 : 1);
                AlarmScheduler.scheduleAlarms(RuntimeEnvironment.getApplication());
                List<LocalDateTime> times = new ArrayList<LocalDateTime>();
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
                    times.add(LocalDateTime.ofInstant(Instant.ofEpochMilli(alarm.triggerAtTime), zone));
                }
                // The shadow lists alarms in scheduling order, so the times are sorted before
                // being matched against the day offsets.
                times.sort(null);
                int[] days = {0, 1, 2, 3, 6, 13};
                assertEquals(days.length, times.size());
                for (int i = 0; i < days.length; i++) {
                    // Only the date and the hour are fixed; the minute is taken from the alarm
                    // itself.
                    assertEquals(first.plusDays(days[i]).atTime(19, times.get(i).getMinute()), times.get(i));
                }
                AlarmScheduler.cancelAlarms(RuntimeEnvironment.getApplication());
                assertEquals(0, alarms().getScheduledAlarms().size());
            }
        } finally {
            // Puts back the JVM default zone, which the loop changed, so later tests are not
            // shifted.
            TimeZone.setDefault(saved);
        }
    }

    /**
     * Returns the Robolectric shadow of the application's AlarmManager, which lists and fires the
     * scheduled alarms.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Saves level 3 as the back button's "save" leaves it (1.e4 e5 2.Bc4 Nc6 3.Qh5 Nf6), opens it, mates with Qxf7. */
    private static void winSavedLevelThree(GameDriver game) throws Exception {
        // Writes the saved time and side for level 3 into "history_data", alongside the move file
        // written next, so that the level resumes from the saved position.
        GameDriver.prefs("history_data").edit().putLong("level_time_3", 60000L).putInt("level_playAs_3", 0).commit();
        File file = new File(game.activity.getFilesDir(), "history/level_3");
        file.getParentFile().mkdirs();
        // GameDriver.savedGame wraps the move bytes in the on-disk form that HistoryStorage reads.
        Files.write(file.toPath(), GameDriver.savedGame(new byte[] {12, 28, 0, 52, 36, 0, 5, 26, 0, 57, 42, 0, 3, 39, 0, 62, 45, 0}));

        startLevel(game, 2);
        // The mating move described above; the win brings up the success dialog.
        game.move(39, 53);
        assertTrue(game.waitFor(() -> game.find("dialog_success") != null, 10));
    }

    private static void startLevel(GameDriver game, int index) {
        // Taps the level item at the given index among those shown in the menu pane, then waits
        // for the game to be ready.
        game.tap(game.<Actor>shown("pane", "level_item").get(index));
        game.ready();
    }

    private static void retry(GameDriver game) {
        // Retry asks for confirmation, and each tap waits half a second for the dialogs to
        // animate.
        game.tap("btn_retry");
        game.run(0.5);
        game.tap("btn_yes");
        game.run(0.5);
    }

    private static void closeSettings(GameDriver game) {
        // A tap near the corner of the dim layer, outside the dialog, closes it.
        game.tap(game.find("layer"), 20, 20);
        game.run(0.5);
        assertNull(game.find("dialog_setting"));
    }

    private static void assertStorePageOpened(GameDriver game) {
        // Checks that the last activity started is a VIEW intent for the app's store page.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.elnonix.chess", intent.getDataString());
    }
}
