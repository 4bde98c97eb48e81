/*
 * Builds and reposts one media-style notification for the podcast player, always under the same
 * id. A media session must be set before anything shows, and the description before the next show
 * for it to appear. Each show refreshes title, album and art from the session's current metadata
 * and swaps the main button between play and pause. Each button is a PendingIntent to MainActivity
 * carrying the podcast category and the audio action, and cancelNotification removes the
 * notification.
 */
package com.melvarex.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melvarex.model.GenericConst;
import com.melvarex.neptune.MainActivity;
import com.melvarex.neptune.R;
import com.melvarex.utils.Utils;

/**
 * Media-style notification of the podcast player. Its buttons open MainActivity, which hands the
 * audio action to PodcastManager.
 */
public class PodcastNotificationManager extends ContextWrapper {

    /**
     * Serves both as the notification id, so each show replaces the previous notification, and as
     * the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 270;
    private final NotificationManagerCompat notificationManager;
    private final NotificationCompat.Builder notificationBuilder;
    /**
     * Null until setSession; showNotification does nothing while it is null.
     */
    private MediaSessionCompat mediaSession;
    private String description;

    public PodcastNotificationManager(Context base) {
        super(base);
        notificationManager = NotificationManagerCompat.from(getBaseContext());
        notificationBuilder = new NotificationCompat.Builder(getBaseContext(), getString(R.string.audio_notification_channel_id));
    }

    public void setSession(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * The description is read only when a notification is next shown.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Rewrites every shown field from current state before each show, since the one builder is
     * reused; it relies on the null check on mediaSession done by its caller.
     */
    private void setUpNotificationBuilder() {
        notificationBuilder.setSmallIcon(R.drawable.ic_podcast);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The compact view shows the actions at indices 0 and 1, which showNotification fills with
        // play or pause first and close second.
        final androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(0, 1);
        notificationBuilder.setStyle(style);
        // With no metadata yet, title, sub text and large icon are set to null, so values from an
        // earlier podcast do not stay on the reused builder.
        MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
        notificationBuilder.setContentTitle(metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        notificationBuilder.setSubText(metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        notificationBuilder.setLargeIcon(metadata == null ? null : metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        notificationBuilder.setContentText(description);
    }

    public void showPlayNotification() {
        showNotification(false, android.R.drawable.ic_media_play, R.string.play, GenericConst.ACTION_AUDIO_PLAY);
    }

    public void showPauseNotification() {
        showNotification(true, android.R.drawable.ic_media_pause, R.string.pause, GenericConst.ACTION_AUDIO_PAUSE);
    }

    /**
     * While playing (pause shown) the notification cannot be swiped away; paused, it can. The
     * builder is reused, so earlier actions are cleared first. Nothing shows before a session is
     * set, since nothing has been loaded to play.
     */
    private void showNotification(boolean ongoing, int icon, int titleResId, String action) {
        if (mediaSession == null) return;
        setUpNotificationBuilder();
        notificationBuilder.setOngoing(ongoing);
        // Clearing before adding keeps exactly two actions, matching the indices 0 and 1 given to
        // the compact view.
        notificationBuilder.mActions.clear();
        notificationBuilder.addAction(new NotificationCompat.Action(icon, getString(titleResId), getPendingIntent(action)));
        notificationBuilder.addAction(new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.close), getPendingIntent(GenericConst.ACTION_AUDIO_STOP)));
        // Notifying with the fixed id updates the shown notification in place instead of adding a
        // second one.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private PendingIntent getPendingIntent(String action) {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.putExtra(GenericConst.INTENT_CATEGORY, GenericConst.CATEGORY_PODCAST);
        // The action string is what tells play, pause and stop apart; the extra only marks the
        // intent as a podcast one.
        intent.setAction(action);
        // With CLEAR_TOP and SINGLE_TOP, a running MainActivity at the top receives the tap in
        // onNewIntent instead of a new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // One request code for all actions: the different actions keep the PendingIntents apart.
        return PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, intent, Utils.getFlagImmutable());
    }

    public void cancelNotification() {
        // Uses the same id, so it removes whichever play or pause notification was last shown.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
