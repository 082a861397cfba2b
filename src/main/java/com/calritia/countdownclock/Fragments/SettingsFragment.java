/*
 * Shows the app's settings screen, loading stored preferences into its views and writing each
 * change straight back through SettingsPreferencesManager. The checkbox stores the one-day-before
 * flag, and the notify row opens a 24-hour time picker whose choice is saved and then passed to
 * the host activity through SetAlarm so the alarm is rescheduled. The clear-history row asks for
 * confirmation before wiping HistoryDB. onAttach must capture the host before any time is picked,
 * and onCreateView must find the views and build the preferences manager before defaultValues and
 * changeFont run.
 */
package com.calritia.countdownclock.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calritia.countdownclock.Configs;
import com.calritia.countdownclock.Interfaces.SetAlarm;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.HistoryDB;
import com.calritia.countdownclock.Utilities.SettingsPreferencesManager;

import java.util.Calendar;

public class SettingsFragment extends Fragment {

    TextView tvRemindingDetails, tvClearHistoryDetails, tvNotifyDate,
            tvPrivacyPolicyDetails, tvNotifyDateDetailst;
    CheckBox tvRemindingTitle;
    TextView tvClearHistoryTitle, tvPrivacyPolicyTitle;


    SettingsPreferencesManager settingsPreferencesManager;
    /**
     * Holds the host activity cast in onAttach; it stays null when the activity does not implement
     * SetAlarm, because the failed cast is caught and ignored.
     */
    SetAlarm setAlarm ;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            setAlarm = (SetAlarm) activity;
        } catch (ClassCastException e) {

        }

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);


        /*TextViews*/
        tvRemindingDetails=view.findViewById(R.id.tvRemindingDetails);
        tvClearHistoryDetails=view.findViewById(R.id.tvClearHistoryDetails);
        tvNotifyDate=view.findViewById(R.id.tvNotifyDate);
        tvPrivacyPolicyDetails=view.findViewById(R.id.tvPrivacyPolicyDetails);
        tvNotifyDateDetailst=view.findViewById(R.id.tvNotifyDateDetailst);

        tvRemindingTitle=view.findViewById(R.id.tvRemindingTitle);
        tvClearHistoryTitle=view.findViewById(R.id.tvClearHistoryTitle);
        tvPrivacyPolicyTitle=view.findViewById(R.id.tvPrivacyPolicyTitle);


        // Must exist before defaultValues, which reads from it, and before any listener fires.
        settingsPreferencesManager=new SettingsPreferencesManager(getActivity());

        // Runs before the checkbox listener is attached, so restoring the saved state with
        // setChecked does not write the same value back.
        defaultValues();

        tvRemindingTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; there is no separate save step.
                settingsPreferencesManager.putBooleanPreferences(Configs.ONE_DAY_BEFORE,isChecked);

            }
        });

        view.findViewById(R.id.clearHistoryLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HistoryDB historyDB=new HistoryDB(getActivity());
                // The dialog uses the app's custom alert style; the HistoryDB above is created on
                // each click and used only by the Clear button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogCustom);
                // Only the two buttons can close the dialog, so a tap outside it or Back cannot
                // dismiss it.
                builder.setCancelable(false);
                builder.setIcon(R.drawable.vec_delete);
                builder.setTitle(getResources().getString(R.string.celar_history));
                builder.setMessage(getResources().getString(R.string.delete_all_pass));
                builder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        historyDB.clearDatabase();
                        Toast.makeText(getActivity(),getResources().getString(R.string.clear_history),Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        view.findViewById(R.id.notifyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current hour and minute, not at the stored notify time.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Hour and minute are joined without zero padding, so 9 and 5 are stored
                        // as "9:5", unlike the "09:00" default that is returned only while nothing
                        // is stored.
                        settingsPreferencesManager.putStringPreferences(Configs.NOTIFY_TIME,selectedHour+":"+selectedMinute);


                        Toast.makeText(getActivity(),getResources().getString(R.string.change_time)+" "+ settingsPreferencesManager.readStringPreferences(Configs.NOTIFY_TIME,"09:00"),Toast.LENGTH_LONG).show();

                        // The label is refreshed from the stored value before the host is asked to
                        // reschedule the alarm on the following line.
                        tvNotifyDateDetailst.setText(settingsPreferencesManager.readStringPreferences(Configs.NOTIFY_TIME,"09:00")+"\n"+getResources().getString(R.string.notifytimedetails));

                        /*Update Alarm */
                        setAlarm.alarm();

                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });



        changeFont();
        return view;
    }

    /**
     * Reads the reminder flag (default true) and notify time (default "09:00") into the views; it
     * needs the views found and the manager created first.
     */
    public void defaultValues(){


        tvRemindingTitle.setChecked(settingsPreferencesManager.readBooleanPreferences(Configs.ONE_DAY_BEFORE,true));
        tvNotifyDateDetailst.setText(settingsPreferencesManager.readStringPreferences(Configs.NOTIFY_TIME,"09:00")+"\n"+getResources().getString(R.string.notifytimedetails));
    }



    /*Change Fonts*/
    private void changeFont() {
        // Both typefaces are loaded from the assets each time the view is created.
        Typeface artico_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/artico_bold.otf");
        Typeface artico_reg = Typeface.createFromAsset(getActivity().getAssets(), "fonts/artico_regular.otf");

        tvRemindingTitle.setTypeface(artico_bold);
        tvClearHistoryTitle.setTypeface(artico_bold);
        tvPrivacyPolicyTitle.setTypeface(artico_bold);
        tvNotifyDate.setTypeface(artico_bold);

        tvRemindingDetails.setTypeface(artico_reg);
        tvClearHistoryDetails.setTypeface(artico_reg);
        tvPrivacyPolicyDetails.setTypeface(artico_reg);
        tvNotifyDateDetailst.setTypeface(artico_reg);

    }


}
