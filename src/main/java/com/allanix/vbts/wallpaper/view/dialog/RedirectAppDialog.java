/*
 * Shows the title and message of a RedirectModel in a custom layout and reports which of two
 * buttons was tapped through Listener. Both buttons close the dialog, and the caller decides
 * whether to open the redirect URL or carry on.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.redirect.RedirectModel;

/**
 * Tells the user the app has moved. It asks for an answer, so back does not close it.
 */
public class RedirectAppDialog extends DialogFragment {
    /**
     * Source of the shown title and message; onCreateDialog reads it, so it must be set, and only
     * the two-argument constructor sets it.
     */
    private RedirectModel mRedirectModel;
    private Listener mListener;

    public RedirectAppDialog() {
    }

    public RedirectAppDialog(RedirectModel redirectModel, Listener listener) {
        this.mRedirectModel = redirectModel;
        this.mListener = listener;
        // Applied at construction, before show, so outside touches are ignored from the first
        // showing.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_redirect_app, null);
        ((TextView) rootView.findViewById(R.id.text_title)).setText(mRedirectModel.getTitle());
        ((TextView) rootView.findViewById(R.id.text_content)).setText(mRedirectModel.getMessage());

        // Cancel and open each call their own callback, and AlertDialog then dismisses itself in
        // both cases.
        builder.setView(rootView)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.OnCancel();
                    }
                })
                .setPositiveButton(getString(R.string.redirect_open), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.OnRedirect();
                    }
                });

        return builder.create();
    }

    /**
     * OnRedirect answers the open button and OnCancel answers cancel.
     */
    public interface Listener {
        void OnRedirect();

        void OnCancel();
    }
}
