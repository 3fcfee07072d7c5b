/*
 * Loads the page from the "weburl" extra, after passing it through ProtocolConst.local, into a
 * WebView with JavaScript and DOM storage on. A progress bar tracks the load, and the page's own
 * title is used only when no "webtitle" extra was given. Back, from the bar or the hardware key,
 * goes back in WebView history unless type is 1 or there is no history, in which case the screen
 * closes.
 */
package com.quabetix.lightpulse.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quabetix.EgFramework.activity.BaseWitesActivity;
import com.quabetix.lightpulse.ProtocolConst;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.component.NavigationBar;

/**
 * 网页：weburl 地址，webtitle 标题（为空时用网页标题），type 1 为协议页（返回直接关闭）
 */
public class WebViewWitesActivity extends BaseWitesActivity {

    private NavigationBar navigationBar;
    private ProgressBar pb_progress;
    private WebView web_content;
    private String title;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_activity_webview);
        String url = ProtocolConst.local(getIntent().getStringExtra("weburl"));
        title = getIntent().getStringExtra("webtitle");
        // Defaults to 0, so only an explicit 1 makes back close the screen at once.
        type = getIntent().getIntExtra("type", 0);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.setNaviTitle(StringUtils.isEmpty(title) ? "" : title);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        web_content = (WebView) findViewById(R.id.web_content);
        // Configured before the empty-url return so the view is set up even when nothing is
        // loaded.
        initWeb();
        if (StringUtils.isEmpty(url)) {
            showToast("链接地址为空");
            return;
        }
        web_content.loadUrl(url);
    }

    private void initWeb() {
        WebSettings settings = web_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_content.setWebViewClient(new WebViewClient());
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_progress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and reappears when a new load starts
                // below it.
                pb_progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An explicit webtitle always wins; the page title is only a fallback.
                if (StringUtils.isEmpty(title) && pageTitle != null) {
                    navigationBar.setNaviTitle(pageTitle);
                }
            }
        });
    }

    /**
     * 协议、启动广告等页面在登录前打开，不检查登录
     */
    @Override
    public void checkLogin() {

    }

    @Override
    public void navigationLeft() {
        // Example: type 0 with history steps back one page; type 1 closes even when history
        // exists.
        if (type != 1 && web_content.canGoBack()) {
            web_content.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        navigationLeft();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        web_content.destroy();
        super.onDestroy();
    }
}
