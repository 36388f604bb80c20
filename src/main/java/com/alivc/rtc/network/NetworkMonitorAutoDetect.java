/*
 * Turns Android connectivity state into the engine's ConnectionType and network lists. The
 * constructor reads the active network once to seed mConnectionType, then, on Android M and later,
 * registers a callback for internet-capable networks. Each onAvailable or onLost first tells the
 * observer about that network, then calls checkConnectionType, which re-reads the active network
 * and reports the type only when it changed. Below M no callback is registered, so the observer is
 * never called and the list and default-id queries return empty or -1; destroy is what stops the
 * notifications.
 */
package com.alivc.rtc.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.aio.utils.AlivcLog;

/**
 * Watches Android's connectivity service: the state and type of the active network, the networks
 * that are up, and, through a NetworkCallback where the platform has one, each network that
 * connects or is lost. The observer hears of those and of each change of connection type.
 */
public class NetworkMonitorAutoDetect {

    private static final String TAG = "NetworkMonitorAutoDetect";

    /**
     * CONNECTION_NONE means there is no connected active network; CONNECTION_UNKNOWN means
     * connected, but of a transport or mobile subtype that getConnectionType does not map.
     */
    public enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_5G,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G,
        CONNECTION_BLUETOOTH,
        CONNECTION_NONE
    }

    /** A network that is up: interface name, connection type, handle and addresses. */
    public static class NetworkInformation {
        /**
         * Interface name from LinkProperties, or the Network's string form when the properties or
         * the interface name are missing.
         */
        public final String name;
        public final ConnectionType type;
        /**
         * Value of Network.getNetworkHandle, the same number that onNetworkDisconnect and
         * getDefaultNetId give for that network.
         */
        public final long handle;
        public final InetAddress[] ipAddresses;

        public NetworkInformation(String name, ConnectionType type, long handle, InetAddress[] ipAddresses) {
            this.name = name;
            this.type = type;
            this.handle = handle;
            this.ipAddresses = ipAddresses;
        }
    }

    /** Connected flag, ConnectivityManager.TYPE_* and TelephonyManager.NETWORK_TYPE_* (-1 if none). */
    public static class NetworkState {
        private final boolean connected;
        private final int type;
        private final int subtype;

        public NetworkState(boolean connected, int type, int subtype) {
            this.connected = connected;
            this.type = type;
            this.subtype = subtype;
        }

        public boolean isConnected() {
            return connected;
        }

        public int getNetworkType() {
            return type;
        }

        public int getNetworkSubType() {
            return subtype;
        }
    }

    /**
     * For one callback event, onNetworkConnect or onNetworkDisconnect is always called before any
     * onConnectionTypeChanged it causes.
     */
    public interface Observer {
        void onConnectionTypeChanged(ConnectionType newConnectionType);

        void onNetworkConnect(NetworkInformation networkInfo);

        void onNetworkDisconnect(long networkHandle);
    }

    private final Observer mObserver;
    private final ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Last type reported, or the type read at construction; checkConnectionType compares against
     * it, so a repeat of the same type is never reported.
     */
    private ConnectionType mConnectionType;

    public NetworkMonitorAutoDetect(Observer observer, Context context) {
        mObserver = observer;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Seeded before the callback is registered, so the first onAvailable reports a type change
        // only if the type differs from this starting value.
        mConnectionType = getConnectionType(getCurrentNetworkState());
        if (supportNetworkCallback()) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    AlivcLog.i(TAG, "network connected: " + network);
                    // The observer hears of the network before the type check runs, so it can
                    // record the network before any onConnectionTypeChanged arrives.
                    mObserver.onNetworkConnect(networkToInfo(network));
                    checkConnectionType();
                }

                @Override
                public void onLost(Network network) {
                    AlivcLog.i(TAG, "network disconnected: " + network);
                    // Only the handle is sent; it equals NetworkInformation.handle as given for
                    // the same network in onNetworkConnect.
                    mObserver.onNetworkDisconnect(network.getNetworkHandle());
                    checkConnectionType();
                }
            };
            // Only networks with the internet capability raise onAvailable or onLost; other
            // networks never reach the observer this way.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);
        }
    }

    /** Network callbacks and handles need Android M. */
    public boolean supportNetworkCallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Derives the type from the active network, not from the network in the callback; for example,
     * losing a second Wi-Fi while mobile stays active leaves the type at its old value, and
     * nothing is reported.
     */
    private void checkConnectionType() {
        ConnectionType type = getConnectionType(getCurrentNetworkState());
        if (type != mConnectionType) {
            AlivcLog.i(TAG, "connection type changed: " + mConnectionType + " -> " + type);
            mConnectionType = type;
            mObserver.onConnectionTypeChanged(type);
        }
    }

    public NetworkState getCurrentNetworkState() {
        return toNetworkState(mConnectivityManager.getActiveNetworkInfo());
    }

    private static NetworkState toNetworkState(NetworkInfo info) {
        // A missing or disconnected NetworkInfo becomes connected=false with type and subtype -1,
        // which getConnectionType turns into CONNECTION_NONE.
        if (info == null || !info.isConnected()) {
            return new NetworkState(false, -1, -1);
        }
        return new NetworkState(true, info.getType(), info.getSubtype());
    }

    /** The handle of the network carrying the active connection, -1 when there is none. */
    public long getDefaultNetId() {
        if (!supportNetworkCallback()) {
            return -1;
        }
        NetworkInfo active = mConnectivityManager.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return -1;
        }
        // Matches on type only: the first connected network of the active network's type wins, so
        // with two such networks the order of getAllNetworks decides.
        for (Network network : mConnectivityManager.getAllNetworks()) {
            NetworkInfo info = mConnectivityManager.getNetworkInfo(network);
            if (info != null && info.isConnected() && info.getType() == active.getType()) {
                return network.getNetworkHandle();
            }
        }
        return -1;
    }

    public List<NetworkInformation> getActiveNetworkList() {
        List<NetworkInformation> list = new ArrayList<>();
        // Below M this is an empty list, never null, so callers can iterate without a check.
        if (!supportNetworkCallback()) {
            return list;
        }
        for (Network network : mConnectivityManager.getAllNetworks()) {
            NetworkInfo info = mConnectivityManager.getNetworkInfo(network);
            // Takes every connected network, whether or not it has the internet capability the
            // callback asks for.
            if (info != null && info.isConnected()) {
                list.add(networkToInfo(network));
            }
        }
        return list;
    }

    private NetworkInformation networkToInfo(Network network) {
        // The type comes from this network's own NetworkInfo; if that is null or disconnected, the
        // type is CONNECTION_NONE.
        ConnectionType type = getConnectionType(toNetworkState(mConnectivityManager.getNetworkInfo(network)));
        LinkProperties properties = mConnectivityManager.getLinkProperties(network);
        String name = String.valueOf(network);
        List<InetAddress> addresses = new ArrayList<>();
        if (properties != null) {
            if (properties.getInterfaceName() != null) {
                name = properties.getInterfaceName();
            }
            // Every link address is added as it is, IPv4 and IPv6 alike; without LinkProperties
            // the array stays empty.
            for (LinkAddress address : properties.getLinkAddresses()) {
                addresses.add(address.getAddress());
            }
        }
        return new NetworkInformation(name, type, network.getNetworkHandle(),
                addresses.toArray(new InetAddress[0]));
    }

    public static ConnectionType getConnectionType(NetworkState networkState) {
        if (!networkState.isConnected()) {
            return ConnectionType.CONNECTION_NONE;
        }
        // Only TYPE_MOBILE falls through to the subtype switch; other transports are settled here,
        // with WiMAX counted as 4G and unlisted types as unknown.
        switch (networkState.getNetworkType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return ConnectionType.CONNECTION_4G;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionType.CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
        // For example, TYPE_MOBILE with NETWORK_TYPE_HSPAP gives CONNECTION_3G and with
        // NETWORK_TYPE_NR gives CONNECTION_5G; IWLAN counts as 4G, and unlisted subtypes give
        // CONNECTION_UNKNOWN.
        switch (networkState.getNetworkSubType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return ConnectionType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConnectionType.CONNECTION_5G;
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
    }

    /** Stops the network callback; the observer hears nothing more. */
    public void destroy() {
        // The null check makes a second call do nothing; mConnectionType keeps its last value.
        if (mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }
}
