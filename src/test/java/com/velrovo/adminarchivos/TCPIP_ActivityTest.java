package com.velrovo.adminarchivos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TCPIP_ActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bound on a test's first connect and reused by any later connect in the same test.
     */
    private ServerSocket server;
    private final List<Socket> peers = new ArrayList<Socket>();
    /**
     * Every controller opened through open, so tearDown can destroy the screens a test left
     * running.
     */
    private final List<ActivityController<TCPIP_Activity>> screens = new ArrayList<ActivityController<TCPIP_Activity>>();

    @After
    public void tearDown() throws Exception {
        // Screens are torn down before the sockets they may be using are closed.
        for (ActivityController<TCPIP_Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (Socket peer : peers) {
            peer.close();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Jobs 15 and 16: the scan lists 127.0.0.1, picking it connects; text and a file go out, text comes in. */
    @Test
    public void scanListsLoopbackAndConnectionCarriesTextFileAndReply() throws Exception {
        // A /32 netmask limits the scan to the single address 127.0.0.1.
        wifi(new byte[]{127, 0, 0, 1}, 0xffffffff);
        File root = tmp.newFolder("root");
        // 70000 bytes take more than one chunk, and the shifting pattern makes a chunk that is
        // sent twice or out of order fail the final comparison.
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + i / 251);
        }
        FileOutputStream out = new FileOutputStream(new File(root, "big.bin"));
        out.write(data);
        out.close();
        MainActivity main = TestSupport.startMain(root, 0);
        // Checking the file's row starts the list's selection mode, whose send_to action opens the
        // network screen for that file.
        main.fileList.setItemChecked(TestSupport.names(main).indexOf("big.bin"), true);
        clickModeItem(main.fileList, R.id.send_to);
        TCPIP_Activity lan = open(shadowOf(main).getNextStartedActivityForResult().intent);

        Socket peer = connect(lan);
        assertEquals(lan.getString(R.string.conectado_a) + " 127.0.0.1",
                ((TextView) lan.findViewById(R.id.label_connect)).getText().toString());
        send(lan, "hola");
        // Java's UTF-16 encoding adds a 2-byte byte-order mark: 2 + 4 chars × 2 = 10 bytes.
        assertArrayEquals("hola".getBytes("UTF-16"), read(peer, 10));

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("big.bin"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the offer sends the name first: 2 + 7 × 2 = 16 bytes.
        assertArrayEquals("big.bin".getBytes("UTF-16"), read(peer, 16));
        // Each step of the transfer waits for this two-byte answer from the peer.
        peer.getOutputStream().write(new byte[]{79, 75});
        // 70000 = 0x00011170
        byte[] header = read(peer, 5);
        // One leading byte, then the length as four big-endian bytes.
        assertArrayEquals(new byte[]{84, 0, 1, 0x11, 0x70}, header);
        // The peer echoes the header back before the chunks flow.
        peer.getOutputStream().write(header);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        while (received.size() < data.length) {
            // Each chunk has a 3-byte header, a marker byte and a big-endian 16-bit length, and is
            // followed by the peer's two-byte answer; for example, the bytes 84, 4, 0 announce 4 ×
            // 256 + 0 = 1024 bytes.
            byte[] chunk = read(peer, 3);
            int length = (chunk[1] & 0xff) * 256 + (chunk[2] & 0xff);
            assertEquals(84, chunk[0]);
            assertTrue(length > 0 && length <= 1024);
            received.write(read(peer, length));
            peer.getOutputStream().write(new byte[]{79, 75});
        }
        assertArrayEquals(data, received.toByteArray());
        // The transfer must be over on the app's side too before the peer's text is sent.
        TestSupport.waitFor(() -> !lan.sendingFile);

        peerSays(peer, "adios");
        TestSupport.waitFor(() -> texts(lan).contains("R:adios"));
        // Row 0 is the app's own text, sent before the file.
        assertEquals("S:hola", texts(lan).get(0));
    }

    /** Job 17: the chat survives a restart; the multi-select delete removes the chosen rows only. */
    @Test
    public void historySurvivesRestartAndDeleteRemovesChosenRows() throws Exception {
        wifi(new byte[]{127, 0, 0, 1}, 0xffffffff);
        MainActivity main = TestSupport.startMain(tmp.newFolder("root"), 0);
        TCPIP_Activity first = openFromMenu(main);
        Socket peer = connect(first);
        send(first, "uno");
        // 2 + 3 × 2 = 8 bytes for "uno"; reading them makes sure it went out before the peer
        // answers.
        read(peer, 8);
        peerSays(peer, "dos");
        TestSupport.waitFor(() -> texts(first).size() == 2);
        // remove(0) takes the controller off the list, so tearDown does not destroy it a second
        // time.
        screens.remove(0).pause().stop().destroy();

        TCPIP_Activity second = openFromMenu(main);
        // The new screen loads both rows from the chat database, in the order they were written.
        assertEquals(Arrays.asList("S:uno", "R:dos"), texts(second));
        // The server from the first connect is reused, and it accepts the second screen's
        // connection.
        Socket peer2 = connect(second);
        send(second, "tres");
        // 2 + 4 × 2 = 10 bytes for "tres".
        read(peer2, 10);
        // the delete looks rows up by id; a wrong one would never leave the list
        assertEquals(3, second.messageAdapter.getItem(2).id);
        // Rows 0 and 2, uno and tres, are chosen; dos sits between them and must stay.
        second.listView.setItemChecked(0, true);
        second.listView.setItemChecked(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        clickModeItem(second.listView, R.id.delete_name);

        assertEquals(Arrays.asList("R:dos"), texts(second));
        assertEquals("Total 2; Cant 2", ShadowToast.getTextOfLatestToast());
        // the mode is over, so the row left shows no selection bar
        assertEquals(View.GONE, second.listView.getChildAt(0).findViewById(R.id.item_msg).getVisibility());
        // Reloading from the store shows that the delete reached the database, not only the
        // adapter.
        second.messageAdapter.messages = second.messageAdapter.store.loadMessages();
        assertEquals(Arrays.asList("R:dos"), texts(second));

        // a row already gone from the database stays listed, and the delete comes to an end
        second.messageAdapter.store.getWritableDatabase().delete("chat_historial", null, null);
        // The replacement helper counts opens of a writable database and fails the test at the
        // tenth, catching a delete that retries without end.
        second.messageAdapter.store = new ChatDatabaseHelper(second.messageAdapter, second) {
            int opened;

            @Override
            public SQLiteDatabase getWritableDatabase() {
                assertTrue("the delete loops", ++opened < 10);
                return super.getWritableDatabase();
            }
        };
        second.listView.setItemChecked(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        clickModeItem(second.listView, R.id.delete_name);
        assertEquals("Total 0; Cant 1", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("R:dos"), texts(second));
    }

    /** No Wi-Fi address, no scan; found devices sort by address; the scanned range follows address and prefix; downloads stay in the folder. */
    @Test
    public void scanRangeAndDownloadTargetRules() throws Exception {
        File root = tmp.newFolder("root");
        // With no wifi() call the screen has no address, and its scan task is never executed.
        TCPIP_Activity lan = openFromMenu(TestSupport.startMain(root, 0));
        assertEquals(AsyncTask.Status.PENDING, lan.scanTask.getStatus());
        // A separate ScanTask feeds hosts straight to the screen's listener through
        // onProgressUpdate, without any network.
        ScanTask found = new ScanTask();
        found.listener = new DeviceAddListener(lan);
        for (String ip : new String[]{"10.0.0.20", "10.0.0.3", "9.255.0.1"}) {
            HostBean bean = new HostBean();
            bean.address = ip;
            // a host with no MAC description
            bean.description = null;
            found.onProgressUpdate(new HostBean[]{bean});
        }
        List<String> listed = new ArrayList<String>();
        for (ConnectionInfo info : lan.items) {
            listed.add(info.ipAddress);
        }
        assertEquals(Arrays.asList("9.255.0.1", "10.0.0.3", "10.0.0.20"), listed);

        wifi(new byte[]{10, 0, 0, 6}, 0xfcffffff);
        DeviceScanner device = new DeviceScanner(lan);
        assertEquals("10.0.0.6", device.ipAddress);
        assertEquals(30, device.prefixLength);
        assertRange(device, "10.0.0.4", "10.0.0.7");
        device.ipAddress = "192.168.1.77";
        device.prefixLength = 24;
        assertRange(device, "192.168.1.0", "192.168.1.255");
        device.ipAddress = "127.0.0.1";
        device.prefixLength = 32;
        // A /32 is just the address itself.
        assertRange(device, "127.0.0.1", "127.0.0.1");

        FileTransferTask task = new FileTransferTask(lan);
        // downloadTarget is private, so it is reached through reflection, and its IOException then
        // arrives wrapped in InvocationTargetException.
        Method target = FileTransferTask.class.getDeclaredMethod("downloadTarget", String.class);
        target.setAccessible(true);
        assertEquals(new File(root, "a.txt"), target.invoke(task, "a.txt"));
        // Each of these names must be refused: a climb out of the folder, a climb out after a
        // detour, a sibling root2 whose path begins with the same text as root, and an empty name.
        for (String name : new String[]{"../evil.txt", "sub/../../evil.txt", "../root2/evil.txt", ""}) {
            try {
                target.invoke(task, name);
                fail(name);
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof IOException);
            }
        }
    }

    /**
     * Has a fresh ScanTask compute the range for the scanner's address and prefix, then compares
     * both ends in dotted form.
     */
    private static void assertRange(DeviceScanner device, String start, String end) {
        ScanTask scan = new ScanTask();
        scan.setNetwork(device);
        assertEquals(start, DeviceScanner.longToIp(scan.rangeStart));
        assertEquals(end, DeviceScanner.longToIp(scan.rangeEnd));
    }

    /**
     * Gives the shadow Wi-Fi manager an address and a DHCP netmask; DeviceScanner and the screen's
     * scan read them.
     */
    private static void wifi(byte[] address, int netmask) throws Exception {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(address));
        shadowOf(manager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = netmask;
        shadowOf(manager).setDhcpInfo(dhcp);
    }

    /**
     * setup() runs the screen's start-up, which scans only when the shadow Wi-Fi has an address.
     */
    private TCPIP_Activity open(Intent intent) {
        ActivityController<TCPIP_Activity> screen = Robolectric.buildActivity(TCPIP_Activity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private TCPIP_Activity openFromMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.red_local);
        return open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /** Waits for the scan of 127.0.0.1/32 to list the loopback host, then picks it as the user does. */
    private Socket connect(TCPIP_Activity lan) throws Exception {
        // SO_REUSEADDR lets a later test bind port 11000 again soon after this one has closed it.
        if (server == null) {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 11000));
            // accept gives up after ten seconds instead of hanging when the app never connects.
            server.setSoTimeout(10000);
        }
        // The scan must have found exactly the loopback host before its row can be picked.
        TestSupport.waitFor(() -> lan.items.size() == 1);
        TextView row = lan.deviceAdapter.getView(0, null, null).findViewById(R.id.ip_addr);
        assertEquals("127.0.0.1", row.getText().toString());
        // The server button opens a list of the found hosts, and item 0 is 127.0.0.1.
        lan.findViewById(R.id.button_server).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Socket peer = server.accept();
        // Reads on the peer time out after five seconds, so a missing message fails the test
        // instead of blocking it.
        peer.setSoTimeout(5000);
        peers.add(peer);
        // An enabled send button is taken to mean that the app has finished connecting.
        TestSupport.waitFor(() -> lan.findViewById(R.id.btn_enviar).isEnabled());
        return peer;
    }

    private static void send(TCPIP_Activity lan, String text) {
        ((EditText) lan.findViewById(R.id.texto_envia)).setText(text);
        lan.findViewById(R.id.btn_enviar).performClick();
    }

    /** The peer's text: a first packet the app takes as the marker, then the UTF-16 text. */
    private static void peerSays(Socket peer, String text) throws Exception {
        peer.getOutputStream().write(new byte[]{0});
        peer.getOutputStream().flush();
        // The 150 ms pause lets the app read the single byte on its own before the text arrives.
        Thread.sleep(150);
        peer.getOutputStream().write(text.getBytes("UTF-16"));
    }

    private static byte[] read(Socket peer, int length) throws Exception {
        byte[] bytes = new byte[length];
        // readFully blocks until every byte has arrived; with the socket timeout, a short message
        // fails the test instead of hanging it.
        new DataInputStream(peer.getInputStream()).readFully(bytes);
        return bytes;
    }

    private static void clickModeItem(ListView list, int id) {
        // The multi-choice list keeps its running action mode in this private field, and that
        // mode's menu holds actions such as send_to and delete_name.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(TCPIP_Activity lan) {
        List<String> texts = new ArrayList<String>();
        for (Message message : lan.messageAdapter.messages) {
            // A message with sent text is the app's own; any other holds received text.
            texts.add(message.sentText != null ? "S:" + message.sentText : "R:" + message.receivedText);
        }
        return texts;
    }
}
