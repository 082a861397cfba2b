package com.calritia.countdownclock.SQLite;

/**
 * One countdown event as stored in FutureDB and HistoryDB. date uses the pattern
 * "yyyy-MM-dd hh:mm:ss aa"; imageUri holds a drawable resource id or the path of a .jpg file.
 */
public class FutureDataModel {
    private int id;
    private String title;
    private String color;
    private String date;
    private String imageUri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
