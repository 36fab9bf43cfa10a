/*
 * Builds a modal dialog from the progress layout, using the round dialog theme.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.R;

/**
 * A spinner shown while a photo is copied; the screen that shows it also dismisses it.
 */
public class CustomProgressDialog extends DialogFragment {

    public CustomProgressDialog() {
        // Back presses and outside touches do not close it, so dismiss is the only way it closes.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);
        // Inflated with no parent, because the dialog provides the container.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null));
        return builder.create();
    }
}
