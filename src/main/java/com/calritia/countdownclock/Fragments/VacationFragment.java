/*
 * Shows upcoming vacations fetched as JSON from a remote service, with a share action on each row.
 * onCreateView shows an interstitial ad, builds Retrofit, starts loadData and attaches a swipe
 * helper. loadData's callback replaces the shared vacationArrayList with the response, drops past
 * dates through removeAfterVacation, and then binds the adapter and layout manager. The swipe
 * button shares a screenshot of the swiped card once both storage permissions are granted.
 */
package com.calritia.countdownclock.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.victor.loading.rotate.RotateLoading;
import com.calritia.countdownclock.Adapters.VacationAdapter;
import com.calritia.countdownclock.AdmobAds.AwoInterstitialAds;
import com.calritia.countdownclock.Configs;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.RetrofitVacation.VacationAPI;
import com.calritia.countdownclock.RetrofitVacation.VacationMVC;
import com.calritia.countdownclock.Utilities.GetScreenShoot;
import com.calritia.countdownclock.Utilities.SwipeHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VacationFragment extends Fragment {


    RotateLoading rotateLoading;

    /**
     * Starts empty and is replaced by the response body on a successful call; on any other
     * response the empty list stays.
     */
    ArrayList<VacationMVC> vacationArrayList;
    RecyclerView recyclerView;
    VacationAdapter vacationAdapter;
    Retrofit retrofit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An interstitial ad is requested every time this view is created.
        AwoInterstitialAds.ShowInterstitialAds(getActivity());
        View v = inflater.inflate(R.layout.fragment_vacation, container, false);


        rotateLoading = v.findViewById(R.id.rotateloading);

        /*Recyclerview*/
        recyclerView=v.findViewById(R.id.recyclerView);
        vacationArrayList=new ArrayList<VacationMVC>();


        /*Bind Retrofit*/
        Gson gson=new GsonBuilder().setLenient().create();
        // Retrofit has to be built before loadData, which creates the API from it.
        retrofit=new Retrofit.Builder().baseUrl(Configs.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();

        loadData();

        /*Swipe Action*/
        new SwipeHelper(getActivity(),recyclerView) {
            @Override
            public void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                underlayButtons.add(new SwipeHelper.UnderlayButton(getResources().getString(R.string.share),0,getResources().getColor(R.color.colorMainBackground),
                        new SwipeHelper.UnderlayButtonClickListener() {
                            @Override
                            public void onClick(int pos) {

                                // Sharing goes ahead only when both storage permissions are
                                // granted; otherwise they are requested with code 1 and this swipe
                                // does nothing more, so the user must swipe again after granting
                                // them.
                                if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED&&
                                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                                        ){
                                    // Uses the captured view holder's card view rather than pos to
                                    // choose what is captured.
                                    new GetScreenShoot(getActivity()).shareImage(viewHolder.itemView.findViewById(R.id.cardview));

                                }else{
                                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                                }

                            }
                        }));
            }
        };


        return v;
    }


    /*Load Data*/
    private void loadData() {
        rotateLoading.start();
        VacationAPI vacationAPI=retrofit.create(VacationAPI.class);
        Call<ArrayList<VacationMVC>> call=vacationAPI.getData();
        // The request runs asynchronously; onCreateView returns before the list is filled.
        call.enqueue(new Callback<ArrayList<VacationMVC>>() {
            @Override
            public void onResponse(Call<ArrayList<VacationMVC>> call, Response<ArrayList<VacationMVC>> response) {

                // On a non-success response the spinner is not hidden here and the empty list is
                // still filtered and bound below.
                if(response.isSuccessful()){

                    vacationArrayList=response.body();

                    for(VacationMVC vacationMVC:vacationArrayList){

                        Log.i("MODEL",vacationMVC.title);
                        Log.i("MODEL",vacationMVC.date);
                        Log.i("MODEL",vacationMVC.image);
                    }


                    rotateLoading.stop();
                    rotateLoading.setVisibility(View.INVISIBLE);
                }
                // Filtering runs before the context check, so the list is trimmed even if the
                // fragment has since been detached.
                removeAfterVacation();

                // When the fragment is no longer attached, the views are not bound.
                if(getContext() == null){

                    return;
                }

                vacationAdapter=new VacationAdapter(getActivity(),vacationArrayList);
                recyclerView.setAdapter(vacationAdapter);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setVisibility(View.VISIBLE);
                // Stops the spinner again here, which covers the non-success path where the block
                // above was skipped.
                rotateLoading.stop();

            }

            @Override
            public void onFailure(Call<ArrayList<VacationMVC>> call, Throwable t) {
                t.printStackTrace();
                // Only the spinner is stopped; no adapter is set, so no rows appear.
                rotateLoading.stop();

            }
        });


    }

    /*Remove vacations whose date has already passed*/
    public void removeAfterVacation(){
        // Dates are read as day/month/year separated by slashes and parsed to midnight local time.
        DateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate=new Date();

        // Steps by index and removes in place; after a removal the next element shifts into slot
        // i, so i-- lets the loop look at it. If the items at 2 and 3 are both past, removing 2
        // moves the old 3 to 2, i becomes 1, and the increment brings it back to 2.
        for(int i=0;i<vacationArrayList.size();i++){

            Date date = null;
            try {
                // A string that does not match the pattern leaves date null, so that vacation is
                // kept.
                date = simpleDateFormat.parse(vacationArrayList.get(i).date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A date that can't be read isn't known to be past, and a vacation dated today
            // (parsed as its midnight) isn't past either.
            if(date != null && currentDate.after(date) && !DateUtils.isToday(date.getTime())){
                vacationArrayList.remove(i);
                i--;

            }

        }

    }



}
