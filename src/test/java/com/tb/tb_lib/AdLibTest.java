/*
 * Robolectric tests that drive the library's new-interaction ad loading through the stubbed KS and
 * GDT SDKs. Each test queues ad lists in the stubs' static queues, then calls
 * AdSdkInit.loadNewInteraction, PositionFactory or a loader. It then checks three things: the
 * callbacks recorded by the shared listener, the views added to the activity's content frame, and
 * the newest message logged under the "EventReporter" tag. Settings the library reads are written
 * to the "tb_lib" shared preferences first. Other tests check the request-limit arithmetic,
 * backflow counting, re-init by error code, hit rate and destroyNativeAll.
 */
package com.tb.tb_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.tb.mob.R;
import com.tb.mob.TbManager;
import com.tb.mob.bean.NativeView;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;
import com.tb.tb_lib.nativead.NativeAdLoader;
import com.tb.tb_lib.nativead2.GdtNewInteractionPosition;
import com.tb.tb_lib.position.AdLoader;
import com.tb.tb_lib.position.PositionFactory;
import com.tb.tb_lib.type.AdPlatform;
import com.tb.tb_lib.type.AdType;
import com.tb.tb_lib.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdLibTest {

    /**
     * The KS tests rely on adType 4 to route a load to the KS stub, whose queued list it then
     * consumes.
     */
    private static final String KS_POSITION = "{\"posId\":\"123\",\"adType\":4,\"positionKey\":\"ks\"}";

    private Activity activity;
    private ViewGroup content;
    /**
     * Each listener callback is recorded in order, as "load", "exposure", "dismiss" or
     * "fail:<error>"; assertions check both order and index. JUnit builds a fresh test instance
     * per method, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private final TbManager.INewInteractionLoadListener listener = new TbManager.INewInteractionLoadListener() {
        @Override
        public void onFail(String error) {
            events.add("fail:" + error);
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }

        @Override
        public void onLoad() {
            events.add("load");
        }

        @Override
        public void onExposure() {
            events.add("exposure");
        }
    };

    @Before
    public void setUp() {
        // The stub queues, the load manager and the error flag are statics that outlive a test. A
        // list left queued by one test would answer the next test's load instead of no-fill, so
        // all of them are reset here.
        KsAdSDK.loadManager = null;
        KsLoadManager.queuedAds.clear();
        NativeUnifiedAD.queuedAds.clear();
        GdtNewInteractionPosition.errorReported[0] = false;
        // setup() runs the activity through create, start and resume; ad views are then looked for
        // among the children of android.R.id.content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /** Stores what the SDK keeps for the library: config mode, network configs, re-init codes. */
    private void store(String... keysAndValues) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("tb_lib", Context.MODE_PRIVATE).edit();
        // Arguments come in key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // commit() writes synchronously, so the library sees the values as soon as store returns.
        editor.commit();
    }

    private static KsNativeAd ksAd(int materialType) {
        KsNativeAd ad = new KsNativeAd(materialType);
        // The render test asserts this description text.
        ad.adDescription = "play now";
        return ad;
    }

    private String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventReporter");
        // Returns "" when nothing was logged, so contains() checks fail cleanly instead of
        // throwing; callers pass the report as the assertion message.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /**
     * Every config uses the same key "p1"; limitCount and limitInterval bound requests, while the
     * two save-limit values feed buildSaveLimit.
     */
    private static PositionConfig position(int limitCount, int limitInterval, int saveLimitCount, int saveLimitInterval) {
        PositionConfig config = new PositionConfig();
        config.setPositionKey("p1");
        config.setLimitCount(limitCount);
        config.setLimitInterval(limitInterval);
        config.setSaveLimitCount(saveLimitCount);
        config.setSaveLimitInterval(saveLimitInterval);
        return config;
    }

    @Test
    public void factoryGivesTheLoaderAndInitsFromStoredConfig() {
        // The KS factory call must not initialise the SDK, as the next line checks.
        assertTrue(PositionFactory.createPosition(activity, AdPlatform.TYPE_KS, AdType.TYPE_newInteraction) instanceof NativeAdLoader);
        assertNull(KsAdSDK.getLoadManager());
        assertTrue(PositionFactory.createPosition(activity, AdPlatform.TYPE_GDT2, AdType.TYPE_newInteraction) instanceof GdtNewInteractionPosition);
        assertNull(PositionFactory.createPosition(activity, AdPlatform.TYPE_YmNovel, AdType.TYPE_splash));

        // configEnabled is a boolean, so it is written directly instead of through store, which
        // writes only strings.
        activity.getSharedPreferences("tb_lib", Context.MODE_PRIVATE).edit().putBoolean("configEnabled", true).commit();
        store("ksConfig", "{\"appId\":\"90010\",\"appName\":\"demo\"}");
        PositionFactory.createPosition(activity, AdPlatform.TYPE_KS2, AdType.TYPE_newInteraction);
        assertNotNull(KsAdSDK.getLoadManager());
    }

    @Test
    public void ksNewInteractionRendersTheQueuedAd() {
        KsAdSDK.init(activity, null);
        // Material type 2 is a single image, so the rendered view is expected to hold ad_image.
        KsLoadManager.queuedAds.add(Collections.singletonList(ksAd(2)));
        AdSdkInit.loadNewInteraction(KS_POSITION, "serial", "tag", activity, listener);

        assertEquals(Arrays.asList("load", "exposure"), events);
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals("play now", ((TextView) ad.findViewById(R.id.ad_desc)).getText().toString());
        assertNotNull(ad.findViewById(R.id.ad_image));
        // Success is expected to be reported with the keys list "1,3".
        assertTrue(lastReport(), lastReport().contains("keys=1,3 "));
    }

    @Test
    public void ksViewFollowsTheMaterialType() {
        KsAdSDK.init(activity, null);
        int[] materials = {1, 3, 9};
        // Paired by index with materials: 1 gives video_container, 3 gives ad_image_mid, and 9,
        // which matches no listed type, falls back to a view with R.id.tv.
        int[] views = {R.id.video_container, R.id.ad_image_mid, R.id.tv};
        for (int i = 0; i < materials.length; i++) {
            // Clearing each round keeps getChildAt(last) and the final findViewById on this
            // round's view only.
            content.removeAllViews();
            KsLoadManager.queuedAds.add(Collections.singletonList(ksAd(materials[i])));
            AdSdkInit.loadNewInteraction(KS_POSITION, "serial", "tag", activity, listener);
            assertNotNull("material " + materials[i], content.getChildAt(content.getChildCount() - 1).findViewById(views[i]));
        }
        // For an unknown material the fallback view reads "没有广告" ("no ad").
        assertEquals("没有广告", ((TextView) content.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void ksFailuresReachTheListener() {
        // An empty posId with no load manager fails with "暂无广告" ("no ads available").
        AdSdkInit.loadNewInteraction("{\"posId\":\"\",\"adType\":4}", "s", "tag", activity, listener);
        assertEquals(Collections.singletonList("fail:暂无广告"), events);

        // no load manager: the network is re-initialised from its stored config, and the next load works
        store("ksConfig", "{\"appId\":\"90010\"}");
        AdSdkInit.loadNewInteraction(KS_POSITION, "s", "tag", activity, listener);
        // The test asserts only that the second call produced one event, not which event.
        assertEquals(2, events.size());
        KsLoadManager.queuedAds.add(Collections.singletonList(ksAd(2)));
        AdSdkInit.loadNewInteraction(KS_POSITION, "s", "tag", activity, listener);
        assertEquals(Arrays.asList("load", "exposure"), events.subList(2, 4));
        // Cleared so that the child-count check below sees only what the later loads add.
        content.removeAllViews();

        // no fill
        AdSdkInit.loadNewInteraction(KS_POSITION, "s", "tag", activity, listener);
        assertEquals("fail:暂无广告", events.get(4));
        assertTrue(lastReport(), lastReport().contains("keys=7 "));

        // an empty ad list: loaded, then failed
        KsLoadManager.queuedAds.add(new ArrayList<KsNativeAd>());
        AdSdkInit.loadNewInteraction(KS_POSITION, "s", "tag", activity, listener);
        // An empty list still counts as loaded, then fails, and no view is added.
        assertEquals(Arrays.asList("load", "fail:暂无广告"), events.subList(5, 7));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void requestPastItsLimitFailsWithTheSecondsToWait() {
        KsAdSDK.init(activity, null);
        // The config allows one request per 30 seconds.
        PositionConfig config = position(1, 30, -1, 0);
        config.setPosId("123");
        AdLoader loader = PositionFactory.createPosition(activity, AdPlatform.TYPE_KS, AdType.TYPE_newInteraction);
        AdCallback callback = new AdCallback(listener, content, "slot");
        // This first load has nothing queued and fails with no-fill, yet it still uses the single
        // allowed request.
        loader.load("tag", "s", "tag", activity, config, callback, null, new ArrayList<Integer>());
        loader.load("tag", "s", "tag", activity, config, callback, null, new ArrayList<Integer>());
        String last = events.get(events.size() - 1);
        // The message reads "request count exceeded, retry in N seconds". N may be 29 or 30
        // because the clock can pass a second boundary between the two loads.
        assertTrue(last, last.matches("fail:超过请求次数，请(29|30)秒后再试"));
    }

    @Test
    public void gdtNewInteractionRendersTheQueuedAd() {
        NativeUnifiedADData data = new NativeUnifiedADData(AdPatternType.NATIVE_VIDEO);
        data.title = "gdt title";
        NativeUnifiedAD.queuedAds.add(Collections.singletonList(data));
        // adType 2 routes to the GDT stub. The NATIVE_VIDEO pattern should show the video
        // container and hide the three-image one.
        AdSdkInit.loadNewInteraction("{\"posId\":\"777\",\"adType\":2,\"positionKey\":\"g\"}", "s", "tag", activity, listener);

        assertEquals(Arrays.asList("load", "exposure"), events);
        View ad = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.container_NATIVE_VIDEO).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.container_NATIVE_3IMAGE).getVisibility());
        assertEquals("gdt title", ((TextView) ad.findViewById(R.id.container_NATIVE_VIDEO_title)).getText().toString());
        assertTrue(lastReport(), lastReport().contains("type=2 keys=1,3 "));

        // Nothing is queued, so this load gets no fill: "fail:" lands at index 2, and the report
        // carries type 6 with keys "7".
        AdSdkInit.loadNewInteraction("{\"posId\":\"777\",\"adType\":6}", "s", "tag", activity, listener);
        assertEquals("fail:暂无广告", events.get(2));
        assertTrue(lastReport(), lastReport().contains("type=6 keys=7 "));
    }

    @Test
    public void limitsCountUsesInTheirWindow() {
        Date now = new Date(1_000_000L);
        // Limits are two uses per 10 seconds, plus a save limit of one per 60 seconds, on key
        // "p1".
        PositionConfig config = position(2, 10, 1, 60);
        assertEquals(-1, PositionFactory.checkTimeLimit(activity, config, now));
        assertEquals(-1, PositionFactory.checkTimeLimit(activity, config, now));
        // This is the third use 3 seconds after the first two, so it is refused with 10 - 3 = 7
        // seconds left.
        assertEquals(7, PositionFactory.checkTimeLimit(activity, config, new Date(1_003_000L)));
        // At 10 seconds after the first uses the window has passed, so -1 (allowed) comes back.
        assertEquals(-1, PositionFactory.checkTimeLimit(activity, config, new Date(1_010_000L)));
        // A zero count gives 0, while a zero interval gives -1, even with a count of 3.
        assertEquals(0, PositionFactory.checkTimeLimit(activity, position(0, 10, -1, 0), now));
        assertEquals(-1, PositionFactory.checkTimeLimit(activity, position(3, 0, -1, 0), now));

        Map<String, Object> json = new HashMap<>();
        assertEquals(-1, PositionFactory.buildSaveLimit(activity, config, now, json));
        // The 60-second interval is stored in milliseconds, 60000, after the count and before the
        // time 1,000,000.
        assertEquals("1_60000_1000000_0", json.get("saveLimit"));
        // Building alone records no use, so a second build is still allowed.
        assertEquals(-1, PositionFactory.buildSaveLimit(activity, config, now, new HashMap<String, Object>()));
        PositionFactory.saveTimeLimit(json, activity, config);
        // Once saveTimeLimit has recorded the use, a check 15 seconds later is refused with 60 -
        // 15 = 45 seconds left.
        assertEquals(45, PositionFactory.buildSaveLimit(activity, config, new Date(1_015_000L), new HashMap<String, Object>()));
    }

    @Test
    public void backflowShowsOnEveryIntervalPlusOneCall() {
        KsAdSDK.init(activity, null);
        // Copying into a HashMap gives a mutable map for the backflow fields added below.
        Map<String, Object> json = new HashMap<>(com.alibaba.fastjson.JSON.parseObject(KS_POSITION));
        json.put("id", "b1");
        json.put("type", 13);
        json.put("backflowInterval", 2);
        for (int call = 1; call <= 6; call++) {
            KsLoadManager.queuedAds.add(Collections.singletonList(ksAd(2)));
            PositionFactory.loadBackflowAd(json, activity);
            // With backflowInterval 2, call / 3 gives child counts 0, 0, 1, 1, 1, 2. An ad is
            // therefore shown on calls 3 and 6, every third call.
            assertEquals("call " + call, call / 3, content.getChildCount());
        }
        // The count rises on every call, shown or not.
        assertEquals(6, PrefUtils.getBackflowCount(activity, "b1"));
    }

    @Test
    public void reInitNetworkOnlyForStoredCodes() {
        // The stored code list holds a non-numeric entry, "x", which must not stop 40003 from
        // matching.
        store("ksConfig", "{\"appId\":\"90010\"}", "reInitCodes", "40003,x");
        // Code 5 is not in the list, so no re-init happens.
        PositionFactory.reInitNetwork(activity, 5);
        assertNull(KsAdSDK.getLoadManager());
        PositionFactory.reInitNetwork(activity, 40003);
        assertNotNull(KsAdSDK.getLoadManager());
    }

    @Test
    public void hitRateAndDestroyAll() {
        // A rate of 100 is expected to hit, and 0 or -1 never to hit.
        assertTrue(PositionFactory.isHitRate(100));
        assertFalse(PositionFactory.isHitRate(0));
        assertFalse(PositionFactory.isHitRate(-1));

        final List<String> destroyed = new ArrayList<>();
        for (final String name : new String[]{"broken", "ok"}) {
            NativeView view = new NativeView();
            // Anonymous subclasses record each destroy call; the "broken" one then throws.
            view.data = new NativeUnifiedADData(AdPatternType.NATIVE_VIDEO) {
                @Override
                public void destroy() {
                    destroyed.add(name);
                    if (name.equals("broken")) {
                        throw new IllegalStateException(name);
                    }
                }
            };
            PositionFactory.nativeViews.add(view);
        }
        PositionFactory.destroyNativeAll();
        // Both views are destroyed in order and the list is emptied, so one throwing destroy
        // neither stops the rest nor leaves entries behind.
        assertEquals(Arrays.asList("broken", "ok"), destroyed);
        assertTrue(PositionFactory.nativeViews.isEmpty());
    }
}
