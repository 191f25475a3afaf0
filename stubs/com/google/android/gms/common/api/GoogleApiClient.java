// Stand-in for Play services' GoogleApiClient: the connection of an app to the Play services host
// program. Connecting reports back on the main thread; calls made through the client before it is
// connected wait until it is.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        /**
         * Nothing in this stub ever calls this, unlike the library, which reports a lost
         * connection to Play services here.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Map<Api<?>, Object> apis;
    private final List<Runnable> waitingCalls = new ArrayList<Runnable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
        this.apis = new LinkedHashMap<Api<?>, Object>(builder.apis);
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(Api<?> api) {
        return apis.containsKey(api);
    }

    /**
     * Connects to the host program; the outcome reaches the callbacks on the main thread.
     */
    public void c() {
        // Each call posts a new attempt even when the client is already connected, so the
        // callbacks run again; the library's connect() does nothing while connected or connecting.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This stub's availability check gives SUCCESS for any non-null context, so the
                // failure listeners are reached only when the context is null; on a device, Play
                // services can also be missing, outdated or disabled.
                int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                if (status != ConnectionResult.SUCCESS) {
                    ConnectionResult result = new ConnectionResult(status);
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(result);
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
                List<Runnable> calls = new ArrayList<Runnable>(waitingCalls);
                waitingCalls.clear();
                for (Runnable call : calls) {
                    call.run();
                }
            }
        });
    }

    /**
     * Runs a call of an API of this client on the main thread once the client is connected.
     */
    public void enqueue(final Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    call.run();
                } else {
                    waitingCalls.add(call);
                }
            }
        });
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final Map<Api<?>, Object> apis = new LinkedHashMap<Api<?>, Object>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        /**
         * Builds the client; it is not connected yet.
         */
        public GoogleApiClient b() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }
}
