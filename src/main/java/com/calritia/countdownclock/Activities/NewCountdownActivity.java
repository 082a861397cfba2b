/*
 * Runs the screen for creating a countdown event, where the user enters a title, picks a text
 * color and a date and time, and picks an image either from the bundled drawables or from the
 * device gallery. The spinner listeners, the picker dialog and the adapter callbacks each write
 * into activity fields. ClickButtons reads those fields when Add is tapped, checks them, fills a
 * FutureDataModel, saves it through FutureDB and closes the screen. Listing gallery images needs
 * both storage permissions. If they are missing, a dialog requests them and
 * onRequestPermissionsResult fills the grid once they are granted.
 */
package com.calritia.countdownclock.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Adapters.GalleryAdapter;
import com.calritia.countdownclock.Adapters.LocalAdapter;
import com.calritia.countdownclock.AdmobAds.AwoInterstitialAds;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.FutureDataModel;
import com.calritia.countdownclock.Utilities.CompressImage;
import com.calritia.countdownclock.Utilities.GetImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class NewCountdownActivity extends AppCompatActivity implements GalleryAdapter.GalleryOnItemClick, LocalAdapter.OnItemClick {

    /**
     * Bound in onCreate; changeFont and the spinner set-up dereference these, so they must be
     * looked up first.
     */
    TextView tvSelectColor, tvSelectDate, tvSearch, tvCancel, tvAdd, tvWhen, tvWhereIsImageFrom;
    EditText etTitle;
    Spinner spinnerColorSelector, spinnerImageResource;
    LinearLayout linearLayoutSearch;
    View searchLine;

    RecyclerView recyclerView;
    GetImages getImages;

    /**
     * Order matters: the image-source listener branches on positions 0 and 1, and ClickButtons
     * matches resource against these strings.
     */
    String[] imageResource = {"Local", "Gallery"};

    /**
     * Parallel to colorCode, so position i of the color spinner maps to colorCode[i]; for example
     * "Red" at position 2 gives "#d50000".
     */
    String[] colorName = {"White", "Black", "Red", "Purple", "Blue", "Green", "Yellow", "Orange"};
    String[] colorCode = {"#FFFFFF", "#000000", "#d50000", "#800080", "#2962ff", "#00c853", "#ffd600", "#FFA500"};

    /**
     * Matches the first spinner entry, so the color is already valid if the user never changes the
     * selection.
     */
    String selectedColor = "#FFFFFF";
    /**
     * A three-character placeholder; ClickButtons rejects any date shorter than five characters,
     * so Add fails until selectDateAndTime stores a formatted date.
     */
    String eventDate = "000";

    /**
     * Set only by GalleryOnClick; a null value makes ClickButtons refuse a gallery-sourced event.
     */
    File galleryFile;
    /**
     * Drawable id set by onClick; zero means no local image was tapped, and ClickButtons checks
     * for that.
     */
    int localImageUri;

    GalleryAdapter galleryAdapter;
    LocalAdapter localAdapter;
    /**
     * Holds "Local" or "Gallery", written by the image-source listener and read by ClickButtons.
     */
    String resource;

    private static final String ALLOWED_CHARACTERS = "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Picks each of the requested characters independently from the 36-symbol alphabet, so a size
     * of 10 yields ten digits or capital letters, and a size of 0 yields an empty string.
     */
    private static String getRandomString(final int sizeOfRandomString) {
        final Random random = new Random();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    public void selectColor() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(NewCountdownActivity.this, R.layout.spinner_item, colorName);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerColorSelector.setAdapter(adapter);
        spinnerColorSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes colorCode directly, so both arrays must keep the same
                // length and order.
                selectedColor = colorCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void selectImageResource() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(NewCountdownActivity.this, R.layout.spinner_item, imageResource);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerImageResource.setAdapter(adapter);
        spinnerImageResource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                    // The local branch loads drawable ids into a three-column vertical grid;
                    // tapping an item reaches onClick, which records the id.
                    resource = imageResource[0];
                    ArrayList<Integer> localImages = getImages.getAllImagesFromDrawable();
                    localAdapter = new LocalAdapter(NewCountdownActivity.this, localImages, NewCountdownActivity.this::onClick);
                    recyclerView.setAdapter(localAdapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(NewCountdownActivity.this, 3);
                    gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    searchLine.setVisibility(View.GONE);
                    linearLayoutSearch.setVisibility(View.GONE);
                } else if (position == 1) {
                    resource = imageResource[1];
                    // Both permissions must already be granted; otherwise the dialog below asks
                    // for them, and the grid is filled later in onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(NewCountdownActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewCountdownActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ArrayList<String> galleryImages = getImages.getAllImagesFromGallery(2);
                        galleryAdapter = new GalleryAdapter(NewCountdownActivity.this, galleryImages, NewCountdownActivity.this::GalleryOnClick);
                        recyclerView.setAdapter(galleryAdapter);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(NewCountdownActivity.this, 3);
                        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(gridLayoutManager);
                    } else {
                        // The dialog cannot be dismissed by tapping outside it, so OK, which
                        // issues request code 1, is the only way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewCountdownActivity.this, R.style.AlertDialogCustom);
                        builder.setCancelable(false)
                                .setIcon(R.drawable.vec_perm_gallery)
                                .setTitle(getResources().getString(R.string.draw_permision))
                                .setMessage(getResources().getString(R.string.read_write_permission))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Requests READ and then WRITE, the order whose results
                                        // land in grantResults[0] and grantResults[1].
                                        ActivityCompat.requestPermissions(NewCountdownActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    }
                                });
                        AlertDialog generalAlertDialog = builder.create();
                        generalAlertDialog.show();
                    }
                    // The search row is hidden for the gallery source too, whether or not
                    // permission is held.
                    searchLine.setVisibility(View.GONE);
                    linearLayoutSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads the gallery grid when request code 1 comes back with both permissions granted.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the grid set-up from the gallery branch; if the user denies either
            // permission, the grid keeps whatever adapter it had.
            ArrayList<String> galleryImages = getImages.getAllImagesFromGallery(2);
            galleryAdapter = new GalleryAdapter(NewCountdownActivity.this, galleryImages, NewCountdownActivity.this::GalleryOnClick);
            recyclerView.setAdapter(galleryAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(NewCountdownActivity.this, 3);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getImages is created before selectImageResource because the spinner's selection callback
        // uses it to load the grid.
        super.onCreate(savedInstanceState);
        // The interstitial helper is invoked before the layout is set.
        AwoInterstitialAds.ShowInterstitialAds(this);
        setContentView(R.layout.activity_new_event);

        tvSelectColor = findViewById(R.id.tvSelectColor);
        tvSelectDate = findViewById(R.id.tvSelectDate);
        tvWhen = findViewById(R.id.tvWhen);
        tvWhereIsImageFrom = findViewById(R.id.tvWhereIsImageFrom);
        etTitle = findViewById(R.id.etTitle);
        tvSearch = findViewById(R.id.tvSearch);
        tvCancel = findViewById(R.id.tvCancel);
        tvAdd = findViewById(R.id.tvAdd);
        spinnerColorSelector = findViewById(R.id.spinnerColorSelector);
        spinnerImageResource = findViewById(R.id.spinnerImageResource);
        linearLayoutSearch = findViewById(R.id.linearLayoutSearch);
        searchLine = findViewById(R.id.searchLine);
        recyclerView = findViewById(R.id.recygallery);

        getImages = new GetImages(this);
        selectColor();
        selectImageResource();
        changeFont();
    }

    /**
     * Copies bytes through a 1024-byte buffer until read returns -1; any failure, including a
     * missing input file, is shown as a toast of the exception text rather than thrown.
     */
    public void copyFile(String inputPath, String outputPath) {

        InputStream in;
        OutputStream out;
        try {

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            // Only the count actually read is written; a 2500-byte file is written in chunks of
            // 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();

        } catch (FileNotFoundException fnfe1) {

            Toast.makeText(this, fnfe1.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    private void changeFont() {
        // Both fonts come from the app's assets; the bold face goes on action labels and the
        // regular face on prompts and the title field.
        Typeface typeface_reg = Typeface.createFromAsset(getAssets(), "fonts/artico_regular.otf");
        Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "fonts/artico_bold.otf");

        tvSelectColor.setTypeface(typeface_reg);
        tvSelectDate.setTypeface(typeface_bold);
        tvSearch.setTypeface(typeface_bold);
        tvCancel.setTypeface(typeface_bold);
        tvAdd.setTypeface(typeface_bold);
        tvWhen.setTypeface(typeface_reg);
        tvWhereIsImageFrom.setTypeface(typeface_reg);
        etTitle.setTypeface(typeface_reg);

    }

    /**
     * Takes a View so it can serve as a click handler, and defers to the activity's normal back
     * behavior.
     */
    public void BackPressed(View view) {
        onBackPressed();
    }

    public void ClickButtons(View view) {
        // Dispatches on the tapped view's id: Add validates and saves, Cancel goes back, and the
        // date label opens the picker dialog.
        switch (view.getId()) {
            case R.id.tvAdd:
                // Checks run in this order: title of at least five characters (so "Trip" is
                // rejected), then a real date, then an image for the chosen source.
                if (etTitle.getText().length() < 5) {
                    Toast.makeText(this, getResources().getString(R.string.eventitleerror), Toast.LENGTH_SHORT).show();
                } else if (eventDate.length() < 5) {
                    Toast.makeText(this, getResources().getString(R.string.dateerror), Toast.LENGTH_SHORT).show();
                } else {
                    FutureDataModel futureDataModel = new FutureDataModel();
                    // resource is matched with contains against "Local" and "Gallery".
                    if (resource.contains(imageResource[0])) {

                        if (localImageUri == 0) {
                            Toast.makeText(this, getResources().getString(R.string.imageeroror), Toast.LENGTH_SHORT).show();
                            // This break leaves the switch at once, so nothing is saved and the
                            // screen stays open.
                            break;
                        } else {
                            // The drawable id is stored as its decimal string.
                            futureDataModel.setImageUri(String.valueOf(localImageUri));
                        }
                    } else if (resource.contains(imageResource[1])) {
                        if (galleryFile != null) {
                            // Creates an "Event Images" folder under the public Downloads
                            // directory if it does not already exist.
                            File destPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Event Images");

                            if (!destPath.exists()) {
                                destPath.mkdirs();
                            }

                            File imGFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Event Images/" + getRandomString(10) + ".jpg");

                            // The saved path is whatever file CompressImage returns for the chosen
                            // gallery image.
                            File compressedImage = new CompressImage(this).getCompressedImageFile(galleryFile);

                            futureDataModel.setImageUri(compressedImage.getPath());

                        } else {
                            Toast.makeText(this, getResources().getString(R.string.imageeroror), Toast.LENGTH_SHORT).show();
                            break;
                        }

                    } else if (resource.contains(imageResource[2])) {

                    }
                    // The common fields are set only after an image branch has succeeded, because
                    // each failing branch breaks out earlier.
                    futureDataModel.setTitle(etTitle.getText().toString());
                    futureDataModel.setColor(selectedColor);
                    futureDataModel.setDate(eventDate);
                    FutureDB futureDB = new FutureDB(this);
                    futureDB.SaveResultToDB(futureDataModel);
                    Toast.makeText(this, getResources().getString(R.string.eventadded), Toast.LENGTH_SHORT).show();

                    // Closing right after the save returns the user to the screen that opened this
                    // one.
                    finish();
                }
                break;
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvSelectDate:
                selectDateAndTime();
                break;
        }

    }

    /**
     * Shows a dialog with date and time pickers; its set button stores the chosen moment in
     * eventDate.
     */
    public void selectDateAndTime() {

        View view = View.inflate(NewCountdownActivity.this, R.layout.layout_calendar, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(NewCountdownActivity.this).create();
        // Uses a 12-hour clock with an AM/PM marker, so picking 14:30 gives a time part of
        // "02:30:00 PM".
        String myFormat = "yyyy-MM-dd hh:mm:ss aa";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat);

        view.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePicker datePicker = view.findViewById(R.id.date_picker);
                TimePicker timePicker = view.findViewById(R.id.time_picker);

                // DatePicker months are zero-based, as GregorianCalendar expects, and seconds stay
                // zero because no seconds are passed.
                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                // The formatted string is about 22 characters long, so it passes the
                // five-character check in ClickButtons.
                eventDate = simpleDateFormat.format(calendar.getTime());
                Toast.makeText(NewCountdownActivity.this, "Selected date: " + eventDate, Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    @Override
    public void onClick(int value) {
        // Stores the drawable id reported by LocalAdapter; a later tap overwrites an earlier one.
        localImageUri = value;
    }

    @Override
    public void GalleryOnClick(File file) {
        // Stores the file reported by GalleryAdapter; ClickButtons compresses it when the event is
        // added.
        galleryFile = file;
    }
}
