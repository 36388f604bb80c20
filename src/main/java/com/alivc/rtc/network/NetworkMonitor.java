/*
 * Keeps a single shared record of the current connection type and passes network events on to
 * observers registered under numeric handles. Enabling auto detection creates a
 * NetworkMonitorAutoDetect whose callbacks update the stored type and forward connect and
 * disconnect events to each observer in the handle-keyed map. Disabling destroys the detector.
 * Access to the observer map is serialized by locking the map itself, so registration and
 * notification from different threads never overlap. The stored type starts as unknown and is
 * refreshed from the detector's state when it is created.
 */
package com.alivc.rtc.network;

import android.content.Context;
import android.os.Build;

import com.alivc.rtc.network.NetworkMonitorAutoDetect.ConnectionType;
import com.alivc.rtc.network.NetworkMonitorAutoDetect.NetworkInformation;
import com.alivc.rtc.network.NetworkMonitorAutoDetect.NetworkState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.webrtc.ali.aio.ContextUtils;

public class NetworkMonitor {

    private static final String TAG = "NetworkMonitor";

    /**
     * Created lazily by getInstance, and replaced outright by resetInstanceForTests.
     */
    private static NetworkMonitor instance;

    private NetworkMonitor() {}

    /**
     * Does nothing with the context; the detector takes the application context from ContextUtils
     * when it is created.
     */
    @Deprecated
    public static void init(Context context) {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Static form of startMonitoring and stopMonitoring, applied to the singleton.
     */
    public static void setAutoDetectConnectivityState(boolean enable) {
        getInstance().setAutoDetectConnectivityStateInternal(enable);
    }

    private static void assertIsTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected to be true");
        }
    }

    // Observers of network changes, keyed by monitor handle.
    private Map<Long, NetworkObserver> networkObservers = new HashMap<>();

    /**
     * Non-null exactly while auto detection is enabled; the detector callbacks test it to drop
     * late events.
     */
    private NetworkMonitorAutoDetect autoDetector;

    public void startMonitoring() {
        setAutoDetectConnectivityStateInternal(true);
    }

    public void stopMonitoring() {
        setAutoDetectConnectivityStateInternal(false);
    }

    public boolean networkBindingSupported() {
        // Returns false whenever monitoring is stopped, whatever the device supports.
        return autoDetector != null && autoDetector.supportNetworkCallback();
    }

    private static int androidSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    // Use to get the type of the current connection.
    private ConnectionType currentConnectionType = ConnectionType.CONNECTION_UNKNOWN;

    /**
     * Stays unknown until detection first starts. Stopping does not reset it, so the last seen
     * type is kept after stopMonitoring.
     */
    public ConnectionType getCurrentConnectionType() {
        return currentConnectionType;
    }

    /** Returns the default network id, or -1 when no auto detector is running. */
    private long getCurrentDefaultNetId() {
        return (autoDetector == null) ? -1L : autoDetector.getDefaultNetId();
    }

    /**
     * Nulling after destroy makes a repeated disable a no-op and lets callbacks that arrive
     * afterwards see null and return.
     */
    private void destroyAutoDetector() {
        if (autoDetector != null) {
            autoDetector.destroy();
            autoDetector = null;
        }
    }

    /**
     * Enabling while a detector already exists changes nothing, so the initial state is only read
     * when a detector is first created.
     */
    private void setAutoDetectConnectivityStateInternal(boolean enable) {
        if (!enable) {
            destroyAutoDetector();
            return;
        }
        if (autoDetector == null) {
            autoDetector = new NetworkMonitorAutoDetect(new NetworkMonitorAutoDetect.Observer() {
                @Override
                public void onConnectionTypeChanged(ConnectionType newConnectionType) {
                    // Events delivered after the detector was destroyed are dropped here.
                    if (autoDetector == null) {
                        return;
                    }
                    updateCurrentConnectionType(newConnectionType);
                }

                @Override
                public void onNetworkConnect(NetworkInformation networkInfo) {
                    if (autoDetector == null) {
                        return;
                    }

                    notifyObserversOfNetworkConnect(networkInfo);
                }

                @Override
                public void onNetworkDisconnect(long networkHandle) {
                    if (autoDetector == null) {
                        return;
                    }

                    notifyObserversOfNetworkDisconnect(networkHandle);
                }
            }, ContextUtils.getApplicationContext());
            // Updating the observers about current connection type.
            NetworkState networkState = autoDetector.getCurrentNetworkState();
            // The starting state goes through the same path as a change, so observers registered
            // before monitoring began learn the initial type at once.
            updateCurrentConnectionType(NetworkMonitorAutoDetect.getConnectionType(networkState));
            updateActiveNetworkList();
        }
    }

    private void updateCurrentConnectionType(ConnectionType newConnectionType) {
        // Stored before notifying, so an observer that calls getCurrentConnectionType inside its
        // callback already sees the new value.
        currentConnectionType = newConnectionType;
        notifyObserversOfConnectionTypeChange(newConnectionType);
    }

    private void notifyObserversOfConnectionTypeChange(ConnectionType newConnectionType) {
        // Observers are called while the map is being iterated under its lock, so a callback must
        // not add or remove observers.
        synchronized (networkObservers) {
            for (Entry<Long, NetworkObserver> entry : networkObservers.entrySet()) {
                // put accepts a null observer, so null entries are skipped rather than called.
                if (entry.getValue() != null) {
                    entry.getValue().onConnectionTypeChanged(newConnectionType,
                            entry.getKey());
                }
            }
        }
    }

    private void notifyObserversOfNetworkConnect(NetworkInformation networkInfo) {
        synchronized (networkObservers) {
            for (Entry<Long, NetworkObserver> entry : networkObservers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onNetworkConnect(networkInfo, entry.getKey());
                }
            }
        }
    }

    private void notifyObserversOfNetworkDisconnect(long networkHandle) {
        synchronized (networkObservers) {
            for (Entry<Long, NetworkObserver> entry : networkObservers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onNetworkDisconnect(networkHandle, entry.getKey());
                }
            }
        }
    }

    private void updateActiveNetworkList() {
        List<NetworkInformation> networkList = autoDetector.getActiveNetworkList();
        if (networkList == null || networkList.size() == 0) {
            return;
        }
        NetworkInformation[] networkInfos = new NetworkInformation[networkList.size()];
        networkInfos = networkList.toArray(networkInfos);
    }

    /** Adds an observer for any connection type changes. */
    public static void addNetworkObserver(NetworkObserver observer, long handler) {
        // The handle is the map key: registering a second observer under the same handle replaces
        // the first one.
        getInstance().addNetworkObserverInternal(handler, observer);
    }

    private void addNetworkObserverInternal(long handler, NetworkObserver observer) {
        synchronized (networkObservers) {
            networkObservers.put(handler, observer);
        }
    }

    public static void clear() {
        // Drops every observer but leaves any running detector in place.
        getInstance().clearAllNetWorkObserver();
    }

    private void clearAllNetWorkObserver() {
        synchronized (networkObservers) {
            if (networkObservers.size() > 0) {
                networkObservers.clear();
            }
        }
    }

    /** Removes an observer for any connection type changes. */
    public static void removeNetworkObserver(long handler) {
        // Removes the entry whose key equals the handle; an unknown handle leaves the map
        // unchanged.
        getInstance().removeNetworkObserverInternal(handler, null);
    }

    private void removeNetworkObserverInternal(long handler, NetworkObserver observer) {
        synchronized (networkObservers) {
            Iterator<Entry<Long, NetworkObserver>> it =
                    networkObservers.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Long, NetworkObserver> entry = it.next();
                if (handler == entry.getKey()) {
                    it.remove();
                }
            }
        }
    }

    public static boolean isOnline() {
        ConnectionType connectionType = getInstance().getCurrentConnectionType();
        // Every type except none counts as online, including unknown before detection has started.
        return connectionType != ConnectionType.CONNECTION_NONE;
    }

    /**
     * Each callback also receives the handle the observer was registered under, so one object can
     * serve several handles.
     */
    public interface NetworkObserver {
        public void onConnectionTypeChanged(
                ConnectionType connectionType, long handler);
        public void onNetworkConnect(NetworkInformation networkInfo, long handler);
        public void onNetworkDisconnect(long networkHandle, long handler);
    }

    // For testing only.
    static void resetInstanceForTests() {
        // The next getInstance call then returns a monitor with no observers and no detector.
        instance = new NetworkMonitor();
    }

    public static NetworkMonitorAutoDetect getAutoDetectorForTest() {
        return getInstance().autoDetector;
    }
}
