package com.jalmetix.ads;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADTabItemActivity;

import java.util.HashMap;

/**
 * 缓存数据
 */
public class AdCache
{
    /**
     * Static cache shared across screens. Only itemMap and lruCache are created here; the other
     * maps stay null until they are assigned, so check them before use.
     */
    public static JZAD30ViewActivity viewActivity;
    public static JZADTabItemActivity tabItemActivity;
    public static AppInfo currentAd;
    public static HashMap itemMap = new HashMap();
    public static HashMap pendingMap;
    public static HashMap downloadMap;
    public static HashMap resultMap;
    public static HashMap imageMap;
    //GalleryParams
    public static HashMap galleryParamsMap;
    /**
     * LimitedCache is created with 3.
     */
    public static LimitedCache lruCache = new LimitedCache(3);

    public static HashMap galleryMap;

    public static String stateA="0";
    public static String stateB="0";
    public static String stateC="0";
}
