// Stand-in for the doorbells themselves and the network between them and the phone: a registry of
// simulated devices (SimDevice), each serving its CGI JSON API on 127.0.0.1, plus what the SDK
// answers in process (LAN search, P2P port mapping, online state, the device's access point).
package standin.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceStandIn {
    /** The address a device has on its own access point, as the app names it. */
    public static final String AP_ADDRESS = "192.168.111.1";

    private static final Map<String, SimDevice> DEVICES = new ConcurrentHashMap<>();

    private DeviceStandIn() {
    }

    /** Creates (or returns) the device with this uid; its admin password is the given auth code. */
    public static synchronized SimDevice add(String uid, String authCode) {
        SimDevice device = DEVICES.get(uid);
        if (device == null) {
            device = new SimDevice(uid, authCode);
            DEVICES.put(uid, device);
        }
        return device;
    }

    public static SimDevice get(String uid) {
        return uid == null ? null : DEVICES.get(uid);
    }

    public static List<SimDevice> all() {
        return new ArrayList<>(DEVICES.values());
    }

    public static synchronized void clear() {
        for (SimDevice device : DEVICES.values()) {
            device.stop();
        }
        DEVICES.clear();
    }

    /**
     * Devices that answer a LAN broadcast on the phone's Wi-Fi: on a device's access point (named,
     * as the app matches it, with the uid's last four characters) that device alone, else those
     * online on the home network.
     */
    public static List<SimDevice> lanSearch(String phoneSsid) {
        List<SimDevice> found = new ArrayList<>();
        for (SimDevice device : DEVICES.values()) {
            String uid = device.getUid();
            if (device.isApMode() && phoneSsid.length() > 4 && uid.length() > 4
                    && phoneSsid.endsWith(uid.substring(uid.length() - 4))) {
                return Collections.singletonList(device);
            }
            if (device.isOnline() && device.isInLan()) {
                found.add(device);
            }
        }
        return found;
    }

    /** P2P port mapping: the local port of an online device, -1 when it can't be reached. */
    public static int mapPort(String uid) {
        SimDevice device = get(uid);
        return device != null && device.isOnline() ? device.getPort() : -1;
    }

    public static SimDevice byPort(int port) {
        for (SimDevice device : DEVICES.values()) {
            if (device.getPort() == port) {
                return device;
            }
        }
        return null;
    }

    /**
     * Where a connection to host:port really goes. The access-point address reaches the device
     * whose access point is open; 127.0.0.1 stays as it is; any other address is unreachable.
     */
    public static int route(String host, int port) {
        if (AP_ADDRESS.equals(host)) {
            for (SimDevice device : DEVICES.values()) {
                if (device.isApMode()) {
                    return device.getPort();
                }
            }
            return -1;
        }
        if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
            return port;
        }
        return -1;
    }
}
