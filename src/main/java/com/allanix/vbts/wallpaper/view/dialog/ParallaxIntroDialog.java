/*
 * Shows the parallax introduction with cancel and try buttons; only try reaches the caller,
 * through Listener.OnTrial.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.R;

/**
 * Introduces the parallax effect and its free uses before the first one is spent.
 */
public class ParallaxIntroDialog extends DialogFragment {
    /**
     * Only the one-argument constructor sets it; it is used when try is tapped.
     */
    private Listener mListener;

    public ParallaxIntroDialog() {
    }

    public ParallaxIntroDialog(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_parallax_intro, null);

        // Cancel has no listener, so it just closes the dialog and nothing reaches the caller;
        // AlertDialog also closes itself after OnTrial runs.
        builder.setTitle(getString(R.string.parallax))
                .setView(rootView)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.try_parallax), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // What a trial use does, and how uses are counted, is left to the
                        // listener.
                        mListener.OnTrial();
                    }
                });

        return builder.create();
    }

    /**
     * Callback for the try button.
     */
    public interface Listener {
        void OnTrial();
    }
}
