/*
 * Shows a grid of image file paths loaded with Glide, each with a checkbox, and keeps at most one
 * row selected through lastCheckedPosition. Tapping the checkbox or the image runs the same
 * toggle, which reports the chosen file through GalleryOnItemClick, or null when the choice is
 * cleared. Because getItemViewType returns the position, every row gets its own view type.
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

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.HolidayHolder> {
    /**
     * Index of the selected row, or -1 when none is selected; it is public, so code outside the
     * adapter can read or change it.
     */
    public int lastCheckedPosition = -1;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<String> imageArrayList;
    private final GalleryOnItemClick galleryOnItemClick;

    public GalleryAdapter(Activity activity, ArrayList<String> imageArrayList, GalleryOnItemClick galleryOnItemClick) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.imageArrayList = imageArrayList;
        this.galleryOnItemClick = galleryOnItemClick;
    }

    public HolidayHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        return new HolidayHolder(this.layoutInflater.inflate(R.layout.gallery_recyview, viewGroup, false), position);
    }


    public void onBindViewHolder(final HolidayHolder holidayHolder, final int position) {
        try {
            setData(position, holidayHolder);
        } catch (Exception e) {
        }


        // Setting the tick from lastCheckedPosition on every bind is what unchecks the old row
        // after notifyDataSetChanged rebinds all rows.
        holidayHolder.imgTick.setChecked(position == lastCheckedPosition);
        holidayHolder.imgTick.setOnClickListener(view -> {
            // Choosing row 3 while row 1 is checked stores 3, and the refresh redraws row 1
            // unchecked. Choosing row 3 again takes the else branch, which unchecks it and reports
            // null.
            if (position != lastCheckedPosition) {
                lastCheckedPosition = position;
                notifyDataSetChanged();
                holidayHolder.imgTick.setChecked(true);
                File file = new File(imageArrayList.get(position));
                galleryOnItemClick.GalleryOnClick(file);

            } else {
                holidayHolder.imgTick.setChecked(false);
                galleryOnItemClick.GalleryOnClick(null);
                lastCheckedPosition = -1;
            }
        });

         holidayHolder.galleryIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the picture runs the checkbox's click path, so it selects or clears
                // exactly like a tap on the tick.
                holidayHolder.imgTick.performClick();
            }
        });

    }


    private void setData(int pos, final HolidayHolder holidayHolder) {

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

    public interface GalleryOnItemClick {
        void GalleryOnClick(File file);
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
