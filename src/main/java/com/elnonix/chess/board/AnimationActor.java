/*
 * Wraps a Spine skeleton animation in a scene2d Actor. The constructor loads skeleton data from
 * the internal file named by name. act advances the animation state while the actor is visible.
 * draw poses the skeleton at the actor's position and color and renders it with the renderer
 * shared through ChessGame. No track is set at load, so nothing animates until playAnimation runs
 * or a caller uses the exposed AnimationState.
 */
package com.elnonix.chess.board;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.ChessGame;
import com.elnonix.chess.loading.LoadingContext;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;

public class AnimationActor extends Actor {

    private Skeleton skeleton;
    private AnimationState animationState;
    SkeletonRenderer renderer;
    private float scale = 1;

    /**
     * Places the actor's lower-left corner at the reference actor's center and copies its size and
     * origin. Then it loads the skeleton and disables touch, so this actor never receives input
     * events.
     */
    public AnimationActor(Actor reference, String name) {
        if (reference != null) {
            setPosition(reference.getX(Align.center), reference.getY(Align.center));
            setSize(reference.getWidth(), reference.getHeight());
            setOrigin(reference.getOriginX(), reference.getOriginY());
        }
        this.name = name;

        loadAssets();
        setTouchable(Touchable.disabled);
    }

    /**
     * Unlike the other constructor, this one keeps the default position and size and leaves
     * touchability at its default.
     */
    public AnimationActor(String name) {
        this.name = name;
        loadAssets();
    }

    /**
     * Every construction builds a fresh Skeleton and AnimationState, while the JSON loader and the
     * renderer are shared objects taken from ChessGame.
     */
    private void loadAssets() {
        renderer = ChessGame.getRenderer();
        SkeletonJson skeletonLoader = ChessGame.getSkeletonLoader();
        // The shared loader keeps whatever scale it was last given, so the scale is set before
        // each read; here it is 1.
        skeletonLoader.setScale(scale);
        SkeletonData skeletonData =
            skeletonLoader.readSkeletonData(Gdx.files.internal(name));

        AnimationStateData stateData = new AnimationStateData(skeletonData);

        animationState = new AnimationState(stateData);

        skeleton = new Skeleton(skeletonData);
        // x and y hold the actor's position at load time; draw moves the skeleton there again
        // every frame.
        skeleton.setPosition(x, y);
        LoadingContext.currentPath = "";
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    /**
     * Replaces whatever plays on track 0. Resetting to the setup pose first stops bones keyed only
     * by the previous animation from staying where that animation left them.
     */
    public void playAnimation(String name, boolean loop) {
        skeleton.setToSetupPose();
        animationState.setAnimation(0, name, loop);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A hidden actor does not advance, so its animation resumes where it stopped once it is
        // shown again.
        if (isVisible()) {
            animationState.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) {
            return;
        }
        super.draw(batch, parentAlpha);

        // Save the batch's blend state so it can be restored after the skeleton is rendered
        int blendSrc = batch.getBlendSrcFunc();
        int blendDst = batch.getBlendDstFunc();

        int blendSrcAlpha = batch.getBlendSrcFuncAlpha();
        int blendDstAlpha = batch.getBlendDstFuncAlpha();

        // The order matters: the state poses the bones, then the root is moved and world
        // transforms are recomputed, so rendering uses this frame's pose at the current position.
        animationState.apply(skeleton);
        skeleton.setPosition(x, y);
        skeleton.updateWorldTransform();
        skeleton.setColor(getColor());

        // The batch must be a PolygonBatch; any other Batch makes this cast throw
        // ClassCastException.
        renderer.draw((PolygonBatch)batch, skeleton);

        // Puts back the four blend factors saved above, so actors drawn later with this batch keep
        // its earlier blending.
        batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
    }

}
