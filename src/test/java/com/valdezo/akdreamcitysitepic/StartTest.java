package com.valdezo.akdreamcitysitepic;

import static org.junit.Assert.assertEquals;

import com.valdezo.akdreamcitysitepic.activities.CameraActivity;
import com.valdezo.akdreamcitysitepic.activities.LoginActivty;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensLoginWhenLoggedOut() {
        assertEquals(LoginActivty.class, launch().getClass());
    }

    @Test
    public void splashOpensCameraWhenLoggedIn() {
        prefs().setLoginStatus(true);
        assertEquals(CameraActivity.class, launch().getClass());
    }
}
