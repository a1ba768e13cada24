/*
 * Builds and fills a recommendation tab. getView inflates the container, fetchData reads cached
 * items for the placement, and fetchFirstPage and loadNextPage request pages from the API client;
 * each posts a result code to messageHandler. On success, onDataReady either rebuilds the tab
 * through renderContent (banner gallery as list header, item list, load-more footer) or refreshes
 * only the adapter through reloadList, while errors go to showError or to the load-more button.
 * firstResponse and moreResponse hold the first and latest later page, and pageNumber, pageSize
 * and loadedCount carry paging state between calls. getView must run first, because later steps
 * write into its container and empty view.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendView
{
  /**
   * Finds layouts, views and drawables by resource name instead of generated ids; it also merges
   * record status into item lists and reports the network type.
   */
  ResourceHelper layoutLoader =  new ResourceHelper();
  /**
   * Set back to 1 at the end of every onLoadMoreResult call, whatever the result.
   */
  int loading =  1;
  /**
   * Despite its name, holds the total item count from the server, 1000 for cached data, or 0 when
   * the service gives none. The load-more footer stays only while the loaded items are fewer than
   * this.
   */
  private int pageSize =  1000;
  /**
   * Page last requested. loadNextPage raises it before asking and lowers it again on any failure,
   * so a retry asks for the same page.
   */
  private int pageNumber =  1;
  /**
   * Items shown so far. It is set from the first page's list size and grows with each later page.
   */
  private int loadedCount =  0;
  AdResponse firstResponse;
  AdResponse moreResponse;
  private DataRepository dataStore;
  ImageLoader imageLoader;
  private LinearLayout container;
  TextView emptyView;
  private LinearLayout loadMoreLayout;
  ProgressBar loadMoreProgress;
  Button loadMoreButton;
  ListView listView;
  AdListAdapter adapter;
  Activity activity;
  String placementId;
  private int autoRefresh;
  int retryCount =  0;
  int retryFlag =  0;
  AdGalleryParams adRequest;
  GalleryTimer requestSender;
  int timeout;
  /**
   * Receives every result code this class sends (33/-33 for the first page, 55/-55 for later
   * pages, -44 or the request type from the cache) and also runs the delayed banner and loading
   * tasks.
   */
  Handler messageHandler =  new RecommendHandler (this);

  public RecommendView(Activity activity, final String placementId, String label, int autoRefresh)
  {
    this.activity = activity;
    this.placementId = placementId;
    this.autoRefresh = autoRefresh;
    this.dataStore = new DataRepository(activity);
    this.imageLoader = new ImageLoader(activity);
  }

  // Lets the handler reach the private showError.
  static void showErrorFor(RecommendView view, String errorCode)
  {
    view.showError(errorCode);
  }

  /**
   * Rebuilds the whole tab from firstResponse. dataSource "service" stores the response and takes
   * its total count. "db" resets paging to the cached defaults. Any other value leaves paging
   * unchanged.
   */
  private void renderContent(String dataSource)
  {
    this.emptyView.setVisibility(8);
    if (dataSource.equals("service"))
    {
      // Only service data is saved for later cached use. A blank total count sets pageSize to 0,
      // which keeps the load-more footer off.
      this.dataStore.saveMenuItems(this.firstResponse, this.placementId);
      if (StringUtils.isPresent(this.firstResponse.getTotalCount()))
        this.pageSize = Integer.parseInt(this.firstResponse.getTotalCount());
      else
        this.pageSize = 0;
    }
    else if (dataSource.equals("db"))
    {
      this.pageSize = 1000;
      this.pageNumber = 1;
    }
    // Cancels pending downloads whose text matches this placement, stopping each timer by its URL
    // before rendering new content.
    if ((DownloadCache.activeRequests != null) && (!DownloadCache.activeRequests.isEmpty()))
    {
      List<String>keysToRemove = new ArrayList<>();
      for (Map.Entry<String, Object> stringObjectEntry : DownloadCache.activeRequests.entrySet())
      {
        AdGalleryParams galleryParams = (AdGalleryParams)stringObjectEntry.getValue();
        if ((galleryParams != null) && (galleryParams.getDataSource() != null))
        {
          String menuId = galleryParams.getText();
          if ((StringUtils.isPresent(menuId)) && (menuId.equals(this.placementId)))
          {
            galleryParams.getDataSource().killTimer(galleryParams.getUrl());
            keysToRemove.add(galleryParams.getUrl());
          }
        }
      }
      // Keys are removed only after the loop so the map is not changed while its entry set is
      // being iterated.
      if ((keysToRemove != null) && (keysToRemove.size() > 0))
      {
        Iterator<String> keyIterator = keysToRemove.iterator();
        while (keyIterator.hasNext())
        {
          String key = keyIterator.next();
          DownloadCache.activeRequests.remove(key);
        }
      }
    }
    List<AppInfo> bannerItems = this.firstResponse.getBannerItems();
    LinearLayout bannerLayout = (LinearLayout)this.layoutLoader.inflateLayoutByName(this.activity, "jzad_30_tab_content_recom_banner_layout");
    RelativeLayout bannerContainer = (RelativeLayout)this.layoutLoader.findViewByName(this.activity, "jzad_30_tab_content_recom_all_layout", bannerLayout);
    JZADGallery galleryView = (JZADGallery)this.layoutLoader.findViewByName(this.activity, "jzad_30_tab_content_recom_GuidePages", bannerLayout);
    ViewGroup pageIndicatorGroup = (ViewGroup)this.layoutLoader.findViewByName(this.activity, "jzad_30_tab_content_recom_ViewGroup", bannerLayout);
    // Clears old indicator dots so a re-render does not stack a second set.
    pageIndicatorGroup.removeAllViews();
    if ((bannerItems != null) && (bannerItems.size() > 0))
    {
      bannerContainer.setVisibility(0);
      AppInfo firstBanner = (AppInfo)bannerItems.get(0);
      // The first banner's timeout is passed on for the whole gallery.
      String timeout = firstBanner.getTimeout();
      setupBanner("recom_banner", galleryView, pageIndicatorGroup, bannerItems, 1, this.placementId, timeout);
    }
    else
    {
      bannerContainer.setVisibility(8);
    }
    List<AppInfo> menuItems = this.firstResponse.getListItems();
    if ((menuItems != null) && (menuItems.size() > 0))
    {
      this.loadedCount = menuItems.size();
      LinearLayout listContainer = (LinearLayout)this.layoutLoader.findViewByName(this.activity, "jzad_30_tab_content_list_listview_layout", this.container);
      // A new ListView is inflated on every render, so the previous adapter and listeners leave
      // with the old view.
      listContainer.removeAllViews();
      this.listView = ((ListView)this.layoutLoader.inflateLayoutByName(this.activity, "jzad_30_tab_content_list_listview"));
      listContainer.addView(this.listView);
      List<AppInfo> displayItems = this.layoutLoader.mergeRecordStatus(this.activity, menuItems, this.placementId);
      this.loadMoreLayout = ((LinearLayout)this.layoutLoader.inflateLayoutByName(this.activity, "jzad_30_loadmore_button_layout"));
      this.loadMoreProgress = 
            ((ProgressBar)this.layoutLoader.findViewByName(this.activity, "jzad_30_loadmore_button_bar", this.loadMoreLayout));
      this.loadMoreButton = 
            ((Button)this.layoutLoader.findViewByName(this.activity, "jzad_30_loadmore_button", this.loadMoreLayout));
      Button button = this.loadMoreButton;
      button.setText("点击此处查看更多");
      this.loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
      // The bannerLayout inflated above becomes the list header, so the banner scrolls with the
      // items.
      this.listView.removeHeaderView(bannerLayout);
      this.listView.addHeaderView(bannerLayout);
      this.listView.removeFooterView(this.loadMoreLayout);
      // Example: a total count of "25" with a first page of 10 items adds the footer; a first page
      // of 25 items or more leaves it off.
      if (displayItems.size() < this.pageSize)
        this.listView.addFooterView(this.loadMoreLayout);
      this.adapter = new AdListAdapter(this.activity, displayItems, this.imageLoader);
      this.listView.setAdapter(this.adapter);
      // Item clicks resolve against displayItems from this render, not against later pages added
      // to the adapter.
      this.listView.setOnItemClickListener(new ItemClickListener(this, displayItems));
      ListScrollListener scrollListener = new ListScrollListener(this);
      this.listView.setOnScrollListener(scrollListener);
    }
  }

  /**
   * Request types 444 and 4444 only refresh the existing adapter, so renderContent must already
   * have built it; every other type rebuilds the tab.
   */
  final void onDataReady(String dataSource, int requestType)
  {
    if ((requestType == 4444) || (requestType == 444))
      reloadList(requestType);
    else
      this.renderContent(dataSource);
  }

  /**
   * Wires the gallery adapter and click handling, adds one indicator dot per banner when there are
   * two or more, and schedules the banner load task.
   */
  private void setupBanner(String type, JZADGallery galleryView, ViewGroup pageIndicatorGroup, List<AppInfo> bannerItems, int centerIndex, String placementId, String timeout)
  {
    int totalPages = 0;
    List<AppInfo> expectedItems = new ArrayList<>();
    GalleryAdapter galleryAdapter = new GalleryAdapter(this.activity, bannerItems, galleryView);
    galleryView.setAdapter(galleryAdapter);
    galleryView.setOnItemClickListener(new GalleryItemClickListener(galleryAdapter));
    // With zero or one banner, totalPages stays 0, no dots are made, and the load task below is
    // still posted after 200 ms.
    if ((bannerItems != null) && (bannerItems.size() > 1))
    {
      totalPages = bannerItems.size();
      ImageView[] indicatorDots = new ImageView[totalPages];
      for (int i = 0; i < totalPages; i++)
      {
        ImageView dot = new ImageView(this.activity);
        // Each dot is 7.33 dp square, converted to pixels. The first dot starts focused, and
        // PageIndicatorListener moves the focus as gallery items are selected.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.layoutLoader.dpToPx(this.activity, 7.33F), this.layoutLoader.dpToPx(this.activity, 7.33F));
        params.setMargins(5, 0, 5, 15);
        dot.setLayoutParams(params);
        indicatorDots[i] = dot;
        if (i == 0)
        {
          int focusedResId = this.layoutLoader.getDrawableId(this.activity, "jzad_30_icon_page_indicator_focused");
          indicatorDots[i].setBackgroundResource(focusedResId);
        }
        else
        {
          int normalResId = this.layoutLoader.getDrawableId(this.activity, "jzad_30_icon_page_indicator");
          indicatorDots[i].setBackgroundResource(normalResId);
        }
        pageIndicatorGroup.addView(indicatorDots[i]);
      }
      galleryView.setOnItemSelectedListener(new PageIndicatorListener(this.activity, indicatorDots));
    }
    if (totalPages == 1)
    {
      pageIndicatorGroup.setVisibility(8);
    }
    else
    {
      BannerLoadRunnable loadTask =  new BannerLoadRunnable (this, placementId, type, galleryView, bannerItems, expectedItems, timeout);
      this.messageHandler.postDelayed(loadTask, 200L);
    }
  }

  /**
   * Refills the current adapter from firstResponse's list items, merged with their stored record
   * status, without rebuilding the views.
   */
  private void reloadList(int requestType)
  {
    // Type 444 with a request sender also restarts its timer for adRequest and stores the URL the
    // timer returns.
    if ((requestType == 444) && (this.requestSender != null))
    {
      String url = this.requestSender.setTimer(this.adRequest, this.timeout);
      this.adRequest.setUrl(url);
    }
    this.adapter.clearItems();
    List<AppInfo> displayItems = this.layoutLoader.mergeRecordStatus(this.activity, this.firstResponse.getListItems(), this.placementId);
    this.adapter.addItems(displayItems);
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Shows the empty view with a message and makes the whole container clickable. With no network,
   * a click opens wireless settings; otherwise a click retries.
   */
  private void showError(String errorCode)
  {
    this.emptyView.setVisibility(0);
    String networkState = this.layoutLoader.getNetworkType(this.activity);
    if (networkState.equals("_NO_NETWORK"))
    {
      this.emptyView.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
      this.container.setOnClickListener(new OpenWirelessSettingsListener(this));
    }
    else
    {
      String errorMessage = "";
      // Codes 101001 and 201001 share the busy-server message; any other code gets the generic
      // message.
      if (!errorCode.equals("101001"))
      {
        if (!errorCode.equals("201001"))
        {
          errorMessage = "\n\n当前加载不给力,请稍后再试";
        }
        else
        {
          errorMessage = "\n\n服务器网络繁忙,请稍后再试";
        }
      }
      else
      {
        errorMessage = "\n\n服务器网络繁忙,请稍后再试";
      }
      this.emptyView.setText(errorMessage + "\n\n点击屏幕尝试重新获取数据");
      this.container.setOnClickListener(new RetryClickListener(this));
    }
  }

  /**
   * Runs on a worker thread (ShowLoadingThread calls it) and requests the first page. It sends 33
   * when the code is 100, 200 or 300, and -33 otherwise.
   */
  final void fetchFirstPage()
  {
    Message message = new Message();
    ApiClient client = ApiFactory.createProvider(this.activity);
    try
    {
      this.firstResponse = client.adList(this.activity, this.placementId, "" + this.pageNumber);
      checkResult:
      {
        if (this.firstResponse != null)
        {
          // Codes 100, 200 and 300 mean that data came back.
          String errorCode = this.firstResponse.getCode();
          if ((!errorCode.equals("100")) && (!errorCode.equals("200")) && (!errorCode.equals("300")))
          {
            if ((!errorCode.equals("101001")) && (!errorCode.equals("201001")))
            {
              message.what = -33;
              break checkResult;
            }
            // Only codes 101001 and 201001 reach here, so arg1 carries that numeric code to the
            // handler.
            message.what = -33;
            if (StringUtils.isPresent(this.firstResponse.getCode()))
              message.arg1 = Integer.parseInt(this.firstResponse.getCode());
            break checkResult;
          }
          message.what = 33;
          // Collects at most one display record (type "6", state "1") for the response's top
          // section.
          List<ActionRecord> actionRecords = new ArrayList<>();
          if ((this.firstResponse.getBannerItems() != null) && (this.firstResponse.getBannerItems().size() > 0))
          {
            // Joins item ids with semicolons and no leading separator, e.g. ids 7, 9 and 12 become
            // "7;9;12".
            StringBuffer infoIdsBuilder = new StringBuffer(100);
            int index = 0;
            Iterator<AppInfo> itemIterator = this.firstResponse.getBannerItems().iterator();
            while (itemIterator.hasNext())
            {
              AppInfo info = (AppInfo)itemIterator.next();
              if (index == 0)
                infoIdsBuilder.append(info.getInfoId());
              else
                infoIdsBuilder.append(";" + info.getInfoId());
              index++;
            }
            ActionRecord actionRecord = new ActionRecord();
            actionRecord.setActionType("6");
            actionRecord.setActionState("1");
            actionRecord.setReportId(this.firstResponse.getReportId());
            actionRecord.setInfoIds(String.valueOf(infoIdsBuilder));
            actionRecord.setPlacementId(this.placementId);
            actionRecords.add(actionRecord);
          }
          else
          {
            // App items are reported only when there are no banner items.
            if ((this.firstResponse.getAppItems() != null) && (this.firstResponse.getAppItems().size() > 0))
            {
              StringBuffer infoIdsBuilder = new StringBuffer(100);
              int index = 0;
              Iterator<AppInfo> itemIterator = this.firstResponse.getAppItems().iterator();
              while (itemIterator.hasNext())
              {
                AppInfo info = (AppInfo)itemIterator.next();
                if (index == 0)
                  infoIdsBuilder.append(info.getInfoId());
                else
                  infoIdsBuilder.append(";" + info.getInfoId());
                index++;
              }
              ActionRecord actionRecord = new ActionRecord();
              actionRecord.setActionType("6");
              actionRecord.setActionState("1");
              actionRecord.setReportId(this.firstResponse.getReportId());
              actionRecord.setInfoIds(String.valueOf(infoIdsBuilder));
              actionRecord.setPlacementId(this.placementId);
              actionRecords.add(actionRecord);
            }
          }
          if ((this.firstResponse.getListItems() != null) && (this.firstResponse.getListItems().size() > 0))
          {
            StringBuffer infoIdsBuilder = new StringBuffer(100);
            int index = 0;
            Iterator<AppInfo> itemIterator = this.firstResponse.getListItems().iterator();
            while (itemIterator.hasNext())
            {
              AppInfo info = (AppInfo)itemIterator.next();
              if (index == 0)
                infoIdsBuilder.append(info.getInfoId());
              else
                infoIdsBuilder.append(";" + info.getInfoId());
              index++;
            }
            // The reporting thread starts only when list items exist, so banner or app records
            // collected above are not sent when the list is empty.
            ErrorReportThread reporter =  new ErrorReportThread (this, infoIdsBuilder, actionRecords);
            reporter.start();
          }
        }
        else
        {
          message.what = -33;
        }
      }
      // If adList throws, -33 is sent below.
      this.messageHandler.sendMessage(message);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      this.messageHandler.sendEmptyMessage(-33);
    }
  }

  /**
   * Handles the outcome of loadNextPage on the handler's side. "succ" appends the page to the
   * adapter, "fail" shows an error on the load-more button, and any other value only resets
   * loading.
   */
  final void onLoadMoreResult(String resultStatus)
  {
    if (resultStatus.equals("succ"))
    {
      this.loadMoreButton.setText("点击此处查看更多");
      this.loadMoreProgress.setVisibility(8);
      checkResult:
      {
        if (this.moreResponse != null)
        {
          String status = this.moreResponse.getCode();
          if ((!status.equals("100")) && (!status.equals("200")) && (!status.equals("300")))
          {
            // A page with a non-success code ends paging by dropping the footer.
            this.listView.removeFooterView(this.loadMoreLayout);
            break checkResult;
          }
          // The total count is taken again only on pages 1 and 2.
          if (((this.pageNumber == 1) || (this.pageNumber == 2)) && (StringUtils.isPresent(this.moreResponse.getTotalCount())))
            this.pageSize = Integer.parseInt(this.moreResponse.getTotalCount());
          // A page with a null list adds nothing to the loaded count.
          if (this.moreResponse.getListItems() != null)
            this.loadedCount += this.moreResponse.getListItems().size();
          // Example: a total of 25 with 10 loaded becomes 20 after a 10-item page and keeps the
          // footer; a 5-item page then reaches 25 and removes it.
          if (this.loadedCount >= this.pageSize)
            this.listView.removeFooterView(this.loadMoreLayout);
          if ((this.moreResponse.getListItems() == null) || (this.moreResponse.getListItems().size() <= 0)) break checkResult;
          // Page 1 replaces both the stored list and the adapter's items. Later pages are appended
          // to both.
          if (this.pageNumber == 1)
          {
            this.dataStore.saveListItems(this.moreResponse.getListItems(), this.placementId, "list");
            if (StringUtils.isPresent(this.moreResponse.getTotalCount()))
              this.pageSize = Integer.parseInt(this.moreResponse.getTotalCount());
            this.adapter.clearItems();
            this.adapter.notifyDataSetChanged();
          }
          else
          {
            this.dataStore.appendListItems(this.moreResponse.getListItems(), this.placementId, "list");
          }
          List<AppInfo> displayItems = this.layoutLoader.mergeRecordStatus(this.activity, this.moreResponse.getListItems(), this.placementId);
          this.adapter.addItems(displayItems);
        }
      }
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      if (resultStatus.equals("fail"))
      {
        String networkState = this.layoutLoader.getNetworkType(this.activity);
        if (networkState.equals("_NO_NETWORK"))
        {
          this.loadMoreButton.setText("网络未连接,点击此处设置网络连接");
          this.loadMoreProgress.setVisibility(8);
          this.loadMoreButton.setOnClickListener(new NetworkSettingsClickListener(this));
        }
        else
        {
          // moreResponse is null after an exception in loadNextPage, so the code falls back to ""
          // and the generic message.
          String serverCode = this.moreResponse == null ? "" : this.moreResponse.getCode();
          String errorText;
          if (!serverCode.equals("101001"))
          {
            if (!serverCode.equals("201001"))
            {
              errorText = "当前加载不给力,请稍后再试";
            }
            else
            {
              errorText = "服务器网络繁忙,请稍后再试";
            }
          }
          else
          {
            errorText = "服务器网络繁忙,请稍后再试";
          }
          this.loadMoreButton.setText(errorText);
          this.loadMoreProgress.setVisibility(8);
        }
      }
    }
    this.loading = 1;
  }

  /**
   * Loads the next page on a new thread so the network call stays off the caller's thread.
   */
  final void startLoadMore()
  {
    RefreshThread worker =  new RefreshThread (this);
    worker.start();
  }

  final void loadNextPage()
  {
    // Raised before the request; every failure path below undoes this.
    this.pageNumber++;
    Message message = new Message();
    ApiClient client = ApiFactory.createProvider(this.activity);
    try
    {
      this.moreResponse = client.adList(this.activity, this.placementId, "" + this.pageNumber);
      checkResult:
      {
        if (this.moreResponse != null)
        {
          String errorCode = this.moreResponse.getCode();
          if ((!errorCode.equals("100")) && (!errorCode.equals("200")) && (!errorCode.equals("300")))
          {
            if ((!errorCode.equals("101001")) && (!errorCode.equals("201001")))
            {
              message.what = -55;
              this.pageNumber -= 1;
              break checkResult;
            }
            message.what = -55;
            this.pageNumber -= 1;
            break checkResult;
          }
          message.what = 55;
          if ((this.moreResponse.getListItems() != null) && (this.moreResponse.getListItems().size() > 0))
          {
            StringBuffer infoIdsBuilder = new StringBuffer(100);
            int index = 0;
            Iterator<AppInfo> itemIterator = this.moreResponse.getListItems().iterator();
            while (itemIterator.hasNext())
            {
              AppInfo info = (AppInfo)itemIterator.next();
              if (index == 0)
                infoIdsBuilder.append(info.getInfoId());
              else
                infoIdsBuilder.append(";" + info.getInfoId());
              index++;
            }
            ErrorReportListThread reporter =  new ErrorReportListThread (this, infoIdsBuilder);
            reporter.start();
          }
        }
        else
        {
          message.what = -55;
          this.pageNumber -= 1;
        }
      }
      this.messageHandler.sendMessage(message);
    }
    catch (Exception exception)
    {
      // Clearing moreResponse makes onLoadMoreResult show the generic message instead of one based
      // on a stale code.
      exception.printStackTrace();
      this.pageNumber -= 1;
      this.moreResponse = null;
      this.messageHandler.sendEmptyMessage(-55);
    }
  }

  /**
   * Inflates a fresh container and hides its empty view. Each call replaces the container that
   * later rendering and error display write into.
   */
  public View getView()
  {
    this.container = ((LinearLayout)this.layoutLoader.inflateLayoutByName(this.activity, "jzad_30_tab_content"));
    this.emptyView = ((TextView)this.layoutLoader.findViewByName(this.activity, "jzad_30_nodata", this.container));
    this.emptyView.setVisibility(8);
    return this.container;
  }

  /**
   * Reads the cached response for the placement and sets its code by which sections are empty.
   * Later checks overwrite earlier ones, so an empty list always wins with 101003.
   */
  public void fetchData(int requestType)
  {
    Message message = new Message();
    this.firstResponse = new AdResponse();
    this.firstResponse = this.dataStore.getAdItemsByMenu(this.placementId);
    AdResponse localPageParam = this.firstResponse;
    localPageParam.setCode("100");
    localPageParam.setMessage("成功");
    if (localPageParam != null)
    {
      if ((localPageParam.getBannerItems() == null) || (localPageParam.getBannerItems().size() == 0))
      {
        localPageParam.setCode("300");
        localPageParam.setMessage("无横幅banner推荐位数据记录");
      }
      if ((localPageParam.getAppItems() == null) || (localPageParam.getAppItems().size() == 0))
      {
        localPageParam.setCode("200");
        localPageParam.setMessage("无app推荐位数据记录");
      }
      if ((localPageParam.getListItems() == null) || (localPageParam.getListItems().size() == 0))
      {
        localPageParam.setCode("101003");
        localPageParam.setMessage("无列表数据记录");
      }
    }
    // Example: banners present, no app items and list items present give "200" and send
    // requestType. No banners with app and list items gives "300", which also sends requestType.
    // Only the list-empty code 101003 sends -44.
    String returnCode = localPageParam.getCode();
    if ((!returnCode.equals("100")) && (!localPageParam.getCode().equals("200")))
    {
      returnCode = localPageParam.getCode();
      if (!returnCode.equals("300"))
        message.what = -44;
      else
        message.what = requestType;
    }
    else
    {
      message.what = requestType;
    }
    this.messageHandler.sendMessage(message);
  }

  /**
   * Shows cached data first with request type 44. When autoRefresh is non-zero, it posts the task
   * that starts the network fetch after 200 ms.
   */
  public void reload()
  {
    this.fetchData(44);
    if (this.autoRefresh != 0)
    {
      ShowLoadingRunnable task =  new ShowLoadingRunnable (this);
      this.messageHandler.postDelayed(task, 200L);
    }
  }

}
