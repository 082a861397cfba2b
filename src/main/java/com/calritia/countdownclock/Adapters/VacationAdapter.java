/*
 * Binds a list of VacationMVC entries to RecyclerView rows, each showing a title, an image loaded
 * by Glide and a live countdown to the entry's date. onCreateViewHolder inflates a row, and
 * HolidayHolder finds its views and sets their fonts. onBindViewHolder then hands the row to
 * setData, which starts a Runnable that the row's view reposts every second. The adapter reads the
 * list it was given on every bind and on every tick, so the list and this adapter share state.
 */
package com.calritia.countdownclock.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.RetrofitVacation.VacationMVC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VacationAdapter extends RecyclerView.Adapter<VacationAdapter.HolidayHolder> {

    private final LayoutInflater layoutInflater;
    private final Activity activity;
    /**
     * This is the caller's list, not a copy; each countdown tick reads the entry at its bound
     * index, so changes to this list show up there.
     */
    ArrayList<VacationMVC> vacationArrayList;


    public VacationAdapter(Activity activity, ArrayList<VacationMVC> vacationArrayList) {
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.vacationArrayList = vacationArrayList;
    }

    @Override
    public HolidayHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_recylerview, parent, false);
        return new HolidayHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(HolidayHolder holder, final int position) {

        // Any exception from setData is caught and dropped, so a row that fails to bind keeps what
        // it last showed.
        try {
            setData(position, holder);
        } catch (Exception e) {

        }

    }

    /**
     * Every bind gives the row a new Runnable, kept in the row's holder.
     */
    private void setData(final int i, final HolidayHolder holder) {
        holder.tvEventTitle.setText(vacationArrayList.get(i).title);

        String imageUrl = vacationArrayList.get(i).image;

        Glide.with(activity).load(imageUrl).into(holder.mainIMG);

        // The row's own view runs its countdown: a rebind replaces the earlier one, and it waits
        // while the row is off the window, going on when the row is back.
        holder.itemView.removeCallbacks(holder.runnable);
        holder.runnable = new Runnable() {
            @Override
            public void run() {
                // Reposting comes first, so the tick keeps running every second even after the
                // early return for a past date or a parse failure; a past event then keeps its
                // last shown numbers.
                holder.itemView.postDelayed(this, 1000);
                try {
                    // With only day, month and year in the pattern, the event time is the start of
                    // that day in the device's time zone.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date event = sdf.parse(vacationArrayList.get(i).date);
                    Date currentDate = new Date();

                    if (currentDate.after(event)) {
                        return;
                    }

                    long diff = event.getTime() - currentDate.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    // Example: a diff of 90,061,000 ms gives days 1; subtracting 86,400,000 leaves
                    // 3,661,000 ms, so seconds 3661, minutes 61 and hours 1, and the remainders
                    // below make 01, 01, 01 and 01.
                    diff -= days * (24 * 60 * 60 * 1000);
                    seconds = diff / 1000;
                    minutes = seconds / 60;
                    hours = minutes / 60;

                    seconds = seconds % 60;
                    minutes = minutes % 60;
                    hours = hours % 24;

                    // %02d pads to at least two digits; a count of 100 or more days shows all its
                    // digits.
                    holder.tvDayCount.setText(String.format("%02d", days));
                    holder.tvHourTitle.setText(String.format("%02d", hours));
                    holder.tvMinutesTitle.setText(String.format("%02d", minutes));
                    holder.tvSecondTitle.setText(String.format("%02d", seconds));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // The first update comes one second after binding, so the texts keep their layout values
        // until then.
        holder.itemView.postDelayed(holder.runnable, 1000);
    }

    @Override
    public int getItemCount() {
        return vacationArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only recycled back into the
        // position it was made for.
        return position;
    }

    class HolidayHolder extends RecyclerView.ViewHolder {
        ImageView mainIMG;
        TextView tvEventTitle;
        TextView tvDayCount;
        TextView tvHourTitle;
        TextView tvDay;
        TextView tvHour;
        TextView tvMinutesTitle;
        TextView tvSecondTitle;
        TextView tvMinutes;
        TextView tvSecond;
        Runnable runnable;

        public HolidayHolder(final View itemView, final int i) {
            super(itemView);
            mainIMG = itemView.findViewById(R.id.mainIMG);
            tvEventTitle = itemView.findViewById(R.id.tvEventTitle);
            tvDayCount = itemView.findViewById(R.id.tvDayCount);
            tvHourTitle = itemView.findViewById(R.id.tvHourTitle);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvHour = itemView.findViewById(R.id.tvHour);
            tvMinutesTitle = itemView.findViewById(R.id.tvMinutesTitle);
            tvSecondTitle = itemView.findViewById(R.id.tvSecondTitle);
            tvMinutes = itemView.findViewById(R.id.tvMinutes);
            tvSecond = itemView.findViewById(R.id.tvSecond);

            // Both fonts are read from assets each time a holder is created.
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

        }

    }

    public interface OnItemClick {
        void onClick(byte[] data);
    }
}
