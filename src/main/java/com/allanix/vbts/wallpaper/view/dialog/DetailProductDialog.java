package com.allanix.vbts.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.shop.model.ItemSell;
import com.allanix.vbts.wallpaper.view.shop.LoopPhotoAdapter;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

/**
 * Shows one shop item: a looping photo carousel with a page indicator, name, origin and optionally
 * cost. The positive button hands off to the listener.
 */
public class DetailProductDialog extends DialogFragment {
    @BindView(R.id.carousel_view)
    LoopingViewPager mPager;
    @BindView(R.id.indicator)
    PageIndicatorView mIndicator;
    @BindView(R.id.tv_origin)
    TextView mTvOrigin;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_name)
    TextView mTvName;
    private ItemSell mItemSell;
    private Listener mListener;

    /**
     * onCreateDialog reads mItemSell and the positive button calls mListener, so both must be set
     * through this constructor.
     */
    public DetailProductDialog(ItemSell itemSell, Listener listener) {
        this.mItemSell = itemSell;
        this.mListener = listener;
    }

    public DetailProductDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or a process restore, with neither item nor
        // listener: it closes unshown, and the item is opened again from the shop list.
        if (mItemSell == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RoundDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_detail_product, null);
        ButterKnife.bind(this, rootView);

        ArrayList<String> photos = mItemSell.getPhotos();
        mPager.setAdapter(new LoopPhotoAdapter(getContext(), photos, true));
        // Set the number of indicator, and bind the PageIndicatorView with LoopingViewPager
        mIndicator.setCount(mPager.getIndicatorCount());

        mPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int selectingPosition, float progres) {
                // Optionally use this to implement e.g. changing the color of the selected entry. Leave this method empty if not needed.
            }

            @Override
            public void onIndicatorPageChange(int newIndicatorPosition) {
                // Will be called when a page is selected. Remember to use newIndicatorPosition instead of position given by the page change listener.
                // mIndicator accepts position from 0 to [indicatorCount-1].
                mIndicator.setSelection(newIndicatorPosition);
            }
        });

        // The ConfigManager shop model decides whether the cost is shown. GONE rather than
        // INVISIBLE, so the hidden cost takes no space.
        if (ConfigManager.getInstance().getShopModel().isShowPrice()) {
            mTvCost.setVisibility(View.VISIBLE);
            mTvCost.setText(mItemSell.getCost());
        } else {
            mTvCost.setVisibility(View.GONE);
        }

        mTvName.setText(mItemSell.getName());
        mTvOrigin.setText(mItemSell.getOrigin());

        builder.setView(rootView)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DetailProductDialog.this.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.visit_shop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener runs before the dialog is dismissed.
                        mListener.OnShopNow();
                        DetailProductDialog.this.dismiss();
                    }
                });

        return builder.create();
    }

    public interface Listener {
        void OnShopNow();
    }
}
