/*
 * Lists the events saved in HistoryDB and lets the user delete or share each one by swiping its
 * row. Each load path (onCreateView, getData and onResume) reads every row into
 * historyDataModelArrayList, shows consHistory only when the list is empty and calls
 * setDataToRecyclerView to attach a fresh HistoryAdapter. The swipe buttons index that same list
 * by the holder's adapter position, so the list and the adapter must stay in step.
 */
package com.calritia.countdownclock.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Adapters.HistoryAdapter;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.FutureDataModel;
import com.calritia.countdownclock.SQLite.HistoryDB;
import com.calritia.countdownclock.Utilities.GetScreenShoot;
import com.calritia.countdownclock.Utilities.SwipeHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    HistoryDB historyDB;
    ArrayList<FutureDataModel> historyDataModelArrayList;
    RecyclerView recyclerView;
    ConstraintLayout consHistory;

    /**
     * A new adapter and a new layout manager are attached on each call, so the whole list is
     * rebound from historyDataModelArrayList.
     */
    public void setDataToRecyclerView() {
        HistoryAdapter adapter = new HistoryAdapter(getActivity(), historyDataModelArrayList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        consHistory = view.findViewById(R.id.consHistory);

        historyDB = new HistoryDB(getActivity());
        historyDataModelArrayList = historyDB.getAllData();

        // consHistory is the view shown in place of the list when it holds no events.
        if (historyDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
        } else {
            consHistory.setVisibility(View.VISIBLE);
        }

        setDataToRecyclerView();

        // The SwipeHelper is created only for what its constructor does with recyclerView, and no
        // reference to it is kept. instantiateUnderlayButton supplies the buttons for the row
        // being swiped.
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
                                // The index comes from viewHolder, not from pos. The log below
                                // reads the same entry, which is still valid because the list is
                                // reloaded only in getData afterwards. A holder with no adapter
                                // position (-1) no longer shows an event, so nothing is deleted.
                                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                historyDB.deleteNote(String.valueOf(historyDataModelArrayList.get(viewHolder.getAdapterPosition()).getId()));
                                Log.i("KESTREL", String.valueOf(historyDataModelArrayList.get(viewHolder.getAdapterPosition()).getId()));
                                // Reloads from the database and attaches a new adapter, so the
                                // deleted row disappears and positions match the list again.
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
                                // Both storage permissions must be granted. Otherwise they are
                                // requested with code 1 and this tap shares nothing, so the user
                                // must swipe and tap again after granting them.
                                if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    GetScreenShoot getScreenShoot = new GetScreenShoot(getActivity());
                                    // Shares an image of the swiped row's card view rather than
                                    // data from the list.
                                    getScreenShoot.shareImage(viewHolder.itemView.findViewById(R.id.cardview));
                                }

                            }
                        }
                ));
            }
        };

        return view;
    }

    public void getData() {
        // The database helper is recreated on each reload, the same steps onResume takes.
        historyDB = new HistoryDB(getActivity());

        historyDataModelArrayList = historyDB.getAllData();
        if (historyDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
        } else {
            consHistory.setVisibility(View.VISIBLE);
        }
        Log.i("ZEPHYR History", "Liste Dolu" + historyDataModelArrayList.size());
        setDataToRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up rows added to HistoryDB since the last load, such as
        // the events HomeFragment.onResume moves there.
        historyDB = new HistoryDB(getActivity());

        historyDataModelArrayList = historyDB.getAllData();
        if (historyDataModelArrayList.size() > 0) {
            consHistory.setVisibility(View.GONE);
        } else {
            consHistory.setVisibility(View.VISIBLE);
        }
        Log.i("ZEPHYR History", "Liste Dolu" + historyDataModelArrayList.size());
        setDataToRecyclerView();
    }

    /**
     * Callback type taking an event id as a string.
     */
    public interface DeleteClickListener {
        void deleteClickListener(String id);
    }

}
