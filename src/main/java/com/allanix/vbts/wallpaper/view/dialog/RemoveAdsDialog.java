/*
 * Builds the remove-ads offer as an AlertDialog inside a DialogFragment. The two-argument
 * constructor stores the listed price and a listener. onCreateDialog inflates the layout, fills
 * the price line and connects the buy button to the listener. Cancel only closes the dialog, and
 * the listener is called only from the buy button.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.R;

/**
 * Offers the "remove ads" purchase at the price the billing library listed.
 */
public class RemoveAdsDialog extends DialogFragment {
    private String mPrice;
    private Listener mListener;

    /**
     * This empty constructor is for the fragment framework. With it the price stays null, so the
     * text falls back to the offer without a price.
     */
    public RemoveAdsDialog() {
    }

    public RemoveAdsDialog(String price, Listener listener) {
        this.mPrice = price;
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_remove_ads, null);
        // The price stays empty until billing has listed it; then the offer names none.
        ((TextView) rootView.findViewById(R.id.tv_price)).setText(TextUtils.isEmpty(mPrice)
                ? getString(R.string.remove_ads_content) : getString(R.string.remove_ads_price, mPrice));

        builder.setTitle(getString(R.string.remove_ads_title))
                .setView(rootView)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.buy_premium), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog only reports the choice here. Starting the purchase is left
                        // to the listener.
                        mListener.OnBuy();
                    }
                });

        return builder.create();
    }

    public interface Listener {
        void OnBuy();
    }
}
