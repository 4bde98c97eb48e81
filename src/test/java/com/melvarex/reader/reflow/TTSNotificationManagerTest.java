/*
 * Drives a TTS notification manager through play, pause and cancel under Robolectric, and after
 * each step reads the posted notification back from the shadow notification manager. The helper
 * shown() flattens it into one string of title, ongoing state and button actions, asserting the
 * fixed channel, icons and target activity along the way. The Close button's intent is also fired
 * and launched to check that its action reaches the activity.
 */
package com.melvarex.reader.reflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melvarex.model.GenericConst;
import com.melvarex.neptune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class TTSNotificationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every notification posted or cancelled on the app's manager, so the test
     * can look one up by id with no real system service.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * The notification's title, ongoing flag and buttons, with each button's intent action.
     */
    private String shown() {
        Notification notification = notifications.getNotification(269);
        assertEquals(app.getString(R.string.audio_notification_channel_id), notification.getChannelId());
        assertEquals(R.drawable.ic_podcast, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        StringBuilder text = new StringBuilder(notification.extras.getString(Notification.EXTRA_TITLE));
        // The flag tells the two states apart: the notification offering Pause must be ongoing,
        // while the one offering Play stays dismissable.
        text.append((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " ongoing" : " dismissable");
        for (Notification.Action action : notification.actions) {
            // The wrapped intent is read through the shadow because a real PendingIntent does not
            // expose it.
            Intent intent = shadowOf(action.actionIntent).getSavedIntent();
            assertEquals(ReflowActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(GenericConst.CATEGORY_TTS, intent.getStringExtra(GenericConst.INTENT_CATEGORY));
            text.append(", ").append(action.title).append(" ").append(intent.getAction());
        }
        return text.toString();
    }

    @Test
    public void showsPlayThenPauseThenCancels() throws Exception {
        TTSNotificationManager manager = new TTSNotificationManager(app).setTitle("First article");
        manager.showPlayNotification();
        assertEquals("First article dismissable, Play " + GenericConst.ACTION_TTS_PLAY + ", Close " + GenericConst.ACTION_TTS_STOP, shown());

        manager.setTitle("Second article").showPauseNotification();
        // A single entry shows the pause notification replaced the play one under the same id
        // instead of adding a second.
        assertEquals(1, notifications.size());
        assertEquals("Second article ongoing, Pause " + GenericConst.ACTION_TTS_PAUSE + ", Close " + GenericConst.ACTION_TTS_STOP, shown());

        // Index 1 is Close, since the expected string above lists Pause first.
        notifications.getNotification(269).actions[1].actionIntent.send();
        // Under Robolectric, sending the intent records an activity start rather than launching
        // one, so the started intent is taken from the shadow application.
        Intent close = shadowOf(app).getNextStartedActivity();
        assertEquals(GenericConst.ACTION_TTS_STOP, Robolectric.buildActivity(ReflowActivity.class, close).setup().get().getIntent().getAction());

        manager.cancelNotification();
        assertNull(notifications.getNotification(269));
    }
}
