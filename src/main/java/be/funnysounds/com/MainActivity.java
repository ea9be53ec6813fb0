/*
 * Sets up the layout holding the native ad views and an ExitAdManager, then sends every back press
 * to one of that manager's two exit prompts.
 */
package be.funnysounds.com;

import android.app.Activity;
import android.os.Bundle;

import com.landarix.ads.ExitAdManager;

/**
 * The launcher activity. Its layout holds the native full-screen ad views, and back press asks
 * ExitAdManager for the exit prompt.
 */
public class MainActivity extends Activity {
    ExitAdManager exitAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitAdManager = new ExitAdManager(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes the activity here by itself.
        if (exitAdManager.hasAdsLoaded()) {
            exitAdManager.showExitDialog();
        } else {
            exitAdManager.showNoAdExitDialog();
        }
    }
}
