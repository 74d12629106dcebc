/*
 * Process-wide state shared between screens through static fields, plus a connectivity check.
 * HomeFragment writes the retailer's credentials here before opening any other screen; the other
 * fields hold the current customer, limits, a position and the beneficiary list. Static fields
 * live only as long as the process.
 */
package com.mobile.bonrix.harsrecharge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.bonrix.harsrecharge.model.BenificiaryListModel;

import java.util.ArrayList;

public class AppUtils {

    // The retailer's mobile number and PIN, carried by every request
    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";

    // The money-transfer customer (remitter) being served
    public static String MOBILE;
    public static String REMID;
    public static String consumedlimit;
    public static String remaininglimit;

    public static int position;

    /**
     * Created once and shared by every screen that reads or fills it.
     */
    public static ArrayList<BenificiaryListModel> benificiaryListModels = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, so the check answers false
        // instead of throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
