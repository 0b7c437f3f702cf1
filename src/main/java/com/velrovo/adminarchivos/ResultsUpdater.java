/*
 * Runs on the UI thread once FileSearchTask has sorted its results. It hides the loading view,
 * maps each result index through rowFile into a FileAdapter and installs it on listView. When
 * scrollPosition or previousFolder is set, it schedules updateRunnable to move the list, then
 * clears that field.
 */
package com.velrovo.adminarchivos;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ResultsUpdater implements Runnable
   {

       final FileSearchTask task;

       public void run()
       {
           task.activity.findViewById(R.id.cargando).setVisibility(View.INVISIBLE);
           // The rows show as the main list's entries, over the files they name; a row checked in
           // the list shows checked.
           ArrayList files = new ArrayList();
           for(int i = 0; i < task.activity.fileList.size(); i++)
               files.add(task.activity.rowFile(i));
           task.activity.listView.setAdapter(new FileAdapter(task.activity, R.layout.menu_item_list, files) {
               public View getView(int row, View view, ViewGroup parent)
               {
                   // Each row's checked state is read from listView and recorded just before the
                   // row is drawn.
                   getCheckedItems().put(row, task.activity.listView.isItemChecked(row));
                   return super.getView(row, view, parent);
               }
           });
           // -1 means there is no scroll position to restore; it is set back to -1 once the
           // restore is scheduled.
           if(task.activity.scrollPosition != -1)
           {
               task.activity.listView.postDelayed(task.activity.updateRunnable, 20L);
               task.activity.scrollPosition = -1;
           } else
           if(task.activity.previousFolder != null)
           {
               // Rebuilds a folder entry in the "/name\tmodified" form used for results, so
               // indexOf finds it; position is -1 when that folder is not among the results.
               String s = (new StringBuilder()).append("/").append(task.activity.previousFolder.getName()).append("\t").append(task.activity.previousFolder.lastModified()).toString();
               task.activity.position = task.activity.fileList.indexOf(s);
               task.activity.listView.postDelayed(task.activity.updateRunnable, 20L);
               task.activity.previousFolder = null;
           }
       }

       ResultsUpdater(FileSearchTask searchtask)
       {
           task = searchtask;
       }
   }
