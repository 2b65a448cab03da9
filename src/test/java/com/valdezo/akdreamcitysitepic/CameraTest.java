/*
 * Exercises the photo screen that the launcher reaches for a logged-in user: history list,
 * location stamping, capture through the camera app, upload, delete, maps and logout. Before each
 * test a user is stored in the shared preferences, RetrofitClient is pointed at a MockWebServer
 * and a shadowed Geocoder answers with a set address line. Tests then open the screen from the
 * splash, take a photo with capture, feed a position with fix and queue server answers before the
 * taps that send requests.
 */
package com.valdezo.akdreamcitysitepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valdezo.akdreamcitysitepic.activities.CameraActivity;
import com.valdezo.akdreamcitysitepic.activities.LoginActivty;
import com.valdezo.akdreamcitysitepic.apis.RetrofitClient;
import com.valdezo.akdreamcitysitepic.models.ImageData;
import com.valdezo.akdreamcitysitepic.models.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Applies the SiteGeocoder shadow to every test here, so each Geocoder.getFromLocation call,
 * GPSTracker's included, returns the address line a test sets.
 */
@Config(shadows = CameraTest.SiteGeocoder.class)
public class CameraTest extends AppTestBase {

    /** The phone's geocoder: the address line it knows for any place, or none. */
    @Implements(Geocoder.class)
    public static class SiteGeocoder {
        /**
         * Static so a test can change the answer between positions; openCamera resets it before
         * each test, and null makes every lookup come back empty.
         */
        static String addressLine;

