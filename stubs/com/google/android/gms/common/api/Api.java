// Stand-in for Google Play services (common.api): a service API that a client can be built for,
// with its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
