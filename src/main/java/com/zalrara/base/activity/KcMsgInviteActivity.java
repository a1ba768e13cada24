/*
 * Shows an invite screen that lists up to five contacts and sends invitations to them through a
 * listener built around an invite URL. onCreate reads the launch extras and creates the contact
 * list. It then runs initViews, which wires the views and builds the URL, and then loadContacts,
 * which fills the list. Later changes come from handler messages (removing one contact or opening
 * the picker) and from the picker's result. Each change ends by refreshing the adapter and then
 * the title and button counts through updateList and updateSendButton.
 */
package com.zalrara.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.InviteClickListener;
import com.gl.v100.InviteSendClickListener;
import com.gl.v100.PrefsHelper;
import com.quadalor.base.KcContactItem;
import com.zalrara.base.activity.contacts.KcContactsSelectActivity;
import com.zalrara.base.adapter.KcSelectContactListAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KcMsgInviteActivity extends KcBaseActivity
{
  private KcSelectContactListAdapter adapter = null;
  private ListView contactListView;
  private ArrayList<KcContactItem> contacts = null;
  private TextView changePhoneView;
  private View.OnClickListener changePhoneListener = new InviteClickListener(this);
  private String callback;
  private String callbackType;
  private boolean selectContact = false;
  private Button sendButton;
  private TextView titleText;

  /**
   * Private state and loadContacts are exposed through static methods that take the activity
   * instance.
   */
  public static void refreshContacts(KcMsgInviteActivity activity)
  {
    activity.loadContacts();
  }

  public static ArrayList<KcContactItem> getContacts(KcMsgInviteActivity activity)
  {
    return activity.contacts;
  }

  public static boolean isSelectContact(KcMsgInviteActivity activity)
  {
    return activity.selectContact;
  }

  public static String getCallback(KcMsgInviteActivity activity)
  {
    return activity.callback;
  }

  public static String getCallbackType(KcMsgInviteActivity activity)
  {
    return activity.callbackType;
  }

  private void initViews()
  {
    this.titleText = ((TextView)findViewById(R.id.invite_sel_con_title));
    this.contactListView = ((ListView)findViewById(R.id.invite_sel_con_list));
    this.sendButton = ((Button)findViewById(R.id.invite_send_btn));
    this.changePhoneView = ((TextView)findViewById(R.id.invite_change_phone));
    // 8 is the value of Paint.UNDERLINE_TEXT_FLAG, so the change-phone text is drawn underlined.
    this.changePhoneView.getPaint().setFlags(8);
    this.changePhoneView.setOnClickListener(this.changePhoneListener);
    // The count shown here is taken before loadContacts runs; updateSendButton shows it once filled.
    this.titleText.setText(String.format(getString(R.string.invite_sel_con_num_str), new Object[] { Integer.valueOf(this.contacts.size()) }));
    this.adapter = new KcSelectContactListAdapter(this.mContext, this.mBaseHandler);
    this.titleText.setText(String.format(getString(R.string.invite_sel_con_num_str), new Object[] { Integer.valueOf(this.contacts.size()) }));

    // The suffix stays empty unless the stored URL is missing, so a stored URL is used exactly as
    // given.
    String suffix = "";
    String inviteUrl = PrefsHelper.getString(this.mContext, "friend_invite");
    
    if (inviteUrl == null || "".equals(inviteUrl)){
    	inviteUrl = AppConfig.DEFAULT_INVITE_URL;
        suffix = "/a";
    }
    
    String kcId = PrefsHelper.getString(this.mContext, "PREFS_ID_OF_KC");
    // Only the default URL with a known id gets "/a" plus the id appended; for example id "123"
    // gives DEFAULT_INVITE_URL followed by "/a123". Every other case passes the unmodified URL to
    // the send listener.
    if (("".equals(suffix)) || (kcId == null) || ("".equals(kcId)))
    {
      this.sendButton.setOnClickListener(new InviteSendClickListener(this, inviteUrl));
      return;
    }
    StringBuilder builder = new StringBuilder(inviteUrl);
    builder.append(suffix).append(kcId);
    String fullUrl = new String(builder);
    this.sendButton.setOnClickListener(new InviteSendClickListener(this, fullUrl));
  }

  private void loadContacts()
  {
    // Clearing first lets this method rebuild the list whenever it is called, not only on the
    // first fill.
    this.contacts.clear();
    int i = KcPhoneCallHistory.CONTACTLIST.size();
   
    // With five or fewer address-book contacts all of them are shown and no selection is made.
    if (i <= 5) {
    	this.contacts.addAll(KcPhoneCallHistory.CONTACTLIST);
    }
    else if( PrefsHelper.getBoolean(this.mContext, "jkey_first_enter_invite", true)){
    	
    	try {
			// On the first visit, contacts come from call history, parsed from the JSON string by
			// the name, number and contact_id keys.
			JSONArray jsonArray = new JSONArray(KcPhoneCallHistory.loadHistoryContact(this.mContext, 5, true));
			JSONObject jsonObject = new JSONObject();
			for(int j = 0; j < jsonArray.length(); j++){
				
				KcContactItem contactItem = new KcContactItem();
				jsonObject = (JSONObject) jsonArray.get(j);
				
				contactItem.mContactName = jsonObject.getString("name");
			    contactItem.mContactPhoneNumber = jsonObject.getString("number");
			    contactItem.mContactId = jsonObject.getString("contact_id");

			    this.contacts.add(contactItem);
			}
			//如果联系人data个数 小于5 ，需要补地址簿剩余联系人了
			if(this.contacts.size() < 5){
				
				// Gaps are filled from CONTACTLIST; with 3 history contacts, 2 indexes are
				// requested with i - 1 as the bound.
				int [] indexes = CallAdLauncher.pickRandomIndexes(5 - this.contacts.size(), i - 1);
				for(int j = 0; j < indexes.length; j++){
					KcContactItem contactItem = (KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(indexes[j]);
					 this.contacts.add(contactItem);
				}
				
			}
			// The flag is cleared only when parsing succeeds, so an exception keeps the
			// first-visit path for the next call, possibly after a partial list.
			PrefsHelper.putBoolean(mContext, "jkey_first_enter_invite", false);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
     	
    }else{
    	// On later visits five entries are picked from KcPhoneCallHistory.CONTACTLIST using these indexes.
    	int[] indexes = CallAdLauncher.pickRandomIndexes(5, i - 1);
    	for (int j = 0; j < indexes.length; j++){
    		
    		KcContactItem contactItem = (KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(indexes[j]);
    		
    		this.contacts.add(contactItem);
    	}
    }
    updateList(this.contacts);
    updateSendButton();
  }
  
  /**
   * For example, 3 contacts make the button read the "ok" string followed by "(3人)"; with none it
   * shows only the "ok" string.
   */
  public void updateSendButton(){
	  this.titleText.setText(String.format(getString(R.string.invite_sel_con_num_str), new Object[] { Integer.valueOf(this.contacts.size()) }));
	  
	  if(this.contacts.size() >= 1){
		  this.sendButton.setText(new StringBuilder(String.valueOf(getString(R.string.ok))).append("(").append(this.contacts.size()).append("人)").toString());
	  } else{
		  
		  this.sendButton.setText(getString(R.string.ok));
	  }
	  
  }
  
  public void handleBaseMessage(Message msg){
		
	  super.handleBaseMessage(msg);
	  
	  switch(msg.what){
	  case 121:
		  // Message 121 removes the contact carried under "delContact"; the match is decided by
		  // KcContactItem's equals.
		  if(this.contacts != null){
			  
			  KcContactItem contact = (KcContactItem) msg.getData().getParcelable("delContact");
			  this.contacts.remove(contact);
			  
			  updateList(contacts);
			  updateSendButton();
		  }
		  break;
	  case 122:
		  
		  // Message 122 opens the contact picker with the current list preselected, using request
		  // code 0.
		  Intent intent = new Intent(mContext,KcContactsSelectActivity.class);
		  intent.putParcelableArrayListExtra("SELCONTACTDATALIST", this.contacts);
		  intent.putExtra("INVITECONTACT", true);
		  startActivityForResult(intent, 0);
		  break;
	  }
	  
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
	  
	  super.onActivityResult(requestCode, resultCode, data);
	  
	  // Request and result codes are not checked, and an empty or missing selection leaves the
	  // current list unchanged.
	  if(data != null){
		  
		  ArrayList<KcContactItem> selected = data.getParcelableArrayListExtra("SELECTCONTACTLIST");
		  if(selected != null && selected.size() > 0){
			  
			  this.contacts.clear();
			  this.contacts.addAll(selected);
			  updateList(this.contacts);
			  
			  this.titleText.setText(String.format(getString(R.string.invite_sel_con_num_str), new Object[] { Integer.valueOf(this.contacts.size()) }));
			  updateSendButton();
		  }
	  }
  }
  
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.kc_msg_invite_view);
    initTitleNavBar();
    showLeftNavaBtn(R.drawable.kc_back);
    Intent intent = getIntent();
    this.selectContact = intent.getBooleanExtra("selectcontact", false);
    this.callback = intent.getStringExtra("callback");
    this.callbackType = intent.getStringExtra("callbacktype");
    // The list must exist before initViews, which reads its size. loadContacts runs last because
    // it needs the adapter, title and button that initViews sets up.
    this.contacts = new ArrayList<KcContactItem>();
    
    mTitleTextView.setText("邀请TA");
    initViews();
    KcApplication.getInstance().addActivity(this);
    loadContacts();
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  private void updateList(ArrayList<KcContactItem> list)
  {
    // The adapter is reattached on every update, and the list height is adjusted only after it
    // holds the new data.
    this.adapter.setData(list);
    this.contactListView.setAdapter(this.adapter);
    CallAdLauncher.adjustListHeight(this.contactListView);
    
  }
}
