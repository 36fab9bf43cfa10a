/*
 * Shows a rounded dialog with the app's version text, built from a layout whose version label gets
 * the app_version string followed by the version name from AppInfoUtil.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.util.AppInfoUtil;

public class AppInfoDialog extends DialogFragment {
    /**
     * Retaining the instance keeps the fragment across configuration changes instead of recreating
     * it.
     */
    public AppInfoDialog() {
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the retained fragment's dialog from being dismissed
        // when its view is torn down on a configuration change.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_app_info, null);
        ButterKnife.bind(this, rootView);
        TextView tvVersion = rootView.findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.app_version) + " " + AppInfoUtil.getVersionName(getContext()));

        builder.setView(rootView);
        return builder.create();
    }
}
