/*
 * Keeps rich-media message headers in the rich_message table through a content provider at
 * AppConfig.AUTHORITY, with each message's body rows held by KcRichMsgContent under the same
 * msg_id. Inserts skip msg_ids already stored and raise a message counter in preferences, and
 * single deletes lower it again. Reads fetch pages of four rows, pinned rows first and then by
 * descending _id, into the shared static RICH_MSG_CONTENTLIST, and report to the caller through a
 * Handler. Each list entry is an ArrayList holding a KcRichMsgItem at index 0 and its body list at
 * index 1.
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.gl.util.AppConfig;
import com.gl.util.Logger;
import com.gl.util.PrefsUtil;
import com.zalrara.base.activity.me.KcInformationActivity;
import com.zalrara.base.item.KcRichMsgItem;

import java.util.ArrayList;

/**<p>表名：rich_message</p>
 * <p>功能描述： 富媒体消息列表详情</p>
 */
public class KcRichMessage {
	public static final String TAG="KcRichMessage";
	public static final String TABLE_NAME="rich_message";
	public static final char MSG_ID_INSERTCONTACT_OK=100;
	public static final char MSG_ID_INSERTCONTACT_ERROR=110;
	public static final char MSG_ID_SELECT=10;
	public static final char MSG_ID_DELETECONTACT_OK=200;
	public static final char MSG_ID_DELETECONTACT_ERROR=210;
	/**
	 * Shared page cache: selectContact fills it, deleteContact(String, ...) removes one entry, and
	 * insertContact empties it.
	 */
	public static ArrayList RICH_MSG_CONTENTLIST = new ArrayList();
	public static final String RICH_MESSAGE_ID="_id";
	public static final String RICH_MESSAGE_MSG_ID="msg_id";
	public static final String RICH_MESSAGE_MSG_TYPE="msg_type";
	public static final String RICH_MESSAGE_MSG_TYPE_NAME="msg_type_name";
	public static final String RICH_MESSAGE_MSG_STYLE="msg_style";
	public static final String RICH_MESSAGE_EFFECT_TIME="effect_time";
	public static final String RICH_MESSAGE_TOP_FLAG="top_flag";
	public static final String RICH_MESSAGE_CONTENT_CREATE_TIME="create_time";
	public static final String KC_IS_NEW_RICHMESSAGE="kc_is_new_richmessage";
	public static final String KC_ACTION_QUERY_RICHMSG_LIST = "com.kc.logic.query_richmsg_list";
	public static final String KC_ACTION_QUERY_RICHMSG_NO = "com.kc.logic.query_richmsg_no";
	public static final String KC_ACTION_CLICK_STATISTICS = "kc_action_click_statistics";

	
	
