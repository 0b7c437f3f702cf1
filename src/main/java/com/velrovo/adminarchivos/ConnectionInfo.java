package com.velrovo.adminarchivos;

/**
 * A device found on the local network, as the device list shows it.
 */
class ConnectionInfo {
    String ipAddress;
    String macAddress;
    String driver;
    String name;
    /** The address as a number, so the list sorts in address order. */
    Long key;
}
