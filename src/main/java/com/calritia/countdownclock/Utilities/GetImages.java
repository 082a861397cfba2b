package com.calritia.countdownclock.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.calritia.countdownclock.Configs;

import java.util.ArrayList;

/**
 * Image sources of NewCountdownActivity: the bundled drawables local_1 to local_N, and the
 * device's images from MediaStore.
 */
public class GetImages {

    private final Context context;

    public GetImages(Context context) {
        this.context = context;
    }

    /**
     * Resource ids of the Configs.TOTAL_LOCAL_IMAGES bundled images, in their numbered order.
     */
    public ArrayList<Integer> getAllImagesFromDrawable() {
        ArrayList<Integer> images = new ArrayList<>();
        for (int i = 1; i <= Configs.TOTAL_LOCAL_IMAGES; i++) {
            images.add(context.getResources().getIdentifier("local_" + i, "drawable", context.getPackageName()));
        }
        return images;
    }

    /**
     * File paths of every image in the device's MediaStore, newest first. The int has no role that
     * its callers show: all images are listed whatever it is.
     */
    public ArrayList<String> getAllImagesFromGallery(int unused) {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }
}
