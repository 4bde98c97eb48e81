/*
 * Checks a full launch of MainActivity: the Robolectric application is the holder's shared
 * instance, both notification channels exist, and the activity holds the PodcastManager singleton
 * as the fragment tagged PODCAST_FRAGMENT_TAG.
 */
package com.melvarex.neptune;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;

import com.melvarex.helpers.PodcastManager;
import com.melvarex.model.GenericConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheApp() {
        MainActivity activity = TestHost.launchMainActivity().get();
        GenericMagDataHolder app = (GenericMagDataHolder) RuntimeEnvironment.getApplication();
        assertSame(app, GenericMagDataHolder.getSharedInstance());
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        assertNotNull(notificationManager.getNotificationChannel(app.getString(R.string.firebase_notification_channel_id)));
        assertNotNull(notificationManager.getNotificationChannel(app.getString(R.string.audio_notification_channel_id)));
        // assertSame requires the tagged fragment to be the very object the static accessor
        // returns, not only an equal one.
        assertSame(PodcastManager.getPodcastManager(), activity.getSupportFragmentManager().findFragmentByTag(GenericConst.PODCAST_FRAGMENT_TAG));
    }
}
