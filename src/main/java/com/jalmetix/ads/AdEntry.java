package com.jalmetix.ads;

/**
 * Plain data item. Fields default to 0 and empty strings, not null.
 */
public class AdEntry
{
    public int position = 0;
    public String id = "";
    public String name = "";
    public String url = "";
    /** an installed app: its package, version name and time of installation */
    public String packageName = "";
    public String version = "";
    public long time = 0;
}
