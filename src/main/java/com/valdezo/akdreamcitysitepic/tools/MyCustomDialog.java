/*
 * Builds the app's modal dialogs, each on a new Dialog created from the caller's context, with
 * back-press cancelling turned off. The methods that show the dialog themselves wire its buttons
 * to dismiss it. The network, authentication and syncing variants instead return the dialog
 * unshown, so the caller decides when to show it and when to close it. Confirming logout clears
 * the stored login status, then restarts the app at the login screen.
 */
package com.valdezo.akdreamcitysitepic.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valdezo.akdreamcitysitepic.R;
import com.valdezo.akdreamcitysitepic.activities.LoginActivty;
import com.valdezo.akdreamcitysitepic.storage.ManagerSharedPref;

import java.util.Objects;

/**
 * Suppressed for the static buttons below, which nothing sets any more.
 */
@SuppressLint("StaticFieldLeak")
public class MyCustomDialog {

    /**
     * Left null: showNetworkSettingDialog keeps its buttons local, so no dialog or context outlives
     * its activity.
     */
    public static Button dialogButton1;
    public static Button dialogButton2;

    /**
     * Returned without being shown, so the caller must call show(). The settings button opens the
     * wireless settings, and cancel only dismisses the dialog.
     */
    public static Dialog showNetworkSettingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_network_dialog);
        dialog.setCancelable(false);
        Button dialogButton1 = dialog.findViewById(R.id.buttonSetting);
        Button dialogButton2 = dialog.findViewById(R.id.buttonCancel);
        ImageView imageView = dialog.findViewById(R.id.img_error);
        // Glide.with(context) ties the GIF load to the context's lifecycle, so it stops when that
        // context goes away.
        Glide.with(context).asGif().load(R.raw.network).into(imageView);
        // requireNonNull throws if the dialog has no window. The transparent background lets only
        // the layout's own drawing show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogButton1.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent=new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK also
            // lets a non-activity context start the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
        dialogButton2.setOnClickListener(view -> {
            dialog.dismiss();
        });
        return dialog;
    }

    public static void showLogoutDialog(Context context){
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_logout_dialog);
        dialog.setCancelable(false);
        Button dialogButton1 = dialog.findViewById(R.id.buttonOk);
        Button dialogButton2 = dialog.findViewById(R.id.buttonCancel);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogButton1.setOnClickListener(view -> {
            dialog.dismiss();
            Toast.makeText(context, "Logout Successfully", Toast.LENGTH_SHORT).show();
            // The status is cleared before the login screen starts, so that screen already reads
            // the user as logged out.
            ManagerSharedPref.getInstance(context).setLoginStatus(false);
            Intent intent = new Intent(context, LoginActivty.class);
            // Clearing the task removes the logged-in screens, so pressing back cannot return to
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
        dialogButton2.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showIAcceptDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_information_dialog);
        dialog.setCancelable(false);
        Button dialogButton1 = dialog.findViewById(R.id.buttonOk);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogButton1.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * This dialog has no buttons and cannot be cancelled, so the caller must dismiss the returned
     * dialog itself.
     */
    public static Dialog showAuthenticationDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_authentication_dialog);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Same contract as the authentication dialog: shown and dismissed only by the caller.
     */
    public static Dialog showSyncingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_syncing_dialog);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static void showServerErrorDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_server_error_dialog);
        TextView tv_dis = dialog.findViewById(R.id.tv_server_err_desc);
        tv_dis.setText(msg);
        dialog.setCancelable(false);
        // Shown before the OK listener is attached; the listener still works. This dialog keeps
        // the default window background, unlike the others.
        dialog.show();
        Button dialogButton1 = dialog.findViewById(R.id.buttonServerErrorOK);
        dialogButton1.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    public static void showLoginIDDialog(Context context, String lgn_id) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.layout_loginid_dialog);
        dialog.setCancelable(false);
        Button dialogButton1 = dialog.findViewById(R.id.buttonOk);
        TextView tv_lgn_id = dialog.findViewById(R.id.tv_lgn_id);
        // The id text is displayed exactly as passed in.
        tv_lgn_id.setText(lgn_id);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogButton1.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}
