/*
 * Orders the tab-separated result strings, where folders are "/name\tmodified" and files are
 * "name\tmodified\tsize". sortOrder 0 compares whole strings ignoring case. Order 1 puts the
 * larger modified text first, order 2 sorts by extension then name, and order 3 puts folders first
 * and then files by size, largest first. Any other sortOrder, and two folders under order 3, fall
 * back to the case-blind comparison of whole strings.
 */
package com.velrovo.adminarchivos;

import java.util.Comparator;

class SearchResultComparator implements Comparator
   {
       final FileSearchTask task;

       public int compare(Object o1, Object o2)
       {
           String s1 = (String) o1;
           String s2 = (String) o2;
           
           if(task.activity.sortOrder == 0)
               return s1.compareToIgnoreCase(s2);
           else
           if(task.activity.sortOrder == 1)
           {
               String l1 = s1.split("\t")[1];
               // Arguments are swapped, so the larger time text comes first; digit strings of
               // equal length order as their numbers do.
               return s2.split("\t")[1].compareTo(l1);
           } else
           {
               if(task.activity.sortOrder == 2)
               {
                   s1 = s1.split("\t")[0];
                   s2 = s2.split("\t")[0];
                   // The extension is put in front of the name, so "b.jpg" becomes "jpgb.jpg" and
                   // sorts before "a.txt" as "txta.txt".
                   s1 = (new StringBuilder()).append(getExtension(s1)).append(s1).toString();
                   s2 = (new StringBuilder()).append(getExtension(s2)).append(s2).toString();
               } else
               if(task.activity.sortOrder == 3)
               {
                   s1.split("\t")[0].substring(1);
                   s2.split("\t")[0].substring(1);
                   // folders ("/" prefix) go first; two folders fall through to the name comparison
                   if(!s1.startsWith("/") || !s2.startsWith("/"))
                   {
                       if(!s1.startsWith("/") && s2.startsWith("/"))
                           return 1;
                       if(s1.startsWith("/") && !s2.startsWith("/"))
                           return -1;
                       // Both entries are files here, so each has a size field at index 2.
                       String s4 = s1.split("\t")[2];
                       String s5 = s2.split("\t")[2];
                       // The shorter size gets leading zeros so text order matches numeric order:
                       // "900" against "1200" becomes "0900" against "1200".
                       if(s4.length() < s5.length())
                       {
                           for(int y1 = s4.length(); y1 < s5.length(); y1++)
                               s4 = (new StringBuilder()).append("0").append(s4).toString();

                       } else
                       if(s5.length() < s4.length())
                       {
                           for(int y2 = s5.length(); y2 < s4.length(); y2++)
                               s5 = (new StringBuilder()).append("0").append(s5).toString();

                       }
                       // s5 comes before s4, so the larger size sorts first.
                       return s5.compareToIgnoreCase(s4);
                   }
               }
           }
            return s1.compareToIgnoreCase(s2);
       }

       /**
        * Returns the text after the last dot, or "" with no dot: "a.tar.gz" gives "gz" and
        * ".hidden" gives "hidden".
        */
       public String getExtension(String filename)
       {
           int i = filename.lastIndexOf('.');
           if(i >= 0)
               return filename.substring(i + 1);
           else
               return "";
       }

       SearchResultComparator(FileSearchTask searchtask)
       {
           task = searchtask;
       }
   }
