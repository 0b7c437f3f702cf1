/*
 * Scans every IPv4 address in the local subnet for hosts. setNetwork must run before execute,
 * because it sets rangeStart and rangeEnd from the device's address and prefix length.
 * doInBackground then gives one HostProbeTask per address to a pool of ten threads and waits for
 * them. addHost fills in the MAC address and host name of a found host, stores it in hosts and
 * publishes it. onProgressUpdate turns the host into a ConnectionInfo on the UI thread and hands
 * it to the listener. Cancelling stops the pool at once.
 */
package com.velrovo.adminarchivos;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScanTask extends AsyncTask {

    protected long rangeStart;
    protected long rangeEnd;
    protected long rangeLength;
    protected long baseAddress;

    /**
     * Both range ends start at 0, so without setNetwork the loop probes the single address for 0.
     */
    public ScanTask() {
        rangeStart = 0;
        rangeEnd = 0;
        rangeLength = 0;
        hosts = new ArrayList();
    }

    public Marker listener;

    static {
        int[] ports = {139, 445, 22, 80};
    }

    /**
     * Resolves the MAC address and host name of a found host, stores it and publishes it.
     */
    void addHost(HostBean bean) {
        // Counts every call, including null beans, so it tracks answers received and not only
        // hosts found.
        scannedCount++;
        if (bean != null) {
            // When description holds the zero MAC text, the MAC is looked up with MacLookup.getMac
            // for the address instead.
            if ("00:00:00:00:00:00".equals(bean.description)) {
                bean.description = MacLookup.getMac(bean.address);
            }
            try {
                // getHostName gives back the address text when no name is found, so canonical
                // lookup is tried as a second chance; a lookup failure leaves alias unchanged.
                bean.alias = InetAddress.getByName(bean.address).getHostName();
                if (bean.address.equals(bean.alias)) {
                    bean.alias = InetAddress.getByName(bean.address).getCanonicalHostName();
                }
            } catch (UnknownHostException e) {
            }
            hosts.add(bean);
            // Called from pool threads; publishProgress moves the bean to onProgressUpdate on the
            // UI thread.
            publishProgress(new HostBean[]{bean});
        }
    }

    @Override
    protected Object doInBackground(Object[] viewArr) {
        executor = Executors.newFixedThreadPool(10);

        // The range includes its first and last address; a /24 gives 256 tasks.
        for (long j = rangeStart; j <= rangeEnd; j += 1) {
            // Once onCancelled has shut the pool, the remaining addresses are skipped instead of
            // submitted.
            if (!executor.isShutdown()) {
                executor.execute(new HostProbeTask(this, DeviceScanner.longToIp(j)));
            }
        }
        executor.shutdown();
        try {
            // Waits up to an hour for all probes; if they are not finished, it interrupts them and
            // waits 10 more seconds.
            if (executor.awaitTermination(3600, TimeUnit.SECONDS) == false) {
                executor.shutdownNow();
                executor.awaitTermination(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException ex) {
            // If interrupted while waiting, stops the pool and restores the thread's interrupt
            // flag for AsyncTask.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object voidObj) {
        super.onPostExecute(voidObj);
    }

    @Override
    protected void onProgressUpdate(Object[] result) {
        HostBean[] hostBeans = (HostBean[]) result;
        if (hostBeans != null && hostBeans.length >= 1) {

            ConnectionInfo bean = new ConnectionInfo();
            bean.ipAddress = hostBeans[0].address;
            // The MAC is uppercased for display; a null description stays null.
            bean.macAddress = hostBeans[0].description != null ? hostBeans[0].description.toUpperCase() : null;
            bean.driver = hostBeans[0].osName;
            bean.name = hostBeans[0].alias;
            // The key is the numeric form of the IP address.
            bean.key = DeviceScanner.ipToLong(bean.ipAddress);

            // The listener must implement DeviceAddListener, or this cast throws.
            DeviceAddListener objRef = (DeviceAddListener) listener;
            objRef.onDeviceFound(bean);
        }
        super.onProgressUpdate(result);
    }

    int scanMode() {
        boolean flag = scanFlag;
        return 1;
    }

    /**
     * Sets the address range to scan from the device's IP address and prefix length.
     */
    public void setNetwork(DeviceScanner device) {
        String[] ip_array = device.ipAddress.split("\\.");
        baseAddress = (Integer.parseInt(ip_array[0]) * 16777216
                + Integer.parseInt(ip_array[1]) * 65536
                + Integer.parseInt(ip_array[2]) * 256
                + Integer.parseInt(ip_array[3]));

        // The shift is the number of host bits; a /24 prefix gives 8.
        int shift = (32 - device.prefixLength);
        // Clears the host bits: 167772197 >> 8 << 8 = 167772160, which is 10.0.0.0.
        rangeStart = (baseAddress >> shift << shift);
        // Sets all host bits: 167772160 | 255 = 167772415, which is 10.0.0.255.
        rangeEnd = (rangeStart | ((1 << shift) - 1));
    }

    /**
     * Every host bean passed to addHost that is not null, in arrival order.
     */
    public ArrayList hosts;
    boolean scanFlag;
    int scannedCount;
    /**
     * Created anew in each doInBackground and null before that, which is why onCancelled checks
     * it.
     */
    private ExecutorService executor;

    @Override
    protected void onCancelled() {
        ExecutorService current = executor;
        if (current != null) {
            synchronized (current) {
                executor.shutdownNow();
            }
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
