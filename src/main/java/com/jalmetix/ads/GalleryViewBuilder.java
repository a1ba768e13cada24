/*
 * Inflates one banner item for the gallery and sizes its image: the width comes from
 * helper.scaleWidth for 480 and the height is 120 dp converted to pixels. getIcon returns null
 * before createView, and afterwards it returns the image of the last item built.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GalleryViewBuilder {
    private Context context;
    private AppShopHelper helper = new AppShopHelper();
    private ImageView icon;
    
    public GalleryViewBuilder(Activity context) {
        this.context = context;
    }
    /**
     * 创建Gallery的Item布局
     * @return view
     */
    public View createView(){
         LinearLayout item = (LinearLayout)helper.inflateLayoutByName(this.context, "jzad_30_tab_content_recom_banner_item");
         this.icon = (ImageView)helper.findViewByName(this.context, "jzad_30_appicon", item);
         icon.setLayoutParams(new LinearLayout.LayoutParams(helper.scaleWidth(this.context, 480), helper.dpToPx(this.context, 120)));
         
         return item;
     }
     
     public ImageView getIcon(){
         return this.icon;
     }
     

}
