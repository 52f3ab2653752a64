/*
 * Turns game actions into one-entry key/value maps, tags each map with a category and hands it to
 * a single static sink. Each public track method goes through a category helper into sendEvent,
 * which checks the platform and the sink. Nothing is delivered until setListener has supplied a
 * sink, and earlier events are not kept.
 */
package com.elnonix.chess.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

/**
 *	Sends analytics events to the registered sink; events are only sent on Android.
 */

public class Analytics {

    public interface EventSink {
        public void send(String category, Map<String, String> map);
    }
    /**
     * One sink is shared process-wide. Each setListener call replaces it, and null makes sendEvent
     * drop events.
     */
    private static EventSink listener;

    public static void setListener(EventSink listener) {
        Analytics.listener = listener;
    }

    private static void sendViewEvent(String name, String action) {
        sendEvent(name, action, "View");
    }

    private static void sendThemeEvent(String name, String action) {
        sendEvent(name, action, "Theme");
    }

    private static void sendDailyEvent(String name, String action) {
        sendEvent(name, action, "Daily");
    }

    private static void sendTowPlayerEvent(String name, String action) {
        sendEvent(name, action, "Tow_Player");
    }

    private static void sendLevelEvent(String name, int level) {
        // The action text is built as "level _ " plus the number, so level 5 sends "level _ 5"
        // with the spaces included.
        sendEvent(name, "level _ " + level, "Level");
    }

    private static void sendEvent(String name, String action, String category) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {

            // The map always holds exactly one pair: the event name as key and the action as
            // value.
            Map<String, String> map = new HashMap<String, String>(1);
            map.put(name, action);
            // With no sink set, the map is built and then discarded, so calls made before
            // setListener are lost.
            if (listener != null) {
                listener.send(category, map);
            }
        }
    }

    public static void trackAdsShow() {
        // The name and the action carry the same text, and the event is filed under the View
        // category.
        sendViewEvent("Ads_show", "Ads_show");
    }

    /**
     * Theme
     */
    public static void trackTheme3D() {
        sendThemeEvent("theme_orientation", "theme_3D");

    }

    public static void trackTheme2D() {
        sendThemeEvent("theme_orientation", "theme_2D");

    }

    public static void trackThemeUse(int themeId) {
        // For example, themeId 4 sends theme_use mapped to theme_4 under category Theme.
        String key = "theme_" + themeId;
        sendThemeEvent("theme_use", key);
    }

    /**
     * Two player
     */
    public static void trackTwoPlayer() {

        sendTowPlayerEvent("two_player", "two_player");

    }

    /**
     * Daily
     */
    public static void trackDailyFirstStart() {

        sendDailyEvent("daily_FirstStart", "daily_FirstStart");

    }

    public static void trackDailyFirstWin() {

        sendDailyEvent("daily_FirstWin", "daily_FirstWin");
    }

    /**
     * Levels
     */

    public static void trackLevelStart(int lev) {

        sendLevelEvent("level_start", lev);
    }

    public static void trackLevelWin(int lev) {

        sendLevelEvent("level_win", lev);

    }

    public static void trackLevelVideoAds(int lev) {
        sendLevelEvent("level_video_ads", lev);

    }

    public static void trackLevelLose(int lev) {

        sendLevelEvent("level_lose", lev);

    }

    public static void trackLevelDraw(int lev) {

        sendLevelEvent("level_draw", lev);
    }

    public static void trackLevelFirstWin(int lev) {

        sendLevelEvent("level_FirstWin", lev);
    }

    public static void trackLevelFirstStart(int lev) {

        sendLevelEvent("level_FirstStart", lev);
    }

    public static void trackLevelHint(int lev) {
        sendLevelEvent("level_hint", lev);

    }
}
