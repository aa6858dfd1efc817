/*
 * Robolectric tests that build MainActivity and drive it the way its page would. Bridge methods
 * are looked up by name on the registered JavaScript interfaces and invoked reflectively. Results
 * are read back from what the WebView shadow last loaded or evaluated. Work the app posts to the
 * main looper runs only when a test idles it, so each check of page output idles first. Downloads
 * run against a local HttpServer on a free port. Tests that wait for background threads poll with
 * short sleeps and a 400-round cap.
 */
package com.syratra.tb_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.sun.net.httpserver.HttpServer;
import com.syratra.tb_h5.webInteration.DuoliangJsInteration;
import com.syratra.tb_h5.webInteration.JsInteration;
import com.tb.mob.saas.VideoFragmentActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * installApp registers this package with a launcher activity; "com.none" is never installed.
     */
    private static final String APP = "com.demo.app";

    private MainActivity activity;
    private ShadowWebView page;
    private HttpServer server;
    private Intent permissionRequest;

    @Before
    public void start() {
        // Set before the activity is built, so the OAID the bridge reports is this value, as
        // deviceInfoReachesThePage expects.
        MdidSdkHelper.deviceOaid = "oaid-1";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is the android.webkit.WebView inside the decor view. Its shadow records loaded
        // URLs, evaluated scripts and registered bridges.
        page = shadowOf(systemWebView(activity.getWindow().getDecorView()));
        // Taking the first started activity here lets startLoadsThePageWithItsBridges check it,
        // and leaves later getNextStartedActivity calls to see only what each test triggers.
        permissionRequest = shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server to stop.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Depth-first search that returns the first system WebView in the tree, or null when there is
     * none.
     */
    static android.webkit.WebView systemWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Calls a bridge method by name, as the page's JavaScript does. */
    private Object js(String bridge, String method, Object... args) throws Exception {
        // Bridges are looked up by the names the page uses: dysdk, partyMethod or android.
        Object target = page.getJavascriptInterface(bridge);
        for (Method m : target.getClass().getDeclaredMethods()) {
            // Matches on name and argument count only and takes the first declared method that
            // fits. Primitive results come back boxed, so ints compare as Integer.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Allows calling methods declared on non-public bridge classes.
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(bridge + "." + method);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON the app last handed to the page function callBack. */
    private JSONObject lastCallback(String callBack) {
        return lastCallback(page, callBack);
    }

    private JSONObject lastCallback(ShadowWebView page, String callBack) {
        // Callbacks reach the page through a main-looper post, so the queue must run before the
        // script is read.
        idle();
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(callBack + "("));
        // Strips "name(" and ")" to parse the JSON: onSplash({"code":1}) becomes {"code":1}.
        return JSON.parseObject(js.substring(callBack.length() + 1, js.length() - 1));
    }

    private void installApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        // Registers both the package and a MAIN/LAUNCHER activity, so the installed lookup and the
        // launch-intent lookup both succeed.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(APP, APP + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private String serve(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body, which the 404 cases use. Otherwise the exact length
            // gives the client a known total for its percentages.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The last path segment, game.apk, is the name the downloads are expected to save under.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk";
    }

    /** Idles the main looper until the page has been told how the download ended. */
    private String awaitDownloadEnd(ShadowWebView page, String url) throws Exception {
        // 400 rounds of 25 ms bound the wait to about ten seconds plus idling time.
        for (int i = 0; i < 400; i++) {
            idle();
            String js = page.getLastEvaluatedJavascript();
            // Status 1 marks an in-progress report; any other report for this URL, such as
            // ',2,100' or ',3,0', counts as the end.
            if (js != null && js.startsWith("onProgress('" + url + "',") && !js.contains(",1,")) {
                return js;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("download never ended");
    }

    @Test
    public void startLoadsThePageWithItsBridges() throws Exception {
        // setup must hide the action bar, load ConfigInfo.h5Url_v2 and register all three bridges.
        assertFalse(activity.getSupportActionBar().isShowing());
        // The first activity that setup starts must be the runtime permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissionRequest.getAction());
        assertEquals(ConfigInfo.h5Url_v2, page.getLastLoadedUrl());
        // an HTTPS page loads no HTTP script
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                systemWebView(activity.getWindow().getDecorView()).getSettings().getMixedContentMode());
        for (String bridge : new String[]{"dysdk", "partyMethod", "android"}) {
            assertNotNull(bridge, page.getJavascriptInterface(bridge));
        }
        System.out.println("loaded " + page.getLastLoadedUrl() + " with bridges dysdk, partyMethod, android");

        // Progress is fed straight to the chrome client, with no real page load, to check that the
        // bar follows it.
        page.getWebChromeClient().onProgressChanged(null, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        page.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A followed link must be loaded back into the same WebView.
        page.getWebViewClient().shouldOverrideUrlLoading(null, "https://h5.example.com/next");
        assertEquals("https://h5.example.com/next", page.getLastLoadedUrl());

        // With history available, back must navigate the page instead of finishing the activity.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deviceInfoReachesThePage() throws Exception {
        // Set before the bridge reads it, so getAndroidDeviceId must return this exact value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        JSONObject oaid = JSON.parseObject((String) js("android", "getOaid"));
        assertEquals("oaid-1", oaid.getString("oaid"));
        assertEquals("10", oaid.getString("sysver"));
        assertEquals("oaid-1", JSON.parseObject((String) js("android", "getDeviceIds")).getString("oaid"));
        assertEquals(Build.MODEL, js("android", "getModel"));
        assertEquals(Build.VERSION.RELEASE, js("android", "getSystemVersion"));
        assertEquals(Build.VERSION.SDK_INT, js("android", "getApiLevel"));
        assertEquals("a1b2", js("android", "getAndroidDeviceId"));
    }

    @Test
    public void installedAppsAreReported() throws Exception {
        installApp();
        // Each bridge has its own encoding: dysdk answers 1 or 0, partyMethod 1 or 2, and
        // TMisInstallApp 1 for an installed package.
        assertEquals(1, js("dysdk", "checkAppInstalled", APP));
        assertEquals(0, js("dysdk", "checkAppInstalled", "com.none"));
        assertEquals(1, js("partyMethod", "isInstall", APP));
        assertEquals(2, js("partyMethod", "isInstall", "com.none"));
        assertEquals(1, js("android", "TMisInstallApp", APP));
        // CheckInstall answers later through a loadUrl of CheckInstall_Return, so the looper is
        // idled before checking.
        js("android", "CheckInstall", "com.none");
        idle();
        assertEquals("javascript:CheckInstall_Return(0)", page.getLastLoadedUrl());
        js("android", "CheckInstall", APP);
        idle();
        assertEquals("javascript:CheckInstall_Return(1)", page.getLastLoadedUrl());
    }

    @Test
    public void apkIsDownloadedWithProgressAndInstalled() throws Exception {
        // 300,000 bytes spans many 8 KiB reads, so several progress reports arrive before the end.
        byte[] apk = new byte[300000];
        String url = serve(200, apk);
        // partyMethod's page gets onProgress(key, status, total, current); the first call comes before the end
        js("partyMethod", "download", url);
        String first = "javascript:onProgress('" + url + "',1,";
        // Runs one main-looper task at a time so the loop stops at the first in-progress report
        // before later ones overwrite it.
        for (int i = 0; i < 400 && !page.getLastLoadedUrl().startsWith(first); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Takes the two numbers after the status, total then current. Total must equal the body
        // size and current must still be below it.
        String[] lengths = page.getLastLoadedUrl().substring(first.length()).replace(")", "").split(",");
        assertEquals(apk.length, Integer.parseInt(lengths[0]));
        assertTrue(Integer.parseInt(lengths[1]) < apk.length);
        // Polls until the installer activity has been started after the download completed.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Same file through dysdk. Its end arrives by evaluateJavascript with status 2 and 100,
        // while its last loadUrl is the 100% progress report.
        js("dysdk", "downloadAndInstall", url, "key");
        assertEquals("onProgress('" + url + "',2,100)", awaitDownloadEnd(page, url));
        assertEquals("javascript:onProgress('" + url + "',1,100)", page.getLastLoadedUrl());

        // The file lands in the cache directory under the URL's last path segment, at full size.
        File saved = new File(activity.getCacheDir(), "game.apk");
        assertEquals(apk.length, Files.size(saved.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI uses the package's fileprovider authority and the provider's apk path.
        assertEquals("content://com.syratra.tb_h5.fileprovider/apk/game.apk", install.getData().toString());
    }

    @Test
    public void downloadErrorsReachTheUser() throws Exception {
        // An empty URL is rejected with a toast before any download starts.
        js("android", "InstallAPP", "");
        idle();
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());

        String url = serve(404, new byte[0]);
        js("android", "TMdownload", url);
        // TMdownload reports through TMloading; status 3 with 0 marks the failed 404 download.
        for (int i = 0; i < 400 && !("TMloading('" + url + "',3,0)").equals(page.getLastEvaluatedJavascript()); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("TMloading('" + url + "',3,0)", page.getLastEvaluatedJavascript());
        // A failed download must not start the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bridgesAnswerTheirOwnPage() throws Exception {
        WebView one = new WebView(activity);
        WebView two = new WebView(activity);
        // Two bridges sit on different WebViews. The failure of the first one's download must be
        // reported on page one, not on the page of the bridge created last.
        DuoliangJsInteration first = new DuoliangJsInteration(activity, one, null, "");
        new DuoliangJsInteration(activity, two, null, "");
        String url = serve(404, new byte[0]);
        first.downloadAndInstall(url, "game.apk");
        assertEquals("onProgress('" + url + "',3,0)", awaitDownloadEnd(shadowOf(systemWebView(one)), url));

        // a recreated activity gets a bridge on its own page and container
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An instance for the old activity comes first, then one for the recreated activity on
        // page two. The splash answer must land on page two, with code 0 for the empty code id.
        JsInteration.getInstance(activity, one, new FrameLayout(activity), "");
        JsInteration.getInstance(recreated, two, new FrameLayout(recreated), "").loadSplash("", "onSplash");
        assertEquals(0, lastCallback(shadowOf(systemWebView(two)), "onSplash").getIntValue("code"));
    }

    @Test
    public void installedAppIsOpened() throws Exception {
        installApp();
        // startApp starts the app from a posted task, hence the idle. TMwakeApp's start is checked
        // without idling.
        js("dysdk", "startApp", APP);
        idle();
        assertEquals(APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        js("android", "TMwakeApp", APP);
        assertEquals(APP, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // For an unknown package, no activity is started and a toast is shown instead.
        js("partyMethod", "openApp", "com.none");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlOpensInTheBrowser() throws Exception {
        // The URL is opened through ACTION_VIEW with the URL as its data.
        js("dysdk", "openBrowser", "https://example.com/a");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
    }

    @Test
    public void adsAnswerThePageCallback() throws Exception {
        // A shown splash answers with code 1, and the ad container is hidden afterwards.
        js("android", "loadSplash", "s1", "onSplash");
        JSONObject shown = lastCallback("onSplash");
        assertEquals(1, shown.getIntValue("code"));
        assertEquals("加载成功并展现", shown.getString("msg"));
        assertEquals(View.GONE, activity.findViewById(R.id.a_container).getVisibility());

        js("android", "loadInteraction", "i1", "onInter");
        assertEquals(1, lastCallback("onInter").getIntValue("code"));

        // Reward video's last callback is code 2 with the reward-reached message.
        js("android", "loadPlayRewardVideo", "r1", "user", "ext", "onReward");
        assertEquals(JSON.parseObject("{\"code\":2,\"msg\":\"奖励达成\"}"), lastCallback("onReward"));

        // The voice ad echoes the user id back as tagId.
        js("android", "loadVoiceAd", "v1", "user", "onVoice");
        JSONObject voice = lastCallback("onVoice");
        assertEquals(1, voice.getIntValue("code"));
        assertEquals("user", voice.getString("tagId"));

        // The video ad starts VideoFragmentActivity with the code id in the codeId extra.
        js("android", "loadVideoAd", "video1");
        idle();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFragmentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video1", video.getStringExtra("codeId"));
    }

    @Test
    public void adWithoutCodeIdFails() throws Exception {
        // An empty code id fails with code 0 and a message that starts with the load-failure
        // prefix.
        js("android", "loadPlayRewardVideo", "", "user", "ext", "onReward");
        JSONObject failed = lastCallback("onReward");
        assertEquals(0, failed.getIntValue("code"));
        assertTrue(failed.getString("msg").startsWith("加载失败，请稍后再试="));

        js("android", "loadSplash", "", "onSplash");
        assertEquals(0, lastCallback("onSplash").getIntValue("code"));
        // The ad container is hidden after a failure too.
        assertEquals(View.GONE, activity.findViewById(R.id.a_container).getVisibility());
    }
}
