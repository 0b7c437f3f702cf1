package com.velrovo.adminarchivos;

import android.view.View;

/**
 * Posted to the UI thread when searchActive was cleared before the scan ended.
 */
class SearchErrorHandler implements Runnable
   {
       final FileSearchTask task;

       public void run()
       {
           task.activity.findViewById(R.id.cargando).setVisibility(View.INVISIBLE);
       }

       SearchErrorHandler(FileSearchTask searchtask)
       {
           task = searchtask;
       }
   }
