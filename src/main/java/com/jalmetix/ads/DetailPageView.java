/*
 * Builds the detail screen for one pushed ad, chosen by key from the items DataRepository stores.
 * The constructor finds the matching AppInfo and, if there is one, starts LoadDetailThread. show()
 * then picks a layout by the ad's type: an app detail page filled by bindViews and fillDetail, a
 * single full-size image gallery fed through GalleryCache, or a link opened through an ACTION_VIEW
 * intent. Types 1 to 3 also start ReportDetailThread, and any other case finishes the activity.
 * The threads and listeners read appInfo, activity, resourceHelper and rootLayout straight from
 * this object, so those fields stay package-visible.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADGallery;
import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DetailPageView {
    Activity activity;
    ResourceHelper resourceHelper = new ResourceHelper();
    /**
     * The ad shown on this page. It stays null when the key is empty or matches no stored push
     * item, and show() then just finishes the activity.
     */
    AppInfo appInfo;
    private DataRepository dataRepository;
    private AdItemParams viewHolder;
    private ImageLoader imageLoader;
    
    private RelativeLayout bodyLayout, noDataLayout;
    private TextView noDataText;
    private TextView appNameText;
    private ImageView appIcon;
    private TextView appSizeText, appVersionText;
    private TextView developerText;
    TextView contentText;
    private JZADProgressBar progressBar;
    private View contentLine;
    private LinearLayout imageUrlsLayout;
    LinearLayout imageTextLayout;
    private TextView imageText, imageTextButton;
    
    /**
     * The screenshot strip; fillDetail gives it one column per image and a width of that many
     * scaled item widths.
     */
    GridView imageGrid;
    
    /**
     * Inflated in show(). Every view lookup in bindViews and setupGallery is scoped to it, and
     * ImageViewCallback searches it by tag.
     */
    LinearLayout rootLayout;
    
    float itemWidth = 160F; // width of one screenshot column
    
    /**
     * Flipped by toggleLines. Because it starts false, the first toggle limits the description to
     * 3 lines.
     */
    private boolean expanded = false;
    
    
    /**
     * The DownloadCache maps are static and shared, so each is created only while still null and
     * later pages reuse it. The first push item with a non-empty key equal to key becomes appInfo,
     * and later duplicates are ignored.
     */
    public DetailPageView(Activity activity, String key) {
        if (DownloadCache.pendingMap == null) DownloadCache.pendingMap = new HashMap();
        if (DownloadCache.bitmapCache == null) DownloadCache.bitmapCache = new DownloadController(3);
        if (DownloadCache.taskMap == null) DownloadCache.taskMap = new HashMap();
        if (DownloadCache.positionMap == null) DownloadCache.positionMap = new HashMap();
        
        this.activity = activity;
        this.dataRepository = new DataRepository(activity);
        this.imageLoader = new ImageLoader(activity);
        if (StringUtils.isPresent(key)) {
            List pushItems = dataRepository.loadPushItems();
            if (pushItems != null && pushItems.size() > 0) {
                Iterator list = pushItems.iterator();
                while (list.hasNext()) {
                    AppInfo info = (AppInfo) list.next();
                    if ((info != null) && StringUtils.isPresent(info.getKey()))
                        if (info.getKey().equals(key)) {
                            this.appInfo = info;
                            break;
                        }
                }
                // Detail loading starts only on a match, because LoadDetailThread reads appInfo's
                // fields.
                if (appInfo != null) new LoadDetailThread(this, this.activity).start();
            }
        }
    }
    
    
    
    /**
     * Alternates the description between at most 3 lines and at most 100 lines; both states clear
     * single-line mode and keep at least one line. Starting from expanded false, successive calls
     * give 3, then 100, then 3 again.
     */
    final void toggleLines(Activity activity, TextView textView) {
        if (expanded) {
            textView.setSingleLine(false);
            textView.setMaxLines(100);
            textView.setMinLines(1);
            expanded = false;
        } else {
            textView.setSingleLine(false);
            textView.setMaxLines(3);
            textView.setMinLines(1);
            expanded = true;
        }
    }
    
    /**
     * Needs rootLayout inflated and the GalleryCache items stored first, as show() does for type
     * 2. The gallery opens on the first image, and clicks go to OpenItemLinkListener with the
     * adapter.
     */
    private void setupGallery() {
        JZADGallery gallery = (JZADGallery) resourceHelper.findViewByName(this.activity, "jzad_30_tab_content_recom_GuidePages", rootLayout);
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(this.activity,
                                                              GalleryCache.getInstance().items, 
                                                              "bigimgOFdetailClick",
                                                              null, gallery);
        gallery.setAdapter(adapter);
        gallery.setSelection(0);
        gallery.setOnItemClickListener(new OpenItemLinkListener(adapter));
    }
    
    
    
    /**
     * Looks each view up by resource name inside rootLayout, so show() must inflate the detail
     * layout first. It leaves the page in a loading state: the no-data panel shows a loading
     * message, while the icon, screenshot section, divider and download bar stay hidden until
     * fillDetail reveals them.
     */
    private void bindViews() {
        bodyLayout = (RelativeLayout) resourceHelper.findViewByName(activity, 
                                                                    "jzad_30_detail_body", rootLayout);
        noDataLayout = (RelativeLayout) resourceHelper.findViewByName(activity, "jzad_30_detail_nodata_body", rootLayout);
        noDataText = 
            (TextView) resourceHelper.findViewByName(activity, "jzad_30_nodata", rootLayout);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText("正在加载中. . .");
        
        appNameText = (TextView) resourceHelper.findViewByName(activity, 
                                                               "jzad_30_appname",
                                                               rootLayout);
        appIcon = (ImageView) resourceHelper.findViewByName(activity, "jzad_30_appicon", rootLayout);
        appSizeText = (TextView) resourceHelper.findViewByName(activity, 
                                                               "jzad_30_appsize",
                                                               rootLayout);
        appVersionText = (TextView) resourceHelper.findViewByName(activity, 
                                                                  "jzad_30_appversion", 
                                                                  rootLayout);
        
        imageUrlsLayout = (LinearLayout) resourceHelper.findViewByName(activity, "jzad_30_imageUrlsLayout", rootLayout);
        imageTextLayout = 
            (LinearLayout) resourceHelper.findViewByName(activity, "jzad_30_imageUrls_text_layout", rootLayout);
        imageText = (TextView) resourceHelper.findViewByName(activity, "jzad_30_imageUrls_text", rootLayout);
        imageTextButton = 
            (TextView) resourceHelper.findViewByName(activity, "jzad_30_imageUrls_text_button", rootLayout);
        imageGrid = (GridView) resourceHelper.findViewByName(activity, "jzad_30_imageUrls", rootLayout);
        
        developerText = 
            (TextView) resourceHelper.findViewByName(activity, "jzad_30_appdevelop", rootLayout);
        contentLine = resourceHelper.findViewByName(activity, "jzad_30_contentLine", rootLayout);
        contentText = 
            (TextView) resourceHelper.findViewByName(activity, "jzad_30_content", rootLayout);
        
        
        progressBar = (JZADProgressBar) resourceHelper.findViewByName(activity, "jzad_30_mBar", rootLayout);
        // The download bar shows only its label, without percent, size or image.
        progressBar.setShowlabel(true);
        progressBar.setShowPercent(false);
        progressBar.setShowPercentSize(false);
        progressBar.setShowImg(false);
        
        appIcon.setVisibility(View.GONE);
        imageUrlsLayout.setVisibility(View.GONE);
        contentLine.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        
    }
    /**
     * Must run after bindViews, since it writes to the views found there. It swaps the loading
     * panel for the body and fills the name, size, version, developer and description from the
     * record built from appInfo and the cache. It then picks how screenshots appear from the
     * network type and finally reveals the parts bindViews hid.
     */
    private void fillDetail() {
        bodyLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        AppInfo record = resourceHelper.fillRecordFromCache(this.activity, this.appInfo);
        // The display size is formatted from the raw size before the size label below reads it.
        record.setDisplaySize(resourceHelper.formatFileSize(record.getRawSize()));
        appNameText.setText(record.getName());
        
        String iconUrl = record.getIconUrl();
        if (StringUtils.isPresent(iconUrl)) {
            // The URL tag lets ImageViewCallback find this view with findViewWithTag when the
            // bitmap arrives later.
            appIcon.setTag(iconUrl);
            Bitmap iconBitmap = this.imageLoader.loadBitmap(iconUrl, "pushIcon", 
                                                            new ImageViewCallback(this));
            // A null result means the bitmap is not ready yet, so a placeholder drawable shows
            // until the callback sets the image.
            if (iconBitmap == null) {
                int drawableId = resourceHelper.getDrawableId(activity, "jzad_30_button_gray");
                appIcon.setImageResource(drawableId);
            } else appIcon.setImageBitmap(iconBitmap);
            appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        appSizeText.setText("大小：" + record.getDisplaySize());
        appVersionText.setText("版本：" + record.getVersion());
        // Screenshot URLs are packed into one string separated by '§'; for example "a.png§b.png"
        // gives two entries.
        String[] images = record.getImageUrls().split("§");
        String networkType = resourceHelper.getNetworkType(activity);
        
        // Wi-Fi and 3G show screenshots at once, 2G or the other connected type asks first, and
        // any other value is handled as no network.
        if (networkType.equals("_WIFI_NETWORK") || networkType.equals("_3G_NETWORK")) {
            // fast network: show the screenshots right away
            List items = new ArrayList();
            if (images.length > 0) {
                imageTextLayout.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
                for (int i = 0; i < images.length; i++) {
                    AppInfo app = new AppInfo();
                    app.setImageUrl(images[i]);
                    items.add(app);
                }
            }
            // One column per screenshot, with the grid width equal to the count times the scaled
            // item width. With 3 images, and scaleWidth turning 160 into 240, the grid is 720
            // wide.
            imageGrid.setNumColumns(items.size());
            int width = items.size() * resourceHelper.scaleWidth(activity, itemWidth);
            imageGrid.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageGalleryAdapter adapter = new ImageGalleryAdapter(activity, items, 
                                                                  "bigimgOFdetail", imageGrid, null);
            imageGrid.setAdapter(adapter);
            // Clicks on a screenshot go to ItemActionListener, which is given the adapter.
            ItemActionListener l = new ItemActionListener(adapter);
            imageGrid.setOnItemClickListener(l);
        } else if (networkType.equals("_2G_NETWORK") || networkType.equals("_CONN_NETWORK")) {
            // slow network: load the screenshots only on click
            imageTextLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            // The prompt warns that loading here may use a lot of mobile data and suggests Wi-Fi
            // or 3G. A click hands the split URLs to ScreenshotsClickListener.
            imageText.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
            imageTextButton.setText("需要加载图片，请点击此处");
            imageTextLayout.setOnClickListener(new ScreenshotsClickListener(this, images));
            
        } else {
            imageTextLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            // With no network, the prompt asks the user to turn one on, and a click opens the
            // system wireless settings.
            imageText.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
            imageTextButton.setText("需要设置网络，请点击此处");
            imageTextLayout.setOnClickListener(new DetailPageWifiSettingsClickListener(this));
        }
        // The screenshot section becomes visible in all three network branches.
        imageUrlsLayout.setVisibility(View.VISIBLE);
        
        // A missing developer hides its line instead of showing an empty label.
        if (StringUtils.isPresent(record.getDeveloper())) {
            developerText.setText("开发者：" + record.getDeveloper());
        } else developerText.setVisibility(View.GONE);
        
        contentText.setText(record.getContent());
        // Taps on the description go to DescriptionToggleListener, which is given this page.
        contentText.setOnClickListener(new DescriptionToggleListener(this));
        // The download bar's listener gets the bar, the filled record and the fixed codes "50" and
        // "4001"; the four trailing arguments are null.
        DownloadBarClickListener listener2 = 
            new DownloadBarClickListener(activity,
                                       progressBar, 
                                       record, 
                                       "50", 
                                       "4001",
                                       null,
                                       null, 
                                       null,
                                       null);
        progressBar.setOnClickListener(listener2);
        appIcon.setVisibility(View.VISIBLE);
        
        contentLine.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns the page's root view for the caller to display. Type "1" builds the full app detail,
     * "2" shows appInfo's one image in the full-size gallery, and "3" opens appInfo's URL and
     * finishes this activity; a type-3 ad with no URL keeps the detail layout in its loading
     * state. A null appInfo or any other type only finishes the activity.
     */
    public View show() {
        boolean reported = false; 
        if (appInfo != null && appInfo.getType().equals("1")) {
            rootLayout = 
                    (LinearLayout) resourceHelper.inflateLayoutByName(activity, "jzad_30_3_push_detail");
            bindViews();
            fillDetail();

            reported = true;
        } else if (appInfo != null && appInfo.getType().equals("2")) {
            List items = new ArrayList();
            AppInfo record = new AppInfo();
            record.setImageUrl(appInfo.getImageUrl());
            record.setUrl(appInfo.getUrl());
            items.add(record);
            // setupGallery reads its items from GalleryCache, so they must be stored before it
            // runs; this replaces whatever list was cached before.
            GalleryCache.getInstance().items = items;
            rootLayout = (LinearLayout) resourceHelper.inflateLayoutByName(activity, "jzad_30_detail_bigimg_large");
            setupGallery();

            reported = true;
        } else if (appInfo != null && appInfo.getType().equals("3")) {
            rootLayout = (LinearLayout) resourceHelper.inflateLayoutByName(activity, "jzad_30_3_push_detail");
            bindViews();
            if (StringUtils.isPresent(appInfo.getUrl())) {
                Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getUrl()));
                activity.startActivity(action);
                activity.finish();
            }
            reported = true;
        } else {
            activity.finish();
        }
        // The view is reported off the UI thread, and only after layout setup for a type that
        // show() handles.
        if (reported) new ReportDetailThread(this).start(); 
        return rootLayout;
    }
    
    
    
    public AdItemParams getInfo() {
        return viewHolder;
    }
    
}
