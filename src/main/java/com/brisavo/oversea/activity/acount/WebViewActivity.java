/*
 * Full-screen page that shows the "title" extra and loads the "url" extra in a WebView. When a
 * non-empty "postdata" extra is given, the header is hidden and the URL is loaded with a POST of
 * those bytes; otherwise it is loaded with a plain GET. The activity registers itself as the
 * JavaScript object "android", so page script can call getClient with "1" to close or "2" to
 * switch accounts and close. The two client objects drive the progress bar and handle alerts. The
 * back key walks the WebView history before leaving.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.LayoutUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

/**
 * 类描述:WebView显示页面
 *
 */
public class WebViewActivity extends Activity {

    private Activity activity;
    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String postData;
    private TextView titleView;

    /**
     * WebView的页面加载回调
     */
    private WebViewClient webViewClient = new WebViewClient() {

        /**
         * 网页加载完成时回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is shown again by onPageStarted on the next navigation, so each load toggles
            // it.
            progressBar.setVisibility(View.GONE);
        }

        /**
         * 网页重定向的时候回调
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webview", "拦截url:" + url);
            // The default return is false, so the WebView loads the new URL itself; the override
            // only logs it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * 网页开始加载的时候回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * SSL报错时的回调接口
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation already cancels the load; the listed certificate errors are
            // also cancelled explicitly.
            super.onReceivedSslError(view, handler, error);
            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                    || error.getPrimaryError() == SslError.SSL_EXPIRED || error.getPrimaryError() == SslError.SSL_INVALID || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                handler.cancel();
            }
        }
    };
    /**
     * 创建WebChromeClient子类的实例
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        /**
         * 当js alert方法被调用时，在对应页面上弹出对应的信息
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The result is confirmed right after the dialog is shown, so page script continues
            // without waiting for the user's tap.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            // Returning true tells the WebView the alert was handled, so it shows no dialog of its
            // own.
            return true;
        }

        /**
         * 当网页普通加载的时候会返回加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        /**
         * 当网页加载标题变化的时候
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webview", "网页标题:" + title);
        }
    };

    /** 供网页js调用客户端 */
    @JavascriptInterface
    public void getClient(String s) {

        // Methods exposed through addJavascriptInterface run on a WebView background thread, not
        // the UI thread.
        Log.i("webview", "html调用客户端:" + s);
        // s==2  切换账号并关闭页面
        // s==1  关闭页面
        if (s.equals("2")) {
            //触发切换账号的回调
            SDKGamesManager.getInstance().getSdkManager().getInitCallBack().switchAccount();
            // The switchAccount callback is fired first; then the game toolbar is hidden before
            // the page closes.
            SDKGamesManager.getInstance().getGameBarManager().setToolbarShown(false);

            finish();


        } else if (s.equals("1")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //全屏显示
        LayoutUtil.setFullScreen(this);
        LayoutUtil.setConcentView(activity,
                "webview_commen", "webview_commen");

        // Title
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        postData = getIntent().getStringExtra("postdata");
        titleView = (TextView) findViewById(ResourceUtil.getId(activity, "bf_tv_title"));
        titleView.setText(title);
        findViewById(ResourceUtil.getId(activity, "bf_back")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(activity, "progressbar"));
        webView = (WebView) findViewById(ResourceUtil.getId(activity, "webview"));
        // A null or empty postData falls through to a GET load.
        if (postData != null && !postData.equals("")) {
            findViewById(ResourceUtil.getId(activity, "bf_head")).setVisibility(View.GONE);

            // getBytes() uses the platform default charset to encode the POST body.
            webView.postUrl(url, postData.getBytes());

        } else {
            webView.loadUrl(url);// 加载需要显示的网页
        }
        // 添加js交互接口类，并起别名 android
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        // 对Javascript函数的调用
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置出现缩放工具
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources; the field is then cleared.
        webView.destroy();
        webView = null;

    }

    /**
     * 重写onKeyDown()方法，使WebView支持浏览历史记录
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webview", "是否有上一个页面:" + webView.canGoBack());
        // Only the back key with history available is consumed; every other case goes to the
        // default handling, which for back closes the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
