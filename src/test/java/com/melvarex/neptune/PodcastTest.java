/*
 * Drives PodcastManager end to end against PodcastPlayerService under Robolectric, covering
 * playback commands, status broadcasts, seek limits, audio focus, the media session and the
 * notification buttons. setUp registers fake durations for two episode URLs, starts a fresh
 * process through TestHost and only creates MainActivity. A test therefore decides when the
 * service binding completes, by making the activity visible and idling the main looper. Each
 * PodcastEvent's state is collected in states, and takeStates hands them over and clears them so
 * each assertion sees only the states since the previous one. ShadowSpeedMediaPlayer keeps the
 * last seek and the speed in static fields the tests read.
 */
package com.melvarex.neptune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvarex.events.PodcastEvent;
import com.melvarex.events.PodcastEvent.PodcastState;
import com.melvarex.helpers.PodcastManager;
import com.melvarex.model.GenericConst;
import com.melvarex.model.PodcastParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PodcastTest.ShadowSpeedMediaPlayer.class)
public class PodcastTest {

    private static final String EPISODE_1 = "https://podcasts.example/episode1.mp3";
    private static final String EPISODE_2 = "https://podcasts.example/episode2.mp3";
    /**
     * The id the player service's notification is looked up by in the shadow NotificationManager.
     */
    private static final int PODCAST_NOTIFICATION_ID = 270;
    /**
     * Static because each player gets its own shadow instance with no link to the test. It is
     * reset to 1 in setUp.
     */
    private static float speed;
    private final List<PodcastState> states = new ArrayList<>();
    private ActivityController<MainActivity> mainActivity;
    private PodcastManager podcastManager;

    /**
     * Holds the position of the most recent seekTo on any player, and is static for the same
     * reason as speed.
     */
    private static int lastSeek;

