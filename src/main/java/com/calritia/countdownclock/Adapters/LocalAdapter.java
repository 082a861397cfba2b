/*
 * Shows a grid of drawable resource ids loaded with Glide, each with a checkbox, and keeps at most
 * one row selected through lastCheckedPosition. Checking a row reports its resource id through
 * OnItemClick, and tapping the picture runs the same toggle. As getItemViewType returns the
 * position, each row has its own view type.
 */
package com.calritia.countdownclock.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calritia.countdownclock.R;

import java.util.ArrayList;

public class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.HolidayHolder> {
    /**
     * -1 means no row is selected; it is public, so code outside the adapter can read or change
     * it.
     */
    public int lastCheckedPosition = -1;
    private final LayoutInflater layoutInflater;
    private final Activity activity;
    private final ArrayList<Integer> imageArrayList;
    private final OnItemClick onItemClick;

    public LocalAdapter(Activity activity, ArrayList<Integer> imageArrayList, OnItemClick onItemClick) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.imageArrayList = imageArrayList;
        this.onItemClick = onItemClick;
    }

    public HolidayHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        return new HolidayHolder(this.layoutInflater.inflate(R.layout.gallery_recyview, viewGroup, false), position);
    }


    public void onBindViewHolder(final HolidayHolder holidayHolder, final int position) {
        try {
            setData(position, holidayHolder);
        } catch (Exception e) {
        }


        // Restoring the tick from lastCheckedPosition on each bind is what unchecks the previous
        // row after notifyDataSetChanged.
        holidayHolder.imgTick.setChecked(position == lastCheckedPosition);
        holidayHolder.imgTick.setOnClickListener(view -> {
            // With row 2 checked, tapping row 5 stores 5, and the refresh unchecks row 2. Tapping
            // row 5 again unchecks it and sets the index back to -1.
            if (position != lastCheckedPosition) {
                lastCheckedPosition = position;
                notifyDataSetChanged();
                holidayHolder.imgTick.setChecked(true);
                onItemClick.onClick(imageArrayList.get(position));
            } else {
                holidayHolder.imgTick.setChecked(false);
                // Deselecting falls back to the first image
                onItemClick.onClick(imageArrayList.get(0));
                lastCheckedPosition = -1;
            }
        });

        holidayHolder.galleryIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick makes a tap on the image behave exactly like a tap on its checkbox.
                holidayHolder.imgTick.performClick();
            }
        });

    }


    private void setData(final int pos, final HolidayHolder holidayHolder) {
        Glide.with(activity).load(imageArrayList.get(pos)).into(holidayHolder.galleryIMG);
    }


    public int getItemCount() {
        return this.imageArrayList.size();
    }

    public long getItemId(int i) {
        return i;
    }

    public int getItemViewType(int i) {
        return i;
    }

    public interface OnItemClick {
        void onClick(int value);
    }

    class HolidayHolder extends RecyclerView.ViewHolder {
        ImageView galleryIMG;
        CheckBox imgTick;

        public HolidayHolder(final View itemView, final int position) {
            super(itemView);
            galleryIMG = itemView.findViewById(R.id.galleryIMG);
            imgTick = itemView.findViewById(R.id.imgTick);
        }

    }
}
