/*
 * Opens the premium screen from MainActivity's navigation and checks that the label, the paywall
 * button and the stored "adsRemoved" flag follow what Purchases reports about active
 * subscriptions, not the value already stored in preferences.
 */
package com.normelor.jag.unjour1mot

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelor.jag.unjour1mot.ui.removeads.RemoveAdsFragment
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RemoveAdsFragmentTest : AppTest() {
    private fun openPremium(): RemoveAdsFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_premium
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as RemoveAdsFragment
    }

    private fun RemoveAdsFragment.label() = requireView().findViewById<TextView>(R.id.usermode).text.toString()
    private fun RemoveAdsFragment.buttonVisibility() = requireView().findViewById<View>(R.id.openPaywall).visibility

    @Test
    fun thePaywallClosedWithoutBuyingLeavesTheFreeMode() {
        // The stored flag says premium, but the customer has no subscription, so the screen
        // reverts to free mode and writes 0 back.
        prefs.edit().putInt("adsRemoved", 1).commit()
        val screen = openPremium()
        assertEquals(app.getString(R.string.usermode), screen.label())
        assertEquals(View.VISIBLE, screen.buttonVisibility())
        assertEquals(0, prefs.getInt("adsRemoved", -1))
    }

    @Test
    fun aSubscriptionBoughtOnThePaywallTurnsThePremiumModeOn() {
        val screen = openPremium()
        Purchases.sharedInstance.setSubscriberForTesting("Premium", "premium_annuel")
        // The paywall result is Cancelled, yet a subscription is recorded just before it, so the
        // screen decides from the customer info and not from the kind of result.
        screen.onActivityResult(PaywallResult.Cancelled)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Vous êtes en monde Premium, Merci !", screen.label())
        // INVISIBLE, not GONE, so the button still takes its space in the layout.
        assertEquals(View.INVISIBLE, screen.buttonVisibility())
        assertEquals(1, prefs.getInt("adsRemoved", -1))
    }
}
