/*
 * Feeds a list view with File rows and draws each row's name, date, size, icon and checked
 * highlight from its File. It keeps two lists: items, the list that is shown, and originalItems,
 * the full set that AdapterNameFilter snapshots and searches. removeFile, removeItem and
 * replaceItem change both lists, so a later filter does not bring back a stale entry. Checked rows
 * are tracked by position in a SparseBooleanArray, and the methods that call notifyDataSetChanged
 * make getView redraw the rows.
 */
package com.velrovo.adminarchivos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrovo.adminarchivos.files.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An adapter for listing Files
 */
public class FileAdapter
        extends BaseAdapter
        implements Filterable
{


    /**
     * The context must be an Activity, because it is cast to get the layout inflater.
     * originalItems starts empty, so the first filter fills it from items.
     */
    public FileAdapter(Context context, int rowViewResourceId,
                       List objects)
    {
        super();
        this.itemLayoutRes = rowViewResourceId;
        this.items = objects;
        this.originalItems = new ArrayList();
        checkedItems = new SparseBooleanArray();
        Activity activity = (Activity) context;
        inflater = activity.getLayoutInflater();
    }


    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    @NonNull
    public Filter getFilter()
    {
        // Each call returns a new filter; all of them share state only through this adapter's two
        // lists.
        return new AdapterNameFilter(this);
    }


    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        // The ID is just the position, so it changes when filtering or removal shifts the rows.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent)
    {


        File file;
        String name;
        boolean isDir;
        Date lastMod;
        TextView textView;
        int iconResource;
        String fileSize;
        ImageView imagen;


        // Rows are recycled, so each setting below is made on both branches (visibility, color,
        // background) to overwrite what an earlier file left.
        if (view == null) {
            view = inflater.inflate(itemLayoutRes,  parent, false);
        }

        file = (File) items.get(position);
        // Directories get no date or size; those views are hidden for them below anyway.
        if (file.isDirectory()) {
            lastMod = null;
            fileSize="0 Bytes";
            name = file.getName();
            isDir = true;
        } else {
            lastMod = new Date(file.lastModified());
            fileSize = formatSize(file.length());
            name = file.getName();
            isDir = false;
        }


        textView = (TextView)view.findViewById(R.id.buttonParam1);
        // The row named exactly " ..." is treated like a folder here and shows no date or size.
        if ((name.compareTo(" ...")==0) || isDir) {
            view.findViewById(R.id.textFecha1).setVisibility(View.GONE);
            view.findViewById(R.id.textPeso1).setVisibility(View.GONE);
        }else {
            // Formats as day/month/year with 24-hour time, in the device's default locale.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            ((TextView) view.findViewById(R.id.textFecha1)).setText(simpledateformat.format(lastMod));
            ((TextView) view.findViewById(R.id.textPeso1)).setText(fileSize);
            view.findViewById(R.id.textFecha1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.textPeso1).setVisibility(View.VISIBLE);
        }
        imagen = (ImageView)view.findViewById(R.id.simboloButton);
        // Only the " ..." row hides the icon, so a recycled view shows it again.
        imagen.setVisibility(View.VISIBLE);

        if (isDir)
        {
            // A name starting with a dot gets the hidden variant of each icon.
            if (name.startsWith("."))
            {
                iconResource = R.drawable.open_hidden;
            }
            else
            {
                iconResource = R.drawable.open;
            }
            imagen.setImageResource(iconResource);
        }
        else
        {
            String extension;
            String mimeType;

            // The icon comes from the MIME type of the lowercased extension, tested in this order:
            // image, video, text, audio, application. For example, "photo.JPG" gives "jpg", which
            // maps to image/jpeg and so the gallery icon.
            extension = FileUtils.getExtension(name).toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (name.startsWith("."))
            {
                iconResource = R.drawable.file_2_hidden;
                if (mimeType != null)
                {
                    if (mimeType.contains("image"))
                    {
                        iconResource = R.drawable.gallery_icon_hidden;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("video"))
                    {
                        iconResource = R.drawable.video_2_hidden;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("text"))
                    {
                        iconResource = R.drawable.text_hidden;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("audio"))
                    {
                        iconResource = R.drawable.music_32_hidden;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("application"))
                    {
                        iconResource = R.drawable.apk_icon_32_hidden;
                        imagen.setImageResource(iconResource);
                    }
                    else
                    {
                        imagen.setImageResource(iconResource);
                    }
                }
                else
                {
                    // With no known MIME type, the " ..." row loses its icon and any other file
                    // gets the generic file icon.
                    if (name.compareTo(" ...") != 0) {
                        imagen.setImageResource(iconResource);
                    } else {
                        imagen.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                iconResource = R.drawable.file_2;
                if (mimeType != null)
                {
                    if (mimeType.contains("image"))
                    {
                        iconResource = R.drawable.gallery_icon;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("video"))
                    {
                        iconResource = R.drawable.video_2;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("text"))
                    {
                        iconResource = R.drawable.text;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("audio"))
                    {
                        iconResource = R.drawable.music_32;
                        imagen.setImageResource(iconResource);
                    }
                    else if (mimeType.contains("application"))
                    {
                        iconResource = R.drawable.apk_icon_32;
                        imagen.setImageResource(iconResource);
                    }
                    else
                    {
                        imagen.setImageResource(iconResource);
                    }
                }
                else
                {
                    if (name.compareTo(" ...") != 0) {
                        imagen.setImageResource(iconResource);
                    } else {
                        imagen.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Dot-named entries are drawn in gray and all others in black.
        if (name.startsWith("."))
        {
            textView.setTextColor(Color.GRAY);
        }
        else
        {
            textView.setTextColor(Color.BLACK);
        }



        // The highlight is keyed by position in the current items, so after filtering the same
        // position can belong to another file.
        if (checkedItems.get(position))
        {
            view.findViewById(R.id.fondo00).setBackgroundColor(Color.LTGRAY);
        }
        else
        {
            view.findViewById(R.id.fondo00).setBackgroundColor(Color.TRANSPARENT);
        }


        textView.setText(name);
        if (textSize != 0)
        {
            textView.setTextSize(textSize);
        }


        return view;
    }


    public String getFileName(int position)
    {
        return ((File) items.get(position)).getName();
    }

    public File getItemFile(int position)
    {
        return (File) items.get(position);
    }


    /**
     * Removes by equals from both lists; a file that is absent from one of them is simply not
     * found there.
     */
    public void removeFile(File file)
    {
        items.remove(file);
        originalItems.remove(file);
    }

    /**
     * Clears the lists in place, so a list shared by items and originalItems after filtering is
     * emptied once; a null list is replaced by a new empty one.
     */
    public void clearItems()
    {
        if (items != null) {
            items.clear();
        }else {
            items = new ArrayList();
        }
        if (originalItems != null){
            originalItems.clear();
        }else{
            originalItems = new ArrayList();
        }
        notifyDataSetChanged();
    }


    /**
     * Removes by position from items, but by equality from originalItems, since the two lists can
     * order files differently.
     */
    public void removeItem(int position)
    {
        File file;

        file = (File) items.get(position);
        items.remove(position);
        originalItems.remove(file);
    }


    /**
     * Replaces the file at the same slot in both lists. An out-of-range position, or an old file
     * that is missing from originalItems, throws, and the exception is ignored.
     */
    public void replaceItem(int position, File file)
    {
        Object objFile;
        try {
            objFile = items.get(position);
            items.set(position, file);
            originalItems.set(originalItems.indexOf(objFile), file);
        }catch(Exception ex ){

        }
    }


    public int indexOfFile(File file)
    {

        return items.indexOf(file);
    }


    /**
     * Only items is replaced; originalItems keeps its old contents, so a later filter searches
     * that snapshot unless it is empty.
     */
    public void setItems(List files)
    {
        items = files;
        notifyDataSetChanged();
    }


    /**
     * Unchecking deletes the key instead of storing false; get returns false for a missing key, so
     * getView treats both cases the same.
     */
    public void setChecked(int position, boolean checked)
    {
        if (checked)
        {
            checkedItems.put(position, checked);
        }
        else
        {
            checkedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates a new array instead of clearing the old one, so an array obtained earlier from
     * getCheckedItems keeps its entries.
     */
    public void clearChecked()
    {
        checkedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy; callers see later setChecked changes.
     */
    public SparseBooleanArray getCheckedItems()
    {
        return checkedItems;
    }

    /**
     * Returns the size as text with one decimal and its unit.
     */
    public String formatSize(long size) {
        String[] units = new String[5];
        int unitIndex = 0;
        units[0] = "Bytes";
        units[1] = "KB";
        units[2] = "MB";
        units[3] = "GB";
        units[4] = "TB";
        float divisor = 1.0F;
        // Divides by 1024 until the quotient is at most 1024. For 1536, the divisor becomes 1024
        // and the unit KB; exactly 1024 stays in Bytes because the test is strictly greater.
        while (size / divisor > 1024.0F) {
            divisor *= 1024.0F;
            unitIndex++;
        }
        // Multiplies by 10 as a long, divides, rounds and divides by 10 to keep one decimal: 15360
        // / 1024 = 15, then 1.5, giving "1.5 KB".
        return Math.round(size * 10L / divisor) / 10.0F + " " + units[unitIndex];
    }

    /**
     * The list the view shows; after filtering it may be the same object as originalItems.
     */
    List items;
    /**
     * The full set searched by filtering; it is package-private so AdapterNameFilter can fill and
     * read it.
     */
    List originalItems;
    private int itemLayoutRes;
    private SparseBooleanArray checkedItems;
    /**
     * Zero keeps the text size from the row layout; any other value is applied to the name in each
     * row.
     */
    public int textSize = 0;
    LayoutInflater inflater;

}
