/*
 * Builds one item for the manage list or the recommended app list, and keeps its icon and name
 * views. The getters return null until createView runs, and after that they return the views of
 * the last item built.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewBuilder {
    private Context context;
    private AppShopHelper helper = new AppShopHelper();
    private ImageView icon;
    private TextView name;

    public ItemViewBuilder(Activity context){
        this.context=context;
    }
    /**
     * 创建管理列表或推荐应用列表的Item布局
     */
    public View createView(String paramString){
        LinearLayout item = null;
        // Type "25" gets the manage layout and an icon background that switches to the pressed
        // image while touched. Any other type, unknown ones included, gets the recommended app
        // layout as it is.
        if(paramString.equals("25")){
            item = (LinearLayout)helper.inflateLayoutByName(this.context, "jzad_30_3_manage_item");
            this.icon = (ImageView)helper.findViewByName(this.context, "jzad_30_appicon", item);
            StateListDrawable drawable = helper.createPressedSelectorDrawable(this.context, helper.getDrawableId(this.context, "jzad_30_3_icon_bg"), helper.getDrawableId(this.context, "jzad_30_3_icon_bg_down"));
            icon.setBackgroundDrawable(drawable);
        }else{
            item = (LinearLayout)helper.inflateLayoutByName(this.context, "jzad_30_tab_content_recom_app_item");
            this.icon=(ImageView)helper.findViewByName(this.context, "jzad_30_appicon", item);
        }
        // Both layouts must hold a view named jzad_30_appname, because the name is looked up after
        // the branch in either case.
        this.name = (TextView)helper.findViewByName(this.context, "jzad_30_appname", item);
        return item;
    }
    
    public ImageView getIcon(){
        return this.icon;
    }
    
    public TextView getName(){
        return this.name;
    }
}
