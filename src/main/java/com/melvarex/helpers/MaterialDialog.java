/*
 * Shows a Material alert dialog whose title, message, required positive button and optional
 * negative button, each with an optional action, are gathered by MaterialDialogBuilder. build
 * copies the builder's values into final fields, so later builder changes don't affect a built
 * dialog. Each showDialog call creates and shows a new AlertDialog. A cancel, such as the back
 * key, is passed to a callback that is held only through a weak reference.
 */
package com.melvarex.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvarex.neptune.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.ref.WeakReference;

public class MaterialDialog extends ContextWrapper {
    private final String title;
    private final String message;
    private final int positiveButtonTitleResId;
    private final Runnable positiveAction;
    private final int negativeButtonTitleResId;
    private final Runnable negativeAction;
    /**
     * A weak reference, so the dialog does not keep the callback alive. Not final, so
     * setMaterialDialogCallback can swap it.
     */
    private WeakReference<MaterialDialogCallback> materialDialogCallbackWeakReference;

    /**
     * Does nothing when no callback was set or the callback has been collected.
     */
    private final DialogInterface.OnCancelListener onCancelListener = dialog -> {
        if(materialDialogCallbackWeakReference.get() != null) materialDialogCallbackWeakReference.get().onDialogCancelledCallback();
    };
    private MaterialDialog(MaterialDialogBuilder builder) {
        super(builder.context);
        this.title = builder.title;
        this.message = builder.message;
        this.positiveButtonTitleResId = builder.positiveButtonTitleResId;
        this.positiveAction = builder.positiveAction;
        this.negativeButtonTitleResId = builder.negativeButtonTitleResId;
        this.negativeAction = builder.negativeAction;
        // Starts as a reference to null, so the cancel listener can call get() before any callback
        // is set.
        materialDialogCallbackWeakReference = new WeakReference<>(null);
    }

    public void setMaterialDialogCallback(MaterialDialogCallback materialDialogCallback){
        this.materialDialogCallbackWeakReference = new WeakReference<>(materialDialogCallback);
    }

    public void showDialog() {
        // A positive title id must have been set, because 0 is not a valid string resource for
        // getString.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getBaseContext(), R.style.InfoDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(getString(positiveButtonTitleResId), (dialog, which) -> {
                    // The action runs before the dialog is dismissed.
                    if (positiveAction != null) positiveAction.run();
                    dialog.dismiss();
                });
        // 0 is the default int, which means setNegativeButton was never called, so the dialog gets
        // no negative button.
        if (negativeButtonTitleResId != 0) {
            dialogBuilder.setNegativeButton(getString(negativeButtonTitleResId), (dialog, which) -> {
                if (negativeAction != null) negativeAction.run();
                dialog.dismiss();
            });

        }
        AlertDialog alertDialog = dialogBuilder.create();
        // Button clicks dismiss without cancelling, so only a real cancel reaches the callback.
        alertDialog.setOnCancelListener(onCancelListener);
        alertDialog.show();
    }

    /**
     * Unset fields stay null or 0. Each build call makes a new dialog from the current values.
     */
    public static class MaterialDialogBuilder {

        private final Context context;
        private String title;
        private String message;
        private int positiveButtonTitleResId;
        private Runnable positiveAction;
        private int negativeButtonTitleResId;
        private Runnable negativeAction;

        public MaterialDialogBuilder(Context context) {
            this.context = context;
        }

        public MaterialDialogBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public MaterialDialogBuilder withMessage(String message) {
            this.message = message;
            return this;
        }

        public MaterialDialogBuilder setPositiveButton(int titleResId, Runnable action) {
            this.positiveButtonTitleResId = titleResId;
            this.positiveAction = action;
            return this;
        }


        /**
         * Sets only the title, so an action from an earlier setPositiveButton call stays in place.
         */
        public MaterialDialogBuilder setPositiveButton(int titleResId) {
            this.positiveButtonTitleResId = titleResId;
            return this;
        }

        public MaterialDialogBuilder setNegativeButton(int titleResId, Runnable negativeAction) {
            this.negativeButtonTitleResId = titleResId;
            this.negativeAction = negativeAction;
            return this;
        }


        /**
         * Sets only the title, so an earlier negative action stays in place.
         */
        public MaterialDialogBuilder setNegativeButton(int titleResId) {
            this.negativeButtonTitleResId = titleResId;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }

    /**
     * Called only when the dialog is cancelled, never on a button click.
     */
    public interface MaterialDialogCallback{
        void onDialogCancelledCallback();
    }
}
