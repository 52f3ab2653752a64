package com.elnonix.chess.app;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.IntMap;
import com.elnonix.chess.ThemeManager;
import com.elnonix.chess.loader.CocoStudioLoader;
import com.elnonix.chess.loader.lowend.BitmapFontLoader;
import com.elnonix.chess.loader.lowend.TextureLoader;
import com.elnonix.chess.storage.GameConfig;
import com.elnonix.chess.util.RecordReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import org.petero.droidfish.FileUtil;

/**
 * Singleton that loads and holds the game's texture atlases, bitmap fonts and level data tables.
 *
 * <p>
 * Two asset managers are used: {@code assets}, which also loads CocoStudio exports, and
 * {@code fallbackAssets}, created with its own file handle resolver. The atlas of theme 0 is
 * handled by {@code assets}, the atlases of all other themes by {@code fallbackAssets}.
 * </p>
 * <p>
 * Data tables read by {@link #loadAll()}:
 * <ul>
 *   <li>{@code data_05.var} — level ID → ELO and time control</li>
 *   <li>{@code data_06.var} — preset ID → FEN, side, strength and think time</li>
 * </ul>
 * </p>
 * <p>
 * On any platform other than Android, {@link #imageDir} is switched to {@code "desktop/"}.
 * </p>
 */
public class AssetLoader {

	/**
	 * The index of each file here is the index of its font in fonts, in both loadAll and
	 * bindAtlases.
	 */
	public static String[] fontFiles = new String[] { "bold.fnt", "roman.fnt" };

	public AssetManager assets;
	public AssetManager fallbackAssets;

	public TextureAtlas atlasUi;
	public TextureAtlas atlasUiNew;
	public TextureAtlas atlasCurrent;
	/**
	 * Sized from fontFiles; entries stay null until bindAtlases runs.
	 */
	public BitmapFont[] fonts = new BitmapFont[fontFiles.length];
	/**
	 * Filled by loadEloTable and keyed by level ID; GameState.setStage overwrites slot 13 for
	 * stage 13.
	 */
	public IntMap<Integer> eloByLevel = new IntMap<Integer>();
	public IntMap<Integer> timeByLevel = new IntMap<Integer>();
	/**
	 * loadAll and bindAtlases both build their keys from this prefix, so it must not change
	 * between the two calls.
	 */
	public String imageDir = "image/";
	public ObjectMap<Integer, GameConfig> presets = new ObjectMap<Integer, GameConfig>();


	/**
	 * Null until init runs.
	 */
	public static AssetLoader instance;


	private AssetLoader(){
		// Decided here, before any path is built from imageDir.
		if (Gdx.app.getType() != Application.ApplicationType.Android) {
			imageDir = "desktop/";
		}

		assets = new AssetManager();
		// Only assets can load CCExport files; fallbackAssets gets no such loader.
		assets.setLoader(CCExport.class, new CocoStudioLoader(assets.getFileHandleResolver()));

		fallbackAssets = new AssetManager(new LocalFileHandleResolver());
	}

	/**
	 * The constructor reads Gdx.app, and registerLoaders reads GameSettings.lowEndDevice only
	 * once. Call this after the app exists and the low-end flag is final. Calling it again
	 * replaces both managers.
	 */
	public static void init(){
		instance = new AssetLoader();
        instance.registerLoaders();
    }

    private void registerLoaders() {
		if (GameSettings.lowEndDevice) {
			assets.setLoader(Texture.class, new TextureLoader(assets.getFileHandleResolver()));
			fallbackAssets.setLoader(Texture.class, new TextureLoader(fallbackAssets.getFileHandleResolver()));
			assets.setLoader(TextureAtlas.class, new BitmapFontLoader(assets.getFileHandleResolver()));
			fallbackAssets.setLoader(TextureAtlas.class, new BitmapFontLoader(fallbackAssets.getFileHandleResolver()));
		}
	}

