package com.zalrara.la.view.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Kc2 main screen's tab bar: a tap on another tab reports its index, a tap on the current one nothing. */
@RunWith(RobolectricTestRunner.class)
public class FragmentIndicatorTest {

    @Test
    public void aTapReportsTheTabIndexOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentIndicator bar = new FragmentIndicator(activity, null);
        final List<Integer> shown = new ArrayList<>();
        bar.setOnIndicateListener((v, which) -> shown.add(which));

        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        bar.getChildAt(3).performClick();
        bar.getChildAt(0).performClick();
        assertEquals(List.of(2, 3, 0), shown);
    }
}
