/*
 * Shows a single web page under a title bar. The "url" and "title" extras from the launching
 * intent set the page and the heading, as FlashActivity supplies them for the agreement pages. The
 * back text closes the screen the same way the system Back key does.
 */
package com.brasanix.wldh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebViewActivity extends Activity {
    /**
     * 网页视图
     */
    private WebView browser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.web_view_back_text).setOnClickListener((v) -> {
            Log.i("d","点击了返回");
            onBackPressed();
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        TextView titleView = findViewById(R.id.web_view_title);
            titleView.setText(title);

         browser = (WebView) findViewById(R.id.web_view_content);
        // Loading each clicked link in the same view and returning true keeps navigation inside
        // this WebView instead of handing it to an external browser.
        browser.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page loads only after the client is set, so the client also handles links followed
        // from the first page.
        browser.loadUrl(url);
    }




}
