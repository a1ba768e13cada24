/*
 * Builds a store list screen that shows ads from a local cache first and pages more in from the
 * server. load binds views and fills the list from the cache; an empty cache starts LoadThread,
 * which runs fetchMore, and a cached start leaves paging to startFetch, InitThread and fetchPage.
 * appendResult and handleResult apply those server pages to the cache, the adapter and the footer.
 * pageIndex, loadedCount, totalCount and loadState are shared between the worker threads and the
 * handler, scroll and click code.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StorePage  {
    Activity activity;
    ResourceHelper resources = new ResourceHelper();
    private LinearLayout searchLayout;
    private TextView emptyText;
    ListView listView;
    ProgressBar loadMoreBar;
    Button loadMoreButton;
    private LinearLayout loadMoreLayout;
    public FavoriteListAdapter adapter;

    private AdResponse pageResponse;

    private AdResponse response;

    private DataRepository favoriteDao;

    /**
     * 1 lets the scroll listener start a page fetch; InitThread sets it to 0 before fetchPage, and
     * handleResult sets it back to 1 on every branch.
     */
    int loadState = 1;
    /**
     * Upper bound used until a response carries a total; loadedCount is compared against it to
     * decide whether the footer stays.
     */
    private int totalCount = 1000;
    /**
     * Page number sent to adStoreList: fetchMore sends it as is, while fetchPage increments it
     * first and rolls it back on failure.
     */
    private int pageIndex = 1;
    /**
     * Running count of items received from the server through both fetch paths; the shown code
     * only ever adds to it, even when page 1 replaces the cache.
     */
    private int loadedCount = 0;
    /**
     * Last visible list position, written by StoreScrollListener.onScroll.
     */
    int lastVisibleIndex = 0;
    private Handler handler = new StoreHandler(this);

    ImageLoader imageLoader;

    /**
     * Replaced by each cache read; ItemClickListener looks rows up in this list by row id.
     */
    List<AppInfo> items = new ArrayList<AppInfo>();

    public StorePage(Activity activity) {
        this.activity = activity;

        favoriteDao = new DataRepository(this.activity);
        imageLoader = new ImageLoader(this.activity);
    }

    /**
     * Must run before bindViews, which looks up its views inside the layout inflated here.
     */
    public View getView() {
        searchLayout = (LinearLayout) resources.inflateLayoutByName(this.activity, "jzad_30_2_search");
        return searchLayout;
    }

    /**
     * Hides the search, download and keyword views, and builds the footer layout without attaching
     * it; loadItems or appendResult attach it later.
     */
    public void bindViews() {

        TextView title = (TextView) resources.findViewByName(this.activity, "jzad_30_TitleText", searchLayout);
        title.setText(resources.getStringByName(this.activity, "jzad_30_2_MyStoreTitleText"));

        LinearLayout titleReturn = (LinearLayout) resources.findViewByName(this.activity, "jzad_30_TitleReturnButtonLayout", searchLayout);
        titleReturn.setOnClickListener(new BackClickListener(this));

        LinearLayout searchBtn = (LinearLayout) resources.findViewByName(this.activity, "jzad_30_TitleSearchButtonLayout", searchLayout);
        searchBtn.setVisibility(View.GONE);

        LinearLayout downBtn = (LinearLayout) resources.findViewByName(this.activity, "jzad_30_TitleDownButtonLayout", searchLayout);
        downBtn.setVisibility(View.GONE);

        LinearLayout searchLink = (LinearLayout) resources.findViewByName(this.activity, "jzad_30_2_SearchKeywordsLayout", searchLayout);
        searchLink.setVisibility(View.GONE);

        emptyText = (TextView) resources.findViewByName(this.activity, "jzad_30_nodata", searchLayout);
        emptyText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");

        loadMoreLayout = (LinearLayout) resources.inflateLayoutByName(activity, "jzad_30_loadmore_button_layout");
        loadMoreBar = (ProgressBar) resources.findViewByName(activity, "jzad_30_loadmore_button_bar", loadMoreLayout);
        loadMoreButton = (Button) resources.findViewByName(activity, "jzad_30_loadmore_button", loadMoreLayout);
        listView = (ListView) resources.findViewByName(this.activity, "jzad_30_2_MyStoreList", searchLayout);
        StoreScrollListener scrollListener = new StoreScrollListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * entry "db" is the first fill and "service" a rebuild after a server page was cached. With a
     * non-empty cache, "db" resets pageIndex and attaches the footer with LoadMoreClickListener,
     * while "service" leaves both as appendResult set them. A null or empty cache shows the empty
     * text and starts LoadThread instead.
     */
    public void loadItems(String entry) {

        items = favoriteDao.loadCachedAds();

        if (items == null || items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // fetchMore runs on this thread and posts 11 or -11 to the handler.
            new LoadThread(this).start();
        } else {
            if (!entry.equals("service")) {
                // Set to 0 so the first fetchPage raises it to 1, which handleResult treats as a
                // fresh first page that replaces the cache.
                pageIndex = 0;
                loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
                loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
                listView.addFooterView(loadMoreLayout);
            }
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The merge uses the tag "1212", the same one the item click passes to
            // openDetailActivity.
            List<AppInfo> mexedItems=
            resources.mergeRecordStatus(this.activity, items, "1212");

            // A new adapter is built on every non-empty call, replacing any earlier one.
            adapter = new FavoriteListAdapter(this.activity, mexedItems, imageLoader);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    public void load() {
        bindViews();
        loadItems("db");
    }

    /**
     * Reloads the cache into the existing adapter; a null or empty cache leaves the list
     * unchanged. Relies on an adapter built by an earlier non-empty loadItems.
     */
    public void refreshItems() {
        items=favoriteDao.loadCachedAds();

        if (items == null || items.isEmpty()) {
            return;
        } else {
            adapter.clearItems();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Applies the page stored by fetchMore, returning without change if there is no response, no
     * item list or an empty one. Example: total "45" with 20 items gives loadedCount 20 < 45, so
     * the footer is attached with RetryClickListener and the list is rebuilt from the cache; with
     * exactly 45 items the list is rebuilt without a footer.
     */
    public void appendResult() {

        if(pageResponse==null) return;

        if(pageResponse.getItems()==null) return;

        if(pageResponse.getItems().size()>0){

            // Saved first because loadItems("service") reads the items back from the cache.
            favoriteDao.saveStoreCache(pageResponse.getItems());

            if(StringUtils.isPresent(pageResponse.getTotal())){
                totalCount=Integer.parseInt(pageResponse.getTotal());
            }

            loadedCount+=pageResponse.getItems().size();

            if(loadedCount<=totalCount){

                if(loadedCount<totalCount){

                    loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
                    loadMoreBar.setVisibility(View.GONE);
                    loadMoreButton.setOnClickListener(new RetryClickListener(this));
                    listView.addFooterView(loadMoreLayout);
                }

                loadItems("service");
            }

        }

    }

    public void showEmpty() {
        emptyText.setText("\n\n\u6682\u65e0\u6536\u85cf\u8bb0\u5f55");
    }

    /**
     * Network call run from LoadThread. It posts 11 or -11. An exception posts -11.
     */
    public void fetchMore() {

        Message msg=new Message();
        ApiClient  client=ApiFactory.createProvider(activity);

        try {

            // pageResponse is kept for appendResult.
            pageResponse =  client.adStoreList(this.activity,"" + pageIndex);

            if(pageResponse!=null){
                // "100" marks success; any other code, a null response or an exception (a null
                // code included) posts -11.
                if(pageResponse.getCode().equals("100")){
                    msg.what=11;
                }else{
                    msg.what=-11;
                }
            }else{
                msg.what=-11;
            }

            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-11);
        }
    }

    /**
     * Fetches the next page for the footer or the scroll trigger. pageIndex is raised before the
     * call and lowered on every failure path, so a failed page is asked for again. Example:
     * pageIndex 1 asks for page 2, and a null response puts it back to 1 and posts -33.
     */
    final void fetchPage() {

        pageIndex++;

        Message msg=new Message();
        ApiClient client=ApiFactory.createProvider(activity);

        try {

            // response is kept for handleResult.
            response =  client.adStoreList(this.activity,"" + pageIndex);

            if(response!=null){
                if(response.getCode().equals("100")){
                    msg.what=33;
                }else{
                    msg.what=-33;
                    pageIndex--;
                }
            }else{
                msg.what=-33;
                pageIndex--;
            }

            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            pageIndex--;
            handler.sendEmptyMessage(-33);
        }
    }

    /**
     * InitThread clears loadState before fetchPage runs on that thread.
     */
    final void startFetch() {
        new InitThread(this).start();
    }

    /**
     * "succ" applies response to the list and the cache; "fail" sets the footer text from the
     * network state and the error code.
     */
    final void handleResult(String what) {

        if (what.equals("succ")) {
            loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
            loadMoreBar.setVisibility(View.GONE);

            if (StringUtils.isPresent(response.getTotal())) {
                totalCount = Integer.parseInt(response.getTotal());
            }

            // A null item list counts as no items.
            loadedCount += response.getItems() == null ? 0 : response.getItems().size();

            // Drops the footer once every server item is counted, e.g. loadedCount 40 against a
            // total of 40.
            if (loadedCount >= totalCount) {
                listView.removeFooterView(loadMoreLayout);
            }

            if (response.getItems() != null && response.getItems().size() > 0) {
                // Page 1 here follows a cached start: the old cache and adapter rows are dropped
                // and this page replaces them.
                if (pageIndex == 1) {

                    if (StringUtils.isPresent(response.getTotal())) {
                        totalCount = Integer.parseInt(response.getTotal());
                    }
                    favoriteDao.clearCacheStore();
                    favoriteDao.saveStoreCache(response.getItems());

                    adapter.clearItems();
                    adapter.notifyDataSetChanged();

                } else {
                    favoriteDao.saveStoreCache(response.getItems());
                }

                List<AppInfo> mexedItems=
                        resources.mergeRecordStatus(this.activity, response.getItems(), "1212");

                adapter.addItems(mexedItems);
            } else {
                listView.removeFooterView(loadMoreLayout);
            }
        } else if (what.equals("fail")) {

            String networkType=resources.getNetworkType(this.activity);

            // The click goes on the footer layout rather than the button and opens the wireless
            // settings.
            if(networkType.equals("_NO_NETWORK")){
                loadMoreButton.setText("\u7f51\u7edc\u672a\u8fde\u63a5,\u70b9\u51fb\u6b64\u5904\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
                loadMoreBar.setVisibility(View.GONE);
                loadMoreLayout.setOnClickListener(new NetworkSettingsClickListener(this));
            }else{

                // server busy or access denied codes
                if(response!=null && (response.getCode().equals("101001")||
                        response.getCode().equals("201001"))){

                    loadMoreButton.setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    loadMoreBar.setVisibility(View.GONE);

                }else{

                    loadMoreButton.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    loadMoreBar.setVisibility(View.GONE);

                    // This branch returns early but does the same notify and loadState reset as
                    // the end of the method.
                    adapter.notifyDataSetChanged();

                    loadState = 1;

                    return;
                }
            }
        }


        // Reached by "succ", by the no-network case and by the server-code case; loadState 1 lets
        // the scroll listener fetch again.
        adapter.notifyDataSetChanged();
        loadState = 1;
    }



}
