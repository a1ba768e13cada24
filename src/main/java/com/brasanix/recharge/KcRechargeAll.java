/*
 * Runs the screen where a user tops up call credit with a prepaid card: it picks a package, checks
 * the typed card number and password, and sends a signed recharge request to KcCoreService.
 * Packages come from a JSON extra or a built-in default table; the pay kind 701, 702 or 703 sets
 * the digit grouping, the length counters and the accepted lengths. A recharge reply arrives as a
 * broadcast. An accepted order is added to pipe-joined lists shared through KcUserConfig and saved
 * to preferences. A thread queries those orders a minute later and sorts the results into
 * succeeded, pending and failed lists.
 */
package com.brasanix.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.CustomDialog;
import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡充值页面：移动、联通、电信充值卡购买话费包
 */
public class KcRechargeAll extends KcBaseActivity{
    private EditText mCardNumberEditText;
    private EditText mCardPwdEditText;
    private Button mComfirmRebind;
    private Spinner mSpinner;
    private Spinner mSpinner2;
    private TextView mTextView_morepackage;
    private TextView mTextView_pwdNum;
    private TextView mTextView_cardNum;
    private TextView mChargeSeparator2;
    private TextView showinfo;
    /**
     * Spinner rows, one per package, filled from the description row of rechargeinfos in
     * iniInterface so that row positions match package columns.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> list1 = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> adapter2;
    private Long startTime;

    /**
     * Unit price of the chosen package, taken from the price row; the click handler copies it into
     * gMoney as the amount sent.
     */
    private String SPackageMnoey = "";
    private String gMoney;
    private String gCardno;
    private String gCardpwd;
    private String acount;
    private String msgString = null;
    private final int MSG_ID_Recharge_Succeed_Message = 1;
    private final int MSG_ID_Recharge_Fail_Message = 0;
    /**
     * Quantity of the chosen package, from the number row; multiplied by the price to give
     * selectPayMoney.
     */
    private String buynum = "1";
    /**
     * Goods type of the chosen package, from the goodstype row and sent as "goodstype"; the
     * initial value is replaced in iniInterface.
     */
    private String getType = "-88";
    private String mmPayType = "";
    /**
     * Selects counter texts, spacing positions, accepted lengths and analytics event names. When
     * package loading is off this default is kept, because onCreate then reads only mmPayType.
     */
    private String mmPayKind = "701";//701 移动 702 联通 703 电信
    private String mmGoodsInfo = "";

    /**
     * Price times quantity for the chosen package, recomputed on each spinner selection; for
     * example 100 and 1 give 100.
     */
    public int selectPayMoney = 100;

    public String rechar_moneytime = "";
    //输入框中自动插入空格的位置
    public int[] cardCharSequence = {4, 9, 14, 19};
    /**
     * Lengths (spaces included) at which the password watcher appends a space. iniInterface
     * replaces the array for each pay kind, so these values stay only when no kind matches.
     */
    public int[] pwdCharSequence = {4, 9, 14, 19,24};
    private String TAG = "KcRechargeAll";
    /**
     * Row indexes into rechargeinfos; ID_Count is the row count used to size a table built from
     * JSON.
     */
    private final int ID_Goods_id = 0;
    private final int ID_Price = 1;
    private final int ID_Number = 2;
    private final int ID_Promotion = 3;
    private final int ID_Goodstype = 4;
    private final int ID_Desc = 5;
    private final int ID_Count = 6;
    private final String[] rechargeCardMoney = {"30", "50", "100", "300", "500"};
    /**
     * Package table with one row per ID_ constant and one column per package, so
     * rechargeinfos[ID_Price][2] is the price of the third package, "100" in this default.
     */
    private String[][] rechargeinfos = {
            {"90030", "90050", "90100", "90200", "90300", "90500"},
            {"30", "50", "100", "200", "300", "500"},
            {"1", "1", "1", "1", "1", "1"},
            {"", "", "","","",""},
            {"2", "2", "2", "2", "2", "2"},
            {"直充30元话费", "直充50元话费", "直充100元话费", "直充200元话费", "直充300元话费", "直充500元话费"}
    };//默认商品包，可由 mmGoodsInfo 覆盖

