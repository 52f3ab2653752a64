// Stand-in for the skeletal animation runtime's AnimationState: plays named animations on tracks over time.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** AnimationStateAdapter: listener with empty callbacks. */
    public static class a_2 {
        /** complete: a non-looping animation reached its end. */
        public void e(e entry) {
        }
    }

    /** TrackEntry: one animation playing on a track. */
    public static class e {
        final String name;
        final float duration;
        final boolean loop;
        float time;
        boolean completed;

        e(String name, float duration, boolean loop) {
            this.name = name;
            this.duration = duration;
            this.loop = loop;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final c stateData;
    private final List<e> tracks = new ArrayList<>();
    private final List<a_2> listeners = new ArrayList<>();

    public b_2(c stateData) {
        this.stateData = stateData;
    }

    public void a(float delta) {
        for (int i = 0; i < tracks.size(); i++) {
            e entry = tracks.get(i);
            if (entry == null) continue;
            entry.time += delta;
            if (!entry.loop && !entry.completed && entry.time >= entry.duration) {
                entry.completed = true;
                for (a_2 listener : new ArrayList<>(listeners)) listener.e(entry);
            }
        }
    }

    /** apply: nothing to pose. */
    public void a(n skeleton) {
    }

    public e a(int track, String name, boolean loop) {
        Float duration = stateData.data.durations.get(name);
        if (duration == null) throw new IllegalArgumentException("Animation not found: " + name);
        while (tracks.size() <= track) tracks.add(null);
        e entry = new e(name, duration, loop);
        tracks.set(track, entry);
        return entry;
    }

    public void a(a_2 listener) {
        listeners.add(listener);
    }
}
