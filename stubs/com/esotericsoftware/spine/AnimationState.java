// Stand-in for the skeletal animation runtime's AnimationState: plays named animations on tracks over time.
package com.esotericsoftware.spine;

import java.util.ArrayList;
import java.util.List;

public class AnimationState {
    /** Listener with empty callbacks. */
    public static class AnimationStateAdapter {
        /** A non-looping animation reached its end. */
        public void complete(TrackEntry entry) {
        }
    }

    /** One animation playing on a track. */
    public static class TrackEntry {
        final String name;
        final float duration;
        final boolean loop;
        float time;
        boolean completed;

        TrackEntry(String name, float duration, boolean loop) {
            this.name = name;
            this.duration = duration;
            this.loop = loop;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final AnimationStateData stateData;
    private final List<TrackEntry> tracks = new ArrayList<>();
    private final List<AnimationStateAdapter> listeners = new ArrayList<>();

    public AnimationState(AnimationStateData stateData) {
        this.stateData = stateData;
    }

    public void update(float delta) {
        for (int i = 0; i < tracks.size(); i++) {
            TrackEntry entry = tracks.get(i);
            if (entry == null) continue;
            entry.time += delta;
            // Fires complete only once, for a non-looping entry that reaches its duration; Spine's
            // AnimationState also fires it each time a looping animation finishes a loop, and has
            // no equivalent here for mixing or queued entries.
            if (!entry.loop && !entry.completed && entry.time >= entry.duration) {
                entry.completed = true;
                for (AnimationStateAdapter listener : new ArrayList<>(listeners)) listener.complete(entry);
            }
        }
    }

    /** Nothing to pose. */
    public void apply(Skeleton skeleton) {
    }

    public TrackEntry setAnimation(int track, String name, boolean loop) {
        Float duration = stateData.data.durations.get(name);
        if (duration == null) throw new IllegalArgumentException("Animation not found: " + name);
        while (tracks.size() <= track) tracks.add(null);
        TrackEntry entry = new TrackEntry(name, duration, loop);
        tracks.set(track, entry);
        return entry;
    }

    public void addListener(AnimationStateAdapter listener) {
        listeners.add(listener);
    }
}
