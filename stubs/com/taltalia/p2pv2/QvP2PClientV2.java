// Stands in for the SDK's version-2 P2P client: it knows the address of the server it found
// (none here until the cloud stand-in gives one).
package com.taltalia.p2pv2;

import com.taltalia.publico.common.P2PManager;

public class QvP2PClientV2 implements P2PManager {
    private static final QvP2PClientV2 INSTANCE = new QvP2PClientV2();
    private volatile String address;

    public static QvP2PClientV2 getInstance() {
        return INSTANCE;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
