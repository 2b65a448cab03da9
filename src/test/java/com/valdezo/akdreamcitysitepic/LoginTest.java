/*
 * Drives the login screen that the splash opens when no login is stored, with a MockWebServer
 * answering the login API. Each test gets its own server and a freshly launched LoginActivty.
 * signIn types the id and password and presses the button, and await waits for the answer that
 * arrives on another thread.
 */
package com.valdezo.akdreamcitysitepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdezo.akdreamcitysitepic.activities.CameraActivity;
import com.valdezo.akdreamcitysitepic.activities.LoginActivty;
import com.valdezo.akdreamcitysitepic.apis.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class LoginTest extends AppTestBase {

    /**
     * A successful answer: error 0, total_deposit_amount as the number 500 and a one-item
     * direcr_member list, keys kept as the server spells them.
     */
    private static final String MEMBER = "{\"error\":0,\"msg\":\"ok\",\"login\":{\"reg_mem_id\":\"AK1001\","
            + "\"reg_id\":\"1\",\"reg_mem_name\":\"Ravi\",\"total_deposit_amount\":500,\"direcr_member\":"
            + "[{\"sr_no\":1,\"reg_mem_id\":\"AK1002\",\"reg_mem_name\":\"Meena\"}]}}";

    private final MockWebServer server = new MockWebServer();
    private LoginActivty login;

    @Before
    public void openLogin() throws Exception {
        server.start();
        // Must precede launch, since RetrofitClient reads the property once when its instance is
        // built.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/").toString());
        login = (LoginActivty) launch();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void signIn(String id, String password) {
        ((EditText) login.findViewById(R.id.std_id)).setText(id);
        ((EditText) login.findViewById(R.id.std_pass)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void signInStoresTheMemberAndOpensCamera() throws Exception {
        server.enqueue(new MockResponse().setBody(MEMBER));
        ((RadioButton) login.findViewById(R.id.rbEmployee)).setChecked(true);
        // With rbEmployee checked, atd_type is sent as 1 and stored as the login type.
        signIn("AK1001", "site@123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("act=login"));
        // Form-encoded in this order, with @ sent as %40.
        assertEquals("reg_mem_id=AK1001&reg_password=site%40123&atd_type=1", request.getBody().readUtf8());
        assertTrue(prefs().isLoggedIn());
        assertEquals("1", prefs().getLoginType());
        assertEquals("AK1001", prefs().getCurrentUser_REG_MEM_ID());
        assertEquals("500", prefs().getCurrentUser_TOTAL_DEPOSIT_AMOUNT());
        assertEquals("AK1001", prefs().getCurrent_LOGIN_ID());
        // The password is not kept as any value in the LOGIN_APP_DATA preferences.
        assertFalse(app.getSharedPreferences("LOGIN_APP_DATA", Context.MODE_PRIVATE).getAll().containsValue("site@123"));
        assertEquals("Meena", prefs().getDirectTeamDetails().get(0).getRegMemName());
        // follow builds the screen that login started, which must be CameraActivity.
        assertEquals(CameraActivity.class, follow(login).getClass());
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndClearsThePassword() throws Exception {
        // error 1 is a refusal: its msg is shown as a toast, the password field is emptied and
        // nothing is stored.
        server.enqueue(new MockResponse().setBody("{\"error\":1,\"msg\":\"Wrong password\"}"));
        signIn("AK1001", "bad");
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", ((EditText) login.findViewById(R.id.std_pass)).getText().toString());
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void emptyIdOrPasswordIsRefusedBeforeAnyRequest() {
        signIn("", "pw");
        // Each empty field is refused locally with its own message, including the trailing space,
        // and takes the focus; no request is sent.
        assertEquals("User ID can not be empty ", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.std_id).hasFocus());

        signIn("AK1001", "");
        assertEquals("Password can not be empty ", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.std_pass).hasFocus());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void withoutNetworkTheNetworkDialogShows() {
        // A null active network makes CheckInternetStatus report no internet, so the network
        // dialog shows instead of a request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("AK1001", "pw");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonSetting).performClick();
        assertFalse(dialog.isShowing());
        // Settings dismisses the dialog and opens the wireless settings; Cancel only dismisses.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());

        signIn("AK1001", "pw");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void emptyAnswerShowsTheServerErrorDialog() throws Exception {
        // A body of null gives Retrofit a null answer, which opens the server-error dialog naming
        // LOGIN RESPONSE ERROR.
        server.enqueue(new MockResponse().setBody("null"));
        signIn("AK1001", "pw");
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_server_err_desc) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_server_err_desc);
        assertTrue(message.getText().toString().contains("LOGIN RESPONSE ERROR"));
    }

    @Test
    public void failedCallShowsAToast() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        signIn("AK1001", "pw");
        // String.valueOf guards against there being no toast yet while polling for the Error
        // prefix.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error : "));
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void lastLoginIdIsFilledInAndThePasswordFocused() {
        prefs().setLoginDetails("AK1002", "plot@456");
        // Relaunched after storing login details, so the stored id is filled in and the password
        // gets focus.
        login = (LoginActivty) launch();
        assertEquals("AK1002", ((EditText) login.findViewById(R.id.std_id)).getText().toString());
        assertTrue(login.findViewById(R.id.std_pass).hasFocus());
    }

    @Test
    public void userIdExtraLocksTheIdAndShowsIt() {
        // A USER_ID extra disables the id field and shows the id in a dialog.
        Intent intent = new Intent(app, LoginActivty.class).putExtra("USER_ID", "AK1003");
        Activity opened = Robolectric.buildActivity(LoginActivty.class, intent).setup().get();
        assertFalse(opened.findViewById(R.id.std_id).isEnabled());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_lgn_id);
        assertEquals("AK1003", shown.getText().toString());
    }

    @Test
    public void backTwiceExits() {
        // The first back only warns; the second finishes the screen.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
