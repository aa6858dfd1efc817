/*
 * Hosts an H5 page in a full-screen WebView and bridges it to native install checks, APK
 * downloads, app launching, device identifiers and several ad formats. onCreate configures the
 * view, but the page and its JavaScript bridges are attached only after the device-ID helper
 * reports an OAID through onIdsValid, so the oaid field is already set when the page first calls
 * in. Page scripts call the @JavascriptInterface methods on the objects registered as dysdk,
 * partyMethod and android. Results come back either as return values or by running a JavaScript
 * callback in the same WebView: status-coded onProgress or TMloading calls for downloads, and JSON
 * strings passed to a page-supplied callback name for ads. onActivityResult feeds file-picker
 * results and a returned callback name back into the page.
 */
package com.syratra.tb_h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tb.mob.TbAudioManager;
import com.tb.mob.TbManager;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.saas.VideoFragmentActivity;
import com.tb.mob.utils.RequestPermission;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.DemoHelper;
import com.syratra.tb_h5.utils.DownLoadManager;
import com.syratra.tb_h5.utils.LogUtils;
import com.syratra.tb_h5.utils.PhoneUtils;
import com.syratra.tb_h5.utils.ToastUtils;
import com.syratra.tb_h5.utils.TooMeeUtils;
import com.syratra.tb_h5.utils.WebUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DemoHelper.AppIdsUpdater so the ID helper created in onCreate can report back through
 * onIdsValid.
 */
public class MainActivity extends AppCompatActivity implements DemoHelper.AppIdsUpdater {

    /**
     * Static handler bound to the main looper; bridge methods post through it so view changes and
     * activity starts run on the UI thread whichever thread the bridge call arrives on.
     */
    public static Handler handlerMain = new Handler(Looper.getMainLooper());

    private WebView webView;
    public ProgressBar progressBar;
    /**
     * When false, back leaves the activity even if the page has history; see onBackPressed.
     */
    public boolean isBackPressedSupport = true;
    /**
     * Pending file-chooser callbacks in single-Uri and multi-Uri form; onActivityResult answers
     * whichever is non-null and then clears it.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Container the splash ad is drawn into; made visible only while a splash loads or shows, and
     * emptied and hidden again on failure or dismissal.
     */
    private ViewGroup aContainer;

    /**
     * OAID reported by the ID helper; written on the UI thread just before the page loads and
     * handed to the page on Android 10 and above.
     */
    private String oaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the device-ID lookup with this activity as listener; the page load waits for its
        // onIdsValid callback, so until the helper reports, no URL is loaded.
        DemoHelper demoHelper = new DemoHelper(this);
        demoHelper.getDeviceIds(this);
        // Must come before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        TooMeeUtils.init(getApplicationContext());
        setContentView(R.layout.activity_main);
        aContainer = findViewById(R.id.a_container);

