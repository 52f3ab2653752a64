/*
 * Builds a settings panel that slides in from the right edge. It holds a scrollable column with
 * the layout's objects, a horizontal row of theme items, five segmented controls and a rate
 * button. Theme choices go through selectTheme, which applies a theme at once when its atlas loads
 * and otherwise starts a download; ThemeManager's callbacks then update the item and apply the
 * theme if it is still the selected one. Segment changes are written to SettingsStorage, except
 * play-as, which is handed to the SettingsListener. Theme changes call that listener directly, so
 * it must be set before a theme is picked or a download completes.
 */
package com.elnonix.chess.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.ChessGame;
import com.elnonix.chess.ThemeManager;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.board.DownloadItem;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.Analytics;
import com.elnonix.chess.util.input.SoundButtonListener;
import com.elnonix.chess.app.AssetLoader;

public class SettingsDialog extends BaseDialog {

	private SettingsListener listener;
	private ThemeManager themeStore;
	/**
	 * The theme the user last asked for. onThemeReady compares against it, so only the latest
	 * choice is applied when a download ends.
	 */
	private int selectedTheme;
	/**
	 * Indexed by theme id, because buildThemePane adds item i for theme i.
	 */
	private Array<DownloadItem> themeItems = new Array<DownloadItem>();
	private Group buttonGroup;
	private Group labelGroup;
	/**
	 * The panel's resting position, computed by layoutLayer. It is the slide-in target and the y
	 * used when sliding out.
	 */
	float panelX;
	float panelY;
	
	public interface SettingsListener {
		void onThemeChanged(int index);
		boolean onPlayAsChanged(int index);
	}
	
	public SettingsDialog() {
		uiPath = "ui/objects/dialog_setting.json";
		
		themeStore = ThemeManager.getInstance();		
		// Registered before loadLayout so downloads started from the theme pane report back here.
		// close removes it again.
		themeStore.setListener(new ThemeManager.ThemeListener() {
			@Override
			public void onThemeReady(int themeId) {
				DownloadItem item = themeItems.get(themeId);
				if (item != null) {
					item.showInstalled();
				}
				// A finished download for an older choice only shows its item as installed. Only
				// the theme still selected is highlighted and applied.
				if (selectedTheme == themeId) {
					highlightTheme(themeId);
					listener.onThemeChanged(themeId);
				}
			}
			@Override
			public void onThemeFailed(int themeId) {
				// A failed download resets only the item's look; selectedTheme keeps its value.
				DownloadItem item = themeItems.get(themeId);
				if (item != null) {
					item.showNotDownloaded();
				}
			}
		});
		
		selectedTheme = themeStore.getCurrentTheme();
		loadLayout();
	}
	
	private void selectTheme(int themeId) {
		if (themeStore.getCurrentTheme() == themeId) {
			// A download still running is then no longer applied when it finishes.
			selectedTheme = themeId;
			return;
		}
		
		// Recorded before any download, so onThemeReady can apply the choice when it arrives.
		selectedTheme = themeId;
		// If the atlas cannot load yet, the theme is requested and applied later by
		// onThemeReady.
		if (!AssetLoader.instance.loadAtlas(themeId)) {
			themeStore.startDownload(themeId);
			themeItems.get(themeId).startDownload();
		}
		else {
			// The theme is applied first, then highlighted, which also reports it to Analytics.
			listener.onThemeChanged(themeId);
			highlightTheme(themeId);
		}
	}
	
	/**
	 * Reports the theme to Analytics and marks as selected only the item whose id matches.
	 */
	private void highlightTheme(int themeId) {
		Analytics.trackThemeUse(themeId);
		for (DownloadItem item: themeItems) {
			if (themeId == item.getItemId()) {
				item.setSelected(true);
			}
			else {
				item.setSelected(false);
			}
		}
	}
	
