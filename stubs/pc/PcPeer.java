/*
 * Stand-in for the PC program that the LAN screen (TCPIP_Activity) talks to; the real program
 * can't be had. It listens on 127.0.0.1:11000, prints the text it receives, sends each typed line
 * to the app, and saves a file the app sends into the folder given as the first argument.
 * Written from what FileTransferTask sends and expects: text and file names in UTF-16, "OK"
 * replies, the 'T' size header echoed back and an "OK" for every 'T' chunk.
 *
 * Run: java stubs/pc/PcPeer.java [folder]
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PcPeer {

    static OutputStream out;

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        ServerSocket server = new ServerSocket(11000, 1, InetAddress.getLoopbackAddress());
        System.out.println("Listening on 127.0.0.1:11000; typed lines go to the app");
        Thread typing = new Thread(PcPeer::sendTypedLines);
        typing.setDaemon(true);
        typing.start();
        while (true) {
            Socket socket = server.accept();
            socket.setTcpNoDelay(true);
            System.out.println("Connected: " + socket.getInetAddress().getHostAddress());
            try {
                serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream(), folder);
            } catch (Exception e) {
                System.out.println("Connection ended: " + e.getMessage());
            }
            out = null;
            socket.close();
        }
    }

    static void serve(DataInputStream in, OutputStream output, File folder) throws Exception {
        out = output;
        String lastText = null;
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            if (n == 5 && buffer[0] == 'T' && lastText != null) {
                // A file: its name came as the text before, now its size; echoing it confirms.
                int size = (buffer[1] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[3] & 0xff) << 8 | buffer[4] & 0xff;
                send(buffer, 5);
                receiveFile(in, new File(folder, new File(lastText).getName()), size);
                lastText = null;
            } else {
                // Text and file names look alike on the wire, so each gets an "OK".
                lastText = new String(buffer, 0, n, "UTF-16");
                System.out.println("<< " + lastText);
                send("OK".getBytes("US-ASCII"), 2);
            }
        }
    }

    static void receiveFile(DataInputStream in, File target, int size) throws Exception {
        FileOutputStream file = new FileOutputStream(target);
        int received = 0;
        while (received < size) {
            if (in.readUnsignedByte() != 'T') {
                continue;
            }
            byte[] chunk = new byte[in.readUnsignedShort()];
            in.readFully(chunk);
            file.write(chunk);
            received += chunk.length;
            send("OK".getBytes("US-ASCII"), 2);
        }
        file.close();
        System.out.println("Saved " + target + " (" + size + " bytes)");
    }

    static synchronized void send(byte[] data, int length) throws Exception {
        out.write(data, 0, length);
        out.flush();
    }

    /** The app takes a first packet as the text's header and the next one as the text. */
    static void sendTypedLines() {
        try {
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = console.readLine()) != null) {
                if (out == null) {
                    System.out.println("Not connected");
                    continue;
                }
                send(new byte[]{0}, 1);
                Thread.sleep(100);
                byte[] text = line.getBytes("UTF-16");
                send(text, text.length);
            }
        } catch (Exception e) {
            System.out.println("Typing ended: " + e.getMessage());
        }
    }
}
