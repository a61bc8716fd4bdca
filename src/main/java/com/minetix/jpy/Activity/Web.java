/*
 * Shows one item page inside the app. onCreate reads the address, image address and title that
 * ActProxy.startWeb put into the launching Intent, and sets up the header bar with a back button
 * and a share button. It then loads the address in a WebView with JavaScript on. The progress bar
 * follows the chrome client's load progress and is hidden once the view client reports the page
 * finished.
 */
package com.minetix.jpy.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.Share;
import com.minetix.jpy.UI.HeaderBar;
import com.umeng.socialize.media.UMImage;

/**
 * 商品页面：在应用内打开商品链接，可分享
 */
public class Web extends Activity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set once in onCreate from the Intent extras, and read again by the share button. An extra
     * missing from the Intent arrives here as null.
     */
    private String url, imageUrl, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);

        Intent intent = getIntent();
        url = intent.getStringExtra(ActProxy.WEB_URL);
        imageUrl = intent.getStringExtra(ActProxy.WEB_IMAGE_URL);
        title = intent.getStringExtra(ActProxy.WEB_TITLE);

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.web_headerbar);
        headerBar.setLeftImage(R.drawable.back);
        headerBar.setRightImage(R.drawable.share);
        headerBar.setTitle(title);
        headerBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sharing uses the title twice, the image built from imageUrl, and the address as given in
        // the Intent, not whatever page the WebView has since moved to.
        headerBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share share = Share.getShare(Web.this);
                share.setData(title, new UMImage(Web.this, imageUrl), title, url);
                share.openShare();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
                // of 100.
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(url);
    }
}
