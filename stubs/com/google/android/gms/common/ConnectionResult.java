// Stand-in for Google Play services (common): why a connection failed, and the sign-in that
// resolves it. The sign-in picks the device's Google account and hands the result back to the
// activity as the account chooser would.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int RESOLUTION_REQUIRED = 6;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED || errorCode == RESOLUTION_REQUIRED;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) return;
        final Method onResult;
        try {
            onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
        } catch (Exception e) {
            throw new IntentSender.SendIntentException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                if (accounts.length > 0) GoogleApiClient.setDefaultAccount(activity, accounts[0].name);
                try {
                    // The SDK starts the resolution's activity and the system delivers its result;
                    // here onActivityResult is invoked directly with null data, cancelled when the
                    // device has no Google account.
                    onResult.invoke(activity, requestCode, accounts.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + "}";
    }
}
