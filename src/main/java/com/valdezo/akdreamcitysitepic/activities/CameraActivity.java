/*
 * Runs a site-photo screen: the user takes a picture, it is stamped with a reverse-geocoded
 * address, date and time, sent to a server as a Base64 JPEG, and each successful upload is added
 * to a locally saved list shown below. getLocation asks for fused location updates, each fix runs
 * FetchAddressTask, and its result reaches onTaskCompleted, which fills the three stamp fields and
 * then stops updates. openCamera checks permissions, startCameraIntent creates the target file and
 * launches the camera, and onActivityResult decodes, shrinks and encodes the photo into
 * encodeImage. upload and uploadFile send the stamp and image, then prepend a record to the
 * shared-preferences list and rebuild the adapter. The visibility of the upload button is the
 * shared marker of an unsent photo file on disk, and several paths delete that file only while it
 * is visible.
 */
package com.valdezo.akdreamcitysitepic.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valdezo.akdreamcitysitepic.R;
import com.valdezo.akdreamcitysitepic.adoptors.PlotImageAdapor;
import com.valdezo.akdreamcitysitepic.apis.RetrofitClient;
import com.valdezo.akdreamcitysitepic.interfaces.ItemClickListener;
import com.valdezo.akdreamcitysitepic.models.ImageData;
import com.valdezo.akdreamcitysitepic.models.MyUploadResponse;
import com.valdezo.akdreamcitysitepic.storage.ManagerSharedPref;
import com.valdezo.akdreamcitysitepic.tools.GPSTracker;
import com.valdezo.akdreamcitysitepic.tools.MyCustomDialog;
import com.valdezo.akdreamcitysitepic.tools.OnTaskCompleted;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Receives reverse-geocoded address strings through OnTaskCompleted, and row clicks from the
 * history list through ItemClickListener; button handlers such as openCamera, upload, delete,
 * openMap and sendBack take a View, as layout click handlers do.
 */
public class CameraActivity extends AppCompatActivity implements OnTaskCompleted, View.OnClickListener, ItemClickListener {

    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Passed with the camera intent; onActivityResult branches only on resultCode, not on this
     * code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1888;

    /**
     * location is written by FetchAddressTask.doInBackground with the fix it geocodes, and
     * uploadFile and its success callback read its latitude and longitude from it.
     */
    Location mLastLocation, location;
    ImageView imageView;
    /**
     * Requested together through Dexter in showCameraChooser; the camera starts only when all four
     * are granted.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Absolute path of the file created by createImageFile; the camera writes the photo there,
     * onActivityResult decodes it, deleteLastPic removes it and upload records keep it for later
     * display.
     */
    String currentPhotoPath;
    List<String> imagePath;
    TextView tv_geo_location, tv_time, tv_date, tv_clicked_by;
    String stringLatitude, stringLongitude;
    ProgressDialog progressDialog;
    /**
     * Base64 text of the JPEG built in onActivityResult; uploadFile and its retry action both send
     * this same value until another photo is taken.
     */
    String encodeImage;
    Boolean isUploaded = false;
    /**
     * While efab_upload is VISIBLE a captured but unsent photo file exists; openCamera, onStop and
     * the exit dialog delete that file only in this state.
     */
    FloatingActionButton efab_del, efab_upload, efab_retake;
    Bitmap bitmap;
    RecyclerView recyclerView;
    PlotImageAdapor plotImageAdapor;
    /**
     * Backs the adapter and is indexed by row position in onClick(View, int); newest records sit
     * at index 0 because uploads are inserted there.
     */
    List<ImageData> imgDataList;

    //latest location
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Each delivered fix starts a FetchAddressTask, whose onPostExecute removes this callback
     * again.
     */
    private LocationCallback mLocationCallback;
    /**
     * Null until the first fix arrives; openMap then throws inside its try block and shows the "No
     * any Location Attached" toast.
     */
    private Location mCurrentLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The system may recreate this screen while the camera app is open.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        imageView = findViewById(R.id.iv_plot_pic);
        tv_time = findViewById(R.id.tv_time);
        tv_date = findViewById(R.id.tv_date_time);
        tv_geo_location = findViewById(R.id.tv_geolocation);

