/*
 * onCreate reads the folder for received files and the optional file to offer, sets up the chat
 * history with modal multi-choice, and starts a ScanTask that reports devices through
 * DeviceAddListener. The scan is skipped when the device has no Wi-Fi address. showDevices shows
 * the collected deviceAdapter, and a pick goes to ConnectDialogListener. pendingMessage,
 * pendingFile, sendingFile and connected are volatile, so a write on one thread, such as
 * sendText's on the UI thread, is seen by the others. onDestroy clears connected and cancels the
 * scan and any transfer.
 */
package com.velrovo.adminarchivos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The LAN screen: finds the devices on the Wi-Fi network, connects to the PC program on one of them
 * and chats with it; a file handed in under "Archivo" is offered once the connection is up.
 */
public class TCPIP_Activity extends AppCompatActivity {

    /** Cleared while the history's selection mode is on. */
    static boolean enabled = true;

    Context context;
    ListView listView;
    MessageAdapter messageAdapter;
    DeviceAdapter deviceAdapter;
    ArrayList<ConnectionInfo> items = new ArrayList<ConnectionInfo>();
    ConnectionInfo connection;
    AsyncTask scanTask;
    FileTransferTask transferTask;
    AlertDialog dialog;
    Socket socket;
    DataInputStream dataInput;
    FileInputStream fileInput;
    /** Received files are saved here; it ends with the separator. */
    String downloadPath;
    volatile String pendingMessage = "";
    volatile File pendingFile;
    volatile boolean sendingFile;
    volatile boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcpip);
        context = this;
        String folder = getIntent().getStringExtra("Folder");
        // With no "Folder" extra the external storage root is used; either way a separator is
        // appended, so "/sdcard/Download" becomes "/sdcard/Download/".
        downloadPath = (folder != null ? folder : Environment.getExternalStorageDirectory().getAbsolutePath()) + File.separator;
        String file = getIntent().getStringExtra("Archivo");
        // A null pendingFile means there is no file to offer.
        pendingFile = file != null ? new File(file) : null;
        listView = (ListView) findViewById(R.id.lista_chat);
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);
        // A long press on a history row opens an action mode, and HistoryActionCallback drives it.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new HistoryActionCallback(this));
        deviceAdapter = new DeviceAdapter(this);
        DeviceScanner device = new DeviceScanner(this);
        ScanTask scan = new ScanTask();
        scan.listener = new DeviceAddListener(this);
        // scanTask is set even when the scan never starts, so onDestroy can always cancel it;
        // cancelling a task that never ran is allowed by AsyncTask.
        scanTask = scan;
        // With no Wi-Fi address there is no network to scan.
        if (!device.ipAddress.equals("0.0.0.0")) {
            scan.setNetwork(device);
            scan.execute();
        }
    }

    /** Lists the devices found; picking one connects to it. */
    public void showDevices(View view) {
        dialog = new AlertDialog.Builder(this).setTitle(R.string.dispositivos)
                .setAdapter(deviceAdapter, new ConnectDialogListener(this)).create();
        dialog.show();
    }

    public void sendText(View view) {
        EditText input = (EditText) findViewById(R.id.texto_envia);
        String text = input.getText().toString();
        // The text is queued only when it is non-empty and addMessage accepted it; otherwise it
        // stays in the input field.
        if (text.length() > 0 && messageAdapter.addMessage(null, text)) {
            messageAdapter.notifyDataSetChanged();
            pendingMessage = text;
            input.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        connected = false;
        scanTask.cancel(true);
        // transferTask can still be null here, so it is checked before cancelling.
        if (transferTask != null) {
            transferTask.cancel(true);
        }
        super.onDestroy();
    }
}
