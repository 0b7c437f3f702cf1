package com.velrovo.adminarchivos;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists currentDir one level deep and keeps readable entries whose name matches. It then sorts
 * them and posts the result to the UI thread.
 */
class FileSearchTask implements Runnable
   {

       final SearchActivity activity;

       public void run()
       {
           File afile[] = activity.currentDir.listFiles();
           activity.fileList = new ArrayList();
           // Clearing searchActive stops the scan between entries.
           // listFiles returns null for a folder that cannot be listed; nothing is found then.
           for(int i = 0; afile != null && i < afile.length && activity.searchActive; i++)
           {
               // Folder rows are "/name\tlastModified"; file rows add "\tlength".
               // SearchResultComparator and ResultsUpdater rely on this format.
               if(afile[i].canRead() && afile[i].isDirectory())
               {
                   // Matching uses the lowercased name, so searchText must be lowercase.
                   boolean matches = afile[i].getName().toLowerCase().contains(activity.searchText);
                   // Names starting with "." are dropped when hideHiddenFiles is true and kept
                   // otherwise.
                   if(matches && (!activity.hideHiddenFiles || !afile[i].getName().startsWith(".")))
                       activity.fileList.add((new StringBuilder()).append("/").append(afile[i].getName()).append("\t").append(afile[i].lastModified()).toString());
               } else
               if(afile[i].canRead() && afile[i].isFile())
               {
                   boolean matches = afile[i].getName().toLowerCase().contains(activity.searchText);
                   if(matches && (!activity.hideHiddenFiles || !afile[i].getName().startsWith(".")))
                       activity.fileList.add((new StringBuilder()).append(afile[i].getName()).append("\t").append(afile[i].lastModified()).append("\t").append(afile[i].length()).toString());
               }
           }

           // Cleared whether or not the scan finished.
           activity.searchText = "";
           if(activity.searchActive)
           {
               Collections.sort(activity.fileList, new SearchResultComparator(this));
               activity.runOnUiThread(new ResultsUpdater(this));
           } else
           {
               activity.runOnUiThread(new SearchStoppedRunnable(this));
           }
       }

       FileSearchTask(SearchActivity sactivity)
       {
           activity = sactivity;
       }
   }
