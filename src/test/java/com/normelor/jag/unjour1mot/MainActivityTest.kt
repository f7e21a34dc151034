/*
 * Drives MainActivity in Robolectric with the device online. The tests cover each screen's
 * content, failed or wrong server answers, rebuilding the other-apps view, and the interstitial,
 * promotion and review counters that live in the default preferences. Helpers select a navigation
 * item or the overflow item, run the main looper so the fragment transaction commits, then return
 * the fragment held in nav_host_fragment.
 */
package com.normelor.jag.unjour1mot

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import com.facebook.shimmer.ShimmerFrameLayout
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
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {
    private lateinit var activity: MainActivity

    @Before
    fun online() = goOnline(app)

    private fun launch() {
        // setup() takes the activity through create, start and resume. Each call creates a new
        // activity, which is what the launch-count tests count on.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun open(item: Int): Fragment {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        // Without this idle the replace transaction has not yet run, and findFragmentById would
        // return the old screen.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    }

    private fun listed(screen: Fragment) = screen.requireView().findViewById<ListView>(R.id.listView)

    private fun openOtherApps(): Fragment {
        // Clicking the menu item goes through onOptionsItemSelected, the only route to the
        // other-apps screen.
        shadowOf(activity).clickMenuItem(R.id.navigation_other_apps)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    }

    private fun homeShowsTheError(home: Fragment) {
        // The home screen signals a failure by showing the no-internet toast and stopping the
        // shimmer placeholder.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.message_no_internet) })
        assertFalse(home.requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).isShimmerStarted)
    }

    @Test
    fun eachScreenOpensFromTheNavigationWithItsContent() {
        launch()
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(home is HomeFragment)
        // The word arrives from a network thread, so the looper is run until the text is filled
        // in.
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
        // The settings screen is expected to list three top-level preferences.
        assertEquals(3, settings.preferenceScreen.preferenceCount)

        val otherApps = openOtherApps()
        assertTrue(otherApps is ListeOtherAppsFragment)
        // The other-apps list is expected to hold three entries.
        assertTrue(idleUntil { listed(otherApps).adapter?.count == 3 })
    }

    @Test
    fun anErrorAnswerEndsEachScreensLoadingWithoutEndingTheApp() {
        // The dispatcher reads status on each request, so changing it later in the test changes
        // every answer after that point.
        var status = 500
        val failing = MockWebServer()
        failing.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status).setBody("<html>Erreur</html>")
        }
        // These point the app at the failing server, overriding the addresses that AppTest set
        // when the test object was created.
        System.setProperty("unjour1mot.api", failing.url("/").toString())
        System.setProperty("unjour1mot.apps", failing.url("/apps").toString())
        // An exception thrown on any other thread is collected here, and the empty-list check
        // after the block shows that the app would not have crashed.
        val crashes = uncaughtDuring {
            launch()
            homeShowsTheError(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!)
            val list = open(R.id.navigation_list)
            // The loader going away shows that the screen ended its loading even though the
            // request failed.
            assertTrue(idleUntil { list.requireView().findViewById<View>(R.id.loader).visibility == View.GONE })
            val otherApps = openOtherApps()
            assertTrue(idleUntil { otherApps.requireView().findViewById<View>(R.id.loader).visibility == View.GONE })
            // A page that is not the word, such as a Wi-Fi portal's, sent as a success.
            status = 200
            // Clearing the old toast makes the next check wait for a new one and not match the
            // earlier error.
            ShadowToast.reset()
            homeShowsTheError(open(R.id.navigation_home))
        }
        assertEquals(emptyList<Throwable>(), crashes)
        failing.shutdown()
    }

    @Test
    fun theOtherAppsAreListedOnceWhenTheirViewIsMadeAgain() {
        launch()
        val otherApps = openOtherApps()
        assertTrue(idleUntil { listed(otherApps).adapter?.count == 3 })
        // Detach then attach destroys and rebuilds only the fragment's view, so its view setup
        // runs a second time on the same fragment instance.
        activity.supportFragmentManager.beginTransaction().detach(otherApps).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(otherApps).commitNow()
        assertTrue(idleUntil { listed(otherApps).adapter != null })
        // The count stays at 3, not 6, so the rebuilt view does not add the apps a second time.
        assertEquals(3, listed(otherApps).adapter.count)
    }

    @Test
    fun theSixthWordOfTheDayViewShowsAnInterstitialToAFreeUser() {
        // The stored count of 4, plus the home screen shown at launch, plus home opened again,
        // makes the sixth view that shows the ad.
        prefs.edit().putInt("nbadsdisplaied", 4).commit()
        launch()
        var shown = false
        // The !! requires the interstitial to have loaded by the time setup returns.
        activity.mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                shown = true
            }
        }
        open(R.id.navigation_list)
        open(R.id.navigation_home)
        assertTrue(shown)
        // Showing the ad resets the view count to 0.
        assertEquals(0, prefs.getInt("nbadsdisplaied", -1))
    }

    @Test
    fun aPremiumUserGetsNoInterstitial() {
        // The count is already past the threshold, but the premium flag overrides it.
        prefs.edit().putInt("nbadsdisplaied", 5).putInt("adsRemoved", 1).commit()
        launch()
        assertNull(activity.mInterstitialAd)
        // For a premium user the count is still reset, even though no ad was shown.
        assertEquals(0, prefs.getInt("nbadsdisplaied", -1))
    }

    @Test
    fun theFifthLaunchPromotesTheScrabbleAppOnce() {
        // With a stored count of 3, the first launch does not show the promotion and the second
        // launch shows it.
        prefs.edit().putInt("AppLaunchCount", 3).commit()
        launch()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.promotion_title), dialog.findViewById<TextView>(R.id.promotion_title).text)
        // The install button opens the store page through an ACTION_VIEW intent and closes the
        // dialog.
        dialog.findViewById<Button>(R.id.btn_install_app).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.wordcompanionforscrabble", store.dataString)
        assertFalse(dialog.isShowing)
        launch()
        // The third launch creates no new dialog, so the latest dialog is still the one that was
        // already closed.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theLaunchAfterTheTenthAsksForAReviewOnce() {
        // The review is asked by the second launch, when the stored use count reaches 10. The
        // third launch still counts the use, bringing it to 11.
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
