// Stand-in for Google Play services' GoogleApiClient on a device where no player is signed in to
// Play Games: connect() reports a failed connection (SIGN_IN_REQUIRED, its resolution the sign-in
// screen of Play services, for a result) to the failure listeners, on the main looper; the client
// is never connected.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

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

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Only the failure listeners reach the client. The APIs, scopes and connection callbacks
         * are dropped, so onConnected is never called, and a builder with no API added still
         * builds, unlike Play services, whose build refuses it.
         */
        public GoogleApiClient build() {
            return new LocalClient(context, new ArrayList<>(failedListeners));
        }
    }

    private static final class LocalClient extends GoogleApiClient {
        private final Context context;
        private final List<OnConnectionFailedListener> failedListeners;
        private boolean connecting;

        LocalClient(Context context, List<OnConnectionFailedListener> failedListeners) {
            this.context = context;
            this.failedListeners = failedListeners;
        }

        @Override
        public synchronized void connect() {
            if (connecting) return;
            connecting = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LocalClient.this) {
                        if (!connecting) return;
                        connecting = false;
                    }
                    Intent signIn = new Intent("com.google.android.gms.games.SIGN_IN").setPackage("com.google.android.gms");
                    PendingIntent resolution = PendingIntent.getActivity(context, 0, signIn, PendingIntent.FLAG_IMMUTABLE);
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
                    }
                }
            });
        }

        @Override
        public synchronized void disconnect() {
            connecting = false;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public synchronized boolean isConnecting() {
            return connecting;
        }
    }
}
