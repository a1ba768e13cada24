/*
 * Shows and edits the signed-in user's profile, which arrives as a UserInfo in the "lauserinfo"
 * extra, and saves only the fields that differ from a baseline. bindViews fills the views from
 * that object and calls takeSnapshot, which copies every value into both the working mSelected*
 * fields and the old* baseline. Wheel pickers in an overlay set single-choice fields, and
 * LaMultiSelectActivity returns comma-separated ids for the four multi-select fields. Save
 * validates the inputs, sends the diff from collectChanges through MessageService and waits for a
 * broadcast with the same action. On success it writes the values back into userInfo and takes a
 * new snapshot.
 */
package com.zalrara.la.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.BeforeMarryChangeListener;
import com.gl.la.BloodChangeListener;
import com.gl.la.CityChangeListener;
import com.gl.la.CountyChangeListener;
import com.gl.la.DayChangeListener;
import com.gl.la.DiscardChangesListener;
import com.gl.la.EducationChangeListener;
import com.gl.la.HasCarChangeListener;
import com.gl.la.HasHouseChangeListener;
import com.gl.la.IncomeChangeListener;
import com.gl.la.JobChangeListener;
import com.gl.la.LongDistanceChangeListener;
import com.gl.la.MarriageChangeListener;
import com.gl.la.MonthChangeListener;
import com.gl.la.ProvinceChangeListener;
import com.gl.la.SaveProfileClickListener;
import com.gl.la.StarChangeListener;
import com.gl.la.UserInfo;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.la.RegionData;
import com.gl.la.JsonObject;
import com.gl.la.WantChildChangeListener;
import com.gl.la.WeightChangeListener;
import com.gl.la.WheelArrayAdapter;
import com.gl.la.WithParentChangeListener;
import com.gl.la.YearChangeListener;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.base.activity.LaBaseActivity.KcBroadcastReceiver;
import com.zalrara.la.view.widgets.WheelView;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * 我的详细信息
 */
public class LaMyDetailsActivity extends LaBaseActivity implements View.OnClickListener {
    /**
     * Profile read from the launching intent; bindViews fills the views from it, the save
     * broadcast handler updates it in place, and it is put back under "lauserinfo" with RESULT_OK
     * when the user leaves without unsaved edits.
     */
    private UserInfo userInfo;// 用户个人信息

    /**
     * Parent of the nickname field; onClick moves focus here so the EditText gives up focus before
     * the keyboard is hidden.
     */
    private RelativeLayout nicknameLayout;
    private RelativeLayout monologueLayout;// 用来获取输入框焦点的父布局
    /**
     * 各个选项值的临时变量
     */
    private String oldMonologue;// 获取内心独白的原始值
    /**
     * Baseline values set by takeSnapshot. hasChanges and collectChanges compare each one with the
     * current view text or mSelected* value, and any difference counts as an edit.
     */
    private String oldNickname;
    private String oldBirthday;
    /**
     * Holds the height as digits without the "cm" suffix, so it can be compared directly with the
     * height field.
     */
    private String oldHeight;
    private int oldWeight;// 体重
    private int oldBlood;// 血型
    private int oldJob;// 职业
    /**
     * Stored as "province city county" joined by single spaces, the same format addrTv shows, so a
     * plain string equality check detects an address change.
     */
    private String oldAddr;
    private int oldEducation;// 学历
    private int oldIncome;// 收入
    private String oldFeature;// 个性-可多选
    private String oldHobby;// 兴趣爱好-可多选
    private String oldLikes;// 喜欢的异性
    private String oldCharm;
    private int oldStar;
    private int oldHasHouse;// 房子
    private int oldHasCar;// 车
    private int oldMarriage;// 结婚意向
    private int oldWantChild;// 是否要小孩
    private int oldLongDistance;// 是否接受异地恋
    private int oldBeforeMarry;// 婚前同居
    private int oldWithParent;// 婚后住婚前房

    /**
     * 一些基本资料
     */
    private EditText nickNameEt;// 昵称
    private EditText monologueEt;// 内心独白
    private TextView sexTv;// 性别
    private TextView birthdayTv;// 年龄
    private TextView heightTv;// 身高
    private TextView addrTv;// 地址
    private TextView educationTv;// 学历
    private TextView incomeTv;// 收入
    private TextView hasCarTv;// 车
    private TextView hasHouseTv;// 房子
    private TextView marriageTv;// 结婚意向
    private TextView starTv;// 星座
    private TextView wantChildTv;// 是否要小孩
    private TextView longdistanceTv;// 是否接恶异地恋
    private TextView weightTv;// 体重
    private TextView blodTv;// 血型
    private TextView jobTv;// 职业
    private TextView befmarryTv;// 婚前同居
    private TextView withparentTv;// 婚后与父母同住
    // 魅力部位
    private TextView charmTv;// 魅力部位
    // 可多选
    private TextView featureTv;// 个性
    private TextView hobbiesTv;// 兴趣
    private TextView likesTv;// 喜欢的异性

    /**
     * Chooses which branch the wheel OK button runs: 0 birthday, 1 height, 2 address, 3 to 8
     * education, income, car, house, marriage and star, 10 to 16 child, long distance, weight,
     * blood, job, before-marriage and with-parent. -1 means no picker is open.
     */
    private int pickerType = -1;// 当前弹出的显示内容选择框的类型

    /**
     * load() runs in onCreate, before any click can open the address picker, which reads
     * RegionData's static PROVINCES, CITIES and COUNTIES tables.
     */
    public RegionData dataLoader = new RegionData();
    private LinearLayout wheelviewDialog;
    private ImageView wheelviewOk;
    private ImageView wheelviewCancel;
    private TextView wheelviewHint;

    private WheelView wheel_pick_first;
    private WheelView wheel_pick_second;
    private WheelView wheel_pick_third;

    /**
     * onClick ignores every view except the wheel OK and cancel buttons while this is false;
     * bindViews sets it to true through setEditable.
     */
    private boolean editable = false;// 资料是否可以编辑
    // 各个选择的默认值
    private int mSelectedWeight = 0;
    /**
     * Working selections, each an index into its title array. takeSnapshot resets them from
     * userInfo, and the wheel OK handler updates them. They are compared with the old* values to
     * find edits and are copied into userInfo after a successful save.
     */
    private int mSelectedBlod = 0;
    private int mSelectedJob = 0;
    private int mSelectedBefMarry = 0;
    private int mSelectedParent = 0;
    /**
     * Multi-select values are comma-separated id strings such as "2,5", passed to and returned
     * from LaMultiSelectActivity under "labels" and sent to the server unchanged.
     */
    private String mSelectedCharm = "";
    private String mSelectedFeature = "";
    private String mSelectedhobbies = "";
    private String mSelectedLikes = "";
    private int mSelctedEdu = 0;
    private int mSelectedIncome = 0;
    private int mSelectedHascar = 0;
    private int mSelectedHashouse = 0;
    private int mSelectedMarriage = 0;
    private int mSelectedStar = 0;
    private int mSelectedChild = 0;
    private int mSelectedDistance = 0;
    /**
     * Current height as digits only; the height picker strips "cm" from the chosen item, and
     * takeSnapshot resets it from userInfo.
     */
    private String height = "";
    private int mSelectedProvinceItem = 0;
    private int mSelectedCityItem = 0;
    private int mSelectedTownItem = 0;
    /**
     * Region tables copied from RegionData by setupAddressPickers; CITIES[p] holds the cities of
     * province p and COUNTIES[p][c] the counties of city c in province p, matching how the wheels
     * are first filled.
     */
    private String[] PROVINCES = null;
    private String[][] CITIES = null;
    private String[][][] COUNTIES = null;

