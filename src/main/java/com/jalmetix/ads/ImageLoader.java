/*
 * Loads ad images by URL for image views, callbacks and two-state selectors. A lookup tries a
 * per-type weak-reference cache in AdCache first, then a file in the image directory named by
 * CodeUtils.encodeFileName, and only then downloads over HTTP GET into that file. loadIntoView
 * posts bitmaps through a Handler created with the loader. loadBitmap and loadDrawable return at
 * once when the image is in memory or on disk; otherwise they start a load thread with a handler
 * wrapping the callback and return null. pause and resume share the running flag and the lock
 * monitor.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * Cleared by pause and set again by resume.
     */
    boolean running = true;

    /**
     * Cleared by pause; resume leaves it unchanged.
     */
    boolean enabled = true;

    /**
     * Monitor that resume notifies after setting running, waking any thread waiting on it.
     */
    Object lock = new Object();

    private Context context;

    /**
     * Supplies free storage space, the image directory, the network type and selector building.
     */
    AppShopHelper cache = new AppShopHelper();

    /**
     * Lower bound set by setRange, which keeps minPos no greater than maxPos.
     */
    int minPos = 0;

    int maxPos = 0;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the loader must
     * be built on a looper thread and posted runnables run there.
     */
    final Handler handler = new Handler();

    /**
     * 构造函数
     */
    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 暂停
     */
    public void pause() {
        running = false;
        enabled = false;
    }

    /**
     * 恢复
     */
    public void resume() {
        running = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * An inverted range is ignored, e.g. setRange(5, 2) keeps the old bounds; equal bounds such as
     * setRange(3, 3) are accepted.
     */
    public void setRange(int minPos, int maxPos) {
        if (minPos > maxPos)
            return;

        this.minPos = minPos;
        this.maxPos = maxPos;
    }

    public void load(ImageView imageView, Integer position) {
        // The view's tag must hold the image URL as a String; a tag of another type throws
        // ClassCastException here.
        String tag = (String) imageView.getTag();
        // A null or empty tag starts no thread; otherwise every call spawns a new thread.
        if (tag != null && !tag.equals("")) {
            new Thread(new ImageLoadRunnable(this, imageView, tag,
                    position)).start();
        }
    }

    /**
     * 加载到view中
     */
    void loadIntoView(ImageView imageView, String path, Integer position) {
        // A cached entry whose bitmap was collected falls through to downloadBitmap, which reuses
        // the file copy if present.
        if (AdCache.logoIconCache != null && AdCache.logoIconCache.containsKey(path)) {
            Bitmap bitmap = AdCache.logoIconCache.get(path).get();
            if (bitmap != null) {
                handler.post(new BitmapApplyRunnable(this, imageView, bitmap));
                return;
            }
        }
        try {
            Bitmap bitmap = downloadBitmap(path);
            if (AdCache.logoIconCache != null) {
                // A null result is stored too, as a reference holding null, so a later containsKey
                // hit still falls through to disk.
                AdCache.logoIconCache.put(path, new WeakReference<Bitmap>(bitmap));
            }
            if (bitmap != null) {
                handler.post(new BitmapApplyTask(this, imageView, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

    }

    /**
     * 下载图片
     */
    public Bitmap downloadBitmap(String path) {
        // Declared outside the try so the catch can delete a partly written file.
        File f = null;
        try {
            long imgDirLeft = cache.getSdCardFreeMb();
            // Needs getSdCardFreeMb above 2; otherwise null is returned without reading, even when
            // the file already exists.
            if (imgDirLeft > 2) {
                String imageDir = cache.getImageDir();
                File filePath = new File(imageDir);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // The same URL always maps to the same file name; the directory string is joined
                // without a separator, so it must end with one.
                String finalPath = imageDir + CodeUtils.encodeFileName(path);
                f = new File(finalPath);
                // An existing file is taken as complete and decoded without downloading again;
                // decodeFile gives null if it is not an image.
                if (f.exists()) {
                    return BitmapFactory.decodeFile(finalPath);
                } else {
                    String network = cache.getNetworkType(context);
                    // Checked before createNewFile, so being offline leaves no empty file behind.
                    if (network.equals("_NO_NETWORK")) {
                        return null;
                    }
                    // Created before the download starts; any exception afterwards reaches the
                    // catch, which deletes it.
                    f.createNewFile();
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", "jzad_sdk_android");
                    InputStream is = (InputStream) conn.getContent();
                    DataInputStream in = new DataInputStream(is);

                    FileOutputStream fout = new FileOutputStream(f);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = in.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    in.close();
                    fout.close();
                    return BitmapFactory.decodeFile(finalPath);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (f != null) {
                f.delete();
            }
        } catch (OutOfMemoryError error) {

        }
        return null;
    }

    /**
     * Gives a bitmap synchronously from memory or disk; otherwise it starts BitmapLoadThread and
     * returns null, and the result arrives through callback. A path that fails isPresent returns
     * null with no thread; iconType must be non-null.
     */
    public Bitmap loadBitmap(String path, String iconType,
                             final BitmapCallback callback) {

        if (StringUtils.isPresent(path)) {
            Bitmap bitmap = null;
            // Each of the three icon types has its own weak cache; an unknown type skips memory
            // and goes straight to disk.
            if (iconType.equals(AppConfig.getInstance().STR_LOGOICON)) {
                if (AdCache.logoIconCache != null
                        && AdCache.logoIconCache.containsKey(path)
                        && AdCache.logoIconCache.get(path) != null) {
                    WeakReference<Bitmap> bfWeakReference = AdCache.logoIconCache
                            .get(path);
                    if (bfWeakReference == null
                            || bfWeakReference.get() == null) {
                        // 如果已经被系统回收，则需要重新加载
                    } else {
                        bitmap = bfWeakReference.get();
                        if (bitmap != null)
                            return bitmap;
                    }
                }

            } else if (iconType.equals(AppConfig.getInstance().STR_BIGIMG)) {
                if (AdCache.bigImgCache != null
                        && AdCache.bigImgCache.containsKey(path)
                        && AdCache.bigImgCache.get(path) != null) {
                    WeakReference<Bitmap> bfWeakReference = AdCache.bigImgCache
                            .get(path);
                    if (bfWeakReference == null
                            || bfWeakReference.get() == null) {
                        // 如果已经被系统回收，则需要重新加载
                    } else {
                        bitmap = bfWeakReference.get();
                        if (bitmap != null)
                            return bitmap;
                    }
                }

            } else if (iconType.equals(AppConfig.getInstance().STR_PUSHICON)) {
                if (AdCache.pushIconCache != null && AdCache.pushIconCache.containsKey(path) && AdCache.pushIconCache.get(path) != null) {
                    WeakReference<Bitmap> bfWeakReference = AdCache.pushIconCache
                            .get(path);
                    if (bfWeakReference == null || bfWeakReference.get() == null) {
                        // 如果已经被系统回收，则需要重新加载
                    } else {
                        bitmap = bfWeakReference.get();
                        if (bitmap != null)
                            return bitmap;
                    }
                }
            }
            String fileName = CodeUtils.encodeFileName(path);
            // The disk read checks neither free space nor network, unlike downloadBitmap.
            bitmap = BitmapFactory.decodeFile(cache.getImageDir() + fileName);
            if (bitmap != null) {
                // Storing here needs the matching cache map to be non-null, unlike the lookups
                // above.
                if (iconType.equals(AppConfig.getInstance().STR_LOGOICON)) {
                    AdCache.logoIconCache.put(path,
                            new WeakReference<Bitmap>(bitmap));
                } else if (iconType.equals(AppConfig.getInstance().STR_BIGIMG)) {
                    AdCache.bigImgCache.put(path,
                            new WeakReference<Bitmap>(bitmap));
                } else if (iconType.equals(AppConfig.getInstance().STR_PUSHICON)) {
                    AdCache.pushIconCache.put(path, new WeakReference<Bitmap>(bitmap));
                }
                return bitmap;
            } else {
                // Receives the result from the load thread and hands it to callback.
                final BitmapHandler messageHandler = new BitmapHandler(this,
                        callback, path);
                BitmapLoadThread upGradeDialogThread = new BitmapLoadThread(this, path, iconType, messageHandler);
                upGradeDialogThread.start();
            }
        }
        return null;
    }

    /**
     * 下载图片
     */
    public StateListDrawable loadDrawable(String urlA, String urlB,
                                          final DrawableCallback callback) {
        StateListDrawable newDrawable;
        if (AdCache.logoIconCache != null && AdCache.logoIconCache.size() > 0) {
            if ((!AdCache.logoIconCache.containsKey(urlA)
                    || !AdCache.logoIconCache.containsKey(urlB))
                    && AdCache.logoIconCache.get(urlA) != null
                    && AdCache.logoIconCache.get(urlB) != null) {
                WeakReference<Bitmap> bA = AdCache.logoIconCache
                        .get(urlA);
                WeakReference<Bitmap> bB = AdCache.logoIconCache
                        .get(urlB);
                BitmapDrawable da = new BitmapDrawable(bA.get());
                BitmapDrawable db = new BitmapDrawable(bB.get());
                newDrawable = cache.createSelectorFromDrawables(da, db);
                return newDrawable;

            }
        }

        // Falls back to the disk files of both URLs; each bitmap that decodes is recorded in
        // logoIconCache.
        String iconA = CodeUtils.encodeFileName(urlA);
        String iconB = CodeUtils.encodeFileName(urlB);
        BitmapDrawable da;
        BitmapDrawable db;
        Bitmap bmA = BitmapFactory.decodeFile(cache.getImageDir() + iconA);
        if (bmA != null) {
            da = new BitmapDrawable(bmA);
            AdCache.logoIconCache.put(urlA, new WeakReference<Bitmap>(bmA));
        } else {
            da = null;
        }
        Bitmap bmB = BitmapFactory.decodeFile(cache.getImageDir() + iconB);
        if (bmB != null) {
            db = new BitmapDrawable(bmB);
            AdCache.logoIconCache.put(urlB, new WeakReference<Bitmap>(bmB));
        } else {
            db = null;
        }
        // The download thread starts only when neither file decodes; if just one decodes, null is
        // passed for the other to createSelectorFromDrawables.
        if (da == null && db == null) {
            final DrawableHandler messageHandler = new DrawableHandler(this,
                    callback, urlA, urlB);
            DrawableLoadThread upGradeDialogThread = new DrawableLoadThread(
                    this, urlA, urlB, messageHandler);
            upGradeDialogThread.start();
            return null;
        } else {
            newDrawable = cache.createSelectorFromDrawables(da, db);
            return newDrawable;
        }
    }
}
