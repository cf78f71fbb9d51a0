/*
 * Shows an indeterminate, non-cancellable ProgressDialog with the message given to the
 * constructor. The message is held in a field rather than in fragment arguments.
 */
package com.scanlibrary.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {

    private final String message;

    public ProgressDialogFragment(String message) {
        this.message = message;
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }
}
