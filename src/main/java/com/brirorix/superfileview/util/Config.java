package com.brirorix.superfileview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Config {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the user to go online before a file of this extension is opened for the first time.
     */
    public static void connectInternet(String extension, Context context) {
        Toast.makeText(context, "Please connect to the internet to open " + extension + " files",
                Toast.LENGTH_LONG).show();
    }
}