        /**
         * Ignores the coordinates and maxResults: any place yields the same single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (addressLine == null) return Collections.emptyList();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, addressLine);
            return Collections.singletonList(address);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private LocationManager locationManager;
    private CameraActivity camera;

    @Before
    public void openCamera() throws Exception {
        server.start();
        // Set before launch, because RetrofitClient reads the property only when it builds its
        // single instance; the base class's @Before, which runs first, has already cleared that
        // instance.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/").toString());
        SiteGeocoder.addressLine = "Plot 7, Dream City";
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A stored login makes the splash open CameraActivity, which open() relies on when it
        // casts the launched screen.
        prefs().setLoginStatus(true);
        prefs().setLoginType("0");
        prefs().setLoginDetails("AK1001", "site@123");
        prefs().setCurrentUser(new Login("AK1001", "1", "Ravi", "0", "0", "0", "0", 0, "0", null));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void open() {
        camera = (CameraActivity) launch();
    }

    private TextView text(int id) {
        return camera.findViewById(id);
    }

    /**
     * Idles the main looper so queued screen work has run, then reports a GPS position and waits
     * until tv_date_time holds a dashed date such as 01-12-2026, the sign the position was
     * handled.
     */
    private void fix(double latitude, double longitude) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // await polls up to 500 times about 10 ms apart, so a position that is never handled fails
        // after roughly five seconds.
        await(() -> text(R.id.tv_date_time).getText().toString().matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    /**
     * findViewsWithText matches a case-insensitive substring, and the first match is returned.
     */
    private View find(String words) {
        ArrayList<View> found = new ArrayList<>();
        camera.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean shows(String words) {
        return find(words) != null;
    }

    private void providers(boolean on) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Opens the camera app and returns its request. */
    private Intent openCameraApp() {
        camera.findViewById(R.id.fab_retake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        return intent;
    }

    /** Takes a photo as the camera app would: a 1200x800 JPEG written through the given uri. */
    private void takePhoto(Intent intent) throws Exception {
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must belong to the app's FileProvider; writing through the content
        // resolver fills the file the screen prepared, as a real camera app would.
        assertEquals("com.valdezo.akdreamcitysitepic.fileprovider", uri.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private File capture() throws Exception {
        Intent intent = openCameraApp();
        takePhoto(intent);
        // receiveResult matches the intent to the screen's pending request and delivers RESULT_OK
        // with no data, so the screen must rely on the output uri it chose.
        shadowOf(camera).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one file in the app's external Pictures folder means the capture was kept and
        // nothing else was left there.
        File[] files = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * The fixed date 01-12-2026 and time 09:15:00 AM are what the history-row test expects in the
     * main panel.
     */
    private static ImageData entry(String address, String latitude, String longitude, String path) {
        ImageData data = new ImageData();
        data.setReg_id("AK1001");
        data.setAtd_type("0");
        data.setDate("01-12-2026");
        data.setTime("09:15:00 AM");
        data.setGeo_location(address);
        data.setLatitude(latitude);
        data.setLongitude(longitude);
        data.setImg_path(path);
        return data;
    }

    private void mapsInstalled() {
        // Registers an activity in the maps package that handles geo: view intents, so the
        // screen's maps intents resolve.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.Maps");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    /**
     * With no stored history the screen shows one placeholder row reading N.A., and Loading...
     * until a position arrives.
     */
    @Test
    public void opensWithTheStoredHistoryOrOneEmptyRow() {
        open();
        RecyclerView list = camera.findViewById(R.id.rv_plot_images);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows("N.A."));
        assertEquals("Loading...", text(R.id.tv_geolocation).getText().toString());
        assertNotNull(camera.getSupportActionBar());
        assertNotNull(((Toolbar) camera.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.mnu_sync));

        // Stored before the second open, which reads it when the screen is built, so two entries
        // give two rows.
        prefs().setImageDataSP(List.of(entry("Plot 1", "1", "2", "none"), entry("Plot 2", "3", "4", "none")));
        open();
        list = camera.findViewById(R.id.rv_plot_images);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows("Plot 1"));
    }

    @Test
    public void aFixIsStampedWithItsAddressDateAndTime() throws Exception {
        open();
        fix(28.61, 77.2);
        assertEquals("Plot 7, Dream City", text(R.id.tv_geolocation).getText().toString());
        // Twelve-hour time with seconds and an AM or PM suffix, e.g. 09:15:00 AM.
        assertTrue(text(R.id.tv_time).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d [AaPp][Mm]"));

        // From here every lookup is empty; sync clears the stamp to Fetching... and the next
        // position finds no address.
        SiteGeocoder.addressLine = null;
        shadowOf(camera).clickMenuItem(R.id.mnu_sync);
        assertEquals("Fetching...", text(R.id.tv_date_time).getText().toString());
        fix(28.62, 77.21);
        assertEquals("Unable to get Location", text(R.id.tv_geolocation).getText().toString());
    }

    @Test
    public void failingLocationSettingsSayNoGpsSignal() {
        open();
        providers(false);
        shadowOf(camera).clickMenuItem(R.id.mnu_sync);
        // The failed check is shown and no other check starts by itself.
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Runs at most 50 tasks one by one; reaching idle proves the failed check does not
            // keep reposting itself.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(shows("Unable to get GPS signal...."));
        assertEquals("N.A.", text(R.id.tv_date_time).getText().toString());
    }

    /**
     * With both providers off, pressing retake shows the GPS-settings dialog and starts no
     * capture.
     */
    @Test
    public void withProvidersOffTheCameraAsksForGps() {
        open();
        providers(false);
        camera.findViewById(R.id.fab_retake).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Enable GPS Setting", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
    }

    @Test
    public void aStampedCaptureIsUploadedAndGoesFirstInTheHistory() throws Exception {
        prefs().setImageDataSP(new ArrayList<>(List.of(entry("Plot 1", "1", "2", "none"))));
        open();
        File photo = capture();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fab_upload).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fab_delete).getVisibility());
        // The position comes after the capture here, so the stamp lands on a photo already taken.
        fix(28.61, 77.2);

        // Queued before the click, since MockWebServer hands out queued answers in order.
        server.enqueue(new MockResponse().setBody("{\"msg\":\"Image uploaded\"}"));
        camera.findViewById(R.id.fab_upload).performClick();
        await(() -> shows("Image uploaded"));

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("act=upload_file_api"));
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // The body is URL-decoded first so the address compares plainly; fields arrive as
        // reg_mem_id, atd_type, encoded_image, geo_location, latitude, longitude, then date.
        assertTrue(body, body.startsWith("reg_mem_id=AK1001&atd_type=0&encoded_image="));
        assertTrue(body, body.contains("&geo_location=Plot 7, Dream City&latitude=28.61&longitude=77.2&date="));
        // 14 is the length of encoded_image=, so the substring is the Base64 image alone, up to
        // the geo_location field.
        String image = body.substring(body.indexOf("encoded_image=") + 14, body.indexOf("&geo_location"));
        BitmapFactory.Options sent = new BitmapFactory.Options();
        byte[] jpeg = Base64.decode(image, Base64.DEFAULT);
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, sent);
        // The 1200-pixel-wide capture arrives 600 wide, half its width; only the width is checked.
        assertEquals(600, sent.outWidth);

        // After success the upload button hides and the history grows from one entry to two, with
        // the new capture first, holding its absolute path and the geocoded address.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.fab_upload).getVisibility());
        List<ImageData> history = prefs().getImageDataSF();
        assertEquals(2, history.size());
        assertEquals(photo.getAbsolutePath(), history.get(0).getImg_path());
        assertEquals("Plot 7, Dream City", history.get(0).getGeo_location());
        assertEquals(2, ((RecyclerView) camera.findViewById(R.id.rv_plot_images)).getAdapter().getItemCount());
    }

    @Test
    public void uploadWaitsForTheStampAndOffersRetryWhenItFails() throws Exception {
        open();
        capture();
        // Before any position, upload is refused with a toast and no request reaches the server.
        camera.findViewById(R.id.fab_upload).performClick();
        assertEquals("Please wait while location is getting !", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.getRequestCount());

        fix(28.61, 77.2);
        // A dropped connection fails the call; RETRY appears and the history stays null.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        camera.findViewById(R.id.fab_upload).performClick();
        await(() -> shows("RETRY"));
        assertNull(prefs().getImageDataSF());

        // An HTTP 500 is shown by its code, keeps the history empty and leaves RETRY available.
        server.enqueue(new MockResponse().setResponseCode(500));
        find("RETRY").performClick();
        await(() -> shows("HTTP 500"));
        assertNull(prefs().getImageDataSF());

        server.enqueue(new MockResponse().setBody("{\"msg\":\"Image uploaded\"}"));
        find("RETRY").performClick();
        await(() -> prefs().getImageDataSF() != null);
        // Three requests in all, because the first tap, made before any position, sent none.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        ActivityController<CameraActivity> first = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = first.get();
        Intent intent = openCameraApp();
        Bundle state = new Bundle();
        // State is saved while the camera app is open, then the screen is destroyed; the restored
        // screen must still know the photo's file.
        first.saveInstanceState(state).pause().stop().destroy();
        camera = Robolectric.buildActivity(CameraActivity.class).setup(state).get();
        takePhoto(intent);
        // receiveResult cannot reach the new instance, which never started the request, so the
        // result goes straight to onActivityResult with request code 1888.
        shadowOf(camera).callOnActivityResult(1888, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fab_upload).getVisibility());

        camera.findViewById(R.id.fab_delete).performClick();
        assertEquals(0, camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void aCancelledCaptureLeavesNoFile() throws Exception {
        open();
        camera.findViewById(R.id.fab_retake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // A cancelled result must remove the file prepared for the output uri, keep upload hidden
        // and say the image was not taken.
        shadowOf(camera).receiveResult(intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.fab_upload).getVisibility());
        assertTrue(shows("Image not Clicked"));
    }

    @Test
    public void deleteDiscardsTheCapture() throws Exception {
        open();
        File photo = capture();
        // Delete removes the captured file from disk and hides both the upload and delete buttons.
        camera.findViewById(R.id.fab_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.fab_upload).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.fab_delete).getVisibility());
        assertTrue(shows("Image Deleted"));
    }

