/*
 * Shows one toast at a time: each call cancels the toast from the previous call before making and
 * showing a new one, with a static lock guarding the swap.
 */
package com.braretra.zenlaro.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Common 컴포넌트 중 Toast.
 */
public class CommonToast {

    private static Toast currentToast = null;
    private static Object lock = new Object();

    /**
     * 화면 하단에 Toast 메세지를 띄운다.
     */
    public static void show(Context context, int resId, int showType) {
        // Holding the lock through cancel and replace keeps two calls from both showing a toast
        // with only one of them kept for the next cancel; showType is passed to makeText as the
        // duration.
        synchronized (lock) {
            // 기존 Toast Cancel.
            if (null != currentToast) {
                currentToast.cancel();
                currentToast = null;
            }

            currentToast = Toast.makeText(context, resId, showType);
            currentToast.show();
        }
    }

    /**
     * 화면 하단에 Toast 메세지를 띄운다.
     */
    public static void show(Context context, CharSequence text, int type) {
        synchronized (lock) {
            // 기존 Toast Cancel.
            if (null != currentToast) {
                currentToast.cancel();
                currentToast = null;
            }

            currentToast = Toast.makeText(context, text, type);
            currentToast.show();
        }
    }
}
