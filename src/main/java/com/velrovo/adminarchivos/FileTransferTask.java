/*
 * Runs a TCP session with a peer on port 11000 in the background, exchanging chat text and whole
 * files over one socket while updating the TCPIP_Activity's chat list and controls. doInBackground
 * calls connectAndTransfer, which opens the socket, stores its streams on the activity and enters
 * runTransfer. That loop polls fields the activity sets (pendingMessage, sendingFile, pendingFile,
 * connected) along with the socket input, and reports back through publishProgress.
 * onProgressUpdate runs on the UI thread and tells single-item updates (received text) apart from
 * two-item status updates tagged "Log". onCancelled clears connected and closes the socket so the
 * polling loops stop.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Arrays;

class FileTransferTask extends AsyncTask<Void, String, String> {
    final TCPIP_Activity activity;
    /**
     * Socket output stream, set by connectAndTransfer before runTransfer starts; every frame and
     * acknowledgement this task sends goes through it.
     */
    OutputStream outputStream;
    /**
     * receivedCount adds up the bytes read from the file being sent; sentCount takes that total
     * only after the last chunk is acknowledged, for the "Archivo enviado" status.
     */
    int sentCount;
    int receivedCount;
    /**
     * Name of the file being received or sent; written on the background thread and read by
     * onProgressUpdate for its toasts and list entries.
     */
    String fileName;

    FileTransferTask(final TCPIP_Activity activity) {
        this.sentCount = 0;
        this.receivedCount = 0;
        this.fileName = "";
        this.activity = activity;
    }

    /**
     * Single-element arrays carry received chat text, which is appended to the list before the
     * list scrolls to its last row. Two-element arrays with "Log" as the second element are status
     * updates, matched on the text of the first element. Any other array only refreshes the list.
     */
    protected void onProgressUpdate(final String[] array) {
        if (array.length == 1) {
            this.activity.messageAdapter.addMessage(array[0], null);
            this.activity.messageAdapter.notifyDataSetChanged();
            this.activity.listView.setSelection(this.activity.messageAdapter.getCount() - 1);
        } else if (array[1].compareTo("Log") == 0) {
            // The "Ejecutando" status is published once the socket is connected: the label shows
            // the peer address, the server button is disabled, and the text field and send button
            // are enabled.
            if (array[0].contains("Ejecutando")) {
                ((TextView) this.activity.findViewById(R.id.label_connect)).setText(this.activity.connection.ipAddress != null ? this.activity.getResources().getString(R.string.conectado_a) + " " + this.activity.connection.ipAddress : this.activity.getResources().getString(R.string.no_conectado));
                this.activity.findViewById(R.id.button_server).setEnabled(false);
                this.activity.findViewById(R.id.texto_envia).setEnabled(true);
                this.activity.findViewById(R.id.btn_enviar).setEnabled(true);
                // A file chosen before connecting is offered for sending now; both dialog
                // listeners receive this task, and the dialog is kept on the activity.
                if (this.activity.pendingFile != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this.activity.context).setTitle(this.activity.getResources().getString(R.string.send_file)).setMessage(this.activity.getResources().getString(R.string.send_file_now).replace("%", this.activity.pendingFile.getName())).setNegativeButton(android.R.string.no, new ClearFieldClickListener(this)).setPositiveButton(android.R.string.yes, new EnableFlagClickListener(this)).create();
                    this.activity.dialog = alertDialog;
                    alertDialog.show();
                }
            } else if (array[0].contains(this.activity.getResources().getString(R.string.no_conectado))) {
                ((TextView) this.activity.findViewById(R.id.label_connect)).setText(this.activity.getResources().getString(R.string.no_conectado));
                this.activity.findViewById(R.id.button_server).setEnabled(true);
            } else if (array[0].contains("")) {
                // Received-file status: the toast and the list entry name the file from fileName,
                // and the activity result is set to RESULT_OK.
                Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.received_file) + " " + this.fileName, Toast.LENGTH_LONG).show();
                this.activity.messageAdapter.addMessage(this.activity.getResources().getString(R.string.received_file) + " " + this.fileName, null);
                this.activity.messageAdapter.notifyDataSetChanged();
                this.activity.listView.setSelection(this.activity.messageAdapter.getCount() - 1);
                this.activity.setResult(Activity.RESULT_OK);
            } else if (array[0].contains("Archivo enviado")) {
                Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.sent_file) + " " + this.fileName, Toast.LENGTH_LONG).show();
                // The sent-file entry goes in addMessage's second slot, where the received-file
                // branch uses the first.
                this.activity.messageAdapter.addMessage(null, this.activity.getResources().getString(R.string.sent_file) + " " + this.fileName);
                this.activity.messageAdapter.notifyDataSetChanged();
                this.activity.listView.setSelection(this.activity.messageAdapter.getCount() - 1);
            } else {
                Toast.makeText(this.activity.context, array[0], Toast.LENGTH_LONG).show();
            }
        } else {
            this.activity.messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves a received name inside the download folder, and refuses it unless its canonical
     * path starts with the folder's canonical path plus a separator. base is the canonical parent
     * of downloadPath + "x", which is the directory that downloadPath + name lands in. Example
     * with downloadPath "/sdcard/Download/": "a.txt" gives /sdcard/Download/a.txt, while
     * "../a.txt" resolves to /sdcard/a.txt and throws, as does an empty name.
     */
    private File downloadTarget(final String name) throws IOException {
        File target = new File(this.activity.downloadPath + name);
        String base = new File(this.activity.downloadPath + "x").getCanonicalFile().getParent();
        // The trailing separator keeps a sibling folder such as /sdcard/DownloadOld from passing
        // the prefix test.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (name.length() == 0 || !target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Polls until the connection drops or the task is cancelled. Each pass handles at most one
     * event, in priority order: pending chat text first, then incoming bytes (a chat message or a
     * file offer), then an outgoing file. Reads take whatever available() reports at that moment,
     * and each wait for the peer is a loop of 5 ms sleeps with a try limit.
     */
    private void runTransfer() throws IOException, InterruptedException {
        while (this.activity.connected && !isCancelled()) {
            // available ends up holding the latest dataInput.available() count, which decides
            // below whether incoming data is handled.
            int available;
            // wait for text to send, incoming data, a file to send or cancellation
            for (available = 0; this.activity.pendingMessage.length() == 0 && this.activity.connected && available == 0 && !this.activity.sendingFile && !isCancelled(); available = this.activity.dataInput.available()) {
            }
            if (isCancelled()) {
                break;
            }
            // Outgoing text is sent as the header followed by the message bytes; clearing
            // pendingMessage afterwards stops the wait loop from sending it again.
            if (this.activity.connected && this.activity.pendingMessage.length() > 0) {
                byte[] textHeader = {};
                this.outputStream.write(textHeader);
                byte[] textBytes = this.activity.pendingMessage.getBytes(Charset.forName("Unicode"));
                this.outputStream.write(textBytes);
                this.activity.pendingMessage = "";
                continue;
            }
            if (available > 0) {
                // Reads exactly the bytes already available, then steps through them counting how
                // far they match the text marker and the file marker; the marker that matches
                // completely decides how the frame is handled.
                byte[] received = new byte[available];
                this.activity.dataInput.read(received);
                char[] textMarker = {};
                char[] fileMarker = {};
                int textMatched = 0;
                int fileMatched = 0;
                for (int k = 0; k < received.length && textMatched < textMarker.length && fileMatched < fileMarker.length; k++) {
                    if (received[k] == (byte) textMarker[textMatched]) {
                        textMatched++;
                    } else if (received[k] == (byte) fileMarker[fileMatched]) {
                        fileMatched++;
                    }
                }
                if (textMatched == textMarker.length) {
                    // A text marker is followed by the message body. The code waits up to 99
                    // sleeps of 5 ms (about half a second), then reads whatever has arrived and
                    // publishes it as one element so onProgressUpdate adds it to the chat list. If
                    // nothing arrives, the marker is dropped.
                    int waits = 0;
                    while (this.activity.dataInput.available() == 0 && ++waits < 100) {
                        Thread.sleep(5L);
                    }
                    if (waits < 100) {
                        byte[] text = new byte[this.activity.dataInput.available()];
                        this.activity.dataInput.read(text);
                        publishProgress(new String(text, Charset.forName("Unicode")));
                    }
                    continue;
                }
                if (fileMatched == fileMarker.length) {
                    // the file name follows the marker as two bytes per character, low byte first
                    byte[] nameBytes = new byte[received.length - fileMarker.length];
                    this.fileName = "";
                    for (int k = 0; k < nameBytes.length; k++) {
                        nameBytes[k] = received[fileMarker.length + k];
                        // Only even indexes that have a following byte start a character, so a
                        // trailing odd byte is ignored; for example, bytes 0x41 0x00 0x42 0x00
                        // give "AB".
                        if (k % 2 == 0 && k < nameBytes.length - 1) {
                            int low = nameBytes[k] & 0xff;
                            char[] chars = Character.toChars((received[fileMarker.length + k + 1] & 0xff) * 256 + low);
                            this.fileName = this.fileName + new String(chars);
                        }
                    }
                    // downloadTarget throws for names outside the download folder, which ends
                    // runTransfer through connectAndTransfer's catch.
                    File targetFile = downloadTarget(this.fileName);
                    FileOutputStream fileOutput = new FileOutputStream(targetFile);
                    // Acknowledges the file offer so the sender can begin the size exchange.
                    this.outputStream.write(new byte[]{});
                    // state becomes 13 only on the FIN frame. expectedSize is set by the first 'T'
                    // frame, and writtenSize sums the data bytes written so the two can be
                    // compared at the end.
                    int state = 0;
                    int expectedSize = 0;
                    int writtenSize = 0;
                    // 13 marks the end of the transfer
                    while (state != 13 && this.activity.connected && !isCancelled()) {
                        // Each pass waits about half a second for input; a silent peer only leads
                        // to another pass while the connection is up and the task is not
                        // cancelled.
                        int waits = 0;
                        while (this.activity.dataInput.available() == 0 && ++waits < 100) {
                            Thread.sleep(5L);
                        }
                        if (waits < 100) {
                            byte[] chunk = new byte[this.activity.dataInput.available()];
                            this.activity.dataInput.read(chunk);
                            int chunkLength;
                            // 'T': size announcement first, data chunks afterwards
                            if (chunk[0] == 84) {
                                // Data frame: 'T', a two-byte big-endian length, then the data. If
                                // the read fell short, the array is grown to length + 3 and
                                // readFully blocks for the rest; for example, bytes 0x04 0x00 mean
                                // 1024 data bytes in a 1027-byte frame.
                                if (expectedSize != 0) {
                                    chunkLength = (chunk[1] & 0xff) * 256 + (chunk[2] & 0xff);
                                    int got = chunk.length;
                                    chunk = Arrays.copyOf(chunk, Math.max(got, chunkLength + 3));
                                    this.activity.dataInput.readFully(chunk, got, chunk.length - got);
                                } else {
                                    String sizeLog = "Tama\u00f1o: " + (int) chunk[1] + " " + (int) chunk[2] + " "
                                            + (int) chunk[3] + " " + (int) chunk[4];
                                    // The first 'T' frame carries the size in four big-endian
                                    // bytes, which is echoed back in the same layout so the sender
                                    // can check it; for example, 70000 is sent as 0, 1, 17, 112.
                                    int high = (chunk[1] & 0xff) * 16777216;
                                    int upper = (chunk[2] & 0xff) * 65536 + high;
                                    expectedSize = (chunk[3] & 0xff) * 256 + upper + (chunk[4] & 0xff);
                                    byte[] sizeReply = {84, (byte) (expectedSize / 16777216), (byte) (expectedSize % 16777216 / 65536),
                                            (byte) (expectedSize % 16777216 % 65536 / 256),
                                            (byte) (expectedSize % 16777216 % 65536 % 256)};
                                    this.outputStream.write(sizeReply);
                                    chunkLength = 0;
                                }
                            } else {
                                // "FIN" ends the file
                                if (chunk[0] == 70 && chunk[1] == 73 && chunk[2] == 78) {
                                    state = 13;
                                    fileOutput.flush();
                                    fileOutput.close();
                                    // A size mismatch deletes the partial file and reports an
                                    // error status; otherwise a completion status is published.
                                    if (writtenSize != expectedSize) {
                                        targetFile.delete();
                                        publishProgress("Error: " + writtenSize + "" + expectedSize, "Log");
                                    } else {
                                        publishProgress("" + writtenSize + "" + expectedSize, "");
                                    }
                                }
                                chunkLength = 0;
                            }
                            // Writes the data bytes that follow the three-byte header and
                            // acknowledges each frame, since the sender waits for that reply
                            // before sending the next one.
                            if (state != 13 && chunkLength > 0) {
                                byte[] data = new byte[chunkLength];
                                for (int k = 0; k < data.length; k++) {
                                    data[k] = chunk[k + 3];
                                }
                                writtenSize += chunkLength;
                                fileOutput.write(chunk, 3, chunkLength);
                                this.outputStream.write(new byte[]{});
                            }
                        }
                    }
                }
                continue;
            }
            // Sending a file works in steps: the name request, an "OK" reply, the 'T' size frame
            // and its echo, then data frames of up to 1024 bytes each answered by "OK", and a
            // final write after the last acknowledged chunk. pendingFile stays set after a refused
            // offer, but is cleared on a missing reply or a chunk timeout.
            if (this.activity.pendingFile != null && this.activity.sendingFile) {
                this.fileName = this.activity.pendingFile.getName();
                byte[] fileHeader = {};
                byte[] nameBytes = this.fileName.getBytes(Charset.forName("Unicode"));
                byte[] request = new byte[fileHeader.length + nameBytes.length];
                for (int k = 0; k < request.length; k++) {
                    if (k < fileHeader.length) {
                        request[k] = fileHeader[k];
                    } else {
                        request[k] = nameBytes[k - fileHeader.length];
                    }
                }
                this.outputStream.write(request);
                // The length is cast to int, and the four size bytes below are computed from that
                // int.
                int fileSize = (int) this.activity.pendingFile.length();
                this.activity.fileInput = new FileInputStream(this.activity.pendingFile);
                this.receivedCount = 0;
                int waits = 0;
                while (this.activity.dataInput.available() < 1 && ++waits < 100) {
                    try {
                        Thread.sleep(5L);
                    } catch (Exception ex) {
                    }
                }
                if (waits < 100) {
                    byte[] reply = new byte[this.activity.dataInput.available()];
                    this.activity.dataInput.read(reply);
                    // the receiver answers "OK"
                    if (reply.length < 2 || reply[0] != 79 || reply[1] != 75) {
                        this.activity.fileInput.close();
                        this.activity.sendingFile = false;
                        continue;
                    }
                    // These are the same four big-endian size bytes the receiver decodes; for
                    // example, a 2500-byte file gives 0, 0, 9, 196.
                    byte[] sizeHeader = {84, (byte) (fileSize / 16777216), (byte) (fileSize % 16777216 / 65536),
                            (byte) (fileSize % 16777216 % 65536 / 256), (byte) (fileSize % 16777216 % 65536 % 256)};
                    String sizeLog = "Tama\u00f1o: " + fileSize;
                    this.outputStream.write(sizeHeader);
                    int sizeWaits = 0;
                    // Waits about half a second for the five-byte size echo; if nothing new
                    // arrived, reply still holds the earlier "OK" bytes.
                    while (this.activity.dataInput.available() < 5 && ++sizeWaits < 100) {
                        try {
                            Thread.sleep(5L);
                        } catch (Exception ex) {
                        }
                    }
                    if (this.activity.dataInput.available() > 0) {
                        reply = new byte[this.activity.dataInput.available()];
                        this.activity.dataInput.read(reply);
                    }
                    if (sizeWaits < 100 && reply[0] == 84) {
                        int high = (reply[1] & 0xff) * 16777216;
                        int upper = (reply[2] & 0xff) * 65536 + high;
                        int confirmedSize = (reply[3] & 0xff) * 256 + upper + (reply[4] & 0xff);
                        // A different echoed size closes the file and clears sendingFile, so
                        // readCount starts at -10 and no data is sent.
                        if (confirmedSize != fileSize) {
                            this.outputStream.write(new byte[]{});
                            this.activity.fileInput.close();
                            String sizeMismatch = "" + fileSize + "; Rec: " + confirmedSize;
                            this.activity.sendingFile = false;
                        }
                        // -10 marks an aborted transfer and skips the completion status after the
                        // loop; any other final value means read() returned -1 at the end of the
                        // file.
                        int readCount = this.activity.sendingFile ? 1 : -10;
                        while (this.activity.sendingFile && readCount > 0) {
                            // Each packet reserves three header bytes in front of up to 1024 file
                            // bytes. For example, a 2500-byte file goes out as 1024, 1024 and 452
                            // bytes, the last with length bytes 1 and 196.
                            byte[] packet = new byte[1027];
                            readCount = this.activity.fileInput.read(packet, 3, 1024);
                            if (readCount > 0) {
                                this.receivedCount += readCount;
                                int retry = 1;
                                // resend the chunk until it is acknowledged with "OK"
                                while (retry != 0) {
                                    packet[0] = 84;
                                    packet[1] = (byte) (readCount / 256);
                                    packet[2] = (byte) (readCount % 256);
                                    this.outputStream.write(packet, 0, readCount + 3);
                                    int ackWaits = 0;
                                    while (this.activity.dataInput.available() == 0 && ++ackWaits < 200) {
                                        try {
                                            Thread.sleep(5L);
                                        } catch (Exception ex) {
                                        }
                                    }
                                    // No acknowledgement within 199 sleeps of 5 ms (about one
                                    // second) aborts the send: the file is closed, pendingFile and
                                    // sendingFile are cleared, and a timeout status is published.
                                    if (ackWaits >= 200) {
                                        this.activity.fileInput.close();
                                        readCount = -10;
                                        this.activity.pendingFile = null;
                                        this.activity.sendingFile = false;
                                        publishProgress("Error timeout", "Log");
                                    } else {
                                        byte[] ack = new byte[this.activity.dataInput.available()];
                                        this.activity.dataInput.read(ack);
                                        // Any reply other than "OK" resends the same packet,
                                        // because continue skips the retry = 0 below.
                                        if (ack[0] != 79 || ack[1] != 75) {
                                            continue;
                                        }
                                    }
                                    retry = 0;
                                }
                            }
                        }
                        // Closes the file on both the completed and the aborted path; the
                        // completion status is published only when the loop reached the end of the
                        // file.
                        this.activity.fileInput.close();
                        if (readCount != -10) {
                            this.activity.sendingFile = false;
                            this.outputStream.write(new byte[]{});
                            this.sentCount = this.receivedCount;
                            publishProgress("Archivo enviado:  " + this.sentCount, "Log");
                        }
                        continue;
                    }
                    // Reached when the size echo did not arrive in time or did not start with 'T'.
                    this.outputStream.write(new byte[]{});
                    this.activity.fileInput.close();
                } else {
                    this.activity.fileInput.close();
                    this.activity.pendingFile = null;
                }
                // Both unfinished paths clear sendingFile, so the wait loop stops picking this
                // file up.
                this.activity.sendingFile = false;
            }
        }
    }

    /**
     * Connects to the saved peer address on port 11000 with an 800 ms timeout and keeps the socket
     * and its streams on the activity. It saves the address under "adminArch.IP" in the
     * "adminArch.CurrentFolder" preferences, publishes the connected status and runs runTransfer.
     * Any exception is reported as an "Error" status. In every case the socket is closed and the
     * disconnected status is published before returning.
     */
    protected String connectAndTransfer(final Void... array) {
        try {
            this.activity.socket = new Socket();
            this.activity.socket.connect(new InetSocketAddress(this.activity.connection.ipAddress, 11000), 800);
            this.outputStream = this.activity.socket.getOutputStream();
            new PrintWriter(new OutputStreamWriter(this.activity.socket.getOutputStream()), true);
            this.activity.dataInput = new DataInputStream(this.activity.socket.getInputStream());
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("adminArch.CurrentFolder", Context.MODE_PRIVATE).edit();
            edit.putString("adminArch.IP", this.activity.connection.ipAddress);
            edit.commit();
            publishProgress("Ejecutando. Conectado", "Log");
            // connected must be true before runTransfer starts, because its loop runs only while
            // the flag stays true.
            this.activity.connected = true;
            runTransfer();
        } catch (UnknownHostException ex) {
            ex.getMessage();
            publishProgress("Error " + ex.getMessage(), "Log");
            ex.printStackTrace();
            ex.getMessage();
        } catch (Exception ex2) {
            ex2.getMessage();
            publishProgress("Error " + ex2.getMessage(), "Log");
            ex2.printStackTrace();
        } finally {
            if (this.activity.socket != null) {
                try {
                    this.activity.socket.close();
                } catch (IOException ex3) {
                }
            }
        }
        publishProgress(this.activity.getResources().getString(R.string.no_conectado), "Log");
        return "";
    }

    /**
     * All the work happens in connectAndTransfer; onPostExecute ignores the returned string.
     */
    protected String doInBackground(final Void... array) {
        return this.connectAndTransfer(array);
    }

    /**
     * Clearing connected and closing the socket ends runTransfer's polling loops and makes a
     * blocked read fail, so doInBackground can finish.
     */
    protected void onCancelled() {
        try {
            this.activity.connected = false;
            if (this.activity.socket != null) {
                this.activity.socket.close();
            }
        } catch (Exception ex) {
        }
        super.onCancelled();
    }

    protected void onPostExecute(final String s) {
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
