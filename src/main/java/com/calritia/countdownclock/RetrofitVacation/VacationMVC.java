package com.calritia.countdownclock.RetrofitVacation;

/**
 * One vacation as the server sends it; Gson fills the fields by name. date is "dd/MM/yyyy" and
 * image is the URL of its picture.
 */
public class VacationMVC {
    public String title;
    public String date;
    public String image;
}
