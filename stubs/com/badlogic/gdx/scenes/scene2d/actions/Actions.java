// Stands in for libGDX scene2d.actions.Actions: the factories, with the actions they build.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Each factory builds a new action instance, where libGDX obtains actions from pools and returns
 * them when they finish or are removed.
 */
public class Actions {

    public static Action sequence(Action... actions) {
        return new Composite(true, actions);
    }

    /** Done when every part is done. */
    public static Action parallel(Action... actions) {
        return new Composite(false, actions);
    }

    public static Action delay(float duration) {
        return new Timed(duration, null) {
            @Override
            void update(float percent) {
            }
        };
    }

    public static Action run(final Runnable runnable) {
        return new Action() {
            private boolean ran;

            @Override
            public boolean act(float delta) {
                if (!ran) {
                    ran = true;
                    runnable.run();
                }
                return true;
            }

            @Override
            public void restart() {
                ran = false;
            }
        };
    }

    public static Action removeActor() {
        return new Action() {
            private boolean removed;

            @Override
            public boolean act(float delta) {
                if (!removed) {
                    removed = true;
                    target.remove();
                }
                return true;
            }

            @Override
            public void restart() {
                removed = false;
            }
        };
    }

    public static Action moveToAligned(float x, float y, int alignment, float duration) {
        return move(x, y, alignment, duration, null);
    }

    public static Action moveTo(float x, float y, float duration) {
        return moveTo(x, y, duration, null);
    }

    public static Action moveTo(float x, float y, float duration, Interpolation interpolation) {
        return move(x, y, Align.bottomLeft, duration, interpolation);
    }

    /** Moves the target's aligned point to x, y through setPosition(x, y, alignment). */
    private static Action move(final float x, final float y, final int alignment, float duration, Interpolation curve) {
        return new Timed(duration, curve) {
            private float startX, startY;

            @Override
            void begin() {
                startX = target.getX(alignment);
                startY = target.getY(alignment);
            }

            @Override
            void update(float p) {
                target.setPosition(startX + (x - startX) * p, startY + (y - startY) * p, alignment);
            }
        };
    }

    public static Action scaleTo(float x, float y, float duration) {
        return scaleTo(x, y, duration, null);
    }

    /** Through setScale(x, y). */
    public static Action scaleTo(final float x, final float y, float duration, Interpolation curve) {
        return new Timed(duration, curve) {
            private float startX, startY;

            @Override
            void begin() {
                startX = target.getScaleX();
                startY = target.getScaleY();
            }

            @Override
            void update(float p) {
                target.setScale(startX + (x - startX) * p, startY + (y - startY) * p);
            }
        };
    }

    public static Action rotateTo(final float degrees, float duration) {
        return new Timed(duration, null) {
            private float start;

            @Override
            void begin() {
                start = target.getRotation();
            }

            @Override
            void update(float p) {
                target.setRotation(start + (degrees - start) * p);
            }
        };
    }

    public static Action rotateBy(final float amount, float duration) {
        return new Timed(duration, null) {
            private float done;

            @Override
            void update(float p) {
                target.setRotation(target.getRotation() + amount * (p - done));
                done = p;
            }

            @Override
            public void restart() {
                super.restart();
                done = 0;
            }
        };
    }

    /** Colour alpha to 0. */
    public static Action fadeOut(float duration) {
        return fade(0, duration);
    }

    /** Colour alpha to 1. */
    public static Action fadeIn(float duration) {
        return fade(1, duration);
    }

    private static Action fade(final float alpha, float duration) {
        return new Timed(duration, null) {
            private float start;

            @Override
            void begin() {
                start = target.getColor().a;
            }

            @Override
            void update(float p) {
                target.getColor().a = start + (alpha - start) * p;
            }
        };
    }

    public static Action repeat(int count, Action action) {
        return new Repeat(count, action);
    }

    public static Action forever(Action action) {
        return new Repeat(-1, action);
    }

    /** An action spread over a duration; update gets the (interpolated) progress from 0 to 1. */
    abstract static class Timed extends Action {
        private final float duration;
        private final Interpolation curve;
        private float time;
        private boolean began, complete;

        Timed(float duration, Interpolation curve) {
            this.duration = duration;
            this.curve = curve;
        }

        /**
         * Unlike libGDX's TemporalAction, there is no reverse flag and no end hook called on
         * completion.
         */
        @Override
        public boolean act(float delta) {
            if (complete) return true;
            if (!began) {
                began = true;
                begin();
            }
            time += delta;
            complete = time >= duration;
            float p = complete ? 1 : time / duration;
            update(curve == null ? p : curve.apply(p));
            return complete;
        }

        void begin() {
        }

        abstract void update(float percent);

        @Override
        public void restart() {
            time = 0;
            began = false;
            complete = false;
        }
    }

    /** Runs its parts one after another (one step per frame), or all together. */
    static final class Composite extends Action {
        private final Action[] parts;
        private final boolean[] finished;
        private final boolean inOrder;
        private int index;

        Composite(boolean inOrder, Action[] parts) {
            this.inOrder = inOrder;
            this.parts = parts.clone();
            this.finished = new boolean[parts.length];
        }

        @Override
        public boolean act(float delta) {
            if (inOrder) {
                if (index >= parts.length) return true;
                if (parts[index].act(delta)) {
                    if (actor == null) return true; // cleared while running
                    index++;
                }
                return index >= parts.length;
            }
            boolean all = true;
            for (int n = 0; n < parts.length; n++) {
                if (finished[n]) continue;
                if (parts[n].act(delta)) finished[n] = true;
                else all = false;
                if (actor == null) return true;
            }
            return all;
        }

        @Override
        public void restart() {
            index = 0;
            java.util.Arrays.fill(finished, false);
            for (Action part : parts) part.restart();
        }

        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            for (Action part : parts) part.setActor(actor);
        }
    }

    /** Runs its action count times, or for ever when count is -1. */
    static final class Repeat extends Action {
        private final int count;
        private final Action action;
        private int executed;

        Repeat(int count, Action action) {
            this.count = count;
            this.action = action;
        }

        @Override
        public boolean act(float delta) {
            if (executed == count) return true;
            if (action.act(delta)) {
                if (actor == null) return true;
                if (++executed == count) return true;
                action.restart();
            }
            return false;
        }

        @Override
        public void restart() {
            executed = 0;
            action.restart();
        }

        @Override
        public void setActor(Actor actor) {
            super.setActor(actor);
            action.setActor(actor);
        }
    }
}
