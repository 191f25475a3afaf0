// Stand-in for Play services' GooglePlayServicesUtil: tells whether the Play services host program
// can serve this app and, when it cannot, offers the dialog that lets the user repair it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * The host program is the set of stand-ins beside this class, which is always present in this
     * build; a context is still needed, as on a device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            return ConnectionResult.SERVICE_INVALID;
        }
        // Any non-null context gives SUCCESS in this stub, while Play services checks that its
        // package is installed, enabled and recent enough.
        return ConnectionResult.SUCCESS;
    }

    /**
     * Missing, outdated, disabled or broken installations can be repaired by the user.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "This app needs Google Play services, which is not installed on this device.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app needs a newer version of Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "This app needs Google Play services, which is disabled.";
                break;
            default:
                message = "Google Play services is not working on this device (" + errorCode + ").";
                break;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
