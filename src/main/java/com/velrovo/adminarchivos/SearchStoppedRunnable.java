/*
 * Hides the activity's "cargando" progress view once a FileSearchTask's scan stops early. It
 * reaches the activity through the task it was built with.
 */
package com.velrovo.adminarchivos;

import android.view.View;

/**
 * Posted to the UI thread when searchActive was cleared before the scan ended.
 */
class SearchStoppedRunnable implements Runnable
   {
       final FileSearchTask task;

       public void run()
       {
           task.activity.findViewById(R.id.cargando).setVisibility(View.INVISIBLE);
       }

       SearchStoppedRunnable(FileSearchTask searchtask)
       {
           task = searchtask;
       }
   }
