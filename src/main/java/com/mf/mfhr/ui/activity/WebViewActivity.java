/*
 * Shows a web page inside the app under a header with a back label and a title, and lets the
 * page's script close the screen or show toasts. Callers start it through one of the two invoke
 * helpers, which put the URL, the labels and, in the longer form, a session record ID, job ID and
 * state into intent extras. onCreate sets the layout, applies AndroidBug5497Workaround and then
 * calls initWidget, which reads those extras, configures the WebView and loads the URL.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mc.mchr.utils.ScreenUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvTitle;
    private String backStr;
    private String titleStr;
    private String sessionRecordID;

    /**
     * Starts the screen with only the URL and the two header labels; a null or empty label keeps
     * the layout's default text.
     */
    public static void invoke(Activity activity,String url,String preTitle,String title){
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("preTitle",preTitle);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }
    /**
     * Also passes a session record ID, job ID and int state; initWidget reads state with a default
     * of 0 when it is absent.
     */
    public static void invoke(Activity activity,String url,String preTitle,String title,String sessionRecordID,String jobID,int state){
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("preTitle",preTitle);
        intent.putExtra("title",title);
        intent.putExtra("sessionRecordID",sessionRecordID);
        intent.putExtra("jobID",jobID);
        intent.putExtra("state",state);
        activity.startActivity(intent);
    }

    private WebView webView;
    private ProgressBar myProgressBar;
    private String class_flag = "";
    private int state;
    private String jobID;

    @Override
    protected void initWidget() {
        Intent intent = getIntent();
        class_flag = intent.getPackage();
        backStr = intent.getStringExtra("preTitle");
        titleStr = intent.getStringExtra("title");

        sessionRecordID = getIntent().getStringExtra("sessionRecordID");
        state = getIntent().getIntExtra("state", 0);
        jobID = getIntent().getStringExtra("jobID");

        tvBack = (TextView) findViewById(R.id.tv_back);
        if(!TextUtils.isEmpty(backStr)){
            tvBack.setText(backStr);
        }
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        if(!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }
        tvTitle.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv);

        //避免遮挡功能键
        if(Build.VERSION.SDK_INT >= 20){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            // On API 20 and above, the bottom margin is set to the navigation bar height so the
            // page is not drawn under the on-screen keys; the existing params object is edited in
            // place.
            layoutParams.bottomMargin = ScreenUtil.getNavigationBarHeight(this);
        }

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, and once it passes 95 the bar is hidden. Example:
                // 60 sets the bar to 60, and 96 hides it; nothing here shows the bar again.
                if (newProgress > 95) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Each load fetches from the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("https")) {
                webView.loadUrl(url);
            } else {
                if (!url.contains("http:")) {
                    url = "http://" + url;
                }
                webView.loadUrl(url);
            }
        }
        // Page script reaches the inner class as jsMethod.webViewBack(code).
        webView.addJavascriptInterface(new JavaScriptMethod(this), "jsMethod");
    }

    @Override
    public void onClick(View v) {
        // Only the back label acts; title clicks reach here but match no case.
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Runs after setContentView so the layout exists; initWidget comes last because it looks
        // up views in that layout.
        AndroidBug5497Workaround.assistActivity(this);
        initWidget();
    }

    private class JavaScriptMethod {
        private Activity activity;

        public JavaScriptMethod(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void webViewBack(String code) {
            if ("4001".equals(code)) {
                ToastUtils.showToast("登录失败");
            }else if("10".equals(code) || "-41".equals(code) || "1001".equals(code) || "-10".equals(code) || "-40".equals(code)|| "-133".equals(code)){
                activity.finish();
            }else if("403".equals(code)){
                ToastUtils.showToast("重复答题");
            }else{
                ToastUtils.showToast("服务器连接失败");
            }
        }

    }

}
