package com.calritia.countdownclock.RetrofitVacation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The vacation list, read from Configs.BASE_URL + "vacations".
 */
public interface VacationAPI {
    @GET("vacations")
    Call<ArrayList<VacationMVC>> getData();
}
