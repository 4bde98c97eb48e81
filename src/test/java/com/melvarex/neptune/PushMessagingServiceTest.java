/*
 * Checks how PushMessagingService turns a Firebase message into a notification and forwards a new
 * token. Messages are built from a Bundle of notification keys plus an "action" data entry. The
 * image tests point at a local HttpServer that serves the launcher icon as /cover.png, so Glide
 * loads over real HTTP on its own threads, and waitForImageLoad polls until a notification
 * appears. Token refreshes arrive as PushTokenRefreshedEvent on the EventBus and are stored in
 * token.
 */
package com.melvarex.neptune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.messaging.RemoteMessage;
import com.melvarex.events.PushTokenRefreshedEvent;
import com.melvarex.model.GenericConst;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    /**
     * The service is built and created for each test instance.
     */
    private final PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
    private final NotificationManager notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    private HttpServer server;
    private String token;

    @Subscribe
    public void onPushTokenRefreshed(PushTokenRefreshedEvent event) {
        token = event.getToken();
    }

    @Before
    public void setUp() throws Exception {
        byte[] png;
        // The icon bytes are read once into memory so the handler can serve them;
        // try-with-resources closes the stream.
        try (InputStream inputStream = RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.ic_launcher)) {
            png = inputStream.readAllBytes();
        }
        // Port 0 binds any free port, which url() reads back; a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /cover.png has a handler, so HttpServer answers /missing.png with 404.
        server.createContext("/cover.png", exchange -> {
            // The length is declared up front so the client reads exactly the icon bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Glide.tearDown drops the Glide singleton so the next test starts with a fresh one.
        Glide.tearDown();
        server.stop(0);
    }

    private static RemoteMessage message(String image) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", "New issue");
        bundle.putString("gcm.n.body", "The June issue is out");
        bundle.putString("gcm.n.e", "1");
        if (image != null) bundle.putString("gcm.n.image", image);
        // The "action" entry later shows up as the ACTION extra of the content intent.
        bundle.putString("action", "open_issue");
        return new RemoteMessage(bundle);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Glide loads on its own threads; a loaded or a failed image both end in a notification, which
     * a failure posts only after reporting it.
     */
    private List<Notification> waitForImageLoad() throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps and idles the main looper each round, so the
        // main-thread part of Glide's callback runs. It stops at the first notification.
        for (int i = 0; i < 500 && shadowOf(notificationManager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void textMessageAndTokenReachTheApp() {
        service.onMessageReceived(message(null));
        // Without an image the notification is already posted when onMessageReceived returns, so
        // no waiting is needed.
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.firebase_notification_channel_id), notification.getChannelId());
        assertEquals("New issue", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The June issue is out", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The large icon is set even for a text-only message.
        assertNotNull(notification.getLargeIcon());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GenericConst.CATEGORY_ACTION, intent.getStringExtra(GenericConst.INTENT_CATEGORY));
        assertEquals("open_issue", intent.getStringExtra(GenericConst.ACTION));

        service.onNewToken("token-1");
        // The subscriber runs on the posting thread, so the token is set when onNewToken returns.
        assertEquals("token-1", token);
    }

    @Test
    public void imageMessageShowsThePicture() throws Exception {
        service.onMessageReceived(message(url("/cover.png")));
        List<Notification> notifications = waitForImageLoad();
        assertEquals(1, notifications.size());
        // The loaded picture is stored under EXTRA_PICTURE.
        assertNotNull(notifications.get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void failedImageLoadFallsBackToTextAndIsReported() throws Exception {
        service.onMessageReceived(message(url("/missing.png")));
        Notification notification = waitForImageLoad().get(0);
        // A failed load still posts the notification, with the message body as big text.
        assertEquals("The June issue is out", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The Glide failure is logged under the AnalyticsManager tag.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").get(0).throwable instanceof GlideException);
    }
}
