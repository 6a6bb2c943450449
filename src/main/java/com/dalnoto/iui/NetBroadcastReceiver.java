/*
 * Turns each connectivity broadcast into one listener call that gives the connected state and the
 * network type.
 */
package com.dalnoto.iui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by BaseActivity for CONNECTIVITY_ACTION: tells the listener whether a network is
 * connected and of which type (ConnectivityManager.TYPE_*, -1 without a network).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held: a new one replaces the old, and null makes the receiver ignore
     * broadcasts.
     */
    private NetConnectedListener netConnectedListener;

    public interface NetConnectedListener {
        void netContent(boolean netstate, int netType);
    }

    public void setNetConnectedListener(NetConnectedListener netConnectedListener) {
        this.netConnectedListener = netConnectedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, and so are all broadcasts while no listener is set.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || netConnectedListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so the listener gets (false, -1).
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            netConnectedListener.netContent(true, info.getType());
        } else {
            netConnectedListener.netContent(false, -1);
        }
    }
}
