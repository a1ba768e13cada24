package com.jalmetix.ads;

import android.graphics.Bitmap;

import com.jalmetix.common.views.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存数据
 */
public class AdCache
{
    /**
     * Static cache shared across screens. Only itemMap, lruCache and the image caches are created
     * here; the other maps stay null until they are assigned, so check them before use.
     */
    public static BaseActivity viewActivity;
    public static BaseActivity tabItemActivity;
    public static AppInfo currentAd;
    public static HashMap itemMap = new HashMap();
    public static HashMap pendingMap;
    public static HashMap downloadMap;
    public static HashMap resultMap;
    public static HashMap imageMap;
    //GalleryParams: the banner timers, the same map as DownloadCache.galleryParams
    public static HashMap galleryParamsMap = DownloadCache.galleryParams;
    /**
     * The download queue, DownloadCache.queue, whose controller runs 3 downloads at a time.
     */
    public static DownloadController lruCache = DownloadCache.queue;
    /** image url -> its bitmap, per kind of image (AppConfig.STR_LOGOICON, STR_BIGIMG, STR_PUSHICON) */
    public static Map<String, WeakReference<Bitmap>> logoIconCache = new HashMap<String, WeakReference<Bitmap>>();
    public static Map<String, WeakReference<Bitmap>> bigImgCache = new HashMap<String, WeakReference<Bitmap>>();
    public static Map<String, WeakReference<Bitmap>> pushIconCache = new HashMap<String, WeakReference<Bitmap>>();
    /** downloads running, the same map as DownloadCache.downloadTasks */
    public static Map activeDownloads = DownloadCache.downloadTasks;

    public static HashMap galleryMap;

    public static String stateA="0";
    public static String stateB="0";
    public static String stateC="0";
}