        // Every placeholder text contains a dot, which uploadFile uses to refuse uploading before
        // a real date has been set.
        tv_geo_location.setText("N.A.");
        tv_date.setText("N.A.");
        tv_time.setText("N.A.");

        efab_del = findViewById(R.id.fab_delete);
        efab_upload = findViewById(R.id.fab_upload);
        efab_retake = findViewById(R.id.fab_retake);

        //Recycler View
        recyclerView = findViewById(R.id.rv_plot_images);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        imgDataList = new ArrayList<>();

        // Replaces the list created just above; the stored list is null when nothing has been
        // saved yet.
        imgDataList = ManagerSharedPref.getInstance(this).getImageDataSF();

        // With no saved records a single "N.A." row is shown; it is never written back, because
        // the upload callback reloads the list from preferences before adding to it.
        if(imgDataList ==null)
        {
            imgDataList = new ArrayList<>();

            ImageData imageData = new ImageData();
            imageData.setReg_id("N.A.");
            imageData.setAtd_type("N.A.");
            imageData.setDate("N.A.");
            imageData.setTime("N.A.");
            imageData.setGeo_location("N.A.");
            imageData.setLatitude("N.A.");
            imageData.setLongitude("N.A.");
            imageData.setImg_path("N.A.");

            imgDataList.add(imageData);
        }
        Log.v("XXX img size load : ", "" + imgDataList.size());

        // The adapter and onClick(View, int) must see the same list object, since clicks look up
        // imgDataList by the adapter position.
        plotImageAdapor = new PlotImageAdapor(this, imgDataList);
        plotImageAdapor.setClickListener(this);
        recyclerView.setAdapter(plotImageAdapor);
        recyclerView.scrollToPosition(0);

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        Glide.with(this).load(R.drawable.image_placeholder).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .into((ImageView) findViewById(R.id.iv_plot_pic));

        progressDialog = new ProgressDialog(this);

        // A fix that arrives before onPostExecute stops updates starts another task, so one
        // getLocation call can produce more than one address lookup.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();