    /**
     * Robolectric's MediaPlayer has no playback parameters; a device keeps the speed given. Seeks
     * are recorded too.
     */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        protected void seekTo(int position) {
            lastSeek = position;
            // Defers to the shadow after recording, so the shadow's own position tracking still
            // moves.
            super.seekTo(position);
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Builds new params from the recorded speed, so code that reads the params back sees
            // the last speed that was set.
            return new PlaybackParams().setSpeed(speed);
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    @Subscribe
    public void onPodcastEvent(PodcastEvent event) {
        states.add(event.getPodcastState());
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaSessionService.install(app);
        // In Robolectric's MediaInfo the arguments are the duration and the preparation delay, so
        // EPISODE_1 lasts 150 s and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EPISODE_1), new ShadowMediaPlayer.MediaInfo(150_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EPISODE_2), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        EventBus.getDefault().register(this);
        // Reset for every test because the field is static.
        speed = 1f;
        // Must run before the activity is built, so the singletons are cleared and any bind finds
        // the service that TestHost hands in.
        TestHost.startProcess();
        // Only create() runs here, so commands can be sent before the activity starts and the
        // service is bound.
        mainActivity = Robolectric.buildActivity(MainActivity.class).create();
        podcastManager = PodcastManager.getPodcastManager();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle(int seconds) {
        // Advances the main looper clock by the given seconds and runs the timed callbacks that
        // fall due; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void launchAndPlay(String url) {
        mainActivity.start().resume().visible();
        idle(0);
        play(url);
    }

    private void play(String url) {
        // The URL serves as both id and audio URL. The idle lets the command reach the service,
        // and states is cleared so the caller starts from an empty list.
        podcastManager.playAudio(PodcastParams.newBuilder().setId(url).setTitle("Episode").setAudioURL(url).build());
        idle(0);
        states.clear();
    }

    private List<PodcastState> takeStates() {
        List<PodcastState> taken = new ArrayList<>(states);
        states.clear();
        return taken;
    }

    @Test
    public void playsEpisodesThroughTheService() {
        // Sent before the service is bound: dropped.
        podcastManager.pauseAudio();
        // This play, the speed change and the seek are all sent before binding. Only LOADING
        // appears later, and the position after 2 s is 2 000 rather than 5 000 plus 2 000, which
        // shows they were dropped.
        podcastManager.playAudio(PodcastParams.newBuilder().setAudioURL(EPISODE_2).build());
        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.FAST);
        podcastManager.setFetchedPosition(5_000);
        // Removes any states the dropped commands posted.
        states.clear();
        mainActivity.start().resume().visible();
        idle(0);
        podcastManager.playAudio(PodcastParams.newBuilder().setId("e1").setTitle("Episode 1").setAudioURL(EPISODE_1).build());
        assertTrue(podcastManager.isAudioLoading());
        // LOADING is already in the list before any idling, so playAudio posts it synchronously.
        assertEquals(Arrays.asList(PodcastState.LOADING), takeStates());
        idle(2);
        // Two seconds of idling give STARTED and three RUNNING updates, and the position equals
        // the 2 s the clock moved, since the fake media has no preparation delay.
        assertEquals(Arrays.asList(PodcastState.STARTED, PodcastState.RUNNING, PodcastState.RUNNING, PodcastState.RUNNING), takeStates());
        assertEquals(150_000, podcastManager.getAudioDuration());
        assertEquals(2_000, podcastManager.getPositionInAudio());
        assertTrue(podcastManager.isAudioPlaying());
        assertFalse(podcastManager.isAudioLoading());

        podcastManager.pauseAudio();
        // Five paused seconds produce a single PAUSED and no RUNNING updates.
        idle(5);
        assertEquals(Arrays.asList(PodcastState.PAUSED), takeStates());
        assertFalse(podcastManager.isAudioPlaying());
        podcastManager.playAudio();
        idle(1);
        assertEquals(Arrays.asList(PodcastState.LOADING, PodcastState.RESUMED, PodcastState.RUNNING), takeStates());
        // The position is 3 000: the 2 000 reached before the pause plus 1 s after resuming, so
        // paused time is not counted.
        assertEquals(3_000, podcastManager.getPositionInAudio());
        podcastManager.forward();
        idle(1);
        // 3 000 + 30 000 for the forward jump + 1 000 idled gives 34 000.
        assertEquals(34_000, podcastManager.getPositionInAudio());
        podcastManager.rewind();
        idle(1);
        // 34 000 − 10 000 for the rewind + 1 000 idled gives 25 000.
        assertEquals(25_000, podcastManager.getPositionInAudio());
        podcastManager.setFetchedPosition(60_000);
        idle(1);
        // The fetched position 60 000 + 1 000 idled gives 61 000.
        assertEquals(61_000, podcastManager.getPositionInAudio());

        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.FAST);
        // The speed is read from the shadow's record: FAST sets 1.5 and MEDIUM sets 1.25.
        assertEquals(1.5f, speed, 0f);
        podcastManager.setAudioSpeed(PodcastParams.AudioSpeed.MEDIUM);
        assertEquals(1.25f, speed, 0f);
        assertEquals(PodcastParams.AudioSpeed.MEDIUM, podcastManager.getAudioSpeed());

        play(EPISODE_2);
        // Switching to EPISODE_2 replaces the duration with its registered 90 000.
        assertEquals(90_000, podcastManager.getAudioDuration());
        podcastManager.stopAudio();
        idle(2);
        assertEquals(Arrays.asList(PodcastState.STOPPED), takeStates());
        assertFalse(podcastManager.isAudioPlaying());
        // Stopping resets the reported position to 0.
        assertEquals(0, podcastManager.getPositionInAudio());
    }

    @Test
    public void statusBroadcastsBecomeEvents() {
        mainActivity.start().resume().visible();
        idle(0);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // A status 1 broadcast carries media_length, which becomes the duration, and a status 2
        // broadcast carries media_position, which becomes the position.
        broadcastManager.sendBroadcast(new Intent(PodcastPlayerService.PODCAST_SERVICE_EVENT).putExtra("status", 1).putExtra("media_length", 42_000));
        broadcastManager.sendBroadcast(new Intent(PodcastPlayerService.PODCAST_SERVICE_EVENT).putExtra("status", 2).putExtra("media_position", 7_000));
        idle(0);
        assertEquals(42_000, podcastManager.getAudioDuration());
        assertEquals(7_000, podcastManager.getPositionInAudio());
        for (int status : new int[] {3, 4, 9, 5}) {
            broadcastManager.sendBroadcast(new Intent(PodcastPlayerService.PODCAST_SERVICE_EVENT).putExtra("status", status));
        }
        idle(0);
        // Six broadcasts give five states in order, so status 9 produces no event.
        assertEquals(Arrays.asList(PodcastState.STARTED, PodcastState.RUNNING, PodcastState.PAUSED, PodcastState.RESUMED, PodcastState.STOPPED), takeStates());
        // STOPPED resets the position to 0 even though 7 000 was broadcast before it.
        assertEquals(0, podcastManager.getPositionInAudio());
    }

