/*
 * Asks the user to confirm a transfer of app files, starts it through the worker fragment and
 * reports progress and completion with snackbars on a caller-supplied view. Accepting the dialog
 * starts the transfer and shows an indefinite-looking progress snackbar; when the transfer ends,
 * the caller invokes handleContentTransferCompletion, which removes that snackbar and shows a
 * completion notice. The progress helper is held per instance, so completion must go through the
 * same instance that showed progress for the dismissal to happen.
 */
package com.melvarex.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melvarex.neptune.R;
import com.melvarex.views.widget.ProgressSnackBarHelper;
import com.google.android.material.snackbar.Snackbar;

public class StorageOptionHelper extends ContextWrapper {

    /**
     * Shared by the in-progress and completion steps so the snackbar shown at start can be found
     * and dismissed later.
     */
    private final ProgressSnackBarHelper progressSnackBarHelper;

    public StorageOptionHelper(Context base) {
        super(base);
        progressSnackBarHelper = new ProgressSnackBarHelper(base);
    }

    public void showContentTransferDialog(int transferDialogMessage, final View container) {
        // The message is passed as a string resource id and resolved here; only the positive
        // button triggers the transfer, cancel just closes the dialog.
        new MaterialDialog.MaterialDialogBuilder(getBaseContext()).withTitle(getString(R.string.transfer_dialog_title)).withMessage(getString(transferDialogMessage))
                .setPositiveButton(R.string.move, () -> {
                    final WorkerFragment workerFragment = WorkerFragment.getWorkerFragment();
                    workerFragment.transferAppFiles();

                    // Shown right after requesting the transfer, on the view handed to the dialog
                    // method.
                    showTransferInProgressMessage(container);
                })
                .setNegativeButton(R.string.cancel)
                .build().showDialog();
    }

    public void showTransferInProgressMessage(View container) {
        progressSnackBarHelper.showProgressSnackOnViewWithMessage(container, getString(R.string.transfer_in_progress));
    }

    public void handleContentTransferCompletion(final View container) {
        // Guarded so a completion that arrives without a visible progress snackbar still shows the
        // completion message.
        if (progressSnackBarHelper.isSnackBarShown()) {
            progressSnackBarHelper.dismissProgressSnackBar();
        }
        showTransferCompleteMessage(container);
    }

    private void showTransferCompleteMessage(View container) {
        final Snackbar snackbar = Snackbar.make(container, getString(R.string.transer_complete), Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
        // The OK action only dismisses the snackbar; otherwise it disappears after the long
        // duration.
        snackbar.setAction(R.string.ok, v -> snackbar.dismiss());
        snackbar.show();
    }
}
