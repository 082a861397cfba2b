/*
 * Shows the upcoming events stored in FutureDB and moves those whose date has passed into
 * HistoryDB. onCreateView loads the list and installs swipe buttons for delete and share.
 * onResume, which the lifecycle runs after onCreateView, reloads the list, moves past events out
 * and attaches a new HomeAdapter, while getData reloads after a delete. The swipe buttons index
 * futureDataModelArrayList by the holder's adapter position, so that list must match what the
 * adapter shows.
 */
package com.calritia.countdownclock.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Adapters.HomeAdapter;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.FutureDataModel;
import com.calritia.countdownclock.SQLite.HistoryDB;
import com.calritia.countdownclock.Utilities.GetScreenShoot;
import com.calritia.countdownclock.Utilities.SwipeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends Fragment {

    FutureDB futureDB;
    HistoryDB historyDB;
    RecyclerView recyclerView;
    ArrayList<FutureDataModel> futureDataModelArrayList;
    /**
     * Collects the events moved out of the future list during one onResume, which then saves each
     * of them into historyDB.
     */
    ArrayList<FutureDataModel> historyDataModelArrayList;

    ConstraintLayout consHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        consHistory = view.findViewById(R.id.consHistory);

        futureDB = new FutureDB(getActivity());
        // historyDB is created only here; onResume uses it and relies on this method having run
        // first.
        historyDB = new HistoryDB(getActivity());
        historyDataModelArrayList = new ArrayList<>();
        futureDataModelArrayList = futureDB.getAllData();

        // When the list is empty no adapter is set here; onResume, which follows, attaches one
        // either way.
        if (futureDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
            HomeAdapter adapter = new HomeAdapter(getActivity(), futureDataModelArrayList);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            consHistory.setVisibility(View.VISIBLE);
        }

        new SwipeHelper(getActivity(), recyclerView) {
            @Override
            public void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new UnderlayButton(
                        getResources().getString(R.string.delete),
                        0,
                        getResources().getColor(R.color.colorMainBackground), // Sil butonu arka fon rengi
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                // A holder with no adapter position (-1) no longer shows an event,
                                // as after the list was rebuilt, so nothing is deleted.
                                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                    return;
                                } else {
                                    // Deletes by the event's id as a string; the list itself is
                                    // replaced by getData below.
                                    futureDB.deleteValue(String.valueOf(futureDataModelArrayList.get(viewHolder.getAdapterPosition()).getId()));
                                }
                                Toast.makeText(getActivity(), getResources().getString(R.string.evet_deleted), Toast.LENGTH_SHORT).show();
                                getData();
                            }
                        }
                ));

                underlayButtons.add(new UnderlayButton(
                        getResources().getString(R.string.share),
                        0,
                        getResources().getColor(R.color.colorMainBackground),
                        new UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {
                                if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    GetScreenShoot getScreenShoot = new GetScreenShoot(getActivity());
                                    getScreenShoot.shareImage(viewHolder.itemView.findViewById(R.id.cardview));
                                }

                            }
                        }
                ));
            }
        };

        return view;
    }

    /**
     * Unlike onCreateView, this sets the adapter even for an empty list, so deleting the last
     * event clears its row from the screen.
     */
    public void getData() {
        futureDB = new FutureDB(getActivity());
        futureDataModelArrayList = futureDB.getAllData();
        if (futureDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
            Log.i("ZEPHYR History", "Liste Dolu" + futureDataModelArrayList.size());
        } else {
            consHistory.setVisibility(View.VISIBLE);
        }
        HomeAdapter adapter = new HomeAdapter(getActivity(), futureDataModelArrayList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        futureDB = new FutureDB(getActivity());
        futureDataModelArrayList = futureDB.getAllData();
        if (futureDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
            // hh is the 12-hour hour and aa the AM/PM marker, so a stored date must match this
            // exact pattern or it fails to parse; the pattern differs from the day-only one
            // VacationAdapter uses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
            Date currentDate = new Date();
            Date date;

            // Move events whose date has passed from the future list into history; the list is
            // emptied first, so the events moved on an earlier resume are not saved again.
            historyDataModelArrayList.clear();
            for (int i = 0; i < futureDataModelArrayList.size(); i++) {
                try {
                    date = sdf.parse(futureDataModelArrayList.get(i).getDate());
                    // An event counts as past as soon as its moment is before the current time, to
                    // the millisecond.
                    if (currentDate.after(date)) {
                        historyDataModelArrayList.add(futureDataModelArrayList.get(i));
                        // The event leaves FutureDB here, before it is saved to HistoryDB further
                        // down.
                        futureDB.deleteValue(String.valueOf(futureDataModelArrayList.get(i).getId()));
                        // Removing at i shifts the next event into index i, so i steps back to
                        // check it. Example: with [A, B, C] and A past, A is removed at i 0, i
                        // becomes -1, and the loop's increment brings it back to 0, where B now
                        // sits.
                        futureDataModelArrayList.remove(i);
                        i--;
                        Log.i("ZEPHYR  ", String.valueOf(futureDataModelArrayList.size()));
                    }
                } catch (ParseException e) {
                    // An event whose date fails to parse stays in the future list, and its error
                    // is shown as a toast on every resume.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            if (historyDataModelArrayList.size() > 0) {
                Log.i("HISTORYDB", "ifçalıştı");
                for (int i = 0; i < historyDataModelArrayList.size(); i++) {
                    // Each moved event is saved as it came from FutureDB, as the same
                    // FutureDataModel object.
                    historyDB.SaveResultToDB(historyDataModelArrayList.get(i));
                    Log.i("HISTORYDB", "for çalıştı");
                }
            }
            // Every event may have moved, which leaves the list empty.
            if (futureDataModelArrayList.size() == 0) {
                consHistory.setVisibility(View.VISIBLE);
            }

        } else {
            consHistory.setVisibility(View.VISIBLE);
        }
        Log.i("ZEPHYR History", "Liste Dolu" + futureDataModelArrayList.size());
        // A new adapter is attached on every resume, empty list included, so rows moved to history
        // vanish from the screen.
        HomeAdapter adapter = new HomeAdapter(getActivity(), futureDataModelArrayList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Callback type taking an event id as a string.
     */
    public interface DeleteClickListener {
        void deleteClickListener(String id);
    }

}