	/**
	   *描述；插入消息列表中尚不存在的消息
	   */
	public static void insertContact(ArrayList listArray,Context context){
		if(listArray != null&&context!=null){
			try {
				Logger.kcLogd(TAG,"添加前的數量======"+listArray.size());
				Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
				// Walks the list from its last element to its first, so element 0 is inserted
				// last.
				for(int i=listArray.size()-1;i>=0;i--){
					KcRichMsgItem kcRichMsgItem=(KcRichMsgItem)((ArrayList)listArray.get(i)).get(0);
					int msg_Id=kcRichMsgItem.getMsgId();
					// A msg_id already in the table is skipped, so repeated downloads add no
					// duplicate rows.
					boolean selectMsgId=selectMsgId(msg_Id+"",context);
					if(selectMsgId){
						continue;
					}else{
						// A pinned incoming message clears every stored top_flag first, so if
						// items 0 and 2 are both pinned, item 2 is pinned at first and then
						// cleared when item 0 arrives.
						if(kcRichMsgItem.getTopFlag()==1){
							updateKcRichMessage(context);
						}
						ContentValues values = new ContentValues();
						values.put(RICH_MESSAGE_MSG_ID, kcRichMsgItem.getMsgId());
						values.put(RICH_MESSAGE_MSG_TYPE, kcRichMsgItem.getMsgType());
						values.put(RICH_MESSAGE_MSG_TYPE_NAME, kcRichMsgItem.getMsgTypeName());
						values.put(RICH_MESSAGE_MSG_STYLE, kcRichMsgItem.getMsgStyle());
						values.put(RICH_MESSAGE_EFFECT_TIME,kcRichMsgItem.getEffectTime());
						values.put(RICH_MESSAGE_TOP_FLAG, kcRichMsgItem.getTopFlag());
						values.put(RICH_MESSAGE_CONTENT_CREATE_TIME,kcRichMsgItem.getCreateTime());
						context.getContentResolver().insert(uri, values);
						KcRichMsgContent.insertContact((ArrayList)((ArrayList)listArray.get(i)).get(1), context);
						// The counter rises only for headers actually inserted, never for skipped
						// duplicates.
						PrefsUtil.putInt(context, "jkey_richmessage_all_no", PrefsUtil.getInt(context, "jkey_richmessage_all_no", 0)+1);	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Emptied whether or not an exception occurred, so the cached page must be rebuilt
			// through selectContact.
			RICH_MSG_CONTENTLIST.clear();
		}
	 }
	/**
	 *描述；删除一条消息
	 */
	public static void deleteContact(String msgId,Handler handlerMsg,Context context){
		if(msgId != null&&context!=null){
			Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
			Logger.kcLogd(TAG,"删除前id==="+msgId);
			int mDeleteInt = context.getContentResolver().delete(uri,RICH_MESSAGE_MSG_ID+"=?", new String[]{msgId});
			if(mDeleteInt>0){
				// The counter falls by one per deleted message, as insertContact raised it by one.
				PrefsUtil.putInt(context, "jkey_richmessage_all_no", PrefsUtil.getInt(context, "jkey_richmessage_all_no", 0)-1);
				// Runs only after the header row is gone, so a false result leaves a header-less
				// body state and still sends 210.
				boolean deleteContact=KcRichMsgContent.deleteContact(msgId, context);
				if(deleteContact){
					for(int i=0;i<RICH_MSG_CONTENTLIST.size();i++){
						// msgId must parse as a decimal integer here; only the first matching
						// cache entry is removed because of the break.
						if(((KcRichMsgItem)((ArrayList)RICH_MSG_CONTENTLIST.get(i)).get(0)).getMsgId()==Integer.parseInt(msgId)){
							RICH_MSG_CONTENTLIST.remove(i);
							break;
						}
					}
					handlerMsg.sendEmptyMessage(200);			
				}else{
					handlerMsg.sendEmptyMessage(210);	
				}
			}else{
				handlerMsg.sendEmptyMessage(210);	
			}
		}
	}
	
	/**
	 * <p>函数名：updateKcRichMessage</p>
	 * <p>Description: 修改是否为固顶，确保新加的只有一条为固顶</p>
	 */
	public static void updateKcRichMessage(Context context){
		Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
		if(context!=null){
			ContentValues updateValues = new ContentValues();
			// Unpins every pinned row in one update; the logged value is the number of rows
			// changed.
			updateValues.put(RICH_MESSAGE_TOP_FLAG ,"0");
			Logger.kcLogd(TAG,"修改成功了沒有"+context.getContentResolver().update(uri, updateValues, "top_flag"+"=1",null));
		}
	}
	/**
	   * 描述：按页查询富媒体描述信息（每页4条）
	   * @return 读取的条数加1
	   */
	  public static int selectContact(Context context,Handler mhandler,int oldOrNewWhere,int numPage){
		  // The activity's counter rises on every call, even when the page comes back empty.
		  KcInformationActivity.information_page_add++;
		Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
		// Page 1 gives offset 0 and page 3 gives offset 8, with four rows per page.
		int num=(numPage-1)*4;
		// The limit clause is appended to the sort string, so the provider must pass the order
		// text straight into SQL.
		Cursor mCursor = context.getContentResolver().query(uri, null, null, null,RICH_MESSAGE_TOP_FLAG+" desc,"+RICH_MESSAGE_ID+" desc limit "+num+",4");
		if(mCursor==null){
			// A null cursor returns 1, the same as an empty page, but sends no Handler message.
			return 1;	
		}
		Logger.kcLogd(TAG,"mCursor===="+mCursor.getCount()+"num==="+num);
		// Starts at 1, so the return value is rows read plus one: a full page returns 5.
		int count=1;
		try {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				 count++;
				 ArrayList listArray=new ArrayList();
				 KcRichMsgItem kcRichMsgItem=new KcRichMsgItem();
				 kcRichMsgItem.set_Id(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_ID)));
				 kcRichMsgItem.setMsgId(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_MSG_ID)));
				 kcRichMsgItem.setMsgType(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_MSG_TYPE)));
				 kcRichMsgItem.setMsgTypeName(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_MSG_TYPE_NAME)));
				 kcRichMsgItem.setMsgStyle(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_MSG_STYLE)));
				 kcRichMsgItem.setEffectTime(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_EFFECT_TIME)));
				 kcRichMsgItem.setTopFlag(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_TOP_FLAG)));
				 kcRichMsgItem.setCreateTime(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_CREATE_TIME)));
				 Logger.kcLogd(TAG,"id============"+kcRichMsgItem.get_Id()+"top_flag============"+kcRichMsgItem.getTopFlag());
				 listArray.add(kcRichMsgItem);
				 ArrayList content=KcRichMsgContent.selectContact(kcRichMsgItem.getMsgId()+"", context);
				 listArray.add(content);
				 // Each row is put at the front, so rows A, B, C, D of a page end up as D, C, B,
				 // A, and a later page lands ahead of earlier ones.
				 RICH_MSG_CONTENTLIST.add(0,listArray);
				 mCursor.moveToNext();
			}
			Logger.kcLogd(TAG,"list中富媒体消息的条数===="+RICH_MSG_CONTENTLIST.size()+"count==="+count);
			// With at least one row, the activity's page number advances and 100 is sent.
			if(count>1){
				if(RICH_MSG_CONTENTLIST.size()>0){
					KcInformationActivity.information_page++;
					mhandler.sendEmptyMessage(100);
				}else{
					mhandler.sendEmptyMessage(110);
				}
			}else if(count<=1&&oldOrNewWhere>0){
				Logger.kcLogd(TAG,"走到了这里");
				
			}else{
				mhandler.sendEmptyMessage(110);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (mCursor != null) {
			    mCursor.close();
			}
		}
		return count;
	  }
	  /**
	   * 描述：是否已存在这条消息
	   */
	  public static boolean selectMsgId(String msgid,Context context){
		  // Stays false for a null msgid or context, or when the query returns a null cursor.
		  boolean msgInfo=false;
		if(msgid != null&&context!=null){
			Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
			Cursor mCursor = context.getContentResolver().query(uri, null,RICH_MESSAGE_MSG_ID+"=?", new String[]{msgid}, null);
			
			if( mCursor != null){
				Logger.kcLogd(TAG,"mCursor.getCount()======"+mCursor.getCount());
				if(mCursor.getCount()>0){
					msgInfo=true;
				}else{
					msgInfo=false;
				}
				mCursor.close();
			}
		}
		return msgInfo;
	  }
	  /**<p>函数名：deleteContact</p>
	   * <p>Description: 清空数据库消息列表</p>
	   */
	  public static void deleteContact(Context context){
		  if(context!=null){
			  Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
			  // A null selection deletes every header row; the preference counter and
			  // RICH_MSG_CONTENTLIST are left as they are.
			  Logger.kcLogd(TAG,"是否清空了数据库"+context.getContentResolver().delete(uri, null,null));
			  KcRichMsgContent.deleteContact(context);
		  }
	  }
	
}
