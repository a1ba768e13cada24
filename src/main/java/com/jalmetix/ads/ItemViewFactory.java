/*
 * Inflates the big-image detail item and keeps its image view. Only the type "bigimgOFdetailClick"
 * gets an explicit size, with 480 and 800 passed through helper.scaleWidth and scaleHeight; any
 * other type keeps the layout's own size. getImage returns null before createView.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ItemViewFactory {
    private Context context;
    private AppShopHelper helper = new AppShopHelper();
    private ImageView image;
    
    public ItemViewFactory(Activity context){
        this.context=context;
    }
    /**
     * 创建viewItem布局
     * @param V
     * @return view
     */
    public View createView(String V){
        LinearLayout item = (LinearLayout)helper.inflateLayoutByName(this.context, "jzad_30_detail_bigimg_item");
        this.image = (ImageView)helper.findViewByName(this.context, "jzad_30_appicon", item);
        if(V.equals("bigimgOFdetailClick")){
            image.setLayoutParams(new LinearLayout.LayoutParams(helper.scaleWidth(this.context, 480),helper.scaleHeight(this.context, 800)));
        }
        return item;
    }

    public ImageView getImage(){
        return this.image;
    }
}
