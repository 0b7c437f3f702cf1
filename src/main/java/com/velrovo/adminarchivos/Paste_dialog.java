package com.velrovo.adminarchivos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs the delete task when the intent carries "Delete_files". Otherwise it pastes the clipboard
 * contents into "destino".
 */
public class Paste_dialog extends Activity {

    // Mostrar el progreso de la copia
    ProgressBar progressBar;
    // Mostrar el estatus en la barra de título
    TextView titleView;
    File currentFile;
    // Destino
    File destination;
    // Para la Indicación de copiado
    InputStream inputStream;
    // Salida del archivo destino
    OutputStream outputStream;
    // Clipboard, contiene datos duplicados
    ClipData clipData;
    // Contexto, para Toast
    Context context;
    // Progreso parcial
    private long bytesCopied = 0;
    // N de archivos existentes en origen
    long fileCount = 0;
    // Estandar, opcion copiar
    boolean cut = false;

    /**
     * Children are removed before the directory itself, because File.delete does not remove a
     * non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        // listFiles gives null for a folder that cannot be listed; only its delete is tried then.
        if (fileOrDirectory.isDirectory() && children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Dialog);
        setContentView(R.layout.activity_paste);

        // Para los toasts
        context = this;

        // Escribe el nombre del archivo a borrar en el posible textview
        TextView textView = ((TextView) findViewById(R.id.texttitulo));
        textView.setText("Archivo: Algún archivo");

        // Toma información sobre el intent
        progressBar = ((ProgressBar) findViewById(R.id.progressBar1));
        titleView = ((TextView) findViewById(R.id.texttitulo));
        Intent intent = this.getIntent();

        // Verifica que no se trate de un intento de borrar los archivos
        if (intent.hasExtra("Delete_files") == false) {

            // Guarda el estado de A/C
            cut = intent.getBooleanExtra("Corta", false);

            // Obtiene el directorio de destino
            destination = new File(intent.getStringExtra("destino"));
            // Obtiene del clipboard la informacion para completar la operacion
            Object service = getSystemService(Context.CLIPBOARD_SERVICE);
            // getPrimaryClip returns null when the clipboard holds nothing.
            clipData = ((ClipboardManager) service).getPrimaryClip();
            try {
                new PasteDialogTask(this).execute();
            } catch (Exception e) {
                Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {

            // Borrado de archivos
            new DeleteDialogTask(this).execute(intent.getStringArrayExtra("Delete_files"));
        }
    }

    /**
     * 20 tells the caller the copy was cancelled. The back button returns 10 instead.
     */
    public void Cancel_Click(View v) {// Pulso la cancelacion de copiado
        // Devuelve dicha accion
        setResult(20);
        finish();

    }

    /**
     * Agrega el nuevo archivo a MediaStore, para indexación de archivo
     *
     * @param archiveFile
     */
    final void insertMediaRecord(File archiveFile) {
        // Datos de archivo
        ContentValues values = new ContentValues();
        // Ruta
        values.put(MediaStore.Images.ImageColumns.DATA, archiveFile.getAbsolutePath());

        // Busca el tipo mime a partir de la extensión
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(archiveFile).toString().toLowerCase());
        // The MIME type comes only from the lowercased extension: "Photo.JPG" gives "jpg" and
        // "image/jpeg". An unknown extension stores a null type.
        String mimeTypeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // Agrega el tipo mime a ContentValues
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeTypeString);
        // Videos and audio go to their own collections, any other type to the images one.
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (mimeTypeString != null && mimeTypeString.contains("video")) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeTypeString != null && mimeTypeString.contains("audio")) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        // Realiza la insersión
        try {
            getContentResolver().insert(collection, values);
        } catch (Exception e) {
            // The media store refuses types that the collection does not keep; the copy stands
            // all the same.
        }
    }

    /**
     * Elimina el registro del archivo en MediaStore
     *
     * @param archiveFile
     */
    void deleteMediaRecord(File archiveFile) {
        // Matches the row by absolute path, so the path must equal the one given to
        // insertMediaRecord.
        try {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data= ?",
                    new String[]{archiveFile.getAbsolutePath()});
        } catch (Exception e) {
            // The media store refuses paths it never listed; the file is gone all the same.
        }
    }

    /**
     * Funcion rec, cuenta todos los archivos a procesar
     *
     * @param pasted archivo o directorio que se recorre recursivamente
     */
    public void countFiles(File pasted) {
        if (pasted.isDirectory()) {
            File[] pastedFiles = pasted.listFiles();
            // listFiles gives null for a folder that cannot be listed; it adds nothing then.
            for (int i = 0; pastedFiles != null && i < pastedFiles.length; i++) {
                countFiles(pastedFiles[i]);
            }
        } else {
            fileCount++;
        }

    }

    /**
     * Funcion rec para copiado de archivos y directorio
     *
     * @param origen archivo o directorio de origen
     * @param destino directorio de destino
     */
    public boolean copyFiles(File origen, File destino) {

        try {
            if (origen.isDirectory()) {
                // The folder arrives under its own name, and its children go into it.
                destino = new File(destino, origen.getName());
                if (!destino.exists()) {
                    // mkdir creates only the last path level, so the parent of destino must
                    // already exist.
                    destino.mkdir();
                }
                // Obtiene una lista del directorio
                String pastedFilesStringList[] = origen.list();
                boolean copied = true;
                for (int i = 0; i < pastedFilesStringList.length; i++) {
                    // Copia recursivamente cada elemento

                    copied &= copyFiles(new File(origen, pastedFilesStringList[i]),
                            destino);

                }
                // True only when every element was copied
                return copied;
            } else {
                // Es un archivo

                File destinoFile = new File(destino.getAbsolutePath() + "/"
                        + origen.getName());
                if (!destinoFile.exists()) {
                    destinoFile.createNewFile();
                    // Adelanta para Progress Indicator
                    inputStream = new FileInputStream(origen);
                    outputStream = new FileOutputStream(destinoFile);
                    // Both streams are closed when the copy ends, also when a read or write throws.
                    try (InputStream in = inputStream; OutputStream out = outputStream) {
                        // Reinicia los bytes copiados con cada nuevo archivo
                        bytesCopied = 0;
                        // Each read moves at most 200000 bytes. A 500000-byte file takes reads of
                        // 200000, 200000 and 100000, then -1 ends the loop.
                        byte data[] = new byte[200000];// ~200kb
                        int count = 1;
                        // Escribe en la secuencia de salida mientras lee del origen
                        while (count > 0) {
                            count = inputStream.read(data);
                            if (count != -1) {
                                outputStream.write(data, 0, count);
                                bytesCopied += count;
                            }
                        }
                    }

                    return true;
                }
                return false;

            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // 10 reports that back was pressed, as distinct from the 20 sent by the cancel button.
        setResult(10);
        super.onBackPressed();
    }

}
