/*
 * Wraps the Google Mobile Ads SDK for a game activity, with static entry points for native code
 * and native callbacks for results. onCreate reads the ad unit ids from manifest metadata,
 * initializes the SDK and starts loading an interstitial and a rewarded ad, and each failed load
 * retries two seconds later. Static methods reach the single instance in sGoogleplayAds and post
 * work to the UI thread, while results go to native methods on the GL thread. Rewarded load state
 * is shared across threads under mLock. A nested callback records an earned reward and reports it
 * when the ad is dismissed, which also starts the next rewarded load.
 */
package com.melrolio.framework.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.melrolio.framework.core.AppActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class GooglePlayAds implements  OnInitializationCompleteListener
{
    public static final String TAG = "GooglePlayAds";

    /**
     * Set by the constructor and cleared by onDestroy; the static entry points that check it
     * return early or report false while it is null.
     */
    public static GooglePlayAds sGoogleplayAds = null;
    public GooglePlayAds()
    {
        sGoogleplayAds = this;
    }

    /**
     * Placeholders that onCreate overwrites from manifest metadata; setTestVersion may later
     * replace the rewarded id as well.
     */
    private static  String admob_app_id = "YOUR_ADMOB_APP_ID";
    private static   String admob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static   String admob_banner_id       = "YOUR_ADMOB_BANNER_ID";
    private static   String admob_rewardedvideo_id= "YOUR_ADMOB_REWARDEDVIDEO_ID";

    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private boolean testVersion = true;
    private String  testDeviceId = "";

    public AppActivity appActivity = null;
    public boolean  bannerReady = false;
    /**
     * Set true only in onAdLoaded and cleared when the ad is shown or fails to load; the static
     * hasInterstitialAds reads it without locking.
     */
    public boolean  interstitialReady = false;
    public boolean  rewardedVideoReady = false;
    /**
     * Blocks overlapping rewarded loads; it and rewardedVideoReady are written only while holding
     * mLock.
     */
    private boolean    mIsRewardedVideoLoading = false;
    private final Object mLock = new Object();

    /**
     * One instance is reused for every rewarded show, so it carries the reward state across a
     * single show-to-dismiss cycle.
     */
    protected RewardCustomAdCallback      rewardCustomAdCallback;

    public void onCreate(AppActivity act)
    {

        Context context = act.getApplicationContext();

        try {
            // If the package lookup throws NameNotFoundException, the catch only logs, and the
            // loads below run with the placeholder ids.
            ApplicationInfo ai = act.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            admob_app_id = ai.metaData.get("admob_app_id").toString();
            admob_interstitial_id = ai.metaData.get("admob_interstitial_id").toString();
            admob_banner_id = ai.metaData.get("admob_banner_id").toString();
            admob_rewardedvideo_id = ai.metaData.get("admob_rewardedvideo_id").toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "no valid admob key found "+ e.toString());
        }

        // Must be set before the setup calls, since the loads use it as their context and their
        // callbacks post through it.
        appActivity = act;
        // onInitializationComplete does nothing, so the loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(appActivity.getApplicationContext(), this);

        setupBanner();
        setupInterstitial();
        setupRewardedVideo();
        rewardCustomAdCallback = new RewardCustomAdCallback(appActivity);
    }

    public void onPause()
    {

    }

    public void onResume()
    {

    }

    public void onDestroy()
    {
        sGoogleplayAds = null;

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }

    private void setupBanner()
    {

    }

    private void requestBanner()
    {
    }

    public void showBanner(boolean visible)
    {
    }

    private void setupInterstitial()
    {
        requestNewInterstitial();
    }



    private void setupRewardedVideo()
    {
        requestRewardedVideo();
    }

    private void requestNewInterstitial() {

        // if already have one, no load anymore
        if(mInterstitialAd != null) return;

        // A new default request is built on each attempt, including retries.
        final AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(appActivity,admob_interstitial_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The flag and the reference are set together, so hasInterstitialReady and
                        // showInterstitial find a non-null ad whenever the flag is true.
                        interstitialReady = true;

                        // Asks native code on the GL thread whether ads may appear now; if so, it
                        // hops back to the UI thread to hide the banner and show the ad, so a
                        // loaded interstitial can appear with no show call from the game.
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nativeCanShowAds())
                                {
                                    appActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            toggleBannerAds(false);
                                            showInterstitial();
                                        }
                                    });
                                }
                            }
                        });
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // Clearing the reference keeps the null check at the top of
                        // requestNewInterstitial from blocking the retry.
                        mInterstitialAd = null;
                        interstitialReady = false;
                        int errorCode = loadAdError.getCode();
                        switch (errorCode)
                        {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR: Log.d(TAG, "InterstitialAd ERROR_CODE_INTERNAL_ERROR"); break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:Log.d(TAG, "InterstitialAd ERROR_CODE_INVALID_REQUEST");break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:Log.d(TAG, "InterstitialAd ERROR_CODE_NETWORK_ERROR");break;
                            case AdRequest.ERROR_CODE_NO_FILL: Log.d(TAG, "InterstitialAd ERROR_CODE_NO_FILL"); break;

                        }
                        // The Handler binds to the looper of the thread running this callback.
                        // Loads retry every 2000 ms until one succeeds, for example on each
                        // repeated no-fill result.
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                requestNewInterstitial();
                            }
                            // 1000 = 1 sec
                        };
                        handler.postDelayed(r, 1000 * 2);
                    }
                });


    }

    private void requestRewardedVideo() {

        // The check and the start of the load happen under one lock, so two callers cannot both
        // pass the checks and issue two loads.
        synchronized(mLock) {
            if (mIsRewardedVideoLoading) {
                return;
            }
            if (rewardedVideoReady) {
                return;
            }
            // Set before the load so that repeat calls return early until a load callback clears
            // it.
            mIsRewardedVideoLoading = true;

            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = builder.build();

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.toString());

                    // The loading flag must be cleared before the retry runs, or the retry would
                    // return at the first check.
                    synchronized(mLock) {
                        mIsRewardedVideoLoading = false;
                        rewardedVideoReady = false;
                        rewardedAd = null;
                    }
                    // RETRY
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            requestRewardedVideo();
                        }
                    };
                    handler.postDelayed(r, 1000 * 2);

                    // Native code is told about every failure, retries included, so it may receive
                    // a failure every two seconds while loads keep failing.
                    appActivity.runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            nativeRewardedVideoLoadFailed();
                        }
                    });

                }

                @Override
                public void onAdLoaded( RewardedAd ad) {
                    // The ready flag and the ad are updated in one locked step, along with the
                    // loading flag.
                    synchronized(mLock) {
                        mIsRewardedVideoLoading = false;
                        rewardedVideoReady = true;
                        rewardedAd = ad;
                    }

                    appActivity.runOnGLThread( new Runnable() {
                        @Override
                        public void run() {
                            nativeRewardedVideoDidReceive();
                        }
                    });
                    Log.d(TAG, "Ad was loaded.");
                }
            };
            // The load is issued while holding mLock; Java monitors are reentrant, so a callback
            // taking mLock on this same thread would not block.
            RewardedAd.load(appActivity, admob_rewardedvideo_id,
                    adRequest, adLoadCallback);
        }
    }

    /**
     * A shown ad is used up, so the next call loads a new one. With no ready ad, this only starts
     * a load. The load callback may then show the ad on its own.
     */
    public void showInterstitial()
    {
        if(interstitialReady){
            // Relies on interstitialReady implying a non-null mInterstitialAd, which holds because
            // both are set and cleared together.
            mInterstitialAd.show(appActivity);
            mInterstitialAd = null;
            interstitialReady = false;
        } else {
            requestNewInterstitial();
        }
    }

    /**
     * Called from the dismissal callback. An empty item with count 0 means that no reward was
     * earned during the show.
     */
    public void onRewardedAdClosed(final String item, final int count)
    {
        synchronized (mLock) {
            // The ready flag must be cleared first, or requestRewardedVideo would return at its
            // ready check and no new ad would load.
            rewardedVideoReady = false;
        }
        requestRewardedVideo();

        appActivity.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                // Native code gets the reward before the close notification, and gets the reward
                // only when a reward was earned.
                if (item.length() > 0) {
                    nativeRewardItem(item,count);
                }
                nativeRewardedVideoDidClose();
            }
        });
    }

    public void showRewardedVideos()
    {
        if(rewardedVideoReady){
            // The same object serves as the full-screen callback and the reward listener, so a
            // reward earned during this show is known at dismissal.
            rewardedAd.setFullScreenContentCallback(rewardCustomAdCallback);
            rewardedAd.show(appActivity, rewardCustomAdCallback);
        } else {
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
            requestRewardedVideo();
        }
    }

    public boolean hasRewardedVideoReady()
    {
        // Checks both the flag and the reference, while the static hasRewardedVideo checks only
        // the flag.
        return rewardedVideoReady && (rewardedAd != null);
    }

    public boolean hasInterstitialReady()
    {
        return interstitialReady && (mInterstitialAd != null);
    }

    private void toggleBannerAds(boolean isVisible)
    {
    }

    public void setTestVersion(boolean isTest)
    {
        testVersion = isTest;
        if (testVersion)
        {
            // A hash of the device's ANDROID_ID, registered below as a test device.
            testDeviceId = getHashDeviceID();

            // Only the rewarded id is replaced; the interstitial keeps its manifest id.
            admob_rewardedvideo_id = "ca-app-pub-3940256099942544/5224354917";

            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID", testDeviceId))
                    .build();
            // Applies to requests built after this call.
            MobileAds.setRequestConfiguration(requestConfiguration);
            // Posts the load to the UI thread. It is skipped if a rewarded ad is already loading
            // or ready, and that ad was requested with the earlier id.
            requestRewardedVideoAds();
        }
        else
        {
            testDeviceId = "";
        }
    }


    /***** native methods  *****/
    public static  native void nativeRewardItem(String item, int itemCount);
    /**
     * Implemented in native code; the Java code here calls these only from runnables posted to the
     * GL thread.
     */
    public static   native void nativeRewardedVideoDidClose();
    public static  native void nativeRewardedVideoDidReceive();
    public static  native void nativeRewardedVideoLoadFailed();
    public static  native void nativeRewardedVideoStartPlaying();

    /**
     * Posts the show to the UI thread, so the method returns before the ad appears.
     */
    public static void showInterstitialAds()
    {
        if (null == sGoogleplayAds)
        {
            return;
        }

        sGoogleplayAds.appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                sGoogleplayAds.showInterstitial();
            }
        });
    }

    /**
     * Queried only on the GL thread, from the interstitial load callback.
     */
    public static native boolean nativeCanShowAds();

    /**
     * Both branches post showBanner to the UI thread with the given value.
     */
    public static void showBannerAds(boolean show)
    {

        if (null == sGoogleplayAds) return;


        if (show)
        {
            sGoogleplayAds.appActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    sGoogleplayAds.showBanner(true);

                }
            });
        }
        else
        {
            sGoogleplayAds.appActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    sGoogleplayAds.showBanner(false);

                }
            });
        }
    }

    public static void showRewardedVideo()
    {
        if (null == sGoogleplayAds) return;

        sGoogleplayAds.appActivity.runOnUiThread(new  Runnable()
        {
            @Override
            public void run()
            {
                sGoogleplayAds.showRewardedVideos();
            }
        });
    }

    public static boolean hasRewardedVideo() {
        if (null == sGoogleplayAds) return false;
        // Reads the flag without taking mLock, and without checking the ad reference.
        return sGoogleplayAds.rewardedVideoReady;
    }

    public static boolean hasInterstitialAds() {
        if (null == sGoogleplayAds) return false;
        return sGoogleplayAds.interstitialReady;
    }

    public static void setIsTest(final boolean isTest)
    {
        // Runs setTestVersion on the UI thread, where the SDK configuration and the reload are
        // started.
        sGoogleplayAds.appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                sGoogleplayAds.setTestVersion(isTest);
            }
        });
    }

    public static void requestRewardedVideoAds()
    {

        if( null == sGoogleplayAds)
        {
            return;
        }
        sGoogleplayAds.appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs the load on the UI thread, where the retry Handler created in its failure
                // callback gets its looper.
                sGoogleplayAds.requestRewardedVideo();
            }
        });

    }

    private String getHashDeviceID()
    {
        // ANDROID_ID is hashed and upper-cased, giving 32 uppercase hex characters from the
        // 16-byte MD5 digest.
        String deviceID = Settings.Secure.getString(appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = md5(deviceID).toUpperCase();

        return deviceID;
    }

    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; getHashDeviceID then returns an empty string.
        return "";
    }

    /**
     * Set as the rewarded ad's full-screen callback and passed to show() as the reward listener.
     * onUserEarnedReward stores the reward, and each dismissal uses it up. On dismissal
     * the reward is forwarded, or an empty item and 0 if none was earned.
     */
    private class RewardCustomAdCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {

        /**
         * Reset on each dismissal that follows a reward; item and count keep stale values but are
         * read only while this flag is true.
         */
        private boolean rewarded = false;
        private String item;
        private int count ;


        RewardCustomAdCallback(AppActivity activity)
        {
        }
        @Override
        public void onAdDismissedFullScreenContent() ///< Called when fullscreen content is dismissed.
        {
            if( rewarded)
            {
                rewarded = false;
                // Calls through the static sGoogleplayAds rather than the enclosing instance.
                sGoogleplayAds.onRewardedAdClosed(item,count);
            }
            else {
                sGoogleplayAds.onRewardedAdClosed("",0);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(final AdError adError)
        {
            ////< Called when fullscreen content failed to show.
        }

        @Override
        public void onAdImpression() //< Called when the ad recorded an impression.
        {
            Log.d(TAG, "Ad recorded an impression.");
        }

        @Override
        public void onAdShowedFullScreenContent() ///< Called when fullscreen content is shown.
        {
            Log.d(TAG, "Ad showed fullscreen content.");
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // Stores the type and amount as reported by the ad, to be forwarded when the ad is
            // dismissed.
            item = rewardItem.getType();
            count = rewardItem.getAmount();
            rewarded = true;

        }
    }


}
