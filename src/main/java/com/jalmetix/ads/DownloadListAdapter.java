/*
 * Shows downloaded apps as an expandable list grouped by status key "00", "10" and "11", each
 * group titled with its label and item count. refreshList is the entry point. buildGroups reads
 * the map from AdCacheDao, the groups are swapped in and all expanded, and the list view then gets
 * a fixed height equal to the measured sum of its rows. getChildView picks the buttons and
 * listeners a row offers from its group key. Those listeners receive this adapter, whose
 * package-level helpers show confirm dialogs or start the system installer, uninstaller or an
 * app's launcher.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseExpandableListAdapter {
	Activity activity;
	/**
	 * Replaced in the constructor by the caller's list, which clearGroups and addGroups then
	 * change in place; each element is an ExpandableGroup.
	 */
	private List groups = new ArrayList();
	AppShopHelper resources = new AppShopHelper();
	/**
	 * Source of the records buildGroups groups, and target of the deletes done when an install
	 * file is unusable.
	 */
	AdCacheDao statusStore;
	/**
	 * Resolved once by name in the constructor, then set on each child icon before
	 * imageLoader.load is called.
	 */
	private int defaultIconRes;
	private ImageLoader imageLoader;
	/**
	 * Needed to expand groups in addGroups and to measure and resize the list in refreshList.
	 */
	private ExpandableListView listView;

	public DownloadListAdapter(Activity activity, int defaultIconRes,
			List groups, ExpandableListView listView) {
		this.activity = activity;
		this.groups = groups;
		this.listView = listView;
		this.statusStore = new AdCacheDao(activity);
		this.imageLoader = new ImageLoader(activity);
		AppConfig.getInstance();
		this.defaultIconRes = resources.getDrawableId(activity,
				"jzad_30_icon");
	}

	public Object getChild(int groupPosition, int childPosition) {
		ExpandableGroup group = (ExpandableGroup) groups.get(groupPosition);
		return group.children.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a fresh row on every call without reusing convertView, and refreshList also calls it
	 * with a null convertView to measure each child. The group key passed to bindItem picks the
	 * layout. If the group title is null, convertView is returned untouched.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		GroupTitle groupTitle = new GroupTitle();
		groupTitle = (GroupTitle) getGroup(groupPosition);
		if (groupTitle != null) {
			ItemViewHolder childVH = new ItemViewHolder(this);
			AdListItemView itemView = new AdListItemView(this.activity);
			view = itemView.bindItem(groupTitle.key);
			childVH.icon = itemView.getAppIcon();
			childVH.titleText = itemView.getAppName();
			childVH.sizeText = itemView.getSlogan();
			childVH.downloadText = itemView.getAppSize();
			childVH.ratingBar = itemView.getRatingBar();
			childVH.progressBar = itemView.getDownloadBar();
			childVH.secondProgressBar = itemView.getUpdateBar();
			childVH.primaryButton = itemView.getSetupButton();
			childVH.secondaryButton = itemView.getDeleteButton();
			childVH.thirdButton = itemView.getOpenButton();
			childVH.fourthButton = itemView.getUninstallButton();
			childVH.fifthButton = itemView.getCancelButton();
			childVH.sixthButton = itemView.getDownButton();
			view.setTag(childVH);

			AppInfo adItem = (AppInfo) getChild(groupPosition, childPosition);

			String imageUrl = adItem.getIconUrl();
			ImageView appIcon = childVH.icon;
			appIcon.setTag(imageUrl);
			appIcon.setImageResource(defaultIconRes);
			imageLoader.load(appIcon, Integer.valueOf(childPosition));
			appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			TextView titleText = childVH.titleText;
			titleText.setText(adItem.getAppName());
			// the group key selects which buttons the row offers
			AppConfig.getInstance();
			// In "00" rows the download and cancel listeners are both handed the same second
			// progress bar from getUpdateBar.
			if (groupTitle.key.equals("00")) {
				TextView sizeText = childVH.sizeText;
				sizeText.setText(resources.formatFileSize(adItem.getSizeBytes()));

				JZADButton downLoadButton = childVH.sixthButton;
				JZADProgressBar progressBar = childVH.secondProgressBar;

				AppConfig.getInstance();
				AppConfig.getInstance();
				downLoadButton
						.setOnClickListener(new DownloadBarClickListener(activity,
								progressBar, adItem, "26", "11", null,
								downLoadButton, null, null));

				JZADButton cancelDownLoadButton = childVH.fifthButton;
				cancelDownLoadButton.setOnClickListener(new CancelDownloadClickListener(
						this, progressBar, adItem));
			} else {
				AppConfig.getInstance();
				// Key "10" rows get install and delete listeners, and key "11" rows get open and
				// uninstall listeners below. For any other key, only the icon and name are bound.
				if (groupTitle.key.equals("10")) {
					TextView sizeText = childVH.sizeText;
					sizeText.setText(resources.formatFileSize(adItem.getSizeBytes()));

					JZADButton installButton = childVH.primaryButton;

					JZADButton deleteButton = childVH.secondaryButton;

					installButton
							.setOnClickListener(new InstallClickListener(this, adItem));

					deleteButton
							.setOnClickListener(new DeleteConfirmClickListener(this, adItem));
				} else {
					AppConfig.getInstance();
					if (groupTitle.key.equals("11")) {
						TextView sizeText = childVH.sizeText;
						sizeText.setText(resources.formatFileSize(adItem.getSizeBytes()));
						JZADButton openButton = childVH.thirdButton;

						JZADButton uninstallButton = childVH.fourthButton;

						openButton.setOnClickListener(new DetailClickListener(this,
								adItem));

						uninstallButton.setOnClickListener(new ActionClickListener(this, adItem));
					}
				}
			}
		}
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		ExpandableGroup group = (ExpandableGroup) groups.get(groupPosition);
		return group.children.size();
	}

	public Object getGroup(int groupPosition) {
		ExpandableGroup group = (ExpandableGroup) groups.get(groupPosition);
		return group.title;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Reuses a recycled title bar with its holder. Only the text is rebound; the icon is stored in
	 * the holder but not changed here.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View titleBar = null;
		ItemViewHolder groupVH = null;
		if (convertView == null) {
			groupVH = new ItemViewHolder(this);
			AppConfig.getInstance();
			titleBar = (LinearLayout) resources.inflateLayoutByName(this.activity,
					"jzad_30_2_down_title");
			AppConfig.getInstance();
			TextView groupTitleText = (TextView) resources.findViewByName(
					this.activity, "jzad_30_2_DownTitleText", titleBar);
			AppConfig.getInstance();
			ImageView groupTitleIcon = (ImageView) resources.findViewByName(
					this.activity, "jzad_30_2_DownTitleIcon", titleBar);

			groupVH.titleText = groupTitleText;
			groupVH.icon = groupTitleIcon;
			titleBar.setTag(groupVH);
		} else {
			titleBar = convertView;
			groupVH = (ItemViewHolder) titleBar.getTag();
		}

		GroupTitle groupTitle = new GroupTitle();
		groupTitle = (GroupTitle) getGroup(groupPosition);
		if (groupTitle != null) {
			groupVH.titleText.setText(groupTitle.text);
		}
		return titleBar;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The message is text, then the app name in double quotes, then a question mark: text "Cancel"
	 * and app "Foo" give Cancel"Foo"?. The confirm listener sits on the neutral button and the
	 * dismiss listener on the positive one.
	 */
	final void showCancelDownloadDialog(final Activity activity,
			final JZADProgressBar proxyBar, final String DownloadItemKey,
			final AppInfo downloadItem, String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(text + "\"" + downloadItem.getAppName() + "\"?");
		AppConfig.getInstance();
		builder.setNeutralButton("是", new ConfirmDeleteListener(this, proxyBar,
				DownloadItemKey, downloadItem));

		AppConfig.getInstance();
		builder.setPositiveButton("否", new DismissDialogListener(this));

		builder.create().show();
	}

	/**
	 * Uses the same message layout as showCancelDownloadDialog. The neutral button hands
	 * DownloadItemKey to RemoveItemListener, and the positive one cancels.
	 */
	final void showUninstallDialog(final Activity activity,
			final String DownloadItemKey, final AppInfo downloadItem,
			String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(text + "\"" + downloadItem.getAppName() + "\"?");
		AppConfig.getInstance();
		builder.setNeutralButton("是", new RemoveItemListener(this,
				DownloadItemKey));

		AppConfig.getInstance();
		builder.setPositiveButton("否", new DialogCancelClickListener(this));

		builder.create().show();
	}

	/**
	 * Null or empty input leaves the groups and their expansion as they are. Otherwise the new
	 * groups are appended and every index from 0 to size - 1 is expanded, including groups already
	 * there.
	 */
	final void addGroups(List items) {
		if ((items != null) && (items.size() > 0)) {
			groups.addAll(items);
			int len = groups.size();
			for (int i = 0; i < len; i++)
				listView.expandGroup(i);
		}
	}

	final void clearGroups() {
		groups.clear();
	}

	/**
	 * ACTION_DELETE with a package: URI asks the system to uninstall the app. Any failure other
	 * than the request-code parse, such as no activity to handle the intent, is caught and shown
	 * as a short toast.
	 */
	final void uninstallApp(Activity activity, AppInfo item) {
		try {
			Uri packageUri = Uri.parse("package:" + item.getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageUri);
			AppConfig.getInstance();
			// request code: the item's request prefix followed by "26"; a prefix too long for an
			// int opens the uninstaller without one
			try {
				// Prefix "7" gives code 726. A prefix with letters, or a null prefix that
				// concatenates to "null26", also throws NumberFormatException and takes the
				// fallback.
				activity.startActivityForResult(uninstallIntent, Integer
						.parseInt(item.getRequestPrefix()
								+ "26"));
			} catch (NumberFormatException e) {
				activity.startActivity(uninstallIntent);
			}
		} catch (Exception e) {
			AppConfig.getInstance();
			Toast.makeText(activity, "卸载错误，应用未安装或安装错误!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns groups in the order "00", "10", "11" whatever the map's order, skipping missing keys
	 * and ignoring any other key. A null or empty map yields an empty list. Each title counts its
	 * list, so three items under "10" give a title ending in （3）.
	 */
	final List buildGroups() {
		Map AdStatusItems = new HashMap();
		AdStatusItems = this.statusStore.loadDownloads();
		List items = new ArrayList();
		if ((AdStatusItems != null) && (!AdStatusItems.isEmpty())) {
			ExpandableGroup downloadingGroup = new ExpandableGroup();
			List downloadingList = null;
			GroupTitle downloadingTitle = new GroupTitle();
			List uninstalledList = null;
			ExpandableGroup uninstalledGroup = null;
			GroupTitle uninstalledTitle = null;
			List installedList = null;
			ExpandableGroup installedGroup = null;
			GroupTitle installedTitle = null;
			AppConfig.getInstance();
			if (AdStatusItems.containsKey("00")) {
				AppConfig.getInstance();
				downloadingList = (List) AdStatusItems.get("00");
				downloadingGroup = new ExpandableGroup();
				downloadingTitle = new GroupTitle();

				String downloadingTitleText = "下载中（" + downloadingList.size()
						+ "）";
				AppConfig.getInstance();
				downloadingTitle.key = "00";
				downloadingTitle.text = downloadingTitleText;
				downloadingGroup.title = downloadingTitle;
				downloadingGroup.children.addAll(downloadingList);
				items.add(downloadingGroup);
			}
			AppConfig.getInstance();
			if (AdStatusItems.containsKey("10")) {
				AppConfig.getInstance();
				uninstalledList = (List) AdStatusItems.get("10");
				uninstalledGroup = new ExpandableGroup();
				uninstalledTitle = new GroupTitle();
				String uninstalledTitleText = "未安装（" + uninstalledList.size()
						+ "）";
				AppConfig.getInstance();
				uninstalledTitle.key = "10";
				uninstalledTitle.text = uninstalledTitleText;
				uninstalledGroup.title = uninstalledTitle;
				uninstalledGroup.children.addAll(uninstalledList);
				items.add(uninstalledGroup);
			}
			AppConfig.getInstance();
			if (AdStatusItems.containsKey("11")) {
				AppConfig.getInstance();
				installedList = (List) AdStatusItems.get("11");
				installedGroup = new ExpandableGroup();
				installedTitle = new GroupTitle();
				String installedTitleText = "已安装（" + installedList.size() + "）";
				AppConfig.getInstance();
				installedTitle.key = "11";
				installedTitle.text = installedTitleText;
				installedGroup.title = installedTitle;
				installedGroup.children.addAll(installedList);
				items.add(installedGroup);
			}
		}
		return items;
	}

	/**
	 * The name must pass StringUtils.isPresent and contain ".apk" somewhere, not only at the end,
	 * so "a.apk.tmp" passes. A bad name, or a name with no regular file in the download directory,
	 * deletes the store record by the item's key and shows a toast instead of installing.
	 */
	final void installApk(Activity activity, AppInfo DownloadItem) {
		String fileName = DownloadItem.getFileName();
		if ((!StringUtils.isPresent(fileName)) || (fileName.lastIndexOf(".apk") == -1)) {
			this.statusStore.deleteDownload(DownloadItem.getKey());
			AppConfig.getInstance();
			Toast.makeText(activity, "不符合安装格式的文件!", Toast.LENGTH_SHORT).show();
		} else {
			File apkFile = new File(this.resources.getDownloadDir(), fileName);
			if (apkFile.isFile()) {
				Uri fileUri = Uri.fromFile(apkFile);
				// ACTION_VIEW with the package-archive MIME type hands the file to the system
				// installer.
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent
						.setDataAndType(fileUri, "application/vnd.android.package-archive");

				AppConfig.getInstance();
				// The request code is built as in uninstallApp; a prefix too long for an int
				// opens the installer without one.
				try {
					activity.startActivityForResult(installIntent, Integer
							.parseInt(DownloadItem.getRequestPrefix() + "26"));
				} catch (NumberFormatException e) {
					activity.startActivity(installIntent);
				}
			} else {
				this.statusStore.deleteDownload(DownloadItem.getKey());
				AppConfig.getInstance();
				Toast.makeText(activity, "安装错误，安装文件不存在或格式错误，请重新下载!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * getLaunchIntentForPackage returns null for a package that is not installed or has no
	 * launcher activity, and starting a null intent throws into the catch. The report thread
	 * starts only after startActivity returns, so failed launches are not reported.
	 */
	final void launchInstalledApp(Activity activity, AppInfo DownloadItem) {
		try {

			String packageName = DownloadItem.getPackageName();

			Intent distintent = new Intent();

			distintent = activity.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			activity.startActivity(distintent);

			new ReportUploadThread(this, DownloadItem, activity).start();
		} catch (Exception e) {
			AppConfig.getInstance();
			Toast.makeText(activity, "打开错误，应用未安装或安装错误，请重新安装!",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void refreshList() {
		// Groups are read from the store before the current ones are cleared, then appended and
		// expanded by addGroups.
		List items = buildGroups();
		clearGroups();
		addGroups(items);
		notifyDataSetChanged();

		// measure every row so the list can be sized to fit its content
		View groupItem = null;
		View childItem = null;
		int actualLength = 0;
		int groupLength = getGroupCount();
		for (int i = 0; i < groupLength; i++) {
			int childLength = getChildrenCount(i);
			// measure(0, 0) is an UNSPECIFIED spec in both directions, so each row reports its
			// natural height. Each child adds its height plus one divider: two 40 px groups, the
			// first with three 60 px children and a 1 px divider, total 40 + 3 × (1 + 60) + 40 =
			// 263.
			groupItem = getGroupView(i, true, null, listView);
			groupItem.measure(0, 0);
			actualLength += groupItem.getMeasuredHeight();
			for (int j = 0; j < childLength; j++) {
				childItem = getChildView(i, j, true, null, listView);
				childItem.measure(0, 0);
				actualLength = actualLength + listView.getDividerHeight()
						+ childItem.getMeasuredHeight();
			}
		}

		// The summed pixel height is the layout height.
		LinearLayout.LayoutParams params = this.resources
				.createFullWidthParams(actualLength);
		// Negative side margins let the list extend 3 px past its slot on the left and right.
		params.setMargins(-3, 0, -3, 0);

		listView.setLayoutParams(params);
	}
}
