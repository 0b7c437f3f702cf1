package com.velrovo.adminarchivos;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * The device's own IPv4 address and prefix length as Wi-Fi reports them, which give the range
 * that ScanTask probes.
 */
class DeviceScanner {
    String ipAddress;
    int prefixLength;

    DeviceScanner(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi gives both as ints with the first octet in the lowest byte.
        ipAddress = intToIp(wifi.getConnectionInfo().getIpAddress());
        DhcpInfo dhcp = wifi.getDhcpInfo();
        prefixLength = dhcp == null ? 32 : Integer.bitCount(dhcp.netmask);
    }

    static String intToIp(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    static String longToIp(long ip) {
        return (ip >> 24 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip & 0xff);
    }

    static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }
}
