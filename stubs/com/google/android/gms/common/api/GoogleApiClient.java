// Stand-in for Google Play services (common.api): the client connection to Google services.
// Play services are not on this device, so connecting fails with SERVICE_MISSING.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract void reconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void unregisterConnectionCallbacks(ConnectionCallbacks callbacks);

    public abstract void unregisterConnectionFailedListener(OnConnectionFailedListener listener);

    public static final class Builder {
        private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
            callbacks.add(cb);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            failedListeners.add(l);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                private boolean connecting;

                @Override
                public void connect() {
                    connecting = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            connecting = false;
                            for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners))
                                l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                        }
                    });
                }

                @Override
                public void disconnect() {
                    connecting = false;
                }

                @Override
                public void reconnect() {
                    disconnect();
                    connect();
                }

                @Override
                public boolean isConnected() {
                    return false;
                }

                @Override
                public boolean isConnecting() {
                    return connecting;
                }

                @Override
                public void unregisterConnectionCallbacks(ConnectionCallbacks cb) {
                    callbacks.remove(cb);
                }

                @Override
                public void unregisterConnectionFailedListener(OnConnectionFailedListener l) {
                    failedListeners.remove(l);
                }
            };
        }
    }
}
