/*
 * Wraps one Snackbar reference, so a screen can show a progress message, ask whether it is still
 * up and dismiss it later.
 */
package com.melvarex.views.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows an indefinite snackbar with a spinner beside its message, until it is dismissed.
 */
public class ProgressSnackBarHelper extends ContextWrapper {

    /**
     * Holds the last snackbar shown; null until the first show.
     */
    private Snackbar progressSnackBar;

    public ProgressSnackBarHelper(Context base) {
        super(base);
    }

    public void showProgressSnackOnViewWithMessage(View view, String message) {
        progressSnackBar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        // The snackbar's content layout holds the message and the action; the spinner goes last.
        ViewGroup contentLayout = (ViewGroup) ((ViewGroup) progressSnackBar.getView()).getChildAt(0);
        contentLayout.addView(new ProgressBar(getBaseContext()));
        progressSnackBar.show();
    }

    public boolean isSnackBarShown() {
        // A queued snackbar counts as shown too; false before any show.
        return progressSnackBar != null && progressSnackBar.isShownOrQueued();
    }

    public void dismissProgressSnackBar() {
        // Does nothing if nothing was ever shown.
        if (progressSnackBar != null) progressSnackBar.dismiss();
    }
}
