package com.elnonix.chess.app;

import com.elnonix.chess.ChessGame;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.GameConfig;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;

/**
 * Singleton tracking the current game's stage, level, side, tutorial flag,
 * the associated {@link PlaytimeTracker} handler and the preset.
 *
 * <p>
 * Constructed lazily via {@link #getInstance()}.
 * </p>
 * <p>
 * When {@link HistoryStorage} holds no tracker for a stage, stage 13 takes its level from the
 * daily preset and writes the preset's values into the level tables of {@link AssetLoader};
 * other stages take it from the play-as setting, where 2 alternates with the last choice.
 * </p>
 *
 * @see PlaytimeTracker
 * @see SettingsStorage
 */
public class GameState {

    private static GameState instance;

	private int stage;
	private int level;
	private boolean tutorial;
	private int side;
	private PlaytimeTracker handler;
	GameConfig config;


	private GameState() {
		// stage is still 0 here, so tutorial starts false.
		tutorial = stage == 12;

		refreshSide();

		int playAs = SettingsStorage.getPlayAs();
		if (playAs == 2) {
			if (SettingsStorage.getPlayAsLast() == 0) {
				level = 1;
			} else {
				level = 0;
			}
		} else {
			level = playAs;
		}

		level = 0;
	}

    /**
     * Creation is not synchronized; call this from a single thread.
     */
    public static GameState getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new GameState();
            }
        }

        return instance;
    }


	public void refreshSide(){
		if (GameSettings.touchMode == 0) {
			side = 0;
		} else {
			side = 1;
		}
		
		// The tutorial always plays side 1, whatever touchMode says.
		if (tutorial) {
			side = 1;
		}
	}
	
	public void setStage( int stage ) {
		this.stage = stage;

		// When a saved tracker is present, its move count sets the level.
		handler = HistoryStorage.loadLevel(stage);
		if (handler == null) {
			if (stage == 13) {
				// The preset ID is the daily puzzle ID; an unknown ID gives a default GameConfig.
				config = AssetLoader.instance.getPreset(DailyPuzzleStorage.getPuzzleId());
				level = config.getHintCount();

				// Overwrites the level-11 values that loadEloTable copied into slot 13, so
				// AssetLoader must be loaded first.
				AssetLoader.instance.eloByLevel.put(13, config.getTimeLimit());
				AssetLoader.instance.timeByLevel.put(13, config.getTimeoutMillis());
			}  else {
				int playAs = SettingsStorage.getPlayAs();
				if (playAs == 2) {
					if (SettingsStorage.getPlayAsLast() == 0) {
						level = 1;
					} else {
						level = 0;
					}
				} else {
					level = playAs;
				}
			}

		} else {
			level = handler.getMoveCount();

		}

		// Stored even when the level came from a tracker or a preset, and read the next time
		// play-as is 2.
		SettingsStorage.setPlayAsLast(level);
		tutorial = stage == 12;

		// Runs after tutorial is updated, because tutorial forces side 1.
		refreshSide();
	}

	public void setHandler(PlaytimeTracker handler) {
		this.handler = handler;
	}

	public void restore(boolean tutorial, int side, int stage, int level, PlaytimeTracker handler, GameConfig config) {
		this.tutorial = tutorial;
		this.side = side;
		this.stage = stage;
		this.level = level;
		this.handler = handler;
		this.config = config;
	}

	public int getLevel() {
		return level;
	}

	public int getSide() {
		return side;
	}

	public boolean isTutorial() {
		return tutorial;
	}

	public int getStage() {
		return stage;
	}

	/**
	 * The stage stops at 11; from 11 on, setStage reruns on the same stage. Stages 12 and 13 are
	 * never reached here.
	 */
	public void advance() {
		if (stage < 11) {
			stage++;
		}
		setStage(stage);
	}

	public PlaytimeTracker getHandler() {
		return handler;
	}

	public GameConfig getConfig() {
		return config;
	}

	@Override
	public String toString() {
		String data;
		try {
			// Returns null if serialization throws.
			data = ChessGame.getJson().toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