    @Test
    public void rewindStopsAtZeroAndForwardAtTheEnd() {
        launchAndPlay(EPISODE_1);
        idle(3);
        // After 3 s the position is 3 000. Going back 10 s would give −7 000, so the seek is
        // clamped to 0.
        podcastManager.rewind();
        assertEquals(0, lastSeek);
        podcastManager.setFetchedPosition(140_000);
        idle(0);
        // From 140 000 a 30 s forward would reach 170 000, past the 150 000 duration, so the seek
        // is clamped to 150 000.
        podcastManager.forward();
        assertEquals(150_000, lastSeek);
    }

    @Test
    public void commandsWithoutAPlayableStreamAreDropped() {
        mainActivity.start().resume().visible();
        idle(0);
        // A first command without a stream creates no player.
        podcastManager.playAudio();
        podcastManager.setFetchedPosition(5_000);
        // Players created from here on emulate a device's reaction to calls made in an invalid
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Setting missing.mp3 as a player's data source throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("missing.mp3"), new IOException("missing.mp3"));
        play("missing.mp3");
        idle(1);
        assertTrue(states.isEmpty());
        // The failure produces no state event and is logged under the AnalyticsManager tag with
        // the IOException.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").get(0).throwable instanceof IOException);
    }

    @Test
    public void focusRegainedAfterATransientLossResumesWherePaused() {
        launchAndPlay(EPISODE_1);
        idle(20);
        // The focus listener is taken from the last focus request. The destroy test casts this
        // listener to PodcastPlayerService, so the service listens for focus itself.
        AudioManager.OnAudioFocusChangeListener focusListener = shadowOf(audioManager()).getLastAudioFocusRequest().listener;
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(5);
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(1);
        // 20 s played, the 5 s of transient loss not counted, and 1 s after regaining focus give
        // 21 000.
        assertEquals(21_000, podcastManager.getPositionInAudio());
    }

    @Test
    public void aDestroyedServiceTakesNoMoreMediaButtons() {
        launchAndPlay(EPISODE_1);
        Notification notification = shadowOf(notificationManager()).getNotification(PODCAST_NOTIFICATION_ID);
        // The session token is kept so a command can still be sent after the service is destroyed.
        MediaSession.Token token = notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION, MediaSession.Token.class);
        podcastManager.stopAudio();
        idle(0);
        ((PodcastPlayerService) shadowOf(audioManager()).getLastAudioFocusRequest().listener).onDestroy();
        // A pause sent through the old session after destroy must not bring the notification back.
        new MediaController(RuntimeEnvironment.getApplication(), token).getTransportControls().pause();
        idle(0);
        assertNull(shadowOf(notificationManager()).getNotification(PODCAST_NOTIFICATION_ID));
    }

    @Test
    public void notificationButtonsReachThePlayerThroughMainActivity() {
        launchAndPlay(EPISODE_1);
        // While playing, the notification is ongoing and its first action pauses. After the pause
        // it is no longer ongoing and the first action plays, while the second action stops.
        Intent pause = notificationAction(0, true);
        assertEquals(GenericConst.ACTION_AUDIO_PAUSE, pause.getAction());
        assertEquals(GenericConst.CATEGORY_PODCAST, pause.getStringExtra(GenericConst.INTENT_CATEGORY));
        assertEquals(MainActivity.class.getName(), pause.getComponent().getClassName());
        // newIntent delivers the button's intent to the running activity, which passes it on to
        // the player.
        mainActivity.newIntent(pause);
        idle(0);
        assertEquals(Arrays.asList(PodcastState.PAUSED), takeStates());

        Intent play = notificationAction(0, false);
        assertEquals(GenericConst.ACTION_AUDIO_PLAY, play.getAction());
        mainActivity.newIntent(play);
        idle(0);
        assertTrue(podcastManager.isAudioPlaying());

        Intent close = notificationAction(1, true);
        assertEquals(GenericConst.ACTION_AUDIO_STOP, close.getAction());
        mainActivity.newIntent(close);
        idle(0);
        assertEquals(PodcastState.STOPPED, states.get(states.size() - 1));
        // Stopping removes the notification altogether.
        assertNull(shadowOf(notificationManager()).getNotification(PODCAST_NOTIFICATION_ID));
    }

    private static AudioManager audioManager() {
        return RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    }

    private static NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Intent notificationAction(int index, boolean ongoing) {
        Notification notification = shadowOf(notificationManager()).getNotification(PODCAST_NOTIFICATION_ID);
        // Every notification read this way must carry exactly two actions, with FLAG_ONGOING_EVENT
        // matching the expected state.
        assertEquals(ongoing, (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(2, notification.actions.length);
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }
}
