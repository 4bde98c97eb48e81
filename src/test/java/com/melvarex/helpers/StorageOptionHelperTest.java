/*
 * Checks under Robolectric that the cached table-of-contents files move between the app's internal
 * and external storage roots. A confirmation dialog starts the move, the work runs in the
 * background, snackbars report progress and completion, and
 * AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH is updated. Each test launches MainActivity through
 * TestHost, seeds two empty .conts files under the current contents path and counts
 * ContentTransferEvent posts on the EventBus. transferAndWait presses Move, polls until the
 * expected number of transfers is reached, then drives the completion step itself and checks how
 * the snackbar changes. A further test checks that a root recorded in the system preferences is
 * used on the next onCreate.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvarex.events.ContentTransferEvent;
import com.melvarex.model.AppParameters;
import com.melvarex.model.GenericConst;
import com.melvarex.neptune.GenericMagDataHolder;
import com.melvarex.neptune.MainActivity;
import com.melvarex.neptune.R;
import com.melvarex.neptune.TestHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageOptionHelperTest {

    /**
     * The shared holder is the Application the activity runs in, and its getFilesDir and
     * getExternalFilesDir give the two roots the files move between.
     */
    private final GenericMagDataHolder app = GenericMagDataHolder.getSharedInstance();
    private MainActivity activity;
    private View container;
    private StorageOptionHelper storageOptionHelper;
    /**
     * Counts transfers across a whole test. JUnit builds a new test instance per test method, so
     * every test starts from zero, while the two presses in one test add up.
     */
    private int transfers;

    @Subscribe
    public void onContentTransferEvent(ContentTransferEvent event) {
        // With no thread mode on @Subscribe, EventBus calls this on the posting thread.
        transfers++;
    }

    @Before
    public void setUp() throws Exception {
        activity = TestHost.launchMainActivity().get();
        container = activity.findViewById(android.R.id.content);
        storageOptionHelper = new StorageOptionHelper(activity);
        // Registered before any transfer can start so no event is missed, and unregistered in
        // tearDown so a finished test's instance stops counting.
        EventBus.getDefault().register(this);
        // Seeds the directory the path currently names, which at a fresh start is under the
        // internal files dir, as cancelMovesNothing checks. mkdirs is needed because the directory
        // may not exist yet.
        File contents = new File(AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);
        contents.mkdirs();
        new File(contents, "a_1.conts").createNewFile();
        new File(contents, "b_2.conts").createNewFile();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first idle lets the dialog show before its buttons are read, and the second lets the
     * click handler's posted work run before the caller checks results.
     */
    private void pressInDialog(int which) throws InterruptedException {
        storageOptionHelper.showContentTransferDialog(R.string.transfer_dialog_title, container);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Move", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(which).performClick();
        idle();
    }

    private String[] cachedFiles(File root) {
        // File.list returns null when the directory does not exist, so a null result means the
        // files were moved out rather than that the directory is empty.
        String[] names = new File(root, "table_of_contents").list();
        if (names != null) Arrays.sort(names);
        return names;
    }

    /**
     * The texts of the snackbars shown on the container, and whether each has a spinner.
     */
    private List<String> snackbars() {
        List<String> texts = new ArrayList<>();
        // Every direct child of container is read as a snackbar, so the list is empty when nothing
        // has been added, as after Cancel.
        for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
            View snackbar = ((ViewGroup) container).getChildAt(i);
            TextView text = snackbar.findViewById(com.google.android.material.R.id.snackbar_text);
            ViewGroup content = (ViewGroup) text.getParent();
            // A spinner counts as present only when a ProgressBar is the last child of the layout
            // that holds the snackbar text.
            boolean spinner = content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar;
            texts.add(text.getText() + (spinner ? " +spinner" : ""));
        }
        return texts;
    }

    private void transferAndWait(int expectedTransfers) throws InterruptedException {
        pressInDialog(DialogInterface.BUTTON_POSITIVE);
        // Polls at most 500 times with 10 ms sleeps, about 5 s in all, and idles each round so
        // main-thread posts from the background transfer run. It stops as soon as the count is
        // reached.
        for (int i = 0; i < 500 && transfers < expectedTransfers; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expectedTransfers, transfers);
        assertEquals(List.of("Transfer in progress… +spinner"), snackbars());
        // The test calls the completion step itself. idleFor then advances the looper clock by 1 s
        // so the progress snackbar is replaced before the final check.
        storageOptionHelper.handleContentTransferCompletion(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Transfer complete"), snackbars());
    }

    @Test
    public void moveTakesTheContentToTheOtherStorageAndBack() throws Exception {
        File internal = app.getFilesDir();
        File external = app.getExternalFilesDir(null);
        // The first move goes from internal to external, giving one event in total.
        transferAndWait(1);
        assertArrayEquals(new String[] {"a_1.conts", "b_2.conts"}, cachedFiles(external));
        assertNull(cachedFiles(internal));
        assertEquals(new File(external, "table_of_contents").getPath(), AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);

        // The second press moves the files back; the expected count is 2 because the counter is
        // not reset between presses.
        transferAndWait(2);
        assertArrayEquals(new String[] {"a_1.conts", "b_2.conts"}, cachedFiles(internal));
        assertEquals(new File(internal, "table_of_contents").getPath(), AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);
    }

    @Test
    public void cancelMovesNothing() throws Exception {
        pressInDialog(DialogInterface.BUTTON_NEGATIVE);
        // The 100 ms sleep and the idle give a transfer started by mistake time to post an event
        // or a snackbar before zero is asserted.
        Thread.sleep(100);
        idle();
        assertEquals(0, transfers);
        assertEquals(List.of(), snackbars());
        assertArrayEquals(new String[] {"a_1.conts", "b_2.conts"}, cachedFiles(app.getFilesDir()));
    }

    @Test
    public void theRecordedRootIsTheOneUsedAtStart() {
        File external = app.getExternalFilesDir(null);
        // commit writes synchronously, so the recorded root is stored before onCreate reads the
        // preferences.
        app.getSharedPreferences(GenericConst.SYSTEM_PREFS, Context.MODE_PRIVATE).edit()
                .putString(GenericConst.STORAGE_ROOT_PREF_NAME, external.getPath()).commit();
        // The next start of the app.
        app.onCreate();
        // The expected path is the recorded root plus "table_of_contents", the same layout the
        // move produces.
        assertEquals(new File(external, "table_of_contents").getPath(), AppParameters.ISSUE_TABLE_OF_CONTENTS_PATH);
    }
}
