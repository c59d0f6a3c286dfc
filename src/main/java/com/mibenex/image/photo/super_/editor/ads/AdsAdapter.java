/*
 * Adapter that shows six promo images in random order and reports the package name of the tapped
 * item to an OnAdClickListener. The constructor fills and shuffles the list once, so the order
 * stays fixed for the adapter's lifetime. Each view holder receives that same list instance and
 * the listener, so a click maps its adapter position back to the shuffled entry.
 */
package com.mibenex.image.photo.super_.editor.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibenex.img.photo.superpic.editor.R;
import com.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

    private List<AdItem> ads = new ArrayList<>();

    private OnAdClickListener listener;

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                com.mibenex.img.photo.superpic.editor.R.layout.item_recycler_ads, parent, false
        ), listener, ads);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // The stored id is a drawable resource, loaded into the tile's ImageView through
        // ImageLoader.
        ImageLoader.fromContext(holder.itemView.getContext())
                .load(ads.get(position).getId())
                .into(holder.imageView);
    }

    public AdsAdapter(OnAdClickListener listener) {
        ads.add(new AdItem(R.drawable.promo_1, "com.example.app1"));
        ads.add(new AdItem(R.drawable.promo_2, "com.example.app2"));
        ads.add(new AdItem(R.drawable.promo_3, "com.example.app3"));

        ads.add(new AdItem(R.drawable.promo_4, "com.example.app4"));
        ads.add(new AdItem(R.drawable.promo_5, "com.example.app5"));

        ads.add(new AdItem(com.mibenex.img.photo.superpic.editor.R.drawable.ad_remove, "com.example.app6"));
        // The list is shuffled once per adapter, so each newly created list screen can show a
        // different order.
        Collections.shuffle(ads);

        this.listener = listener;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        /**
         * The holder keeps the list reference rather than a copy, so positions read at click time
         * match what onBindViewHolder displayed.
         */
        AdViewHolder(View itemView, final OnAdClickListener listener, final List<AdItem> ads) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.mibenex.img.photo.superpic.editor.R.id.imgAds);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener means taps are ignored.
                    if (listener != null) {
                        listener.onAdSelected(ads.get(getAdapterPosition()).getPackageName());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    interface OnAdClickListener {
        void onAdSelected(String packageName);
    }

}
