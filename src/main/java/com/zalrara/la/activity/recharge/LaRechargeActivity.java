/*
 * Shows a purchasable goods list, with header rows inserted, above a block of expandable rows that
 * open and close on click. onCreate inflates the layout and looks up every row, arrow, text and
 * divider view, attaching a click listener to each clickable row. It then builds the goods list
 * from a JSON string kept in preferences, or from a built-in table, and binds it to a ListView. It
 * also registers a receiver that can rebuild the list later through reloadGoods. The views and the
 * per-row expanded flags are private, but static get/set methods that take the activity let
 * outside code, such as the listeners and the receiver constructed with this instance, read and
 * change them. onDestroy unregisters the receiver and clears web view state before the base class
 * tears down.
 */
package com.zalrara.la.activity.recharge;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.la.AppConfig2;
import com.gl.la.GoodsAdapter;
import com.gl.la.GoodsComparator;
import com.gl.la.GoodsItem;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RechargeUpdateReceiver;
import com.gl.la.Slevel1ClickListener;
import com.gl.la.Slevel2ClickListener;
import com.gl.la.Slevel3ClickListener;
import com.gl.la.Slevel4ClickListener;
import com.gl.la.Slevel5ClickListener;
import com.gl.la.Slevel6ClickListener;
import com.gl.la.Slevel7ClickListener;
import com.gl.la.Slevel8ClickListener;
import com.gl.la.Slevel9ClickListener;
import com.gl.la.Zlevel1ClickListener;
import com.gl.la.Zlevel2ClickListener;
import com.gl.la.Zlevel3ClickListener;
import com.gl.la.ZSlevel1ClickListener;
import com.gl.la.ZSlevel2ClickListener;
import com.gl.la.ZSlevel3ClickListener;
import com.gl.la.ZSlevel4ClickListener;
import com.gl.la.ZSlevel5ClickListener;
import com.gl.la.ZSlevel6ClickListener;
import com.gl.la.ZSlevel7ClickListener;
import com.gl.la.ZSlevel8ClickListener;
import com.gl.la.ZSlevel9ClickListener;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Uses members that are not declared in this class, namely mContext, mTitleTextView,
 * initTitleNavBar and showLeftNavaBtn, so they must be supplied by the LaBaseActivity chain.
 */
public class LaRechargeActivity extends LaBaseActivity {
	
	/**
	 * A raw list of GoodsItem objects that mixes real goods with the header items added at the end
	 * of loadGoodsData. Each load replaces it with a new list, and the current list reaches the
	 * adapter through setGoods in initGoodsList.
	 */
	private ArrayList goodsList = null;
	private ListView goodsListView = null;
	private GoodsAdapter goodsAdapter = null;
	
