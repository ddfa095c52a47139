package com.welsalio.vkguests.Event;

/**
 * Carries whether the network is connected.
 */
public class NetworkState {
    private boolean connected;
    public NetworkState(boolean connected) {
        this.connected = connected;
    }
    public boolean isConnected() {
        return connected;
    }
}
