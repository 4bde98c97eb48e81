/*
 * Immutable event carrying a single PodcastState, fixed when the event is built and read by
 * subscribers through getPodcastState.
 */
package com.melvarex.events;

/**
 * Posted on EventBus by PodcastManager for each change of the player state.
 */
public class PodcastEvent {

    public enum PodcastState {
        LOADING, STARTED, RUNNING, PAUSED, RESUMED, STOPPED
    }

    private final PodcastState podcastState;

    public PodcastEvent(PodcastState podcastState) {
        this.podcastState = podcastState;
    }

    public PodcastState getPodcastState() {
        return podcastState;
    }
}
