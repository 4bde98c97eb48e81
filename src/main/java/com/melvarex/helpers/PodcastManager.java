/*
 * A retained, headless fragment that drives a bound PodcastPlayerService and republishes its state
 * on the EventBus. onCreate binds to the service and registers for local "podcast_service_event"
 * broadcasts. Each command is a Bundle with a "podcast_action" string that goes to the service's
 * executeCommand. Commands are dropped until the connection has delivered the service. Incoming
 * status broadcasts update the stored duration and position and are posted as PodcastEvent values.
 * A static field points to the latest created instance.
 */
package com.melvarex.helpers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvarex.events.PodcastEvent;
import com.melvarex.model.PodcastParams;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.neptune.PodcastPlayerService;
import com.melvarex.neptune.R;
import com.melvarex.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class PodcastManager extends Fragment {

    /**
     * Replaced in onCreate by each new instance. An instance made by getPodcastManager has no
     * service or params until it is attached and created.
     */
    private static PodcastManager podcastManager;
    private PodcastParams podcastParams;
    /**
     * Set on connect and left set after a disconnect, so serviceBound is what marks the connection
     * as live.
     */
    private PodcastPlayerService playerService;
    private boolean serviceBound;
    private int audioDuration;
    private int positionInAudio;
    private GenericMagDataHolder genericMagDataHolder;
    /**
     * True only after playAudio(PodcastParams). Each later status notification sets it back to
     * false.
     */
    private boolean isLoading;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service returning its LocalBinder in this process.
            PodcastPlayerService.LocalBinder binder = (PodcastPlayerService.LocalBinder) service;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    public static PodcastManager getPodcastManager(){
        if(podcastManager == null) podcastManager = new PodcastManager();
        return podcastManager;
    }

    // Forwards player status broadcasts as podcast events
    private final BroadcastReceiver mediaEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "status" extra reads as 0, and statuses not listed here are ignored.
            switch (intent.getIntExtra("status", 0)) {
                case PodcastPlayerService.STATUS_STARTED:
                    // Stored from the "media_length" extra, defaulting to 0.
                    audioDuration = intent.getExtras().getInt("media_length", 0);
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.STARTED, false);
                    break;
                case PodcastPlayerService.STATUS_PAUSED:
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.PAUSED, false);
                    break;
                case PodcastPlayerService.STATUS_RESUMED:
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.RESUMED, false);
                    break;
                case PodcastPlayerService.STATUS_STOPPED:
                    // Resets the position so getPositionInAudio reports the start after a stop.
                    positionInAudio = 0;
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.STOPPED, false);
                    break;
                case PodcastPlayerService.STATUS_IN_PROGRESS:
                    positionInAudio = intent.getExtras().getInt("media_position", 0);
                    sendPlayerStatusNotification(PodcastEvent.PodcastState.RUNNING, false);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the fragment keeps the binding and the receiver through configuration changes
        // without repeating this setup.
        setRetainInstance(true);
        podcastManager = this;
        genericMagDataHolder = GenericMagDataHolder.getSharedInstance();
        // Registers and binds through the shared data holder's context rather than the activity's,
        // so onDestroy must unregister and unbind with the same one.
        LocalBroadcastManager.getInstance(genericMagDataHolder).registerReceiver(mediaEventReceiver, new IntentFilter("podcast_service_event"));
        Intent playerIntent = new Intent(genericMagDataHolder, PodcastPlayerService.class);
        genericMagDataHolder.bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Default params, so getAudioId and getAudioSpeed work before any audio is played.
        podcastParams = PodcastParams.newBuilder().build();
    }

    public void handlePodcastIntent(Intent intent) {
        String action = intent.getAction();
        // The intent's action string is passed to the service unchanged as the command.
        executePlayerCommand(action);
    }

    public void playAudio(PodcastParams podcastParams) {
        this.podcastParams = podcastParams;
        Bundle playerAction = new Bundle();
        playerAction.putString("podcast_action", "com.melvarex.neptune.audioplayer.PLAY_NEW_AUDIO");
        // An empty title falls back to the app name. getString needs the fragment to be attached.
        playerAction.putString("title", Utils.isEmptyString(podcastParams.getTitle()) ? getString(R.string.app_name) : podcastParams.getTitle());
        playerAction.putString("sub_title", podcastParams.getSubtitle());
        playerAction.putString("audio_url", podcastParams.getAudioURL());
        playerAction.putString("image_url", podcastParams.getImageUrl());
        // Dropped before the service connects, as in executePlayerCommand.
        if (playerService != null) playerService.executeCommand(playerAction);
        // Marks the podcast as loading until the next status broadcast clears the flag.
        sendPlayerStatusNotification(PodcastEvent.PodcastState.LOADING, true);
    }

    public void playAudio() {
        executePlayerCommand("com.melvarex.neptune.audioplayer.ACTION_PLAY");
        // Posts LOADING but leaves isAudioLoading false.
        sendPlayerStatusNotification(PodcastEvent.PodcastState.LOADING, false);
    }

    public boolean isAudioLoading() {
        return this.isLoading;
    }

    public boolean isAudioPlaying() {
        // serviceBound is checked first, so playerService is not read before a connection.
        return serviceBound && playerService.isMediaPlayerPlaying();
    }

    public String getAudioId() {
        return podcastParams.getId();
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public PodcastParams.AudioSpeed getAudioSpeed() {
        return podcastParams.getAudioSpeed();
    }

    public void setAudioSpeed(PodcastParams.AudioSpeed audioSpeed) {
        podcastParams.setAudioSpeed(audioSpeed);
        Bundle playerAction = new Bundle();
        // FAST maps to 1.5, MEDIUM to 1.25 and any other value to 1.0. The speed is saved in the
        // params even when the command is dropped.
        float audioSpeedMultiplier = audioSpeed == PodcastParams.AudioSpeed.FAST ? 1.5f : audioSpeed == PodcastParams.AudioSpeed.MEDIUM ? 1.25f : 1f;
        playerAction.putFloat("audio_speed", audioSpeedMultiplier);
        playerAction.putString("podcast_action", "com.melvarex.neptune.audioplayer.ACTION_SET_SPEED");
        if (playerService != null) playerService.executeCommand(playerAction);
    }

    public void pauseAudio() {
        executePlayerCommand("com.melvarex.neptune.audioplayer.ACTION_PAUSE");
    }

    public void rewind() {
        // Rewind and forward are sent only while audio is playing.
        if(isAudioPlaying()) executePlayerCommand("com.melvarex.neptune.audioplayer.ACTION_REWIND");
    }

    public void forward() {
        if(isAudioPlaying()) executePlayerCommand("com.melvarex.neptune.audioplayer.ACTION_FORWARD");
    }

    public void stopAudio() {
        // Cleared before the command, so the getter reports 0 without waiting for the STOPPED
        // broadcast.
        positionInAudio = 0;
        executePlayerCommand("com.melvarex.neptune.audioplayer.ACTION_STOP");
    }

    private void executePlayerCommand(String playerCommand) {
        Bundle playerAction = new Bundle();
        playerAction.putString("podcast_action", playerCommand);
        if (playerService != null) playerService.executeCommand(playerAction);
    }

    public void setFetchedPosition(int position) {
        Bundle playerAction = new Bundle();
        playerAction.putInt("media_position", position);
        playerAction.putString("podcast_action", "com.melvarex.neptune.audioplayer.ACTION_SET_POSITION");
        // Dropped before the service connects, as in playAudio(PodcastParams).
        if (playerService != null) playerService.executeCommand(playerAction);
    }

    public int getPositionInAudio() {
        return positionInAudio;
    }

    /**
     * Every notification overwrites isLoading, so only the latest state counts.
     */
    private void sendPlayerStatusNotification(PodcastEvent.PodcastState state, boolean isAudioLoading) {
        this.isLoading = isAudioLoading;
        EventBus.getDefault().post(new PodcastEvent(state));
    }

    @Override
    public void onDestroy() {
        // Unregisters on the same context that registered the receiver in onCreate.
        LocalBroadcastManager.getInstance(genericMagDataHolder).unregisterReceiver(mediaEventReceiver);
        // onCreate registered the connection, so it is unbound even when the service has not
        // connected yet or has disconnected.
        genericMagDataHolder.unbindService(serviceConnection);
        serviceBound = false;
        super.onDestroy();
    }
}
