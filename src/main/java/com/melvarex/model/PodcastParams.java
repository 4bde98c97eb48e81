/*
 * Holds what the player needs for one podcast. The constructor is private and only audioSpeed has
 * a setter, so every other field is set through Builder.
 */
package com.melvarex.model;

public class PodcastParams {

    public enum AudioSpeed {
        NORMAL, MEDIUM, FAST
    }

    private String id;
    private String title;
    private String subtitle;
    private String audioURL;
    private String imageUrl;
    /**
     * Defaults to NORMAL and is the only field that can change after building.
     */
    private AudioSpeed audioSpeed = AudioSpeed.NORMAL;

    private PodcastParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public AudioSpeed getAudioSpeed() {
        return audioSpeed;
    }

    public void setAudioSpeed(AudioSpeed audioSpeed) {
        this.audioSpeed = audioSpeed;
    }

    public static class Builder {

        /**
         * The builder fills this single instance from the moment it is created.
         */
        private final PodcastParams podcastParams = new PodcastParams();

        public Builder setId(String id) {
            podcastParams.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            podcastParams.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            podcastParams.subtitle = subtitle;
            return this;
        }

        public Builder setAudioURL(String audioURL) {
            podcastParams.audioURL = audioURL;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            podcastParams.imageUrl = imageUrl;
            return this;
        }

        /**
         * Returns that same instance rather than a copy, so two build calls give one object and a
         * setter used after build still changes it.
         */
        public PodcastParams build() {
            return podcastParams;
        }
    }
}
