/*
 * Checks how NetworkMonitor turns ConnectivityManager network callbacks into observer events,
 * using Robolectric shadows to fake Wi-Fi and LTE networks. setUp installs a single active Wi-Fi
 * network and resets the monitor singleton; tests then register observers by handle, start
 * monitoring, and drive the one registered NetworkCallback by hand after changing the shadow's
 * networks and active network info. Each observer records events prefixed with its name and
 * handle, and take() returns and clears them so each step checks only its own events. tearDown
 * stops monitoring and clears observers so no callback or observer survives into the next test.
 */
package com.alivc.rtc.network;

import static com.alivc.rtc.network.NetworkMonitorAutoDetect.ConnectionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.telephony.TelephonyManager;

import com.alivc.rtc.network.NetworkMonitorAutoDetect.ConnectionType;
import com.alivc.rtc.network.NetworkMonitorAutoDetect.NetworkInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.webrtc.ali.aio.ContextUtils;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    /**
     * Filled by every observer created with observer(); entries look like "a7:CONNECTION_WIFI" or
     * "a7:down 100".
     */
    private final List<String> events = new ArrayList<>();
    private ShadowConnectivityManager cm;
    private final Network wifi = ShadowNetwork.newInstance(100);
    private final Network cell = ShadowNetwork.newInstance(200);
    private NetworkInfo wifiInfo, cellInfo;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        ContextUtils.initialize(app);
        cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.clearAllNetworks();
        wifiInfo = info(ConnectivityManager.TYPE_WIFI, 0);
        cellInfo = info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        cm.addNetwork(wifi, wifiInfo);
        cm.setActiveNetworkInfo(wifiInfo);
        // The monitor singleton is reset after the shadow networks are set, so the next
        // getInstance builds a monitor that sees the Wi-Fi-only state.
        NetworkMonitor.resetInstanceForTests();
    }

    @After
    public void tearDown() {
        NetworkMonitor.getInstance().stopMonitoring();
        NetworkMonitor.clear();
    }

    private static NetworkInfo info(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    private NetworkMonitor.NetworkObserver observer(String name) {
        return new NetworkMonitor.NetworkObserver() {
            // The name and the registration handle h are prepended to every event, so tests can
            // tell which observer received it.
            public void onConnectionTypeChanged(ConnectionType type, long h) {
                events.add(name + h + ":" + type);
            }

            public void onNetworkConnect(NetworkInformation info, long h) {
                events.add(name + h + ":up " + info.handle + " " + info.type);
            }

            public void onNetworkDisconnect(long network, long h) {
                events.add(name + h + ":down " + network);
            }
        };
    }

    private NetworkCallback callback() {
        // Monitoring must have registered exactly one callback; a second registration or a missing
        // one fails here.
        assertEquals(1, cm.getNetworkCallbacks().size());
        return cm.getNetworkCallbacks().iterator().next();
    }

    /**
     * Copies then clears the events, so each assertion sees only what happened since the previous
     * take().
     */
    private List<String> take() {
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    @Test
    public void monitorReportsTypeChangesConnectsAndDisconnects() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        NetworkMonitor.addNetworkObserver(observer("a"), 7);
        monitor.startMonitoring();
        // Starting reports the current type to observers already registered, here Wi-Fi from
        // setUp.
        assertEquals(List.of("a7:CONNECTION_WIFI"), take());
        assertTrue(monitor.networkBindingSupported());
        assertTrue(NetworkMonitor.isOnline());

        // LTE comes up and becomes the active network, then Wi-Fi is lost
        cm.addNetwork(cell, cellInfo);
        cm.setActiveNetworkInfo(cellInfo);
        callback().onAvailable(cell);
        // LTE maps to CONNECTION_4G; the new network is announced before the type change.
        assertEquals(List.of("a7:up " + cell.getNetworkHandle() + " CONNECTION_4G", "a7:CONNECTION_4G"), take());
        cm.removeNetwork(wifi);
        callback().onLost(wifi);
        // Losing Wi-Fi gives only a disconnect, because the active type is already 4G.
        assertEquals(List.of("a7:down " + wifi.getNetworkHandle()), take());
        assertEquals(CONNECTION_4G, monitor.getCurrentConnectionType());

        // no network left
        cm.removeNetwork(cell);
        cm.setActiveNetworkInfo(null);
        callback().onLost(cell);
        // With no active network left, the disconnect is followed by CONNECTION_NONE, and isOnline
        // turns false.
        assertEquals(List.of("a7:down " + cell.getNetworkHandle(), "a7:CONNECTION_NONE"), take());
        assertFalse(NetworkMonitor.isOnline());

        monitor.stopMonitoring();
        assertTrue(cm.getNetworkCallbacks().isEmpty());
        assertFalse(monitor.networkBindingSupported());
    }

    @Test
    public void observerRulesAndLateEvents() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // Before monitoring the type is CONNECTION_UNKNOWN, which still counts as online.
        assertTrue(NetworkMonitor.isOnline()); // CONNECTION_UNKNOWN before monitoring
        NetworkMonitor.addNetworkObserver(observer("a"), 1);
        NetworkMonitor.addNetworkObserver(observer("b"), 1); // same handle: replaces a
        NetworkMonitor.addNetworkObserver(observer("c"), 2);
        // A null observer is ignored: no event ever appears for handle 3.
        NetworkMonitor.addNetworkObserver(null, 3);
        monitor.startMonitoring();
        // Starting twice must not register a second callback; callback() below asserts there is
        // one.
        monitor.startMonitoring(); // no second detector
        assertEquals(List.of("b1:CONNECTION_WIFI", "c2:CONNECTION_WIFI"), take());

        NetworkMonitor.removeNetworkObserver(1);
        // Removing a handle that was never registered changes nothing.
        NetworkMonitor.removeNetworkObserver(9);
        NetworkCallback callback = callback();
        callback.onLost(wifi);
        assertEquals(List.of("c2:down " + wifi.getNetworkHandle()), take());

        // events after stop are dropped; a restart reports the current type again
        monitor.stopMonitoring();
        cm.setActiveNetworkInfo(null);
        // The callback held from before stop still fires, but its events reach no observer.
        callback.onAvailable(cell);
        assertEquals(List.of(), take());
        monitor.startMonitoring();
        assertEquals(List.of("c2:CONNECTION_NONE"), take());

        NetworkMonitor.clear();
        cm.setActiveNetworkInfo(wifiInfo);
        // After clear() no observer gets events, but the monitor still updates its current type.
        callback().onAvailable(wifi);
        assertEquals(List.of(), take());
        assertEquals(CONNECTION_WIFI, monitor.getCurrentConnectionType());
    }
}
