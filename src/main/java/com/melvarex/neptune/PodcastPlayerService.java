/*
 * Plays podcast audio in a bound service. A client gets the service through LocalBinder and calls
 * executeCommand with a Bundle that holds the title, subtitle, audio and image URLs and a
 * "podcast_action" string. The first command requests audio focus, builds a MediaSessionCompat
 * whose callback routes play, pause and stop to the player, loads artwork into the session
 * metadata and prepares a MediaPlayer asynchronously. Later commands go through the session's
 * transport controls or straight to the player. Status changes and positions are sent as local
 * broadcasts, and a notification manager shows play/pause state and elapsed minutes. Focus
 * changes, unplugged headphones and phone calls pause, duck or stop playback.
 */
package com.melvarex.neptune;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaSessionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melvarex.helpers.AnalyticsManager;
import com.melvarex.helpers.PodcastNotificationManager;
import com.melvarex.utils.Log;
import com.melvarex.utils.Utils;

import java.io.IOException;

public class PodcastPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Key in the command bundle that holds the action string, which handleIncomingCommand compares
     * case-insensitively.
     */
    public static final String PODCAST_ACTION = "podcast_action";
    /**
     * Action of every local broadcast sent by publishMediaEvent; each carries a "status" extra set
     * to one of the STATUS_* values.
     */
    public static final String PODCAST_SERVICE_EVENT = "podcast_service_event";
    /**
     * Milliseconds. ONE_MINUTE finds minute boundaries and converts positions to minutes;
     * TEN_SECONDS is the rewind step and THIRTY_SECONDS the forward step.
     */
    public static final int ONE_MINUTE = 60 * 1000;
    public static final int TEN_SECONDS = 1000 * 10;
    public static final int THIRTY_SECONDS = 1000 * 30;
    /**
     * STATUS_STARTED comes with a "media_length" extra and STATUS_IN_PROGRESS with
     * "media_position"; the others have no data.
     */
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_IN_PROGRESS = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_RESUMED = 4;
    public static final int STATUS_STOPPED = 5;


    //MediaSession
    private MediaSessionManager mediaSessionManager;
    /**
     * Non-null only after initMediaSession; while it is null, handleIncomingCommand honours only
     * the stop action.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Replaced by initMediaPlayer, which releases the previous instance; null until the first
     * player is built.
     */
    private MediaPlayer mediaPlayer;
    private PodcastNotificationManager podcastNotificationManager;
    /**
     * Handler on the main looper, so reportProgressTask and the player calls it makes run on the
     * main thread.
     */
    private Handler handler;

    //Used to pause/resume MediaPlayer
    private int resumePosition;

    /**
     * Set by requestAudioFocus on every command; onDestroy abandons focus only when this was ever
     * set.
     */
    private AudioManager audioManager;
    /**
     * Only assigned when READ_PHONE_STATE was granted at creation time.
     */
    private TelephonyManager telephonyManager; //handle incoming phone calls
    private PhoneStateListener phoneStateListener;

    /**
     * Set only when a transient focus loss paused playback, so a focus gain resumes only that
     * pause and not one made by the user.
     */
    private boolean audioPauseTransient;

    // Data extracted from Bundle
    private String mediaTitle;
    private String mediaSubTitle;
    private String mediaURL;
    private String imageURL;

    /**
     * Created once in onCreate and returned to every client that binds.
     */
    private IBinder binder;

    /**
     * Progress loop that runs once per second while playing. It broadcasts the position when it
     * differs from the last tick and refreshes the elapsed-time notification near each whole
     * minute. When the player is not playing it does not repost, so the loop ends until
     * resumePlayer or onPrepared posts it again.
     */
    private final Runnable reportProgressTask = new Runnable() {
        // Last broadcast position, kept between runs because the runnable is a single final
        // instance; -1 makes the first tick always publish.
        int currentPosition = -1;
        @Override
        public void run() {
            if (mediaPlayer != null && isMediaPlayerPlaying()) {
                int newPosition = mediaPlayer.getCurrentPosition();
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    Bundle bundle = new Bundle();
                    bundle.putInt("media_position", currentPosition);
                    publishMediaEvent(STATUS_IN_PROGRESS, bundle);
                    // Example: at 60,400 ms, 60400 % 60000 = 400, which is below 1000, so the
                    // notification is refreshed. The window is as wide as the tick interval, so
                    // about one tick per minute lands in it.
                    if (currentPosition % ONE_MINUTE < 1000) {
                        sendTimeElapsedNotification();
                    }
                }
                // The repost sits inside the playing branch, so a paused or stopped player ends
                // the loop.
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerBecomingNoisyReceiver();
        // Call handling is set up only if the phone-state permission is already granted when the
        // service is created.
        setUpCallStateListener();
        podcastNotificationManager = new PodcastNotificationManager(getApplicationContext());
        // Asynchronous handler: its messages are not held back by synchronization barriers on the
        // main looper.
        handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Fields must be read from the bundle first, because session metadata and the player read
     * them. Focus is requested on every command; if it is refused, stopMedia stops current
     * playback, but the command is still processed. Session, artwork and player setup run only on
     * the first command. Any exception there is reported to analytics and may leave setup half
     * done.
     */
    public void executeCommand(Bundle bundle) {
        extractAudioDataFromBundle(bundle);

        if (!requestAudioFocus()) {
            //Could not gain focus
            stopMedia();
        }

        if (mediaSessionManager == null) {
            try {
                initMediaSession();
                updateMetaData(null);
                loadPodcastImage();
                // With an empty audio URL no player is built, and player commands then return
                // early on the null player.
                if (!Utils.isEmptyString(mediaURL)) {
                    initMediaPlayer();
                }
            } catch (Exception e) {
                AnalyticsManager.getAnalyticsManagerInstance().reportException(e);
            }
        }
        handleIncomingCommand(bundle);
    }

    /**
     * Runs on every command, so missing keys overwrite the fields with null even for commands like
     * pause.
     */
    private void extractAudioDataFromBundle(Bundle bundle) {
        mediaTitle = bundle.getString("title");
        mediaSubTitle = bundle.getString("sub_title");
        mediaURL = bundle.getString("audio_url");
        imageURL = bundle.getString("image_url");

    }

    private void initMediaSession() {
        // Makes the method idempotent; mediaSessionManager doubles as the "already set up" flag.
        if (mediaSessionManager != null) return;

        //Create a new MediaSession
        mediaSessionManager = MediaSessionManager.getSessionManager(this);
        mediaSession = new MediaSessionCompat(getApplicationContext(), getString(R.string.audio_player_name));
        // An active session receives media button events. The callback below sends
        // transport-control and external button presses through the same resume, pause and stop
        // paths.
        mediaSession.setActive(true);

        //Set callback to intercept button events
        mediaSession.setCallback(new android.support.v4.media.session.MediaSessionCompat.Callback() {

            @Override
            public void onPlay() {
                super.onPlay();
                resumePlayer();
            }

            @Override
            public void onPause() {
                super.onPause();
                pausePlayer();
            }

            @Override
            public void onStop() {
                super.onStop();
                //Stop playback and notify listeners
                stopMedia();
                // After stopping: broadcasts STATUS_STOPPED, ends the progress loop and removes
                // the notification.
                performWhenAudioStopped();
            }
        });
    }

    /**
     * Starts the player, restarts the progress loop and broadcasts STATUS_RESUMED.
     */
    private void resumePlayer() {
        resumeMedia();
        handler.post(reportProgressTask);
        publishMediaEvent(STATUS_RESUMED,  null);
    }

    /**
     * Pauses, switches the notification to its play button, broadcasts STATUS_PAUSED and ends the
     * progress loop.
     */
    private void pausePlayer() {
        pauseMedia();
        podcastNotificationManager.showPlayNotification();
        publishMediaEvent(STATUS_PAUSED,null);
        handler.removeCallbacks(reportProgressTask);
    }

    /**
     * Builds new metadata each time, so a call with null drops any earlier album art. It is called
     * with null at once and again when the artwork bitmap arrives. Requires mediaSession to be
     * non-null.
     */
    private void updateMetaData(Bitmap albumImage) {

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        //Bitmap to represent the album art
        if (albumImage != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumImage);
        }

        //Title
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaTitle);

        //Album
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaSubTitle);

        mediaSession.setMetadata(builder.build());
    }


    /**
     * Playback does not start here; it starts in onPrepared once prepareAsync completes. The
     * listeners must be set before prepareAsync. A previous player is released first, so that it
     * can't call onPrepared for the new one.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Uses the same stream that requestAudioFocus asks focus for.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(mediaURL);
            // A player whose source could not be set stays idle and can't be prepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            AnalyticsManager.getAnalyticsManagerInstance().reportException(e);
        }

        // The notification manager gets the session again after each new player is built.
        podcastNotificationManager.setSession(mediaSession);
    }

    private boolean requestAudioFocus() {
        //Request audio focus for playback - to gain control of device sound output
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Asks for lasting focus on the music stream with this service as the listener; the result
        // is true only when the grant is immediate.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private boolean removeAudioFocus() {
        // Abandon audio focus
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                audioManager.abandonAudioFocus(this);
    }

    /**
     * Shared tail of the stop paths: STOPPED broadcast, end of the progress loop and removal of
     * the notification.
     */
    private void performWhenAudioStopped() {
        publishMediaEvent(STATUS_STOPPED, null);
        handler.removeCallbacks(reportProgressTask);
        podcastNotificationManager.cancelNotification();
    }

    private void loadPodcastImage() {

        // Artwork is loaded as a 150 dp square and skips Glide's memory and disk caches, so each
        // call fetches it again. submit() loads it without a view. On success the metadata is
        // rebuilt with the bitmap; on failure the text-only metadata stays. Returning false lets
        // Glide go on with its usual handling.
        int px = Utils.convertDpToPx(this, 150);
        Glide.with(getApplicationContext()).asBitmap().load(imageURL)
                .listener(new RequestListener<Bitmap>() {
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                  updateMetaData(resource);
                                  return false;
                              }
                          }
                ).apply(new RequestOptions().override(px, px)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).submit();

    }

    private void handleIncomingCommand(Bundle bundle) {
        String action = bundle.getString(PODCAST_ACTION);

        // A null session means setup failed or never ran; only a stop is acted on, and it still
        // broadcasts STOPPED.
        if ( mediaSession == null) {
            if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_STOP")) {
                stopMedia();
                performWhenAudioStopped();
            }
            return;
        }

        android.support.v4.media.session.MediaControllerCompat.TransportControls transportControls = mediaSession.getController().getTransportControls();

        // New episode: re-reads the bundle, stops current playback, clears the notification,
        // resets metadata and artwork, and prepares a new player, which onPrepared starts
        // automatically.
        if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.PLAY_NEW_AUDIO")) {
            extractAudioDataFromBundle(bundle);
            stopMedia();
            podcastNotificationManager.cancelNotification();
            updateMetaData(null);
            loadPodcastImage();
            initMediaPlayer();
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_SET_SPEED")) {
            changeAudioSpeed(bundle, transportControls);
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_REWIND")) {
            rewind();
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_PLAY")) {
            // Play and pause go through the session callback so the events and notification match
            // those of media buttons.
            transportControls.play();
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_PAUSE")) {
            transportControls.pause();
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_FORWARD")) {
            forward();
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_STOP")) {
            // stopMedia acts only while playing, so a paused or preparing player is reset here
            // directly. After reset the player is idle and needs a new data source.
            if (mediaPlayer != null) {
                if (isMediaPlayerPlaying()) {
                    transportControls.stop();
                } else {
                    mediaPlayer.reset();
                    performWhenAudioStopped();
                }
            }
        } else if (action.equalsIgnoreCase("com.melvarex.neptune.audioplayer.ACTION_SET_POSITION")) {
            // A missing key reads as 0 and seeks to the start; onSeekComplete then refreshes the
            // notification.
            int position = bundle.getInt("media_position");
            if (mediaPlayer != null) mediaPlayer.seekTo(position);
        }
    }

    /**
     * A missing "audio_speed" key reads as 0.0f. Below API 23 the speed goes to the session's
     * transport controls. From API 23, setPlaybackParams with a non-zero speed also starts a
     * paused player, so the playing state is saved first and a paused player is paused again.
     * Example: paused at 1.0x and set to 1.5x, the player starts, then pauses again.
     */
    private void changeAudioSpeed(Bundle bundle, android.support.v4.media.session.MediaControllerCompat.TransportControls transportControls) {
        if (mediaPlayer == null) return;

        float newSpeed = bundle.getFloat("audio_speed");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            transportControls.setPlaybackSpeed(newSpeed);
        } else {
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(newSpeed);
            boolean needToPause = !isMediaPlayerPlaying();
            mediaPlayer.setPlaybackParams(playbackParams);
            if (needToPause) {
                // MediaPlayer is started after audio speed is changed. Must revert to previous status
                mediaPlayer.pause();
            }
        }
    }


    private void rewind() {
        if (mediaPlayer == null) return;
        // Clamped at zero: at 7,000 ms the result is max(-3,000, 0) = 0; at 25,000 ms it is
        // 15,000.
        int currentPosition = Math.max(mediaPlayer.getCurrentPosition() - TEN_SECONDS, 0);
        mediaPlayer.seekTo(currentPosition);
    }

    private void forward() {
        if (mediaPlayer == null) return;
        // getDuration returns -1 when the length is unknown, and then forward does nothing.
        // Example: at 100,000 ms of 110,000, min(130,000, 110,000) seeks to the end.
        if (mediaPlayer.getDuration() > -1) {
            int currentPosition = Math.min(mediaPlayer.getCurrentPosition() + THIRTY_SECONDS, mediaPlayer.getDuration());
            mediaPlayer.seekTo(currentPosition);
        }
    }

    /**
     * isPlaying throws in some player states; any exception, including a null player, counts as
     * not playing.
     */
    public boolean isMediaPlayerPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Acts only while playing; a paused or preparing player is left as it is.
     */
    private void stopMedia() {
        if (mediaPlayer == null) return;
        if (isMediaPlayerPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    private void pauseMedia() {
        if (mediaPlayer == null) return;
        if (isMediaPlayerPlaying()) {
            mediaPlayer.pause();
            // resumePosition is updated only when this pause actually happens.
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    private void resumeMedia() {
        if (mediaPlayer == null) return;
        if (!isMediaPlayerPlaying()) {
            // Seeks to the position saved by the last pauseMedia (0 if there was none) before
            // starting.
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
        }
    }

    /**
     * Extras from data are merged into the intent, so their keys share space with "status".
     * LocalBroadcastManager delivers only inside this process.
     */
    private void publishMediaEvent(int status, Bundle data){
        Intent intent = new Intent(PODCAST_SERVICE_EVENT);

        intent.putExtra("status", status);

        if (data != null) {
            intent.putExtras(data);
        }

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getApplicationContext());
        bManager.sendBroadcast(intent);
    }


    //MediaPlayer callbacks
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    //Handle MediaPlayer errors
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Only logs the known codes. Returning false means the player then calls onCompletion,
        // which runs the stop broadcast.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d( "MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d( "MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d( "MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Returning false marks info events as not handled.
        return false;
    }

    //Called when MediaPlayer is ready
    @Override
    public void onPrepared(MediaPlayer mp) {
        //Display Notification to inform the user that the media is playing
        podcastNotificationManager.showPauseNotification();
        // mp is the current player, because earlier players are released before a new one is
        // prepared. Starts it unless it is already playing, then reports the length and starts the
        // progress loop.
        if (mediaPlayer != null && !isMediaPlayerPlaying()) {
            mediaPlayer.start();
        }
        Bundle data = new Bundle();
        // Duration in milliseconds, or -1 when it is unknown.
        data.putInt("media_length", mediaPlayer.getDuration());
        publishMediaEvent(STATUS_STARTED, data);
        handler.post(reportProgressTask);

    }

    /**
     * Also reached after errors, since onError returns false.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //Invoked when playback of a media source has completed.
        performWhenAudioStopped();
    }

    /**
     * Integer division floors both values: 125,000 ms of a 1,800,000 ms episode shows 2 of 30
     * minutes.
     */
    private void sendTimeElapsedNotification() {
        int elapsedTime = mediaPlayer.getCurrentPosition();
        int minutesElapsed = elapsedTime / ONE_MINUTE;
        int minutesLength = mediaPlayer.getDuration() / ONE_MINUTE;
        podcastNotificationManager.setDescription(getString(R.string.time_elapsed, minutesElapsed, minutesLength));
        podcastNotificationManager.showPauseNotification();
    }

    /**
     * Runs after every seek, including rewind, forward, set position and the seek inside
     * resumeMedia.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        sendTimeElapsedNotification();
    }

    //Handle onAudioFocusChange
    @Override
    public void onAudioFocusChange(int focusChange) {
        //Invoked when the audio focus of the system is updated.
        switch (focusChange) {
            // Any gain restores full volume after ducking, and resumes only when a transient loss
            // caused the pause.
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // resume playback
                if (mediaPlayer != null) {
                    if (audioPauseTransient) {
                        resumePlayer();
                        audioPauseTransient = false;
                    }
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            // Lasting loss: stopMedia stops only a playing player, but STOPPED is broadcast either
            // way.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time. Stop playback
                stopMedia();
                performWhenAudioStopped();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause and resume when focus is regained
                if (mediaPlayer != null && isMediaPlayerPlaying()) {
                    // Saves resumePosition for the resume on regain, but sends no STATUS_PAUSED.
                    // The progress task stops on its next tick.
                    pauseMedia();
                    // Makes the next focus gain resume playback.
                    audioPauseTransient = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Keep playing at an attenuated level
                if (mediaPlayer != null) {
                    // Ducks to 10% volume; the gain cases set it back to full.
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }


    /**
     * Pauses when audio is about to come from the speaker, for example when headphones are
     * unplugged.
     */
    private void registerBecomingNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    /**
     * Uses pausePlayer, so this pause sends the same broadcast and notification as a user pause.
     */
    private final BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause audio on ACTION_AUDIO_BECOMING_NOISY
            if (mediaPlayer != null && isMediaPlayerPlaying()) pausePlayer();
        }
    };

    /**
     * Returns early when a listener already exists or the permission is missing; call handling is
     * then off for the service's life.
     */
    private void setUpCallStateListener() {
        // Get the telephony manager
        // Starting from API 23, we need to check the READ_PHONE_STATE permission
        // right before we use the telephony manager
        if (phoneStateListener != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Attach a PhoneStateListener to detect when incoming calls are received
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                switch (state) {
                    //if at least one call exists or the phone is ringing pause playback
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Ringing or an active call pauses like a user pause. No case handles
                        // CALL_STATE_IDLE, so playback stays paused after the call.
                        if (mediaPlayer != null && isMediaPlayerPlaying()) {
                            pausePlayer();
                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    //Handle Service onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            stopMedia();
            // The player is released after stopMedia and is not usable after this.
            mediaPlayer.release();
        }
        // audioManager is set by the first command, with or without a player.
        if (audioManager != null) removeAudioFocus();
        if (mediaSession != null) mediaSession.release();
        if (phoneStateListener != null) {
            // telephonyManager is set together with phoneStateListener, so it is non-null here.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Matches the registration in onCreate.
        unregisterReceiver(becomingNoisyReceiver);
    }

    /**
     * In-process clients cast the binder to this type and call getService to reach executeCommand
     * directly.
     */
    public class LocalBinder extends Binder {
        public PodcastPlayerService getService() {
            return PodcastPlayerService.this;
        }
    }

}