    @Test
    public void exitDialogDiscardsAnUnsentCaptureAndCloses() throws Exception {
        open();
        File photo = capture();
        // Back with an unsent capture opens the exit dialog; its OK button deletes the file and
        // finishes the screen.
        camera.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertFalse(photo.exists());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void historyRowsOpenMapsPreviewAndTheMainPanel() throws Exception {
        mapsInstalled();
        // A real 40x30 JPEG, so the history row has an image to load and preview.
        File image = new File(app.getFilesDir(), "site.jpg");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        prefs().setImageDataSP(List.of(entry("Plot 9, Dream City", "12.5", "77.25", image.getAbsolutePath())));
        open();
        RecyclerView.ViewHolder row = ((RecyclerView) camera.findViewById(R.id.rv_plot_images)).findViewHolderForAdapterPosition(0);

        // The address opens the maps package with a geo uri built from the entry's coordinates and
        // the fixed label Plot; 12.5 and 77.25 give geo:12.5,77.25?q=(Plot)@12.5,77.25?z=20.
        row.itemView.findViewById(R.id.tv_address_recent).performClick();
        Intent maps = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertEquals("geo:12.5,77.25?q=(Plot)@12.5,77.25?z=20", maps.getData().toString());

        row.itemView.findViewById(R.id.iv_plot_image_recent).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Tapping the date copies that entry's date, time and address into the main panel.
        row.itemView.findViewById(R.id.tv_date_recent).performClick();
        assertEquals("01-12-2026", text(R.id.tv_date_time).getText().toString());
        assertEquals("09:15:00 AM", text(R.id.tv_time).getText().toString());
        assertEquals("Plot 9, Dream City", text(R.id.tv_geolocation).getText().toString());
    }

    @Test
    public void openMapShowsTheFixOrSaysThereIsNone() throws Exception {
        mapsInstalled();
        open();
        // Map before any position only shows a toast; after one, the intent carries that
        // position's coordinates.
        find("Map").performClick();
        assertEquals("No any Location Attached....", ShadowToast.getTextOfLatestToast());

        fix(28.61, 77.2);
        find("Map").performClick();
        assertEquals("geo:28.61,77.2?q=(Plot)@28.61,77.2?z=20", shadowOf(camera).getNextStartedActivity().getData().toString());

        find("Back").performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        open();
        shadowOf(camera).clickMenuItem(R.id.mnu_logoout);
        // Cancel keeps the login; OK clears it and starts LoginActivty.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        assertTrue(prefs().isLoggedIn());

        shadowOf(camera).clickMenuItem(R.id.mnu_logoout);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertFalse(prefs().isLoggedIn());
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(LoginActivty.class.getName(), next.getComponent().getClassName());
        // The flags are exactly NEW_TASK and CLEAR_TASK, so back cannot return to the camera
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
