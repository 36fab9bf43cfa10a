/*
 * Shows the premium offer with cancel and buy buttons; only buy reaches the caller, through
 * Listener.OnBuy.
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
 * Shown when the parallax trial uses are spent: premium unlocks the effect.
 */
public class GoPremiumDialog extends DialogFragment {
    /**
     * Only the one-argument constructor sets it; the buy button calls it.
     */
    private Listener mListener;

    public GoPremiumDialog() {
    }

    public GoPremiumDialog(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_go_premium, null);

        // A null listener on cancel just closes the dialog; AlertDialog also closes itself after
        // buy runs its callback.
        builder.setTitle(getString(R.string.go_premium_title))
                .setView(rootView)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.buy_premium), new DialogInterface.OnClickListener() {
                    // The purchase itself happens in the listener; this dialog only passes on the
                    // tap.
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.OnBuy();
                    }
                });

        return builder.create();
    }

    /**
     * Callback for the buy button.
     */
    public interface Listener {
        void OnBuy();
    }
}