	private Group buildThemePane() {
		final Table table = new Table();
		final ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		final ScrollPane scrollPane = new ScrollPane(table, paneStyle);
		scrollPane.setName("theme_pane");
		
		Actor spacer = new Actor();
		spacer.setWidth(10.0f);
		// A 10-unit spacer gives the first item a left margin, and each item cell is its width
		// plus 10.
		table.add(spacer);
		
		DownloadItem.ItemListener itemListener = new DownloadItem.ItemListener() {
			@Override
			public void onSelect(int themeId) {
				// Taps are ignored while scrollPane.isPanning() is true.
				if (!scrollPane.isPanning()) {
					selectTheme(themeId);
				}
			}
		};
		for (int i=0; i<themeStore.getThemeCount(); ++i) {
			// Each item gets its own freshly loaded layout.
			Group ui = ChessGame.loadUi("ui/objects/theme_item.json");
			
			DownloadItem item = new DownloadItem(i, ui, itemListener);
			themeItems.add(item);
			table.add(item).width(item.getWidth() + 10).height(item.getHeight());
		}
		
		scrollPane.setDebug(true);
		scrollPane.setSize(950, 100);
		scrollPane.setPosition(2.0f, 634.0f);		
		// Layout runs first so the pane knows its maximum scroll, which setScrollX clamps to. For
		// example, theme 4 gives 4/8 * 950 = 475 pixels, reduced to the maximum if the row is
		// shorter.
		scrollPane.layout();
		// scroll towards the current theme
		scrollPane.setScrollX((float)themeStore.getCurrentTheme()/8 * scrollPane.getWidth());
		// Copies the target into the visual scroll, so the pane starts there instead of animating
		// to it.
		scrollPane.updateVisualScroll();
		return scrollPane;
	}
	
	public void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	@Override
	protected void setupInput() {
		super.setupInput();
		final Table table = new Table();
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		ScrollPane pane = new ScrollPane(table, paneStyle);
		pane.setName("pane");
		
		Group objects = root.findActor("objects");
		// The layout's objects group becomes the content of a scroll pane with a cell of root
		// height minus 89, so the settings can scroll when the panel is shorter.
		table.add(objects).width(objects.getWidth()).height(root.getHeight()-89);
		root.addActor(pane);
		pane.setWidth(objects.getWidth());
		objects.addActor(buildThemePane());
		
		buttonGroup = root.findActor("group_btns");
		labelGroup = root.findActor("group_label");
		// Each control starts on segment 0 from its constructor and is then moved to the stored
		// value. Its listener stores a new value and returns true only when the value really
		// changed.
		SegmentedControl view = new SegmentedControl(3, "view", root, new SegmentedControl.SegmentSelectListener() {
			@Override
			public boolean onSelect(int index) {
				if (index != SettingsStorage.getOrientation()) {
					// Changing orientation also sets GameSettings.paused.
					GameSettings.paused = true;
					SettingsStorage.setOrientation(index);
					return true;
				}
				return false;
			}
		});
		view.selectSegment(SettingsStorage.getOrientation());
		buttonGroup.addActor(view);
		view.setPosition(199.0f, 287.0f);
		// Z index 0 draws the control beneath the group's other children.
		view.setZIndex(0);
		
		SegmentedControl playAs = new SegmentedControl(3, "playAs", root, new SegmentedControl.SegmentSelectListener() {
			@Override
			public boolean onSelect(int index) {
				// Without a SettingsListener the play-as choice is refused and the selection stays
				// where it was.
				if (listener != null) {
					return listener.onPlayAsChanged(index);
				}
				return false;
			}
		});
		playAs.selectSegment(SettingsStorage.getPlayAs());
		buttonGroup.addActor(playAs);
		playAs.setPosition(199.0f, 202.0f);
		playAs.setZIndex(0);

		SegmentedControl sound = new SegmentedControl(2, "sound", root, new SegmentedControl.SegmentSelectListener() {
			@Override
			public boolean onSelect(int index) {
				if (index != SettingsStorage.getSound()) {
					SettingsStorage.setSound(index);
					return true;
				}
				return false;
			}
		});
		sound.selectSegment(SettingsStorage.getSound());
		buttonGroup.addActor(sound);
		sound.setPosition(342.0f, 120.0f);
		sound.setZIndex(0);

		SegmentedControl help = new SegmentedControl(2, "help", root, new SegmentedControl.SegmentSelectListener() {
			@Override
			public boolean onSelect(int index) {
				if (index != SettingsStorage.getHelp()) {
					SettingsStorage.setHelp(index);
					return true;
				}
				return false;
			}
		});
		help.selectSegment(SettingsStorage.getHelp());
		buttonGroup.addActor(help);
		help.setPosition(342.0f, 38.0f);
		help.setZIndex(0);

		SegmentedControl notification = new SegmentedControl(2, "notification", root, new SegmentedControl.SegmentSelectListener() {
			@Override
			public boolean onSelect(int index) {
				if (index != SettingsStorage.getNotification()) {
					SettingsStorage.setNotification(index);
					return true;
				}
				return false;
			}
		});
		notification.selectSegment(SettingsStorage.getNotification());
		buttonGroup.addActor(notification);
		notification.setPosition(342.0f, -44.0f);
		notification.setZIndex(0);
		
		root.findActor("btn_rate").addListener(new SoundButtonListener() {
			@Override
			public void tap(InputEvent event, float x, float y) {
				super.tap(event, x, y);
				ChessGame.host.rateApp();
			}
		});
	}
	
