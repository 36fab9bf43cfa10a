/*
 * Shows shop items in a RecyclerView and filters them by a text query. mItems holds the full list
 * and mItemsFiltered the subset on screen, which both the item count and binding read. getFilter
 * matches the query case-insensitively against each item's name or origin on a worker thread, then
 * swaps mItemsFiltered in publishResults and refreshes the whole list. Each holder draws an item's
 * first photo, its name and its sale label, and forwards taps on the photo, name or explore view
 * to the Listener.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.shop.model.ItemSell;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.github.czy1121.view.CornerLabelView;

import java.util.ArrayList;

public class SellingAdapter extends RecyclerView.Adapter<SellingAdapter.ViewHolder> implements Filterable {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * An inner class, not static, so bind can reach the adapter's mListener and TAG.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView featuredPhoto;
        TextView tvName;
        TextView tvCost;
        TextView tvExplore;
        CornerLabelView tvSale;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every rebind of a recycled holder, so the listeners are replaced rather than
         * stacked, and the sale label's visibility is set in both branches to clear the previous
         * item's state.
         */
        public void bind(final ItemSell item) {

            RequestOptions options = new RequestOptions()
                    .centerCrop();

            // Only the first photo URL is shown; centerCrop fills the image view and trims the
            // overflow.
            Glide.with(itemView.getContext())
                    .load(item.getPhotos().get(0))
                    .apply(options)
                    .into(featuredPhoto);

            tvName.setText(item.getName());

            LogDebug.i(TAG, "item_sale: " + item.getSale());

            // Only the exact string "0%" hides the label; a value such as "20%" is shown as the
            // label's text.
            if (!"0%".equals(item.getSale())) {
                tvSale.setVisibility(View.VISIBLE);
                tvSale.setText1(item.getSale());
            } else {
                tvSale.setVisibility(View.GONE);
            }

            // The name, the photo and the explore view all fire the same OnExplore callback with
            // this item.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });

            featuredPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });

            tvExplore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnExplore(item);
                }
            });
        }
    }

    private Listener mListener;

    private ArrayList<ItemSell> mItems = new ArrayList<>();
    private ArrayList<ItemSell> mItemsFiltered = new ArrayList<>();

    public SellingAdapter(ArrayList<ItemSell> itemSells, Listener listener) {
        this.mItems = itemSells;
        // Both fields start as the same list object; a filtered query replaces mItemsFiltered with
        // a new list, and an empty query points it back to mItems.
        this.mItemsFiltered = itemSells;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_selling, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItemsFiltered.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the visible subset, so after a filter the RecyclerView sees only the matching
        // rows.
        return mItemsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<ItemSell> results;
                if (charString.isEmpty()) {
                    // performFiltering runs on the Filter's worker thread, so it leaves
                    // mItemsFiltered alone. Only publishResults assigns it, on the UI thread.
                    results = mItems;
                } else {
                    ArrayList<ItemSell> filteredList = new ArrayList<>();
                    for (ItemSell item : mItems) {

                        // For example, the query "Tee" matches an item named "Blue TEE" or one
                        // whose origin contains "tee"; both sides are lowercased with the default
                        // locale.
                        if (item.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                item.getOrigin().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filteredResults = new FilterResults();
                filteredResults.values = results;
                return filteredResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the unchecked cast holds because performFiltering always
                // stores an ArrayList of ItemSell.
                mItemsFiltered = (ArrayList<ItemSell>) results.values;
                // A full refresh, because both the size and the membership of the visible list may
                // change.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Called with the tapped item from any of the holder's three clickable views.
     */
    public interface Listener {
        void OnExplore(ItemSell itemSell);
    }
}
