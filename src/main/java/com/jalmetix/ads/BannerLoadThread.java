/*
 * Builds the gallery request for one banner load on its own thread and stores it in
 * RecommendView's shared adRequest, timeout and requestSender fields, which reloadList reuses for
 * code 444. The string returned by setTimer becomes the request url. Looper.prepare gives the
 * thread a message queue and Looper.loop keeps it serving that queue after setup.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class BannerLoadThread extends Thread
{
    final BannerLoadRunnable pending;

    BannerLoadThread(BannerLoadRunnable runnable)
    {
      this.pending = runnable;
    }

    @Override
    public void run()
    {
      Looper.prepare();
      this.pending.owner.adRequest = new AdGalleryParams();
      this.pending.owner.adRequest.setActivity(this.pending.owner.activity);
      this.pending.owner.adRequest.setText(this.pending.placementId);
      // The start index is an item count: for "recom_banner" the banner list, so 3 banners give 3;
      // otherwise listItems, which setupBanner passes as an empty list.
      if (this.pending.type.equals("recom_banner"))
      {
        this.pending.owner.adRequest.setGallery(this.pending.gallery);
        this.pending.owner.adRequest.setStartIndex(this.pending.bannerItems.size());
      }
      else
      {
        this.pending.owner.adRequest.setStartIndex(this.pending.listItems.size());
      }
      this.pending.owner.adRequest.setPosition(0);
      this.pending.owner.adRequest.setHandler(this.pending.owner.messageHandler);
      // Timeout text must be numeric or parseInt throws; when absent, 2000 is used.
      if (StringUtils.isPresent(this.pending.timeout))
        this.pending.owner.timeout = Integer.parseInt(this.pending.timeout);
      else
        this.pending.owner.timeout =  2000;
      this.pending.owner.adRequest.setEndIndex(this.pending.owner.timeout);
      this.pending.owner.requestSender =  new GalleryTimer (this.pending.owner.activity, this.pending.placementId);
      this.pending.owner.adRequest.setDataSource(this.pending.owner.requestSender);
      String requestCode = this.pending.owner.requestSender.setTimer(this.pending.owner.adRequest, this.pending.owner.timeout);
      this.pending.owner.adRequest.setUrl(requestCode);
      Looper.loop();
    }
}
