/*
 * Groups the text, URL, position and start/end index of a gallery entry with the Activity,
 * JZADGallery, GalleryTimer and Handler used with it. It is a plain mutable holder with no
 * validation; fields not set stay null or 0.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Handler;

import com.jalmetix.common.component.JZADGallery;

/**
 * 广告内容参数
 */
public class AdGalleryParams {
    private String text;
    private String url;
    /**
     * position, startIndex and endIndex default to 0, and nothing here checks that startIndex is
     * not greater than endIndex.
     */
    private int position;
    private int startIndex;
    private int endIndex;
    private Activity activity;
    private JZADGallery gallery;
    private GalleryTimer dataSource;
    private Handler handler;

    public JZADGallery getGallery() {
        return gallery;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setGallery(JZADGallery gallery) {
        this.gallery = gallery;
    }

    public void setDataSource(GalleryTimer dataSource) {
        this.dataSource = dataSource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GalleryTimer getDataSource() {
        return dataSource;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setStartIndex(int startIndex){
        this.startIndex = startIndex;
    }


    public Handler getHandler() {
        return handler;
    }

    public void setEndIndex(int endIndex){
        this.endIndex = endIndex;
    }

    public String getUrl() {
        return url;
    }


    public String getText(){
        return text;
    }

    public int getPosition() {
        return position;
    }

    public int getStartIndex(){
        return startIndex;
    }
}
