package com.jalmetix.v30;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 广告缓存数据的读写
 */
public class DataRepository{
	private AdDatabaseHelper dbHelper; // 数据库操作的帮助类

    /** 
     * <广告列表>
     * <读取缓存的菜单和条目数据>
     */
    public AdPageData loadMenuData(){
    	AdPageData adPageData = new AdPageData();
    	List<AppInfo> menuList = new ArrayList<AppInfo>();
		Cursor cursorMenu = null;
		Cursor cursorMenuSub = null;
		Cursor cursorMenuItem = null;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursorMenu = db.rawQuery("select reqid,menuid,menuicon,menuicondown,menuname,menuparentid,menuorderno from jzad_30_cache_menu order by menuorderno asc ", new String[]{});
			String menuidFirst = "";
			int index = 0;
			// Column reads follow the select list order through i; reordering the select list
			// requires reordering these setters.
			while(cursorMenu.moveToNext()){
					AppInfo appInfo = new AppInfo();
					int i=0;
					appInfo.setReqId(cursorMenu.getString(i++));
					String menuid = cursorMenu.getString(i++);
					// The first row in menuorderno order becomes the menu whose submenu drives the
					// item query below.
					if(index == 0){
						menuidFirst = menuid;
					}
					index++;
					appInfo.setMenuId(menuid);
					appInfo.setMenuIcon(cursorMenu.getString(i++));
					appInfo.setMenuIconDown(cursorMenu.getString(i++));
					appInfo.setMenuName(cursorMenu.getString(i++));
					appInfo.setMenuParentId(cursorMenu.getString(i++));
					appInfo.setMenuOrderNo(cursorMenu.getInt(i++));
					menuList.add(appInfo);
			}
			adPageData.setMenuList(menuList);
			//查询第一个菜单的子菜单
			cursorMenuSub = db.rawQuery("select menuid from jzad_30_cache_menu where menuparentid=? order by menuorderno asc ", new String[]{menuidFirst});
			// When the first menu has no submenu, items are looked up with an empty menuid, so
			// only rows stored with an empty menuid are returned.
			String menuidSub = "";
			//查询项目数据
			cursorMenuItem = db.rawQuery("select reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,adclicktype,appdownloadnum,itemtype,score from jzad_30_cache_item where menuid=? ", 
					new String[]{cursorMenuSub.moveToNext()?cursorMenuSub.getString(0):menuidSub});
			List<AppInfo> vfv_list = new ArrayList<AppInfo>();
			List<AppInfo> ha_list = new ArrayList<AppInfo>();
			List<AppInfo> list_list = new ArrayList<AppInfo>();
			while(cursorMenuItem.moveToNext()){
					AppInfo appInfo = new AppInfo();
					int i=0;
					appInfo.setReqId(cursorMenuItem.getString(i++));
					appInfo.setAdId(cursorMenuItem.getString(i++));
					appInfo.setAppIcon(cursorMenuItem.getString(i++));
					appInfo.setAppName(cursorMenuItem.getString(i++));
					appInfo.setSlogan(cursorMenuItem.getString(i++));
					appInfo.setAppLink(cursorMenuItem.getString(i++));
					appInfo.setAppSize(cursorMenuItem.getString(i++));
					appInfo.setAppStar(cursorMenuItem.getString(i++));
					appInfo.setAdModTime(cursorMenuItem.getString(i++));
					appInfo.setAppPackageName(cursorMenuItem.getString(i++));
					appInfo.setAppVersion(cursorMenuItem.getString(i++));
					appInfo.setAppCode(cursorMenuItem.getLong(i++));
					appInfo.setMenuId(cursorMenuItem.getString(i++));
					appInfo.setAdClickType(cursorMenuItem.getString(i++));
					appInfo.setAppDownloadNum(cursorMenuItem.getString(i++));
					// Score is read by absolute index 16, the last column of the item query,
					// because itemtype at index 15 sits between it and the running counter; adding
					// a column before score shifts both fixed indexes.
					appInfo.setScore(cursorMenuItem.getString(16));//score
					
					// Rows whose itemtype is not one of the three known values are read but
					// dropped; a null itemtype throws here and ends the whole load, leaving the
					// banner, recommend and item lists unset.
					String itemtype = cursorMenuItem.getString(15);
					
					if(itemtype.equals("recom_banner")){
						vfv_list.add(appInfo);
					}else if(itemtype.equals("recom_app")){
						ha_list.add(appInfo);
					}else if(itemtype.equals("list")){
						list_list.add(appInfo);
					}
					
			}
			adPageData.setBannerList(vfv_list);
			adPageData.setRecommendAppList(ha_list);
			adPageData.setItemList(list_list);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursorMenu != null){
				cursorMenu.close();
			}
			if(cursorMenuItem != null){
				cursorMenuItem.close();
			}
			if(cursorMenuSub != null){
				cursorMenuSub.close();
			}
			if(db != null){
				db.close();
			}
		}
		// Never returns null; on error the lists not yet set are whatever AdPageData holds by
		// default.
		return adPageData;
	}
    


	/** 
	 * <读取缓存下载文件各线程下载到第几个字节>
	 * 
	 * @param downpath
	 * @return 线程id到已下载位置的映射
	 */
	public HashMap<Integer,Integer> loadDownloadPositions2(String downpath){
		HashMap<Integer,Integer> map = new HashMap<Integer,Integer>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select threadid,position from jzad_30_filedown where downpath=?", new String[]{downpath});
			while(cursor.moveToNext()){
				map.put(cursor.getInt(0), cursor.getInt(1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return map;
	}

	/** 
	 * <更新评论>
	 * 
	 * @param s
	 */
	public void updateComment(AppInfo s){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			// An update that matches no adid changes nothing and still commits.
			db.execSQL("update jzad_30_cache_comment set averstar=?,datasize=? where adid=? ",
			new Object[]{
				s.getScore(),s.getDataSize(),s.getAdId()
			});
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// If getWritableDatabase throws, db is still null here and endTransaction throws
			// before the null check below.
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}
	
	/** 
	 * <插入评论>
	 * 
	 * @param list
	 */
	public void insertComments(List<AppInfo> list){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			// A null or empty list still opens and commits an empty transaction.
			if(list != null && list.size() > 0){
				for(AppInfo s : list){
					// All rows go in one transaction, so one failing insert rolls back the whole
					// batch; createtime is taken per row.
					db.execSQL("insert into jzad_30_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?)",
					new Object[]{
						s.getAdId(),s.getScore(),s.getDataSize(),
						s.getCommentName(),s.getCommentTime(),s.getCommentStar(),s.getCommentContent(),DateUtil.getCurrentTime()
					});
				}
			}
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}
	
	/** 
	 * <查询广告点击类型>
	 * 
	 * @return 未查到时为"5"
	 */
	public String loadClickType(String apppackagename){
		// Falls back to "5" when no row matches or the query fails.
		String clicktype = "5";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// The package name is matched against downpath, and only the first matching row is
			// used.
			String sql = "select clicktype from jzad_30_filedown where downpath=? ";
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql,new String[]{
				apppackagename
			});
			if(cursor.moveToNext()){
				clicktype = cursor.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return clicktype;
	}
	
	/** 
	 * <插入广告点击日志>
	 * 
	 * @param actionRecords
	 */
	public void insertClickLogs(List<ActionRecord> actionRecords){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			if(actionRecords != null && actionRecords.size() > 0){
				for(ActionRecord s : actionRecords){
					// Like the comment insert, the batch commits all rows or none.
					db.execSQL("insert into jzad_30_send_click_log(reqid,adid,menuid,clicktype,clickstatus,createtime) values(?,?,?,?,?,?)", new Object[]{
							s.getReqId(), s.getAdId(), s.getMenuId(), s.getClickType(), s.getClickStatus(), DateUtil.getCurrentTime()
					});
				}
			}
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}	

	/** 
	 * <读取缓存的推送广告>
	 */
	public List<AppInfo> loadPushItems(){
		List<AppInfo> itemList = new ArrayList<AppInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// indexno sets the order in which push ads are returned.
			String sql = "select reqid,adid,appicon,appname,slogan,applink,appsize,admodtime,apppackagename,appversion,appcode,menuid,bigicon,biglink,content,appdevelop,imageurl,adclicktype,appicontype,clearflag,clickflag,voiceflag,gaping,setupstatus from jzad_30_cache_push order by indexno asc";
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[]{});
			while(cursor.moveToNext()){
				AppInfo itemDO = new AppInfo();
				int i = 0;
				itemDO.setReqId(cursor.getString(i++));
				itemDO.setAdId(cursor.getString(i++));
				itemDO.setAppIcon(cursor.getString(i++));
				itemDO.setAppName(cursor.getString(i++));
				itemDO.setSlogan(cursor.getString(i++));
				itemDO.setAppLink(cursor.getString(i++));
				itemDO.setAppSize(cursor.getString(i++));
				itemDO.setAdModTime(cursor.getString(i++));
				itemDO.setAppPackageName(cursor.getString(i++));
				itemDO.setAppVersion(cursor.getString(i++));
				itemDO.setAppCode(cursor.getLong(i++));
				itemDO.setMenuId(cursor.getString(i++));
				itemDO.setBigIcon(cursor.getString(i++));
				itemDO.setBigLink(cursor.getString(i++));
				itemDO.setContent(cursor.getString(i++));
				itemDO.setAppDevelop(cursor.getString(i++));
				itemDO.setImageUrl(cursor.getString(i++));
				itemDO.setAdClickType(cursor.getString(i++));
				itemDO.setAppIconType(cursor.getString(i++));
				itemDO.setClearFlag(cursor.getInt(i++));
				itemDO.setClickFlag(cursor.getInt(i++));
				itemDO.setVoiceFlag(cursor.getInt(i++));
				// gaping is read as a long while the flags before it are read as ints.
				itemDO.setGaping(cursor.getLong(i++));
				itemDO.setSetupStatus(cursor.getInt(i++));
				itemList.add(itemDO);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return itemList;
	}

}
