/*
 * Builds the signed-in user's account page: onCreate reads the user id, VIP level and expiry
 * string from preferences, then initViews fills the header and chooses which privilege panel to
 * set up. Level "1" runs initCrystalLevels and level "2" runs initDiamondLevels. Each wires
 * collapsible rows, where every click flips a per-row boolean, swaps the row's arrow icon and
 * shows or hides the row's detail view. The VIP button is the one view routed to this activity's
 * own onClick, which opens LaRechargeActivity, and the back key closes the page through onKeyDown.
 */
package com.zalrara.la.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.recharge.LaRechargeActivity;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is registered as a click listener only on vipButton; every collapsible row
 * gets its own anonymous listener, so the onClick below only needs to handle the button's id.
 */
public class LaAccountActivity extends LaBaseActivity implements OnClickListener {

	/**
	 * Crystal sub-level rows are assigned only inside initCrystalLevels, so they stay null unless
	 * the stored level is "1".
	 */
	private RelativeLayout crystalLevel1Layout;
	private RelativeLayout crystalLevel2Layout;
	private RelativeLayout crystalLevel3Layout;
	private RelativeLayout crystalLevel4Layout;
	private RelativeLayout crystalLevel5Layout;
	private RelativeLayout crystalLevel6Layout;
	private RelativeLayout crystalLevel7Layout;
	private RelativeLayout crystalLevel8Layout;
	private RelativeLayout crystalLevel9Layout;

	/**
	 * Diamond rows are assigned only inside initDiamondLevels, so they stay null unless the stored
	 * level is "2". The three tier headers behave differently: tier 1 shows or hides the nine
	 * sub-level rows, while tiers 2 and 3 show or hide their own text.
	 */
	private RelativeLayout diamondLevel1Layout;
	private RelativeLayout diamondLevel2Layout;
	private RelativeLayout diamondLevel3Layout;
	private RelativeLayout diamondLevel4Layout;
	private RelativeLayout diamondLevel5Layout;
	private RelativeLayout diamondLevel6Layout;
	private RelativeLayout diamondLevel7Layout;
	private RelativeLayout diamondLevel8Layout;
	private RelativeLayout diamondLevel9Layout;
	private RelativeLayout diamondTier1Layout;
	private RelativeLayout diamondTier2Layout;
	private RelativeLayout diamondTier3Layout;
	/**
	 * Each arrow pairs with the row of the same number. Its background is set to la_me_arrow_up
	 * when the row is expanded and la_me_arrow_down when it is collapsed.
	 */
	private ImageView diamondLevel1Arrow;
	private ImageView diamondLevel2Arrow;
	private ImageView diamondLevel3Arrow;
	private ImageView diamondLevel4Arrow;
	private ImageView diamondLevel5Arrow;
	private ImageView diamondLevel6Arrow;
	private ImageView diamondLevel7Arrow;
	private ImageView diamondLevel8Arrow;
	private ImageView diamondLevel9Arrow;
	private ImageView diamondTier1Arrow;
	private ImageView diamondTier2Arrow;
	private ImageView diamondTier3Arrow;

	/**
	 * These are the detail texts shown under each diamond sub-level and under tiers 2 and 3. Tier
	 * 1 has no text field because its click toggles whole rows instead.
	 */
	private TextView diamondLevel1Text;
	private TextView diamondLevel2Text;
	private TextView diamondLevel3Text;
	private TextView diamondLevel4Text;
	private TextView diamondLevel5Text;
	private TextView diamondLevel6Text;
	private TextView diamondLevel7Text;
	private TextView diamondLevel8Text;
	private TextView diamondLevel9Text;
	private TextView diamondTier2Text;
	private TextView diamondTier3Text;

	/**
	 * The tier 1 handler hides these eight separators together with the nine diamond sub-level
	 * rows, and shows them together with those rows too.
	 */
	private View splitLine1;
	private View splitLine2;
	private View splitLine3;
	private View splitLine4;
	private View splitLine5;
	private View splitLine6;
	private View splitLine7;
	private View splitLine8;