    /**
     * Static, so every instance shares them; onCreate assigns most of them and builds
     * birthYearTitles, while bindViews sets educationTitles and incomeTitles only when a profile
     * is present.
     */
    private static Integer[] birthYearTitles = null;
    private static String[] educationTitles = null;
    private static String[] incomeTitles = null;
    private static String[] hasCarTitles = null;
    private static String[] hasHouseTitles = null;
    private static String[] marriageTitles = null;
    private static String[] starTitles = null;
    private static String[] wantChildTitles = null;
    private static String[] longDistanceTitles = null;
    private static String[] weightTitles = null;
    private static String[] blodTitles = null;
    private static String[] jobTitles = null;
    private static String[] befmarryTitles = null;
    private static String[] parentTitles = null;

    /**
     * Static accessors give outside code private state of a given instance; the wheel change
     * listeners are built with this activity as their argument.
     */
    public static WheelView getFirstWheel(LaMyDetailsActivity activity) {
        return activity.wheel_pick_first;
    }

    public static WheelView getSecondWheel(LaMyDetailsActivity activity) {
        return activity.wheel_pick_second;
    }

    public static WheelView getThirdWheel(LaMyDetailsActivity activity) {
        return activity.wheel_pick_third;
    }

    public static String[][] getCities(LaMyDetailsActivity activity) {
        return activity.CITIES;
    }

    public static String[][][] getCounties(LaMyDetailsActivity activity) {
        return activity.COUNTIES;
    }

    /**
     * Static wrapper so code outside the class can run the private leap-year test with the same
     * rule.
     */
    public static boolean isLeapYear(LaMyDetailsActivity activity, int year) {
        return activity.isLeapYear(year);
    }

    /**
     * Returns the live profile object, not a copy, so changes made through it show up in this
     * activity.
     */
    public static UserInfo getUserInfo(LaMyDetailsActivity activity) {
        return activity.userInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because bindViews looks up every view by id.
        setContentView(R.layout.la_my_details);

        // 使用自定义的导航栏
        initTitleNavBar();
        mTitleTextView.setText(R.string.la_my_details);
        showLeftNavaBtn(R.drawable.la_back);
        showRightTxtBtn(getString(R.string.la_save));

        // The profile can be missing; bindViews then shows a toast and calls finish().
        userInfo = (UserInfo) getIntent().getSerializableExtra("lauserinfo");
        Logger.log("mydetail", "mUserInfo==null-->" + (userInfo == null));

        // Runs before the static title arrays below are assigned, so bindViews reads PrefsUtil's
        // arrays directly and sets educationTitles and incomeTitles itself.
        bindViews();// 绑定视图和初始化数据

        hasHouseTitles = PrefsUtil.HAS_HOUSES;
        marriageTitles = PrefsUtil.MARRIAGES;
        starTitles = PrefsUtil.STARS;
        weightTitles = PrefsUtil.WEIGHTS;
        blodTitles = PrefsUtil.BLOOD_TYPES;
        jobTitles = PrefsUtil.JOBS;
        befmarryTitles = PrefsUtil.BEF_MARRIES;
        parentTitles = PrefsUtil.WITH_PARENTS;
        wantChildTitles = PrefsUtil.WANT_CHILDREN;
        hasCarTitles = PrefsUtil.HAS_CARS;
        longDistanceTitles = PrefsUtil.LONG_DISTANCES;
        // Loads the region data used by setupAddressPickers.
        dataLoader.load();

        // 年龄的范围
        Calendar c = Calendar.getInstance();
        // The birth-year wheel covers ages 18 through 70. In year Y, the range starts at Y-70 and
        // has Y-18 - (Y-70) + 1 = 53 entries, ending at Y-18.
        int birthYearStart = c.get(Calendar.YEAR) - 70;
        int count = c.get(Calendar.YEAR) - 18 - birthYearStart + 1;
        birthYearTitles = new Integer[count];
        for (int i = 0; i < count; i++) {
            birthYearTitles[i] = birthYearStart + i;
        }
    }

    @Override
    public void HandleLeftNavBtn() {
        // With no profile there is nothing to return, so the caller gets RESULT_CANCELED.
        if (userInfo == null) {
            setResult(RESULT_CANCELED);
            super.HandleLeftNavBtn();
        }
        // Unsaved edits open a yes/no dialog. SaveProfileClickListener and DiscardChangesListener
        // receive this activity and decide what happens next, so the screen is not closed here.
        if (hasChanges()) {
            getYesNoDialog("温馨提示", "离开前先保存资料吗？", getString(R.string.la_save),
                    getString(R.string.la_cancel), new SaveProfileClickListener(this),
                    new DiscardChangesListener(this), null, true, R.layout.la_myself_dialog_yes).show();
        } else {
            // Without edits, the possibly updated profile goes back to the caller, so a save made
            // earlier on this screen reaches it.
            Intent data = new Intent();
            data.putExtra("lauserinfo", userInfo);
            setResult(RESULT_OK, data);
            super.HandleLeftNavBtn();
        }
    }

    @Override
    public void HandleRightNavBtn() {
        // AppUtil.isFastClick throttles repeated taps so one tap cannot send two save requests.
        if (AppUtil.isFastClick()) {
            return;
        }
        // Checks run in order and the first failure shows its toast and returns. The order is:
        // profile present, nickname filled and not the placeholder, nickname at most 10
        // characters, no emoji in the nickname, monologue at most 140 characters after trimming,
        // no emoji in the monologue, then the gender rule.
        if (userInfo == null) {
            mToast.show("您的信息为空");
            return;
        }
        // Rejects an empty nickname, or one equal to the la_please_fillin placeholder text.
        if (TextUtils.isEmpty(nickNameEt.getText().toString())
                || nickNameEt.getText().toString()
                        .equals(getString(R.string.la_please_fillin))) {
            mToast.show(getString(R.string.la_nickname_empty), Toast.LENGTH_SHORT);
            return;
        }
        // 昵称长度超出
        if (nickNameEt.getText().toString().length() > 10) {
            mToast.show(getString(R.string.la_nickname_too_long), Toast.LENGTH_SHORT);
            return;
        }

        if (AppUtil.containsEmoji(nickNameEt.getText().toString())) {
            mToast.show(getString(R.string.la_nickname_expression), Toast.LENGTH_SHORT);
            return;
        }

        // Only the trimmed length counts, so surrounding spaces do not push the monologue past 140
        // characters.
        if (monologueEt.getText().toString().trim().length() > 140) {
            mToast.show(getString(R.string.la_neixindubai_too_long), Toast.LENGTH_SHORT);
            return;
        }
        if (AppUtil.containsEmoji(monologueEt.getText().toString())) {
            mToast.show(getString(R.string.la_neixindubai_expression), Toast.LENGTH_SHORT);
            return;
        }
        // Index 0 is the default entry in the education and income lists. When getGender() is 1,
        // both must be moved off that entry before saving.
        if (userInfo.getGender() == 1) {// 我需要资料完整
            if (mSelctedEdu == 0) {
                mToast.show("学历不能为默认哦~", Toast.LENGTH_SHORT);
                return;
            }

            if (mSelectedIncome == 0) {
                mToast.show("收入不能为默认哦~", Toast.LENGTH_SHORT);
                return;
            }
        }

        // Checks hasChanges again so that a save with no edits shows the same message as an empty
        // diff. Any exception while building or sending the diff is swallowed, with no toast.
        if (hasChanges()) {
            try {
                Hashtable args = collectChanges();
                if (args.size() > 0) {
                    submitProfile(args);// 保存资料
                } else {
                    mToast.show("没有需要保存的项");
                }
            } catch (Exception e) {
            }
        } else {
            mToast.show("没有需要保存的项");
        }
    }

