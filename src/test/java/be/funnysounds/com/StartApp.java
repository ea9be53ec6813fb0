/*
 * Runs MainActivity's start-up and one back press under Robolectric, then prints which of four
 * outcomes is on screen. It asserts nothing, so it only reports. Each branch reads the same
 * markers as MainActivityTest: the interstitial view's visibility, a showing latest dialog,
 * top_lin present only in the ad prompt, and whether its first child is
 * ExitAdManager.exitBannerAd.
 */
package be.funnysounds.com;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.landarix.ads.ExitAdManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, under Robolectric: launches MainActivity as Android would, lets 8.3 s pass,
 * presses back and prints which exit prompt shows. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8300));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown;
        // Checked first, since the interstitial opens instead of any dialog.
        if (activity.findViewById(R.id.native_fullscreen_interstitial).isShown()) {
            shown = "the native interstitial";
        } else if (dialog == null || !dialog.isShowing()) {
            shown = "no prompt";
        } else if (dialog.findViewById(R.id.top_lin) == null) {
            shown = "the exit prompt with no ad";
        } else {
            LinearLayout topLayout = dialog.findViewById(R.id.top_lin);
            // Any child other than exitBannerAd is reported as the second banner, without
            // comparing it to exitBannerAd2.
            shown = "the exit prompt with the "
                    + (topLayout.getChildAt(0) == ExitAdManager.exitBannerAd ? "first" : "second") + " banner";
        }
        System.out.println("Back pressed: " + shown + " shows.");
    }
}
