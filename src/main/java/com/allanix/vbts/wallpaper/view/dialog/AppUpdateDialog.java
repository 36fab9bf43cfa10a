/*
 * Asks the user to update the app, showing a title and message from an UpdateModel in a rounded
 * dialog with cancel and update buttons and a checkbox. Both buttons save the checkbox state into
 * the PREF_UPDATE_APP_NOTI preference before closing, and the update button also calls the
 * Listener passed in. The model and listener come only from the two-argument constructor, so
 * onCreate checks them before onCreateDialog reads the model.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.update.UpdateModel;
import com.allanix.vbts.wallpaper.util.Constants;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;

public class AppUpdateDialog extends DialogFragment {
    private UpdateModel mUpdateModel;
    @BindView(R.id.text_title)
    TextView tvTitle;
    @BindView(R.id.text_content)
    TextView tvMsg;
    private Listener mListener;


    /**
     * Needed by the framework to recreate the fragment; it leaves model and listener null, which
     * onCreate then handles.
     */
    public AppUpdateDialog() {
    }

    public AppUpdateDialog(UpdateModel updateModel, Listener listener) {
        this.mUpdateModel = updateModel;
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or a process restore, with neither model
        // nor listener: it closes unshown, and MainActivity.onCreate shows a new one.
        if (mUpdateModel == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View rootView = inflater.inflate(R.layout.dialog_update_app, null);
        // Looked up directly rather than bound; the click handlers read it when a button is
        // pressed.
        CheckBox ckb = rootView.findViewById(R.id.ckb_ask_again);
        // Binding must run before tvTitle and tvMsg are used below, or they are still null.
        ButterKnife.bind(this, rootView);

        tvTitle.setText(mUpdateModel.getTitle());
        tvMsg.setText(mUpdateModel.getMessage());

        builder.setView(rootView)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stores the inverse of the checkbox: checked saves false, unchecked saves
                        // true.
                        SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_UPDATE_APP_NOTI, !ckb.isChecked());
                        AppUpdateDialog.this.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_UPDATE_APP_NOTI, !ckb.isChecked());
                        mListener.OnUpdateNow();
                        AppUpdateDialog.this.dismiss();
                    }
                });

        return builder.create();
    }

    public interface Listener {
        void OnUpdateNow();
    }
}
