/*
 * Reports a returning network connection to one listener. After register, Wi-Fi and connectivity
 * broadcasts are checked against the last known state. The listener hears only of a change from
 * disconnected to connected, never of a loss.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.android.commonbase.Utils.tools.NetworkUtil;

public class NetworkListener {

    private Context context;
    private NetBroadcastReceiver receiver;
    /**
     * The state is static, so all instances share it, and each constructor overwrites it with the
     * current value.
     */
    private static boolean isConnected;
    public NetworkListener(Context context) {
        this.context = context;
        receiver = new NetBroadcastReceiver();
        isConnected = NetworkUtil.isConnected(context);
    }

    public interface NetworkStateListener{
        void onNetworkStateChange(boolean isConnect);
    }

    private NetworkStateListener stateListener;

    public void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void unregister(){
        try {
            // An unregister that fails, such as one made without a prior register, is logged
            // instead of thrown.
            context.unregisterReceiver(receiver);
        }catch (Exception e){
            ErrorLogger.logException(e);
        }
    }


    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean currentConnected = NetworkUtil.isConnected(context);
            // The state is saved on every change, but only a change to connected is reported, so
            // the listener always receives true.
            if(isConnected != currentConnected) {
                isConnected = currentConnected;
                if(isConnected){
                    if(stateListener != null){
                        stateListener.onNetworkStateChange(isConnected);
                    }
                }
            }

        }
    }

    public void setStateListener(NetworkStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
