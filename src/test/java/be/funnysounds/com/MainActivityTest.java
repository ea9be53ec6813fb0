/*
 * Robolectric tests that drive MainActivity's back press through the stubbed ads SDK and choose,
 * per test, which ad units get no fill. The start helper adds those ids, builds the activity and
 * idles the main looper so the delayed loads and the stubs' posted answers run. The cases follow
 * the fallback chain: interstitial, first banner, second banner, then the no-ad prompt. They then
 * cover the prompts' buttons, the caller-side close, dismiss and reload methods, and every native
 * manager, reached by reflection.
 */
package be.funnysounds.com;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.landarix.ads.ExitAdManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String INTERSTITIAL = "YOUR_NATIVE_INTERSTITIAL_AD_UNIT_ID";
    private static final String BANNER = "YOUR_EXIT_BANNER_AD_UNIT_ID";
    private static final String BANNER_2 = "YOUR_EXIT_BANNER_2_AD_UNIT_ID";

    @After
    public void clearNoFill() {
        // NO_FILL_AD_UNIT_IDS is static, so without this a no-fill id from one test would starve
        // the next test's loads.
        AdRequest.NO_FILL_AD_UNIT_IDS.clear();
    }

    /** Launches MainActivity with these ad units unfilled and lets ExitAdManager's 8.3 s pass. */
    private static MainActivity start(String... noFill) {
        // Must be in place before the looper idles, because each stub answer checks the set only
        // when it runs.
        AdRequest.NO_FILL_AD_UNIT_IDS.addAll(Arrays.asList(noFill));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 8300 ms of looper time runs the delayed loads and then the stub answers they
        // post.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8300));
        return activity;
    }

    private static void pressBack(Activity activity) {
        // ACTION_DOWN starts tracking the back key and ACTION_UP then triggers onBackPressed; the
        // idle runs whatever that posts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog was ever shown or the latest one has been dismissed.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static View bannerInPrompt() {
        LinearLayout topLayout = shownDialog().findViewById(R.id.top_lin);
        // The ad prompt's top_lin must hold exactly one child, the banner that was chosen.
        assertEquals(1, topLayout.getChildCount());
        return topLayout.getChildAt(0);
    }

    @Test
    public void backShowsTheInterstitialAndBackAgainClosesIt() {
        MainActivity activity = start();
        View interstitial = activity.findViewById(R.id.native_fullscreen_interstitial);
        assertFalse(interstitial.isShown());

        pressBack(activity);
        // With a filled interstitial, the first back shows it instead of any dialog.
        assertTrue(interstitial.isShown());
        assertNull(ShadowDialog.getLatestDialog());

        pressBack(activity);
        assertFalse(interstitial.isShown());
        assertNull(ShadowDialog.getLatestDialog());

        // Before the delayed load there is no interstitial manager yet.
        ExitAdManager early = Robolectric.buildActivity(MainActivity.class).setup().get().exitAdManager;
        // Called before any idle, so the test only checks that showing and closing then return
        // without throwing.
        early.showExitDialog();
        early.closeExitDialog();
    }

    @Test
    public void withoutTheInterstitialBackShowsTheFirstBanner() {
        // The banner filled, so hasAdsLoaded stays true and the ad prompt opens, not the no-ad
        // one.
        MainActivity activity = start(INTERSTITIAL);
        pressBack(activity);
        // assertSame checks that the very static AdView held by ExitAdManager was placed into
        // top_lin.
        assertSame(ExitAdManager.exitBannerAd, bannerInPrompt());
        assertFalse(activity.findViewById(R.id.native_fullscreen_interstitial).isShown());
    }

    @Test
    public void theFirstBannersFailureBringsTheSecond() {
        // Both earlier ads get no fill, so exitBannerAd2 has to be the one in the prompt.
        MainActivity activity = start(INTERSTITIAL, BANNER);
        pressBack(activity);
        assertSame(ExitAdManager.exitBannerAd2, bannerInPrompt());
    }

    @Test
    public void withNoAdBackShowsThePromptWithNoAd() {
        MainActivity activity = start(INTERSTITIAL, BANNER, BANNER_2);
        // With all three units unfilled, hasAdsLoaded is false, so MainActivity takes the
        // showNoAdExitDialog branch.
        assertFalse(activity.exitAdManager.hasAdsLoaded());
        pressBack(activity);
        Dialog dialog = shownDialog();
        // The no-ad prompt has no top_lin at all, which is what tells the two layouts apart.
        assertNull(dialog.findViewById(R.id.top_lin));
        assertTrue(dialog.findViewById(R.id.button1).isShown());
    }

    @Test
    public void cancelAndMoreAppsCloseEachPrompt() {
        // Each row reaches a different prompt: first banner, second banner, then the no-ad prompt.
        for (String[] noFill : new String[][] {{INTERSTITIAL}, {INTERSTITIAL, BANNER}, {INTERSTITIAL, BANNER, BANNER_2}}) {
            MainActivity activity = start(noFill);
            pressBack(activity);
            Dialog dialog = shownDialog();
            dialog.findViewById(R.id.button3).performClick();
            assertFalse(dialog.isShowing());

            pressBack(activity);
            // After button3 dismisses the prompt, a second back reopens the same Dialog object, so
            // the prompt is kept and reused.
            assertSame(dialog, shownDialog());
            // button2 also dismisses, and it starts a VIEW intent for the developer page, which is
            // read back from the shadow activity.
            dialog.findViewById(R.id.button2).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/developer?id=Example+Publisher",
                    intent.getDataString());
            // Cleared by hand inside the loop, since @After runs only once, after the whole test.
            AdRequest.NO_FILL_AD_UNIT_IDS.clear();
        }
    }

    @Test
    public void callersCloseDismissAndReloadTheExitAds() {
        MainActivity activity = start();
        View interstitial = activity.findViewById(R.id.native_fullscreen_interstitial);
        pressBack(activity);
        activity.exitAdManager.closeExitDialog();
        assertFalse(interstitial.isShown());

        // The shown ad is used up: the next back falls through to the banner.
        AdView banner = ExitAdManager.exitBannerAd;
        pressBack(activity);
        Dialog dialog = shownDialog();
        activity.exitAdManager.dismissDialogs();
        assertFalse(dialog.isShowing());

        activity.exitAdManager.reloadAds();
        // A plain idle is enough here: the reload's requests answer without the start-up delay.
        shadowOf(getMainLooper()).idle();
        assertNotSame(banner, ExitAdManager.exitBannerAd);
        // The single child is the stub's placeholder, so the new banner has filled.
        assertEquals(1, ExitAdManager.exitBannerAd.getChildCount());
        pressBack(activity);
        assertTrue(interstitial.isShown());
    }

    @Test
    public void eachNativeManagerLoadsShowsAndCloses() throws Exception {
        // Each row pairs a manager class, found by reflection, with the ad unit id it loads;
        // viewIds lists the view each one shows in, in the same order.
        String[][] managers = {
                {"NativeFullScreenInterstitialManager", INTERSTITIAL},
                {"NativeFullScreenInterstitial2Manager", "YOUR_NATIVE_INTERSTITIAL_2_AD_UNIT_ID"},
                {"NativeFullScreenInterstitial3Manager", "YOUR_NATIVE_INTERSTITIAL_3_AD_UNIT_ID"},
                {"NativeFullScreenInterstitial4Manager", "YOUR_NATIVE_INTERSTITIAL_4_AD_UNIT_ID"},
                {"NativeInterstitialRewardedManager", "YOUR_NATIVE_REWARDED_AD_UNIT_ID"},
                {"NativeOnResumeManager", "YOUR_NATIVE_ON_RESUME_AD_UNIT_ID"}};
        int[] viewIds = {R.id.native_fullscreen_interstitial, R.id.native_fullscreen_interstitial2,
                R.id.native_fullscreen_interstitial3, R.id.native_fullscreen_interstitial4,
                R.id.native_interstitial_rewarded, R.id.native_on_resume};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < managers.length; i++) {
            List<String> calls = new ArrayList<>();
            Object manager = load(activity, managers[i][0], calls);
            // load has already idled, so the fill has arrived and only onLoaded is recorded.
            assertEquals(List.of("onLoaded"), calls);
            assertTrue(show(manager, activity));
            View view = activity.findViewById(viewIds[i]);
            assertTrue(view.isShown());
            // The AdLoader stub writes the ad unit id into the body, which proves that each
            // manager loads its own unit.
            assertEquals("A native ad of " + managers[i][1],
                    ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
            assertEquals(List.of("onLoaded", "onShown"), calls);

            view.findViewById(R.id.ad_close).performClick();
            assertFalse(view.isShown());
            assertEquals(List.of("onLoaded", "onShown", "onClosed"), calls);
            // The closed ad was destroyed and cleared, so show returns false until another load.
            assertFalse(show(manager, activity));

            AdRequest.NO_FILL_AD_UNIT_IDS.add(managers[i][1]);
            calls.clear();
            manager = load(Robolectric.buildActivity(MainActivity.class).setup().get(), managers[i][0], calls);
            // With its unit now unfilled, the manager reports the failed load as onOpened, and
            // show still returns false.
            assertEquals(List.of("onOpened"), calls);
            assertFalse(show(manager, activity));
        }
    }

    /** Creates the named manager with a listener that records its calls, loads it and waits for the answer. */
    private static Object load(Activity activity, String name, List<String> calls) throws Exception {
        Class<?> type = Class.forName("com.landarix.ads." + name);
        Class<?> listenerType = Class.forName(type.getName() + "$InterstitialListener");
        Object manager = type.getConstructor(Activity.class).newInstance(activity);
        // A dynamic proxy implements whichever manager's nested InterstitialListener and records
        // each method name; returning null suits void methods.
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        type.getMethod("setListener", listenerType).invoke(manager, listener);
        type.getMethod("load").invoke(manager);
        // Running the posted stub answer here means the callbacks have fired by the time load
        // returns.
        shadowOf(getMainLooper()).idle();
        return manager;
    }

    private static boolean show(Object manager, Activity activity) throws Exception {
        return (Boolean) manager.getClass().getMethod("show", Activity.class, String.class)
                .invoke(manager, activity, "test");
    }
}
