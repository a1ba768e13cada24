/*
 * Worker that ImageLoader.load starts on its own thread for each view. It blocks while the loader
 * is paused, then loads the view's tagged image through loadIntoView.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

final class ImageLoadRunnable implements Runnable {
    final ImageLoader owner;
    final ImageView target;
    final String imgUrl;
    final Integer index;

    ImageLoadRunnable(ImageLoader loader, ImageView view, String url,
                      Integer imgIndex) {
        owner = loader;
        target = view;
        imgUrl = url;
        index = imgIndex;
    }

    @Override
    public void run() {
        /** 暂停加载 */
        if (!owner.running) {
            // Blocks on the loader's shared lock until resume calls notifyAll. An interrupt also
            // ends the wait, and the stack trace is printed.
            synchronized (owner.lock) {
                try {
                    owner.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /** 加载当前屏幕 */
        if (owner.running && owner.enabled) {
            owner.loadIntoView(target, imgUrl, index);
        }

        /** 加载临近屏幕 */
        if (owner.running && index <= owner.maxPos && index >= owner.minPos) {
            owner.loadIntoView(target, imgUrl, index);
        }

    }
}