	/**
	 * There are nine S rows, three Z rows and nine ZS rows, and each of these row containers gets
	 * its own click listener in initSlevelViews or initZlevelViews.
	 */
	private RelativeLayout slevel1Layout;
	private RelativeLayout slevel2Layout;
	private RelativeLayout slevel3Layout;
	private RelativeLayout slevel4Layout;
	private RelativeLayout slevel5Layout;
	private RelativeLayout slevel6Layout;
	private RelativeLayout slevel7Layout;
	private RelativeLayout slevel8Layout;
	private RelativeLayout slevel9Layout;
	private RelativeLayout zlevel1Layout;
	private RelativeLayout zlevel2Layout;
	private RelativeLayout zlevel3Layout;
	private RelativeLayout zSlevel1Layout;
	private RelativeLayout zSlevel2Layout;
	private RelativeLayout zSlevel3Layout;
	private RelativeLayout zSlevel4Layout;
	private RelativeLayout zSlevel5Layout;
	private RelativeLayout zSlevel6Layout;
	private RelativeLayout zSlevel7Layout;
	private RelativeLayout zSlevel8Layout;
	private RelativeLayout zSlevel9Layout;
	private ImageView slevel1Arrow;
	private ImageView slevel2Arrow;
	private ImageView slevel3Arrow;
	private ImageView slevel4Arrow;
	private ImageView slevel5Arrow;
	private ImageView slevel6Arrow;
	private ImageView slevel7Arrow;
	private ImageView slevel8Arrow;
	private ImageView slevel9Arrow;
	private ImageView zlevel1Arrow;
	private ImageView zlevel2Arrow;
	private ImageView zlevel3Arrow;
	private ImageView zSlevel1Arrow;
	private ImageView zSlevel2Arrow;
	private ImageView zSlevel3Arrow;
	private ImageView zSlevel4Arrow;
	private ImageView zSlevel5Arrow;
	private ImageView zSlevel6Arrow;
	private ImageView zSlevel7Arrow;
	private ImageView zSlevel8Arrow;
	private ImageView zSlevel9Arrow;
	/**
	 * There is no text field for the first Z row, so only Z rows 2 and 3 have one.
	 */
	private TextView slevel1Text;
	private TextView slevel2Text;
	private TextView slevel3Text;
	private TextView slevel4Text;
	private TextView slevel5Text;
	private TextView slevel6Text;
	private TextView slevel7Text;
	private TextView slevel8Text;
	private TextView slevel9Text;
	private TextView zlevel2Text;
	private TextView zlevel3Text;
	private TextView zSlevel1Text;
	private TextView zSlevel2Text;
	private TextView zSlevel3Text;
	private TextView zSlevel4Text;
	private TextView zSlevel5Text;
	private TextView zSlevel6Text;
	private TextView zSlevel7Text;
	private TextView zSlevel8Text;
	private TextView zSlevel9Text;
	/**
	 * The eight divider views are looked up in initZlevelViews and nothing else in this class
	 * touches them. They are reached only through the getSplitNView accessors.
	 */
	private View split1View;
	private View split2View;
	private View split3View;
	private View split4View;
	private View split5View;
	private View split6View;
	private View split7View;
	private View split8View;
	
	
	/**
	 * All of these flags start false as Java defaults. Within this class they are written only by
	 * the static setters and never read, so their meaning depends on the code that calls those
	 * setters.
	 */
	private boolean slevel1Expanded;
	private boolean slevel2Expanded;
	private boolean slevel3Expanded;
	private boolean slevel4Expanded;
	private boolean slevel5Expanded;
	private boolean slevel6Expanded;
	private boolean slevel7Expanded;
	private boolean slevel8Expanded;
	private boolean slevel9Expanded;
	private boolean zlevel1Expanded;
	private boolean zlevel2Expanded;
	private boolean zlevel3Expanded;
	private boolean zSlevel1Expanded;
	private boolean zSlevel2Expanded;
	private boolean zSlevel3Expanded;
	private boolean zSlevel4Expanded;
	private boolean zSlevel5Expanded;
	private boolean zSlevel6Expanded;
	private boolean zSlevel7Expanded;
	private boolean zSlevel8Expanded;
	private boolean zSlevel9Expanded;
	
	/**
	 * Built while the activity is being constructed, with a reference to it, so the instance
	 * already exists when onCreate registers it and onDestroy unregisters that same object.
	 */
	private BroadcastReceiver rechargeUpdateReceiver = new RechargeUpdateReceiver(this);
	
	/**
	 * The only use in this class is in onDestroy, which clears its state only when the field is
	 * non-null.
	 */
	private WebView webView;
	
	
	
	
	/**
	 * Each static accessor returns the field exactly as stored. For view fields that value is null
	 * until onCreate has run the view lookups, so callers must run after onCreate.
	 */
	public static TextView getSlevel9Text(LaRechargeActivity activity) {
		return activity.slevel9Text;
	}




	/**
	 * Returns the flag last stored by setZlevel1Expanded, or false if nothing has stored one yet.
	 */
	public static boolean getZlevel1Expanded(LaRechargeActivity activity) {
		return activity.zlevel1Expanded;
	}




	public static ImageView getZlevel1Arrow(LaRechargeActivity activity) {
		return activity.zlevel1Arrow;
	}




	public static RelativeLayout getZSlevel1Layout(LaRechargeActivity activity) {
		return activity.zSlevel1Layout;
	}




	public static RelativeLayout getZSlevel2Layout(LaRechargeActivity activity) {
		return activity.zSlevel2Layout;
	}




	public static RelativeLayout getZSlevel3Layout(LaRechargeActivity activity) {
		return activity.zSlevel3Layout;
	}




	public static RelativeLayout getZSlevel4Layout(LaRechargeActivity activity) {
		return activity.zSlevel4Layout;
	}




	public static RelativeLayout getZSlevel5Layout(LaRechargeActivity activity) {
		return activity.zSlevel5Layout;
	}




	public static RelativeLayout getZSlevel6Layout(LaRechargeActivity activity) {
		return activity.zSlevel6Layout;
	}




	public static RelativeLayout getZSlevel7Layout(LaRechargeActivity activity) {
		return activity.zSlevel7Layout;
	}




	public static RelativeLayout getZSlevel8Layout(LaRechargeActivity activity) {
		return activity.zSlevel8Layout;
	}




	public static RelativeLayout getZSlevel9Layout(LaRechargeActivity activity) {
		return activity.zSlevel9Layout;
	}




	/**
	 * The divider accessors, like the others, hand back the live view, so any change a caller
	 * makes, such as visibility, applies directly to the screen.
	 */
	public static View getSplit1View(LaRechargeActivity activity) {
		return activity.split1View;
	}




	public static View getSplit2View(LaRechargeActivity activity) {
		return activity.split2View;
	}




	public static View getSplit3View(LaRechargeActivity activity) {
		return activity.split3View;
	}




