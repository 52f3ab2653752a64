/*
 * Draws a row of two or three segment sprites from the UI atlas, side by side with a 2-unit gap,
 * and tracks which one is selected. A tap is mapped to a segment by its x position and offered to
 * the SegmentSelectListener. Only when the listener returns true does selectSegment swap the
 * sprites and label colours. The labels come from the given group, looked up as name_label_0,
 * name_label_1 and so on. The constructor starts with segment 0 selected.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.util.input.TapDetector;

public class SegmentedControl extends Actor {
	public interface SegmentSelectListener {
		boolean onSelect(int index);
	}
	
	int segmentCount = 2;
	private int spacing = 2;
	private int selectedIndex = -1;
	/**
	 * Atlas suffixes per segment: the selected look uses the prefix temp_ and the unselected look
	 * uses temp2_.
	 */
	private String[] segmentNames = new String[3];
	SegmentSelectListener listener;
	Sprite[] segmentImages;
	Label[] segmentLabels;
	
	public SegmentedControl(int segmentCount, String name, Group ui, SegmentSelectListener listener) {
		this.segmentCount = segmentCount;
		this.listener = listener;
		segmentImages = new Sprite[segmentCount];
		segmentImages[0] = AssetLoader.instance.atlasUi.createSprite("temp_left");
		segmentNames[0] = "left";
		
		// Total width is the sum of the sprite widths plus one gap between neighbours. Any count
		// other than 2 is built as three segments.
		width = segmentImages[0].getWidth();
		width += (float)spacing;
		if (segmentCount == 2) {
			segmentImages[1] = AssetLoader.instance.atlasUi.createSprite("temp2_right");
			segmentNames[1] = "right";
			width += segmentImages[1].getWidth();
			segmentLabels = new Label[2];
		}
		else {
			segmentImages[1] = AssetLoader.instance.atlasUi.createSprite("temp2_middle");
			segmentImages[2] = AssetLoader.instance.atlasUi.createSprite("temp2_right");
			segmentNames[1] = "middle";
			segmentNames[2] = "right";
			width += segmentImages[1].getWidth();
			width += (float)spacing;
			width += segmentImages[2].getWidth();
			segmentLabels = new Label[3];
		}
		
		for (int i=0; i<segmentLabels.length; ++i) {
			segmentLabels[i] = ui.findActor(name + "_label_" + i);
		}
		
		setSize(width, 66.0f);
		addListener(new TapDetector() {
			@Override
			public void tap (InputEvent event, float x, float y) {
				super.tap(event, x, y);
				handleTouch(x, y);
			}
		});
		
		selectSegment(0);
	}
	
	private void handleTouch(float x, float y) {
		// a tap outside every segment offers the current selection again
		int index = selectedIndex;
		float start = 0.0f;
		for (int i=0; i<segmentCount; ++i) {
			// Bounds are exclusive, so a tap on an edge or in a gap keeps the current selection.
			// For example, with a left sprite 100 wide, x = 101 falls in the gap and x = 103 hits
			// segment 1.
			if (x > start && x < start + segmentImages[i].getWidth()) {
				index = i;
				break;
			}
			start += segmentImages[i].getWidth() + spacing;
		}
		// When index is unchanged, selectSegment returns early, so a refused or repeated tap
		// changes nothing.
		if (listener.onSelect(index)) {
			selectSegment(index);
		}
	}
	
	public void selectSegment(int index) {
		// -1 and the current index are no-ops. Any other index must be below segmentCount.
		if (index == -1 || index == selectedIndex) {
			return;
		}

		if (selectedIndex != -1) {
			Sprite oldImage = segmentImages[selectedIndex];
			// The deselected label goes back to brown (131, 85, 64).
			segmentLabels[selectedIndex].setColor(new Color(131f/255f, 85f/255f, 64f/255f, 1.0f));
			// Sprites are recreated rather than restyled, so the old sprite's position is copied
			// onto the new one.
			segmentImages[selectedIndex] = AssetLoader.instance.atlasUi.createSprite("temp2_" + segmentNames[selectedIndex]);
			segmentImages[selectedIndex].setPosition(oldImage.getX(), oldImage.getY());
		}
		Sprite oldImage = segmentImages[index];
		segmentImages[index] = AssetLoader.instance.atlasUi.createSprite("temp_" + segmentNames[index]);
		segmentImages[index].setPosition(oldImage.getX(), oldImage.getY());
		segmentLabels[index].setColor(Color.WHITE);
		selectedIndex = index;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int i=0; i<segmentCount; ++i) {
			segmentImages[i].draw(batch);
		}
	}

	@Override
	public void setPosition (float x, float y) {
		super.setPosition(x, y);
		
		// Sprites are laid left to right from x, each starting one gap after the previous one
		// ends.
		for (int i=0; i<segmentCount; ++i) {
			segmentImages[i].setPosition(x, y);
			x += segmentImages[i].getWidth() + spacing;
		}
	}
}
