/*
 * Displays a single web page in an in-app browser: the caller passes the address in the "url"
 * extra, the header text in "name" and an optional screen orientation, and the back button simply
 * closes the screen.
 */
package com.zenvalix.sdk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalix.sdk.R;

public class CustomWebViewActivity extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_web_view);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("name");
        // Without an "orientation" extra the screen is locked to portrait; any ActivityInfo
        // orientation constant can be passed instead.
        setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

        mWebView = findViewById(R.id.webView);
        ((TextView) findViewById(R.id.text_title)).setText(title);

        // Settings are applied before loadUrl so that the first page load already uses them.
        initWebView();
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        // Pages shown here run no JavaScript, even though DOM storage and databases are enabled
        // below.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.setVerticalScrollbarOverlay(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }
}
