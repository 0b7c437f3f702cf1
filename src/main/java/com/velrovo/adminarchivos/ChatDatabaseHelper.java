package com.velrovo.adminarchivos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * A SQLite database helper class to store and retrieve chat messages.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {


    /**
     * The adapter whose selection field decides whether loadMessages reads any rows.
     */
    final MessageAdapter owner;

    /** Row id of the last insert, so a message added now can be deleted by its id. */
    long lastRowId;

    /**
     * The database file is "chats_db" at version 1. onUpgrade is empty, so raising the version
     * changes no table.
     */
    public ChatDatabaseHelper(MessageAdapter messageAdapter, Context context) {
        super(context, "chats_db", null, 1);
        owner = messageAdapter;
    }

    /**
     * Returns Message objects in the order the query yields them, and an empty list when
     * owner.selection is not 0. Columns 0 to 2 of the projection id, enviado, recibido,
     * fecha are read by index.
     */
    public ArrayList loadMessages() {
        ArrayList loadedMessages = new ArrayList();
        Message loadedMessage;
        if (owner.selection == 0) {

            // The where clause "1" is always true, so every row is returned.
            Cursor myselect = getReadableDatabase().query(true, "chat_historial",
                    new String[]{"id", "enviado", "recibido", "fecha"}, "1",
                    null, null, null, null, null, null);
            if (myselect.moveToFirst()) {
                while (!myselect.isAfterLast()) {
                    loadedMessage = new Message();
                    loadedMessage.id = myselect.getInt(0);
                    // A null column leaves the matching text field of the Message at its default.
                    if (!myselect.isNull(1)) {
                        loadedMessage.sentText = myselect.getString(1);
                    }
                    if (!myselect.isNull(2)) {
                        loadedMessage.receivedText = myselect.getString(2);
                    }
                    loadedMessages.add(loadedMessage);
                    myselect.moveToNext();
                }
            }
            myselect.close();
        }
        return loadedMessages;
    }

    /**
     * Writes only one text column per row. Received text wins when both are given, and with both
     * null the row holds only timestamps. fecha and hora get the same epoch-millisecond value.
     */
    public boolean saveMessage(String aReceivedText, String aSentText) {
        ContentValues newRow = new ContentValues();
        if (aReceivedText != null) {
            newRow.put("recibido", aReceivedText);
        } else if (aSentText != null) {
            newRow.put("enviado", aSentText);
        }
        Date currentDate = new Date();
        newRow.put("fecha", currentDate.getTime());
        newRow.put("hora", currentDate.getTime());
        SQLiteDatabase db = getWritableDatabase();
        lastRowId = db.insert("chat_historial", null, newRow);
        // insert returns the new row id, or -1 on failure. Any value below 1 is reported as false.
        return lastRowId >= 1;
    }

    /**
     * fecha and hora are NOT NULL, so every insert must supply both, as saveMessage does.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String chatTable = "CREATE TABLE chat_historial (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "enviado TEXT," +
                "recibido TEXT," +
                "fecha INTEGER NOT NULL," +
                "hora INTEGER NOT NULL" +
                ")";
        db.execSQL(chatTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
