/*
 * Bundles what one ad list row works with: a Context, its progress bar and button, a label text,
 * an AppInfo listener, a status code and a style key, plus a tag, a retry limit and the last
 * progress value. Each of the three constructors fills a different subset and leaves the rest at
 * the field defaults; setters and getters then read and change the fields directly.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

/**
 * 广告列表项的参数
 */
public class AdItemParams {
    private Context context;
    private JZADProgressBar progressBar;
    private JZADButton button;
    private String text;
    private AppInfo listener;
    /**
     * statusCode keeps "0" only with the (context, tag, maxRetry, styleKey) constructor; the
     * styleKey default is never seen, since every constructor assigns it.
     */
    private String statusCode = "0";
    private String styleKey = "5";
    private LinearLayout contentLayout;
    private LinearLayout actionLayout;
    private String tag = "";
    /**
     * maxRetry stays 4 and tag stays empty for the two constructors that take a progress bar,
     * because only the first constructor sets them.
     */
    private int maxRetry = 4;
    /**
     * Starts at 0; setProgress stores any int without range checks.
     */
    private int progress = 0;

    /**
     * Leaves progressBar, button, text and listener null; the first two can be filled through
     * their setters, but text and listener have no setter and stay null.
     */
    public AdItemParams(Context context, String tag, int maxRetry,String styleKey){
        this.context = context;
        this.tag = tag;
        this.maxRetry = maxRetry;
        this.styleKey = styleKey;
    }

    public AdItemParams(Context context,JZADProgressBar progressBar,String text,AppInfo listener,String statusCode,JZADButton button,String styleKey){
        this.context = context;
        this.progressBar = progressBar;
        this.text = text;
        this.listener = listener;
        this.statusCode = statusCode;
        this.button = button;
        this.styleKey = styleKey;
    }

    /**
     * Same as the constructor above without a button, which stays null until setButton is called.
     */
    public AdItemParams(Context context,JZADProgressBar progressBar,String text,AppInfo listener,String statusCode,String styleKey){
        this.context = context;
        this.progressBar = progressBar;
        this.text = text;
        this.listener = listener;
        this.statusCode = statusCode;
        this.styleKey = styleKey;
    }

    public int getMaxRetry(){
        return maxRetry;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setButton(JZADButton button) {
        this.button = button;
    }

    public void setProgressBar(JZADProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setStyleKey(String styleKey) {
        this.styleKey = styleKey;
    }

    public LinearLayout getContentLayout(){
        return contentLayout;
    }

    public LinearLayout getActionLayout(){
        return actionLayout;
    }

    public String getTag(){
        return tag;
    }

    public JZADButton getButton() {
        return button;
    }

    public Context getContext() {
        return context;
    }

    public JZADProgressBar getProgressBar() {
        return progressBar;
    }

    public String getText() {
        return text;
    }

    public AppInfo getListener() {
        return listener;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStyleKey() {
        return styleKey;
    }
}
