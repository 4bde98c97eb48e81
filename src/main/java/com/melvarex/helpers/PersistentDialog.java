/*
 * A dialog fragment showing an alert with a single positive button that the back key and outside
 * touches cannot close. Title, message and button text id travel in the arguments bundle. The
 * positive Runnable, which cannot go in a bundle, moves on first creation into a retained child
 * fragment, so it survives configuration changes. show commits with state loss allowed and reports
 * an IllegalStateException instead of throwing it.
 */
package com.melvarex.helpers;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvarex.neptune.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PersistentDialog extends AppCompatDialogFragment {
    /**
     * Holds the action only until the first onCreateDialog moves it to the holder. In a recreated
     * fragment it is null.
     */
    private Runnable positiveAction;

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_BUTTON_RES_ID = "ARG_POSITIVE_BUTTON_RES_ID";

    private DialogDataHolder dialogDataHolder;

    /**
     * The action is set on the instance, not in the bundle, so only this instance and later the
     * retained holder carry it.
     */
    public static PersistentDialog newInstance(String title, String message, int positiveButtonResId, Runnable positiveCallback){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_MESSAGE, message);
        bundle.putInt(ARG_POSITIVE_BUTTON_RES_ID, positiveButtonResId);

        PersistentDialog persistentDialog = new PersistentDialog();
        persistentDialog.setArguments(bundle);
        persistentDialog.positiveAction = positiveCallback;
        return persistentDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDialogDataHolder();
    }

    /**
     * Reuses the holder found by tag, which is retained through recreation, or adds a new one. The
     * field is set directly, so onCreateDialog can use it even though the commit runs later.
     */
    private void startDialogDataHolder() {
        dialogDataHolder = (DialogDataHolder) getChildFragmentManager().findFragmentByTag(DialogDataHolder.DIALOG_DATA_HOLDER_TAG);
        if (dialogDataHolder == null) {
            dialogDataHolder = new DialogDataHolder();
            getChildFragmentManager().beginTransaction().add(dialogDataHolder, DialogDataHolder.DIALOG_DATA_HOLDER_TAG).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Copies only on first creation. After a restore, this new instance's positiveAction is
        // null and would overwrite the retained action.
        if (savedInstanceState == null) {
            dialogDataHolder.positiveAction = positiveAction;
            // Cleared so the action has a single owner, the holder.
            positiveAction = null;
        }

        Bundle bundle = requireArguments();
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(requireContext(), R.style.InfoDialogTheme)
                .setTitle(bundle.getString(ARG_TITLE))
                .setMessage(bundle.getString(ARG_MESSAGE))
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(getString(bundle.getInt(ARG_POSITIVE_BUTTON_RES_ID)), (dialog, which) -> {
                    if (dialogDataHolder.positiveAction != null) dialogDataHolder.positiveAction.run();
                    dialog.dismiss();
                }).create();

        alertDialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, on both down and up. Every other key is
        // passed on.
        alertDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);

        return alertDialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
            AnalyticsManager.getAnalyticsManagerInstance().reportException(ise);
        }
    }

    public static class DialogDataHolder extends Fragment {

        public static final String DIALOG_DATA_HOLDER_TAG = "dialog_data_holder_fragment";

        private Runnable positiveAction;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps positiveAction through configuration changes.
            setRetainInstance(true);
        }
    }
}
