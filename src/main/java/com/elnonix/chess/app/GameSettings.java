package com.elnonix.chess.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SaveDataLoader;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.Log2;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Holds global game settings and runtime values.
 *
 * <p>Saved data is read from the {@code game_data} preferences during {@link #init()}.</p>
 *
 * <h3>Low-end device detection</h3>
 * {@link #detectLowEnd()} compares {@code screenWidth * screenHeight} against a
 * 384,000-pixel threshold and also treats the DROID X2 and MT25i models as low-end.
 *
 * <h3>Lifecycle</h3>
 * <ul>
 *   <li>{@link #init()} — initialise storage backends, check for GL 2.0,
 *       load saved settings</li>
 *   <li>{@link #pause()} — flush all storage</li>
 *   <li>{@link #resume()} — reload settings, reset the other storages, then flush</li>
 * </ul>
 *
 * @see SettingsStorage
 * @see SaveDataLoader
 */
public class GameSettings {

	public static boolean debugMode = false;
	public static boolean logEnabled = false;
	public static boolean lowEnd = false;
	public static boolean lowEndDevice = false;

	public static String deviceModel = "";

	/**
	 * The screen width in pixels; 1280 until it is set.
	 */
	public static int screenWidth = 1280;

	/**
	 * The screen height in pixels; 720 until it is set.
	 */
	public static int screenHeight = 720;
	public static int numSamples = 4;

	public static float dpiScale;
	public static float densityScale;

	public static int frameRate;
	public static int touchMode;
	public static int sdkVersion;
	public static int availableMemoryMb;
	public static boolean paused;

	public static int sessionCount;
	public static long lastSyncTime;

	public static DecimalFormat numberFormat = new DecimalFormat("#,###");
	public static float offsetX = 0;
	public static float offsetY = 0;


	public static int gameVersion = 1;
	
	private static Preferences prefs;

	public static void detectLowEnd() {
		// For example, 800 x 480 = 384,000 is not below the threshold, so it is not low-end; 640 x
		// 480 = 307,200 is low-end. This assignment also overwrites a true value set by init when
		// GL 2.0 is missing.
		lowEndDevice = screenWidth * screenHeight < 384000
				|| "DROID X2".equals(deviceModel)
				|| "MT25i".equals(deviceModel);
	}

	public static void init(){
		// The storages are set up before loadSettings, which writes saved values into them.
		DailyPuzzleStorage.init();
        HistoryStorage.init();
        SettingsStorage.init();
        StateStorage.init();

		prefs = Gdx.app.getPreferences("game_data");

		// AssetLoader reads lowEndDevice only in AssetLoader.init, so this affects asset loading
		// only if this init runs first.
		if (Gdx.gl20 == null) {
			lowEndDevice = true;
			Log2.log("Configuration", "gl20 == null ");
		}

		paused = false;

		loadSettings();
	}
	
	public static void pause(){
        SettingsStorage.flush();
		DailyPuzzleStorage.save();
		HistoryStorage.flush();
		StateStorage.flush();

		// prefs is set only in init; calling pause before init throws NullPointerException.
		prefs.flush();
	}
	
	public static void resume(){
		SettingsStorage.load();

		DailyPuzzleStorage.clear();
		HistoryStorage.clear();
		StateStorage.init();

		// The reloaded and reset state is flushed right away.
		pause();
	}

	private static void loadSettings() {

		// Each saved blob has its own try, so a corrupt one does not stop the others. A key is
		// removed only after its load returns, so a failed load leaves the key in place.
		try {
			String settingData = prefs.getString("setting_data", "");
			if (settingData != null && !"".equals(settingData)) {
				Log2.log("setting_data", settingData);
				SaveDataLoader.loadSettings(Base64Coder.decodeString(settingData));
				prefs.remove("setting_data");
				prefs.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String dailyPuzzleData = prefs.getString("setting_data_daily", "");
			SaveDataLoader.loadDailyPuzzle(Base64Coder.decodeString(dailyPuzzleData));
			prefs.remove("setting_data_daily");
			prefs.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String gameState = prefs.getString("game_state", null);
			Log2.log("state_data", gameState);
			if (gameState != null) {
				SaveDataLoader.loadGameState(gameState);
				prefs.remove("game_state");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SettingsStorage.setGameTime(System.currentTimeMillis());
		sessionCount = SettingsStorage.getThemeId();

		Calendar cal = Calendar.getInstance();
		// Ranges from 1 to 366 in the default time zone. It becomes the daily puzzle ID, which
		// stage 13 uses as its preset ID.
		int day = cal.get(Calendar.DAY_OF_YEAR);
		lastSyncTime = System.currentTimeMillis();

		DailyPuzzleStorage.setPuzzleId(day);
	}

}
