/*
 * Posts one media-style text-to-speech notification that carries either a play or a pause button,
 * plus a close button. Each show method refreshes the shared builder's common fields, clears the
 * old actions, adds its own, then posts under one fixed id, so the new notification replaces the
 * previous one. Every button opens the reflow activity with a TTS category extra and an action
 * naming the command. The title is read only when a show method runs, so setTitle must come first.
 */
package com.melvarex.reader.reflow;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melvarex.neptune.R;
import com.melvarex.utils.Utils;

public class TTSNotificationManager extends ContextWrapper {

    /**
     * Used to post, to cancel, and as the request code of every PendingIntent; the three intents
     * still yield distinct PendingIntents because their actions differ.
     */
    private static final int NOTIFICATION_ID = 269;
    private final NotificationManagerCompat notificationManager;
    /**
     * A single builder is reused across calls, so its actions and other settings carry over from
     * one show to the next unless reset.
     */
    private final NotificationCompat.Builder notificationBuilder;
    private String title;

    public TTSNotificationManager(Context base) {
        super(base);
        notificationManager = NotificationManagerCompat.from(getBaseContext());
        notificationBuilder = new NotificationCompat.Builder(getBaseContext(), getString(R.string.audio_notification_channel_id));
    }

    public TTSNotificationManager setTitle(String title) {
        this.title = title;
        return this;
    }

    private void setUpNotificationBuilder() {
        notificationBuilder.setSmallIcon(R.drawable.ic_podcast);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setVisibility((NotificationCompat.VISIBILITY_PUBLIC));
        // Indexes 0 and 1 put the play or pause button and the close button in the compact view,
        // which holds only because actions are cleared before being added.
        final androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1);
        notificationBuilder.setStyle(style);
        notificationBuilder.setContentTitle(title);

        // The launcher bitmap is decoded again on every show call.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(largeIcon);
    }

    public void showPlayNotification() {
        setUpNotificationBuilder();
        // The play button means speech is paused, so the notification can be swiped away; the
        // pause variant below sets it ongoing while speaking.
        notificationBuilder.setOngoing(false);
        // Without this, actions from earlier calls would pile up on the reused builder, and
        // compact indexes 0 and 1 would point at stale buttons.
        notificationBuilder.mActions.clear();

        Intent playIntent = getNotificationIntent();
        playIntent.setAction("com.melvarex.neptune.tts.ACTION_PLAY");
        PendingIntent pendingPlayIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, playIntent, Utils.getFlagImmutable());

        notificationBuilder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_play, getString(R.string.play), pendingPlayIntent));
        addClosePlayerAction();
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public void showPauseNotification() {
        setUpNotificationBuilder();
        notificationBuilder.setOngoing(true);
        notificationBuilder.mActions.clear();

        Intent pauseIntent = getNotificationIntent();
        pauseIntent.setAction("com.melvarex.neptune.tts.ACTION_PAUSE");
        PendingIntent pendingPauseIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, pauseIntent, Utils.getFlagImmutable());

        notificationBuilder.addAction(new NotificationCompat.Action(android.R.drawable.ic_media_pause, getString(R.string.pause), pendingPauseIntent));
        addClosePlayerAction();
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void addClosePlayerAction() {
        Intent stopIntent = getNotificationIntent();
        stopIntent.setAction("com.melvarex.neptune.tts.ACTION_STOP");
        PendingIntent pendingStopIntent = PendingIntent.getActivity(getBaseContext(), NOTIFICATION_ID, stopIntent, Utils.getFlagImmutable());
        notificationBuilder.addAction(new NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.close), pendingStopIntent));
    }

    private Intent getNotificationIntent() {
        Intent intent = new Intent(getBaseContext(), ReflowActivity.class);
        intent.putExtra("intent_category", "com.melvarex.neptune.category.TTS");
        // With both flags, an existing reflow activity in the task has the activities above it
        // cleared and receives the intent as a new intent instead of being started again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public void cancelNotification() {
        // Removes whichever variant is showing, since both use the same id.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