	/**
	 * Reads presets from data_06. A record with a bad id, strength or thinktime is logged and
	 * skipped, and the other records still load. If the file can't be read, presets stays empty
	 * and getPreset returns defaults.
	 */
	private void loadLevelData(){
		try {
			byte[] data = FileUtil.readFile("data/data_06.var");
			RecordReader reader = new RecordReader(new ByteArrayInputStream(data), Charset.defaultCharset());
			reader.readHeaders();
			while (reader.readRecord()) {
				try {
					GameConfig config = new GameConfig();
					int id = Integer.parseInt(reader.get("id"));
					config.setId(id);

					String fen = reader.get("fen");
					// A missing or empty fen leaves the GameConfig default in place.
					if (fen != null && !"".equals(fen)) {
						config.setFen(fen);
					}

					String side = reader.get("playas");
					// Only "b" gives 1; any other value, including a missing one, gives 0.
					if ("b".equals(side)) {
						config.setPlayAs(1);
					} else {
						config.setPlayAs(0);
					}


					config.setStrength(Integer.parseInt(reader.get("strength")));
					config.setThinkTime(Integer.parseInt(reader.get("thinktime")));

					// This is reached only after every field has parsed, so a half-read record is
					// never stored.
					presets.put(id, config);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues the texture atlas of the given theme.
	 * <p>
	 * Themes other than 0 are queued only if their atlas file exists.
	 * Call {@link #selectAtlas(int)} after to make it the active atlas.
	 *
	 * @param themeIdx the theme index
	 */
	public boolean loadAtlas(int themeIdx){
		boolean success = false;
		String themeAtlas = ThemeManager.getInstance().getAtlasPath(themeIdx);
		AssetManager assets = managerFor(themeIdx);

		if (themeIdx != 0 && !Gdx.files.local(themeAtlas).exists()) {
			return false;
		}

		try {
			assets.load(themeAtlas, TextureAtlas.class);
			success = true;
		} catch (Exception e){
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * On any exception this returns false and leaves atlasCurrent unchanged.
	 */
	public boolean selectAtlas(int themeIdx){
		boolean success = false;
		try {
			AssetManager assets = managerFor(themeIdx);
			assets.finishLoading();
			atlasCurrent = (TextureAtlas) assets.get(ThemeManager.getInstance().getAtlasPath(themeIdx));
			success = true;
		} catch (Exception e){
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * loadAll runs first, so the data tables are reread and every entry is queued before either
	 * manager is called.
	 */
	public void reloadAll(){
		loadAll();
		assets.finishLoading();
		fallbackAssets.finishLoading();
	}

	/**
	 * Uses managerFor as loadAtlas does, so the path is looked up in the manager that queued it.
	 */
	public boolean unloadAtlas(int themeIdx){
		boolean success = false;
		try {
			AssetManager assets = managerFor(themeIdx);
			assets.unload(ThemeManager.getInstance().getAtlasPath(themeIdx));
			success = true;
		} catch (Exception e){
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Queues the UI atlases, the bitmap fonts and the current theme's atlas.
	 * <p>
	 * Loads UI atlas ({@code ui.atlas}), new UI atlas ({@code ui_new.atlas}),
	 * the bitmap fonts from {@code font/*.fnt}, and the current theme's atlas, falling back
	 * to theme 0 if that fails. Then reads the data tables via {@link #loadEloTable()} and
	 * {@link #loadLevelData()}.
	 * </p>
	 */
    public void loadAll() {
		assets.load(imageDir + "ui.atlas", TextureAtlas.class);
		assets.load(imageDir + "ui_new.atlas", TextureAtlas.class);

		for (int i = 0; i < fonts.length; i++) {
			assets.load("font/" + fontFiles[i], BitmapFont.class);
		}

		int nextTheme = ThemeManager.getInstance().getCurrentTheme();
		// Theme 0 is then stored as the current theme. This way bindAtlases, which reads the
		// current theme, fetches the atlas that was actually queued.
		if (!loadAtlas(nextTheme)) {
			loadAtlas(0);
			ThemeManager.getInstance().setCurrentTheme(0);
		}

		loadEloTable();
		loadLevelData();
	}

	/**
	 * Returns {@code assets} for theme 0, {@code fallbackAssets} otherwise.
	 */
	private AssetManager managerFor(int themeIdx) {
		return themeIdx == 0 ? assets : fallbackAssets;
	}

    /**
     * Binds the loaded assets to their references ({@code atlasUi}, {@code atlasUiNew}, {@code fonts}).
     * Sets linear filtering for all bitmap fonts and fetches the current theme's atlas.
     */
    public void bindAtlases() {
        // These keys must match loadAll exactly, including imageDir.
        atlasUi = assets.get(imageDir + "ui.atlas", TextureAtlas.class);
        atlasUiNew = assets.get(imageDir + "ui_new.atlas", TextureAtlas.class);

        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = (BitmapFont) assets.get("font/" + fontFiles[i]);
            fonts[i].getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        int nextTheme = ThemeManager.getInstance().getCurrentTheme();
        // Same manager and path that loadAtlas used for the current theme.
        atlasCurrent = (TextureAtlas) managerFor(nextTheme).get(ThemeManager.getInstance().getAtlasPath(nextTheme));
	}

	/**
	 * Loads the difficulty table from {@code data/data_05.var}.
	 * <p>
	 * Each record maps a level ID to its ELO rating and time control.
	 * Levels 12 and 13 get the values of level 11.
	 * </p>
	 */
	public void loadEloTable(){
		// This read is outside the try, so a failure here reaches the caller, unlike in
		// loadLevelData.
		byte[] data = FileUtil.readFile("data/data_05.var");
		RecordReader reader = new RecordReader(new ByteArrayInputStream(data), Charset.defaultCharset());

		try {
			reader.readHeaders();

			// -1 means "not read in this record"; an ELO entry is written only when neither value
			// is -1.
			int curEloValue = -1;
			int curLevel = -1;
			while(reader.readRecord()) {
				try {
					String levelId = reader.get("levelId");
					if (levelId != null) {
						curLevel = Integer.parseInt(levelId);
					}
					String elo = reader.get("ELO");
					if (elo != null) {
						curEloValue = Integer.parseInt(elo);
					}

					if (curLevel != -1 && curEloValue != -1) {
						eloByLevel.put(curLevel, curEloValue);
					}

					String time = reader.get("time_control");
					if (time != null && !time.equals("")) {
						timeByLevel.put(curLevel, Integer.parseInt(time));
					}

					// Cleared after each record that parses, so a row without levelId or ELO does
					// not reuse the previous row's values.
					curLevel = -1;
					curEloValue = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


            // Levels 12 and 13 reuse the values of level 11.
            eloByLevel.put(12, eloByLevel.get(11));
            eloByLevel.put(13, eloByLevel.get(11));
            timeByLevel.put(12, timeByLevel.get(11));
            timeByLevel.put(13, timeByLevel.get(11));
        } catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * An unknown id yields a new default GameConfig, never null. It is not stored in presets, so
	 * changes to it are not kept.
	 */
	public GameConfig getPreset(int id) {
		GameConfig config = presets.get(id);
		if (config == null) {
			return new GameConfig();
		}
		return config;
	}
}
