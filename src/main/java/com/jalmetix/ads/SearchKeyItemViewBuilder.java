/*
 * Builds one row for the search-key lists and keeps its icon, name and slogan views for the caller
 * to fill. Both kinds start from the same layout, and createView then resizes parts of it by kind.
 * The getters return null until createView runs.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchKeyItemViewBuilder {
    private Context context;
    private AppShopHelper helper = new AppShopHelper();
    private ImageView icon;
    private TextView name;
    private TextView slogan;
    
    public SearchKeyItemViewBuilder(Context context){
        this.context=context;
    }
    /**
     * 创建热门搜索和排行榜的listItem布局
     * @param paramString
     * @return view
     */
    public View createView(String paramString) {
        LinearLayout item = (LinearLayout)helper.inflateLayoutByName(this.context, "jzad_30_2_searchdfkeys_listview_item");
        this.icon = (ImageView)helper.findViewByName(this.context, "jzad_30_appicon", item);
        this.name = (TextView)helper.findViewByName(this.context, "jzad_30_appname", item);
        this.slogan = (TextView)helper.findViewByName(this.context, "jzad_30_slogan", item);
        // appView and line are not kept; they are only restyled below for rows that are not
        // "sortDFKeys".
        View appView = helper.findViewByName(this.context, "jzad_30_appView", item);
        View line = helper.findViewByName(this.context, "jzad_30_line", item);
        
        // For "sortDFKeys" the icon becomes 48 by 48 dp with a 10 dp left margin. Name and slogan
        // fill the row width with a 5 dp margin on each side.
        if(paramString.equals("sortDFKeys")){
            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(helper.dpToPx(this.context, 48), helper.dpToPx(this.context, 48));
            iconParam.setMargins(helper.dpToPx(this.context, 10), 0, 0, 0);
            icon.setLayoutParams(iconParam);
            
            LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParam.setMargins(helper.dpToPx(this.context, 5),0, helper.dpToPx(this.context, 5), 0);
            this.name.setLayoutParams(nameParam);
            
            LinearLayout.LayoutParams sloganParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            sloganParam.setMargins(helper.dpToPx(this.context, 5), 0, helper.dpToPx(this.context, 5), 0);
            slogan.setLayoutParams(sloganParam);
        }else{
            // Any other kind, such as "searchDFKeys", shrinks appView to a width of 0.01 dp
            // converted to pixels and a height of 48 dp. It also removes the row padding and hides
            // the jzad_30_line view.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(helper.dpToPx(this.context, 0.01f), helper.dpToPx(this.context, 48));
            item.setPadding(0, 0, 0, 0);
            appView.setLayoutParams(param);
            line.setVisibility(View.GONE);
        }
        return item;
     }
     public ImageView getIcon(){
         return this.icon;
     }
     
     public TextView getName(){
         return this.name;
     }
     
     public TextView getSlogan(){
         return this.slogan;
     }
}
