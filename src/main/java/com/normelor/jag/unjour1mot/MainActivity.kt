/*
 * Swaps one fresh fragment at a time into nav_host_fragment, picked from the bottom navigation or
 * from the overflow's other-apps item, and keeps at most one loaded interstitial for the word
 * screens. onCreate wires the navigation, runs the promotion and review checks on every creation,
 * then starts the first ad load. loadInterstitial fills mInterstitialAd only when a load succeeds.
 * showInterstitial uses that ad up and starts the next load, so callers see null until the new ad
 * arrives.
 */
package com.normelor.jag.unjour1mot

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelor.jag.unjour1mot.ui.favoris.FavorisFragment
import com.normelor.jag.unjour1mot.ui.home.HomeFragment
import com.normelor.jag.unjour1mot.ui.listemots.ListemotsFragment
import com.normelor.jag.unjour1mot.ui.otherapps.ListeOtherAppsFragment
import com.normelor.jag.unjour1mot.ui.removeads.RemoveAdsFragment
import com.normelor.jag.unjour1mot.ui.settings.SettingsFragment

/**
 * Main screen: hosts the app's screens, chosen from the bottom navigation (other apps sit in the
 * action bar's overflow menu), and holds the interstitial that the word screens show.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Null before the first load succeeds, after each show, after a failed load and for a premium
     * user, so every use must allow for null.
     */
    var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Returning true makes the bottom bar mark the tapped item as selected.
        findViewById<BottomNavigationView>(R.id.nav_view).setOnItemSelectedListener { item ->
            showScreen(item.itemId)
            true
        }
        // On recreation the fragment manager restores the screen that was open, and calling
        // showScreen here would replace it with home.
        if (savedInstanceState == null) showScreen(R.id.navigation_home)

        // These run on every onCreate, so a rotation counts as another pass through the promotion
        // and review logic.
        AppPromotionManager.getInstance(this).checkAndShowPromotion(this)
        val reviewManager = AppReviewManager.getInstance(this)
        reviewManager.checkNewVersion()
        reviewManager.requestAppReview(this)
        loadInterstitial()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the other-apps item is handled here; any other item goes to the default handling.
        if (item.itemId != R.id.navigation_other_apps) return super.onOptionsItemSelected(item)
        showScreen(item.itemId)
        return true
    }

    private fun showScreen(itemId: Int) {
        // Any id not listed, navigation_home included, falls through to HomeFragment.
        val fragment = when (itemId) {
            R.id.navigation_list -> ListemotsFragment()
            R.id.navigation_favorites -> FavorisFragment()
            R.id.navigation_premium -> RemoveAdsFragment()
            R.id.navigation_settings -> SettingsFragment()
            R.id.navigation_other_apps -> ListeOtherAppsFragment()
            else -> HomeFragment()
        }
        // Each switch builds a new fragment, so a screen's state is not kept when the user leaves
        // it. commit() runs on a later pass of the main loop, not right away.
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }

    /**
     * A premium user ("adsRemoved" 1) gets no interstitial.
     */
    fun loadInterstitial() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("adsRemoved", 0) == 1) return
        // No failure callback is given, so a failed load leaves mInterstitialAd as it was.
        InterstitialAd.load(this, Constants.ADMOB_INTERSTITIAL, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    mInterstitialAd = ad
                }
            })
    }

    /**
     * An interstitial is shown once; the next one is loaded at once.
     */
    fun showInterstitial() {
        // When nothing is loaded, the show is skipped but a new load still starts, and
        // loadInterstitial applies the premium check again.
        mInterstitialAd?.show(this)
        mInterstitialAd = null
        loadInterstitial()
    }
}
