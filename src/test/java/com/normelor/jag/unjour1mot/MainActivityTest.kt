package com.normelor.jag.unjour1mot

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelor.jag.unjour1mot.ui.favoris.FavorisFragment
import com.normelor.jag.unjour1mot.ui.home.HomeFragment
import com.normelor.jag.unjour1mot.ui.listemots.ListemotsFragment
import com.normelor.jag.unjour1mot.ui.otherapps.ListeOtherAppsFragment
import com.normelor.jag.unjour1mot.ui.removeads.RemoveAdsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {
    private lateinit var activity: MainActivity

    @Before
    fun online() = goOnline(app)

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun open(item: Int): Fragment {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    }

    private fun listed(screen: Fragment) = screen.requireView().findViewById<ListView>(R.id.listView)

    @Test
    fun eachScreenOpensFromTheNavigationWithItsContent() {
        launch()
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(home is HomeFragment)
        assertTrue(idleUntil { home.requireView().findViewById<TextView>(R.id.mottxt).text.isNotEmpty() })

        val list = open(R.id.navigation_list)
        assertTrue(list is ListemotsFragment)
        assertTrue(idleUntil { (listed(list).adapter?.count ?: 0) > 0 })

        val favorites = open(R.id.navigation_favorites)
        assertTrue(favorites is FavorisFragment)
        assertEquals(View.VISIBLE, favorites.requireView().findViewById<View>(R.id.nofavoris).visibility)

        val premium = open(R.id.navigation_premium)
        assertTrue(premium is RemoveAdsFragment)
        assertEquals(app.getString(R.string.usermode), premium.requireView().findViewById<TextView>(R.id.usermode).text)

        val settings = open(R.id.navigation_settings) as PreferenceFragmentCompat
        assertEquals(3, settings.preferenceScreen.preferenceCount)

        shadowOf(activity).clickMenuItem(R.id.navigation_other_apps)
        shadowOf(Looper.getMainLooper()).idle()
        val otherApps = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(otherApps is ListeOtherAppsFragment)
        assertTrue(idleUntil { listed(otherApps).adapter?.count == 3 })
    }

    @Test
    fun theSixthWordOfTheDayViewShowsAnInterstitialToAFreeUser() {
        prefs.edit().putInt("nbadsdisplaied", 4).commit()
        launch()
        var shown = false
        activity.mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                shown = true
            }
        }
        open(R.id.navigation_list)
        open(R.id.navigation_home)
        assertTrue(shown)
        assertEquals(0, prefs.getInt("nbadsdisplaied", -1))
    }

    @Test
    fun aPremiumUserGetsNoInterstitial() {
        prefs.edit().putInt("nbadsdisplaied", 5).putInt("adsRemoved", 1).commit()
        launch()
        assertNull(activity.mInterstitialAd)
        assertEquals(0, prefs.getInt("nbadsdisplaied", -1))
    }

    @Test
    fun theFifthLaunchPromotesTheScrabbleAppOnce() {
        prefs.edit().putInt("AppLaunchCount", 3).commit()
        launch()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.promotion_title), dialog.findViewById<TextView>(R.id.promotion_title).text)
        dialog.findViewById<Button>(R.id.btn_install_app).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.wordcompanionforscrabble", store.dataString)
        assertFalse(dialog.isShowing)
        launch()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theLaunchAfterTheTenthAsksForAReviewOnce() {
        prefs.edit().putInt("NumberOfAppUses", 9).commit()
        launch()
        assertFalse(prefs.getBoolean("HasAskedForReview", false))
        launch()
        assertTrue(prefs.getBoolean("HasAskedForReview", false))
        assertEquals(10, prefs.getInt("NumberOfAppUses", -1))
        launch()
        assertEquals(11, prefs.getInt("NumberOfAppUses", -1))
    }
}
