/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is posted on the EventBus, and
 * each incoming message becomes a system notification. onMessageReceived takes title, body and
 * image URL from the notification payload and an "action" from the data payload. showNotification
 * then builds a notification that opens MainActivity and carries the action when there is one.
 * With no image it posts at once with the launcher icon and big text. Otherwise loadBitmapFromUrl
 * fetches a bitmap sized to half the screen width, and its callback posts the notification with a
 * big picture, or with big text if the load failed.
 */
package com.melvarex.neptune;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.melvarex.events.PushTokenRefreshedEvent;
import com.melvarex.utils.ImageRequestListener;
import com.melvarex.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Called once per load, with null when the image could not be loaded.
     */
    private interface ImageLoaderCallback {
        void onBitmapLoaded(Bitmap result);
    }
    @Override
    public void onNewToken(String s) {
       // The token is handed on through EventBus; this service keeps no state of its own.
       EventBus.getDefault().post(new PushTokenRefreshedEvent(s));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Compose notification
        String title = "";
        // The defaults stay empty when the message has no notification payload, so a data-only
        // message still yields a notification.
        String message = "";
        String imageUrl = "";
        String action = "";
        RemoteMessage.Notification notification= remoteMessage.getNotification();
        if (notification != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            Uri imageRemoteUri = remoteMessage.getNotification().getImageUrl();
            if (imageRemoteUri != null) {
                imageUrl = imageRemoteUri.toString();
            }
        }

        if (remoteMessage.getData().size() > 0) {

            // A data payload without an "action" key gives null, which showNotification treats as
            // no action.
            action = remoteMessage.getData().get("action");
        }

        showNotification(title, message, imageUrl, action);
    }

    private void showNotification(String title, String messageBody, String imageUrl, String action) {

        // Example: an uptime of 123,456,789 ms gives 789 + 1 = 790, so ids fall in 1 to 1000. The
        // id is also the PendingIntent request code, so each notification keeps its own extras.
        int notificationId = (int) (SystemClock.elapsedRealtime() % 1000L) + 1; // SystemClock.elapsedRealtime is always > 0

        Intent intent = new Intent(this, MainActivity.class);

        if (!Utils.isEmptyString(action)) {
            intent.putExtra("intent_category", "com.melvarex.neptune.category.ACTION");
            intent.putExtra("action",action);
        }

        // If MainActivity is already in the task, the activities above it are closed and it
        // receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, Utils.getFlagImmutable());
        String channelId = getString(R.string.firebase_notification_channel_id);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                notificationBuilder.setTicker(title);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(messageBody);
                // Tapping the notification opens the activity and dismisses the notification.
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingIntent);

        //Download image if available or display simple text
        if (Utils.isEmptyString(imageUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            buildAndDisplayNotification(notificationId, notificationBuilder);
        } else {
            // With an image URL, the notification is posted once the load ends. If it fails, the
            // bitmap is null and the message is shown as text.
            loadBitmapFromUrl(imageUrl, bitmap -> {
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setStyle(bitmap == null ? new NotificationCompat.BigTextStyle().bigText(messageBody)
                        : new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null));
                buildAndDisplayNotification(notificationId, notificationBuilder);
            });
        }
    }

    /**
     * Loads without Glide's memory or disk caches, through submit() and without a view. The
     * listener returns false in both cases, so Glide continues its normal handling.
     */
    public void loadBitmapFromUrl(String url, ImageLoaderCallback listener)  {

        // The size comes from the system display metrics: a 1,080 px wide screen gives a 540 by
        // 540 px bound.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        Glide.with(getApplicationContext()).asBitmap().load(url).listener( new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Failure handling is handed to ImageRequestListener with no target, and the
                // listener gets a null bitmap.
                new ImageRequestListener<Bitmap>(getBaseContext()).onLoadFailed(e, model, null, isFirstResource);
                listener.onBitmapLoaded(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                listener.onBitmapLoaded(resource);
                return false;
            }
        }).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().override(screenWidth / 2, screenWidth / 2)).submit();

    }

    private void buildAndDisplayNotification(int notificationId, NotificationCompat.Builder notificationBuilder) {
        // Posting with an id that is already shown replaces that notification.
        NotificationManagerCompat.from(getBaseContext().getApplicationContext()).notify(notificationId, notificationBuilder.build());
    }
}