	public static View getSplit4View(LaRechargeActivity activity) {
		return activity.split4View;
	}




	public static View getSplit5View(LaRechargeActivity activity) {
		return activity.split5View;
	}




	public static View getSplit6View(LaRechargeActivity activity) {
		return activity.split6View;
	}




	public static View getSplit7View(LaRechargeActivity activity) {
		return activity.split7View;
	}




	public static View getSplit8View(LaRechargeActivity activity) {
		return activity.split8View;
	}




	public static boolean getZlevel2Expanded(LaRechargeActivity activity) {
		return activity.zlevel2Expanded;
	}




	public static ImageView getZlevel2Arrow(LaRechargeActivity activity) {
		return activity.zlevel2Arrow;
	}




	public static TextView getZlevel2Text(LaRechargeActivity activity) {
		return activity.zlevel2Text;
	}




	public static boolean getZlevel3Expanded(LaRechargeActivity activity) {
		return activity.zlevel3Expanded;
	}




	public static ImageView getZlevel3Arrow(LaRechargeActivity activity) {
		return activity.zlevel3Arrow;
	}




	public static TextView getZlevel3Text(LaRechargeActivity activity) {
		return activity.zlevel3Text;
	}




	/**
	 * Stores the flag and nothing more. The arrow and text for the row are not updated here, so
	 * the caller must keep them consistent with the new value.
	 */
	public static void setSlevel1Expanded(LaRechargeActivity activity,
			boolean slevel1Expanded) {
		activity.slevel1Expanded = slevel1Expanded;
	}




	public static boolean getSlevel1Expanded(LaRechargeActivity activity) {
		return activity.slevel1Expanded;
	}


	


	public static TextView getZSlevel9Text(LaRechargeActivity activity) {
		return activity.zSlevel9Text;
	}




	public static boolean getZSlevel1Expanded(LaRechargeActivity activity) {
		return activity.zSlevel1Expanded;
	}




	public static ImageView getZSlevel1Arrow(LaRechargeActivity activity) {
		return activity.zSlevel1Arrow;
	}




	public static TextView getZSlevel1Text(LaRechargeActivity activity) {
		return activity.zSlevel1Text;
	}




	public static boolean getZSlevel2Expanded(LaRechargeActivity activity) {
		return activity.zSlevel2Expanded;
	}




	public static ImageView getZSlevel2Arrow(LaRechargeActivity activity) {
		return activity.zSlevel2Arrow;
	}




	public static TextView getZSlevel2Text(LaRechargeActivity activity) {
		return activity.zSlevel2Text;
	}




	public static boolean getZSlevel3Expanded(LaRechargeActivity activity) {
		return activity.zSlevel3Expanded;
	}




	public static ImageView getZSlevel3Arrow(LaRechargeActivity activity) {
		return activity.zSlevel3Arrow;
	}




	public static TextView getZSlevel3Text(LaRechargeActivity activity) {
		return activity.zSlevel3Text;
	}




	public static boolean getZSlevel4Expanded(LaRechargeActivity activity) {
		return activity.zSlevel4Expanded;
	}




	public static ImageView getZSlevel4Arrow(LaRechargeActivity activity) {
		return activity.zSlevel4Arrow;
	}




	public static TextView getZSlevel4Text(LaRechargeActivity activity) {
		return activity.zSlevel4Text;
	}




	public static boolean getZSlevel5Expanded(LaRechargeActivity activity) {
		return activity.zSlevel5Expanded;
	}




	public static ImageView getZSlevel5Arrow(LaRechargeActivity activity) {
		return activity.zSlevel5Arrow;
	}




	public static TextView getZSlevel5Text(LaRechargeActivity activity) {
		return activity.zSlevel5Text;
	}




	public static boolean getZSlevel6Expanded(LaRechargeActivity activity) {
		return activity.zSlevel6Expanded;
	}




	public static ImageView getZSlevel6Arrow(LaRechargeActivity activity) {
		return activity.zSlevel6Arrow;
	}




	public static TextView getZSlevel6Text(LaRechargeActivity activity) {
		return activity.zSlevel6Text;
	}




	public static boolean getZSlevel7Expanded(LaRechargeActivity activity) {
		return activity.zSlevel7Expanded;
	}




	public static ImageView getZSlevel7Arrow(LaRechargeActivity activity) {
		return activity.zSlevel7Arrow;
	}




	public static TextView getZSlevel7Text(LaRechargeActivity activity) {
		return activity.zSlevel7Text;
	}




	public static boolean getZSlevel8Expanded(LaRechargeActivity activity) {
		return activity.zSlevel8Expanded;
	}




	public static ImageView getZSlevel8Arrow(LaRechargeActivity activity) {
		return activity.zSlevel8Arrow;
	}




