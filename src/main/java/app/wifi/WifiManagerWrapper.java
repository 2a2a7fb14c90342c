/*
 * Subclasses WifiManager so a wrapped manager can be passed wherever a WifiManager is expected.
 * The base class is built on the system Wi-Fi service binder and the main looper, but the five
 * overridden methods all forward to the held instance; calls to methods not overridden here go to
 * that base instead.
 */
package app.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiInfo2;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.ServiceManager;

import app.bootstrap.WindApp;

import java.util.List;

public class WifiManagerWrapper extends WifiManager {

    /**
     * The manager that every overridden method reads from or acts on.
     */
    public final WifiManager wifiManager;

    public WifiManagerWrapper(WifiManager wifimanager) {
        // WifiManager's only constructor is hidden API: the base is bound to the system's Wi-Fi service.
        super(WindApp.getApplication(), IWifiManager.Stub.asInterface(ServiceManager.getService(Context.WIFI_SERVICE)), Looper.getMainLooper());
        this.wifiManager = wifimanager;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        // The wrapped connection info is passed to WifiInfo2, so callers receive that type and not
        // the wrapped manager's object.
        return new WifiInfo2(wifiManager.getConnectionInfo());
    }

    @Override
    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }
}
