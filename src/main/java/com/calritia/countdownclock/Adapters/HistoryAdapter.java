/*
 * Lists events whose date has passed, showing each one's title, picture and how long ago it was,
 * refreshed once a second. setData fills the row and posts a Runnable on the row's view. That
 * Runnable re-posts itself first, then recomputes days, hours, minutes and seconds from the stored
 * date string. Rows whose date is still ahead keep their layout's text. HolidayHolder applies
 * fonts and the event's colour when a row is created. This works because getItemViewType returns
 * the position, so every row has its own view type, which RecyclerView passes to
 * onCreateViewHolder.
 */
package com.calritia.countdownclock.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.FutureDataModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HolidayHolder> {

    private final LayoutInflater layoutInflater;
    private final Activity activity;
    private final ArrayList<FutureDataModel> futureDataModels;

    public HistoryAdapter(Activity activity, ArrayList<FutureDataModel> futureDataModels) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.futureDataModels = futureDataModels;
    }

    /**
     * The int received is the view type, which equals the position here; the holder uses it to
     * read that event's colour.
     */
    public HolidayHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        return new HolidayHolder(this.layoutInflater.inflate(R.layout.layout_recylerview, viewGroup, false), position);
    }


    /**
     * Any exception from setData is dropped. A row whose image value cannot be used therefore
     * keeps its title but never starts its countdown, since the Runnable is posted after the image
     * step.
     */
    public void onBindViewHolder(final HolidayHolder holidayHolder, final int position) {
        try {
            setData(position, holidayHolder);
        } catch (Exception e) {
        }

    }


    private void setData(final int pos, final HolidayHolder holidayHolder) {
        holidayHolder.tvEventTitle.setText(futureDataModels.get(pos).getTitle());

        // An image value containing "jpg" is treated as a URI string. Any other value must parse
        // as an integer drawable resource id, or Integer.parseInt throws.
        if (futureDataModels.get(pos).getImageUri().contains("jpg")) {
            holidayHolder.mainIMG.setImageURI(Uri.parse(futureDataModels.get(pos).getImageUri()));
        } else {
            holidayHolder.mainIMG.setImageResource(Integer.parseInt(futureDataModels.get(pos).getImageUri()));
        }

        // The row's own view runs its countdown: a rebind replaces the earlier one, and it waits
        // while the row is off the window, going on when the row is back.
        holidayHolder.itemView.removeCallbacks(holidayHolder.runnable);
        holidayHolder.runnable = new Runnable() {
            @Override
            public void run() {
                // Re-posting before the parse keeps the tick alive even when the date fails to
                // parse, because that exception is caught below.
                holidayHolder.itemView.postDelayed(this, 1000);
                try {
                    // The pattern uses a 12-hour clock followed by an AM/PM marker, so stored
                    // dates must hold both in that order.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                    Date date1 = dateFormat.parse(futureDataModels.get(pos).getDate());
                    Date date2 = new Date();
                    // Only past events: the difference is negative, so it is shown negated
                    if (date2.after(date1)) {


                        // For an event 1 day, 1 hour, 1 minute and 1 second ago, diff is -90061000
                        // ms. Division truncates toward zero, giving days -1 and a remainder of
                        // -3661000, then hours -1, minutes -1 and seconds -1. Each is shown as 01
                        // after negation.
                        long diff = date1.getTime() - date2.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);


                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);


                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);


                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;


                        // "%02d" pads to two digits, so 7 shows as 07; day counts of 100 or more
                        // print in full.
                        holidayHolder.tvDayCount.setText(String.format("%02d", days * -1));
                        holidayHolder.tvHourTitle.setText(String.format("%02d", hours * -1));
                        holidayHolder.tvMinutesTitle.setText(String.format("%02d", minutes * -1));
                        holidayHolder.tvSecondTitle.setText(String.format("%02d", seconds * -1));

                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        };
        holidayHolder.itemView.postDelayed(holidayHolder.runnable, 1000);

    }


    public int getItemCount() {
        return this.futureDataModels.size();
    }

    public long getItemId(int i) {
        return i;
    }

    public int getItemViewType(int i) {
        return i;
    }


    class HolidayHolder extends RecyclerView.ViewHolder {

        TextView tvEventTitle,tvDay,tvDayCount,tvHour,tvHourTitle,tvMinutes,tvMinutesTitle,tvSecond,tvSecondTitle;
        ImageView mainIMG;
        Runnable runnable;

        public HolidayHolder(final View itemView, final int position) {
            super(itemView);
            mainIMG=itemView.findViewById(R.id.mainIMG);
            tvEventTitle=itemView.findViewById(R.id.tvEventTitle);
            tvDayCount=itemView.findViewById(R.id.tvDayCount);
            tvHourTitle=itemView.findViewById(R.id.tvHourTitle);
            tvDay=itemView.findViewById(R.id.tvDay);
            tvHour=itemView.findViewById(R.id.tvHour);
            tvMinutesTitle=itemView.findViewById(R.id.tvMinutesTitle);
            tvSecondTitle=itemView.findViewById(R.id.tvSecondTitle);
            tvMinutes=itemView.findViewById(R.id.tvMinutes);
            tvSecond=itemView.findViewById(R.id.tvSecond);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/artico_bold.otf");
            Typeface typeface1 = Typeface.createFromAsset(activity.getAssets(), "fonts/artico_regular.otf");
            tvEventTitle.setTypeface(typeface1);
            tvDayCount.setTypeface(typeface);
            tvHourTitle.setTypeface(typeface);
            tvDay.setTypeface(typeface1);
            tvHour.setTypeface(typeface1);

            tvMinutesTitle.setTypeface(typeface);
            tvMinutes.setTypeface(typeface1);
            tvSecondTitle.setTypeface(typeface);
            tvSecond.setTypeface(typeface1);

            // Each colour string must be one Color.parseColor accepts, such as #RRGGBB. Otherwise
            // it throws here, while the holder is created, outside the try in onBindViewHolder.
            tvEventTitle.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvDayCount.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvHourTitle.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvDay.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvHour.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvMinutesTitle.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvMinutes.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvSecondTitle.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
            tvSecond.setTextColor(Color.parseColor(futureDataModels.get(position).getColor()));
        }

    }
}