	public static TextView getZSlevel8Text(LaRechargeActivity activity) {
		return activity.zSlevel8Text;
	}




	public static boolean getZSlevel9Expanded(LaRechargeActivity activity) {
		return activity.zSlevel9Expanded;
	}




	public static ImageView getZSlevel9Arrow(LaRechargeActivity activity) {
		return activity.zSlevel9Arrow;
	}




	public static ImageView getSlevel1Arrow(LaRechargeActivity activity) {
		return activity.slevel1Arrow;
	}




	public static TextView getSlevel1Text(LaRechargeActivity activity) {
		return activity.slevel1Text;
	}




	/**
	 * The order matters. The layout must be set before initViews and initGoodsList look up views
	 * by id, and loadGoodsData must fill goodsList before initGoodsList gives it to the adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_recharge_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_vip);
		showLeftNavaBtn(R.drawable.la_back);
		initViews();
		loadGoodsData();
		initGoodsList();
		// The receiver is registered only after the list is first built, so a broadcast handled
		// through reloadGoods finds the views already in place. It stays registered until
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("la_action_recharge_update_shop");
		mContext.registerReceiver(rechargeUpdateReceiver, filter);
		// The message service is started only when the AppConfig flag says it is not running,
		// which avoids a second start when this screen opens again.
		if(!AppConfig.serviceStarted) {
			MessageService.getInstance().start(mContext);
		}
		
		
		
		// topage is an optional intent extra and may be null. The same extra is read again in
		// initGoodsList for the adapter.
		String topage = getIntent().getStringExtra("topage");
		Logger.d("rizhi", "打印日志前    topage ====" + topage);
		// The stat record joins three parts with commas: the channel code, topage or an empty
		// string when it is null, and the literal 17001. With no topage the middle part is empty,
		// for example a channel code of X gives "X,,17001".
		PrefsUtil.recordStat(mContext, AppConfig2.channelCode +","+((topage==null)?"":topage) + "," + "17001");
		
	}


	
	/**
	 * Both lookups depend on setContentView having run, because findViewById returns null for ids
	 * outside the current layout and the following setOnClickListener calls would then fail.
	 */
	private void initViews() {
		initSlevelViews();
		initZlevelViews();
	}

