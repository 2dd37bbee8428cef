/*
 * Shows one web page inside the app. onCreate reads the title and address from the intent, then
 * wires a WebViewClient that shows the spinner from page start to page finish. Up in the action
 * bar and the Back key both end in closePage, and onDestroy destroys the WebView once the screen
 * is gone.
 */
package com.qualero.vibes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualero.vibes.view.CircularProgressBar;

/**
 * Web page screen opened by openWebPage: the "KEY_HEADER" extra titles the bar and the "URL"
 * extra is loaded in the WebView, where links keep opening. Up and Back close the screen.
 */
public class ActShowUrlActivity extends ActFragment {

    private WebView webView;
    private CircularProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_url);

        // setup toolbar
        setupToolbar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        String title = getIntent().getStringExtra("KEY_HEADER");
        if (title != null) {
            setActionBarTitle(title);
        }

        progressBar = findViewById(R.id.progressBar1);
        webView = findViewById(R.id.web_view);
        // Scripts are switched on so that pages which depend on JavaScript still work inside the
        // screen.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a client set, links load in this WebView instead of another app; the spinner
        // shows while a page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // With no address nothing loads, so onPageFinished never runs to hide the spinner; it
            // is hidden here instead.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closePage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void closePage() {
        // Up and Back both exit through this method, so the flag is always cleared before finish
        // whichever way the user leaves.
        isForeground = false;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so ActFragment's exit dialog never shows for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The null check covers a destroy that follows an onCreate which never reached
            // findViewById.
            webView.destroy();
        }
        super.onDestroy();
    }
}
