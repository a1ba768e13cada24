package com.dorlevel.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.quadalor.R;
import com.quadalor.base.KcUpdateAPK;

/**
 * 升级提示：新版本号和说明；“立即更新”下载 JKey_UpgradeUrl 的安装包，“以后再说”关闭（可取消时）。
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView versionTv, infoTv;

	public UpdateDialog(Context context, boolean cancelable) {
		super(context, R.style.CommonDialogStyle);
		mContext = context;
		setContentView(R.layout.cz_update_dialog);
		versionTv = (TextView) findViewById(R.id.update_version_tv);
		infoTv = (TextView) findViewById(R.id.update_info_tv);
		findViewById(R.id.update_ok_btn).setOnClickListener(this);
		View cancel = findViewById(R.id.update_cancel_btn);
		cancel.setOnClickListener(this);
		cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
		setCancelable(cancelable);
	}

	public void setText(String version, String info) {
		versionTv.setText(mContext.getString(R.string.cz_update_version, version));
		infoTv.setText(info);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_ok_btn) {
			new KcUpdateAPK(mContext).DowndloadThread(CzUserConfig.getDataString(mContext, "JKey_UpgradeUrl"));
		}
		dismiss();
	}
}
