package com.valdezo.akdreamcitysitepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.RequestOptions;
import com.valdezo.akdreamcitysitepic.storage.DownloadImage;
import com.valdezo.akdreamcitysitepic.tools.GlideRequest;
import com.valdezo.akdreamcitysitepic.tools.GlideRequests;
import com.valdezo.akdreamcitysitepic.tools.MyCustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

public class OtherCallsTest extends AppTestBase {

    private static boolean says(Dialog dialog, String words) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void dialogsOpenWithTheirLayouts() {
        Activity screen = launch();
        MyCustomDialog.showIAcceptDialog(screen);
        Dialog information = ShadowDialog.getLatestDialog();
        assertTrue(information.isShowing());
        information.findViewById(R.id.buttonOk).performClick();
        assertFalse(information.isShowing());

        Dialog syncing = MyCustomDialog.showSyncingDialog(screen);
        syncing.show();
        assertTrue(says(syncing, "Syncing"));
        Dialog authentication = MyCustomDialog.showAuthenticationDialog(screen);
        authentication.show();
        assertTrue(says(authentication, "Authenticating"));
    }

    @Test
    public void downloadSavesTheImageInPrivateStorage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            new DownloadImage(app).Download(server.url("/site.png").toString());
            File saved = new File(app.getDir("Images", Context.MODE_PRIVATE), "UniqueFileName.jpg");
            await(saved::exists);
            assertEquals(32, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        }
    }

    @Test
    public void glideRequestsHandsOutGlideRequests() {
        Lifecycle lifecycle = new Lifecycle() {
            @Override
            public void addListener(LifecycleListener listener) {
                listener.onStart();
            }

            @Override
            public void removeListener(LifecycleListener listener) {
            }
        };
        GlideRequests requests = new GlideRequests(Glide.get(app), lifecycle, Collections::emptySet, app);
        assertSame(requests, requests.setDefaultRequestOptions(new RequestOptions().override(40, 30)));

        GlideRequest<?>[] builders = {requests.as(String.class), requests.asBitmap(), requests.asGif(),
                requests.asDrawable(), requests.load("file:///site.jpg"), requests.load(R.raw.iamge),
                requests.download("file:///site.jpg"), requests.asFile()};
        for (GlideRequest<?> builder : builders) {
            assertEquals(40, builder.getOverrideWidth());
        }
    }
}
