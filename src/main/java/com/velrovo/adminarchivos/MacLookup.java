package com.velrovo.adminarchivos;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads a host's hardware address from the ARP table.
 */
class MacLookup {

    /** "00:00:00:00:00:00" when the table has no entry for the address or cannot be read. */
    static String getMac(String ip) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // IP address, HW type, flags, HW address, mask, device
                    String[] columns = line.trim().split("\\s+");
                    if (columns.length >= 4 && columns[0].equals(ip)) {
                        return columns[3];
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
        }
        return "00:00:00:00:00:00";
    }
}
