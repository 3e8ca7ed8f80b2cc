// Stands in for the SDK's native P2P port mapping: a mapped local port reaches the device's
// stand-in on 127.0.0.1 (CGI and stream share it); an unreachable device gives -1.
package com.taltalia.qvplayer.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.device.DeviceStandIn;

public class QvJniApi {
    private static final Map<Integer, String> MAPPED = new ConcurrentHashMap<>();
    private static volatile boolean udpTrans;

    /** type 1: CGI port, 0: stream port. */
    public static int addPortByP2P(String cid, int type, int channel) {
        int port = DeviceStandIn.mapPort(cid);
        if (port > 0) {
            MAPPED.put(port, cid);
        }
        return port;
    }

    public static void deletePortByP2P(int port) {
        MAPPED.remove(port);
    }

    public static boolean checkPort(String cid, int port) {
        return cid != null && cid.equals(MAPPED.get(port)) && DeviceStandIn.mapPort(cid) == port;
    }

    public static void ResetNetPortServer() {
        MAPPED.clear();
    }

    /** 2 once the P2P client runs. */
    public static int getP2pState() {
        return com.taltalia.core.QvCore.getInstance().isStarted() ? 2 : 0;
    }

    public static void SetUdpTransConn(boolean on) {
        udpTrans = on;
    }

    /** Connection mode: 3 when relayed, 1 when direct (the stand-in's devices are local). */
    public static int getDevConnMode(String cid) {
        return udpTrans ? 3 : 1;
    }
}
