package com.jalmetix.ads;

import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * Puts a late-loaded icon on the tab button whose tag matches the given key.
 */
final class TabImageCallback implements DrawableCallback {
    final AdTabManager owner;

    TabImageCallback(AdTabManager adTabManager) {
        owner = adTabManager;
    }

    @Override
    public void onDrawableLoaded(StateListDrawable drawable, String imageUrl) {
        // The button may be gone after a rebuild. Then null is returned and nothing is set.
        Button tabImage = (Button) owner.tabHost.findViewWithTag(imageUrl);
        if (tabImage != null && drawable != null)
            tabImage.setBackgroundDrawable(drawable);
    }
}
