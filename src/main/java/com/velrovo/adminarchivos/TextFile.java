/*
 * Shows a file as text or as hex. onCreate opens the "ADDR" path as a byte stream with a UTF-8
 * reader over it, then starts LoadTextTask. readChunk, run for that task, fills one of two
 * one-slot buffers: firstLine takes the first chunk and currentLine each later one. It will not
 * read again until both buffers are emptied again, so chunks are handed over one at a time. An
 * open or read failure puts the exception message in currentLine as the text to show and clears
 * hasMore; onDestroy clears hasMore too.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Shows the file at the "ADDR" extra, read in chunks by LoadTextTask; with "Hex" set, its bytes in
 * hexadecimal.
 */
public class TextFile extends Activity {

    /**
     * In hex mode this is 4096 bytes, each printed as "XX ", so up to 12288 characters; in text
     * mode it is 4096 chars.
     */
    static final int CHUNK = 4096;

    TextView textView;
    /** The first chunk, waiting to be shown. */
    volatile String firstLine = "";
    /** A later chunk, waiting to be shown. */
    volatile String currentLine = "";
    /** Chunks read; -1 once a later chunk has been shown. */
    volatile int chunkCount = 0;
    volatile boolean hasMore = true;
    boolean hex;
    InputStream input;
    Reader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_file);
        textView = (TextView) findViewById(R.id.texto);
        String path = getIntent().getStringExtra("ADDR");
        hex = getIntent().getBooleanExtra("Hex", false);
        setTitle(new java.io.File(path).getName());
        try {
            input = new FileInputStream(path);
            reader = new InputStreamReader(input, "UTF-8");
        } catch (Exception e) {
            // input and reader stay null after a failed open; the message is shown in place of the
            // text.
            currentLine = e.getMessage();
            hasMore = false;
        }
        new LoadTextTask(this).execute();
    }

    /**
     * Reads the next chunk into firstLine or currentLine. Nothing is read while the chunk before
     * it is still waiting to be shown.
     */
    void readChunk() {
        // The one-slot handoff: a chunk still waiting in either buffer blocks the read, so nothing
        // is overwritten before it is shown.
        if (firstLine.length() > 0 || currentLine.length() > 0) {
            return;
        }
        try {
            String text;
            if (hex) {
                byte[] bytes = new byte[CHUNK];
                // Hex mode reads the raw stream and text mode reads the decoder over it; hex is
                // fixed for the activity, so the two are never mixed.
                int n = input.read(bytes);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    // For a byte argument, %X prints the unsigned value, so 0x0A gives "0A " and
                    // -1 gives "FF ".
                    builder.append(String.format("%02X ", bytes[i]));
                }
                // A negative count means end of stream; the loop above then appended nothing.
                text = n < 0 ? null : builder.toString();
            } else {
                char[] chars = new char[CHUNK];
                int n = reader.read(chars);
                text = n < 0 ? null : new String(chars, 0, n);
            }
            if (text == null) {
                hasMore = false;
                // Closing the InputStreamReader also closes the FileInputStream it wraps, so this
                // closes the file in hex mode as well.
                reader.close();
            } else if (chunkCount == 0) {
                firstLine = text;
                chunkCount++;
            } else {
                currentLine = text;
                chunkCount++;
            }
        } catch (Exception e) {
            // The concatenation turns a null message into the text "null", so currentLine is never
            // null here.
            currentLine = "" + e.getMessage();
            hasMore = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Marks the file as finished when the screen goes away.
        hasMore = false;
        super.onDestroy();
    }
}
