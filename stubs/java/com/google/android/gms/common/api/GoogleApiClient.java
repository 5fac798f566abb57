// Stand-in for GoogleApiClient (+Builder, OnConnectionFailedListener) of Play services: keeps its
// context, the APIs and their options, and the auto-managing activity with its listener. It
// connects to nothing, so no connection fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiClient
{
    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final FragmentActivity managingActivity;
    private final OnConnectionFailedListener failedListener;

    private GoogleApiClient(Builder builder)
    {
        context = builder.context;
        apis = new HashMap<>(builder.apis);
        managingActivity = builder.managingActivity;
        failedListener = builder.failedListener;
    }

    public Context getContext()
    {
        return context;
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder
    {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity managingActivity;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener)
        {
            managingActivity = activity;
            failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options)
        {
            apis.put(api, options);
            return this;
        }

        /**
         * Builds without connecting, unlike Play services, where an auto-managed client connects
         * and disconnects with the activity's start and stop.
         */
        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }
}
