/*
 * Builds the app's exit prompt from whichever ad source is ready. The constructor waits 8300 ms on
 * a Handler and then starts one interstitial load through InterstitialManager and one
 * medium-rectangle banner load. If the first banner fails, a second banner unit is requested.
 * showExitDialog tries the interstitial first, then a dialog hosting the first banner, then one
 * hosting the second. Load results are kept in interstitialLoaded, bannerLoaded and
 * secondBannerLoaded, which hasAdsLoaded and the show methods read. The exitDialogOpen flag is set
 * by showExitDialog and cleared by each dialog's dismiss listener.
 */
package com.landarix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import be.funnysounds.com.R;

import com.brflavors.Utils;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ExitAdManager {
    Activity activity;
    private boolean exitDialogOpen = false;
    /**
     * exitBannerDialog is shared by both banner paths, so whichever show method builds it first
     * fixes which AdView it hosts until loadBannerAd sets it back to null.
     */
    Dialog exitBannerDialog,fallbackExitDialog, noAdExitDialog;
    InterstitialManager interstitialManager;

    /**
     * Only slot 1 is written in this class, and it is set when the first banner loads.
     */
    boolean[] loadedFlags;

    /**
     * These fields are static, so every ExitAdManager instance sees the banner views created most
     * recently, and each load call overwrites them.
     */
    public static AdView exitBannerAd,exitBannerAd2;

    public ExitAdManager(Activity activity) {
        loadedFlags = new boolean[4];

        for(int i = 0; i < loadedFlags.length; i++) {
            loadedFlags[i] = false;
        }


        this.activity = activity;
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // new Handler() binds to the looper of the constructing thread, so the constructor must
        // run on a thread that has a Looper, and both loads later run on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The interstitial is requested before the banner, but their callbacks arrive
                // independently, so either flag may turn true first.
                loadInterstitial();
                loadBannerAd();
            }
        }, 8300);

    }


    int lastAdIndex = -1;
    /**
     * Incremented on each showNativeExitDialog call in which the interstitial could not be shown.
     */
    int nativeCallCount = 0;



    public boolean backPressed = false;
    boolean exitPending = false;

    /**
     * Set to true only by the interstitial listener's onLoaded, and reloadAds replaces the manager
     * without resetting it.
     */
    private boolean interstitialLoaded = false;
    private boolean bannerLoaded = false;
    private boolean secondBannerLoaded = false;




    /**
     * Each call replaces exitBannerAd with a new view and clears bannerLoaded first. Until this
     * request succeeds, hasAdsLoaded() and showBannerExitDialog() treat the first banner as
     * absent. The banner dialog, which holds the old view, is closed and built again on next show.
     */
    private void loadBannerAd() {
        bannerLoaded = false;
        if (exitBannerDialog != null) {
            exitBannerDialog.dismiss();
            exitBannerDialog = null;
        }

        exitBannerAd = new AdView(activity);

        exitBannerAd.setAdUnitId("YOUR_EXIT_BANNER_AD_UNIT_ID");
        // MEDIUM_RECTANGLE is the 300x250 dp ad size.
        exitBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

        exitBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("bannerLoaded123", "onAdLoaded: ");
                loadedFlags[1] = true;
                bannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerLoaded = false;
                loadBannerAd2();

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Do nothing
            }
        });
        // The AdView loads while detached from any window, and showBannerExitDialog attaches it to
        // a dialog only after bannerLoaded is true.
        exitBannerAd.loadAd(new AdRequest.Builder().build());
    }


    private void loadBannerAd2() {
        Log.e("newAds333", "loadAdmobBanner2: !!!!! 333");
        // Cleared before the request, so a true left over from an earlier load is not read while
        // the new view is still loading.
        secondBannerLoaded = false;

        exitBannerAd2 = new AdView(activity);

        exitBannerAd2.setAdUnitId("YOUR_EXIT_BANNER_2_AD_UNIT_ID");
        exitBannerAd2.setAdSize(AdSize.MEDIUM_RECTANGLE);

        exitBannerAd2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                secondBannerLoaded = true;
            }

            // On failure secondBannerLoaded stays false and no further banner is requested, so
            // neither banner show method will display anything.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                secondBannerLoaded = false;
                Log.e("newAds333", "onAdFailedToLoad2: !!!!! 333");

            }

            @Override
            public void onAdOpened() {

            }


            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Do nothing
            }
        });
        exitBannerAd2.loadAd(new AdRequest.Builder().build());
    }


    private void loadInterstitial(){

        // Each call creates a new InterstitialManager and listener, so reloadAds discards the
        // previous instance.
        interstitialManager = new InterstitialManager(activity);
        InterstitialManager.InterstitialListener myListener = new InterstitialManager.InterstitialListener() {
            @Override
            public void onLoaded() {

                // showNativeExitDialog asks interstitialManager.show directly rather than reading
                // this flag, so the flag only feeds hasAdsLoaded.
                interstitialLoaded = true;

            }

            @Override
            public void onShown() {
            }
        };
        interstitialManager.setListener(myListener);
        interstitialManager.load();


    }


    /**
     * Dismisses the banner and fallback dialogs but keeps their references, so a later show reuses
     * them; noAdExitDialog is not touched here.
     */
    public void dismissDialogs(){
        if (exitBannerDialog!=null){
            exitBannerDialog.dismiss();
        }

        if (fallbackExitDialog!=null){
            fallbackExitDialog.dismiss();
        }

    }

    public void closeInterstitial(){
        if (interstitialManager != null) {
            interstitialManager.close();
        }
    }

    public void closeExitDialog(){
        Log.e("CloseTest123", "closeExitDialog: ");

        // Dialogs are dismissed before the interstitial is closed, and closeInterstitial skips the
        // close when no manager exists yet.
        dismissDialogs();
        closeInterstitial();
    }

    /**
     * True once any one of the three sources has loaded, but it does not say which one
     * showExitDialog will pick.
     */
    public boolean hasAdsLoaded(){
        return interstitialLoaded ||bannerLoaded || secondBannerLoaded;
    }

    /**
     * Restarts both load chains at once, without the constructor's delay, and the second banner is
     * requested again only if the new first banner fails.
     */
    public void reloadAds(){
        loadInterstitial();
        loadBannerAd();
    }


    /**
     * Returns false and shows nothing when the first banner has not loaded, which lets
     * showExitDialog fall through to the next source. The dialog is built once for each banner
     * load; later calls only show it again.
     */
    public boolean showBannerExitDialog() {

        if (bannerLoaded) {
            if (exitBannerDialog == null) {
                // The translucent full-screen theme, transparent background and MATCH_PARENT
                // window let the custom layout cover the whole activity.
                exitBannerDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                exitBannerDialog.setContentView(R.layout.custom_exit_dialog);
                exitBannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                exitBannerDialog.setCancelable(true);
                // Back cancels the dialog, while touches outside it are ignored.
                exitBannerDialog.setCanceledOnTouchOutside(false);

                final LinearLayout topLayout =  exitBannerDialog.findViewById(R.id.top_lin);

                Window dialogWindow = exitBannerDialog.getWindow();
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setGravity(Gravity.CENTER);
                exitBannerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exit order is to dismiss the dialog, detach the banner from its
                        // container, finish the activity, set Utils.appRunning to false and then
                        // end the process with System.exit.
                        exitBannerDialog.dismiss();
                        topLayout.removeAllViews();
                        activity.finish();
                    Utils.appRunning = false;
                        System.exit(0);
                    }
                });
                exitBannerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ActivityNotFoundException is caught so that the dialog still closes when
                        // no app can open the store link.
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                        } catch (ActivityNotFoundException exception) {
                        }
                        exitBannerDialog.dismiss();

                    }
                });
                exitBannerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitBannerDialog.dismiss();
                    }
                });
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // setMargins takes pixels, so the banner fills the container with a 20 px bottom
                // margin.
                parms.setMargins(0, 0, 0, 20);

                try {
                    // removeAllViews empties the container first, and if addView still throws, for
                    // example because the AdView already has a parent, the exception is printed
                    // and the dialog shows without a banner.
                    topLayout.removeAllViews();
                    topLayout.addView(exitBannerAd, parms);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Every close path, whether a button or back, ends here, which is what lets
                // showExitDialog treat the dialog as closed again.
                exitBannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.e("dismissTest123", "onDismiss: ");
                        exitDialogOpen = false;
                    }
                });
            }

            exitBannerDialog.show();

            return true;
        }

        return false;
    }
    /**
     * Same build as showBannerExitDialog, but it checks secondBannerLoaded and hosts
     * exitBannerAd2. Because it reuses exitBannerDialog, it builds only when that field is null.
     * Otherwise it shows the existing dialog with whichever banner that dialog already holds.
     */
    public boolean showBannerExitDialog2() {

        if (secondBannerLoaded) {
            if (exitBannerDialog == null) {
                exitBannerDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                exitBannerDialog.setContentView(R.layout.custom_exit_dialog);
                exitBannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                exitBannerDialog.setCancelable(true);
                exitBannerDialog.setCanceledOnTouchOutside(false);

                final LinearLayout topLayout =  exitBannerDialog.findViewById(R.id.top_lin);

                Window dialogWindow = exitBannerDialog.getWindow();
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setGravity(Gravity.CENTER);
                exitBannerDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitBannerDialog.dismiss();
                        topLayout.removeAllViews();
                        activity.finish();
                        Utils.appRunning = false;
                        System.exit(0);
                    }
                });
                exitBannerDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                        } catch (ActivityNotFoundException exception) {
                        }
                        exitBannerDialog.dismiss();

                    }
                });
                exitBannerDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitBannerDialog.dismiss();
                    }
                });
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parms.setMargins(0, 0, 0, 20);

                try {
                    topLayout.removeAllViews();
                    topLayout.addView(exitBannerAd2, parms);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                exitBannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.e("dismissTest123", "onDismiss: ");
                        exitDialogOpen = false;
                    }
                });
            }

            exitBannerDialog.show();

            return true;
        }

        return false;
    }


    public void showExitDialog() {

        try {
            // When a dialog is flagged open and the interstitial reports loaded, a second call
            // closes dialogs and interstitial and stops. If interstitialManager is still null
            // before the delayed load runs, the NullPointerException is caught and logged, and the
            // method falls through to show.
            if (exitDialogOpen&& interstitialManager.isLoaded()) {
                closeExitDialog();
                exitDialogOpen = false;
                return;
            }
        } catch (NullPointerException exception) {
            Log.e("CloseExitError", "showExitDialog:"+exception);
        } catch (Exception exception) {
            Log.e("CloseExitError", "showExitDialog2:"+exception);
        }

    // Set before any source is tried, and reset only by a dialog's dismiss listener.
    exitDialogOpen = true;

    Log.e("CloseTest1234", "closeExitDialog: 3");

        // Example: with the interstitial not ready, bannerLoaded false and secondBannerLoaded
        // true, the first two calls return false, and showBannerExitDialog2 then builds the dialog
        // with exitBannerAd2.
        if (showNativeExitDialog()) {
            Log.e("whatAd","showNativeExitDialog");
            return;
        } else if (showBannerExitDialog()) {
            Log.e("whatAd","showAdmobExitBanner");
            return;
        } else if (showBannerExitDialog2()) {
            Log.e("whatAd","showAdmobExitBanner2");
        }
    }


    /**
     * Returns true only when interstitialManager exists and its show call succeeds, and the
     * placement string passed is ignored by this method.
     */
    public boolean showNativeExitDialog() {
        Log.e("showExitAd", "NumberOfCalls : ");

        if (interstitialManager == null || !interstitialManager.show(activity, "not used")) {
            nativeCallCount++;
        } else {
            return true;
        }
        return false;

    }



    /**
     * Exit dialog without an ad slot, built on the first call and reused afterwards, and it is not
     * called from showExitDialog. Unlike the banner dialogs, its exit button sets
     * Utils.exitConfirmed rather than Utils.appRunning.
     */
    public void showNoAdExitDialog() {

        if (noAdExitDialog == null) {
            noAdExitDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            noAdExitDialog.setContentView(R.layout.no_ad_exit_dialog);
            noAdExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            noAdExitDialog.setCancelable(true);
            noAdExitDialog.setCanceledOnTouchOutside(false);

            Window dialogWindow = noAdExitDialog.getWindow();
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
            noAdExitDialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog, sets Utils.exitConfirmed, finishes the activity and
                    // then ends the process.
                    noAdExitDialog.dismiss();
                    Utils.exitConfirmed = true;
                    activity.finish();
                    System.exit(0);
                }
            });
            noAdExitDialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A missing handler for the store link is caught here, and the dialog is still
                    // dismissed afterwards.
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
                    } catch (ActivityNotFoundException exception) {
                    }
                    noAdExitDialog.dismiss();

                }
            });
            noAdExitDialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noAdExitDialog.dismiss();
                }
            });
            // Clears exitDialogOpen in the same way as the banner dialogs, so showExitDialog sees
            // this dialog as closed once it is dismissed.
            noAdExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    exitDialogOpen = false;
                }
            });
        }

        noAdExitDialog.show();
    }
}
