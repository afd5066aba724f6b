// Stand-in for Google Play services internals: the proxy API whose operation is zzka$1. It must
// hold no inner or anonymous class, whose name would clash with the first-commit zzka$1.
package com.google.android.gms.internal;

public class zzka {
}
