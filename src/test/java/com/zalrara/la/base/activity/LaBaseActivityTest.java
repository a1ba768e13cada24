package com.zalrara.la.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brasanix.wldh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaBaseActivityTest {

    @Test
    public void theYesNoDialogShowsItsTextsAndHandsTheChosenButtonOn() {
        LaBaseActivity screen = Robolectric.buildActivity(LaBaseActivity.class).setup().get();
        final List<Integer> chosen = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.add(which);
            }
        };
        screen.showYesNoDialog("升级", "有新版本", listener, listener, null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("升级", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("有新版本", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) chosen.get(0));
        assertFalse(dialog.isShowing());

        // a message has only the OK button
        screen.showMessageDialog("提示", "已保存");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
