/*
 * Robolectric tests for IssueTableContentsHelper against a local HTTP server whose status and body
 * each test can change. setUp registers a single Issue with content id abc pointing at that
 * server. load sets the issue's timestamp, asks the helper for abc and pumps the main looper until
 * the callback delivers text. The tests then check the server hit count, the files in the table of
 * contents folder and the parsed themes.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvarex.model.AppParameters;
import com.melvarex.model.Issue;
import com.melvarex.neptune.GenericMagDataHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class IssueTableContentsHelperTest {

    private static final String THEMES = "[{\"title\":\"News\",\"page\":3},{\"title\":\"Sport\",\"page\":12}]";
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the server's handler thread reads what the test thread writes.
     */
    private volatile int status = 200;
    private volatile String body = THEMES;
    private final Issue issue = new Issue();
    private final IssueTableContentsHelper helper = IssueTableContentsHelper.getIssueTableContentsHelper();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/toc", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body is sent with whatever status is set, so a 404 still carries text.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        issue.contentId = "abc";
        issue.tableOfContentsURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/toc";
        GenericMagDataHolder.getSharedInstance().setIssueList(Collections.singletonList(issue));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String load(long timestamp) throws InterruptedException {
        issue.tableOfContentsTimestamp = timestamp;
        // An array, so the lambda can write into it.
        String[] result = new String[1];
        helper.loadTableOfContentsForContentId("abc", data -> result[0] = data);
        // Up to 500 rounds of 10 ms, about five seconds; idling runs the callback the helper
        // posted, and null comes back if it never arrived.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private String[] cachedFiles() {
        // list returns null when the folder does not exist.
        return new File(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH).list();
    }

    private String themeTitles() {
        StringBuilder titles = new StringBuilder();
        // News at page 3 and Sport at page 12, for example, give News3 Sport12 with a trailing
        // space.
        helper.getIssueTableOfContentsThemeList().forEach(theme -> titles.append(theme.title).append(theme.page).append(' '));
        return titles.toString();
    }

    @Test
    public void downloadsCachesAndRefreshesTheTableOfContents() throws Exception {
        assertEquals(THEMES, load(1700));
        assertEquals(1, requests.get());
        // The expected cache file name joins content id and timestamp: abc and 1700 give
        // abc_1700.conts.
        assertArrayEquals(new String[] {"abc_1700.conts"}, cachedFiles());
        assertEquals("News3 Sport12 ", themeTitles());

        assertEquals(THEMES, load(1700));
        // Same timestamp, so the cached copy answers and the server is not asked again.
        assertEquals(1, requests.get());

        body = "[{\"title\":\"Culture\",\"page\":20}]";
        assertEquals(body, load(1800));
        assertEquals(2, requests.get());
        // Only the new file remains: the 1700 copy is gone once 1800 is cached.
        assertArrayEquals(new String[] {"abc_1800.conts"}, cachedFiles());
        assertEquals("Culture20 ", themeTitles());
    }

    @Test
    public void themesChangeOnlyOnTheMainThread() throws Exception {
        load(1700);
        // The cached text is changed under the same timestamp, so the next load reads the file
        // instead of downloading.
        Files.write(new File(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH, "abc_1700.conts").toPath(), "[{\"title\":\"Culture\",\"page\":20}]".getBytes(StandardCharsets.UTF_8));
        helper.loadTableOfContentsForContentId("abc", data -> { });
        // The background read has ended once it posts to the main looper.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        // The read has finished but its result is still queued, so the old themes must still be in
        // place.
        assertEquals("News3 Sport12 ", themeTitles());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Culture20 ", themeTitles());
    }

    @Test
    public void failedDownloadAndBadTextKeepThePreviousThemes() throws Exception {
        load(1700);
        status = 404;
        // A 404 gives the callback an empty string, and the 1700 themes and cache file stay as
        // they were.
        assertEquals("", load(1800));
        assertEquals("News3 Sport12 ", themeTitles());
        assertArrayEquals(new String[] {"abc_1700.conts"}, cachedFiles());

        status = 200;
        body = "{\"not\":\"an array\"}";
        // Text that is not a theme array is still cached and returned, replacing abc_1700.conts,
        // but the previous themes are kept.
        assertEquals(body, load(1900));
        assertEquals("News3 Sport12 ", themeTitles());
        assertArrayEquals(new String[] {"abc_1900.conts"}, cachedFiles());
    }
}
