/*
 * Singleton over one private SharedPreferences file that holds the session state. It stores login
 * flags, the user profile copied from a Login model, the login id with a salted hash of the
 * password, and JSON lists of direct team members and image records. Each accessor opens the file
 * by name and writes with apply, which updates memory at once and saves to disk in the background.
 * Unset string values read back as "0", and unset flags as their listed defaults.
 */
package com.valdezo.akdreamcitysitepic.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.akdreamcitysitepic.models.DirecrMember;
import com.valdezo.akdreamcitysitepic.models.ImageData;
import com.valdezo.akdreamcitysitepic.models.Login;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ManagerSharedPref {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static ManagerSharedPref mInstance;
    /**
     * Holds the context from the first getInstance call for as long as the process lives.
     */
    private Context mCtx;

    private ManagerSharedPref(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances; the context
     * passed after the first call is ignored.
     */
    public static synchronized ManagerSharedPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ManagerSharedPref(context);
        }
        return mInstance;
    }

    /**
     * Every key below lives in this one file, so each key name must stay unique.
     */
    private final String LOGIN_APP_DATA = "LOGIN_APP_DATA";

    /**
     * putBoolean takes a primitive, so a null status fails when it is unboxed.
     */
    public void setLoginStatus(Boolean status) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("LOGGED_IN", status);
        // apply updates memory at once, so isLoggedIn called right after already sees the new
        // value.
        editor.apply();
    }

    public void setLoginType(String status) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LOGIN_TYPE", status);
        editor.apply();
    }

    /**
     * Returns "0" until setLoginType has been called.
     */
    public String getLoginType() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        return sharedPreferences.getString("LOGIN_TYPE", "0");
    }

    public void setFirstLogin(Boolean status) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FIRST_LOGGED_IN", status);
        editor.apply();
    }


    /**
     * Reads true until setFirstLogin(false) is stored.
     */
    public boolean isFirstLoggedIn() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRST_LOGGED_IN", true);
    }


    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        // Reads false until setLoginStatus(true) is stored.
        return sharedPreferences.getBoolean("LOGGED_IN", false);
    }

    /**
     * Like the other profile getters, this returns "0" when unset, so a stored "0" cannot be told
     * apart from a missing value.
     */
    public String getCurrentUser_REG_ID() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("REG_ID", "0");
    }

    public String getCurrentUser_REG_MEM_ID() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("REG_MEM_ID", "0");
    }

    public String getCurrentUser_REG_MEM_NAME() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("REG_MEM_NAME", "0");
    }

    public String getCurrentUser_SELF_AMOUNT() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("SELF_AMOUNT", "0");
    }

    public String getCurrentUser_SELF_PL_PERCENTAGE() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("SELF_PL_PERCENTAGE", "0");
    }

    public String getCurrentUser_TEAM_AMOUNT() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TEAM_AMOUNT", "0");
    }

    public String getCurrentUser_TOTAL_DIRECT() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TOTAL_DIRECT", "0");
    }
    public String getCurrentUser_TOTAL_PAYMENT() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TOTAL_PAYMENT", "0");
    }
    public String getCurrentUser_TOTAL_DEPOSIT_AMOUNT() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("TOTAL_DEPOSIT_AMOUNT", "0");
    }

    /**
     * Copies the profile fields of a Login model into separate keys; the direct member list is
     * stored only through setDirectTeamDetails.
     */
    public void setCurrentUser(Login model) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putString with a null value removes the key, so a missing field in the model makes its
        // getter return "0" afterwards.
        editor.putString("REG_ID", model.getRegId());
        editor.putString("REG_MEM_ID", model.getRegMemId());
        editor.putString("REG_MEM_NAME", model.getRegMemName());

        editor.putString("SELF_AMOUNT", model.getSelfAmount());
        editor.putString("SELF_PL_PERCENTAGE", model.getSelfPlPercentage());
        editor.putString("TEAM_AMOUNT", model.getTeamAmount());
        editor.putString("TOTAL_DIRECT", model.getTotalDirect());
        editor.putString("TOTAL_PAYMENT", model.getTotalPayment());
        // The Integer is turned into a string: 1500 becomes "1500", and null becomes "null", which
        // is not removed like a null string would be.
        editor.putString("TOTAL_DEPOSIT_AMOUNT", model.getTotalDepositAmount() + "");
        editor.apply();
    }

    /**
     * The login id is stored as plain text, and the password only as the hash that hashOf returns.
     */
    public void setLoginDetails(String loginId, String loginPwd) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LOGIN_ID", loginId);
        editor.putString("LOGIN_PWD", hashOf(loginId, loginPwd));
        editor.apply();
    }

    /** The password is kept only as a SHA-256 hash, salted with the login id. */
    private static String hashOf(String loginId, String loginPwd) {
        try {
            // SHA-256 is required on every Java platform, so the catch only wraps a case that
            // should not happen.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The hash covers the id bytes followed by the password bytes. The 32-byte result
            // becomes 44 Base64 characters, ending in one '=', and NO_WRAP keeps it free of
            // newlines.
            digest.update(loginId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest.digest(loginPwd.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCurrent_LOGIN_ID() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("LOGIN_ID", "0");
    }

    /**
     * Returns the stored hash, not the password, so checking a typed password means hashing it
     * with the same id in the same way.
     */
    public String getCurrent_LOGIN_PWD() {

        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        return sharedPreferences.getString("LOGIN_PWD", "0");
    }

    /**
     * Reads true until setFirstTime(false); this flag uses its own key, separate from
     * FIRST_LOGGED_IN.
     */
    public boolean isFirstTime() {
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FIRST_TIME", true);
    }

    public void setFirstTime(boolean firstTime) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FIRST_TIME", firstTime);
        editor.apply();
    }

    /**
     * The whole list is saved as one JSON string; a null list is stored as the text "null".
     */
    public void setDirectTeamDetails(List<DirecrMember> memberList) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String teamJson = gson.toJson(memberList);

        editor.putString("DIRECT_TEAM_DETAILS", teamJson);
        editor.apply();
    }

    /**
     * Replaces the whole stored list, so adding one record means reading the list, changing it and
     * writing it back.
     */
    public void setImageDataSP(List<ImageData> modalList) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(modalList);

        editor.putString("ImageDataSF", json);
        editor.apply();
    }

    public List<ImageData> getImageDataSF() {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // If nothing has been stored, json is null and fromJson returns null instead of an empty
        // list.
        String json = sharedPreferences.getString("ImageDataSF", null);
        // The TypeToken keeps the element type; without it Gson would give back maps instead of
        // ImageData objects.
        Type type = new TypeToken<List<ImageData>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Returns null when nothing was stored or when a null list was saved as "null".
     */
    public List<DirecrMember> getDirectTeamDetails() {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(LOGIN_APP_DATA, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedPreferences.getString("DIRECT_TEAM_DETAILS", null);
        Type type = new TypeToken<List<DirecrMember>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
