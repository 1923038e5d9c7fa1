/*
 * Hosts a local HTML resume page in a WebView and keeps it supplied with the user's resume text.
 * When the activity is created, the last resume is read from preferences and pushed into the page
 * once the page finishes loading. Each onResume then posts a fresh request, caches the reply under
 * the same key and pushes it again, so the page shows cached data first and the server copy after
 * it. Page scripts call back through the bridge registered as jsMethod to ask for data, open
 * EditHtmlActivity or run the page's More() function.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.ui.activity.ImportResumeActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResumeActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout loadingLayout;
    /**
     * Instance used by getResume and onPageFinished to push data into the page; the WebView is
     * given its own instance of the same class, and both act on this activity's fields.
     */
    private JavaScriptMethod method = new JavaScriptMethod();//处理方法对象
    private String resumeData = "";//简历数据
    /**
     * Value of the HTML5_TO_THIS extra; when it is null or html5_2_this, both back paths open
     * MainActivity before finishing.
     */
    private String html5_to = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        ActivityApplicationUtil.getInstance().addActivity(this);
        resumeData = PreferenceUtils.getPreferences("RESUME_DATA", "");
        html5_to = getIntent().getStringExtra("HTML5_TO_THIS");
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes the @JavascriptInterface methods below to page scripts under the name jsMethod;
        // only the annotated public methods can be reached from the page.
        webView.addJavascriptInterface(new JavaScriptMethod(), "jsMethod");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Loading is asynchronous, so loadingLayout is assigned below before onPageFinished can
        // use it, because that callback is delivered on this same UI thread after onCreate
        // returns.
        webView.loadUrl("file:///android_asset/mfhr/pages/resume/resume-main.html");
        findViewById(R.id.tv_back).setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        findViewById(R.id.btn_import).setOnClickListener(this);
        findViewById(R.id.btn_import).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        html5_to = intent.getStringExtra("HTML5_TO_THIS");
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // A null or html5_2_this value means no suitable screen is assumed to lie beneath,
                // so MainActivity is started first; any other value just finishes and reveals the
                // previous screen.
                if ("html5_2_this".equals(html5_to) || html5_to == null) {
                    startActivity(new Intent(ResumeActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.btn_import:
                Intent importIntent = new Intent(this, ImportResumeActivity.class);
                importIntent.putExtra("IS_SHOW_ADD_BTN", false);
                startActivity(importIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取简历内容
     */
    private void getResume() {
        String JSONDateUrl = "http://www.app-host.example/app/resumes/get-by-module-name/all";
        Map<String, String> maps = new HashMap<>();
        JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Code 0 means success; any other code shows the server's message and
                        // keeps the old resumeData.
                        BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
                        if (base.getCode() == 0) {
                            try {
                                // The result field is itself JSON text; a missing resume key or
                                // malformed text throws, lands in the catch and leaves resumeData
                                // and the cache untouched.
                                JSONObject j = new JSONObject(base.getResult());
                                resumeData = j.getString("resume");
                                PreferenceUtils.putPreferences("RESUME_DATA",resumeData);
                                method.setResumeData();
                            } catch (Exception e) {
                                Toast.makeText(ResumeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ResumeActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    Toast.makeText(ResumeActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ResumeActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Keeps Volley from storing or serving a cached copy, so each fetch reflects the server's
        // current state.
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * Builds the JavaScript argument text for setResData. Null or blank data gives no argument, so
     * the call becomes setResData(). A JSON object or array is re-serialized and inlined: {"a":1}
     * gives setResData({"a":1}). Anything else is quoted and escaped as a string literal: abc
     * gives setResData("abc"), and 42 gives setResData("42") because a number is neither an object
     * nor an array.
     */
    private String resumeDataArgument() {
        String data = resumeData;
        if (data == null || data.trim().length() == 0) {
            return "";
        }
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException e) {
            // not a JSON document, passed on as a string
        }
        return JSONObject.quote(data);
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    private class JavaScriptMethod {
        /**
         * 加载简历数据
         */
        @JavascriptInterface
        public void setResumeData() {
            // Bridge calls arrive on a WebView background thread, but the WebView must be driven
            // from the UI thread, so the script is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String script = "setResData(" + resumeDataArgument() + ")";
                    // evaluateJavascript exists only from KitKat on; older versions run the same
                    // script through a javascript: URL instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl("javascript:" + script);
                    }
                }
            });
        }

        /**
         * 修改简历
         */
        @JavascriptInterface
        public void changeResInfo(String editType, String editData, String editIndex) {
            // Forwards the page's three edit values unchanged as extras; on return, onResume
            // refetches the resume and pushes it into the page.
            Intent editIntent = new Intent(ResumeActivity.this, EditHtmlActivity.class);
            editIntent.putExtra("EDIT_TYPE", editType);
            editIntent.putExtra("EDIT_DATA", editData);
            editIntent.putExtra("EDIT_INDEX", editIndex);
            startActivity(editIntent);
        }

        @JavascriptInterface
        public void getMore() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: More()");
                }
            });
        }
    }

    /**
     * h5端加载完后执行的方法
     */
    final class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with tel open the dialer with the number filled in and leave the call
            // to the user, while all other URLs load inside this WebView; returning true marks the
            // URL as handled here.
            if (url != null && "tel".equals(url.substring(0, 3))) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the WebView's error page with a blank page; that load also finishes, so
            // onPageFinished pushes the resume data again.
            webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load, including navigations inside the WebView, so the
            // spinner is hidden and the current resumeData is pushed each time.
            loadingLayout.setVisibility(View.GONE);
            method.setResumeData();
        }
    }

    /**
     * h5加载进度回调方法
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            // Shows the alert text as a toast, then returns the default result, so the WebView's
            // normal alert handling still follows.
            Toast.makeText(ResumeActivity.this, message, Toast.LENGTH_SHORT).show();
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * onResume时调用getResume方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from EditHtmlActivity or
        // ImportResumeActivity, so the page receives the server's latest copy.
        getResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A flag value of 1 closes the import and edit screens registered with
            // ActivityApplicationUtil and then this one, without opening MainActivity; otherwise
            // the same rule as the back button applies.
            if (PreferenceUtils.getPreferences("pathResume_flag", 0) == 1) {
                ActivityApplicationUtil.getInstance().finishActivityByClass(ImportResumeActivity.class);
                ActivityApplicationUtil.getInstance().finishActivityByClass(EditHtmlActivity.class);
                finish();
            } else {
                if ("html5_2_this".equals(html5_to) || html5_to == null) {
                    startActivity(new Intent(ResumeActivity.this, MainActivity.class));
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
