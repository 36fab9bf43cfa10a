/*
 * Offers a light or dark choice as a radio group and pre-checks the stored theme. The pick is
 * reported as LIGHT_MODE or DARK_MODE through Listener. The dialog itself writes no preference.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.util.Constants;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;

/**
 * Lets the user pick the light or the dark theme; the current one is checked.
 */
public class DisplayModeDialog extends DialogFragment {
    public static final int LIGHT_MODE = 0;
    public static final int DARK_MODE = 1;
    /**
     * Receives the choice; only the one-argument constructor sets it.
     */
    private Listener mListener;

    public DisplayModeDialog() {
    }

    public DisplayModeDialog(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_display_mode, null);
        RadioGroup group = rootView.findViewById(R.id.rg_display_mode);
        // Checked before the listener is attached, so this first check fires no callback; when
        // PREF_THEME_DARK is unset it reads as false, and light is checked.
        group.check(SharedPreferenceUtil.getInstance().getBoolean(Constants.PREF_THEME_DARK) ? R.id.rb_dark : R.id.rb_light);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Dismissed first: the listener may recreate the activity, which must not bring
                // this dialog back.
                DisplayModeDialog.this.dismiss();
                // Maps the radio id to a mode: rb_dark gives DARK_MODE (1), and any other id gives
                // LIGHT_MODE (0).
                mListener.OnDisplayMode(checkedId == R.id.rb_dark ? DARK_MODE : LIGHT_MODE);
            }
        });

        builder.setTitle(getString(R.string.display_mode_title))
                .setView(rootView);
        return builder.create();
    }

    /**
     * Callback that receives the chosen mode, 0 or 1.
     */
    public interface Listener {
        void OnDisplayMode(int mode);
    }
}
