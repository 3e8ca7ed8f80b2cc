// Stand-in for the type the maker's SDK keeps its P2P client under (SDKVariates.getP2PManager).
package com.taltalia.publico.common;

public interface P2PManager {
    /** The P2P / MQTT server address the client found, e.g. "mqtt://host:port/?...", or null. */
    String getAddress();
}
