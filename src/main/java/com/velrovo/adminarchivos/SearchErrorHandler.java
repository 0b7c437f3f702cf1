package com.velrovo.adminarchivos;

/**
 * Posted to the UI thread when searchActive was cleared before the scan ended.
 */
class SearchErrorHandler implements Runnable
   {
       final FileSearchTask task;

       public void run()
       {
           SearchActivity.access$2800(task.activity);
           throw null;
       }

       SearchErrorHandler(FileSearchTask searchtask)
       {
           task = searchtask;
       }
   }