	@Override
	public void layoutLayer() {
		super.layoutLayer();
		
		float newHeight;
		Actor bg = root.findActor("bg");
		ScrollPane themePane = root.findActor("theme_pane");
		// touchMode 0 uses a 950-wide panel capped at 923 high. Other modes use a 670-wide panel
		// that is always 923 high.
		if (GameSettings.touchMode == 0) {
			newHeight = Math.min(923.0f, GameSettings.densityScale);
			labelGroup.setX(20.0f);
			buttonGroup.setX(305.0f);
			// The panel sits flush with the right edge, at dpiScale minus its width.
			panelX = GameSettings.dpiScale - 950.0f;
			themePane.setWidth(950.0f);
			root.findActor("btn_rate").setX(320.0f);
		}
		else {
			newHeight = 923.0f;
			labelGroup.setX(0.0f);					
			buttonGroup.setX(25.0f);
			panelX = GameSettings.dpiScale - 670.0f;
			themePane.setWidth(670.0f);
			root.findActor("btn_rate").setX(170.0f);
		}
		// Centred vertically. For example, densityScale 1080 and height 923 give (1080 - 923) / 2
		// = 78.5.
		panelY = (GameSettings.densityScale - newHeight)/2;
				
		root.findActor("title").setPosition(0.0f, newHeight, Align.topLeft);
		root.setHeight(newHeight);
		bg.setHeight(newHeight);
		bg.setPosition(0.0f, 0.0f);
		ScrollPane pane = root.findActor("pane");
		pane.setHeight(bg.getHeight() - 90);
		pane.setY(bg.getY());
		// validate lays out the pane for its new height now rather than at the next draw.
		pane.validate();
		
		root.setPosition(panelX, panelY);
	}
	
	@Override
	protected void playShowAnimation() {
		// Input stays off during the slide and is restored by the final run action, so taps cannot
		// reach the panel mid-move.
		ChessGame.clearInputProcessor();
		// layoutLayer runs first because panelX and panelY are the slide target.
		layoutLayer();
		layer.setColor(0, 0, 0, 0.4f);		
		// Starts just past the right edge and swings in over 0.4 seconds.
		root.setX(GameSettings.dpiScale);
		root.addAction(sequence(moveTo(panelX, panelY, 0.4f, Interpolation.swingOut), run(new Runnable() {
			@Override
			public void run() {
				ChessGame.restoreInputProcessor();
			}
		})));
	}

	@Override
	public void close() {
		// Callbacks are told at once, before the 0.2-second slide out.
		for (DialogCallback callback: callbacks) {
			callback.onClosed();
		}
		// Detaches the theme callbacks so a download finishing later no longer updates this
		// dialog.
		themeStore.setListener(null);
		// After sliding off the right edge, the dim layer is removed, then root itself.
		root.addAction(sequence(moveTo(GameSettings.dpiScale, panelY, 0.2f), run(new Runnable() {
			@Override
			public void run() {
				layer.remove();
			}
		}), removeActor()));
	}
}
