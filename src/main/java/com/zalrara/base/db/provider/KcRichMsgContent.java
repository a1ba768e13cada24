/*
 * Reads and writes the detail rows of rich messages in rich_message_content, where each row is
 * tied to a header in KcRichMessage's table by msg_id. KcRichMessage.insertContact passes the
 * detail list of each new message here, and KcRichMessage.selectContact fetches a message's
 * details by its id. Deleting a message's details also drops its pair from
 * KcRichMessage.RICH_MSG_CONTENTLIST, so this class shares that cache with KcRichMessage.
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gl.util.AppConfig;
import com.gl.util.Logger;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;

import java.util.ArrayList;

/**<p>表名：rich_message_content</p>
 * <p>功能描述：富媒体消息详情</p>
 */
public class KcRichMsgContent {
	public static final String TAG="KcRichMsgContent";
	public static final String TABLE_NAME="rich_message_content";
	public static final String RICH_MESSAGE_CONTENT_ID="_id"; 
	public static final String RICH_MESSAGE_CONTENT_MSG_ID="msg_id";
	public static final String RICH_MESSAGE_CONTENT_MSG_TITLE="msg_title";
	public static final String RICH_MESSAGE_CONTENT_SUMMARY="summary";
	public static final String RICH_MESSAGE_CONTENT_IMG_URL="img_url";
	public static final String RICH_MESSAGE_CONTENT_JUMP_TYPE="jump_type";
	public static final String RICH_MESSAGE_CONTENT_JUMP_BTN_TITLE="jump_btn_title";
	public static final String RICH_MESSAGE_CONTENT_JUMP_URL="jump_url";
	public static final String RICH_MESSAGE_CONTENT_IMG_INDEX="img_index";
	/**
	   *描述；插入一条消息的详情数据
	   */
	public static void insertContact(ArrayList listArray,Context context){
		if(listArray != null&&context!=null){
			try {
				Logger.kcLogd(TAG,"添加前几条数据===="+listArray.size());
				Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
				// Every element must be a KcRichMsgContentItem. A cast or insert failure is caught
				// below and stops the rows after it, but the rows already inserted stay in the
				// table.
				for(Object richMsgContent:listArray){
					KcRichMsgContentItem kcRichMsgContentItem=(KcRichMsgContentItem)richMsgContent;
					ContentValues values = new ContentValues();
					values.put(RICH_MESSAGE_CONTENT_MSG_ID, kcRichMsgContentItem.getMsgId());
					values.put(RICH_MESSAGE_CONTENT_MSG_TITLE, kcRichMsgContentItem.getMsgTitle());
					values.put(RICH_MESSAGE_CONTENT_SUMMARY, kcRichMsgContentItem.getSummary());
					values.put(RICH_MESSAGE_CONTENT_IMG_URL, kcRichMsgContentItem.getImgUrl());
					values.put(RICH_MESSAGE_CONTENT_JUMP_TYPE, kcRichMsgContentItem.getJumpType());
					values.put(RICH_MESSAGE_CONTENT_JUMP_BTN_TITLE, kcRichMsgContentItem.getJumpBtnTitle());
					values.put(RICH_MESSAGE_CONTENT_JUMP_URL, kcRichMsgContentItem.getJumpUrl());
					// img_index is copied as given and does not decide the order of the rows
					// returned by selectContact.
					values.put(RICH_MESSAGE_CONTENT_IMG_INDEX, kcRichMsgContentItem.getImgIndex());
					context.getContentResolver().insert(uri, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 }
	/**
	 *描述；删除一条消息
	 */
	public static boolean deleteContact(String msg_Id,Context context){
		boolean deleSuccess=false;
		if(msg_Id != null&&context!=null){
			Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
			int mDeleteInt = context.getContentResolver().delete(uri,RICH_MESSAGE_CONTENT_MSG_ID+"=?", new String[]{msg_Id});
			// Returns true only when at least one detail row was deleted. A message with no detail
			// rows therefore counts as a failed delete in KcRichMessage.deleteContact.
			if(mDeleteInt>0){
				Logger.kcLogd(TAG,"删除KcRichMsgContent成功");
				// msg_Id is parsed as an int to compare against each cached header, and only the
				// first matching pair is removed.
				for(int i=0;i<KcRichMessage.RICH_MSG_CONTENTLIST.size();i++){
					if(((KcRichMsgItem)((ArrayList)KcRichMessage.RICH_MSG_CONTENTLIST.get(i)).get(0)).getMsgId()==Integer.parseInt(msg_Id)){
						KcRichMessage.RICH_MSG_CONTENTLIST.remove(i);
						break;
					}
				}
				deleSuccess=true;			
			}
		}
		return deleSuccess;
	}
	/**
	   * 描述：查询一条消息的详情
	   */
	  public static ArrayList selectContact(String msg_id,Context context){
		ArrayList richMsgContentList=new ArrayList();
		Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
		// The id is written straight into the selection text. Callers pass the decimal form of an
		// int message id.
		Cursor mCursor = context.getContentResolver().query(uri, null,RICH_MESSAGE_CONTENT_MSG_ID+"="+msg_id, null, null);
		Logger.kcLogd(TAG,"文本内容的大小==="+mCursor.getCount());
		try {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// does not run and an empty list is returned.
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				KcRichMsgContentItem kcRichMsgContentItem=new KcRichMsgContentItem();
				kcRichMsgContentItem.setId(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_ID)));
				kcRichMsgContentItem.setMsgId(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_MSG_ID)));
				kcRichMsgContentItem.setMsgTitle(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_MSG_TITLE)));
				kcRichMsgContentItem.setSummary(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_SUMMARY)));
				kcRichMsgContentItem.setImgUrl(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_IMG_URL)));
				kcRichMsgContentItem.setJumpType(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_JUMP_TYPE)));
				kcRichMsgContentItem.setJumpBtnTitle(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_JUMP_BTN_TITLE)));
				kcRichMsgContentItem.setJumpUrl(mCursor.getString(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_JUMP_URL)));
				kcRichMsgContentItem.setImgIndex(mCursor.getInt(mCursor.getColumnIndex(RICH_MESSAGE_CONTENT_IMG_INDEX)));			
				richMsgContentList.add(kcRichMsgContentItem);
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (mCursor != null) {
			    mCursor.close();
			}
		}
		Logger.kcLogd(TAG,"内容的大小=========="+richMsgContentList.size());
		return richMsgContentList;
	  }	  
	  /**<p>函数名：deleteContact</p>
	   * <p>Description: 清空数据库中的消息详情</p>
	   */
	  public static void deleteContact(Context context){
		  if(context!=null){
			  Uri uri=Uri.parse("content://"+AppConfig.AUTHORITY+"/"+TABLE_NAME);
			  // The logged value is the number of detail rows removed.
			  // KcRichMessage.deleteContact(Context) calls this after clearing the headers.
			  Logger.kcLogd(TAG,"是否清空了数据库消息内容"+context.getContentResolver().delete(uri, null,null));
		  }
	  }	  
}
