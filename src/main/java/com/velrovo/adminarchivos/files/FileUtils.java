/*
 * Shared file helpers: comparators exposed as static fields for sorting listings, extension and
 * MIME type lookup, a delayed soft-keyboard opener, and inserting or re-pointing rows in the
 * platform media index. Both media methods derive a MIME type from the file's lowercased URI
 * through MimeTypeMap. They pick the images, video or audio collection by whether that type
 * contains "image", "video" or "audio". Both swallow every exception, so callers get no signal of
 * failure.
 */
package com.velrovo.adminarchivos.files;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import java.io.File;
import java.util.Comparator;

public class FileUtils {
    /**
     * Single shared instances; the comparators hold no fields, so one instance can serve every
     * sort.
     */
    public static Comparator nameComparator = new DirectoryFirstNameComparator();
    public static Comparator dateComparator = new DirectoryFirstDateComparator();
    public static Comparator extensionNameComparator = new ExtensionNameComparator();
    public static Comparator sizeComparator = new DirectoryFirstSizeComparator();

    public static String getMimeType(File file) {
        String mimeType= "";
        try {
            // The URI is lowercased so an upper-case suffix such as .JPG still finds a type in the
            // map.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString().toLowerCase());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Unknown extensions give null, turned into the empty string; an exception also leaves
            // the result empty.
            if( mimeType == null)
                mimeType= "";
        } catch (Exception ex) {
        }
        return mimeType;
    }

    public static String getExtension(String uri) {
        // Only the last dot counts: "a.tar.gz" gives "gz", ".hidden" gives "hidden", and both
        // "name." and "README" give an empty string.
        int dot = uri.lastIndexOf(".");
        return dot >= 0 ? uri.substring(dot + 1) : "";
    }

    public static void showKeyboardDelayed(final Context context, final EditText text) {
        final int millis = 300;
        // The runnable is posted on the field's own queue 300 ms later, so focus and the keyboard
        // are requested after the current UI work has run.
        Runnable open_keyboard = new ShowKeyboardRunnable(text, context);
        text.postDelayed(open_keyboard, millis);
    }

    public static void addToMediaStore(Context context, File file){
        try {
            ContentValues values = new ContentValues();
            String mimeType= "";
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString().toLowerCase());
            // When no type matches, mimeType is null; the contains call below then throws, and the
            // catch returns without inserting anything.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Images and videos go to their own collections, any other type to the audio one.
            Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            if(mimeType.contains("image"))
            {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
            }
            else if(mimeType.contains("video"))
            {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified());
            }
            else if(mimeType.contains("audio"))
            {
                // This branch only fills values; the collection already defaulted to audio, so a
                // type such as text/plain is also inserted there, with no values.
                values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified());
            }
            context.getContentResolver().insert(collection, values);
        }catch (Exception e)
        {

        }

    }

    public static void updateMediaStore(Context context, File old, File file)  {
        try {
            ContentValues values = new ContentValues();
            String mimeType= "";
            // The type comes from the new file, so renaming to a different extension can aim the
            // update at a collection other than the one holding the old row.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString().toLowerCase());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // The old path selects the existing row; image, video and audio tables share the same
            // DATA column name, so the images constant used below matches in all three.
            String[] selectionArgs= new String[] { old.getAbsolutePath() };
            // Videos and audio are updated in their own collections, any other type in the images one.
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if(mimeType.contains("image"))
            {
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
            }
            else if(mimeType.contains("video"))
            {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Video.Media.DATE_MODIFIED, file.lastModified());
            }
            else if(mimeType.contains("audio"))
            {
                collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified());
                values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified());
            }
            // This rewrites the matched row to the new file's path; with no row at the old path
            // nothing changes, and the returned count is discarded.
            context.getContentResolver().update(collection, values, MediaStore.Images.Media.DATA + " = ?",selectionArgs );
        }catch (Exception e)
        {

        }
    }
}
