/*
 * Builds one comment list row from a layout looked up by name, and keeps its app name, time,
 * content and rating views for the caller to fill. The getters return null until createView has
 * run. Each createView call replaces them with the views of the newest row.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class CommentItemView {
    private Context context;
    private TextView appName;
    private TextView commentTime;
    private TextView content;
    private RatingBar ratingBar;
    private AppShopHelper helper = new AppShopHelper();
    
    public CommentItemView(Activity context) {
        this.context = context;
    }
    /**
     * 创建comment的listview Item布局
     * @return view
     */
    public View createView(){
       // Each child is looked up by resource name inside this row only, so views with the same
       // names in other rows are not picked up.
       LinearLayout item = (LinearLayout)this.helper.inflateLayoutByName(this.context, "jzad_30_comment_list_item");
       this.appName = (TextView)helper.findViewByName(this.context, "jzad_30_appname", item);
       this.commentTime = (TextView)helper.findViewByName(this.context, "jzad_30_commentTime", item);
       this.content = (TextView)helper.findViewByName(this.context, "jzad_30_content", item);
       this.ratingBar = (RatingBar)helper.findViewByName(this.context, "jzad_30_appstar", item);
       
       return item;
    }
    
    public TextView getAppName(){
        return this.appName;
    }
    
    public TextView getCommentTime(){
        return this.commentTime;
    }
    
    public TextView getContent(){
        return this.content;
    }
    
    public RatingBar getRatingBar(){
        return this.ratingBar;
    }
}