                new FetchAddressTask(CameraActivity.this, CameraActivity.this).execute(mCurrentLocation);
            }
        };

        // Asks for high-accuracy fixes every 5000 ms, and no faster than every 3000 ms when other
        // clients produce fixes sooner.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Built once here; every later getLocation call checks device settings against this same
        // request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

         // Starts the first fix, so the stamp fields are filling while the user prepares a photo.
         getLocation();

    }

    private void uploadFile(String reg_mem_id) {
        // The stamp is read back from the text views, so what is uploaded is exactly what is on
        // screen.
        String strlocation = tv_geo_location.getText().toString();
        String date = tv_date.getText().toString();
        String time = tv_time.getText().toString();

        // "N.A.", "Fetching..." and the ellipsis placeholders all contain a dot, while
        // getCurrentDate gives a form like "05-03-2024" with none, so upload only proceeds after
        // onTaskCompleted has run.
        if (date.contains(".")) {
            progressDialog.cancel();
            Toast.makeText(CameraActivity.this, "Please wait while location is getting !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Retrofit runs the call on its own thread and delivers onResponse and onFailure on the
        // main thread, so the callbacks may touch views directly.
        RetrofitClient.getInstance().getApi()
                .uploadFile(reg_mem_id,
                        ManagerSharedPref.getInstance(CameraActivity.this).getLoginType(),
                        encodeImage,
                        strlocation,
                        "" + location.getLatitude(),
                        "" + location.getLongitude(),
                        date,
                        time
                )
                .enqueue(new Callback<MyUploadResponse>() {
                    @Override
                    public void onResponse(Call<MyUploadResponse> call, Response<MyUploadResponse> response) {

                        // An HTTP error, or a reply with no body, is a failed upload.
                        if (!response.isSuccessful() || response.body() == null) {
                            // Reuses the failure path so an HTTP error gets the same red snackbar
                            // and RETRY action as a network error.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        progressDialog.cancel();
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rv_plot_images), "" + response.body().getMsg(), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(Color.BLUE);
                        snackbar.setTextColor(Color.WHITE);
                        isUploaded = true;
                        snackbar.show();

                        //set invisible upload and delete button
                        efab_del.setVisibility(View.INVISIBLE);
                        efab_upload.setVisibility(View.INVISIBLE);

                        //Recycler View
                        ImageData imageData = new ImageData();
                        imageData.setReg_id(reg_mem_id);
                        imageData.setAtd_type(ManagerSharedPref.getInstance(CameraActivity.this).getLoginType());
                        imageData.setDate(date);
                        imageData.setTime(time);
                        imageData.setGeo_location(strlocation);
                        imageData.setLatitude("" + location.getLatitude());
                        imageData.setLongitude("" + location.getLongitude());
                        // The record keeps the local file path, so the history list can show the
                        // photo later without downloading it.
                        imageData.setImg_path(currentPhotoPath);

                        // Reloading from preferences, rather than adding to the displayed list,
                        // keeps the on-screen "N.A." placeholder row out of what gets saved.
                        imgDataList = ManagerSharedPref.getInstance(CameraActivity.this).getImageDataSF();

                        if (imgDataList == null) {
                            imgDataList = new ArrayList<>();
                        }
                        // Index 0 keeps the newest upload first, matching scrollToPosition(0) in
                        // refreshRecycler.
                        imgDataList.add(0, imageData);

                        // Saved before refreshRecycler, which reads the list back from
                        // preferences.
                        ManagerSharedPref.getInstance(CameraActivity.this).setImageDataSP(imgDataList);

                        Log.v("XXX img size upload : ", "" + imgDataList.size());

                        //refreshing recycler view
                        refreshRecycler();

                    }

                    @Override
                    public void onFailure(Call<MyUploadResponse> call, Throwable t) {
                        // Failure keeps encodeImage and the stamp fields unchanged, so RETRY
                        // resends the same photo; it calls uploadFile directly, so no new progress
                        // dialog is shown for the retry.
                        progressDialog.cancel();

                        Log.v("XXX", "-->" + t.getMessage());

                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rv_plot_images), "Image Upload Error : " + t.toString(), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(Color.RED);
                        snackbar.setTextColor(Color.WHITE);
                        isUploaded = false;

                        snackbar.setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFile(ManagerSharedPref.getInstance(CameraActivity.this).getCurrentUser_REG_MEM_ID());
                            }
                        });
                        snackbar.show();

                    }
                });

    }

    private void refreshRecycler() {
        // Clears the list the old adapter holds, then points the field at a freshly loaded list; a
        // new adapter is built because the old one still references the old list object.
        imgDataList.clear();
        imgDataList = ManagerSharedPref.getInstance(this).getImageDataSF();

        recyclerView.removeAllViews();
        plotImageAdapor = new PlotImageAdapor(this, imgDataList);
        plotImageAdapor.setClickListener(this);
        recyclerView.setAdapter(plotImageAdapor);
        recyclerView.scrollToPosition(0);
    }

    public void openCamera(View view) {
        // Deletes a pending unsent photo before a new capture, so at most one unsent file is left
        // behind by the app.
        if (efab_upload.getVisibility() == View.VISIBLE)
            deleteLastPic();

        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The camera is offered only when GPS or network location is on, since the photo needs a
        // location stamp; otherwise the settings dialog is shown and this tap does nothing more.
        if(!gps_enabled && !network_enabled){
            showSettingsAlert();
            return;
        }
        showCameraChooser();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so onActivityResult can still find the photo file if the system
        // recreated the activity while the camera app was open.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //deleting last pic in case exit
        if (efab_upload.getVisibility() == View.VISIBLE)
            deleteLastPic();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case R.id.mnu_logoout:
                MyCustomDialog.showLogoutDialog(this);
                return true;
            case R.id.mnu_sync:
                // Re-runs the whole fetch, which also resets the stamp fields to their loading
                // texts and puts the placeholder into the main image view.
                getLocation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFusedLocationClient is set in getLocation, which onCreate always calls, so it exists
        // here.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);

    }

    @Override
    public void onBackPressed() {
        showExitDialog(this);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only its two buttons close it; OK
     * removes any unsent photo before finishing.
     */
    public void showExitDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_exit_dialog);
        dialog.setCancelable(false);

        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        buttonOk.setOnClickListener(view -> {
            dialog.dismiss();
            if (efab_upload.getVisibility() == View.VISIBLE)
                deleteLastPic();
            finish();
        });
        buttonCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Returns the power-of-two divisor for a bounds-only decode. Example with a 4000 wide by 3000
     * high photo and request 600 by 400: halves are 2000 and 1500; 1500/1 and 2000/1 pass, giving
     * 2; 750 and 1000 pass, giving 4; 375 is below 400, so it returns 4 and decodes to 1000 by
     * 750. Images no larger than the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        Log.v("XXX height ", "" + height);
        Log.v("XXX width ", "" + width);

        // Both halves must stay at or above the request, so the decoded image is never smaller
        // than asked for in either dimension.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (resultCode == RESULT_OK) {

            // Starts a new fix so the stamp reflects capture time; it runs before the photo is
            // loaded because it loads the placeholder into the same view, and Glide keeps only the
            // latest request for a target.
            getLocation();

            //Showing button
            efab_upload.setVisibility(View.VISIBLE);
            efab_del.setVisibility(View.VISIBLE);

            // Get the dimensions of the image
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();

            // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(currentPhotoPath, bmOptions);

            // 600 is the requested width and 400 the requested height, matching the parameter
            // order.
            int sizeInSample = calculateInSampleSize(bmOptions, 600, 400);
            Log.v("XXX in sample :", "" + sizeInSample);

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inSampleSize = sizeInSample;
            bmOptions.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //Compressing into the jpeg
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
            //initializing the bytarray
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            //converting to the base 64
            encodeImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // Logs the size in KiB of the decoded bitmap in memory, not of the compressed JPEG.
            Log.v("XXX in size :", "" + bitmap.getByteCount() / 1024);

            // Associate the Bitmap to the ImageView
            Glide.with(this)
                    .load(bitmap)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .into((ImageView) findViewById(R.id.iv_plot_pic));
        } else {
            //Hiding the upload and delete button
            efab_upload.setVisibility(View.INVISIBLE);
            efab_del.setVisibility(View.INVISIBLE);

            File f = new File(currentPhotoPath);
            if (f.exists()) f.delete();
            Snackbar.make(findViewById(R.id.fab_retake), "Image not Clicked", Snackbar.LENGTH_LONG).show();

            resetVal();
            getLocation();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the shown stamp and image; it starts no location request.
     */
    private void resetVal() {

        tv_date.setText("N.A.");
        tv_time.setText("N.A.");
        tv_geo_location.setText("N.A.");
        imageView.setImageDrawable(null);

        Glide.with(this).load(R.drawable.image_placeholder).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .into((ImageView) findViewById(R.id.iv_plot_pic));

    }

    private String getCurrentTime() {
        // 12-hour clock with an AM/PM marker, taken when the address arrives rather than when the
        // photo was shot.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
        return simpleDateFormat.format(new Date());
    }

    private String getCurrentDate() {
        // Day-month-year with dashes; containing no dot is what lets uploadFile's date check pass.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(new Date());
    }

    private String getCurrentLocation() {
        String strlocation;
        GPSTracker mGPS = new GPSTracker(this);

        if (mGPS.getIsGPSTrackingEnabled()) {
            stringLatitude = String.valueOf(mGPS.latitude);
            stringLongitude = String.valueOf(mGPS.longitude);

            String country = mGPS.getCountryName(this);

            String city = mGPS.getLocality(this);

            String postalCode = mGPS.getPostalCode(this);

            String addressLine = mGPS.getAddressLine(this);


            strlocation = "ADDRESS :" + addressLine + "\n PIN CODE :" + postalCode + "\nCITY :" + city +
                    "\nCOUNTRY : " + country +
                    "\n LATITUDE : " + stringLatitude + "\nLONGITUDE :" + stringLongitude;
        } else {
            mGPS.showSettingsAlert();
            strlocation = "Unable to fetch Address!!";
        }

        return strlocation;
    }

    /**
     * OK opens the system location settings; nothing re-checks when the user returns, so they must
     * tap the camera button again.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Enable GPS Setting");

        // Setting Dialog Message
        alertDialog.setMessage("Please ON the GPS setting for App");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    private void showCameraChooser() {
        // Dexter asks for all listed permissions in one request and reports them together in
        // onPermissionsChecked.
        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            startCameraIntent();
                        }

                        // Checked separately from the grant test; a permanently denied permission
                        // can only be changed from the app's system settings page, which the
                        // snackbar action opens.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Snackbar.make(findViewById(R.id.fab_retake), "Open Setting for giving Permission !", Snackbar.LENGTH_LONG)
                                    .setAction("Open Setting", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent();
                                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            i.setData(Uri.fromParts("package", getPackageName(), null));
                                            startActivity(i);
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request at once instead of explaining first, and
                        // shows a short reminder alongside it.
                        token.continuePermissionRequest();
                        Snackbar.make(findViewById(R.id.fab_retake), "You must give Permission to use APP !", Snackbar.LENGTH_LONG).show();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(CameraActivity.this, "There was an error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .check();
    }

    private void startCameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {

            // The file must exist before launch so its path is known; on failure a toast is shown
            // and the camera is not started.
            photoFile = createImageFile();
        } catch (IOException e) {
            Toast.makeText(this, "File Creation Error ...", Toast.LENGTH_SHORT).show();
        }

        if (photoFile != null) {
            // The authority string must match the FileProvider declared for the app; the camera
            // app writes the full-size photo through this content URI.
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.valdezo.akdreamcitysitepic.fileprovider",
                    photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "AKDreamCity_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random characters between prefix and suffix, so two captures in
        // the same second still get distinct files in the app's external pictures folder.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Setting the path as a side effect is how onActivityResult, deleteLastPic and the upload
        // record later find this file.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onTaskCompleted(String result) {

        tv_geo_location.setText("" + result);
        tv_date.setText(getCurrentDate());
        tv_time.setText(getCurrentTime());

    }

    private void getLocation() {

        // Clients are fetched again on each call, and onDestroy and stopLocationUpdates use
        // whichever client was set last.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);


        // The settings check finishes asynchronously, after the loading texts below are already
        // shown.
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        //All location setting is ok.

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Not enough location settings are met for the request, so no updates are
                        // started.
                        Snackbar.make(findViewById(R.id.fab_retake), "Unable to get GPS signal....", Snackbar.LENGTH_LONG).show();
                        // The fields go back to "N.A."; a new check starts only when the user asks.
                        resetVal();
                    }
                });

        //reseting the text field
        tv_geo_location = findViewById(R.id.tv_geolocation);
        // These texts contain dots, so upload stays blocked until onTaskCompleted replaces them.
        tv_geo_location.setText("Loading...");
        tv_date.setText("Fetching...");
        tv_time.setText("Fetching...");

        //reseting image view
        Glide.with(this).load(R.drawable.image_placeholder).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .into((ImageView) findViewById(R.id.iv_plot_pic));

    }

    private List<String> getAllShownImagesPath() {

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        List<String> listOfAllImages = new ArrayList<>();
        String[] files = storageDir.list();

        for (String s : files) {
            listOfAllImages.add(storageDir + "/" + s);
            imagePath.add(storageDir + "/" + s);
        }

        return imagePath;
    }

    public void openMap(View view) {

        try {
            String geoUri = "geo:" + mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude() + "?q=(Plot)@" + mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude() + "?z=20";
            Uri mapUri = Uri.parse(geoUri);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            }
        } catch (Exception e) {
            Toast.makeText(this, "No any Location Attached....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes without the exit dialog; onStop still deletes an unsent photo because the upload
     * button is still visible.
     */
    public void sendBack(View view) {
        finish();
    }

    /**
     * Geocodes one fix off the main thread; onPreExecute and onPostExecute run on the main thread
     * and show and close the shared progressDialog.
     */
    private class FetchAddressTask extends AsyncTask<Location, Void, String> {
        private Context mContext;
        private OnTaskCompleted mListener;

        FetchAddressTask(Context applicationContext, OnTaskCompleted listener) {
            mContext = applicationContext;
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait... getting GPS data");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("GPS Manager");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(Location... locations) {

            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

            // Stores the fix on the activity, so uploadFile sends the coordinates that produced
            // the displayed address.
            location = locations[0];

            List<Address> addresses = null;
            String errorMessage = "";

            try {
                // Asks for at most one address for the fix.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        // get just a single address.
                        1);
            } catch (Exception ioException) {
                // Setting errorMessage here keeps the empty-result branch from replacing it; the
                // caught-error text ends in " ..." while the no-result text does not.
                progressDialog.cancel();
                // Catch network or other I/O problems.
                errorMessage = "Unable to get Location ...";

            }

            if (addresses == null || addresses.size() == 0) {
                if (errorMessage.isEmpty()) {
                    progressDialog.cancel();
                    errorMessage = "Unable to get Location";
                }
            } else {
                Address address = addresses.get(0);
                ArrayList<String> addressFragments = new ArrayList<String>();

                // Fetch the address lines using getAddressLine
                // and join them.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }

                errorMessage = TextUtils.join("\n", addressFragments);
            }

            return errorMessage;
        }

        @Override
        protected void onPostExecute(String s) {
            // Hands the text to the activity first, then stops updates, so each getLocation call
            // normally ends after its first geocoded fix.
            progressDialog.cancel();
            mListener.onTaskCompleted(s);
            stopLocationUpdates();
            super.onPostExecute(s);
        }
    }

    public void stopLocationUpdates() {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClick(View view, int position) {
        if (view.getId() == R.id.tv_address_recent) {
            try {
                String geoUri = "geo:" + imgDataList.get(position).getLatitude() + "," + imgDataList.get(position).getLongitude() +
                        "?q=(Plot)@" + imgDataList.get(position).getLatitude() + "," + imgDataList.get(position).getLongitude() + "?z=20";

                Uri mapUri = Uri.parse(geoUri);

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            } catch (Exception e) {
                Toast.makeText(this, "No any Location Attached....", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.iv_plot_image_recent) {
            // The stored value is a local file path, which Glide loads directly.
            showImage(imgDataList.get(position).getImg_path());
        }else{
            Glide.
                    with(this).
                    load(imgDataList.get(position).getImg_path()).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .into((ImageView) findViewById(R.id.iv_plot_pic));

            // Shows the saved stamp; if it is a real date, a later upload tap would pass the dot
            // check using this older stamp.
            tv_date.setText(imgDataList.get(position).getDate());
            tv_time.setText(imgDataList.get(position).getTime());
            tv_geo_location.setText(imgDataList.get(position).getGeo_location());

        }

    }

    /**
     * Cancelable, so tapping outside or back closes the preview; unlike the other loads it allows
     * the memory cache and caches only the decoded resource on disk.
     */
    public void showImage(String url) {
        final Dialog nagDialog = new Dialog(this);
        nagDialog.setCancelable(true);

        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        ImageView ivPreview = new ImageView(this);

        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .into(ivPreview);

        nagDialog.addContentView(ivPreview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        nagDialog.show();
    }

    public void upload(View view) {


        // Create a progressdialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(
                "Please wait... Image is uploading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Upload Manager");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The logged-in member id from preferences becomes the upload's registration id.
        String admin_id = ManagerSharedPref.getInstance(this).getCurrentUser_REG_MEM_ID();

        uploadFile(admin_id);

    }

    private String getMemeber() {
        return "Jordan" +
                " [  " +
                "View on Map" +
                " ]\n ";
    }

    public void delete(View view) {

        // Hiding both buttons first marks no photo as pending, so onStop and openCamera will not
        // try to delete the same file again.
        efab_del.setVisibility(View.INVISIBLE);
        efab_upload.setVisibility(View.INVISIBLE);
        imageView.setImageDrawable(null);

        deleteLastPic();

        //setting the blank pic.
        Glide.with(this).load(R.drawable.image_placeholder).
                diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .into((ImageView) findViewById(R.id.iv_plot_pic));

        Snackbar snackbar = Snackbar.make(findViewById(R.id.rv_plot_images), "Image Deleted", Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(Color.RED);
        snackbar.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Callers reach this only while the upload button is visible, which onActivityResult sets
     * after a capture has set currentPhotoPath.
     */
    private void deleteLastPic() {
        File f = new File(currentPhotoPath);
        if (f.exists()) f.delete();
    }


}
