/*
 * Drives the game under Robolectric through GameDriver and checks what the ad paths do to the
 * board, the dialogs and the logs. Each test launches from the menu, reaches a lost or drawn
 * result through hidden taps or setStatus, and taps the dialog buttons. Outcomes are read from
 * actor names, label texts and the messages that log collects under the ads and analytics tags.
 * The A/B preference is written before the menu starts.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.petero.droidfish.GUIInterface;
import org.petero.droidfish.gamelogic.Game;

/** Rewarded video after a lost or drawn game, the interstitial, and the analytics their paths send. */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    @Test
    public void videoAfterLossReopensTheGameToUndo() {
        GameDriver game = launchBlackModeLevelOne();
        // With a1 as 0, square 12 to 28 is e2-e4; the move count reaching 2 shows that the engine
        // has answered.
        game.move(12, 28);
        assertTrue(game.waitFor(() -> "2.White's Move".equals(game.label("move_info")), 5));

        loseByHiddenTaps(game);
        // With ads available, the coloured video button shows and the gray one is absent.
        assertNotNull(game.find("btn_video"));
        assertNull(game.find("btn_video_gray"));
        game.tap("btn_video");
        // The failure dialog closing is the sign that the video ended with its reward.
        assertTrue(game.waitFor(() -> game.find("dialog_failure_back") == null, 5));
        assertNull("the finished game is open, not covered", game.find("control_layer"));
        assertTrue("undo pulses", game.find("btn_undo").getActions().size > 0);

        // Undo takes back both the player's move and the engine's reply, returning the count to 1,
        // and the pulse stops.
        game.tap("btn_undo");
        assertTrue(game.waitFor(() -> "1.White's Move".equals(game.label("move_info")), 5));
        assertEquals(0, game.find("btn_undo").getActions().size);
        // Playing e2-e4 again and getting a reply shows the board accepts input after the undo.
        game.move(12, 28);
        assertTrue("board unlocked", game.waitFor(() -> "2.White's Move".equals(game.label("move_info")), 5));
    }

    /** The ad network reports a skip where the stand-in would report the video closed. */
    @Test
    public void skippedVideoKeepsTheDrawThenGrayButtonTellsNoAds() {
        GameDriver game = launchBlackModeLevelOne();
        // The proxy forwards every call to the activity with its own arguments and changes only
        // which method runs for onVideoAdsClosed.
        DoodleAds.onCreate(game.activity, (DoodleAdsListener) Proxy.newProxyInstance(
                DoodleAdsListener.class.getClassLoader(), new Class<?>[] {DoodleAdsListener.class},
                (proxy, method, args) -> (method.getName().equals("onVideoAdsClosed")
                        ? DoodleAdsListener.class.getMethod("onVideoAdsSkipped", AdsType.class) : method)
                        .invoke(game.activity, args)));
        // A draw by repetition is set directly on the screen, with no moves played.
        GUIInterface.GameStatus result = new GUIInterface.GameStatus();
        result.state = Game.GameState.DRAW_REP;
        ((ChessGameScreen) game.screen()).setStatus(result);
        assertTrue(opened(game, "dialog_draw_back"));
        assertNotNull(game.find("btn_video"));
        assertNull(game.find("btn_video_gray"));

        game.tap("btn_video");
        // Allows one second for the ad result. The dialog staying open with the same text shows
        // the draw was kept.
        game.run(1);
        assertNotNull(game.find("dialog_draw_back"));
        assertEquals("Draw by 3-fold repetition.", game.text("content"));
        assertEquals(0, game.find("btn_undo").getActions().size);
        // No reward event was logged, and the coloured button gave way to the gray one.
        assertFalse(log("Flurry").toString().contains("level_video_ads"));
        assertNull(game.find("btn_video"));

        // The gray button only shows a tip and leaves the dialog open.
        game.tap("btn_video_gray");
        assertEquals("Ads not available now.", game.tip());
        assertNotNull(game.find("dialog_draw_back"));
    }

    @Test
    public void interstitialAtMostOncePerTwoSeconds() {
        GameDriver game = new GameDriver().menu();
        // Taken before the first show, to measure how soon the second one may come.
        long first = System.currentTimeMillis();
        ChessGame.host.showInterstitialAd();
        ChessGame.host.showInterstitialAd();
        // Two calls at once give one show, because the second falls inside the two-second gap.
        assertEquals(1, Collections.frequency(log("DoodleAds"), "showInterstitial"));
        // Keeps asking until a second show is logged, within the limit of 5.
        assertTrue(game.waitFor(() -> {
            ChessGame.host.showInterstitialAd();
            return Collections.frequency(log("DoodleAds"), "showInterstitial") == 2;
        }, 5));
        assertTrue(System.currentTimeMillis() - first >= 2000);
        // Each show that happens sends one View event; the refused calls send none.
        assertEquals(2, Collections.frequency(log("Flurry"), "event View {Ads_show=Ads_show}"));
    }

    /** The events that the paths above send, each with its category and action. */
    @Test
    public void eventsReachFlurryWithCategoryAndAction() {
        GameDriver game = launchBlackModeLevelOne();
        loseByHiddenTaps(game);
        game.tap("btn_video");
        assertTrue(game.waitFor(() -> game.find("dialog_failure_back") == null, 5));
        ChessGame.host.showInterstitialAd();

        List<String> events = new ArrayList<String>();
        for (String line : log("Flurry")) {
            if (line.startsWith("event ")) {
                events.add(line);
            }
        }
        // The list is exact and ordered: the theme event and level start from the launch, the
        // first-start event for level 1, then the loss, the reward and the interstitial. Any extra
        // event on these paths fails this check.
        assertEquals(Arrays.asList(
                "event Theme {theme_orientation=theme_2D}",
                "event Level {level_start=level _ 1}",
                "event Level {level_FirstStart=level _ 1}",
                "event Level {level_lose=level _ 1}",
                "event Level {level_video_ads=level _ 1}",
                "event View {Ads_show=Ads_show}"), events);
    }

    /** A/B variant 1 ("black mode", with the video button), stored where AndroidLauncher keeps it. */
    private static GameDriver launchBlackModeLevelOne() {
        // Committed synchronously before menu() creates the game, so the variant is in place when
        // startup reads it.
        GameDriver.prefs("com.elnonix.chess").edit().putInt("ABTest_CurType_Key_UNDO", 1).commit();
        GameDriver game = new GameDriver().menu();
        game.tap("level_item");
        // The wait also needs the undo button, which the later taps and pulse checks use.
        assertTrue(game.waitFor(() -> game.screen() instanceof ChessGameScreen
                && ((ChessGameScreen) game.screen()).ready && game.find("btn_undo") != null, 10));
        return game;
    }

    /** The hidden taps on the level and move labels: a black win 3 s later, a loss at level 1. */
    private static void loseByHiddenTaps(GameDriver game) {
        game.declareBlackWin();
        assertTrue(opened(game, "dialog_failure_back"));
    }

    /** Waits until the dialog of that layout has grown in and takes taps. */
    private static boolean opened(GameDriver game, String name) {
        // The dialog must exist and have no actions left, the sign that its grow-in has finished.
        return game.waitFor(() -> game.find(name) != null && game.find(name).getActions().size == 0, 10);
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<String>();
        // Reads every log item Robolectric has captured so far, keeping in order only the messages
        // of the given tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
