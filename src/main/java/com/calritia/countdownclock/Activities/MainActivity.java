/*
 * Shows one of four screens (home, vacations, history, settings) in a shared container, switches
 * between them from the bottom menu, and highlights the chosen tab. The fields lastImageview and
 * lastTextview remember the highlighted tab, so lastColor can dim it before selectorMenu marks the
 * new one. At startup it may schedule a daily repeating broadcast to NotificationReceiver at the
 * time stored in preferences; alarm() lets other code reschedule it. A pop-up context menu offers
 * contact by email, a link to more apps, and a storage permission request. onCreate must create
 * settingsPreferencesManager and look up the views before alarmManager or changeFont use them.
 */
package com.calritia.countdownclock.Activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calritia.countdownclock.AdmobAds.AdaptiveBannerAds;
import com.calritia.countdownclock.AdmobAds.AwoInterstitialAds;
import com.calritia.countdownclock.Configs;
import com.calritia.countdownclock.Fragments.HistoryFragment;
import com.calritia.countdownclock.Fragments.HomeFragment;
import com.calritia.countdownclock.Fragments.SettingsFragment;
import com.calritia.countdownclock.Fragments.VacationFragment;
import com.calritia.countdownclock.Interfaces.SetAlarm;
import com.calritia.countdownclock.Notify.NotificationReceiver;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.Utilities.SettingsPreferencesManager;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SetAlarm
{
    FloatingActionButton floatingActionButton;
    FragmentManager fragmentManager;

    SettingsPreferencesManager settingsPreferencesManager;

    /**
     * lastImageview holds the currently highlighted tab icon, and lastTextview its label; both
     * stay null until selectorMenu first runs in onCreate.
     */
    ImageView imgHistory, imgSettings, imgVacation, imghome, lastImageview;


    TextView tvHome, tvVacation, tvHistory, tvSettings, tvActivityTitle, lastTextview;

    /**
     * Needs all five text views already found, so onCreate calls it only after the findViewById
     * lookups; a null view here would throw. The typeface is loaded from assets again on every
     * call.
     */
    private void changeFont()
    {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/artico_bold.otf");

        tvVacation.setTypeface(typeface);
        tvSettings.setTypeface(typeface);
        tvHistory.setTypeface(typeface);
        tvHome.setTypeface(typeface);
        tvActivityTitle.setTypeface(typeface);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    public void alarmManager()
    {
        // The preference must be an "H:MM" string with integer parts, default "9:00"; a value
        // without a colon makes time[1] throw ArrayIndexOutOfBoundsException, and non-numeric
        // parts make parseInt throw NumberFormatException.
        String[] time = settingsPreferencesManager.readStringPreferences(Configs.NOTIFY_TIME, "9:00").split(":");
        Log.i("NOTIFY TIME", time[0] + ":" + time[1]);

        // Starts from the current moment and overwrites only hour, minute and second, so the date
        // stays today.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);

        // If today's chosen time has already passed, the first trigger moves to tomorrow; for
        // example, at 10:30 with "9:00" the calendar reads today 9:00:00, which is earlier than
        // now, so it becomes tomorrow 9:00:00.
        if (calendar.getTime().compareTo(new Date()) < 0)
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        final Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // The same component, request code 0 and FLAG_UPDATE_CURRENT produce a matching
        // PendingIntent on each call, so AlarmManager replaces the earlier alarm instead of adding
        // a second one.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // getSystemService may return null; in that case nothing is scheduled and no error is
        // reported.
        if (alarmManager != null) {
            // Wakes the device at the first trigger and then repeats about every 24 hours.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AwoInterstitialAds.AdmobInterstitialRequest(MainActivity.this);
        AdaptiveBannerAds.AdaptiveBannerAds(new AdView(this), findViewById(R.id.frameLayout), this);

        settingsPreferencesManager = new SettingsPreferencesManager(this);

        // The default is true, so the daily alarm is scheduled on first launch, before the user
        // has saved any choice.
        if (settingsPreferencesManager.readBooleanPreferences(Configs.ONE_DAY_BEFORE, true))
            alarmManager();

        tvHome = findViewById(R.id.tvHome);
        tvVacation = findViewById(R.id.tvVacation);
        tvHistory = findViewById(R.id.tvHistory);
        tvSettings = findViewById(R.id.tvSettings);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);

        imghome = findViewById(R.id.imghome);
        imgVacation = findViewById(R.id.imgVacation);
        imgHistory = findViewById(R.id.imgHistory);
        imgSettings = findViewById(R.id.imgSettings);
        floatingActionButton = findViewById(R.id.floatingActionButton);

        // The fragment manager is stored for ClickBottomMenu, which uses it for every later screen
        // switch.
        fragmentManager = getSupportFragmentManager();
        changeFont();
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag "HOME" matches the one used when the home tab is chosen again from the bottom
        // menu.
        fragmentTransaction.replace(R.id.frameLayoutFragment, homeFragment, "HOME");
        fragmentTransaction.commit();
        // lastColor is not called here because no tab is highlighted yet; this call sets
        // lastImageview and lastTextview for the first time.
        selectorMenu(imghome, tvHome);
        floatingActionButton.setVisibility(View.VISIBLE);
        tvActivityTitle.setText(getResources().getString(R.string.home));
    }

    // SELECTED MENU
    public void lastColor()
    {
        // Any exception, such as one from a null last view, is caught and ignored, so the previous
        // tab then simply keeps its active colors.
        try {
            lastImageview.setImageTintList(getResources().getColorStateList(R.color.colorMenuIconDisable));
            lastTextview.setTextColor(getResources().getColor(R.color.colorMenuIconDisable));
        }
        catch (Exception f)
        {
        }

    }

    public void selectorMenu(ImageView imageView, TextView textView)
    {
        // Storing the new tab before tinting it means the next lastColor call dims this tab;
        // lastColor must run before this method, or it would dim the tab just selected.
        lastImageview = imageView;
        lastTextview = textView;

        imageView.setImageTintList(getResources().getColorStateList(R.color.colorMenuIconActive));
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    // BOTTOM MENU
    public void ClickBottomMenu(View view)
    {
        // Each tab case follows the same steps: replace the container content with a new fragment
        // instance (even when that tab is already shown), dim the old tab, highlight the new one,
        // set the button visibility, shake the title and change its text.
        switch (view.getId())
        {
            case R.id.btnHome:
                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameLayoutFragment, homeFragment, "HOME");
                fragmentTransaction.commit();
                lastColor();
                selectorMenu(imghome, tvHome);
                // The floating add button is visible only on the home screen; the other three tabs
                // hide it with INVISIBLE, so it keeps its layout space.
                floatingActionButton.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                tvActivityTitle.startAnimation(anim);
                tvActivityTitle.setText(getResources().getString(R.string.home));
                break;

            case R.id.btnVacations:
                VacationFragment vacationFragment = new VacationFragment();
                FragmentTransaction fragmentTransactionVac = fragmentManager.beginTransaction();
                fragmentTransactionVac.replace(R.id.frameLayoutFragment, vacationFragment, "OTHER"); // give your fragment container id in first parameter
                fragmentTransactionVac.commit();
                lastColor();
                selectorMenu(imgVacation, tvVacation);
                floatingActionButton.setVisibility(View.INVISIBLE);
                Animation anim1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                tvActivityTitle.startAnimation(anim1);
                tvActivityTitle.setText(getResources().getString(R.string.vacation));
                break;

            case R.id.btnHistory:
                HistoryFragment historyFragment = new HistoryFragment();
                FragmentTransaction fragmentTransactionHis = fragmentManager.beginTransaction();
                fragmentTransactionHis.replace(R.id.frameLayoutFragment, historyFragment, "History"); // give your fragment container id in first parameter
                fragmentTransactionHis.commit();
                lastColor();
                selectorMenu(imgHistory, tvHistory);
                floatingActionButton.setVisibility(View.INVISIBLE);
                Animation anim2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                tvActivityTitle.startAnimation(anim2);
                tvActivityTitle.setText(getResources().getString(R.string.history));
                break;

            case R.id.btnSettings:

                SettingsFragment settingsFragment = new SettingsFragment();
                FragmentTransaction fragmentTransactionSett = fragmentManager.beginTransaction();
                fragmentTransactionSett.replace(R.id.frameLayoutFragment, settingsFragment, "SETTINGS"); // give your fragment container id in first parameter
                fragmentTransactionSett.commit();
                lastColor();
                selectorMenu(imgSettings, tvSettings);
                floatingActionButton.setVisibility(View.INVISIBLE);
                Animation anim3 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                tvActivityTitle.startAnimation(anim3);
                tvActivityTitle.setText(getResources().getString(R.string.settings));
                break;

            // The floating add button also routes here and opens NewCountdownActivity on top of
            // this activity instead of switching fragments.
            case R.id.floatingActionButton:
                startActivity(new Intent(MainActivity.this, NewCountdownActivity.class));
                break;
        }
    }

    /**
     * Implements SetAlarm by delegating to alarmManager, so a caller holding this activity as a
     * SetAlarm reschedules the broadcast using the current NOTIFY_TIME preference.
     */
    @Override
    public void alarm() {
        alarmManager();
    }

    public void navButton(View view)
    {
        FragmentManager fm = getSupportFragmentManager();
        // A new menu dialog and a new list of menu objects are built on every tap; closing by
        // touching outside is allowed.
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize(250);
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(true);

        ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.show(fm, ContextMenuDialogFragment.TAG);


        // The listener is attached after show but before the user can click, so each click reaches
        // it.
        mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                // Positions follow the order in getMenuObjects(): contact, more apps, permission
                switch (position)
                {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.CONTACT_MAIL});
                        // Starting the chooser only when some app can handle the mailto intent
                        // avoids ActivityNotFoundException on devices without an email app.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        Uri uri = Uri.parse(Configs.MORE_APP_LINK);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                    case 2:
                        // Both read and write external storage must already be granted for the
                        // success toast; if either one is missing, the explanation dialog is shown
                        // instead.
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            Toast.makeText(MainActivity.this,getResources().getString(R.string.perm_succes),Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Initialize AlertDialog
                            final AlertDialog.Builder builder = new  AlertDialog.Builder(MainActivity.this,  R.style.AlertDialogCustom);
                            builder.setCancelable(true);
                            builder.setIcon(R.drawable.vec_perm);
                            builder.setTitle(getResources().getString(R.string.req_perm));
                            builder.setMessage(getResources().getString(R.string.perm_message));
                            builder.setPositiveButton("OK",new  DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    // Dismisses the dialog, then asks for both permissions
                                    // together with request code 1.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            });



                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();


                        }
                        break;

                    // Any position other than 0, 1 or 2 is ignored.
                    default:
                        break;
                }

            }
        });
    }


    /**
     * The permission item is created first but added last, so the list order is contact, more
     * apps, permission; changing the add order requires changing the position cases in navButton
     * to match.
     */
    private List<MenuObject> getMenuObjects()
    {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject perm = new MenuObject(getResources().getString(R.string.permission));
        perm.setResource(R.drawable.vec_perm);
        perm.setBgColor(getResources().getColor(R.color.colorPrimary));
        perm.setDividerColor(getResources().getColor(R.color.colorMenuIconActive));

        MenuObject contact = new MenuObject(getResources().getString(R.string.contact));
        contact.setBgColor(getResources().getColor(R.color.colorPrimary));
        contact.setResource(R.drawable.vec_contact);
        contact.setDividerColor(getResources().getColor(R.color.colorMenuIconActive));

        MenuObject more = new MenuObject(getResources().getString(R.string.more_app));
        more.setBgColor(getResources().getColor(R.color.colorPrimary));
        more.setResource(R.drawable.vec_more_app);
        more.setDividerColor(getResources().getColor(R.color.colorMenuIconActive));

        menuObjects.add(contact);
        menuObjects.add(more);



        menuObjects.add(perm);
        return menuObjects;
    }
}
