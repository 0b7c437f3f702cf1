package com.velrovo.adminarchivos;

import java.net.InetAddress;

/**
 * Probes one address for ScanTask; an answering host is handed on as a HostBean, a silent one as
 * null, so the scan counts every probe.
 */
class HostProbeTask implements Runnable {
    final ScanTask scan;
    final String address;

    HostProbeTask(ScanTask scan, String address) {
        this.scan = scan;
        this.address = address;
    }

    @Override
    public void run() {
        HostBean bean = null;
        try {
            if (InetAddress.getByName(address).isReachable(1000)) {
                bean = new HostBean();
                bean.address = address;
                // Not known yet: ScanTask looks it up in the ARP table.
                bean.description = "00:00:00:00:00:00";
            }
        } catch (Exception e) {
        }
        synchronized (scan) {
            scan.addHost(bean);
        }
    }
}