	/**
	 * 加载商品数据
	 */
	@SuppressWarnings("unchecked")
	private void loadGoodsData() {
		
		// A fresh list is made on every call, so a reload never appends to the previous goods or
		// headers.
		goodsList = new ArrayList();
		// The JSON array text is read from preferences under this key. If it fails to parse, the
		// built-in table below is used instead.
		String goodsInfo = PrefsUtil.getString(mContext, "LA_RechargeGoodsInfo");
		Logger.d("LA_JKey_NewGoodsInfo ===","LA_JKey_NewGoodsInfo==="+ goodsInfo);
		GoodsItem goodsItem = null;
		JsonArray ja;
		try {
			ja = new JsonArray(goodsInfo);
			int ia = ja.length();
	        for(int i = 0; i < ia; i++) {
				// The cast assumes every array element is an object. Any other element type raises
				// a ClassCastException, which the generic catch below prints before falling back.
				JsonObject jo = (JsonObject)ja.get(i);
				// Null elements are skipped, so the loaded list can be shorter than the array.
				if(null != jo) {
					  String recommendFlag = jo.getString("recommend_flag");
					// The sort id is read as an int and the remaining twelve fields as strings, in
					// the order the GoodsItem constructor expects. The final false is also passed
					// to the built-in rows below. If reading a key throws, the loop stops there
					// and the items already added are kept.
					goodsItem = new GoodsItem(jo.getInt("sort_id"),
							jo.getString("bid"), 
							jo.getString("goods_id"),
							recommendFlag, 
							jo.getString("name"),
							jo.getString("des"), 
							jo.getString("price"),
							jo.getString("buy_limit"),
							jo.getString("goods_type"),
							jo.getString("total_flag"),
							jo.getString("convert_price"),
							jo.getString("pure_name"),
							jo.getString("present"),false);
					goodsList.add(goodsItem);
				}
				
			}
		} catch (JsonException e) {
			// 数据格式有误时忽略，下面使用默认数据
		} catch (Exception e) {
			// Any exception other than JsonException is printed. As with a format error, the
			// fallback check below then decides what to use, based on how many items were added.
			e.printStackTrace();
		}
		
		if(goodsList==null||goodsList.size()==0){ // sp中没有可用的商品数据时，使用内置的默认数据
			// Each row of GOODS_DATA supplies twelve strings, at indexes 0 to 11, for the fields
			// after the sort id. The row index serves as the sort id, so the built-in goods keep
			// table order.
			int ia = AppConfig.GOODS_DATA.length;
			for(int i = 0; i < ia; i++) {
				goodsItem = new GoodsItem(i, AppConfig.GOODS_DATA[i][0], AppConfig.GOODS_DATA[i][1], 
						AppConfig.GOODS_DATA[i][2], AppConfig.GOODS_DATA[i][3], AppConfig.GOODS_DATA[i][4],
					AppConfig.GOODS_DATA[i][5], AppConfig.GOODS_DATA[i][6], AppConfig.GOODS_DATA[i][7], 
					AppConfig.GOODS_DATA[i][8], AppConfig.GOODS_DATA[i][9], AppConfig.GOODS_DATA[i][10], AppConfig.GOODS_DATA[i][11],false);
				goodsList.add(goodsItem);
			}
		}else{
			// Only goods loaded from preferences are sorted, using GoodsComparator with this
			// activity. The built-in table is used in its own order.
			Collections.sort(goodsList,new GoodsComparator(this));
		}
		// A value of -1 means the group was not found. Both searches run after sorting, so the
		// indexes refer to the list as it will be displayed.
		int vipeth = -1,vipwt = -1;
		int ia = goodsList.size();
		// This finds the first item whose name contains the crystal word. Later matches are
		// ignored, so the header goes only before the first of them.
		for(int i =0;i<ia;i++){
		GoodsItem item = (GoodsItem) goodsList.get(i);
			if(item.getName().contains("水晶")){
				vipwt = i;
				break;
			}
		}
		// This finds the first item whose name contains the diamond word, using the same
		// first-match rule as the crystal search.
		for(int i =0;i<ia;i++){
			GoodsItem item = (GoodsItem) goodsList.get(i);
				if(item.getName().contains("钻石")){
					vipeth = i;
					break;
				}
			}
		// Both indexes were found before any header is inserted, and the crystal header goes in
		// first. Every item at or after vipwt therefore moves up one place. Example: [A, crystal,
		// B, diamond] gives vipwt=1 and vipeth=3, so vipeth becomes 4 and the second header still
		// lands directly before the diamond item. In the other order, [diamond, A, crystal] gives
		// vipeth=0 and vipwt=2. vipwt needs no change, since the diamond header then goes in at 0,
		// after the crystal header. A group that is not found gets no header.
		if(vipwt >= 0 && vipeth>vipwt){ // 钻石在水晶之后时，先插入的水晶标题会使其后移一位
			vipeth++;
		}
		if(vipwt >= 0){
			// A two-argument GoodsItem built with true is added as the group header. The
			// List.add(index, item) call shifts the item at vipwt and everything after it one
			// place down.
			goodsList.add(vipwt, new GoodsItem("水晶vip会员",true));
		}
		if(vipeth >= 0){
			// The diamond header goes in at the adjusted index, which places it directly before
			// the first diamond item whatever the relative order of the two groups.
			goodsList.add(vipeth, new GoodsItem("钻石vip会员",true));
		}
	}

	/** 商品更新后重新加载列表（RechargeUpdateReceiver） */
	public static void reloadGoods(LaRechargeActivity activity) {
		// The data is reloaded before the list is rebuilt, because initGoodsList hands the current
		// goodsList to a brand new adapter.
		activity.loadGoodsData();
		activity.initGoodsList();
	}

	public void initGoodsList() {
		// The view lookup and adapter creation repeat on every call, so a reload replaces the old
		// adapter instead of updating it.
		goodsListView = (ListView)findViewById(R.id.la_goodslist);
		// The adapter receives the same optional topage extra that onCreate records in its stat
		// line, and that extra may be null.
		goodsAdapter = new GoodsAdapter(mContext,getIntent().getStringExtra("topage"));
		goodsAdapter.setGoods(goodsList);
		goodsListView.setAdapter(goodsAdapter);
		// Passing null removes the ListView's row divider.
		goodsListView.setDivider(null);
	}

	
	