	/**
	 * Each row has one expanded flag, and Java initialises every flag to false, so the first click
	 * on any row takes the expand branch. Only that row's own listener reads or writes its flag,
	 * which keeps the flag, arrow and text in step.
	 */
	private boolean diamondLevel1Selected;
	private boolean diamondLevel2Selected;
	private boolean diamondLevel3Selected;
	private boolean diamondLevel4Selected;
	private boolean diamondLevel5Selected;
	private boolean diamondLevel6Selected;
	private boolean diamondLevel7Selected;
	private boolean diamondLevel8Selected;
	private boolean diamondLevel9Selected;
	private boolean diamondTier1Selected;
	private boolean diamondTier2Selected;
	private boolean diamondTier3Selected;

	/**
	 * These are the expanded flags for the crystal rows, and they follow the same rule. Each
	 * starts false and is flipped only by its own row's listener.
	 */
	private boolean crystalLevel1Selected;
	private boolean crystalLevel2Selected;
	private boolean crystalLevel3Selected;
	private boolean crystalLevel4Selected;
	private boolean crystalLevel5Selected;
	private boolean crystalLevel6Selected;
	private boolean crystalLevel7Selected;
	private boolean crystalLevel8Selected;
	private boolean crystalLevel9Selected;

	/**
	 * Crystal arrows pair with the crystal rows by number and use the same up and down drawables
	 * as the diamond arrows.
	 */
	private ImageView crystalLevel1Arrow;
	private ImageView crystalLevel2Arrow;
	private ImageView crystalLevel3Arrow;
	private ImageView crystalLevel4Arrow;
	private ImageView crystalLevel5Arrow;
	private ImageView crystalLevel6Arrow;
	private ImageView crystalLevel7Arrow;
	private ImageView crystalLevel8Arrow;
	private ImageView crystalLevel9Arrow;

	/**
	 * These are the crystal detail texts, one per crystal row, shown or hidden by that row's
	 * listener.
	 */
	private TextView crystalLevel1Text;
	private TextView crystalLevel2Text;
	private TextView crystalLevel3Text;
	private TextView crystalLevel4Text;
	private TextView crystalLevel5Text;
	private TextView crystalLevel6Text;
	private TextView crystalLevel7Text;
	private TextView crystalLevel8Text;
	private TextView crystalLevel9Text;
	/**
	 * The two panel containers are made visible by initCrystalLevels or initDiamondLevels. Nothing
	 * in this class sets either one to GONE.
	 */
	private LinearLayout crystalVipLayout;
	private LinearLayout diamondVipLayout;
	/**
	 * The button label depends on the level branch in initViews. Any tap on it reaches this
	 * activity's onClick.
	 */
	private Button vipButton;
	/**
	 * This holds the preference value stored under "uid", shown in the header as the user's ID.
	 */
	private String userId;
	private TextView idText;
	private TextView levelText;
	private TextView vipUntilText;
	/**
	 * The level is compared as text against "0", "1" and "2". Any other value matches no branch in
	 * initViews.
	 */
	private String vipLevel;
	/**
	 * The expiry string is expected to follow the "yyyy-MM-dd HH:mm:ss" pattern that initViews
	 * parses before reformatting it.
	 */
	private String validityTime;
	private TextView crystalPrivilegeText;
	private TextView diamondPrivilegeText;

