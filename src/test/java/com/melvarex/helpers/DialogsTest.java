/*
 * Robolectric tests that show MaterialDialog and PersistentDialog on a MainActivity launched
 * through TestHost and press their buttons. Every show and click is followed by idling the main
 * looper, so posted show and dismiss work has run before the asserts. The ran list records, in
 * order, which action or cancel callback fired. The last assert of each test therefore checks both
 * what ran and that nothing ran twice.
 */
package com.melvarex.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melvarex.model.GenericConst;
import com.melvarex.neptune.MainActivity;
import com.melvarex.neptune.R;
import com.melvarex.neptune.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final List<String> ran = new ArrayList<>();

    /**
     * Idles first so a dialog whose show was posted is already the latest one; the cast assumes
     * both dialogs under test are AlertDialogs.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A negativeResId of 0 is used below to check that the negative button is then hidden.
     */
    private MaterialDialog showMaterialDialog(MainActivity activity, int negativeResId) {
        MaterialDialog dialog = new MaterialDialog.MaterialDialogBuilder(activity).withTitle("Title").withMessage("Message")
                .setPositiveButton(R.string.ok, () -> ran.add("positive"))
                .setNegativeButton(negativeResId, () -> ran.add("negative")).build();
        // The callback records cancels separately, so a button press that also reported a cancel
        // would add an extra entry.
        dialog.setMaterialDialogCallback(callback);
        dialog.showDialog();
        return dialog;
    }

    private final MaterialDialog.MaterialDialogCallback callback = () -> ran.add("cancelled");

    @Test
    public void materialDialogRunsItsActions() {
        MainActivity activity = TestHost.launchMainActivity().get();
        showMaterialDialog(activity, R.string.cancel);
        AlertDialog dialog = latestDialog();
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        showMaterialDialog(activity, R.string.cancel);
        dialog = latestDialog();
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());

        showMaterialDialog(activity, 0);
        dialog = latestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A back press cancels this third dialog, which is what should add cancelled.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Three entries, one per dialog and in order, show that the two clicks did not also
        // trigger the cancel callback.
        assertEquals(List.of("positive", "negative", "cancelled"), ran);
    }

    @Test
    public void persistentDialogIgnoresBackAndKeepsItsActionAfterRecreate() {
        ActivityController<MainActivity> controller = TestHost.launchMainActivity();
        PersistentDialog.newInstance("Title", "Message", R.string.ok, () -> ran.add("positive"))
                .show(controller.get().getSupportFragmentManager(), GenericConst.PERSISTENT_DIALOG_TAG);
        AlertDialog dialog = latestDialog();
        // Both down and up are sent, since a dialog handles back on the key up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // Recreation destroys and rebuilds the activity; the dialog fragment restores its dialog,
        // and the test expects the positive action to survive.
        controller.recreate();
        dialog = latestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Shows that the action given to newInstance still runs after recreation.
        assertEquals(List.of("positive"), ran);
        assertFalse(dialog.isShowing());
    }
}
