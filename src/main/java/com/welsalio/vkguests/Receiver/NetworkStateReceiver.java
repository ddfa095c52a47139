/*
 * On every broadcast it asks ConnectivityManager for the active network and posts a NetworkState
 * event to the default EventBus. The event is true only when a network exists and reports itself
 * connected; with no active network, getActiveNetworkInfo gives null and the event carries false.
 */
package com.welsalio.vkguests.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welsalio.vkguests.Event.NetworkState;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the connection state on EventBus on each connectivity change; OnlineMonitor listens.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        EventBus.getDefault().post(new NetworkState(networkInfo != null && networkInfo.isConnected()));
    }
}
