/*
 * Shows one theme as a tile built from a supplied view group, whose child actors are found by name
 * and toggled to show whether the theme is selected, not downloaded, downloading or installed. The
 * constructor marks the tile selected when its id is the current theme, swaps in the theme's icon
 * when the atlas has one, and reports taps to the listener with the item id. Download progress is
 * read from the theme manager's request and polled by a repeating action on the view.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.elnonix.chess.ThemeManager;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.util.download.DownloadTypes.DownloadRequest;
import com.elnonix.chess.util.input.TapDetector;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DownloadItem extends WidgetGroup {

    ItemListener listener;

    Group view;

    int itemId;

    private boolean selected = false;

    public static interface ItemListener {
        public void onSelect (int id);
    }

    public DownloadItem(int itemId, Group view, ItemListener listener) {


        this.listener = listener;
        this.itemId = itemId;
        this.view = view;

        addActor(view);

        // Selection is set only here and through setSelected; the tile then sizes itself to its
        // "icon" child, which must exist and be an Image.
        setSelected(itemId == ThemeManager.getInstance().getCurrentTheme());

        Image wrapper = (Image) view.findActor("icon");
        setSize(wrapper.getWidth(), wrapper.getHeight());

        // If the atlas has no icon for this theme, the view's own icon drawable is left in place.
        Sprite iconRegion = AssetLoader.instance.atlasUi.createSprite("icon_" + ThemeManager.getInstance().getThemeName(itemId));

        if (iconRegion != null) {
            wrapper.setDrawable(new SpriteDrawable(iconRegion));
        }

        addListener(new TapDetector() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                listener.onSelect(itemId);
            }
        });

        updateState();
    }

    private void updateState () {
        ThemeManager.DownloadState state = ThemeManager.getInstance().getDownloadState(itemId);

        // This branch gives the same visibility as showNotDownloaded; any state other than none or
        // downloaded is treated as an active download.
        if (state == ThemeManager.DownloadState.none) {
            view.findActor("download").setVisible(false);
            view.findActor("mark_download").setVisible(true);
            view.findActor("layer").setVisible(true);
        } else if (state == ThemeManager.DownloadState.downloaded) {
            this.showInstalled();
        } else {
            this.startDownload();
        }
    }

    public void startDownload() {
        final DownloadRequest request = ThemeManager.getInstance().getDownload(itemId);

        // Without a request from the theme manager nothing changes, so the tile keeps its previous
        // display.
        if (request != null) {
            final Actor downloadBar = view.findActor("download_bar");
            downloadBar.setWidth(0);

            view.findActor("download").setVisible(true);

            final Label info = (Label) view.findActor("info");
            info.setText("0%");

            // The bar stays hidden until progress passes 0.1, so a nearly empty bar is not drawn.
            downloadBar.setVisible(false);

            view.findActor("mark_download").setVisible(false);

            // refresh the progress display every 0.2 s
            view.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The cast truncates, so progress 0.456 shows 45% and a bar 121 × 0.456 ≈ 55.2
                    // units wide; progress 1 fills the full 121.
                    info.setText((int)(request.getProgress() * 100) + "%");

                    downloadBar.setWidth(121 * request.getProgress());

                    if (request.getProgress() > 0.1f) {
                        downloadBar.setVisible(true);
                    }
                }
            }), Actions.delay(0.2f))));
        }
    }

    public void setSelected (boolean isSelected) {
        this.selected = isSelected;

        if (isSelected) {
            view.findActor("selected").setVisible(true);
        } else {
            view.findActor("selected").setVisible(false);
        }
    }

    public void showInstalled () {
        view.findActor("layer").setVisible(false);
        view.findActor("download").setVisible(false);
        view.findActor("mark_download").setVisible(false);
    }

    public void showNotDownloaded () {
        view.findActor("download").setVisible(false);
        view.findActor("mark_download").setVisible(true);
        view.findActor("layer").setVisible(true);
    }

    public int getItemId () {
        return itemId;
    }

}
