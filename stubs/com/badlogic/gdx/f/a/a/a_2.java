// Stands in for libGDX scene2d.actions.Actions under its obfuscated factory names, with the actions it builds.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

public class a_2 {

    /** sequence(actions...) */
    public static Action a(Action... actions) {
        return new Composite(true, actions);
    }

    /** parallel(actions...): done when every part is done. */
    public static Action b(Action... actions) {
        return new Composite(false, actions);
    }

    /** delay(duration) */
    public static Action c(float duration) {
        return new Timed(duration, null) {
            @Override
            void update(float percent) {
            }
        };
    }

    /** run(runnable) */
    public static Action a(final Runnable runnable) {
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

    /** removeActor() */
    public static Action a() {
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

    /** moveToAligned(x, y, alignment, duration) */
    public static Action a(float x, float y, int alignment, float duration) {
        return move(x, y, alignment, duration, null);
    }

    /** Moves the target's aligned point to x, y through setPosition(x, y, alignment). */
    protected static Action move(final float x, final float y, final int alignment, float duration, Interpolation curve) {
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

    /** scaleTo(x, y, duration) */
    public static Action b(float x, float y, float duration) {
        return b(x, y, duration, null);
    }

    /** scaleTo(x, y, duration, interpolation), through setScale(x, y). */
    public static Action b(final float x, final float y, float duration, Interpolation curve) {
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

    /** rotateTo(degrees, duration) */
    public static Action a(final float degrees, float duration) {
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

    /** rotateBy(amount, duration) */
    public static Action b(final float amount, float duration) {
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

    /** fadeOut(duration): colour alpha to 0. */
    public static Action a(float duration) {
        return fade(0, duration);
    }

    /** fadeIn(duration): colour alpha to 1. */
    public static Action b(float duration) {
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

    /** repeat(count, action) */
    public static Action a(int count, Action action) {
        return new Repeat(count, action);
    }

    /** forever(action) */
    public static Action c(Action action) {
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
        public void setActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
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
        public void setActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
            super.setActor(actor);
            action.setActor(actor);
        }
    }
}
