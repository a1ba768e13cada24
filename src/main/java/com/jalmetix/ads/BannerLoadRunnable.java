/*
 * Carries the arguments of one banner load from RecommendView.setupBanner, which posts it on
 * messageHandler after 200 ms; run starts a BannerLoadThread that reads these fields, so the
 * request is built off the handler's thread.
 */
package com.jalmetix.ads;

import com.jalmetix.common.component.JZADGallery;

import java.util.List;

final class BannerLoadRunnable implements Runnable
{
  final RecommendView owner;
  final String placementId;
  final String type;
  final JZADGallery gallery;
  final List bannerItems;
  final List listItems;
  final String timeout;

  BannerLoadRunnable(RecommendView view, String placementId, String type, JZADGallery gallery, List<AppInfo> bannerItems, List<AppInfo> listItems, String timeout)
  {
    this.owner = view;
    this.placementId = placementId;
    this.type = type;
    this.gallery = gallery;
    this.bannerItems = bannerItems;
    this.listItems = listItems;
    this.timeout = timeout;
  }

  public void run()
  {
    BannerLoadThread task =  new BannerLoadThread (this);
    task.start();
  }
}