    @Override
    public void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);

        // The reply arrives as a JSON string in the "msg" extra; a "result" of "0" means success,
        // and anything else is shown to the user using the "reason" field.
        String str = intent.getStringExtra("msg");
        try {
            JsonObject jobj = new JsonObject(str);
            String result = jobj.getString("result");
            // The base class may deliver other broadcasts, so only the profile-update action is
            // handled here.
            if ("action_la_update_user_profile".equals(intent.getAction())) {
                if ("0".equals(result)) {
                    // On success, userInfo is rebuilt from the current views and selections rather
                    // than from the diff that was sent, so it matches what the user sees.
                    dismissProgressDialog();
                    // 修改缓存中的userinfo的信息
                    String infopercent = jobj.getString("infopercent");

                    userInfo.setNickname(nickNameEt.getText().toString());
                    // The view holds text such as "170cm"; removing "cm" leaves "170", which is
                    // parsed to the int 170. Text that is not numeric throws, and the outer catch
                    // shows the generic error toast.
                    userInfo.setHeight(Integer.parseInt(heightTv.getText().toString().replace("cm", "")));
                    userInfo.setEducationIndex(mSelctedEdu);
                    userInfo.setMarriageIndex(mSelectedMarriage);
                    userInfo.setIncomeIndex(mSelectedIncome);
                    // The address view holds three space-separated parts. Any other count leaves
                    // the province, city and county unchanged.
                    String[] sss = addrTv.getText().toString().split(" ");
                    if (sss.length == 3) {
                        userInfo.setProvince(sss[0]);
                        userInfo.setCity(sss[1]);
                        userInfo.setCounty(sss[2]);
                    }
                    userInfo.setBirthday(birthdayTv.getText().toString());
                    // 设置年龄和星座
                    userInfo.setAge(AppUtil.calculateAge(birthdayTv.getText().toString()));
                    userInfo.setStarIndex(mSelectedStar);
                    // The monologue is also cached in preferences, with type 0 when it has text
                    // and -1 when it is empty.
                    if (!TextUtils.isEmpty(monologueEt.getText().toString().trim())) {
                        userInfo.setMonologue(monologueEt.getText().toString().trim());
                        PrefsUtil.put(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA", userInfo.getMonologue());
                        PrefsUtil.put(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA", 0);
                    } else {
                        userInfo.setMonologue("");
                        PrefsUtil.put(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA", "");
                        PrefsUtil.put(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA", -1);
                    }
                    userInfo.setHasHouseIndex(mSelectedHashouse);
                    userInfo.setHasCarIndex(mSelectedHascar);
                    userInfo.setLongDistanceIndex(mSelectedDistance);
                    userInfo.setWeightIndex(mSelectedWeight);
                    userInfo.setBloodIndex(mSelectedBlod);
                    userInfo.setJobIndex(mSelectedJob);
                    userInfo.setBeforeMarryIndex(mSelectedBefMarry);
                    userInfo.setWithParentIndex(mSelectedParent);
                    userInfo.setWantChildIndex(mSelectedChild);

                    // The multi-select id strings are stored exactly as LaMultiSelectActivity
                    // returned them.
                    userInfo.setCharmIds(mSelectedCharm);
                    userInfo.setFeatureIds(mSelectedFeature);
                    userInfo.setHobbyIds(mSelectedhobbies);
                    userInfo.setLikesIds(mSelectedLikes);

                    if (!TextUtils.isEmpty(infopercent)) {
                        userInfo.setInfoPercent(infopercent);
                    }
                    // Re-baselines on the saved values, so hasChanges is false until the next edit
                    // and a back press no longer asks to save.
                    takeSnapshot();
                    mToast.show("资料保存成功", Toast.LENGTH_SHORT);
                    // 资料保存之后不返回

                } else {
                    // Server refusal: the progress dialog is closed and the server's "reason" text
                    // is shown as is.
                    dismissProgressDialog();
                    mToast.show(jobj.getString("reason"), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            // JSON parse errors, missing keys and number-format errors all end here, with the
            // progress dialog closed and a generic message.
            e.printStackTrace();
            dismissProgressDialog();
            mToast.show("对不起，出错了", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of the multi-select screen leaves the current
        // selection unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Request codes 1000 to 1003 match the ones onClick passes to
                    // startActivityForResult for charm, feature, hobbies and likes.
                    case 1000:// 魅力部位
                        Logger.log("LaMyDetailsActivity", "选魅力部位返回" + data.getStringExtra("labels"));
                        mSelectedCharm = data.getStringExtra("labels");
                        if (TextUtils.isEmpty(mSelectedCharm)) {
                            charmTv.setText(getString(R.string.la_please_select));
                        } else {
                            StringBuffer sb = new StringBuffer();
                            try {
                                // Each id is looked up in PrefsUtil.CHARMS. For "2,5", the text
                                // becomes CHARMS[2] + "|" + CHARMS[5]. Id 0 and ids past the end
                                // of the array are skipped.
                                String parts[] = mSelectedCharm.split(",");
                                for (String p : parts) {
                                    int index = Integer.parseInt(p);
                                    if (index > 0 && index < PrefsUtil.CHARMS.length) {
                                        sb.append(PrefsUtil.CHARMS[index]).append("|");
                                    }
                                }
                                // Drops the trailing "|". When no id passes the range check the
                                // builder is empty, substring(0, -1) throws, the empty catch
                                // swallows it, and the view keeps its previous text.
                                charmTv.setText(sb.substring(0, sb.length() - 1));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // Same decoding as the charm case, using PrefsUtil.FEATURES.
                    case 1001:// 性格特征
                        Logger.log("LaMyDetailsActivity", "选个性特征返回" + data.getStringExtra("labels"));
                        mSelectedFeature = data.getStringExtra("labels");
                        if (TextUtils.isEmpty(mSelectedFeature)) {
                            featureTv.setText(getString(R.string.la_please_select));
                        } else {
                            StringBuffer sb = new StringBuffer();
                            try {
                                String parts[] = mSelectedFeature.split(",");
                                for (String p : parts) {
                                    int index = Integer.parseInt(p);
                                    if (index > 0 && index < PrefsUtil.FEATURES.length) {
                                        sb.append(PrefsUtil.FEATURES[index]).append("|");
                                    }
                                }
                                featureTv.setText(sb.substring(0, sb.length() - 1));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // Same decoding as the charm case, using PrefsUtil.HOBBIES.
                    case 1002:// 兴趣
                        Logger.log("LaMyDetailsActivity", "选兴趣爱好返回" + data.getStringExtra("labels"));
                        mSelectedhobbies = data.getStringExtra("labels");
                        if (TextUtils.isEmpty(mSelectedhobbies)) {
                            hobbiesTv.setText(getString(R.string.la_please_select));
                        } else {
                            StringBuffer sb = new StringBuffer();
                            try {
                                String parts[] = mSelectedhobbies.split(",");
                                for (String p : parts) {
                                    int index = Integer.parseInt(p);
                                    if (index > 0 && index < PrefsUtil.HOBBIES.length) {
                                        sb.append(PrefsUtil.HOBBIES[index]).append("|");
                                    }
                                }
                                hobbiesTv.setText(sb.substring(0, sb.length() - 1));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // Same decoding as the charm case, using PrefsUtil.LIKES.
                    case 1003:// 喜欢的异性
                        Logger.log("LaMyDetailsActivity", "选喜欢的异性返回" + data.getStringExtra("labels"));
                        mSelectedLikes = data.getStringExtra("labels");
                        if (TextUtils.isEmpty(mSelectedLikes)) {
                            likesTv.setText(getString(R.string.la_please_select));
                        } else {
                            StringBuffer sb = new StringBuffer();
                            try {
                                String parts[] = mSelectedLikes.split(",");
                                for (String p : parts) {
                                    int index = Integer.parseInt(p);
                                    if (index > 0 && index < PrefsUtil.LIKES.length) {
                                        sb.append(PrefsUtil.LIKES[index]).append("|");
                                    }
                                }
                                likesTv.setText(sb.substring(0, sb.length() - 1));
                            } catch (Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Throttles rapid taps so a double tap cannot open a picker and immediately act on it.
        if (AppUtil.isFastClick()) {
            return;
        }

        // Tapping any option first takes focus off the text fields and hides the keyboard, so the
        // keyboard does not cover the picker overlay.
        if (nickNameEt.isFocused()) {
            nicknameLayout.requestFocus();
            AppUtil.hideKeyboard(mContext, nickNameEt);
        }

        if (monologueEt.isFocused()) {
            monologueLayout.requestFocus();
            AppUtil.hideKeyboard(mContext, monologueEt);
        }

        // While editing is off, only the OK and cancel buttons of an open picker still respond.
        if (!editable && v.getId() != R.id.la_wheel_cancel
                && v.getId() != R.id.la_wheel_ok) {
            return;
        }
        switch (v.getId()) {
            // Birthday uses three wheels for year, month and day. The year, month and day
            // listeners get this activity, and the isLeapYear accessor is available to them.
            case R.id.la_age:
                wheelviewHint.setText(getString(R.string.la_select_birthday));
                wheelviewDialog.setVisibility(View.VISIBLE);
                pickerType = 0;
                // Listeners from the previous picker are removed before new adapters go in, so
                // they cannot fire for the wrong field. The new listeners are attached only after
                // the adapters and start positions are set.
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_second.setItemTextSize(14);
                wheel_pick_second.setValueTextSize(16);
                wheel_pick_third.setItemTextSize(14);
                wheel_pick_third.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.VISIBLE);
                wheel_pick_third.setVisibility(View.VISIBLE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        birthYearTitles));
                wheel_pick_second.setAdapter(new WheelArrayAdapter(
                        PrefsUtil.MONTHS));
                // Starts the year wheel 16 entries from the end. With 53 years starting at Y-70,
                // that is index 37, the year Y-33.
                wheel_pick_first.setCurrentItem(birthYearTitles.length - 16);
                wheel_pick_second.setCurrentItem(0);
                wheel_pick_third.setAdapter(new WheelArrayAdapter(
                        PrefsUtil.DAYS));
                wheel_pick_third.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new YearChangeListener(this));
                wheel_pick_second
                        .addChangingListener(new MonthChangeListener(this));
                wheel_pick_third.addChangingListener(new DayChangeListener(this));
                break;
            case R.id.la_height:
                // Height uses only the first wheel and has no change listener; the value is read
                // when OK is tapped.
                pickerType = 1;
                wheelviewHint.setText(getString(R.string.la_select_height));
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        PrefsUtil.HEIGHTS));
                wheel_pick_first.setCurrentItem(0);
                break;
            case R.id.la_addr:
                pickerType = 2;
                wheelviewHint.setText(getString(R.string.la_select_addr));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_second.setItemTextSize(14);
                wheel_pick_second.setValueTextSize(16);
                wheel_pick_third.setItemTextSize(14);
                wheel_pick_third.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.VISIBLE);
                wheel_pick_third.setVisibility(View.VISIBLE);
                // Fills all three wheels and attaches the province, city and county listeners.
                setupAddressPickers();
                break;
            // Each single-choice picker follows the same steps: set the hint, show the overlay,
            // clear the old listeners, show only the first wheel, load the title array, start at
            // index 0, then attach that field's change listener.
            case R.id.la_education:
                pickerType = 3;
                wheelviewHint.setText(getString(R.string.la_select_education));
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        educationTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new EducationChangeListener(this));
                break;
            case R.id.la_income:
                pickerType = 4;
                wheelviewHint.setText(getString(R.string.la_select_income));
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        incomeTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new IncomeChangeListener(this));
                break;
            case R.id.la_hascar:
                pickerType = 5;
                wheelviewHint.setText(getString(R.string.la_select_hascar));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        hasCarTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new HasCarChangeListener(this));
                break;
            case R.id.la_hashouse:
                pickerType = 6;
                wheelviewHint.setText(getString(R.string.la_select_hashouse));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        hasHouseTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new HasHouseChangeListener(this));
                break;
            case R.id.la_marriage:
                pickerType = 7;
                wheelviewHint.setText(getString(R.string.la_select_marriage));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        marriageTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new MarriageChangeListener(this));
                break;
            case R.id.la_star:
                pickerType = 8;
                wheelviewHint.setText(getString(R.string.la_select_star));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        starTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new StarChangeListener(this));
                break;
            // The multi-select screen gets a type (1 feature, 2 hobbies, 3 likes, 4 charm) and the
            // current id string, and the result returns to onActivityResult under the matching
            // request code.
            case R.id.la_likes:// 可多选-喜欢的异性
                Intent intent = null;
                intent = new Intent(mContext, LaMultiSelectActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("labels", mSelectedLikes);
                startActivityForResult(intent, 1003);
                break;
            case R.id.la_hobbies:// 可多选-兴趣爱好
                intent = new Intent(mContext, LaMultiSelectActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("labels", mSelectedhobbies);

                startActivityForResult(intent, 1002);
                break;
            case R.id.la_feature:// 可多选-个人特征
                intent = new Intent(mContext, LaMultiSelectActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("labels", mSelectedFeature);
                startActivityForResult(intent, 1001);
                break;
            case R.id.la_charm:// 可多选-魅力

                intent = new Intent(mContext, LaMultiSelectActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("labels", mSelectedCharm);
                startActivityForResult(intent, 1000);
                break;
            case R.id.la_withparent:
                pickerType = 16;
                wheelviewHint.setText(getString(R.string.la_select_withparent));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        parentTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new WithParentChangeListener(this));
                break;
            case R.id.la_befmarry:
                pickerType = 15;
                wheelviewHint.setText(getString(R.string.la_select_befmarry));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        befmarryTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new BeforeMarryChangeListener(this));
                break;
            case R.id.la_job:
                pickerType = 14;
                wheelviewHint.setText(getString(R.string.la_select_job));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(jobTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new JobChangeListener(this));
                break;
            case R.id.la_blod:
                pickerType = 13;
                wheelviewHint.setText(getString(R.string.la_select_blod));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first
                        .setAdapter(new WheelArrayAdapter(blodTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new BloodChangeListener(this));
                break;
            case R.id.la_weight:
                pickerType = 12;
                wheelviewHint.setText(getString(R.string.la_select_weight));// 修改提示
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        weightTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first
                        .addChangingListener(new WeightChangeListener(this));
                break;
            case R.id.la_canlongdistance:
                pickerType = 11;
                wheelviewHint.setText(getString(R.string.la_select_longdistance));
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        longDistanceTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new LongDistanceChangeListener(
                        this));
                break;
            case R.id.la_wantchild:
                pickerType = 10;
                wheelviewHint.setText(getString(R.string.la_select_wantchild));
                wheelviewDialog.setVisibility(View.VISIBLE);
                removeWheelListeners();
                wheel_pick_first.setItemTextSize(14);
                wheel_pick_first.setValueTextSize(16);
                wheel_pick_first.setVisibility(View.VISIBLE);
                wheel_pick_second.setVisibility(View.GONE);
                wheel_pick_third.setVisibility(View.GONE);
                wheel_pick_first.setAdapter(new WheelArrayAdapter(
                        wantChildTitles));
                wheel_pick_first.setCurrentItem(0);
                wheel_pick_first.addChangingListener(new WantChildChangeListener(
                        this));
                break;

            // Cancel closes the overlay and resets pickerType, so no working value changes.
            case R.id.la_wheel_cancel:
                pickerType = -1;
                removeWheelListeners();
                wheelviewDialog.setVisibility(View.GONE);
                break;
            case R.id.la_wheel_ok:
                // Listeners are removed before the wheels are read, so reading the current items
                // cannot trigger them.
                removeWheelListeners();
                switch (pickerType) {
                    case 0:// 生日年龄
                        try {
                            // Reads the displayed text of each wheel rather than its index,
                            // because the year wheel starts at Y-70 and the month and day wheels
                            // hold numbers.
                            int year = Integer.parseInt(wheel_pick_first
                                    .getTextItem(wheel_pick_first
                                            .getCurrentItem()));
                            int month = Integer
                                    .parseInt(wheel_pick_second
                                            .getTextItem(wheel_pick_second
                                                    .getCurrentItem()));
                            int day = Integer.parseInt(wheel_pick_third
                                    .getTextItem(wheel_pick_third
                                            .getCurrentItem()));
                            // Zero-pads month and day, so year 1990, month 3, day 7 gives
                            // "1990-03-07", the format passed to calculateAge when saving.
                            String birthday = year
                                    + "-"
                                    + (month < 10 ? ("0" + month) : month)
                                    + "-" + (day < 10 ? ("0" + day) : day);
                            birthdayTv.setText(birthday);
                        } catch (Exception e) {
                            birthdayTv.setText(getString(R.string.la_please_select));
                        }
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 1:// 身高
                        // For the item "170cm", height becomes "170" while the view shows "170cm";
                        // collectChanges compares the digits and sends the view text without the
                        // suffix.
                        height = wheel_pick_first.getTextItem(
                                wheel_pick_first.getCurrentItem()).replace("cm", "");
                        heightTv.setText(wheel_pick_first.getTextItem(wheel_pick_first.getCurrentItem()));
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 2:// 地址
                        // Builds the same "province city county" form used by oldAddr and split
                        // apart when saving.
                        StringBuilder sb = new StringBuilder();
                        sb.append(wheel_pick_first.getTextItem(wheel_pick_first
                                .getCurrentItem())).append(" ");
                        sb.append(wheel_pick_second.getTextItem(wheel_pick_second
                                .getCurrentItem())).append(" ");
                        sb.append(wheel_pick_third.getTextItem(wheel_pick_third
                                .getCurrentItem()));
                        addrTv.setText(sb.toString());
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 3:// 学历
                        // The wheel index is stored directly as the field's value and then shown
                        // as the title at that index. The cases below work the same way for their
                        // own fields.
                        mSelctedEdu = wheel_pick_first.getCurrentItem();
                        educationTv.setText(educationTitles[mSelctedEdu]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 4:// 收入
                        mSelectedIncome = wheel_pick_first.getCurrentItem();
                        incomeTv.setText(incomeTitles[mSelectedIncome]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 5:// 有车
                        mSelectedHascar = wheel_pick_first.getCurrentItem();
                        hasCarTv.setText(hasCarTitles[mSelectedHascar]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 6:// 有房
                        mSelectedHashouse = wheel_pick_first.getCurrentItem();
                        hasHouseTv.setText(hasHouseTitles[mSelectedHashouse]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 7:// 结婚意向
                        mSelectedMarriage = wheel_pick_first.getCurrentItem();
                        marriageTv.setText(marriageTitles[mSelectedMarriage]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 8:// 星座
                        mSelectedStar = wheel_pick_first.getCurrentItem();
                        starTv.setText(starTitles[mSelectedStar]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 10:// 有没有小孩
                        mSelectedChild = wheel_pick_first.getCurrentItem();
                        wantChildTv.setText(wantChildTitles[mSelectedChild]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 11:// 异地恋
                        mSelectedDistance = wheel_pick_first.getCurrentItem();
                        longdistanceTv.setText(longDistanceTitles[mSelectedDistance]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 12:// 体重
                        mSelectedWeight = wheel_pick_first.getCurrentItem();
                        weightTv.setText(weightTitles[mSelectedWeight]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 13:// 血型
                        mSelectedBlod = wheel_pick_first.getCurrentItem();
                        blodTv.setText(blodTitles[mSelectedBlod]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 14:// 职业
                        mSelectedJob = wheel_pick_first.getCurrentItem();
                        jobTv.setText(jobTitles[mSelectedJob]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 15:// 婚前同居
                        mSelectedBefMarry = wheel_pick_first.getCurrentItem();
                        befmarryTv.setText(befmarryTitles[mSelectedBefMarry]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    case 16:// 婚后与父母同住
                        mSelectedParent = wheel_pick_first.getCurrentItem();
                        withparentTv.setText(parentTitles[mSelectedParent]);
                        wheelviewDialog.setVisibility(View.GONE);
                        pickerType = -1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here (result stays true) and follows the same steps as the left
        // nav button, except that the no-edit path calls finish() directly. Other keys go to the
        // superclass.
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (userInfo == null) {
                setResult(RESULT_CANCELED);
                super.HandleLeftNavBtn();
            }
            if (hasChanges()) {
                getYesNoDialog("温馨提示", "离开前先保存资料吗？", getString(R.string.la_save),
                        getString(R.string.la_cancel), new SaveProfileClickListener(this),
                        new DiscardChangesListener(this), null, true, R.layout.la_myself_dialog_yes).show();
            } else {
                Intent data = new Intent();
                data.putExtra("lauserinfo", userInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void submitProfile(Hashtable args) {
        // The progress dialog stays up until handleKcBroadcast closes it on success, refusal or
        // error.
        loadProgressDialog("资料保存中，请稍候……");

        // Any earlier receiver is unregistered first, so repeated saves do not leave several
        // receivers handling the same reply.
        unregisterKcBroadcast();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action_la_update_user_profile");
        kcBroadcastReceiver = new KcBroadcastReceiver(this);
        registerReceiver(kcBroadcastReceiver, iFilter);
        // The message is sent after the receiver is registered, so a reply cannot arrive before
        // something is listening for it.
        MessageService.getInstance().sendMessage(mContext, args, "action_la_update_user_profile");
    }

    /**
     * Turns focus on or off for both text fields and stores the flag that onClick checks.
     */
    private void setEditable(boolean editable) {
        this.editable = editable;
        monologueEt.setFocusable(editable);
        monologueEt.setFocusableInTouchMode(editable);
        nickNameEt.setFocusable(editable);
        nickNameEt.setFocusableInTouchMode(editable);
    }

    /**
     * Gregorian rule: divisible by 4 but not by 100, or divisible by 400. For example, 2024 and
     * 2000 are leap years, but 1900 is not.
     */
    private boolean isLeapYear(int year) {
        return (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0));
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Looks up every view, fills it from userInfo, takes the baseline snapshot, then connects
        // the click handlers and the wheel overlay.
        nickNameEt = (EditText) findViewById(R.id.la_nickname);
        birthdayTv = (TextView) findViewById(R.id.la_age);
        heightTv = (TextView) findViewById(R.id.la_height);
        addrTv = (TextView) findViewById(R.id.la_addr);
        educationTv = (TextView) findViewById(R.id.la_education);
        hasCarTv = (TextView) findViewById(R.id.la_hascar);
        hasHouseTv = (TextView) findViewById(R.id.la_hashouse);
        marriageTv = (TextView) findViewById(R.id.la_marriage);
        incomeTv = (TextView) findViewById(R.id.la_income);
        starTv = (TextView) findViewById(R.id.la_star);
        wantChildTv = (TextView) findViewById(R.id.la_wantchild);
        longdistanceTv = (TextView) findViewById(R.id.la_canlongdistance);
        monologueEt = (EditText) findViewById(R.id.la_neixindubai);
        weightTv = (TextView) findViewById(R.id.la_weight);
        blodTv = (TextView) findViewById(R.id.la_blod);
        jobTv = (TextView) findViewById(R.id.la_job);
        befmarryTv = (TextView) findViewById(R.id.la_befmarry);
        withparentTv = (TextView) findViewById(R.id.la_withparent);
        charmTv = (TextView) findViewById(R.id.la_charm);
        featureTv = (TextView) findViewById(R.id.la_feature);
        hobbiesTv = (TextView) findViewById(R.id.la_hobbies);
        likesTv = (TextView) findViewById(R.id.la_likes);
        sexTv = (TextView) findViewById(R.id.la_sex);
        // 初始化各选项的数据并且设定默认选中选项
        if (userInfo != null) {
            // The education and income title arrays are set here because onCreate assigns the
            // other static arrays only after bindViews has returned.
            incomeTitles = PrefsUtil.INCOMES;
            educationTitles = PrefsUtil.EDUCATIONS;

            // Gender is shown but cannot be changed; a value of 1 shows male and anything else
            // shows female.
            if (userInfo.getGender() == 1) {
                sexTv.setText("男");
            } else {
                sexTv.setText("女");
            }

            nickNameEt.setText(userInfo.getNickname());
            birthdayTv.setText(userInfo.getBirthday());
            // Appends "cm" so the text matches the height picker items, which save code strips off
            // again.
            heightTv.setText(userInfo.getHeight() + "cm");
            // Uses the same space-separated form as oldAddr, so an untouched address compares
            // equal.
            addrTv.setText(userInfo.getProvince() + " " + userInfo.getCity()
                    + " " + userInfo.getCounty());
            // 单选项的默认值
            if (userInfo.getWeightIndex() >= 0 && userInfo.getWeightIndex() < PrefsUtil.WEIGHTS.length) {
                weightTv.setText(PrefsUtil.WEIGHTS[userInfo.getWeightIndex()]);
            }
            if (userInfo.getBloodIndex() >= 0 && userInfo.getBloodIndex() < PrefsUtil.BLOOD_TYPES.length) {
                blodTv.setText(PrefsUtil.BLOOD_TYPES[userInfo.getBloodIndex()]);
            }
            if (userInfo.getJobIndex() >= 0 && userInfo.getJobIndex() < PrefsUtil.JOBS.length) {
                jobTv.setText(PrefsUtil.JOBS[userInfo.getJobIndex()]);
            }
            if (userInfo.getBeforeMarryIndex() >= 0 && userInfo.getBeforeMarryIndex() < PrefsUtil.BEF_MARRIES.length) {
                befmarryTv.setText(PrefsUtil.BEF_MARRIES[userInfo.getBeforeMarryIndex()]);
            }
            if (userInfo.getWithParentIndex() >= 0 && userInfo.getWithParentIndex() < PrefsUtil.WITH_PARENTS.length) {
                withparentTv.setText(PrefsUtil.WITH_PARENTS[userInfo.getWithParentIndex()]);
            }
            if (userInfo.getEducationIndex() >= 0 && userInfo.getEducationIndex() < educationTitles.length) {
                educationTv.setText(educationTitles[userInfo.getEducationIndex()]);
            }
            if (userInfo.getHasCarIndex() >= 0 && userInfo.getHasCarIndex() < PrefsUtil.HAS_CARS.length) {
                hasCarTv.setText(PrefsUtil.HAS_CARS[userInfo.getHasCarIndex()]);
            }
            if (userInfo.getHasHouseIndex() >= 0 && userInfo.getHasHouseIndex() < PrefsUtil.HAS_HOUSES.length) {
                hasHouseTv.setText(PrefsUtil.HAS_HOUSES[userInfo.getHasHouseIndex()]);
            }
            if (userInfo.getMarriageIndex() >= 0 && userInfo.getMarriageIndex() < PrefsUtil.MARRIAGES.length) {
                marriageTv.setText(PrefsUtil.MARRIAGES[userInfo.getMarriageIndex()]);
            }
            if (userInfo.getIncomeIndex() >= 0 && userInfo.getIncomeIndex() < incomeTitles.length) {
                incomeTv.setText(incomeTitles[userInfo.getIncomeIndex()]);
            }
            if (userInfo.getStarIndex() >= 0 && userInfo.getStarIndex() < PrefsUtil.STARS.length) {
                starTv.setText(PrefsUtil.STARS[userInfo.getStarIndex()]);
            }
            // 几个可多选的设置默认值----魅力部位:兴趣爱好:个性特征:喜欢的异性
            Logger.log("mydetail", "魅力部位-->" + userInfo.getCharmIds());
            // Decodes each multi-select id string the same way as onActivityResult, and shows the
            // placeholder when it is empty.
            if (TextUtils.isEmpty(userInfo.getCharmIds())) {
                charmTv.setText(getString(R.string.la_please_select));
            } else {
                StringBuffer sb = new StringBuffer();
                try {
                    String parts[] = userInfo.getCharmIds().split(",");
                    for (String p : parts) {
                        int index = Integer.parseInt(p);
                        // Id 0 and ids past the end of the array are skipped.
                        if (index > 0 && index < PrefsUtil.CHARMS.length) {
                            sb.append(PrefsUtil.CHARMS[index]).append("|");
                        }
                    }
                    // Drops the trailing "|". If no id passes, substring(0, -1) throws inside the
                    // empty catch, and the view keeps its layout text.
                    charmTv.setText(sb.substring(0, sb.length() - 1));
                } catch (Exception e) {
                }
            }

            if (TextUtils.isEmpty(userInfo.getHobbyIds())) {
                hobbiesTv.setText(getString(R.string.la_please_select));
            } else {
                StringBuffer sb = new StringBuffer();
                try {
                    String parts[] = userInfo.getHobbyIds().split(",");
                    for (String p : parts) {
                        int index = Integer.parseInt(p);
                        if (index > 0 && index < PrefsUtil.HOBBIES.length) {
                            sb.append(PrefsUtil.HOBBIES[index]).append("|");
                        }
                    }
                    hobbiesTv.setText(sb.substring(0, sb.length() - 1));
                } catch (Exception e) {
                }
            }

            if (TextUtils.isEmpty(userInfo.getFeatureIds())) {
                featureTv.setText(getString(R.string.la_please_select));
            } else {
                StringBuffer sb = new StringBuffer();
                try {
                    String parts[] = userInfo.getFeatureIds().split(",");
                    for (String p : parts) {
                        int index = Integer.parseInt(p);
                        if (index > 0 && index < PrefsUtil.FEATURES.length) {
                            sb.append(PrefsUtil.FEATURES[index]).append("|");
                        }
                    }
                    featureTv.setText(sb.substring(0, sb.length() - 1));
                } catch (Exception e) {
                }
            }
            if (TextUtils.isEmpty(userInfo.getLikesIds())) {
                likesTv.setText(getString(R.string.la_please_select));
            } else {
                StringBuffer sb = new StringBuffer();
                try {
                    String parts[] = userInfo.getLikesIds().split(",");
                    for (String p : parts) {
                        int index = Integer.parseInt(p);
                        if (index > 0 && index < PrefsUtil.LIKES.length) {
                            sb.append(PrefsUtil.LIKES[index]).append("|");
                        }
                    }
                    likesTv.setText(sb.substring(0, sb.length() - 1));
                } catch (Exception e) {
                }
            }
            Logger.log("mydetail", "是否要小孩-->" + userInfo.getWantChildIndex());
            if (userInfo.getWantChildIndex() >= 0 && userInfo.getWantChildIndex() < PrefsUtil.WANT_CHILDREN.length) {
                wantChildTv.setText(PrefsUtil.WANT_CHILDREN[userInfo.getWantChildIndex()]);
            }
            if (userInfo.getLongDistanceIndex() >= 0 && userInfo.getLongDistanceIndex() < PrefsUtil.LONG_DISTANCES.length) {
                longdistanceTv.setText(PrefsUtil.LONG_DISTANCES[userInfo.getLongDistanceIndex()]);
            }
            // An empty or null monologue becomes an empty field rather than the text "null".
            if (TextUtils.isEmpty(userInfo.getMonologue())) {
                monologueEt.setText("");
            } else {
                monologueEt.setText(userInfo.getMonologue());
            }
            // Must come after the views are filled, because the baseline is taken from userInfo
            // and compared with these same views.
            takeSnapshot();// 备份

        } else {
            // finish() does not stop this method, so the view lookups below still run before the
            // activity closes.
            mToast.show("用户信息为空", 0);
            finish();
        }

        wheelviewDialog = (LinearLayout) findViewById(R.id.la_ll_wheelview_dialog);
        wheelviewOk = (ImageView) findViewById(R.id.la_wheel_ok);
        wheelviewCancel = (ImageView) findViewById(R.id.la_wheel_cancel);
        wheelviewHint = (TextView) findViewById(R.id.la_wheel_hint);
        wheel_pick_first = (WheelView) findViewById(R.id.la_wheel_first);
        wheel_pick_second = (WheelView) findViewById(R.id.la_wheel_second);
        wheel_pick_third = (WheelView) findViewById(R.id.la_wheel_third);
        // 需要设定单击事件的选项
        birthdayTv.setOnClickListener(this);
        heightTv.setOnClickListener(this);
        addrTv.setOnClickListener(this);
        educationTv.setOnClickListener(this);
        incomeTv.setOnClickListener(this);
        hasCarTv.setOnClickListener(this);
        hasHouseTv.setOnClickListener(this);
        marriageTv.setOnClickListener(this);
        incomeTv.setOnClickListener(this);
        starTv.setOnClickListener(this);
        wantChildTv.setOnClickListener(this);
        longdistanceTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        blodTv.setOnClickListener(this);
        jobTv.setOnClickListener(this);
        befmarryTv.setOnClickListener(this);
        withparentTv.setOnClickListener(this);
        charmTv.setOnClickListener(this);
        hobbiesTv.setOnClickListener(this);
        featureTv.setOnClickListener(this);
        likesTv.setOnClickListener(this);
        wheelviewDialog.setOnClickListener(this);
        // Turning nickname focus off and then calling setEditable(true) leaves both text fields
        // focusable and editing on.
        nickNameEt.setFocusable(false);
        setEditable(true);
        wheelviewCancel.setOnClickListener(this);
        wheelviewOk.setOnClickListener(this);

        // Looked up last; onClick uses them to take focus away from the text fields.
        nicknameLayout = (RelativeLayout) findViewById(R.id.la_rl_nickname);
        monologueLayout = (RelativeLayout) findViewById(R.id.la_rl_neixindubai);
    }

    /**
     * Copies every profile value into both the working mSelected* fields and the old* baseline, so
     * right after this call hasChanges is false. It runs at load time and again after each
     * successful save.
     */
    private void takeSnapshot() {
        height = userInfo.getHeight() + "";
        mSelectedIncome = userInfo.getIncomeIndex();
        mSelctedEdu = userInfo.getEducationIndex();
        mSelectedHascar = userInfo.getHasCarIndex();
        mSelectedHashouse = userInfo.getHasHouseIndex();
        mSelectedMarriage = userInfo.getMarriageIndex();
        mSelectedStar = userInfo.getStarIndex();
        mSelectedChild = userInfo.getWantChildIndex();
        mSelectedDistance = userInfo.getLongDistanceIndex();
        mSelectedWeight = userInfo.getWeightIndex();
        mSelectedBlod = userInfo.getBloodIndex();
        mSelectedJob = userInfo.getJobIndex();
        mSelectedBefMarry = userInfo.getBeforeMarryIndex();
        mSelectedParent = userInfo.getWithParentIndex();
        mSelectedCharm = userInfo.getCharmIds();
        mSelectedhobbies = userInfo.getHobbyIds();
        mSelectedFeature = userInfo.getFeatureIds();
        mSelectedLikes = userInfo.getLikesIds();

        // The nickname, birthday, address and monologue baselines are compared with view text
        // rather than working fields, so they are taken from userInfo in the same form the views
        // show.
        oldNickname = userInfo.getNickname();
        oldBirthday = userInfo.getBirthday();
        oldHeight = userInfo.getHeight() + "";
        oldWeight = mSelectedWeight;
        oldBlood = mSelectedBlod;
        oldJob = mSelectedJob;
        oldAddr = userInfo.getProvince() + " " + userInfo.getCity() + " " + userInfo.getCounty();
        oldEducation = mSelctedEdu;
        oldIncome = mSelectedIncome;
        oldFeature = mSelectedFeature;
        oldHobby = mSelectedhobbies;
        oldLikes = mSelectedLikes;
        oldCharm = mSelectedCharm;
        oldStar = mSelectedStar;
        oldHasHouse = mSelectedHashouse;
        oldHasCar = mSelectedHascar;
        oldMarriage = mSelectedMarriage;
        oldWantChild = mSelectedChild;
        oldLongDistance = mSelectedDistance;
        oldBeforeMarry = mSelectedBefMarry;
        oldWithParent = mSelectedParent;
        oldMonologue = userInfo.getMonologue();
    }

    /**
     * 对比原始数据和现在的数据，获取有改动的部分
     */
    private Hashtable collectChanges() {

        // Builds the save request, containing only the fields whose current value differs from the
        // baseline. Keys are the names the server expects; index fields are sent as decimal
        // strings such as "3", and multi-select fields as their id strings.
        Hashtable args = new Hashtable();
        if (!oldNickname.equals(nickNameEt.getText().toString())) {
            Logger.log("editdetail", "old_nickName-->" + oldNickname + ";et_nickName-->" + nickNameEt.getText().toString());
            args.put("nickname", nickNameEt.getText().toString());
        }
        if (!oldBirthday.equals(birthdayTv.getText().toString())) {
            Logger.log("editdetail", "old_birthday-->" + oldBirthday + ";tv_age.getText().toString()-->" + birthdayTv.getText().toString());
            args.put("strbirthday", birthdayTv.getText().toString());
        }
        // The comparison uses the height field, but the value sent is the view text without "cm";
        // both come from the same picker item.
        if (!oldHeight.equals(height)) {
            Logger.log("editdetail", "old_height-->" + oldHeight + ";mSelectedHeight-->" + height);
            args.put("height", heightTv.getText().toString().replace("cm", ""));
        }
        if (oldWeight != mSelectedWeight) {
            Logger.log("editdetail", "old_weight-->" + oldWeight + ";mSelectedWeight-->" + mSelectedWeight);
            args.put("weight", mSelectedWeight + "");
        }
        if (oldBlood != mSelectedBlod) {
            Logger.log("editdetail", "old_blod-->" + oldBlood + ";mSelectedBlod-->" + mSelectedBlod);
            args.put("bloodtype", mSelectedBlod + "");
        }
        if (oldJob != mSelectedJob) {
            Logger.log("editdetail", "old_job-->" + oldJob + ";mSelectedJob-->" + mSelectedJob);
            args.put("job", mSelectedJob + "");
        }
        if (!oldAddr.equals(addrTv.getText().toString())) {
            Logger.log("editdetail", "old_addr-->" + oldAddr + ";tv_addr.getText().toString()-->" + addrTv.getText().toString());
            // If the address has fewer than three parts, the keys put before the out-of-range
            // index stay in the map. For "A B", province and city are sent and county is not.
            String[] sss = addrTv.getText().toString().split(" ");
            try {
                args.put("province", sss[0]);
                args.put("city", sss[1]);
                args.put("county", sss[2]);
            } catch (Exception e) {
            }
        }
        if (oldEducation != mSelctedEdu) {
            Logger.log("editdetail", "old_education-->" + oldEducation + ";mSelectedEdu-->" + mSelctedEdu);
            args.put("education", mSelctedEdu + "");
        }

        if (oldIncome != mSelectedIncome) {
            Logger.log("editdetail", "old_income-->" + oldIncome + ";mSelectedIncome-->" + mSelectedIncome);
            args.put("income", mSelectedIncome + "");
        }
        if (!oldFeature.equals(mSelectedFeature)) {
            Logger.log("editdetail", "old_feature-->" + oldFeature + ";mSelectedFeature-->" + mSelectedFeature);
            args.put("feature", mSelectedFeature);
        }
        if (!oldHobby.equals(mSelectedhobbies)) {
            Logger.log("editdetail", "old_hobby-->" + oldHobby + ";mSelectedhobbies-->" + mSelectedhobbies);
            args.put("hobby", mSelectedhobbies);
        }
        if (!oldLikes.equals(mSelectedLikes)) {
            Logger.log("editdetail", "old_likes-->" + oldLikes + ";mSelectedLikes-->" + mSelectedLikes);
            args.put("likesth", mSelectedLikes);
        }
        if (!oldCharm.equals(mSelectedCharm)) {
            Logger.log("editdetail", "old_charm-->" + oldCharm + ";mSelectedCharm-->" + mSelectedCharm);
            args.put("charm", mSelectedCharm);
        }
        if (oldStar != mSelectedStar) {
            Logger.log("editdetail", "old_star-->" + oldStar + ";mSelectedStar-->" + mSelectedStar);
            args.put("constellation", mSelectedStar + "");
        }
        if (oldHasHouse != mSelectedHashouse) {
            Logger.log("editdetail", "old_hashouse-->" + oldHasHouse + ";mSelectedHashouse-->" + mSelectedHashouse);
            args.put("hashouse", mSelectedHashouse + "");
        }
        if (oldHasCar != mSelectedHascar) {
            Logger.log("editdetail", "old_hascar-->" + oldHasCar + ";mSelectedHascar-->" + mSelectedHascar);
            args.put("hascar", mSelectedHascar + "");
        }
        if (oldMarriage != mSelectedMarriage) {
            Logger.log("editdetail", "old_marriage-->" + oldMarriage + ";mSelectedMarriage-->" + mSelectedMarriage);
            args.put("marriage", mSelectedMarriage + "");
        }
        if (oldWantChild != mSelectedChild) {
            Logger.log("editdetail", "old_wantchild-->" + oldWantChild + ";mSelectedChild-->" + mSelectedChild);
            args.put("wantchird", mSelectedChild + "");
        }
        if (oldLongDistance != mSelectedDistance) {
            Logger.log("editdetail", "old_distance-->" + oldLongDistance + ";mSelectedDistance-->" + mSelectedDistance);
            args.put("canlongdistance", mSelectedDistance + "");
        }
        if (oldBeforeMarry != mSelectedBefMarry) {
            Logger.log("editdetail", "old_befmarry-->" + oldBeforeMarry + ";mSelectedbefmarry-->" + mSelectedBefMarry);
            args.put("befmarry", mSelectedBefMarry + "");
        }
        if (oldWithParent != mSelectedParent) {
            Logger.log("editdetail", "old_withparent-->" + oldWithParent + ";mSelectedParent-->" + mSelectedParent);
            args.put("withparent", mSelectedParent + "");
        }
        // The trimmed monologue is what gets compared and sent, so adding only spaces is not an
        // edit.
        if (!oldMonologue.equals(monologueEt.getText().toString().trim())) {
            Logger.log("editdetail", "old_dubai-->" + oldMonologue + ";et_neixindubai.getText().toString()-->" + monologueEt.getText().toString().trim());
            args.put("isay", monologueEt.getText().toString().trim());
        }
        Logger.log("mydetail", "修改资料-->" + args);
        return args;
    }

    /**
     * 监测资料是否有改动
     */
    private boolean hasChanges() {
        boolean hasChanged = false;

        // Uses the same comparisons as collectChanges, but returns at the first difference.
        if (!oldNickname.equals(nickNameEt.getText().toString())
                || !oldBirthday.equals(birthdayTv.getText().toString())
                || !oldHeight.equals(height)
                || oldWeight != mSelectedWeight
                || oldBlood != mSelectedBlod
                || oldJob != mSelectedJob
                || !oldAddr.equals(addrTv.getText().toString())
                || oldEducation != mSelctedEdu
                || oldIncome != mSelectedIncome
                || !oldFeature.equals(mSelectedFeature)
                || !oldHobby.equals(mSelectedhobbies)
                || !oldLikes.equals(mSelectedLikes)
                || !oldCharm.equals(mSelectedCharm)
                || oldStar != mSelectedStar
                || oldHasHouse != mSelectedHashouse
                || oldHasCar != mSelectedHascar
                || oldMarriage != mSelectedMarriage
                || oldWantChild != mSelectedChild
                || oldLongDistance != mSelectedDistance
                || oldBeforeMarry != mSelectedBefMarry
                || oldWithParent != mSelectedParent
                || !oldMonologue.equals(monologueEt.getText().toString().trim())) {
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Clears the change listeners of all three wheels, because the wheels are reused for every
     * picker.
     */
    private void removeWheelListeners() {
        wheel_pick_first.removeAllChangingListener();
        wheel_pick_second.removeAllChangingListener();
        wheel_pick_third.removeAllChangingListener();
    }

    /**
     * Starts at the first province, its first city and that city's first county. The listeners
     * attached afterwards receive this activity and can reach CITIES and COUNTIES through the
     * static getters.
     */
    private void setupAddressPickers() {
        PROVINCES = RegionData.PROVINCES;
        CITIES = RegionData.CITIES;
        COUNTIES = RegionData.COUNTIES;
        wheel_pick_first.setAdapter(new WheelArrayAdapter(PROVINCES));
        wheel_pick_first.setCurrentItem(0);
        wheel_pick_second.setAdapter(new WheelArrayAdapter(CITIES[0]));
        wheel_pick_second.setCurrentItem(0);
        wheel_pick_third.setAdapter(new WheelArrayAdapter(COUNTIES[0][0]));
        wheel_pick_third.setCurrentItem(0);

        wheel_pick_first.addChangingListener(new ProvinceChangeListener(this));

        wheel_pick_second
                .addChangingListener(new CityChangeListener(this));

        wheel_pick_third
                .addChangingListener(new CountyChangeListener(this));
    }
}
