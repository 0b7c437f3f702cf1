/*
 * Supplies ViewPager pages for a list of image files, held by reference rather than copied.
 * instantiateItem inflates one layout per position and decodes that file into its
 * GestureImageView. It also stores that view in ImageHolder.sharedImage, so the field points at
 * the most recently built page, not necessarily the visible one. getItemPosition reports
 * POSITION_NONE, so each notifyDataSetChanged rebuilds every page from the current list.
 */
package com.velrovo.adminarchivos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.polites.android.GestureImageView;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter
{
    private List<File> files;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context mContext, List<File> imageFiles, int position)
    {
        files = imageFiles;
        inflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Returns null without a list; an index outside the list makes get throw.
     */
    public File getFile(int position)
    {
        if(files != null)
           return files.get(position);
        else
            return null;
    }

    /**
     * Replaces one entry; a null list or an out-of-range position is swallowed and the list is
     * left as it was.
     */
    public void setFile(int position, File file)
    {
        try
        {
            files.set(position, file);
        }
        catch(Exception err)
        {
        }
    }

    /**
     * object is the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }
    
    @Override
    public int getCount()
    {
        if(files != null)
           return files.size();
        else
            return 0;
    }
    
    /**
     * POSITION_NONE makes the pager drop and recreate every page after the list changes, as after
     * a deletion.
     */
    @Override
    public int getItemPosition(Object object) 
    {
         return PagerAdapter.POSITION_NONE;
    }
    
    /**
     * Page title is the file name, or "" when there is no list.
     */
    @Nullable
        @Override 
        public CharSequence getPageTitle(int position) 
        {
            if(files != null)
               return files.get(position).getName();
            else
                return "";
        }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        File f = getFile(position);
        // Inflated with no parent; it is attached by addView below.
        View view = inflater.inflate(R.layout.fragment_images_swipe, null);
        ImageHolder.sharedImage = ((GestureImageView) view.findViewById(R.id.imagen));
        Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
        
        ImageHolder.sharedImage.setImageBitmap(bmp);
        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * The page key is the page view itself.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }
}
