/*
 * Wraps another RecyclerView adapter and puts a native-ad slot into its rows. Each position maps
 * either to a slot or, through rowPosition, to a row that the wrapped adapter still creates and
 * binds. A slot starts as a hidden TextView, and binding it loads a NativeAd whose listener fills
 * and shows the text. Instances come only from Builder, and the wrapped adapter's whole-set
 * changes make this adapter recount.
 */
package com.galronia.dwnld;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Shows every row of the wrapped adapter, in order, with a native-ad slot after every AD_INTERVAL
 * of them. Rows keep their own positions and view types in the wrapped adapter; a slot shows its
 * ad once loaded and stays empty when the load fails.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows between slots; with 4, the slots sit at positions 4, 9, 14 and so on.
     */
    static final int AD_INTERVAL = 4;
    /**
     * A wrapped adapter that also returned this view type would have its rows built as ad slots.
     */
    private static final int TYPE_AD = Integer.MIN_VALUE;

    private final String placementId;
    private final RecyclerView.Adapter adapter;

    private FBNativeAdAdapter(String placementId, RecyclerView.Adapter adapter) {
        this.placementId = placementId;
        this.adapter = adapter;
        // Only onChanged is overridden, so it is the wrapped adapter's notifyDataSetChanged that
        // makes this adapter recount.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(placementId, adapter);
        }
    }

    private static boolean isAd(int position) {
        // Every fifth position is a slot: position 4 gives 5 % 5 == 0.
        return (position + 1) % (AD_INTERVAL + 1) == 0;
    }

    // The wrapped adapter's position of the row at this position.
    private static int rowPosition(int position) {
        // Subtracts the slots before it: position 5 has one before it and maps to row 4, position
        // 10 has two and maps to row 8.
        return position - position / (AD_INTERVAL + 1);
    }

    @Override
    public int getItemCount() {
        int rows = adapter.getItemCount();
        // One slot per full group of rows: 5 rows give 6 items, 4 give 5, 3 give 3.
        return rows + rows / AD_INTERVAL;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(rowPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            TextView slot = new TextView(parent.getContext());
            // Hidden until onAdLoaded shows it, so an unloaded slot takes no space.
            slot.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(slot) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            adapter.onBindViewHolder(holder, rowPosition(position));
            return;
        }
        final TextView slot = (TextView) holder.itemView;
        // Each bind of a slot creates and loads a new ad, so a slot that scrolls back into view
        // asks again.
        final NativeAd nativeAd = new NativeAd(slot.getContext(), placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                slot.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                slot.setText(nativeAd.getAdvertiserName() + "\n" + nativeAd.getAdBodyText());
                slot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
