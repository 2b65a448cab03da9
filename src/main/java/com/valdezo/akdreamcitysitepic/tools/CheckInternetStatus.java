/*
 * Reports whether an active network exists and is connected; a null NetworkInfo, as when no
 * network is active, yields false rather than an exception.
 */
package com.valdezo.akdreamcitysitepic.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetStatus {

    public static boolean checkInternetAvailability(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
