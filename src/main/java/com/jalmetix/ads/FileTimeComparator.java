/*
 * Orders files by last-modified time, oldest first, so a file modified at 1000 ms against one at
 * 2000 ms gives -1. compare casts both arguments to File.
 */
package com.jalmetix.ads;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator
{
    final AppShopHelper helper;

    FileTimeComparator(AppShopHelper byname)
    {
        super();
        this.helper = byname;
    }

    public int compareFiles(File file1, File file2)
    {
        if(file1.lastModified() > file2.lastModified())
            return 1;
        if(file1.lastModified() == file2.lastModified())
            return 0;
        return -1;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareFiles((File)obj, (File)obj1);
    }
}