    /**
     * Fixes the screen to portrait and sets the title from the "mmDescName" extra. It loads the
     * package data before iniInterface, because iniInterface reads mmPayKind and rechargeinfos to
     * build the counters and the spinner. GetSettins then attaches the input watchers, which need
     * the counter views that iniInterface finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.kccharge);
        initTitleNavBar();
        showLeftNavaBtn();
        Intent intent = getIntent();
        mTitleTextView.setText(intent.getStringExtra("mmDescName"));
        // Only this branch reads mmPayKind and the goods JSON from the intent; the other branch
        // keeps the default kind and the default table.
        if (DfineAction.isLoadRrechargePackage) {
            initRechargeInfoData(intent);
        } else {
            mmPayType = intent.getStringExtra("mmPayType");
        }
        iniInterface();
        GetSettins();

        KcApplication.getInstance().addActivity(this);
    }

    /**
     * Reads the pay type, pay kind and goods JSON from the intent and rebuilds rechargeinfos with
     * one column per JSON object. Every object must carry goods_id, price, number, promotion,
     * goodstype and desc as strings, or a JSONException brings in the default table. An empty or
     * absent JSON string leaves the field defaults in place.
     */
    private void initRechargeInfoData(Intent intent) {
        mmPayType = intent.getStringExtra("mmPayType");
        mmPayKind = intent.getStringExtra("mmPayKind");
        mmGoodsInfo = intent.getStringExtra("mmGoodsInfo");
        try {
            if (mmGoodsInfo != null && !mmGoodsInfo.equals("")) {

                JSONArray goodsInfo = new JSONArray(mmGoodsInfo);
                int count = goodsInfo.length();
                if (count > 0) {
                    // The table is replaced before any entry is parsed, so a parse failure partway
                    // through leaves a half-filled table; the catch below then rebuilds the full
                    // defaults.
                    rechargeinfos = new String[ID_Count][count];
                    for (int i = 0; i < count; i++) {
                        Object obj = goodsInfo.get(i);
                        // A null element ends the parse at once, and the columns from this index
                        // on stay unset.
                        if (obj == null) {
                            return;
                        }

                        JSONObject jobj = (JSONObject) obj;
                        rechargeinfos[ID_Goods_id][i] = jobj.getString("goods_id");
                        rechargeinfos[ID_Price][i] = jobj.getString("price");
                        rechargeinfos[ID_Number][i] = jobj.getString("number");
                        rechargeinfos[ID_Promotion][i] = jobj.getString("promotion");
                        rechargeinfos[ID_Goodstype][i] = jobj.getString("goodstype");
                        rechargeinfos[ID_Desc][i] = jobj.getString("desc");
                    }
                }
            }
        } catch (JSONException e) {
            // Same values as the field initializer, copied cell by cell into a new table so the
            // spinner always has the six default packages after bad JSON.
            String[][] temp = {
                    {"90030", "90050", "90100", "90200", "90300", "90500"},
                    {"30", "50", "100", "200", "300", "500"},
                    {"1", "1", "1", "1", "1", "1"},
                    {"", "", "","","",""},
                    {"2", "2", "2", "2", "2", "2"},
                    {"直充30元话费", "直充50元话费", "直充100元话费", "直充200元话费", "直充300元话费", "直充500元话费"}
            };
            // Sized by the description row, which is six wide like every other row of temp.
            rechargeinfos = new String[ID_Count][temp[ID_Desc].length];
            for (int i = 0; i < temp.length; i++) {
                for (int j = 0; j < temp[i].length; j++) {
                    rechargeinfos[i][j] = temp[i][j];
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Attaches one watcher to each of the card number and password fields. After each edit a
     * watcher updates the digit counter for the pay kind and inserts a space at the grouping
     * positions. It must run after iniInterface, which sets mTextView_cardNum, mTextView_pwdNum
     * and the per-kind pwdCharSequence.
     */
    public void GetSettins() {
        mCardNumberEditText = (EditText) findViewById(R.id.InputSerialField);
        mCardPwdEditText = (EditText) findViewById(R.id.InputPwdField);
        mCardNumberEditText.addTextChangedListener(new TextWatcher() {
            // Field length after this watcher's last pass, used to tell deletions from insertions.
            private int prevLength = 0;

            public void afterTextChanged(Editable s) {
                // Counters show the length without the inserted spaces; for 703, "1234 5678" shows
                // "(8/19)".
                String textNum = mCardNumberEditText.getText().toString().replaceAll(" ", "");

                if (mmPayKind.equals("701")) {
                    MobclickAgent.onEvent(mContext, "fgjRechargeCardNumInput");
                    mTextView_cardNum.setText("(" + textNum.length() + ")");
                }

                if (mmPayKind.equals("702")) {
                    MobclickAgent.onEvent(mContext, "fhkRechargeCardNumInput");
                    mTextView_cardNum.setText("(" + Html.fromHtml("<font color=#DDDAAA>" + textNum.length() + "</font>") + "/15)");
                }

                if (mmPayKind.equals("703")) {
                    MobclickAgent.onEvent(mContext, "filRechargeCardNumInput");
                    mTextView_cardNum.setText("(" + textNum.length() + "/19)");
                }

                // When text got shorter, only the length is recorded, so backspacing over an
                // inserted space does not append it again at once.
                if(prevLength > mCardNumberEditText.getText().length()){
                    prevLength = mCardNumberEditText.getText().length();
                }else{

                    CustomLog.i(TAG,"dxCharSequence.length()="+cardCharSequence.length);
                    // The watcher is removed while it calls setText, because setText would fire
                    // this callback again and the call would recurse; it is added back at the end.
                    mCardNumberEditText.removeTextChangedListener(this);
                    // Typing the fourth digit makes length 4, so "1234" becomes "1234 " with the
                    // cursor at the end. The checks run in order on the current length, and the
                    // appended space moves it off the next target (5 is not 9), so at most one
                    // space is added per edit.
                    if ( mCardNumberEditText.getText().length() == cardCharSequence[0] ) {
                        mCardNumberEditText.setText(s + " ");
                        mCardNumberEditText.setSelection(mCardNumberEditText.length());
                        CustomLog.i(TAG,"mCardNumberEditText()="+ mCardNumberEditText.length());

                    }
                    if ( mCardNumberEditText.getText().length() == cardCharSequence[1]) {
                        mCardNumberEditText.setText(s + " ");
                        mCardNumberEditText.setSelection(mCardNumberEditText.length());
                        CustomLog.i(TAG,"mCardNumberEditText()="+ mCardNumberEditText.length());
                    }
                    if ( mCardNumberEditText.getText().length() == cardCharSequence[2]) {
                        mCardNumberEditText.setText(s + " ");
                        mCardNumberEditText.setSelection(mCardNumberEditText.length());
                        CustomLog.i(TAG,"mCardNumberEditText()="+ mCardNumberEditText.length());
                    }
                    if ( mCardNumberEditText.getText().length() == cardCharSequence[3] ) {
                        mCardNumberEditText.setText(s + " ");
                        mCardNumberEditText.setSelection(mCardNumberEditText.length());
                        CustomLog.i(TAG,"mCardNumberEditText()="+ mCardNumberEditText.length());

                    }
                    // Records the length after any inserted space, so the next single keystroke
                    // counts as an insertion.
                    prevLength = mCardNumberEditText.getText().length();
                    mCardNumberEditText.addTextChangedListener(this);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Same scheme for the password, but the group positions come from pwdCharSequence, which
        // depends on the pay kind, and a fifth position is checked.
        mCardPwdEditText.addTextChangedListener(new TextWatcher() {
            private int prevLength = 0;

            public void afterTextChanged(Editable s) {

                String textPwd = mCardPwdEditText.getText().toString().replaceAll(" ", "");
                if (mmPayKind.equals("701")) {
                    MobclickAgent.onEvent(mContext, "fgkRechargeCardCodeInput");
                    mTextView_pwdNum.setText("(" + textPwd.length() + ")");
                }
                if (mmPayKind.equals("702")) {
                    MobclickAgent.onEvent(mContext, "fhlRechargeCardCodeInput");
                    mTextView_pwdNum.setText("(" + textPwd.length() + "/19)");
                }
                if (mmPayKind.equals("703")) {
                    MobclickAgent.onEvent(mContext, "fimRechargeCardCodeInput");
                    mTextView_pwdNum.setText("(" + textPwd.length() + "/18)");
                }
                // Deletion case: record the new length and leave the text as it is, like the card
                // watcher.
                if(prevLength > mCardPwdEditText.getText().length()){
                    prevLength = mCardPwdEditText.getText().length();
                }else{

                    CustomLog.i(TAG,"dxCharSequence.length()="+pwdCharSequence.length);
                    mCardPwdEditText.removeTextChangedListener(this);
                    if ( mCardPwdEditText.getText().length() == pwdCharSequence[0] ) {
                        mCardPwdEditText.setText(s + " ");
                        mCardPwdEditText.setSelection(mCardPwdEditText.length());
                        CustomLog.i(TAG,"mCardPwdEditText()="+ mCardPwdEditText.length());

                    }
                    if ( mCardPwdEditText.getText().length() == pwdCharSequence[1]) {
                        mCardPwdEditText.setText(s + " ");
                        mCardPwdEditText.setSelection(mCardPwdEditText.length());
                        CustomLog.i(TAG,"mCardPwdEditText()="+ mCardPwdEditText.length());
                    }
                    if ( mCardPwdEditText.getText().length() == pwdCharSequence[2]) {
                        mCardPwdEditText.setText(s + " ");
                        mCardPwdEditText.setSelection(mCardPwdEditText.length());
                        CustomLog.i(TAG,"mCardPwdEditText()="+ mCardPwdEditText.length());
                    }
                    if ( mCardPwdEditText.getText().length() == pwdCharSequence[3]) {
                        mCardPwdEditText.setText(s + " ");
                        mCardPwdEditText.setSelection(mCardPwdEditText.length());
                        CustomLog.i(TAG,"mCardPwdEditText()="+ mCardPwdEditText.length());
                    }

                    // Fifth gap; with 703's {4,9,14,19,24} the password reads as groups of four
                    // digits.
                    if(mCardPwdEditText.getText().length() == pwdCharSequence[4]){
                        mCardPwdEditText.setText(s + " ");
                        mCardPwdEditText.setSelection(mCardPwdEditText.length());
                        CustomLog.i(TAG,"mCardPwdEditText()="+ mCardPwdEditText.length());
                    }
                    prevLength = mCardPwdEditText.getText().length();
                    mCardPwdEditText.addTextChangedListener(this);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Finds the views, sets the starting counters and password grouping for the pay kind, and
     * fills the spinner from the package table. It selects the third package and copies its price,
     * goods type and quantity into the fields the click handler sends, then wires the confirm
     * button. The table needs at least three packages for that starting selection.
     */
    public void iniInterface() {

        showinfo = (TextView) findViewById(R.id.showyeawsInfo);
        mTextView_pwdNum = (TextView) findViewById(R.id.pwdNum);
        mTextView_cardNum = (TextView) findViewById(R.id.cardNum);
        if (mmPayKind.equals("701")) {
            mTextView_cardNum.setText("");
            mTextView_pwdNum.setText("");
            // Kind 701 leaves a first password group of two digits before groups of four: spaces
            // go after lengths 2, 7, 12, 17 and 22. Kind 702 starts with three digits, kind 703
            // with four.
            pwdCharSequence = new int[]{2,7,12,17,22};
        }
        if (mmPayKind.equals("702")) {
            mTextView_pwdNum.setText("(0/19)");
            mTextView_cardNum.setText("(" + Html.fromHtml("<font color=#DDDAAA>0</font>") + "/15)");
            pwdCharSequence = new int[]{3,8,13,18,23};
        }
        if (mmPayKind.equals("703")) {
            mTextView_cardNum.setText("(0/19)");
            mTextView_pwdNum.setText("(0/18)");
            pwdCharSequence = new int[]{4,9,14,19,24};
        }
        mChargeSeparator2 = (TextView) findViewById(R.id.ChargeSeparator2);
        mTextView_morepackage = (TextView) findViewById(R.id.showpackinfo);
        String payInfo = KcUtil.getPayInfo(mContext);
        KcCommStaticFunction.setTextContent(mChargeSeparator2, mTextView_morepackage, payInfo, mContext);

        mSpinner = (Spinner) findViewById(R.id.spinner_package);
        // One spinner row per package in column order, so a spinner position is also a column
        // index into rechargeinfos.
        for (int i = 0; i < rechargeinfos[ID_Desc].length; i++) {
            list.add(rechargeinfos[ID_Desc][i]);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        // Starts on index 2. The fields are set here as well as in the listener, so a default
        // exists before any selection callback.
        mSpinner.setSelection(2);
        SPackageMnoey = rechargeinfos[ID_Price][2];
        getType = rechargeinfos[ID_Goodstype][2];
        buynum = rechargeinfos[ID_Number][2];
        // Both strings must parse as integers; with the default table this is 100 times 1.
        selectPayMoney = Integer.parseInt(SPackageMnoey) * Integer.parseInt(buynum);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            // Logs a selection event for the pay kind, then copies the chosen column's price,
            // goods type and quantity, keeping the fields sent by recharge() in step with the
            // spinner.
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (mmPayKind.equals("701")) {
                    MobclickAgent.onEvent(mContext, "fghRechargeListChoose");
                } else if (mmPayKind.equals("702")) {
                    MobclickAgent.onEvent(mContext, "fhiRechargeListChoose");
                } else if (mmPayKind.equals("703")) {
                    MobclickAgent.onEvent(mContext, "fijRechargeListChoose");
                }

                SPackageMnoey = rechargeinfos[ID_Price][position];
                getType = rechargeinfos[ID_Goodstype][position];
                buynum = rechargeinfos[ID_Number][position];
                selectPayMoney = Integer.parseInt(SPackageMnoey) * Integer.parseInt(buynum);
              }


            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        mComfirmRebind = (Button) findViewById(R.id.DoChargeButton);
        mComfirmRebind.setOnClickListener(mComfirmRecharge);

    }

    /**
     * Confirm handler: strips spaces from both inputs and checks them in order (card, password,
     * amount) with a toast for the first failure. It then applies the exact lengths for the pay
     * kind and, on success, shows a progress dialog and calls recharge().
     */
    private View.OnClickListener mComfirmRecharge = new View.OnClickListener() {
        
        public void onClick(View v) {

            gMoney = SPackageMnoey;
            gCardno = ((EditText) findViewById(R.id.InputSerialField)).getText().toString();
            gCardpwd = ((EditText) findViewById(R.id.InputPwdField)).getText().toString();
            // These space-free values replace the raw reads just above and are what gets validated
            // and sent.
            gCardno = mCardNumberEditText.getText().toString().replaceAll(" ", "");
            gCardpwd = mCardPwdEditText.getText().toString().replaceAll(" ", "");

            // Fewer than five characters is taken as no input at all, before any per-kind length
            // check.
            if (gCardno == null || gCardno.length() < 5) {

                mToast.show("请输入充值卡号 ", Toast.LENGTH_SHORT);

            } else if (gCardpwd == null || gCardpwd.length() < 5) {
                mToast.show("请输入充值卡密码 ", Toast.LENGTH_SHORT);
            } else if(gMoney == null || gMoney.length() < 1){
                mToast.show("请输入金额 ", Toast.LENGTH_SHORT);
            }else {

                if (mmPayKind.equals("701")) {
                    MobclickAgent.onEvent(mContext, "fggChinaMobileSureClick");
                    // Kind 701 accepts card numbers of 10, 16 or 17 digits; a 15-digit number is
                    // rejected and the request is not sent.
                    if (gCardno.length() != 16 && gCardno.length() != 10&& gCardno.length() != 17) {
                        MobclickAgent.onEvent(mContext, "fglWrongRechargeCardNumInput");
                        mToast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Kind 701 accepts passwords of 8, 17, 18 or 21 digits.
                    if (gCardpwd.length() != 8 && gCardpwd.length() != 17 && gCardpwd.length() != 18 && gCardpwd.length() != 21) {
                        MobclickAgent.onEvent(mContext, "fgmWrongRechargeCardCodeInput");
                        mToast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (mmPayKind.equals("702")) {
                    MobclickAgent.onEvent(mContext, "fhhChinaUnicomSureClick");
                    // Kind 702 needs exactly 15 card digits and 19 password digits, the same
                    // limits its counters show.
                    if (gCardno.length() != 15) {
                        MobclickAgent.onEvent(mContext, "fhmWrongRechargeCardNumInput");
                        mToast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！ ", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (gCardpwd.length() != 19) {
                        MobclickAgent.onEvent(mContext, "fhnWrongRechargeCardCodeInput");
                        mToast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (mmPayKind.equals("703")) {
                    MobclickAgent.onEvent(mContext, "fiiChinaTelecomSureClick");
                    // Kind 703 needs exactly 19 card digits and 18 password digits. Any other kind
                    // skips the length checks and goes straight to the request.
                    if (gCardno.length() != 19) {
                        MobclickAgent.onEvent(mContext, "finWrongRechargeCardNumInput");
                        mToast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！ ", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (gCardpwd.length() != 18) {
                        MobclickAgent.onEvent(mContext, "fioWrongRechargeCardCodeInput");
                        mToast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", Toast.LENGTH_SHORT);
                        return;
                    }

                }

                // The progress dialog stays up until handleBaseMessage dismisses it, so a reply
                // must arrive before the user can act again.
                loadProgressDialog("正在充值,请稍候...");
                recharge();
            }

        }
    };

    /**
     * Builds the request bundle from the validated fields and the saved account id, then passes it
     * to RechargeRequest. The sign is the MD5 of the account id joined to a fixed suffix, so it
     * depends only on the account, not on the card or the amount.
     */
    public void recharge() {

        // Kept so handleKcBroadcast can report the round trip in milliseconds; the start event
        // itself gets a seconds timestamp.
        startTime = System.currentTimeMillis();
        Resource.appendJsonAction(1062, startTime/1000);
        acount = (String) KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
        String gSign = KcMd5.md5(acount + "YOUR_SIGN_SALT");
        Bundle bundle = new Bundle();
        // The action is also the broadcast action RechargeRequest listens for, so the reply goes
        // to handleKcBroadcast.
        bundle.putString("action", "com.kc.logic.recharge");
        bundle.putString("src", "55");
        bundle.putString("kcid", acount);
        bundle.putString("paytype", mmPayType + "");
        bundle.putString("goodstype", getType + "");
        bundle.putString("money", gMoney);
        bundle.putString("cardno", gCardno);
        bundle.putString("cardpwd", gCardpwd);
        bundle.putString("buynum", buynum + "");
        bundle.putString("sign", gSign);
        RechargeRequest(bundle);
    }

    /**
     * Replaces any earlier recharge receiver with a new one for "com.kc.logic.recharge", then
     * starts KcCoreService with the bundle as extras. Registering before the service starts means
     * a fast reply is not missed.
     */
    public void RechargeRequest(Bundle bundle) {

        // Unregistering first keeps a single receiver, so one reply is not handled twice after
        // repeated taps.
        unregisterKcBroadcast();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.kc.logic.recharge");

        kcBroadcastReceiver = new KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, filter);

        Intent intent = new Intent(this, KcCoreService.class);

        intent.putExtras(bundle);
        startService(intent);

    }

    /**
     * Same pattern as RechargeRequest, for the order-trace reply: a new receiver for
     * "com.kc.logic.traceorder" replaces the old one, then the service starts.
     */
    public void QueryOrderIdRequest(Bundle bundle) {

        unregisterKcBroadcast_toTraceOrder();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.kc.logic.traceorder");

        KcBroadcastReceiver_toTraceOrder = new KcBroadcastReceiver_toTraceOrder();
        registerReceiver(KcBroadcastReceiver_toTraceOrder, filter);

        Intent intent = new Intent(this, KcCoreService.class);

        intent.putExtras(bundle);
        startService(intent);

    }

    /**
     * Sends the pending order ids saved under "ORDERID", pipe-joined such as "a|b", for a status
     * query. It runs on the background thread started after a successful submission, a minute
     * after the reply.
     */
    public void getOrderResult() {
        acount = (String) KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
        String getlist = (String) KcUserConfig.getDataString(mContext, "ORDERID");
        Bundle bundle = new Bundle();
        bundle.putString("action", "com.kc.logic.traceorder");
        String gSign = KcMd5.md5(acount + "YOUR_SIGN_SALT");
        bundle.putString("uid", acount);
        // The single-argument URLEncoder.encode uses the platform default charset and turns the
        // '|' separators into "%7C".
        bundle.putString("order_list", URLEncoder.encode(getlist));
        bundle.putString("brandid", "brasanix");
        bundle.putString("sign", gSign);
        QueryOrderIdRequest(bundle);
        CustomLog.i(TAG, "getOrderResult is in");
    }
    /**
     * Handles the recharge reply. A reply with result "0" clears the inputs, schedules the order
     * query, appends the card, password and order id to the shared pipe lists and saves them. Any
     * other result shows the server's "reason". Both parsed cases post the succeed message, whose
     * dialog closes the page. Only an exception, such as bad JSON or a missing "reason" key, posts
     * the fail message with a generic text.
     */
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        CustomLog.i(TAG, intent.getAction());
        String kcStr = intent.getStringExtra("msg");
        CustomLog.i(TAG, "kcStr=" + kcStr);
        // The base receiver may pass other actions here, so only the recharge action is handled.
        if (intent.getAction().equals("com.kc.logic.recharge")) {
            Message message = mBaseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            CustomLog.i(TAG, "ordlist_recharge is in");
            try {

                // Elapsed time from the request to this reply, measured from startTime set in
                // recharge().
                Resource.appendJsonAction(2063, System.currentTimeMillis() - startTime);

                JSONObject kcData = new JSONObject(kcStr);
                if (kcData.getString("result").equals("0")) {

                    ((EditText) findViewById(R.id.InputSerialField)).setText("");
                    ((EditText) findViewById(R.id.InputPwdField)).setText("");
                    // 一分钟后查询订单结果
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Sleeps for a minute off the main thread so the server has time
                                // to settle the order before it is queried.
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            getOrderResult();
                        }
                    }).start();

                    // Each accepted order adds one entry to each of uid_list, uid_pwd and
                    // order_list, so equal indexes refer to the same order;
                    // handleKcBroadcast_toTraceOrder relies on this when it matches results.
                    if(KcUserConfig.uid_list.length()>0)
                    {
                        KcUserConfig.uid_list =KcUserConfig.uid_list+ "|"+gCardno;
                    }else{
                        KcUserConfig.uid_list = gCardno;
                    }
                    if(KcUserConfig.uid_pwd.length()>0)
                    {
                        KcUserConfig.uid_pwd =KcUserConfig.uid_pwd+ "|"+gCardpwd;
                    }else{
                        KcUserConfig.uid_pwd = gCardpwd;
                    }
                    try
                    {
                        // A missing "orderid" is caught here alone, so the success message is
                        // still shown for that reply.
                        if(KcUserConfig.order_list.length()>0)
                        {
                            KcUserConfig.order_list =KcUserConfig.order_list+ "|"+kcData.getString("orderid");
                        }else{
                            KcUserConfig.order_list = kcData.getString("orderid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Saved so getOrderResult can read the order ids from preferences after the
                    // delay.
                    KcUserConfig.setData(mContext, "ORDERID", KcUserConfig.order_list);
                    KcUserConfig.setData(mContext, "ORDERCARD", KcUserConfig.uid_list);
                    KcUserConfig.setData(mContext, "ORDERPWD", KcUserConfig.uid_pwd);
                    msgString = "订单已经提交，1分钟后将返回充值结果提示，您可以查询余额确认金额！";
                } else {

                    // Without a "reason" key getString throws, and the outer catch turns the reply
                    // into the fail message.
                    String wrongResult = kcData.getString("reason");
                    if (wrongResult != null) {
                        msgString = wrongResult.toString();
                        CustomLog.i(TAG, "msgString = " + msgString);
                    }

                }

                // Set for every parsed reply, including rejections, so their dialog also closes
                // the page when dismissed.
                message.what = MSG_ID_Recharge_Succeed_Message;
            } catch (Exception e) {
                e.printStackTrace();
                // Only reached on an exception; this dialog just closes itself and leaves the form
                // open for another try.
                message.what = MSG_ID_Recharge_Fail_Message;
                msgString = "请求失败，请稍后再试！！";
            }
            bundle.putString("msgString", msgString);
            message.setData(bundle);
            mBaseHandler.sendMessage(message);
        }
    }

    /**
     * Handles the order-trace reply. It matches each returned order id against the submitted ids
     * and uses the matching index to find the card and password. Result 0 adds the pair to the
     * success lists and text, 1 keeps the order as pending in the legacy lists and saves it back
     * to preferences, and anything else records it as failed. It then sets showOrderNum and
     * broadcasts that the order list changed.
     */
    @Override
    protected void handleKcBroadcast_toTraceOrder(Context context, Intent intent) {
        super.handleKcBroadcast_toTraceOrder(context, intent);
        String kcStr = intent.getStringExtra("msg");
        if (intent.getAction().equals("com.kc.logic.traceorder")) {
            CustomLog.i(TAG, "else is in");
            // Splitting an empty list gives one empty string, so with nothing submitted orderList
            // is {""} and no returned id matches it.
            String orderList[] = KcUserConfig.order_list.split("\\|");
            String uid_list[] = KcUserConfig.uid_list.split("\\|");
            String pwd_list[] = KcUserConfig.uid_pwd.split("\\|");

            CustomLog.i(TAG, "提交订单个数" + orderList.length + "保存的订单号" + KcUserConfig.order_list);


            // The in-memory lists are cleared before parsing, so orders submitted later start new
            // lists; pending orders are carried only in the legacy lists.
            KcUserConfig.order_list = "";
            KcUserConfig.uid_list = "";
            KcUserConfig.uid_pwd = "";
            try {
                JSONObject kcord = new JSONObject(kcStr);
                CustomLog.i(TAG, "kcord=" + kcord);
                try {
                    JSONArray order_list = kcord.getJSONArray("order_list");
                    JSONObject mJSONObject2 = null;
                    Object gObjtemp = null;

                    if (order_list != null) {

                        CustomLog.i(TAG, "order_list=" + order_list);
                        CustomLog.i(TAG, "返回订单个数" + order_list.length());
                        // The value is unused, but a reply with no "result" key throws here and
                        // skips all the updates.
                        kcord.get("result");
                        for (int i = 0, len = order_list.length(); i < len; i++) {
                            gObjtemp = order_list.get(i);
                            // A null entry ends the scan; orders after it are not processed.
                            if (gObjtemp == null) {
                                break;
                            }
                            mJSONObject2 = (JSONObject) gObjtemp;

                            for (int j = 0; j < orderList.length; j++) {
                                CustomLog.i(TAG, "mJSONObject2.get(orderid)" + mJSONObject2.get("orderid"));
                                // Index j chooses the card and password from lists built alongside
                                // order_list, so index 1 in "o1|o2" goes with the second card and
                                // password saved.
                                if (mJSONObject2.get("orderid").equals(orderList[j])) {

                                    CustomLog.i(TAG, "mJSONObject2.getIntres" + mJSONObject2.getInt("res"));
                                    // "res" must be an integer, or the JSONException leaves the
                                    // rest of the reply unprocessed.
                                    switch (mJSONObject2.getInt("res")) {
                                        // Settled order: the card and password join the
                                        // pipe-joined success lists, and a readable summary is
                                        // built or extended from them.
                                        case 0:

                                            if (KcUserConfig.return_UID_true.length() > 0) {
                                                KcUserConfig.return_UID_true = KcUserConfig.return_UID_true + "|" + uid_list[j];
                                            } else {
                                                KcUserConfig.return_UID_true = uid_list[j];
                                            }
                                            if (KcUserConfig.return_PWD_true.length() > 0) {
                                                KcUserConfig.return_PWD_true = KcUserConfig.return_PWD_true + "|" + pwd_list[j];
                                            } else {
                                                KcUserConfig.return_PWD_true = pwd_list[j];
                                            }
                                            if (KcUserConfig.return_UID_true_string.length() > 0) {
                                                KcUserConfig.return_UID_true_string = KcUserConfig.return_UID_true_string +
                                                        "\n" + "卡号为:" + KcUserConfig.return_UID_true + "充值密码:" +
                                                        KcUserConfig.return_PWD_true + "\n" + "已经充值成功！";
                                                CustomLog.i(TAG, "AAAAAA");
                                            } else {
                                                KcUserConfig.return_UID_true_string = "卡号为:" + KcUserConfig.return_UID_true + "充值密码:" +
                                                        KcUserConfig.return_PWD_true + "\n" + "已经充值成功！";
                                                CustomLog.i(TAG, "BBBBBB");
                                            }
                                            CustomLog.i(TAG, "CCCCCC");
                                            break;

                                        // Still pending: the order, card and password are added to
                                        // the legacy lists and saved under the same preference
                                        // keys, so the next query asks about them again.
                                        case 1:

                                            if (KcUserConfig.legacyOrderId.length() > 0) {
                                                KcUserConfig.legacyOrderId = KcUserConfig.legacyOrderId + "|" + orderList[j];
                                                KcUserConfig.setData(mContext, "ORDERID", KcUserConfig.legacyOrderId);
                                            } else {
                                                KcUserConfig.legacyOrderId = orderList[j];
                                                KcUserConfig.setData(mContext, "ORDERID", KcUserConfig.legacyOrderId);
                                            }
                                            if (KcUserConfig.legacyUid.length() > 0) {
                                                KcUserConfig.legacyUid = KcUserConfig.legacyUid + "|" + uid_list[j];
                                                KcUserConfig.setData(mContext, "ORDERCARD", KcUserConfig.legacyUid);
                                            } else {
                                                KcUserConfig.legacyUid = uid_list[j];
                                                KcUserConfig.setData(mContext, "ORDERCARD", KcUserConfig.legacyUid);
                                            }
                                            if (KcUserConfig.legacyPwd.length() > 0) {
                                                KcUserConfig.legacyPwd = KcUserConfig.legacyPwd + "|" + pwd_list[j];
                                                KcUserConfig.setData(mContext, "ORDERPWD", KcUserConfig.legacyPwd);
                                            } else {
                                                KcUserConfig.legacyPwd = pwd_list[j];
                                                KcUserConfig.setData(mContext, "ORDERPWD", KcUserConfig.legacyPwd);
                                            }
                                            CustomLog.i(TAG, "DDDDDD");
                                            break;
                                        // Any other result counts as a failure. The single-value
                                        // fields hold only the latest failed card and password,
                                        // while the text grows by one entry per failure.
                                        default:

                                            KcUserConfig.return_UID_false = uid_list[j];
                                            KcUserConfig.return_PWD_false = pwd_list[j];
                                            if (KcUserConfig.return_UID_false_string.length() > 0) {
                                                KcUserConfig.return_UID_false_string = KcUserConfig.return_UID_false_string +
                                                        "\n" + "卡号为:" + KcUserConfig.return_UID_false +
                                                        "\n" + "充值密码:" + KcUserConfig.return_PWD_false + "\n" + "充值失败！";
                                            } else {
                                                KcUserConfig.return_UID_false_string = "\n" + "卡号为:" + KcUserConfig.return_UID_false +
                                                        "\n" + "充值密码:" + KcUserConfig.return_PWD_false + "\n" + "充值失败！";
                                            }
                                            CustomLog.i(TAG, "EEEEEE");
                                            break;
                                    }

                                }
                            }
                        }

                        CustomLog.i("legacy", KcUserConfig.legacyOrderId + "|");

                        // Flag for other code that reads KcUserConfig; the broadcast below tells
                        // other screens to refresh their order display.
                        KcUserConfig.showOrderNum = 1;
                        //通知其他页面订单结果已更新
                        Intent intent2 = new Intent("com.brasanix.wldh.succeed_getorderlist");
                        mContext.sendBroadcast(intent2);

                    } else {
                        CustomLog.i(TAG, "orderArray为NULL");
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs on the base handler after handleKcBroadcast posts its message and reads the text from
     * the "msgString" extra. Both cases dismiss the progress dialog and show an alert, and only
     * the succeed case's OK button finishes the activity.
     */
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);

        msgString = msg.getData().getString("msgString");
        switch (msg.what) {
            // Used only after an exception while handling the reply; OK dismisses the dialog and
            // the input fields stay as typed.
            case MSG_ID_Recharge_Fail_Message: {
                dismissProgressDialog();
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
                customBuilder.setTitle(getResources().getString(R.string.lb_alter))
                        .setMessage(msgString).setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                CustomDialog customDialog = customBuilder.create();
                customDialog.show();
                break;
            }
            // Used for every parsed reply, accepted or rejected by the server.
            case MSG_ID_Recharge_Succeed_Message: {
                dismissProgressDialog();
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
                customBuilder.setTitle(getResources().getString(R.string.lb_alter)).setMessage(msgString)
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {

                                    // Closing the page here, not just the dialog, returns the user
                                    // to the previous screen after any server answer.
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                CustomDialog customDialog = customBuilder.create();
                customDialog.show();
                break;
            }
        }

    }

    /**
     * Records a page-entry event with a seconds timestamp each time the screen comes to the
     * foreground, not only on creation.
     */
    protected void onResume() {
        super.onResume();
        CustomLog.i(TAG, "-------------进入充值页面-------------");
        Resource.appendJsonAction(1061, System.currentTimeMillis()/1000);
        CustomLog.i("recharge", Resource.allJsonArrayObject+"");
    }

}
