package com.zalrara.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.brasanix.wldh.R;
import com.gl.la.AppUtil;

/**
 * 注册提示对话框（见 Builder）
 */
public class RegisterDialog extends Dialog {
	public RegisterDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builder for the register dialog; only the title, message and positive button are applied by
	 * create, and the negative button settings are stored but never used there.
	 */
	public static class Builder
	{
		private Context context;
		private DialogInterface.OnCancelListener CancelListener;
		private String message;
		private String negativeButtonText;
		private String positiveButtonText;
		private String title;

		DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context)
		{
			this.context = context;
			// A default cancel handler is in place unless setOnCancelListener replaces it; passing null
			// leaves the dialog without one.
			this.CancelListener = new DefaultCancleHandler(this);
		}

		public RegisterDialog create()
		{
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
			final RegisterDialog dialog = new RegisterDialog(this.context, R.style.registerDialogTheme);
			View view = inflater.inflate(R.layout.kc_register_dialog, null);
			// Width -1 matches the parent and height -2 wraps the content.
			dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
			((TextView)view.findViewById(R.id.kc_register_dialog_title)).setText(this.title);
			if (this.positiveButtonText != null)
			{
				((Button)view.findViewById(R.id.kc_register_dialog_btn)).setText(this.positiveButtonText);
				((Button)view.findViewById(R.id.kc_register_dialog_btn)).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View clickedView)
					{

						// Taps that come too fast are ignored; otherwise the dialog closes before the listener
						// runs, which gets -1, the positive button id.
						if (!AppUtil.isFastClick()) {
							dialog.dismiss();
							if (Builder.this.positiveButtonClickListener != null)
								Builder.this.positiveButtonClickListener.onClick(dialog, -1);
						}
					}
				});
			}
			else
			{
				// Without positive text the button is hidden entirely.
				view.findViewById(R.id.kc_register_dialog_btn).setVisibility(View.GONE);
			}

			if (this.CancelListener != null) {
				dialog.setOnCancelListener(this.CancelListener);
			}
			if (this.message != null) {
				((TextView)view.findViewById(R.id.kc_register_dialog_message)).setText(this.message);
			}

			dialog.setContentView(view);
			return dialog;
		}

		public Builder setMessage(int resId)
		{
			// This cast fails if the resource text carries styling, because getText then returns a
			// non-String CharSequence.
			this.message = ((String)this.context.getText(resId));
			return this;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener)
		{
			this.negativeButtonText = ((String)this.context.getText(resId));
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
		{
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener)
		{
			this.CancelListener = listener;
			return this;
		}

		public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener)
		{
			this.positiveButtonText = ((String)this.context.getText(resId));
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
		{
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setTitle(int resId)
		{
			this.title = ((String)this.context.getText(resId));
			return this;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		/**
		 * 默认的取消处理：关闭对话框
		 */
		public static class DefaultCancleHandler implements DialogInterface.OnCancelListener {
			final Builder builder;

			public DefaultCancleHandler(Builder builder) {
				this.builder = builder;
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		}
	}
}