	/**
	 * The nine S rows are looked up by fixed ids and each row gets its own listener class. The
	 * views must all exist in la_recharge_layout, or the setOnClickListener calls below fail on
	 * null.
	 */
	private void initSlevelViews() {
		slevel1Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel1);
		slevel2Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel2);
		slevel3Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel3);
		slevel4Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel4);
		slevel5Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel5);
		slevel6Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel6);
		slevel7Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel7);
		slevel8Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel8);
		slevel9Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel9);
		
		slevel1Arrow = (ImageView) findViewById(R.id.la_arrow_slevel1);
		slevel2Arrow = (ImageView) findViewById(R.id.la_arrow_slevel2);
		slevel3Arrow = (ImageView) findViewById(R.id.la_arrow_slevel3);
		slevel4Arrow = (ImageView) findViewById(R.id.la_arrow_slevel4);
		slevel5Arrow = (ImageView) findViewById(R.id.la_arrow_slevel5);
		slevel6Arrow = (ImageView) findViewById(R.id.la_arrow_slevel6);
		slevel7Arrow = (ImageView) findViewById(R.id.la_arrow_slevel7);
		slevel8Arrow = (ImageView) findViewById(R.id.la_arrow_slevel8);
		slevel9Arrow = (ImageView) findViewById(R.id.la_arrow_slevel9);
		
		slevel1Text = (TextView) findViewById(R.id.la_slevel_tv1);
		slevel2Text = (TextView) findViewById(R.id.la_slevel_tv2);
		slevel3Text = (TextView) findViewById(R.id.la_slevel_tv3);
		slevel4Text = (TextView) findViewById(R.id.la_slevel_tv4);
		slevel5Text = (TextView) findViewById(R.id.la_slevel_tv5);
		slevel6Text = (TextView) findViewById(R.id.la_slevel_tv6);
		slevel7Text = (TextView) findViewById(R.id.la_slevel_tv7);
		slevel8Text = (TextView) findViewById(R.id.la_slevel_tv8);
		slevel9Text = (TextView) findViewById(R.id.la_slevel_tv9);
		
		
		// Each listener is given this activity, which lets it use the static accessors to read and
		// change the row's flag, arrow and text.
		slevel1Layout.setOnClickListener(new Slevel1ClickListener(this));
		slevel2Layout.setOnClickListener(new Slevel2ClickListener(this));
		slevel3Layout.setOnClickListener(new Slevel3ClickListener(this));
		slevel4Layout.setOnClickListener(new Slevel4ClickListener(this));
		slevel5Layout.setOnClickListener(new Slevel5ClickListener(this));
		slevel6Layout.setOnClickListener(new Slevel6ClickListener(this));
		slevel7Layout.setOnClickListener(new Slevel7ClickListener(this));
		slevel8Layout.setOnClickListener(new Slevel8ClickListener(this));
		slevel9Layout.setOnClickListener(new Slevel9ClickListener(this));
		
	}

	
	/**
	 * The lookups mirror initSlevelViews, covering the nine ZS rows, the three Z rows, the eight
	 * dividers and two Z row texts. Only the ZS and Z row containers get click listeners.
	 */
	private void initZlevelViews() {
		zSlevel1Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel1);
		zSlevel2Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel2);
		zSlevel3Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel3);
		zSlevel4Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel4);
		zSlevel5Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel5);
		zSlevel6Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel6);
		zSlevel7Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel7);
		zSlevel8Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel8);
		zSlevel9Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel9);
		// These three container rows are looked up after the nine ZS rows but belong to a separate
		// set with their own listener classes.
		zlevel1Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel1);
		zlevel2Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel2);
		zlevel3Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel3);
		
		zSlevel1Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel1);
		zSlevel2Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel2);
		zSlevel3Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel3);
		zSlevel4Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel4);
		zSlevel5Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel5);
		zSlevel6Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel6);
		zSlevel7Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel7);
		zSlevel8Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel8);
		zSlevel9Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel9);
		zlevel1Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel1);
		zlevel2Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel2);
		zlevel3Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel3);
		
		zSlevel1Text = (TextView) findViewById(R.id.la_slevel_z_tv1);
		zSlevel2Text = (TextView) findViewById(R.id.la_slevel_z_tv2);
		zSlevel3Text = (TextView) findViewById(R.id.la_slevel_z_tv3);
		zSlevel4Text = (TextView) findViewById(R.id.la_slevel_z_tv4);
		zSlevel5Text = (TextView) findViewById(R.id.la_slevel_z_tv5);
		zSlevel6Text = (TextView) findViewById(R.id.la_slevel_z_tv6);
		zSlevel7Text = (TextView) findViewById(R.id.la_slevel_z_tv7);
		zSlevel8Text = (TextView) findViewById(R.id.la_slevel_z_tv8);
		zSlevel9Text = (TextView) findViewById(R.id.la_slevel_z_tv9);

		// The dividers are looked up but get no listener. They exist only to be handed out through
		// the getSplitNView accessors.
		split1View = findViewById(R.id.la_split1);
		split2View = findViewById(R.id.la_split2);
		split3View = findViewById(R.id.la_split3);
		split4View = findViewById(R.id.la_split4);
		split5View = findViewById(R.id.la_split5);
		split6View = findViewById(R.id.la_split6);
		split7View = findViewById(R.id.la_split7);
		split8View = findViewById(R.id.la_split8);
		
		// Only Z rows 2 and 3 have a text view. Row 1 has an arrow and a flag but no text.
		zlevel2Text = (TextView) findViewById(R.id.la_zlevel2_tv);
		zlevel3Text = (TextView) findViewById(R.id.la_zlevel3_tv);
		
		// The Z and ZS listeners are set in the same way as the S ones, each given this activity.
		zlevel1Layout.setOnClickListener(new Zlevel1ClickListener(this));
		zlevel2Layout.setOnClickListener(new Zlevel2ClickListener(this));
		zlevel3Layout.setOnClickListener(new Zlevel3ClickListener(this));
		zSlevel1Layout.setOnClickListener(new ZSlevel1ClickListener(this));
		zSlevel2Layout.setOnClickListener(new ZSlevel2ClickListener(this));
		zSlevel3Layout.setOnClickListener(new ZSlevel3ClickListener(this));
		zSlevel4Layout.setOnClickListener(new ZSlevel4ClickListener(this));
		zSlevel5Layout.setOnClickListener(new ZSlevel5ClickListener(this));
		zSlevel6Layout.setOnClickListener(new ZSlevel6ClickListener(this));
		zSlevel7Layout.setOnClickListener(new ZSlevel7ClickListener(this));
		zSlevel8Layout.setOnClickListener(new ZSlevel8ClickListener(this));
		zSlevel9Layout.setOnClickListener(new ZSlevel9ClickListener(this));
		
	}

	
	/**
	 * Like setSlevel1Expanded, these setters only record a flag and leave the matching views
	 * unchanged.
	 */
	public static void setSlevel2Expanded(LaRechargeActivity activity, boolean slevel2Expanded) {
		activity.slevel2Expanded = slevel2Expanded;
	}

	public static void setSlevel3Expanded(LaRechargeActivity activity, boolean slevel3Expanded) {
		activity.slevel3Expanded = slevel3Expanded;
	}

	public static void setSlevel4Expanded(LaRechargeActivity activity, boolean slevel4Expanded) {
		activity.slevel4Expanded = slevel4Expanded;
	}

	public static void setSlevel5Expanded(LaRechargeActivity activity, boolean slevel5Expanded) {
		activity.slevel5Expanded = slevel5Expanded;
	}

	public static void setSlevel6Expanded(LaRechargeActivity activity, boolean slevel6Expanded) {
		activity.slevel6Expanded = slevel6Expanded;
	}

	public static void setSlevel7Expanded(LaRechargeActivity activity, boolean slevel7Expanded) {
		activity.slevel7Expanded = slevel7Expanded;
	}

	public static void setSlevel8Expanded(LaRechargeActivity activity, boolean slevel8Expanded) {
		activity.slevel8Expanded = slevel8Expanded;
	}

	public static void setSlevel9Expanded(LaRechargeActivity activity, boolean slevel9Expanded) {
		activity.slevel9Expanded = slevel9Expanded;
	}

	/**
	 * These getters return the stored flag or the live view for each S row, the same pattern as
	 * the ZS accessors above.
	 */
	public static boolean getSlevel2Expanded(LaRechargeActivity activity) {
		return activity.slevel2Expanded;
	}

	public static ImageView getSlevel2Arrow(LaRechargeActivity activity) {
		return activity.slevel2Arrow;
	}

	public static TextView getSlevel2Text(LaRechargeActivity activity) {
		return activity.slevel2Text;
	}

	public static boolean getSlevel3Expanded(LaRechargeActivity activity) {
		return activity.slevel3Expanded;
	}

	public static ImageView getSlevel3Arrow(LaRechargeActivity activity) {
		return activity.slevel3Arrow;
	}

	public static TextView getSlevel3Text(LaRechargeActivity activity) {
		return activity.slevel3Text;
	}

	public static boolean getSlevel4Expanded(LaRechargeActivity activity) {
		return activity.slevel4Expanded;
	}

	public static ImageView getSlevel4Arrow(LaRechargeActivity activity) {
		return activity.slevel4Arrow;
	}

	public static TextView getSlevel4Text(LaRechargeActivity activity) {
		return activity.slevel4Text;
	}

	public static boolean getSlevel5Expanded(LaRechargeActivity activity) {
		return activity.slevel5Expanded;
	}

	public static ImageView getSlevel5Arrow(LaRechargeActivity activity) {
		return activity.slevel5Arrow;
	}

	public static TextView getSlevel5Text(LaRechargeActivity activity) {
		return activity.slevel5Text;
	}

	public static boolean getSlevel6Expanded(LaRechargeActivity activity) {
		return activity.slevel6Expanded;
	}

	public static ImageView getSlevel6Arrow(LaRechargeActivity activity) {
		return activity.slevel6Arrow;
	}

	public static TextView getSlevel6Text(LaRechargeActivity activity) {
		return activity.slevel6Text;
	}

	public static boolean getSlevel7Expanded(LaRechargeActivity activity) {
		return activity.slevel7Expanded;
	}

	public static ImageView getSlevel7Arrow(LaRechargeActivity activity) {
		return activity.slevel7Arrow;
	}

	public static TextView getSlevel7Text(LaRechargeActivity activity) {
		return activity.slevel7Text;
	}

	public static boolean getSlevel8Expanded(LaRechargeActivity activity) {
		return activity.slevel8Expanded;
	}

	public static ImageView getSlevel8Arrow(LaRechargeActivity activity) {
		return activity.slevel8Arrow;
	}

	public static TextView getSlevel8Text(LaRechargeActivity activity) {
		return activity.slevel8Text;
	}

	public static boolean getSlevel9Expanded(LaRechargeActivity activity) {
		return activity.slevel9Expanded;
	}

	public static ImageView getSlevel9Arrow(LaRechargeActivity activity) {
		return activity.slevel9Arrow;
	}

	/**
	 * These Z and ZS setters complete the pairs read by the getZlevelNExpanded and
	 * getZSlevelNExpanded accessors. Each changes one flag on the given instance.
	 */
	public static void setZlevel1Expanded(LaRechargeActivity activity, boolean zlevel1Expanded) {
		activity.zlevel1Expanded = zlevel1Expanded;
	}

	public static void setZlevel2Expanded(LaRechargeActivity activity, boolean zlevel2Expanded) {
		activity.zlevel2Expanded = zlevel2Expanded;
	}

	public static void setZlevel3Expanded(LaRechargeActivity activity, boolean zlevel3Expanded) {
		activity.zlevel3Expanded = zlevel3Expanded;
	}

	public static void setZSlevel1Expanded(LaRechargeActivity activity, boolean zSlevel1Expanded) {
		activity.zSlevel1Expanded = zSlevel1Expanded;
	}

	public static void setZSlevel2Expanded(LaRechargeActivity activity, boolean zSlevel2Expanded) {
		activity.zSlevel2Expanded = zSlevel2Expanded;
	}

	public static void setZSlevel3Expanded(LaRechargeActivity activity, boolean zSlevel3Expanded) {
		activity.zSlevel3Expanded = zSlevel3Expanded;
	}

	public static void setZSlevel4Expanded(LaRechargeActivity activity, boolean zSlevel4Expanded) {
		activity.zSlevel4Expanded = zSlevel4Expanded;
	}

	public static void setZSlevel5Expanded(LaRechargeActivity activity, boolean zSlevel5Expanded) {
		activity.zSlevel5Expanded = zSlevel5Expanded;
	}

	public static void setZSlevel6Expanded(LaRechargeActivity activity, boolean zSlevel6Expanded) {
		activity.zSlevel6Expanded = zSlevel6Expanded;
	}

	public static void setZSlevel7Expanded(LaRechargeActivity activity, boolean zSlevel7Expanded) {
		activity.zSlevel7Expanded = zSlevel7Expanded;
	}

	public static void setZSlevel8Expanded(LaRechargeActivity activity, boolean zSlevel8Expanded) {
		activity.zSlevel8Expanded = zSlevel8Expanded;
	}

	public static void setZSlevel9Expanded(LaRechargeActivity activity, boolean zSlevel9Expanded) {
		activity.zSlevel9Expanded = zSlevel9Expanded;
	}
	
	

	/**
	 * Teardown runs in three steps: unregister the receiver, clear web view state inside a try
	 * block, then call the base class. Any exception in the web view part is printed, so
	 * super.onDestroy is still reached.
	 */
	@Override
	public void onDestroy() {
		// The receiver is unregistered from the same context that registered it in onCreate, which
		// keeps the two calls paired.
		if(rechargeUpdateReceiver != null) {
			mContext.unregisterReceiver(rechargeUpdateReceiver);
		}
		try{
		if(webView!=null){
			
			webView.setVisibility(View.GONE);
			webView.getSettings().setBuiltInZoomControls(true);

			webView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);


			// This block clears memory, SSL choices, the view, form data, history, cache including
			// disk files, and find matches on the web view.
			webView.freeMemory();

			webView.clearSslPreferences();

			webView.clearView();

			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache(true);

			webView.clearMatches();

			// The cache base directory is emptied of its direct files and then deleted itself.
			// Deletion goes through the plain File API, and any failure there only shows as a
			// false return value, which is ignored.
			File dbFile = CacheManager.getCacheFileBaseDir();
			if (dbFile != null && dbFile.exists()
					&& dbFile.isDirectory()) {
				File[] files = dbFile.listFiles();
				for (File file : files) {
					file.delete();
				}
				dbFile.delete();

			}

			// The two web view databases are deleted by name through the context only when the
			// stored SDK version is above 11.
			if (AppConfig2.sdkVersion > 11) {
				mContext.deleteDatabase("webview.db");
				mContext.deleteDatabase("webviewCache.db");
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		Logger.d("GDK", "充值condestory");
		// The base class is called last, after this class has released its receiver and web view
		// state.
		super.onDestroy();
	}

	/**
	 * This only logs. The goods list is not refreshed here, so updates arrive through the receiver
	 * and reloadGoods.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.d("GDK", "recharge onresume");
	}

	

	
}
