package com.calritia.countdownclock.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the stored copy of a gallery image: scaled down to at most MAX_SIZE pixels a side and
 * saved as a JPEG in the app's own files, where it stays after the original is gone.
 */
public class CompressImage {

    private static final int MAX_SIZE = 1024;

    private final Context context;

    public CompressImage(Context context) {
        this.context = context;
    }

    public File getCompressedImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Halves the size until the longer side fits, so the whole image is never decoded at once.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

        File folder = new File(context.getFilesDir(), "Event Images");
        folder.mkdirs();
        File compressed = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }
}
