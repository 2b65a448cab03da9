/*
 * Collects a user ID and password, validates both, and sends them with a user-type code to the
 * login API through Retrofit. The ID field may be prefilled from the last stored login or locked
 * to a "USER_ID" intent extra. A successful reply stores the login state, user, credentials and
 * direct-team list in ManagerSharedPref, then replaces the task with CameraActivity. A failed
 * reply clears the password and reopens the keyboard. Back must be pressed twice within two
 * seconds to leave the app.
 */
package com.valdezo.akdreamcitysitepic.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdezo.akdreamcitysitepic.R;
import com.valdezo.akdreamcitysitepic.apis.RetrofitClient;
import com.valdezo.akdreamcitysitepic.models.DirecrMember;
import com.valdezo.akdreamcitysitepic.models.LoginResponse;
import com.valdezo.akdreamcitysitepic.storage.ManagerSharedPref;
import com.valdezo.akdreamcitysitepic.tools.CheckInternetStatus;
import com.valdezo.akdreamcitysitepic.tools.MyCustomDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivty extends AppCompatActivity {
    EditText std_roll, std_pass;

    @Override
    public void onBackPressed() {

        // The second press within the window closes this activity and every activity below it in
        // the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Re-arms the double-press check after 2000 ms; for example, presses at 0 s and 1.5 s
        // exit, but presses at 0 s and 2.5 s only show the toast twice.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    boolean doubleBackToExitPressedOnce = false;


    /**
     * The radio choice in callLogin overwrites this before each request, so the initial "0" is
     * never sent unchanged.
     */
    String user_type = "0";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Hides the status bar for the login screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        std_roll = findViewById(R.id.std_id);
        std_pass = findViewById(R.id.std_pass);

        String lastLogin = ManagerSharedPref.getInstance(this).getCurrent_LOGIN_ID();

        // Any stored ID other than "0" counts as a remembered login, so the ID is filled in and
        // focus moves straight to the password.
        if (!lastLogin.equals("0")) {
            std_roll.setText(lastLogin);
            std_pass.requestFocus();
        }

        // An incoming "USER_ID" extra takes precedence over the remembered ID and disables
        // editing, so the login uses that ID.
        if (getIntent().getStringExtra("USER_ID") != null) {
            std_roll.setText(getIntent().getStringExtra("USER_ID"));
            std_roll.setEnabled(false);
            MyCustomDialog.showLoginIDDialog(this, getIntent().getStringExtra("USER_ID"));
        }


        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);


        std_pass.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            // The keyboard's Done key runs the same path as tapping the login button; returning
            // false leaves the event unconsumed so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById(R.id.loginBtn).callOnClick();
            }

            return false;
        });


        findViewById(R.id.loginBtn).setOnClickListener(view -> {

            // The keyboard is hidden before validation and reopened only on the field that failed.
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(std_roll.getWindowToken(), 0);
            }

            // The ID is checked first, so with both fields empty only the ID error is shown.
            if (std_roll.getText().toString().isEmpty()) {
                Toast.makeText(LoginActivty.this, "User ID can not be empty ", Toast.LENGTH_SHORT).show();
                std_roll.requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(std_roll, 0);
                }
                return;
            } else if (std_pass.getText().toString().isEmpty()) {
                Toast.makeText(LoginActivty.this, "Password can not be empty ", Toast.LENGTH_SHORT).show();
                std_pass.requestFocus();
                if (inputManager != null) {
                    inputManager.showSoftInput(std_pass, 0);
                }
                return;
            }

            // The request is sent only when a connection is reported; otherwise the
            // network-settings dialog is shown instead.
            if (CheckInternetStatus.checkInternetAvailability(this)) {

                callLogin();

            } else {
                MyCustomDialog.showNetworkSettingDialog(this).show();
            }

        });


    }

    /**
     * Shows a blocking dialog, chooses the user type from the radio buttons and sends the trimmed
     * credentials asynchronously. Every path, including a call that cannot be built, dismisses the
     * dialog.
     */
    void callLogin() {

        Dialog authDialog = MyCustomDialog.showAuthenticationDialog(this);
        authDialog.show();

        // Associate maps to "0" and any other selection to "1"; the same value is stored as the
        // login type on success.
        if (((RadioButton)findViewById(R.id.rbAssociate)).isChecked()){
            user_type = "0";
        }else {
            user_type = "1";
        }

        Call<LoginResponse> call = null;
        // If building the call throws, call stays null and the else branch reports the error.
        try {
            call = RetrofitClient.getInstance().getApi().doLogin(std_roll.getText().toString().trim(),
                    std_pass.getText().toString().trim(), user_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {

                    authDialog.dismiss();

                    // Retrofit returns a null body for non-successful HTTP codes or an empty
                    // reply, and that case goes to the server-error dialog.
                    LoginResponse loginResponse = response.body();

                    if (loginResponse != null) {

                        // An error code of 0 means success; any other code shows the server's
                        // message.
                        if (loginResponse.getError() == 0) {

                            ManagerSharedPref.getInstance(LoginActivty.this).setLoginStatus(true);
                            ManagerSharedPref.getInstance(LoginActivty.this).setLoginType(user_type);
                            ManagerSharedPref.getInstance(LoginActivty.this).setCurrentUser(loginResponse.getLogin());
                            // The stored credentials are the trimmed field values, matching what
                            // was sent in the request.
                            ManagerSharedPref.getInstance(LoginActivty.this).setLoginDetails(std_roll.getText().toString().trim(),
                                    std_pass.getText().toString().trim());

                            List<DirecrMember> list = loginResponse.getLogin().getDirecrMember();
                            ManagerSharedPref.getInstance(LoginActivty.this).setDirectTeamDetails(list);

                            Intent intent = new Intent(LoginActivty.this, CameraActivity.class);
                            // Clearing the task means Back from CameraActivity cannot return to
                            // this login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            finish();

                        } else {
                            Toast.makeText(LoginActivty.this, "" + loginResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            // Only the password is cleared, so the user can retry with the same
                            // ID.
                            std_pass.setText("");
                            std_pass.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.toggleSoftInputFromWindow(std_roll.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                        }

                    } else {
                        MyCustomDialog.showServerErrorDialog(LoginActivty.this, "Server Error : Contact to Office { LOGIN RESPONSE ERROR }");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {

                    authDialog.dismiss();
                    Toast.makeText(LoginActivty.this, "Error : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "Error : Server Response 505", Toast.LENGTH_SHORT).show();
            authDialog.dismiss();
        }

    }

    public void showPage(View view) {

        view.getId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 101 is handled, and a grant counts only when exactly one result comes
        // back granted.
        if (requestCode == 101)
        {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Permission Granted, Now you can SignIn", Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(this, "Without Permission you can not SignIn", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
