/*
 * Gates android.util.Log output behind per-level static flags: each method writes only when its
 * flag is set and otherwise returns at once. The flags are private and start false.
 */
package com.braretra.util.log;

import android.os.Debug;
import android.util.Log;

public class CJLog {
    /**
     * Also gates wtf, so assertion-level reports follow the debug switch.
     */
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean errorEnabled = false;
    private static boolean verboseEnabled = false;
    private static boolean memoryEnabled = false;
    /**
     * Enables b, which writes at info level but is switched apart from i.
     */
    private static boolean infoSecondaryEnabled = false;

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void b(String tag, String msg) {
        if (infoSecondaryEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void wtf(String tag, Throwable e) {
        if (debugEnabled) {
            Log.wtf(tag, e);
        }
    }

    /**
     * Logs native heap total, free and allocated sizes under the "memory" tag, framed by the
     * caller's tag so one snapshot can be picked out of the log; m() frames the same dump with
     * separator lines.
     */
    public static void m(String tag) {
        if (memoryEnabled) {
            Log.d("memory", tag);
            Log.d("memory", "NativeHeapSize : " + Debug.getNativeHeapSize());
            Log.d("memory", "NativeHeapFreeSize : " + Debug.getNativeHeapFreeSize());
            Log.d("memory", "NativeHeapAllocatedSize : " + Debug.getNativeHeapAllocatedSize());
            Log.d("memory", tag);
        }
    }

    public static void m() {
        if (memoryEnabled) {
            Log.d("memory", "========================");
            Log.d("memory", "NativeHeapSize : " + Debug.getNativeHeapSize());
            Log.d("memory", "NativeHeapFreeSize : " + Debug.getNativeHeapFreeSize());
            Log.d("memory", "NativeHeapAllocatedSize : " + Debug.getNativeHeapAllocatedSize());
            Log.d("memory", "========================");
        }
    }
}
