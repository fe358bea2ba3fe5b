/*
 * Shows and hides a single progress dialog per activity. The dialog is found by a fixed tag in the
 * support fragment manager, so show and hide can be called from different places.
 */
package com.b24.burnvideo2.frm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Progress dialog kept in the activity's fragment manager while a background listing runs.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = ProgressDialogFragment.class.getName();

    /**
     * Returns early when a fragment with the tag already exists, so repeated calls keep one
     * dialog. The cancelable flag decides whether back dismisses it.
     */
    public static void show(AppCompatActivity activity, boolean cancelable) {
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) != null)
            return;
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(cancelable);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static void hide(AppCompatActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // Does nothing when no dialog is present. The allowing-state-loss variant still works
        // after the activity has saved its state.
        if (fragment != null)
            ((DialogFragment) fragment).dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        return dialog;
    }
}