        // initWebView only applies settings; bridges, clients and the URL are added later in
        // loadWebJsAndStart.
        RequestPermission.RequestPermissionIfNecessary(this);
        initWebView();

    }

    @Override
    public void onIdsValid(String oaid) {
        // Hops to the UI thread because the helper may report from another thread and the WebView
        // is driven from the UI thread. oaid is assigned before the load so bridge methods can
        // read it, and a second report would register the bridges again and reload the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.oaid = oaid;
                loadWebJsAndStart();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle so the WebView pauses and resumes together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history only when there is history and isBackPressedSupport is true;
        // every other case falls through to the default handling.
        if (webView.canGoBack()) {
            if (isBackPressedSupport) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void initWebView() {

        progressBar = findViewById(R.id.a_progressBar);
        webView = findViewById(R.id.a_webView);
         WebSettings settings = webView.getSettings();

        // The user agent gets two suffixes, this one and a second one below, so a base agent UA
        // ends as "UA; qbmobSDK;duoyou-ad-android".
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + "; qbmobSDK");
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 缩放操作
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据

        // DOM storage, database and app cache are switched on so the page can keep local state
        // between loads.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(false); // 不保存表单数据
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "00_TB_MOB_SDK");
        // Reads the agent back from settings, so it already carries the "; qbmobSDK" suffix set
        // above.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString().concat(";duoyou-ad-android"));
        // Mixed-content mode is only available from Lollipop, so older releases keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式：HTTPS 页面不加载 HTTP 脚本
        }

    }

    /**
     * Registers the three bridge objects under the names the page's scripts use, then installs the
     * clients and loads the start page; the bridges are added before loadUrl so they are present
     * when that page runs.
     */
    private void loadWebJsAndStart() {
        webView.addJavascriptInterface(new DuoliangJavascriptInterfaceImpl(), "dysdk");
        webView.addJavascriptInterface(new TaojinJavascriptInterfaceImpl(), "partyMethod");
        webView.addJavascriptInterface(new CommonUtilsJsInterface(), "android");
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));

        webView.loadUrl(ConfigInfo.h5Url_v2);
    }


    /**
     * Bridge exposed as dysdk: install check, download with percent progress pushed back through
     * onProgress, app launch and external browser.
     */
    class DuoliangJavascriptInterfaceImpl {
        @JavascriptInterface //sdk17版本以上加上注解
        public int checkAppInstalled(String packageName) {
            LogUtils.i("checkAppInstalled-------------" + packageName);
            return AppUtils.checkAppInstalled(getApplicationContext(), packageName) ? 1 : 0;
        }

        @JavascriptInterface
        public void downloadAndInstall(final String url, String uniqueKey) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showShort("下载地址为空");
                        return;
                    }

                    DownLoadManager.get().download(MainActivity.this, url, "", new DownLoadManager.OnDownLoadProgressListener() {
                        @Override
                        public void onDownLoadSuccess(String url) {
                            // Status codes sent to onProgress(url, status, percent): 1 in
                            // progress, 2 finished with 100, 3 failed with 0.
                            WebUtils.callJs(webView, String
                                    .format("javascript:onProgress('%s',%d,%d)", url, 2, 100));
                        }

                        @Override
                        public void onDownLoadFail(String url) {
                            WebUtils.callJs(webView, String
                                    .format("javascript:onProgress('%s',%d,%d)", url, 3, 0));
                        }

                        @Override
                        public void onProgress(String url, int num) {
                            // Example: url "a.apk" at 45 percent builds
                            // javascript:onProgress('a.apk',1,45); this path loads the script
                            // directly instead of going through WebUtils.callJs.
                            String javaScriptString = String
                                    .format("javascript:onProgress('%s',%d,%d)", url, 1, num);
                            Log.i("json", "javaScriptString = " + javaScriptString);
                            webView.loadUrl(javaScriptString);

                        }

                        @Override
                        public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void startApp(String packageName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.navigateToThridApp(MainActivity.this, packageName);
                }
            });
        }

        @JavascriptInterface
        public void openBrowser(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Browser launch failures are caught and printed, so the page receives no
                    // error.
                    try {
                        AppUtils.openUrlWithBrowser(MainActivity.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Bridge exposed as partyMethod; unlike dysdk it answers 2, not 0, for a missing package and
     * reports progress in bytes rather than percent.
     */
    class TaojinJavascriptInterfaceImpl {
        @JavascriptInterface
        public int isInstall(String packageName) {
            // 1 means installed, 2 means not installed.
            return AppUtils.checkAppInstalled(getApplicationContext(), packageName) ? 1 : 2;
        }

        @JavascriptInterface
        public void openApp(final String packageName) {
            // Called directly without posting to the UI thread.
            AppUtils.openApp(MainActivity.this, packageName);
        }

        @JavascriptInterface
        public void download(String url) {
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("下载地址为空");
                return;
            }
            DownLoadManager.get().download(MainActivity.this, url, "", new DownLoadManager.OnDownLoadProgressListener() {
                @Override
                public void onProgress(String url, int num) {

                }

                @Override
                public void onDownLoadSuccess(String url) {

                }

                @Override
                public void onDownLoadFail(String url) {

                }

                @Override
                public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {
                    // Status is always 1 from here; total and current are the byte counts from the
                    // listener.
                    callbackProgress(url, 1, totalLength, currentLength);
                }
            });
        }

        private void callbackProgress(String uniqueKey, int status, long total, long current) {
            // Example: key "a.apk", total 2048, current 512 gives
            // javascript:onProgress('a.apk',1,2048,512); numbers are formatted with the default
            // locale.
            webView.loadUrl(String.format(Locale.getDefault(),
                    "javascript:onProgress('%s',%d,%d,%d)", uniqueKey, status, total, current));
        }
    }

    /**
     * Install, download, launch and browser helpers with capitalised names, sending percent
     * progress to onProgress with the same status codes as dysdk.
     */
    class XianwanJavascriptInterfaceImpl {
        @JavascriptInterface //sdk17版本以上加上注解
        public int CheckInstall(String package_name) {
            // 1 when installed, 0 otherwise.
            return AppUtils.checkAppInstalled(MainActivity.this, package_name) ? 1 : 0;
        }

        // 下载安装
        @JavascriptInterface
        public void InstallAPP(final String url) {
            // An empty URL stops with a toast and no callback to the page.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("下载地址为空");
                return;
            }
            DownLoadManager.get().download(MainActivity.this, url, "", new DownLoadManager.OnDownLoadProgressListener() {
                @Override
                public void onDownLoadSuccess(String url) {
                    // Status 2 with 100 on success, 3 with 0 on failure, 1 with the percent while
                    // running.
                    WebUtils.callJs(webView, String
                            .format("javascript:onProgress('%s',%d,%d)", url, 2, 100));
                }

                @Override
                public void onDownLoadFail(String url) {
                    WebUtils.callJs(webView, String
                            .format("javascript:onProgress('%s',%d,%d)", url, 3, 0));
                }

                @Override
                public void onProgress(String url, int num) {
                    String javaScriptString = String
                            .format("javascript:onProgress('%s',%d,%d)", url, 1, num);
                    Log.i("json", "javaScriptString = " + javaScriptString);
                    webView.loadUrl(javaScriptString);

                }

                @Override
                public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

                }
            });
        }

        @JavascriptInterface
        public void OpenAPP(String packageName) {
            AppUtils.openApp(MainActivity.this, packageName);
        }

        @JavascriptInterface
        public void Browser(String url) {
            AppUtils.openUrlWithBrowser(MainActivity.this, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 carries a file-chooser result; request 200 carries a callback name to run in
        // the page.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Each pending callback is answered once and then cleared so a later result cannot
                // reach it again; a null data intent becomes a null Uri, wrapped in a one-element
                // array for the multi-Uri callback.
                if (uploadFile != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the single-Uri callback receives null so the page's chooser is
                // released.
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
            }
        } else if (requestCode == 200) {
            // Result code 200 is checked rather than RESULT_OK; the callback named by the callBack
            // extra is invoked with an empty payload.
            if (resultCode == 200) {
                String callBack = data.getExtras().getString("callBack");
                WebUtils.callBack2H5(webView, callBack, "");
            }
        }

    }


    /**
     * Bridge exposed as android: device identifiers and system info, install checks, downloads,
     * and ad loaders that report to a callback name the page supplies.
     */
    class CommonUtilsJsInterface {

        @JavascriptInterface
        public String getOaid() {
            Map<String, String> stringMap = new HashMap();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                stringMap.put("sysver", "9");
                stringMap.put("device", PhoneUtils.getPhoneImei(MainActivity.this));
                stringMap.put("oaid", "");
            } else {
                stringMap.put("sysver", "10");
                stringMap.put("device", "");
                stringMap.put("oaid", oaid);
            }
            return JSON.toJSONString(stringMap);
        }

        @JavascriptInterface
        public String getDeviceIds() {
            // Same version split as getOaid: imei and imei2 below Android 10, oaid with an empty
            // imei from Android 10, where no imei2 key is written.
            Map<String, String> stringMap = new HashMap();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                stringMap.put("imei", PhoneUtils.getPhoneImei(MainActivity.this));
                stringMap.put("oaid", "");
                stringMap.put("imei2", PhoneUtils.getPhoneImei2(MainActivity.this));
            } else {
                stringMap.put("imei", "");
                stringMap.put("oaid", oaid);
            }
            return JSON.toJSONString(stringMap);
        }

        @JavascriptInterface
        public String getModel() {
            return Build.MODEL;
        }

        @JavascriptInterface
        public String getSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        @JavascriptInterface
        public int getApiLevel() {
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public String getAndroidDeviceId() {
            return AppUtils.getDeviceID(MainActivity.this);
        }

        //判断软件是否安装
        @JavascriptInterface //sdk17版本以上加上注解
        public void CheckInstall(String package_name) {
            // The check runs on the calling thread and the answer is delivered asynchronously as
            // CheckInstall_Return(1) or CheckInstall_Return(0) posted to the view, not as a return
            // value.
            final boolean isInstalled = AppUtils.checkAppInstalled(MainActivity.this, package_name);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        String javaScriptString =
                                "javascript:CheckInstall_Return(" + (isInstalled ? "1)" : "0)");
                        webView.loadUrl(javaScriptString);
                    }
                }
            });
        }

        //下载安装
        @JavascriptInterface
        public void InstallAPP(final String url) {
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("下载地址为空");
                return;
            }

            // Same status codes as dysdk.downloadAndInstall: 1 with percent, 2 with 100, 3 with 0.
            DownLoadManager.get().download(MainActivity.this, url, "", new DownLoadManager.OnDownLoadProgressListener() {
                @Override
                public void onDownLoadSuccess(String url) {
                    WebUtils.callJs(webView, String
                            .format("javascript:onProgress('%s',%d,%d)", url, 2, 100));
                }

                @Override
                public void onDownLoadFail(String url) {
                    WebUtils.callJs(webView, String
                            .format("javascript:onProgress('%s',%d,%d)", url, 3, 0));
                }

                @Override
                public void onProgress(String url, int num) {
                    String javaScriptString = String
                            .format("javascript:onProgress('%s',%d,%d)", url, 1, num);
                    Log.i("json", "javaScriptString = " + javaScriptString);
                    webView.loadUrl(javaScriptString);

                }

                @Override
                public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

                }
            });
        }

        //打开浏览器
        @JavascriptInterface
        public void Browser(String url) {
            AppUtils.openUrlWithBrowser(MainActivity.this, url);
        }

        //打开软件
        @JavascriptInterface
        public void OpenAPP(String package_name) {
            AppUtils.openApp(MainActivity.this, package_name);
        }

        @JavascriptInterface
        public int TMisInstallApp(String packageName) {//判断是否安装了某个APP
            Log.i("test", "收到事件TMisInstallApp " + packageName);
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("Test ", webView.getUrl());
                }
            });
            return AppUtils.checkAppInstalled(MainActivity.this, packageName) ? 1 : 0;
        }

        @JavascriptInterface
        public void TMwakeApp(String packageName) {//打开某个APP
            Log.i("test", "收到事件TMwakeApp " + packageName);
            // Uses navigateToThridApp, as dysdk.startApp does, rather than openApp.
            AppUtils.navigateToThridApp(MainActivity.this, packageName);
        }

        @JavascriptInterface
        public void TMdownload(String url) {
            Log.i("test", "收到事件TMdownload " + url);
            DownLoadManager.get().download(MainActivity.this, url, "",
                    new DownLoadManager.OnDownLoadProgressListener() {
                        @Override
                        public void onDownLoadSuccess(String url) {
                            WebUtils.callJs(webView, String
                                    .format("TMloading('%s',%d,%d)", url, 2, 100));
                        }

                        @Override
                        public void onDownLoadFail(String url) {
                            WebUtils.callJs(webView, String
                                    .format("TMloading('%s',%d,%d)", url, 3,
                                            0));
                        }

                        @Override
                        public void onProgress(String url, int num) {
                            String javaScriptString = String
                                    .format("TMloading('%s',%d,%d)", url, 1, num);
                            WebUtils.callJs(webView, javaScriptString);
                        }

                        @Override
                        public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

                        }
                    });
        }

        @JavascriptInterface
        public void loadSplash(String codeId, final String callBack) {
            // Posted to the main thread because it changes aContainer and the SDK draws into it.
            // The callback receives JSON with code 0 and the error appended to msg on failure, or
            // code 1 on exposure; dismissal only clears the container and sends nothing.
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    aContainer.setVisibility(View.VISIBLE);
                    TbManager.loadSplash(new TbSplashConfig.Builder().codeId(codeId).container(aContainer).build(), MainActivity.this, new TbManager.SplashLoadListener() {
                        @Override
                        public void onFail(String error) {
                            // Failure and dismissal both empty and hide the container so it stops
                            // covering the page.
                            aContainer.removeAllViews();
                            aContainer.setVisibility(View.GONE);
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 0);
                            stringMap.put("msg", "加载失败，请稍后再试=" + error);
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onExposure() {
                            super.onExposure();
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 1);
                            stringMap.put("msg", "加载成功并展现");
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onClicked() {
                            super.onClicked();
                        }

                        @Override
                        public void onDismiss() {
                            aContainer.removeAllViews();
                            aContainer.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void loadInteraction(String codeId, final String callBack) {
            // Called without posting to the main thread, with the view width fixed at 600. Reports
            // code 0 on failure and code 1 on exposure; video and dismiss events send nothing to
            // the page.
            TbManager.loadInteraction(new TbInteractionConfig.Builder().codeId(codeId).viewWidth(600).build(), MainActivity.this, new TbManager.InteractionLoadListener() {
                @Override
                public void onFail(String error) {
                    Map<String, Object> stringMap = new HashMap();
                    stringMap.put("code", 0);
                    stringMap.put("msg", "加载失败，请稍后再试=" + error);
                    String javaScriptString = JSON.toJSONString(stringMap);
                    WebUtils.callBack2H5(webView, callBack, javaScriptString);
                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onExposure() {
                    super.onExposure();
                    Map<String, Object> stringMap = new HashMap();
                    stringMap.put("code", 1);
                    stringMap.put("msg", "加载成功并展现");
                    String javaScriptString = JSON.toJSONString(stringMap);
                    WebUtils.callBack2H5(webView, callBack, javaScriptString);
                }

                @Override
                public void onClicked() {
                    super.onClicked();
                }
            });
        }


        @JavascriptInterface
        public void loadPlayRewardVideo(String codeId, String userId, String callbackExt,
                                        final String callBack) {
            // playNow(true) shows the video as soon as it loads, in vertical orientation. One ad
            // can fire the callback more than once: code 1 on exposure, then code 2 once the
            // reward is verified, or code 0 on failure; close and caching send nothing.
            TbManager.loadRewardVideo(new TbRewardVideoConfig.Builder()
                            .playNow(true)
                            .codeId(codeId)
                            .userId(userId)
                            .callExtraData(callbackExt)
                            .orientation(TbManager.Orientation.VIDEO_VERTICAL)
                            .build(),
                    MainActivity.this, new TbManager.RewardVideoLoadListener() {
                        @Override
                        public void onFail(String error) {
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 0);
                            stringMap.put("msg", "加载失败，请稍后再试=" + error);
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onRewardVerify() {
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 2);
                            stringMap.put("msg", "奖励达成");
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onExposure(String s) {
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 1);
                            stringMap.put("msg", "加载成功并展现");
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onClick() {
                            super.onClick();
                        }

                        @Override
                        public void onRewardVideoCached(RewardPosition rewardPosition) {

                        }

                        @Override
                        public void onClose() {
                        }
                    });
        }

        @JavascriptInterface
        public void loadVideoAd(final String codeId) {
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    // Opens VideoFragmentActivity with the codeId extra; nothing is reported back
                    // to the page.
                    Intent intent = new Intent(MainActivity.this, VideoFragmentActivity.class);
                    intent.putExtra("codeId", codeId);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void loadVoiceAd(String codeId, String userId, final String callBack) {
            // Two stages: loadVoiceAd, then showVoiceAd only after a successful load. The codes
            // differ from the reward video: here 1 means reward verified and 0 means a load or
            // show error.
            TbAudioManager.loadVoiceAd(MainActivity.this, codeId, userId, new TbAudioManager.VoiceAdLoadListener() {
                @Override
                public void onAdLoadSuccess(float eCPM, int bookId, int cid) {
                    TbAudioManager.showVoiceAd(MainActivity.this, userId, new TbAudioManager.VoiceAdListener() {
                        @Override
                        public void onAdError(int code) {
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 0);
                            stringMap.put("msg", "加载失败，请稍后再试=onAdError");
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public AdReward getRewardInfo(float adeCPM, AdReward adReward, int type) {
                            // Types 1 and 2 both set the reward name to 金币 with count adeCPM /
                            // 1000, so an adeCPM of 1500 gives 1.5; any other type returns
                            // adReward unchanged.
                            if (type == 1) {
                                adReward.setRewardName("金币");
                                adReward.setRewardCount(adeCPM / 1000);
                            }
                            if (type == 2) {
                                adReward.setRewardName("金币");
                                adReward.setRewardCount(adeCPM / 1000);
                            }
                            return adReward;
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onRewardVerify(String tagId, float adeCPM, int cid) {
                            // The reward JSON also carries tagId, iCPM holding adeCPM, and stepNum
                            // holding the cid argument.
                            Map<String, Object> stringMap = new HashMap();
                            stringMap.put("code", 1);
                            stringMap.put("msg", "奖励达成");
                            stringMap.put("tagId", tagId);
                            stringMap.put("iCPM", adeCPM);
                            stringMap.put("stepNum", cid);
                            String javaScriptString = JSON.toJSONString(stringMap);
                            WebUtils.callBack2H5(webView, callBack, javaScriptString);
                        }

                        @Override
                        public void onAdClose() {

                        }
                    });
                }

                @Override
                public void onAdLoadError(int code, String msg) {
                    // A load error shows the SDK message as a toast and also sends code 0 with
                    // that message to the page.
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Map<String, Object> stringMap = new HashMap();
                    stringMap.put("code", 0);
                    stringMap.put("msg", "加载失败，请稍后再试=" + msg);
                    String javaScriptString = JSON.toJSONString(stringMap);
                    WebUtils.callBack2H5(webView, callBack, javaScriptString);
                }
            });
        }
    }
}
