/*
 * Hosts a WebView that loads the URL from the launching Intent's "url" extra, with an optional
 * "title" extra shown in the header. initPage does not load directly: it posts message 0 when a
 * URL is present or 1 when it is empty to a MessageHandler. The handler then either loads the page
 * with caching off and installs a WebViewClient, or shows the no-network layout. The client sends
 * store, payment and shopping links to external apps depending on which are installed, and a load
 * error shows the no-network layout. Its retry view reruns initPage once a network reports
 * CONNECTED, and Back walks WebView history before leaving.
 */
package selritra.pailuanqi.jisuan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.utils.AppInstallUtil;

public class WebActivity extends BaseActivity{

    LinearLayout noNetLayout;
    WebView webView;
    String url;
    /**
     * Created with the activity on the main thread, so its messages run on the main thread after
     * the current callback returns.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Collects every installed package name and checks for an exact match; returns false when
     * getInstalledPackages yields null.
     */
    public boolean isPackageInstalled(String packageName)
    {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null)
        {
            for (int i = 0; i < packageInfos.size(); i++)
            {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Static, so it holds no hidden reference to the activity; the WeakReference is its only link,
     * and a message arriving after the activity is collected is dropped.
     */
    static final class MessageHandler extends Handler {
        private final WeakReference<WebActivity> activityRef;

        public MessageHandler(WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WebActivity activity = activityRef.get();
            if (activity != null) {
                // Each retry repeats this branch, so a new client is installed on every load.
                if (msg.what == 0) {
                    activity.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    activity.webView.loadUrl(activity.url);
                    activity.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Store links leave the WebView; true stops the WebView from loading
                            // the scheme itself, and the catch covers startActivity finding no app
                            // to handle it.
                            if (url.contains("market://details?id=")) {
                                try {
                                    Uri uri = Uri.parse(url);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(goToMarket);
                                } catch (Exception e) {
                                    Toast.makeText(activity, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                            // If the app is missing, false lets the WebView try the URL itself.
                            // Otherwise the WebView steps back one history entry, then an intent
                            // parsed from the URL is launched with component and selector cleared,
                            // so only activities matching its data and BROWSABLE category can take
                            // it. Failures are swallowed, and the result is false either way.
                            boolean isAlipayLink = url.contains("alipays://platformapi");
                            if (isAlipayLink) {
                                if (!AppInstallUtil.isAlipayInstalled(activity)) {
                                    Toast.makeText(activity, "未安装支付宝", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                                try {
                                    if (activity.webView.canGoBack()) {
                                        activity.webView.goBack();
                                    }
                                    Uri alipayUri = Uri.parse(url);
                                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    intent.addCategory("android.intent.category.BROWSABLE");
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                                return false;
                            }
                            // A missing app gives a toast and true, so nothing loads. A successful
                            // launch also returns true, and only a launch exception falls through
                            // to false.
                            if (url.startsWith("weixin://wap/pay")) {
                                boolean isWeixinInstalled = activity.isPackageInstalled("com.tencent.mm");
                                if (!isWeixinInstalled) {
                                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                try {
                                    Uri alipayUri = Uri.parse(url);
                                    Intent intent = new android.content.Intent("android.intent.action.VIEW", alipayUri);
                                    activity.startActivity(intent);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                            // Reloads this checkout page with an added Referer header; true
                            // cancels the original load that had no header.
                            if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                                Map<String, String> map = new HashMap();
                                map.put("Referer", "http://m.shop.example");
                                view.loadUrl(url, map);
                                return true;
                            }
                            // When the package is installed, the URL opens in that app's named
                            // browser activity and false lets the WebView load it too.
                            // onPageFinished then steps back off that page. When it is not
                            // installed, the URL just loads in place.
                            if (url.contains("https://uland.taobao.com")) {
                                if (AppInstallUtil.isAppInstalled(activity, "com.taobao.taobao")) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                                    activity.startActivity(intent);
                                    return false;
                                }
                            }

                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if (url.contains("https://uland.taobao.com")) {
                                if (AppInstallUtil.isAppInstalled(activity, "com.taobao.taobao")) {
                                    if (view.canGoBack()) {
                                        view.goBack();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // Shows the overlay on top of the page; the overlay stays up until a
                            // retry hides it.
                            activity.noNetLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Message 1 means the "url" extra was empty or missing, so nothing loads and
                    // the overlay is shown at once.
                    activity.noNetLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // History is walked first, so Back closes the screen only once the WebView has no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        noNetLayout = findViewById(R.id.not_net);
        webView = findViewById(R.id.webview);
        // Enabled before initPage, so the first load already runs with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        initPage();
        findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry proceeds only if at least one network reports CONNECTED; otherwise the tap
                // does nothing and the overlay stays.
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isHaveNetWork = false;
                if (connectivityManager != null) {
                    //获取所有网络连接的信息
                    NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                    if (networkInfos != null && networkInfos.length > 0) {
                        for (int i = 0; i < networkInfos.length; i++) {
                            System.out.println(i + "===状态===" + networkInfos[i].getState());
                            System.out.println(i + "===类型===" + networkInfos[i].getTypeName());
                            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                                isHaveNetWork = true;
                                break;
                            }
                        }
                    }
                }
                if (!isHaveNetWork) {
                    return;
                }
                // The overlay is hidden before reloading, and a failing load shows it again
                // through onReceivedError.
                noNetLayout.setVisibility(View.GONE);
                initPage();
            }
        });
    }

    public void initPage() {
        // Read from the Intent each call, so a retry reloads the same URL the screen was opened
        // with.
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // Loading is deferred through the handler, so it runs after onCreate returns rather
            // than inside it.
            messageHandler.sendEmptyMessage(1);
        } else {
            messageHandler.sendEmptyMessage(0);
        }
        String title = getIntent().getStringExtra("title");
        // An empty or missing title leaves the layout's own text; setSelected(true) lets a
        // marquee-styled title scroll.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(title);
            tv_title.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView when the screen is destroyed; the null check covers an onCreate that
        // never reached the lookup.
        if (webView != null) {
            webView.destroy();
        }
    }
}
