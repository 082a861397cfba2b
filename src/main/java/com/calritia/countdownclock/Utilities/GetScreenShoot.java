package com.calritia.countdownclock.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.calritia.countdownclock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a row's card as a picture: the card is drawn into a PNG among the app's external pictures,
 * which the share chooser gets through the app's FileProvider (a content:// Uri).
 */
public class GetScreenShoot {

    private final Activity activity;

    public GetScreenShoot(Activity activity) {
        this.activity = activity;
    }

    public void shareImage(CardView cardView) {
        Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        cardView.draw(new Canvas(bitmap));

        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(folder, "countdown_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
