/*
 * Tests the new-event screen, which is reached from the main activity's FAB. Each test starts from
 * a fresh main activity through open(), and open() keeps that activity in the static field so a
 * test can return to it. The first test submits too early on purpose, so each check's toast shows
 * in order: title, then date, then image. It then saves and reads the row back from FutureDB. The
 * gallery test registers a fake MediaStore provider that serves one large PNG, and walks the
 * permission dialog and request by hand. It then checks the JPEG the app stores.
 */
package com.calritia.countdownclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.Activities.NewCountdownActivity;
import com.calritia.countdownclock.Adapters.GalleryAdapter;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.FutureDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The new event screen, its checks and saving with a bundled or a gallery image.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCountdownTest {

    /**
     * Static so that open() can hand it to the test, which later uses it with AppHost.comeBack to
     * see the saved event on the home list.
     */
    private static MainActivity main;

    private static NewCountdownActivity open() {
        main = AppHost.startMain();
        main.findViewById(R.id.floatingActionButton).performClick();
        return AppHost.follow(main);
    }

    /**
     * Returns the text of the newest toast, which is how each validation result and the success
     * message are observed.
     */
    private static String saveAndToast(NewCountdownActivity add) {
        add.findViewById(R.id.tvAdd).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pickDate(NewCountdownActivity add) {
        add.findViewById(R.id.tvSelectDate).performClick();
        // The date and time pickers live in one custom dialog, reached through the latest
        // AlertDialog.
        AlertDialog calendar = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) calendar.findViewById(R.id.date_picker)).updateDate(2031, 5, 14);
        TimePicker time = calendar.findViewById(R.id.time_picker);
        time.setHour(16);
        time.setMinute(30);
        // The dialog's set button writes the chosen moment back to the screen. Without it, saving
        // still fails with dateerror.
        calendar.findViewById(R.id.date_time_set).performClick();
    }

    private static void tapImage(NewCountdownActivity add, int position) {
        RecyclerView grid = add.findViewById(R.id.recygallery);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // idle the looper before tapping.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.galleryIMG).performClick();
    }

    @Test
    public void checksTitleDateAndImageThenSavesTheEvent() {
        NewCountdownActivity add = open();
        EditText title = add.findViewById(R.id.etTitle);
        title.setText("Trip");
        // A four-letter title is rejected, and the longer one below passes. Each later step fixes
        // one field, so the next toast names the next check.
        assertEquals(add.getString(R.string.eventitleerror), saveAndToast(add));
        title.setText("Trip to Rome");
        assertEquals(add.getString(R.string.dateerror), saveAndToast(add));
        pickDate(add);
        assertEquals(add.getString(R.string.imageeroror), saveAndToast(add));

        ((Spinner) add.findViewById(R.id.spinnerColorSelector)).setSelection(2);
        // The spinner's selection callback and the grid rebuild are posted, so they must run
        // before a cell is tapped.
        AppHost.idle();
        // Grid position 1 is expected to store the id of drawable local_2, as a decimal string.
        tapImage(add, 1);
        assertEquals(add.getString(R.string.eventadded), saveAndToast(add));
        assertTrue(add.isFinishing());

        List<FutureDataModel> saved = new FutureDB(add).getAllData();
        assertEquals(1, saved.size());
        assertEquals("Trip to Rome", saved.get(0).getTitle());
        assertEquals("#d50000", saved.get(0).getColor());
        assertEquals("2031-06-14 04:30:00 PM", saved.get(0).getDate());
        assertEquals(String.valueOf(add.getResources().getIdentifier("local_2", "drawable", add.getPackageName())), saved.get(0).getImageUri());
        // The grid still holds every bundled image after saving, which is TOTAL_LOCAL_IMAGES
        // cells.
        assertEquals(Configs.TOTAL_LOCAL_IMAGES, ((RecyclerView) add.findViewById(R.id.recygallery)).getAdapter().getItemCount());

        // Brings the main activity back to the front so its list reloads and shows the one saved
        // event.
        AppHost.comeBack(main);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void galleryImageIsSavedAsACompressedJpg() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file is 3000 by 2000 pixels, so the stored image can be checked for downscaling:
            // 750 by 500 is a quarter of each side.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to the Gallery
        // class below.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        NewCountdownActivity add = open();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ((Spinner) add.findViewById(R.id.spinnerImageResource)).setSelection(1);
        AppHost.idle();
        // Confirms the dialog that comes before the storage permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertArrayEquals(storage, shadowOf(add).getLastRequestedPermission().requestedPermissions);
        // Robolectric does not deliver the permission result itself. The permissions are granted
        // on the shadow, and then the callback is called directly with request code 1 and two
        // grants.
        shadowOf(add.getApplication()).grantPermissions(storage);
        add.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        // After the grant, the grid switches to GalleryAdapter, whose single cell at position 0 is
        // the provider's file.
        assertTrue(((RecyclerView) add.findViewById(R.id.recygallery)).getAdapter() instanceof GalleryAdapter);
        tapImage(add, 0);
        ((EditText) add.findViewById(R.id.etTitle)).setText("Holiday photo");
        pickDate(add);
        assertEquals(add.getString(R.string.eventadded), saveAndToast(add));

        String stored = new FutureDB(add).getAllData().get(0).getImageUri();
        assertTrue(stored, stored.endsWith(".jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the stored file's size is read without loading its
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored, size);
        assertEquals(750, size.outWidth);
        assertEquals(500, size.outHeight);
    }

    @Test
    public void cancelAndBackCloseTheScreen() {
        NewCountdownActivity add = open();
        add.findViewById(R.id.tvCancel).performClick();
        assertTrue(add.isFinishing());
        add = open();
        add.findViewById(R.id.btnBack).performClick();
        assertTrue(add.isFinishing());
    }

    /** The device's MediaStore, holding one image at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, so the test sets the path before
         * registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has the caller's projection and one row, which puts path in the first
            // column whatever the selection or sort.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
