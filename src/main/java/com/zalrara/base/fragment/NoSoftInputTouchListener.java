/*
 * Stops the soft keyboard from appearing when the title text field is touched. Returns false so
 * the touch still goes on to the field's own handling.
 */
package com.zalrara.base.fragment;

import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.Method;

	class NoSoftInputTouchListener implements View.OnTouchListener
	{
		final KcDialFragment fragment;

		NoSoftInputTouchListener(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			// On API level 10 and below the field's input type is set to TYPE_NULL. Newer levels
			// hide the soft input for the whole window and turn off show-on-focus through
			// reflection.
			if (Build.VERSION.SDK_INT <= 10)
			{
				KcDialFragment.mTitleTextView.setInputType(InputType.TYPE_NULL);
				;
			}
			else
			{
				fragment.getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try
				{
					// Each method name is looked up in its own try, so a missing method for one
					// name does not skip the other. Failures are only printed.
					Method setSoftInputShownOnFocus = EditText.class
							.getMethod("setSoftInputShownOnFocus",
									boolean.class);
					setSoftInputShownOnFocus.setAccessible(true);
					setSoftInputShownOnFocus.invoke(KcDialFragment.mTitleTextView, false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					Method setShowSoftInputOnFocus = EditText.class
							.getMethod("setShowSoftInputOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(KcDialFragment.mTitleTextView, false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Returning false leaves the touch unconsumed, so the field still receives it.
			return false;
		}
	}