	@SuppressWarnings("rawtypes")
	private Map cache = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class runs first, so the mContext, mToast and title fields inherited from
		// LaBaseActivity can be used below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_my_account_layout);
		// The title bar is set up before the title text and the back icon are applied to it.
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_my_account);
		showLeftNavaBtn(R.drawable.la_back);
		// If no user id is stored (empty or null), the user sees a toast and the activity is asked
		// to finish.
		userId = PrefsUtil.getString(mContext, "uid");
		if (TextUtils.isEmpty(userId)) {
			mToast.show("用户信息不存在！");
			finish();
		}
		// The level and expiry are read from the same preferences. Both are plain strings consumed
		// only by initViews.
		vipLevel = PrefsUtil.getString(mContext, "viplevel");
		validityTime = PrefsUtil.getString(mContext, "validitytime");
		// All view lookup and wiring happen here, after the three preference values above are in
		// place.
		initViews();
	}

	private void initViews() {
		@SuppressWarnings("unchecked")
		Map cMap = this.cache;
		cMap.clear();

		// The header views are looked up for every level. Panel-specific views are looked up
		// later, and only by the branch that needs them.
		idText = (TextView) findViewById(R.id.tv_cid);
		levelText = (TextView) findViewById(R.id.la_account);
		vipUntilText = (TextView) findViewById(R.id.la_vip_until);
		crystalPrivilegeText = (TextView) findViewById(R.id.la_tv_shuijing_tequan);
		diamondPrivilegeText = (TextView) findViewById(R.id.la_tv_zuanshi_tequan);

		crystalVipLayout = (LinearLayout) findViewById(R.id.la_shuijingvip_ll);
		diamondVipLayout = (LinearLayout) findViewById(R.id.la_zuanshivip_ll);
		vipButton = (Button) findViewById(R.id.la_btn_vip);

		// The header shows the stored id after a fixed label.
		idText.setText("ID号：" + userId);

		// For level "0" the expiry line and both privilege texts are hidden, no level panel is set
		// up, and the button offers to open VIP membership.
		if (vipLevel.equals("0")) {
			levelText.setText("等级：普通会员");
			vipUntilText.setVisibility(View.GONE);
			crystalPrivilegeText.setVisibility(View.GONE);
			diamondPrivilegeText.setVisibility(View.GONE);
			vipButton.setText("开通vip会员");
		} else if (vipLevel.equals("1")) {
			levelText.setText("等级：水晶vip会员");
			// The expiry is parsed with the first pattern and re-printed with the second, which
			// drops the time of day, so "YYYY-MM-DD hh:mm:ss" becomes "YYYY/MM/DD". If parsing
			// throws, the catch leaves vipUntilText as it was and the branch continues.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
			try {
				vipUntilText.setText("有效期至" + sdf2.format(sdf.parse(validityTime)));
			} catch (Exception e) {
			}
			// Level "1" shows the crystal privilege text only, and the button offers to upgrade to
			// diamond.
			crystalPrivilegeText.setVisibility(View.VISIBLE);
			diamondPrivilegeText.setVisibility(View.GONE);
			vipButton.setText("开通钻石vip会员");

			// The crystal rows and their listeners are wired only for this level.
			initCrystalLevels();
		} else if (vipLevel.equals("2")) {
			levelText.setText("等级：钻石vip会员");
			// The diamond branch uses the same two-pattern conversion as the crystal branch, with
			// the same outcome when parsing fails.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
			try {
				vipUntilText.setText("有效期至" + sdf2.format(sdf.parse(validityTime)));
			} catch (Exception e) {
			}
			// Level "2" shows only the diamond privilege text, and the button offers renewal.
			crystalPrivilegeText.setVisibility(View.GONE);
			diamondPrivilegeText.setVisibility(View.VISIBLE);
			vipButton.setText("续费钻石vip会员");
			// The diamond tiers and sub-levels are wired only for this level.
			initDiamondLevels();
		}

		// The listener is attached after the branches, so the button leads to recharge for every
		// level, including values that matched no branch.
		vipButton.setOnClickListener(this);
	}

	/**
	 * This makes the diamond panel visible, looks up its twelve rows with their arrows, texts and
	 * separators, and gives each row a toggle listener. It must run after setContentView, because
	 * it relies on findViewById.
	 */
	private void initDiamondLevels() {
		diamondVipLayout.setVisibility(View.VISIBLE);

		// Rows 1 to 9 are the sub-levels revealed by tier 1, and the tier layouts are the three
		// top-level headers.
		diamondLevel1Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel1);
		diamondLevel2Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel2);
		diamondLevel3Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel3);
		diamondLevel4Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel4);
		diamondLevel5Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel5);
		diamondLevel6Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel6);
		diamondLevel7Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel7);
		diamondLevel8Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel8);
		diamondLevel9Layout = (RelativeLayout) findViewById(R.id.la_rl_z_slevel9);
		diamondTier1Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel1);
		diamondTier2Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel2);
		diamondTier3Layout = (RelativeLayout) findViewById(R.id.la_rl_zlevel3);

		diamondLevel1Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel1);
		diamondLevel2Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel2);
		diamondLevel3Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel3);
		diamondLevel4Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel4);
		diamondLevel5Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel5);
		diamondLevel6Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel6);
		diamondLevel7Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel7);
		diamondLevel8Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel8);
		diamondLevel9Arrow = (ImageView) findViewById(R.id.la_arrow_z_slevel9);
		diamondTier1Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel1);
		diamondTier2Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel2);
		diamondTier3Arrow = (ImageView) findViewById(R.id.la_arrow_zlevel3);

		diamondLevel1Text = (TextView) findViewById(R.id.la_slevel_z_tv1);
		diamondLevel2Text = (TextView) findViewById(R.id.la_slevel_z_tv2);
		diamondLevel3Text = (TextView) findViewById(R.id.la_slevel_z_tv3);
		diamondLevel4Text = (TextView) findViewById(R.id.la_slevel_z_tv4);
		diamondLevel5Text = (TextView) findViewById(R.id.la_slevel_z_tv5);
		diamondLevel6Text = (TextView) findViewById(R.id.la_slevel_z_tv6);
		diamondLevel7Text = (TextView) findViewById(R.id.la_slevel_z_tv7);
		diamondLevel8Text = (TextView) findViewById(R.id.la_slevel_z_tv8);
		diamondLevel9Text = (TextView) findViewById(R.id.la_slevel_z_tv9);

		// These separators belong to the tier 1 group and are never toggled on their own.
		splitLine1 = findViewById(R.id.la_split1);
		splitLine2 = findViewById(R.id.la_split2);
		splitLine3 = findViewById(R.id.la_split3);
		splitLine4 = findViewById(R.id.la_split4);
		splitLine5 = findViewById(R.id.la_split5);
		splitLine6 = findViewById(R.id.la_split6);
		splitLine7 = findViewById(R.id.la_split7);
		splitLine8 = findViewById(R.id.la_split8);

		// Only tiers 2 and 3 have detail texts. Tier 1's detail is the set of sub-level rows.
		diamondTier2Text = (TextView) findViewById(R.id.la_zlevel2_tv);
		diamondTier3Text = (TextView) findViewById(R.id.la_zlevel3_tv);

		// The first diamond tier expands into its nine sub-levels
		diamondTier1Layout.setOnClickListener(new OnClickListener() {
			// The flag starts false, so the first click takes the else branch, turns the arrow up
			// and makes all nine rows and eight separators VISIBLE, whatever visibility the layout
			// gave them. A second click hides all seventeen views again. Collapsing does not reset
			// the sub-levels' own flags, so a sub-level that was open stays open when the group is
			// shown again.
			public void onClick(View view) {
				if (diamondTier1Selected) {
					diamondTier1Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondTier1Selected = false;

					diamondLevel1Layout.setVisibility(View.GONE);
					diamondLevel2Layout.setVisibility(View.GONE);
					diamondLevel3Layout.setVisibility(View.GONE);
					diamondLevel4Layout.setVisibility(View.GONE);
					diamondLevel5Layout.setVisibility(View.GONE);
					diamondLevel6Layout.setVisibility(View.GONE);
					diamondLevel7Layout.setVisibility(View.GONE);
					diamondLevel8Layout.setVisibility(View.GONE);
					diamondLevel9Layout.setVisibility(View.GONE);

					splitLine1.setVisibility(View.GONE);
					splitLine2.setVisibility(View.GONE);
					splitLine3.setVisibility(View.GONE);
					splitLine4.setVisibility(View.GONE);
					splitLine5.setVisibility(View.GONE);
					splitLine6.setVisibility(View.GONE);
					splitLine7.setVisibility(View.GONE);
					splitLine8.setVisibility(View.GONE);
				} else {
					diamondTier1Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondTier1Selected = true;

					diamondLevel1Layout.setVisibility(View.VISIBLE);
					diamondLevel2Layout.setVisibility(View.VISIBLE);
					diamondLevel3Layout.setVisibility(View.VISIBLE);
					diamondLevel4Layout.setVisibility(View.VISIBLE);
					diamondLevel5Layout.setVisibility(View.VISIBLE);
					diamondLevel6Layout.setVisibility(View.VISIBLE);
					diamondLevel7Layout.setVisibility(View.VISIBLE);
					diamondLevel8Layout.setVisibility(View.VISIBLE);
					diamondLevel9Layout.setVisibility(View.VISIBLE);

					splitLine1.setVisibility(View.VISIBLE);
					splitLine2.setVisibility(View.VISIBLE);
					splitLine3.setVisibility(View.VISIBLE);
					splitLine4.setVisibility(View.VISIBLE);
					splitLine5.setVisibility(View.VISIBLE);
					splitLine6.setVisibility(View.VISIBLE);
					splitLine7.setVisibility(View.VISIBLE);
					splitLine8.setVisibility(View.VISIBLE);
				}
			}
		});

		// Tier 2 toggles only its own text and arrow. For example, the first click sets
		// diamondTier2Selected to true and shows diamondTier2Text, and the next click reverses
		// both.
		diamondTier2Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondTier2Selected) {
					diamondTier2Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondTier2Text.setVisibility(View.GONE);
					diamondTier2Selected = false;
				} else {
					diamondTier2Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondTier2Text.setVisibility(View.VISIBLE);
					diamondTier2Selected = true;
				}
			}
		});

		// Tier 3 uses the same toggle as tier 2, with its own flag, arrow and text.
		diamondTier3Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondTier3Selected) {
					diamondTier3Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondTier3Text.setVisibility(View.GONE);
					diamondTier3Selected = false;
				} else {
					diamondTier3Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondTier3Text.setVisibility(View.VISIBLE);
					diamondTier3Selected = true;
				}
			}
		});

		// Each sub-level row toggles only its own text and arrow. Rows 2 to 9 repeat this pattern
		// exactly, each with its own numbered flag, so opening one row never closes another.
		diamondLevel1Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel1Selected) {
					diamondLevel1Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel1Text.setVisibility(View.GONE);
					diamondLevel1Selected = false;
				} else {
					diamondLevel1Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel1Text.setVisibility(View.VISIBLE);
					diamondLevel1Selected = true;
				}
			}
		});

		diamondLevel2Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel2Selected) {
					diamondLevel2Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel2Text.setVisibility(View.GONE);
					diamondLevel2Selected = false;
				} else {
					diamondLevel2Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel2Text.setVisibility(View.VISIBLE);
					diamondLevel2Selected = true;
				}
			}
		});

		diamondLevel3Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel3Selected) {
					diamondLevel3Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel3Text.setVisibility(View.GONE);
					diamondLevel3Selected = false;
				} else {
					diamondLevel3Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel3Text.setVisibility(View.VISIBLE);
					diamondLevel3Selected = true;
				}
			}
		});

		diamondLevel4Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel4Selected) {
					diamondLevel4Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel4Text.setVisibility(View.GONE);
					diamondLevel4Selected = false;
				} else {
					diamondLevel4Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel4Text.setVisibility(View.VISIBLE);
					diamondLevel4Selected = true;
				}
			}
		});

		diamondLevel5Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel5Selected) {
					diamondLevel5Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel5Text.setVisibility(View.GONE);
					diamondLevel5Selected = false;
				} else {
					diamondLevel5Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel5Text.setVisibility(View.VISIBLE);
					diamondLevel5Selected = true;
				}
			}
		});

		diamondLevel6Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel6Selected) {
					diamondLevel6Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel6Text.setVisibility(View.GONE);
					diamondLevel6Selected = false;
				} else {
					diamondLevel6Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel6Text.setVisibility(View.VISIBLE);
					diamondLevel6Selected = true;
				}
			}
		});

		diamondLevel7Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel7Selected) {
					diamondLevel7Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel7Text.setVisibility(View.GONE);
					diamondLevel7Selected = false;
				} else {
					diamondLevel7Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel7Text.setVisibility(View.VISIBLE);
					diamondLevel7Selected = true;
				}
			}
		});

		diamondLevel8Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel8Selected) {
					diamondLevel8Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel8Text.setVisibility(View.GONE);
					diamondLevel8Selected = false;
				} else {
					diamondLevel8Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel8Text.setVisibility(View.VISIBLE);
					diamondLevel8Selected = true;
				}
			}
		});

		diamondLevel9Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (diamondLevel9Selected) {
					diamondLevel9Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					diamondLevel9Text.setVisibility(View.GONE);
					diamondLevel9Selected = false;
				} else {
					diamondLevel9Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					diamondLevel9Text.setVisibility(View.VISIBLE);
					diamondLevel9Selected = true;
				}
			}
		});
	}

	/**
	 * This is the crystal counterpart of initDiamondLevels: it shows the crystal panel, then looks
	 * up nine rows with their arrows and texts. There are no tier headers or separators here, so
	 * every row is independent and can be opened on its own.
	 */
	private void initCrystalLevels() {
		crystalVipLayout.setVisibility(View.VISIBLE);

		crystalLevel1Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel1);
		crystalLevel2Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel2);
		crystalLevel3Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel3);
		crystalLevel4Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel4);
		crystalLevel5Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel5);
		crystalLevel6Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel6);
		crystalLevel7Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel7);
		crystalLevel8Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel8);
		crystalLevel9Layout = (RelativeLayout) findViewById(R.id.la_rl_slevel9);

		// Arrow ids pair with the row ids by the same number suffix, and each listener below uses
		// only the views with its own number.
		crystalLevel1Arrow = (ImageView) findViewById(R.id.la_arrow_slevel1);
		crystalLevel2Arrow = (ImageView) findViewById(R.id.la_arrow_slevel2);
		crystalLevel3Arrow = (ImageView) findViewById(R.id.la_arrow_slevel3);
		crystalLevel4Arrow = (ImageView) findViewById(R.id.la_arrow_slevel4);
		crystalLevel5Arrow = (ImageView) findViewById(R.id.la_arrow_slevel5);
		crystalLevel6Arrow = (ImageView) findViewById(R.id.la_arrow_slevel6);
		crystalLevel7Arrow = (ImageView) findViewById(R.id.la_arrow_slevel7);
		crystalLevel8Arrow = (ImageView) findViewById(R.id.la_arrow_slevel8);
		crystalLevel9Arrow = (ImageView) findViewById(R.id.la_arrow_slevel9);

		crystalLevel1Text = (TextView) findViewById(R.id.la_slevel_tv1);
		crystalLevel2Text = (TextView) findViewById(R.id.la_slevel_tv2);
		crystalLevel3Text = (TextView) findViewById(R.id.la_slevel_tv3);
		crystalLevel4Text = (TextView) findViewById(R.id.la_slevel_tv4);
		crystalLevel5Text = (TextView) findViewById(R.id.la_slevel_tv5);
		crystalLevel6Text = (TextView) findViewById(R.id.la_slevel_tv6);
		crystalLevel7Text = (TextView) findViewById(R.id.la_slevel_tv7);
		crystalLevel8Text = (TextView) findViewById(R.id.la_slevel_tv8);
		crystalLevel9Text = (TextView) findViewById(R.id.la_slevel_tv9);

		// Clicking crystal row 1 when its flag is false turns the arrow up, shows its text and
		// sets the flag. Clicking again restores the down arrow and hides the text. Rows 2 to 9
		// repeat this with their own fields.
		crystalLevel1Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel1Selected) {
					crystalLevel1Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel1Text.setVisibility(View.GONE);
					crystalLevel1Selected = false;
				} else {
					crystalLevel1Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel1Text.setVisibility(View.VISIBLE);
					crystalLevel1Selected = true;
				}
			}
		});

		crystalLevel2Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel2Selected) {
					crystalLevel2Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel2Text.setVisibility(View.GONE);
					crystalLevel2Selected = false;
				} else {
					crystalLevel2Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel2Text.setVisibility(View.VISIBLE);
					crystalLevel2Selected = true;
				}
			}
		});

		crystalLevel3Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel3Selected) {
					crystalLevel3Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel3Text.setVisibility(View.GONE);
					crystalLevel3Selected = false;
				} else {
					crystalLevel3Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel3Text.setVisibility(View.VISIBLE);
					crystalLevel3Selected = true;
				}
			}
		});

		crystalLevel4Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel4Selected) {
					crystalLevel4Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel4Text.setVisibility(View.GONE);
					crystalLevel4Selected = false;
				} else {
					crystalLevel4Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel4Text.setVisibility(View.VISIBLE);
					crystalLevel4Selected = true;
				}
			}
		});

		crystalLevel5Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel5Selected) {
					crystalLevel5Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel5Text.setVisibility(View.GONE);
					crystalLevel5Selected = false;
				} else {
					crystalLevel5Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel5Text.setVisibility(View.VISIBLE);
					crystalLevel5Selected = true;
				}
			}
		});

		crystalLevel6Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel6Selected) {
					crystalLevel6Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel6Text.setVisibility(View.GONE);
					crystalLevel6Selected = false;
				} else {
					crystalLevel6Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel6Text.setVisibility(View.VISIBLE);
					crystalLevel6Selected = true;
				}
			}
		});

		crystalLevel7Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel7Selected) {
					crystalLevel7Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel7Text.setVisibility(View.GONE);
					crystalLevel7Selected = false;
				} else {
					crystalLevel7Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel7Text.setVisibility(View.VISIBLE);
					crystalLevel7Selected = true;
				}
			}
		});

		crystalLevel8Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel8Selected) {
					crystalLevel8Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel8Text.setVisibility(View.GONE);
					crystalLevel8Selected = false;
				} else {
					crystalLevel8Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel8Text.setVisibility(View.VISIBLE);
					crystalLevel8Selected = true;
				}
			}
		});

		crystalLevel9Layout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (crystalLevel9Selected) {
					crystalLevel9Arrow.setBackgroundResource(R.drawable.la_me_arrow_down);
					crystalLevel9Text.setVisibility(View.GONE);
					crystalLevel9Selected = false;
				} else {
					crystalLevel9Arrow.setBackgroundResource(R.drawable.la_me_arrow_up);
					crystalLevel9Text.setVisibility(View.VISIBLE);
					crystalLevel9Selected = true;
				}
			}
		});
	}

	/**
	 * Only vipButton is registered with this listener, so in practice only the la_btn_vip case
	 * runs. Any other id falls through to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		// When AppUtil.isFastDoubleClick() returns true the tap is ignored, so a rapid second tap
		// does not open a second recharge screen.
		if (!AppUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.la_btn_vip:
				Intent intent = new Intent(this, LaRechargeActivity.class);
				// LaRechargeActivity receives the "topage" extra with the value "16006". This
				// activity stays on the back stack underneath it.
				intent.putExtra("topage", "16006");
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Only the first back-key event is handled here: it finishes the activity and reports the
		// key as consumed. Repeat events from a held key, and every other key, go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			handled = true;
		} else {
			// The result of the superclass is returned unchanged, so keys other than back behave
			// exactly as LaBaseActivity defines them.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * Nothing is released here. The method only delegates to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
