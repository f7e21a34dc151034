package com.normelor.jag.unjour1mot

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

/**
 * Manages App Open ads that appear when users launch or return to the app.
 */
class AppOpenManager(private val myApplication: UnJourUnMotApp) :
    LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    // Memory reference to the App Open ad
    private var appOpenAd: AppOpenAd? = null
    
    // Load callback for ad loading events
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    
    // Track the current activity for ad display context
    private var currentActivity: Activity? = null
    
    // Track the time of ad loading for expiration checks
    private var loadTime: Long = 0

    /**
     * Held in the companion object, so this flag is shared by every AppOpenManager instance rather
     * than kept per instance.
     */
    companion object {
        private const val LOG_TAG = "AppOpenManager"
        
        // Your App Open ad unit ID
        private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        // Track if an ad is currently being shown
        private var isShowingAd = false
    }

    /**
     * Both registrations happen on construction, so creating a second manager registers a second
     * set of callbacks.
     */
    init {
        // Register for activity lifecycle events
        myApplication.registerActivityLifecycleCallbacks(this)
        
        // Register for application lifecycle events (foreground/background)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Called when the app moves to the foreground: shows the ad if one is available, else fetches
     * one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d(LOG_TAG, "onStart")
        showAdIfAvailable()
    }

    /**
     * Shows the App Open ad if one is available and no ad is showing,
     * otherwise requests a new ad.
     */
    private fun showAdIfAvailable() {
        // Only show when no ad is showing and a valid ad is loaded
        if (isShowingAd || !isAdAvailable()) {
            // When an ad is already showing and the stored one is still fresh, fetchAd() returns
            // at once, so this does not start a second load.
            Log.d(LOG_TAG, "Can not show ad.")
            fetchAd()
            return
        }

        Log.d(LOG_TAG, "Will show ad.")
        // The dismiss handler clears appOpenAd before calling fetchAd(); otherwise isAdAvailable()
        // would still see the fresh ad and skip the new load.
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Reset state when ad is dismissed
                appOpenAd = null
                isShowingAd = false

                // Load a new ad for future use
                fetchAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            }

            // The flag is set only once the SDK reports the ad on screen, not when show() is
            // called.
            override fun onAdShowedFullScreenContent() {
                // Mark that an ad is now showing
                isShowingAd = true
            }
            
        }
        // With no tracked activity nothing is shown, and the loaded ad is kept for a later
        // attempt.
        currentActivity?.let {
            // Non-null here because the guard above returns unless isAdAvailable() found an ad.
            val ad = appOpenAd!!
            ad.fullScreenContentCallback = fullScreenContentCallback
            ad.show(it)
        }
    }

    /**
     * Loads a new App Open ad if one isn't already available
     */
    fun fetchAd() {
        // Don't request a new ad if we already have a valid one
        if (isAdAvailable()) {
            return
        }

        // Set up the callback for ad loading events
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                // Store the loaded ad and the time it was loaded
                appOpenAd = ad
                // Epoch milliseconds, read by wasLoadTimeLessThanNHoursAgo() to expire the ad.
                loadTime = Date().time
            }
        }

        // Create an ad request
        val request = getAdRequest()
        
        // Request a new App Open ad
        AppOpenAd.load(
            myApplication,
            AD_UNIT_ID,
            request,
            loadCallback!!
        )
    }

    /**
     * Creates an ad request for App Open ads
     */
    private fun getAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        
        return builder.build()
    }

    /**
     * Check if the ad was loaded less than the given number of hours ago
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Before any load, loadTime is 0, so the difference is the whole epoch time and the result
        // is false.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour = 3600000L
        // Strict comparison: with numHours = 4 the limit is 14,400,000 ms, so an ad loaded 3 h ago
        // passes (10,800,000) and one exactly 4 h old does not.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Check if ad exists and is ready to be shown
     */
    private fun isAdAvailable(): Boolean {
        // Loaded ads are treated as valid for 4 hours
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    // Activity lifecycle callbacks
    // These methods track the current activity for proper ad display context

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Not needed for App Open ads
    }

    /**
     * This clears the reference only when the tracked activity itself is destroyed, so a late
     * destroy of an earlier activity keeps the one now in front.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Clear the current activity reference when it's destroyed
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        // Not needed for App Open ads
    }

    override fun onActivityResumed(activity: Activity) {
        // Update the current activity reference when one resumes
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        // Not needed for App Open ads
    }

    /**
     * Set on both start and resume, so the last activity to reach either state is the one used for
     * show().
     */
    override fun onActivityStarted(activity: Activity) {
        // Update the current activity reference when one starts
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        // Not needed for App Open ads
    }
}
