/*
 * Formats the phone field as the user types: it shows the clear icon only while the field has
 * text, and adds dashes after the third and eighth characters, so 13812345678 reads as
 * "138-1234-5678". It keeps the last length in the activity's oldLength and flag fields. Its own
 * edits re-enter afterTextChanged and are checked against those fields.
 */
package com.zalrara.base.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 响应电话输入框的变化
 * 
 */
class VsSetPhoneActivity$SetPhoneWhatch implements TextWatcher {
    /**
     * Owning activity; this watcher reads and writes its package-private views and its oldLength
     * and flag fields.
     */
    final VsSetPhoneActivity activity;

    VsSetPhoneActivity$SetPhoneWhatch(VsSetPhoneActivity vssetphoneactivity) {
        activity = vssetphoneactivity;
    }

    public void afterTextChanged(Editable editable) {
        String s = activity.vs_set_phone_edit.getText().toString().trim();
        if(s.length() > 0)
            activity.vs_set_phone_eidt_del.setVisibility(0);
        else
            activity.vs_set_phone_eidt_del.setVisibility(8);
        // When oldLength is zero, only the length is recorded and flag keeps its earlier value.
        // Otherwise flag becomes true exactly when the text got shorter.
        if(activity.oldLength == 0)
            activity.oldLength = s.length();
        else
        if(activity.oldLength > s.length())
        {
            activity.flag = true;
            activity.oldLength = s.length();
        } else
        {
            activity.flag = false;
            activity.oldLength = s.length();
        }
        if(!activity.flag)
        {
            // While growing, reaching 3 or 8 characters appends a dash. On re-entry the length is
            // 4 or 9 and grew, so nothing more is added.
            if(s.length() == 3 || s.length() == 8)
                activity.vs_set_phone_edit.append("-");
        } else
        if(s.length() == 4)
        {
            // Shrinking to length 4 or 9 means the user deleted the digit after a dash. The
            // trailing dash is also removed, so "138-" becomes "138". This setText re-enters the
            // method as a shorter text.
            activity.vs_set_phone_edit.setText(s.subSequence(0, s.length() - 1));
            // Puts the cursor at the end of the shortened text.
            activity.vs_set_phone_edit.setSelection(s.length() - 1);
        } else
        if(s.length() == 9)
        {
            activity.vs_set_phone_edit.setText(s.subSequence(0, s.length() - 1));
            activity.vs_set_phone_edit.setSelection(s.length() - 1);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
